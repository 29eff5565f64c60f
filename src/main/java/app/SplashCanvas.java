/*
 * Shows a full-screen logo on black while the app starts up. A timer runs a TickTask with this
 * canvas after 100 ms and then every 500 ms. Each paint increments a frame counter. The first
 * paint sets up the midlet's screens and loads the controller's images. The tenth paint cancels
 * the splash timer, starts the controller's timer and makes sure the facade is started.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CalendarFacade;

public final  class SplashCanvas extends Canvas
{

   	private CalenderMidlet midlet;
   
   	private Image logoImage;
   	private Timer timer;

   	private int frameCount=0;
  
//================================================CONSTRUCTOR===============================
   
   	public SplashCanvas(CalenderMidlet midlet)
   	{
   		String[] notice = {"This is free application", "it can run only when a", " proper connectivity", "is found."};
   		setFullScreenMode(true);
	   	Font font = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_PLAIN , Font.SIZE_SMALL);
	   		
	   		
	    this.midlet = midlet;
	    try
	    {
		   	logoImage = Image.createImage("/logo.png");	
	    }
	    catch(Exception e)
	    {
	        	
	    }
	        
			
			
		timer = new Timer();
		timer.schedule(new TickTask(this),100,500);
   		
   	}
  
   //===============================================PAINT============================================
   	
	public final void paint(Graphics g)
 	{
   		frameCount++;
		  		  		
		//clear the background of our graphics to black
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Paints 1 through 9 draw the logo, and the tenth paint hands control over to the
        // calendar.
        if(frameCount < 10)
        {
	        g.drawImage(logoImage, getWidth() /2, getHeight() /2, Graphics.VCENTER | Graphics.HCENTER);
		
			        
			        
			// The setup runs on the first paint only, so initScreens creates the facade before the
			// tenth paint needs it.
			if(frameCount==1)
			{
        		midlet.initScreens();
        		CalenderMidlet.controller.loadImages();
			}
		}
        else
        {
        	// The splash timer is stopped here. The controller's own timer then takes over and the
        	// engine is started, which shows the calendar.
        	timer.cancel();
        	timer = null;
        	CalenderMidlet.controller.startTimer();
			CalendarFacade.ensureStarted();
		}
}
  
         
 }
