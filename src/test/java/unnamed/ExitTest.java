/*
 * Tests the exit confirmation dialog. Keys can move focus to Cancel, which returns to the
 * calendar. While MainMidlet's busy flag is set, Ok does not end the midlet. Touching the button
 * at the dialog's computed position ends it.
 */
package unnamed;

import static app.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.CalendarCanvas;

public class ExitTest {

	@Test
	public void exitDialogCancelsByKeysWaitsWhileBusyAndEndsByTouch() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		menu(canvas, 9);
		assertTrue(current() instanceof ExitConfirmCanvas);
		key(-4);
		key(-5);
		assertSame("Cancel", canvas, current());

		menu(canvas, 9);
		ExitConfirmCanvas dialog = (ExitConfirmCanvas) current();
		set(MainMidlet.class, "busy", true);
		key(-5);
		assertSame("Ok waits for the ad fetch", midlet, MIDletBridge.getCurrentMIDlet());
		set(MainMidlet.class, "busy", false);

		screen();
		int x = (Integer) get(dialog, "buttonStartX") + 2;
		int y = (Integer) get(dialog, "buttonY") + 2;
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		assertTrue(ended());
	}
}
