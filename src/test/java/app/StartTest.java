/*
 * Checks the splash, captured by start() before the hand-over, by its logo colour at the centre,
 * then the calendar's menu bar, second icon and first-icon highlight at fixed pixels.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashShowsTheLogoThenTheCalendarWithItsMenuBar() throws Exception {
		start();
		assertTrue(firstScreen instanceof SplashCanvas);
		assertEquals("logo", 0x3050A0, firstImage.getRGB(120, 160) & 0xFFFFFF);

		calendar(2011, 5, 15);
		Image screen = screen();
		assertEquals("menu bar", 0xBEBEBE, pixel(screen, 46, 280));
		assertEquals("second icon", 0x607080, pixel(screen, 30, 280));
		assertEquals("highlight of the first icon", 0xADFF2F, pixel(screen, 5, 293));
	}
}
