/*
 * Checks that the StatusCanvas right soft key ends the midlet, rather than returning to the
 * calendar, when trialMode is off and exitOnContinue is on.
 */
package unnamed;

import static app.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

import app.CalendarCanvas;

public class StatusCanvasExitTest {

	@Test
	public void aPaidCopysOfferEndsTheMidletWhenContinueMeansExit() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		menu(canvas, 8);
		MainMidlet.trialMode = false;
		MainMidlet.exitOnContinue = true;
		key(-7);
		assertTrue(ended());
	}
}
