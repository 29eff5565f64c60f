/*
 * Timer task that, on each scheduled run, calls the given controller's onTick method.
 */
package app;

import java.util.TimerTask;

final class  RefreshTask extends TimerTask {
	
	private CalendarCanvas controller;
	
	public RefreshTask(CalendarCanvas controller) {
		this.controller = controller;	
	}
	
	public final void run() {
		controller.onTick();
	}

}
