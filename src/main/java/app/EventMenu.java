/*
 * Builds a wrapped-text menu listing three fixed event names, sized from the height and width
 * passed to the constructor.
 */
package app;

public final class EventMenu {
	
	private WrappedTextMenu eventList;
	private int height, width;
	private String[] eventNames = {"Meeting", "Anniversery", "To Do List"};
	
	
	EventMenu(CalendarCanvas controller, int height, int width) {
		this.height = height;
		this.width = width;
		eventList = new WrappedTextMenu(eventNames, null, this.width , this.height, false);
	}

}
