/*
 * Starts with no calendar() set-up, so the controller keeps the date check from the real clock:
 * state 5, white text on black; pressing 1 ends the MIDlet.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Runs on the machine's own date, which lies outside 2010 to 2012. */
public class DateCheckTest {

	@Test
	public void aPhoneDateOutsideTheYearsShowsTheCheckScreenAndTheNextKeyExits() throws Exception {
		start();
		assertSame(CalenderMidlet.controller, current());
		assertEquals(5, CalenderMidlet.controller.screenState);
		Image screen = screen();
		assertEquals("black screen", 0x000000, pixel(screen, 2, 2));
		assertTrue("white text", contains(screen, 0xFFFFFF));

		display().keyPressed(Canvas.KEY_NUM1);
		assertTrue(ended());
	}
}
