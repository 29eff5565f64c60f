package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.CalendarFacade;

public class CalenderMidlet extends MIDlet {
	/** the graphics interface singleton */
	private Display display;
	/** controller for this application */
	public static CalendarCanvas controller;
	private SplashCanvas splashCanvas;
	private CalendarFacade facade;
	
	
	/**
	 * The static controller is assigned here and read later by SplashCanvas through
	 * CalenderMidlet.controller. Any exception is caught, so display, splashCanvas or controller
	 * may be left null.
	 */
	public CalenderMidlet()
	{
		try
		{
		 	display=Display.getDisplay(this);
	        splashCanvas=new SplashCanvas(this);
	        controller=new CalendarCanvas(this);
		}
		catch (Exception e)
		{
			String errMsg = e.getMessage();
			
		}
	}
	public void startApp() {
		// The splash canvas is shown first. Its first paint calls initScreens, so facade stays
		// null until then.
		display.setCurrent(splashCanvas);
        }

	public final void initScreens() {
		facade = new CalendarFacade(this, controller);
		CalendarFacade.paintRegion(320, 240, 2, 220);
		CalendarFacade.start();
	}

	public final void showAbout() {
		// This relies on initScreens having run already, because facade is null before that.
		facade.showAbout();
	}

	public final void showBuyOffer() {
		facade.showBuyOffer();
	}
	
	/** 
	 * Pause handler, which is called by the framework. 
	 */
	public void pauseApp() {
		
	}

	/** 
	 * Terminate the application.
	 */
	public void destroyApp(boolean unconditional) {
		try {
			System.gc();
			notifyDestroyed();
	     }
	     catch (Exception e)
	     {
	     }
		 
	}
	
	/** 
	 * Set the current visible screen to the given Displayable. 
	 */

	public final void setScreen(Displayable newDisp) {
		display.setCurrent(newDisp);
	} 
	
	
}
