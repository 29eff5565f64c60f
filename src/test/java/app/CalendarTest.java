/*
 * Drives the calendar canvas inside the emulator host: each test sets a day with calendar(),
 * presses keys or acts on menu slots, then reads private fields by reflection and samples painted
 * pixels to check dates, pictures, validity and the menu bar. All tests share the one MIDlet that
 * start() makes per JVM, so a test that changes engine statics or the display size puts them back
 * in a finally block.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import unnamed.CalendarFacade;

public class CalendarTest {

	/**
	 * Negative key codes as handed to key(): the two soft keys, then the four arrows.
	 */
	private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	private static String day(CalendarCanvas canvas) throws Exception {
		Calendar date = (Calendar) get(view(canvas), "calendar");
		// Calendar months are zero-based, so one is added: June 30 2011 reads "2011-6-30".
		return date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
	}

	private static String month(CalendarCanvas canvas) throws Exception {
		// Unlike day(), this reads the canvas's own calendar and month field rather than the
		// view's.
		return ((Calendar) get(canvas, "calendar")).get(Calendar.YEAR) + "-" + ((Integer) get(canvas, "month") + 1);
	}

	/** The month of the shown picture: the placeholder for month n is 150 + n pixels high. */
	private static int picture(CalendarCanvas canvas) throws Exception {
		return view(canvas).currentImage.getHeight() - 150;
	}

	@Test
	public void arrowsMoveADayOrAWeekAcrossMonthsAndTodayIsHighlighted() throws Exception {
		// Month 5 is June; slot 6 hides the menu bar, which leaves screenState 0.
		CalendarCanvas canvas = calendar(2011, 5, 30);
		assertEquals(5, view(canvas).monthIndex);
		assertEquals(5, picture(canvas));
		menu(canvas, 6);
		assertEquals(0, canvas.screenState);
		Image screen = screen();
		assertTrue("today", contains(screen, 0xFFFF00));
		assertTrue("title", contains(screen, 0xA52A2A));

		// June 30 plus a day crosses into July, and the picture follows the month index to 6; UP
		// then goes back seven days to June 24.
		key(RIGHT);
		assertEquals("2011-7-1", day(canvas));
		assertEquals(6, view(canvas).monthIndex);
		assertEquals(6, picture(canvas));
		key(UP);
		assertEquals("2011-6-24", day(canvas));
		assertEquals(5, picture(canvas));
		key(LEFT);
		key(DOWN);
		assertEquals("2011-6-30", day(canvas));

		// The year boundary: December 31 2010 plus a day gives January 1 2011 and picture 0.
		canvas = calendar(2010, 11, 31);
		menu(canvas, 6);
		key(RIGHT);
		assertEquals("2011-1-1", day(canvas));
		assertEquals(0, picture(canvas));
	}

	@Test
	public void leavingTheAllowedYearsIsInvalidUntil5IsPressed() throws Exception {
		CalendarCanvas canvas = calendar(2010, 0, 1);
		menu(canvas, 6);
		// A step before January 1 2010 would leave the allowed years, so the date stays put, the
		// view turns invalid and the message box is drawn; further arrows are ignored until 5 is
		// pressed.
		key(LEFT);
		assertEquals("2010-1-1", day(canvas));
		assertFalse(view(canvas).valid);
		assertTrue("message box", contains(screen(), 0x98FB98));
		key(RIGHT);
		assertEquals("2010-1-1", day(canvas));

		key(Canvas.KEY_NUM5);
		assertTrue(view(canvas).valid);
		key(RIGHT);
		assertEquals("2010-1-2", day(canvas));

		canvas = calendar(2012, 0, 31);
		menu(canvas, 6);
		// January 31 2012 plus a week lands on February 7, still inside the years, so the view
		// stays valid.
		key(DOWN);
		assertEquals("2012-2-7", day(canvas));
		assertTrue(view(canvas).valid);

		canvas = calendar(2012, 11, 31);
		menu(canvas, 6);
		key(RIGHT);
		assertEquals("2012-12-31", day(canvas));
		assertFalse(view(canvas).valid);
	}

	@Test
	public void menuBarHighlightWrapsAndHideOptionsHidesIt() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		// LEFT from slot 0 wraps to the last slot, 9, and two RIGHT presses wrap 9 to 0 to 1.
		key(LEFT);
		assertEquals(9, get(canvas, "selected"));
		assertEquals("Exit", ((String[]) get(canvas, "labels"))[9]);
		key(RIGHT);
		key(RIGHT);
		assertEquals(1, get(canvas, "selected"));

		screen();
		menu(canvas, 6);
		assertEquals(0, canvas.screenState);
		CalendarView view = view(canvas);
		// Hiding the bar undoes the 25-pixel menuOffset shift that calendar() applied to gridTop.
		assertEquals("grid back at the bottom", canvas.getHeight() - (Integer) get(view, "contentHeight"), view.gridTop);
		key(LEFT_SOFT);
		assertEquals(1, canvas.screenState);
	}

	@Test
	public void menuSlotsFollowTheModes() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		// MainMidlet is package-private in another package, so its statics are set through the
		// class object.
		Class<?> engine = Class.forName("unnamed.MainMidlet");
		try {
			// With ads enabled and trial mode on, the bar has 10 slots, and the banner raises the
			// canvas by its height.
			assertEquals(Arrays.asList("Free Apps", "Buy App", "Exit"), labels(canvas, 10));
			assertEquals("raised by the banner", CalendarFacade.getBannerHeight(), CalendarCanvas.scrollOffset);
			CalendarFacade.setEnabled(false);
			assertEquals(Arrays.asList("Buy App", "Exit"), labels(canvas, 9));
			set(engine, "trialMode", false);
			assertEquals(Arrays.asList("Exit"), labels(canvas, 8));
			CalendarFacade.setEnabled(true);
			assertEquals(Arrays.asList("Free Apps", "Exit"), labels(canvas, 9));
			set(engine, "softMenu", false);
			canvas.loadImages();
			assertEquals(0, CalendarCanvas.scrollOffset);
		} finally {
			set(engine, "trialMode", true);
			set(engine, "softMenu", true);
			// Restores the engine statics and rebuilds the bar, so later tests in this JVM see the
			// default slots.
			CalendarFacade.applyConfig();
			canvas.loadImages();
		}
	}

	/** The slots after Hide Options, once the bar is built anew; checks the slot count. */
	private static java.util.List<String> labels(CalendarCanvas canvas, int count) throws Exception {
		// loadImages rebuilds labels and icons from the current modes; the slots from index 7 on
		// are the ones that vary.
		canvas.loadImages();
		String[] labels = (String[]) get(canvas, "labels");
		assertEquals(count, ((Image[]) get(canvas, "icons")).length);
		return Arrays.asList(labels).subList(7, labels.length);
	}

	@Test
	public void nextAndPreviousImageChangeThePicture() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		CalendarView view = view(canvas);
		// Slot 0 steps to the next picture and slot 1 to the previous one.
		menu(canvas, 0);
		assertEquals(6, view.monthIndex);
		assertEquals(6, picture(canvas));
		menu(canvas, 1);
		assertEquals(5, view.monthIndex);
		assertEquals(5, picture(canvas));
	}

	@Test
	public void nextAndPreviousMonthStayWithin2010To2012() throws Exception {
		CalendarCanvas canvas = calendar(2010, 11, 15);
		// Slots 2 and 3 step a month forward and back; at December 2012 or January 2010 the month
		// stays and the view turns invalid.
		menu(canvas, 2);
		assertEquals("2011-1", month(canvas));
		menu(canvas, 3);
		assertEquals("2010-12", month(canvas));

		canvas = calendar(2012, 11, 15);
		menu(canvas, 2);
		assertEquals("2012-12", month(canvas));
		assertFalse(view(canvas).valid);

		canvas = calendar(2010, 0, 15);
		menu(canvas, 3);
		assertEquals("2010-1", month(canvas));
		assertFalse(view(canvas).valid);
	}

	@Test
	public void slideShowChangesPicturesByItselfUntilTheRightSoftKey() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		menu(canvas, 4);
		assertEquals(3, canvas.screenState);
		TimerScreen slides = (TimerScreen) get(canvas, "slideShow");
		Image first = slides.monthView.currentImage;
		// A black pixel at (5, 100) shows the slides cover the whole screen; waitFor allows up to
		// ten seconds for the picture to change.
		assertEquals("full screen", 0x000000, pixel(screen(), 5, 100));
		assertTrue(waitFor(() -> slides.monthView.currentImage != first));

		key(RIGHT_SOFT);
		assertEquals(0, canvas.screenState);
		assertNull(get(canvas, "slideShow"));
	}

	@Test
	public void aNewScreenWidthShowsThePortraitHint() throws Exception {
		calendar(2011, 5, 15);
		DeviceDisplayImpl device = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		// A 320 x 240 display is landscape; the red hint replaces the blue grid until the size is
		// put back.
		device.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
		display().sizeChanged();
		try {
			assertTrue(contains(screen(), 0xFF0000));
			assertFalse("no grid", contains(screen(), 0x0000FF));
		} finally {
			device.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
			display().sizeChanged();
		}
		assertTrue("the grid is back", contains(screen(), 0x0000FF));
	}

	@Test
	public void startOpensTheDatabase() throws Exception {
		start();
		// The store is created in the emulator's in-memory RMS.
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("mydb090"));
	}
}
