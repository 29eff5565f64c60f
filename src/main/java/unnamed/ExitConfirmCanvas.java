/*
 * Full-screen exit confirmation dialog: a grey rounded box with the application title, the
 * question and a row of buttons, Ok and Cancel plus a Free Apps button when CalendarFacade is
 * enabled. paint lays the box out by screen width and records the button geometry in fields that
 * the pointer handlers later hit-test against, so taps only line up after at least one paint. Keys
 * and taps move selectIndex, and activating an index exits, continues the application or opens
 * Free Apps.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ExitConfirmCanvas extends Canvas {



	/**
	 * Set once in the constructor: 160 when the canvas is taller than 400 pixels, 110 otherwise.
	 */
	private int dialogHeight=0;
	private Font defaultFont=Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);

	private Font regularFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private Font boldFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD,
			Font.SIZE_SMALL);


	private String sentense1="Do you really ";
	private String sentense2="want to exit?";

	/**
	 * Index into commands of the highlighted button; it wraps around at both ends.
	 */
	private int selectIndex=0;
	private String[] commands;


	/**
	 * Ok exits only when CalendarFacade reports it is not busy, otherwise the press is ignored;
	 * Cancel resets the highlight to Ok before continuing, so the dialog opens on Ok next time;
	 * index 2 opens Free Apps. Failures are printed and swallowed.
	 */
	private void activateButton(int index)
	{
		if(index==0)
		{
			try{
				if(CalendarFacade.isBusy()) {

					return;

				}
				else
					MainMidlet.exitApp();
			}catch(Exception e){e.printStackTrace();}
		}
		if(index==1)
		{
			try{
				selectIndex = 0;
				MainMidlet.continueApp();
			}catch(Exception e){e.printStackTrace();}
		}

		if(index==2) {// Free Apps button
			try {
				CalendarFacade.openFreeApps();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Button geometry written by paint and read by the pointer handlers; buttonY is also reused as
	 * a running vertical cursor while paint lays out the text.
	 */
	private int buttonHeight;
	private int buttonWidth;
	private int buttonStartX;
	private int buttonY;
	/**
	 * Only on screens wider than 160 pixels does a release activate the button under it; narrower
	 * screens merely repaint.
	 */
	protected final void pointerReleased(int x, int y) {

		if(getWidth()>160) {

			for (int i = 0; i < commands.length; i++) {
				// Button i spans buttonWidth pixels starting at buttonStartX + i * (buttonWidth +
				// 2), matching the wide-screen layout where every button has the same width.
				if (x >= buttonStartX + i * buttonWidth + (i << 1) && x < buttonStartX + i
						* buttonWidth + (i << 1) + buttonWidth) {
					if (y >= buttonY && y < buttonY + buttonHeight) {
						selectIndex = i;

						activateButton(selectIndex);
					}
				}
			}
		}
		repaint();
	}

	/**
	 * A press only moves the highlight; activation waits for the release or a select key.
	 */
	protected final void pointerPressed(int x, int y) {
		for(int i=0;i<commands.length;i++) {
			if (x >= buttonStartX + i * buttonWidth + (i << 1) && x < buttonStartX + i
					* buttonWidth + (i << 1) + buttonWidth) {
				if (y >= buttonY && y < buttonY + buttonHeight) {
					selectIndex = i;
				}
			}
		}
		repaint();
	}

	protected final void keyPressed(int keyCode) {

		switch(keyCode)
		{

			case -6: // left soft key
				case -5: // select key
				case Canvas.KEY_NUM5:
				activateButton(selectIndex);
				break;


			case -4: // right
				case -2: // down
				case Canvas.KEY_NUM6:
				case Canvas.KEY_NUM8:

				// With three commands, pressing right on index 2 wraps to 0, and pressing left on
				// index 0 wraps to 2.
				selectIndex++;
				if(selectIndex > commands.length-1)
				{
					selectIndex = 0;
				}

				break;
				case -3: // left
				case -1: // up
				case Canvas.KEY_NUM2:
				case Canvas.KEY_NUM4:

				selectIndex--;

				if(selectIndex < 0)
				{
					selectIndex = commands.length-1;
				}

				default:
				break;
		}
		repaint();

	}


	public ExitConfirmCanvas(final MainMidlet midlet) {

		setFullScreenMode(true);

		System.out.println("In set Command");
		// The third label comes from CalendarFacade.getFreeAppsLabel, and paint checks isEnabled again
		// to size its layout arrays, so the two calls must agree.
		if(CalendarFacade.isEnabled()) // Free Apps should be shown
		{
			commands=new String[3];
			commands[0]="Ok";
			commands[1]="Cancel";
			commands[2]=CalendarFacade.getFreeAppsLabel();
		}
		else
		{
			commands=new String[2];
			commands[0]="Ok";
			commands[1]="Cancel";
		}

		if(getHeight()>400)
			dialogHeight=160;
		else
			dialogHeight=110;
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0,0,getWidth(),getHeight());
		// Screens under 160 pixels wide use the small bold font for the title and always split the
		// question over two lines.
		if(getWidth()<160) // small screens
		{

			// rectangle
			int color=0x747170;
			buttonY=getHeight()/2-(dialogHeight/2);
			g.setColor(color);
			g.fillRoundRect(0,buttonY,getWidth(),dialogHeight,20,20);
			// title
			g.setColor(0,0,0);
			g.setFont (boldFont);
			buttonY+=2;
			int titleX=getWidth()/2;
			g.drawString(MainMidlet.appTitle,titleX,buttonY,Graphics.HCENTER|Graphics.TOP);
			// title hline1
			g.setColor(255,255,255);
			g.drawLine(0,buttonY+boldFont.getHeight()+1,getWidth(),buttonY+boldFont.getHeight()+1);

			buttonY+=boldFont.getHeight()+2;

			// 2 lines of question
			buttonY+=boldFont.getHeight()/2;
			g.setColor(0,0,0);
			g.setFont (boldFont);
			int tempX=getWidth()/2;

			g.drawString(sentense1,tempX,buttonY,Graphics.HCENTER|Graphics.TOP);

			buttonY+=boldFont.getHeight();

			g.drawString(sentense2,tempX,buttonY,Graphics.HCENTER|Graphics.TOP);

			// line2
			buttonY+=regularFont.getHeight()/2;
			g.setColor(255,255,255);
			g.drawLine(0,buttonY+regularFont.getHeight()+1,getWidth(),buttonY+regularFont.getHeight()+1);

			//commandButton
			 buttonY=getHeight()/2+(dialogHeight/2)-((regularFont.getHeight()) << 1);
			buttonHeight=regularFont.getHeight()+4;
			int[] actualWidth;

			// Each button's slot is its bold-font label width plus 6, and button i starts after
			// the slots of all earlier buttons plus 2 pixels per gap; three buttons start at x =
			// 2, two at one tenth of the width.
			if(CalendarFacade.isEnabled())
			{
				actualWidth=new int[3];
				actualWidth[0]=boldFont.stringWidth(commands[0])+6;
				actualWidth[1]=boldFont.stringWidth(commands[1])+6;
				actualWidth[2]=boldFont.stringWidth(commands[2])+6;
				buttonStartX=2;
			}
			else
			{
				actualWidth=new int[2];
				actualWidth[0]=boldFont.stringWidth(commands[0])+6;
				actualWidth[1]=boldFont.stringWidth(commands[1])+6;
				buttonStartX=getWidth()/10;
			}
			for(int i=0;i<commands.length;i++)
			{
				if(selectIndex==i)
				{
					g.setFont(regularFont);
					g.setColor(255,255,255);
					buttonWidth=regularFont.stringWidth(commands[i])+6;
					int tempActualWidth=0;
					for(int k=0;k<i;k++)
					{
						tempActualWidth+=actualWidth[k];
					}
					g.fillRoundRect(buttonStartX+tempActualWidth+(i<<1),buttonY-2,buttonWidth,buttonHeight,5,5);
					g.setColor(0,0,0);
					int startx=((buttonWidth/2)-(regularFont.stringWidth(commands[i])/2));
					g.drawString(commands[i],startx+buttonStartX+tempActualWidth+(i<<1),buttonY,Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					g.setFont(regularFont);
					g.setColor(0x333333);
					buttonWidth=boldFont.stringWidth(commands[i])+6;
					int tempActualWidth=0;

					for(int k=0;k<i;k++)
					{
						tempActualWidth+=actualWidth[k];
					}
					g.fillRoundRect(buttonStartX+tempActualWidth+(i<<1),buttonY-2,buttonWidth,buttonHeight,5,5);
					g.setColor(255,255,255);
					int startx=((buttonWidth/2)-(regularFont.stringWidth(commands[i])/2));
					g.drawString(commands[i],startx+buttonStartX+tempActualWidth+(i<<1),buttonY,Graphics.TOP|Graphics.LEFT);
				}

			}
		}
		else
		{
			// rectangle
			int color=0x747170;
			buttonY=getHeight()/2-(dialogHeight/2);
			g.setColor(color);
			g.fillRoundRect(0,buttonY,getWidth(),dialogHeight,20,20);
			// title
			g.setColor(0,0,0);
			g.setFont(defaultFont);
			buttonY+=2;
			int titleX=getWidth()/2;
			g.drawString(MainMidlet.appTitle,titleX,buttonY,Graphics.HCENTER|Graphics.TOP);
			// title hline1
			g.setColor(255,255,255);
			g.drawLine(0,buttonY+defaultFont.getHeight()+1,getWidth(),buttonY+defaultFont.getHeight()+1);

			buttonY+=defaultFont.getHeight()+2;

			// 2 lines of question
			buttonY+=boldFont.getHeight()/2;
			g.setColor(0,0,0);
			g.setFont(boldFont);
			int tempX=getWidth()/2;
			if(getWidth() > 220) // wide screens: question on one line
			{
				g.drawString(sentense1+sentense2,tempX,buttonY,Graphics.HCENTER|Graphics.TOP);
			}
			else // narrower screens: question on two lines
			{
				g.drawString(sentense1,tempX,buttonY,Graphics.HCENTER|Graphics.TOP);
				buttonY+=boldFont.getHeight();
				g.drawString(sentense2,tempX,buttonY,Graphics.HCENTER|Graphics.TOP);
			}

			// line2
			buttonY+=regularFont.getHeight()/2;
			g.setColor(255,255,255);
			g.drawLine(0,buttonY+regularFont.getHeight()+1,getWidth(),buttonY+regularFont.getHeight()+1);

			//commandButton
			buttonY=getHeight()/2+(dialogHeight/2)-(regularFont.getHeight()+ regularFont.getHeight()/2);
			buttonHeight=regularFont.getHeight()+4;
			if(getWidth()< 220)
			{
				// Every button shares one width, taken from the last label plus 4 and raised to at
				// least a quarter of the screen; at width 240 that minimum is 60, so with the
				// calendar enabled buttonStartX = 240 / 15 = 16 and a 60-wide second button starts
				// at 16 + 60 + 2 = 78.
				buttonWidth=regularFont.stringWidth(commands[commands.length-1])+4;

				buttonStartX=getWidth()/22;
			}
			else
			{
				buttonWidth=regularFont.stringWidth(commands[commands.length-1])+4;
				buttonStartX=getWidth()/15;
			}
			// Without the Free Apps button only two buttons are drawn, so the row is pushed right
			// by half the width of the text Free Apps.
			if(!CalendarFacade.isEnabled())
			{
				buttonStartX+=regularFont.stringWidth("Free Apps")/2;
			}
			int minimumButtonWidth=getWidth()/4;
			if(buttonWidth < minimumButtonWidth)
			{

				buttonWidth=minimumButtonWidth;

			}


			for(int i=0;i<commands.length;i++)
			{
				if(selectIndex==i)
				{
					g.setFont(boldFont);
					g.setColor(255,255,255);
					g.fillRoundRect(buttonStartX+buttonWidth*i+(i<<1),buttonY-2,buttonWidth,buttonHeight,5,5);
					g.setColor(0,0,0);
					int startx=((buttonWidth/2)-(boldFont.stringWidth(commands[i])/2));
					g.drawString(commands[i],startx+buttonStartX+buttonWidth*i+(i<<1),buttonY,Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					g.setFont(regularFont);
					g.setColor(0x333333);
					g.fillRoundRect(buttonStartX+buttonWidth*i+(i<<1),buttonY-2,buttonWidth,buttonHeight,5,5);
					g.setColor(255,255,255);
					int startx=((buttonWidth/2)-(regularFont.stringWidth(commands[i])/2));
					g.drawString(commands[i],startx+buttonStartX+buttonWidth*i+(i<<1),buttonY,Graphics.TOP|Graphics.LEFT);
				}

			}
		}
	}
 }
