/*
 * Full-screen black canvas that shows three centred status lines and, depending on the static
 * MainMidlet mode flags, a white soft-key bar along the bottom edge. setTexts stores the lines for
 * the next paint. paint picks soft-key labels from trialMode, downloadAvailable, exitOnContinue
 * and detailsAvailable, and keyPressed reads the same flags, so each drawn label matches its
 * action. Taps in the bottom band are turned into soft-key codes and routed through keyPressed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class StatusCanvas extends Canvas {
	private MainMidlet midlet;

	private Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	private String topText  = "";
	private String bottomText  = "";
	private String middleText  = "";

	protected StatusCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
	 
		g.setFont (font);
	 
		// Draw the background
		g.setColor (0);
		g.fillRect (0, 0, getWidth(), getHeight());
		 
		// Draw the info Messages
		g.setColor (255,255,255);
	 

		// The middle line sits at the vertical centre, with the top and bottom lines one font
		// height above and below it.
		g.drawString(topText,getWidth()/2,getHeight()/2-(font.getHeight()),Graphics.HCENTER|Graphics.TOP);
		g.drawString(middleText,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.TOP);
		g.drawString(bottomText,getWidth()/2,getHeight()/2+(font.getHeight()),Graphics.HCENTER|Graphics.TOP);
		
		// When neither downloadAvailable nor detailsAvailable is set, no soft-key bar is drawn at
		// all.
		if(MainMidlet.trialMode)
		{
			if(MainMidlet.downloadAvailable)
			{
				drawSoftKeys(g,"Download","Back");
			}
			else if(MainMidlet.detailsAvailable)
			{
				drawSoftKeys(g," More Details","Back");
			}
		}
		else
		{
			if(MainMidlet.downloadAvailable)
			{
				if(MainMidlet.exitOnContinue)
				{
					drawSoftKeys(g,"Download","Exit");
				}
				else
				{
					drawSoftKeys(g,"Download","Continue");
				}
			}
			else if(MainMidlet.detailsAvailable)
			{
				drawSoftKeys(g," More Details","Exit");
			}
		}
	}

	/**Sets the text of different strings to be shown */

	protected final void setTexts(String top,String middle,String bottom) {
		topText = top;
		bottomText = bottom;
		middleText = middle;
	}


	/**
	 * Paints a white bar one font height tall at the bottom and draws black labels in it; an empty
	 * label is skipped, and if both labels are empty nothing is drawn.
	 */
	private void drawSoftKeys(Graphics g,String left,String right)
	{
		if(left.length() > 0 || right.length() > 0)
		{
			g.setColor(255,255,255);
			g.fillRect(0,getHeight() -font.getHeight(),getWidth(),font.getHeight());
			g.setColor(0);
			g.setFont(font);
			if(getWidth() > 320)
			{
				// On screens wider than 320 pixels each label is centred on a quarter of the
				// width; at width 360 a 40-pixel label gets x = 90 - 20 = 70 on the left, and x =
				// 270 - 20 = 250 on the right.
				int left_sub = getWidth()/4 - font.stringWidth(left)/2;
				if(left_sub < 0)
				{
					left_sub = 0;
				}
				if(left.length() > 0)
					g.drawString(left,left_sub,getHeight() ,Graphics.LEFT|Graphics.BOTTOM);
				int right_sub = (getWidth()/2+getWidth()/4 -font.stringWidth(right)/2);
				if(right.length() > 0)
					g.drawString(right,right_sub,getHeight() ,Graphics.LEFT|Graphics.BOTTOM);
			}
			else
			{
				if(left.length() > 0)
					g.drawString(left,2,getHeight() ,Graphics.LEFT|Graphics.BOTTOM);
				if(right.length() > 0)
					g.drawString(right,getWidth() ,getHeight() ,Graphics.RIGHT|Graphics.BOTTOM);
			}
			g.setFont(font);
		}
	}


	protected final void pointerReleased(int x, int y) {
		if(x > 0 && x < getWidth()/2)
		{
			// The touch band is two font heights tall, twice the drawn bar, and a tap exactly on
			// an edge or on the centre line is ignored.
			if(y > getHeight() - (font.getHeight() << 1) && y < getHeight())
			{
				// Left soft key
				keyPressed(-6);
				return;
			}
		}
		if(x > getWidth()/2 && x < getWidth())
		{
			if(y > getHeight() - (font.getHeight() << 1) && y < getHeight())
			{
				// Right softkey
				keyPressed(-7);
				return;
			}
		}
	}

	protected final void keyPressed(int keyCode) {

		switch(keyCode)
		{

			case -7: // right soft key
				if(MainMidlet.trialMode)
				{
					midlet.goBack();
					return;
				}
				if(MainMidlet.downloadAvailable)
				{
					if(MainMidlet.exitOnContinue)
					{
						MainMidlet.exitApp();
						return;
					}
					else
					{
						MainMidlet.continueApp();
						return;
					}
				}
				else if(MainMidlet.detailsAvailable)
				{
					MainMidlet.exitApp();
					return;
				}
				break;
			case -6: // left soft key
			case -5: // select key
				if(MainMidlet.downloadAvailable)
				{
					MainMidlet.openUrl(MainMidlet.downloadUrl);
					return;
				}
				else if(MainMidlet.detailsAvailable)
				{
					MainMidlet.openUrl(MainMidlet.detailsUrl);
					return;
				}
				break;
			default:
				break;
		}
	}
}
