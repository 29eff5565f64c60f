/*
 * Sets up a month view for the current date and starts a java.util.Timer that runs a TickTask for
 * the owner canvas every 100 ms after a 100 ms delay, clearing the static imagesLoaded flag before
 * setup.
 */
package app;

import java.util.Date;
import java.util.Timer;

public final class TimerScreen

{
    Timer timer;

    int counter = 0;

    private Date startTime;

    CalendarView monthView;

    int width, height;

 

    public TimerScreen(CalendarCanvas owner, int width, int height)

    {

        this.width = width;

        this.height = height;

        startTime = new Date();

        monthView = new CalendarView();

        CalendarView.imagesLoaded = false;
        monthView.setup(startTime, this.width, this.height);

        timer = new Timer();

        timer.schedule(new TickTask(owner), 100, 100);

    }

}
