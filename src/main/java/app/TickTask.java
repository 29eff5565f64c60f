package app;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class TickTask extends TimerTask {

	private Canvas canvas;

	public TickTask(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Each timer tick repaints the canvas.
	 */
	public final void run() {
		canvas.repaint();
	}

}
