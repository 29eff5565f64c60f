/*
 * Checks that a failed feed refresh, forced by stopping the local server, shows the error form and
 * that its Exit command ends the midlet.
 */
package unnamed;

import static app.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ErrorFormTest {

	@Test
	public void noConnectionShowsTheErrorFormWhoseExitEndsTheMidlet() throws Exception {
		calendar(2011, 5, 15);
		server.stop(0);
		CalendarFacade.refresh();
		assertTrue(waitFor(() -> ":: Error ::".equals(current().getTitle())));
		command("Exit");
		assertTrue(ended());
	}
}
