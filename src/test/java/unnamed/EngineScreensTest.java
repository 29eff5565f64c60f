/*
 * Tests the menu screens opened from the calendar canvas by driving them through menu indexes,
 * list selections, commands, key codes and pointer events in the emulator. The screens covered are
 * About, Feedback with its hidden Device Id unlock, the StatusCanvas purchase offer, the free-apps
 * slot and the exit dialog. Each check reads the current displayable or the recorded platform
 * requests. The status-canvas test changes static MainMidlet flags and restores them in a finally
 * block.
 */
package unnamed;

import static app.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import app.CalendarCanvas;

public class EngineScreensTest {

	/** Types into the form's text field and submits it. */
	private static void submit(String text) throws Exception {
		((TextField) ((Form) current()).get(0)).setString(text);
		// The form must be current and hold a TextField as its first item, or the casts fail.
		command("Submit");
	}

	/** Opens the feedback form from the About list. */
	private static CalendarCanvas feedback() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		// Menu entry 5 opens the About list; its third entry is the feedback form.
		menu(canvas, 5);
		select(2);
		return canvas;
	}

	private static String title() {
		return current().getTitle();
	}

	@Test
	public void aboutShowsTheProductAndCompanyPagesWithTheWebsite() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		menu(canvas, 5);
		assertEquals("About", title());
		assertEquals(3, ((List) current()).size());
		select(0);
		Form page = (Form) current();
		assertEquals("About Product", page.getTitle());
		// The website is the form's last item, and opening it requests exactly the text it shows.
		StringItem website = (StringItem) page.get(page.size() - 1);
		open(website);
		assertTrue(platformRequests.contains(website.getText()));
		command("Back");
		assertSame(canvas, current());

		menu(canvas, 5);
		select(1);
		assertEquals("About Company", title());
		assertTrue(((Form) current()).get(0) instanceof ImageItem);
		command("Back");
		menu(canvas, 5);
		command("Back");
		assertSame(canvas, current());
	}

	@Test
	public void feedbackUnlocksTheDeviceIdFormWithTheHiddenCodeThenThePassword() throws Exception {
		CalendarCanvas canvas = feedback();
		assertEquals("Please submit your Feedback", title());
		// A code wrapped in asterisks opens a password prompt instead of sending feedback, and
		// Back from that prompt returns to the feedback form.
		submit("*12345*");
		assertEquals("Please enter password", title());
		command("Back");
		assertEquals("Please submit your Feedback", title());

		submit("*12345*");
		// The accepted password includes the trailing space. It opens the Device Id form showing
		// the current id, with the midlet still in trial mode.
		submit("abcd ");
		assertEquals("Device Id", title());
		assertEquals(Owner.imei, ((StringItem) ((Form) current()).get(0)).getText());
		assertTrue(MainMidlet.trialMode);
		command("Back");
		assertEquals("Please submit your Feedback", title());
		command("Back");
		assertSame(canvas, current());
	}

	@Test
	public void wrongFeedbackCodeOrPasswordUnlocksNothing() throws Exception {
		feedback();
		// Without the asterisks the code is treated as ordinary feedback, and a wrong password
		// leaves the prompt in place.
		submit("12345");
		assertEquals("Please submit your Feedback", title());
		submit("*12345*");
		submit("abc");
		assertEquals("Please enter password", title());
	}

	@Test
	public void buyAppOffersTheDownload() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		menu(canvas, 8);
		assertTrue(current() instanceof StatusCanvas);
		assertTrue("soft-key bar", contains(screen(), 0xFFFFFF));
		key(-6);
		assertTrue(platformRequests.contains(MainMidlet.downloadUrl));
		key(-7);
		assertSame(canvas, current());
	}

	@Test
	public void freeAppsSlotAndExitButtonOpenTheFreeAppsAddress() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		set(canvas, "selected", 7);
		// The selected free-apps slot must draw a pixel with a high red channel and low green and
		// blue.
		assertTrue("red label", contains(screen(), rgb -> rgb >> 16 > 0xC0 && (rgb & 0xFFFF) < 0x6060));
		menu(canvas, 7);
		assertEquals(1, platformRequests.stream().filter(MainMidlet.defaultUrl::equals).count());

		menu(canvas, 9);
		assertTrue(current() instanceof ExitConfirmCanvas);
		// After two left moves the selected exit-dialog button opens the free-apps address, so it
		// has now been requested twice.
		key(-4);
		key(-4);
		key(-5);
		assertEquals(2, platformRequests.stream().filter(MainMidlet.defaultUrl::equals).count());
	}

	@Test
	public void statusCanvasSoftKeysFollowItsFlags() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		menu(canvas, 8);
		StatusCanvas status = (StatusCanvas) current();
		try {
			// Soft-key behaviour depends on trialMode, downloadAvailable and detailsAvailable.
			// Each case re-shows the canvas so it picks up the new flags.
			MainMidlet.trialMode = false;
			key(-7);
			assertSame("Continue", canvas, current());

			MainMidlet.trialMode = true;
			MainMidlet.downloadAvailable = false;
			MainMidlet.detailsAvailable = true;
			MainMidlet.detailsUrl = "http://www.northwind.example/details";
			MainMidlet.show(status);
			settle();
			// Releases near the bottom-left and bottom-right corners act as the soft keys: left
			// opens the details URL, right goes back.
			status.pointerReleased(10, status.getHeight() - 2);
			assertTrue(platformRequests.contains(MainMidlet.detailsUrl));
			status.pointerReleased(status.getWidth() - 10, status.getHeight() - 2);
			settle();
			assertSame("Back", canvas, current());

			MainMidlet.detailsAvailable = false;
			MainMidlet.show(status);
			settle();
			key(-5);
			key(-7);
			// With neither download nor details available the keys request nothing new, so only
			// the earlier details request is recorded.
			assertEquals(1, platformRequests.size());
			assertSame(canvas, current());
		} finally {
			MainMidlet.trialMode = true;
			MainMidlet.downloadAvailable = true;
			MainMidlet.detailsAvailable = false;
		}
	}
}
