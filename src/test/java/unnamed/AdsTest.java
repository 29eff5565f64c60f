/*
 * Tests the ad feature against the running emulator and its local HTTP server. The tests cover
 * fetching the feed with the device id, drawing and focusing the two ad strips, refreshing on
 * ticks, falling back to internal ads, parsing feed XML, storing the device id and the facade's
 * switches. Static fields on MainMidlet and in the emulator are shared across tests, so tests that
 * change them put them back in a finally block.
 */
package unnamed;

import static app.Emulator.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import app.CalendarCanvas;

public class AdsTest {

	/**
	 * Builds a full URL on the emulator's local server, using the port the server is actually
	 * bound to.
	 */
	private static String address(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/**
	 * Counts only feed fetches among the recorded ad requests, ignoring image and page fetches to
	 * the same server.
	 */
	private static long feedRequests() {
		return adRequests.stream().filter(uri -> uri.startsWith("/ads.xml")).count();
	}

	@Test
	public void feedIsFetchedWithTheDeviceIdAndItsAdsAreDrawnFocusedAndOpened() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		assertTrue(adRequests.contains("/ads.xml?imei=" + Owner.imei));
		MainMidlet.reloadAds();
		assertEquals("Calendar offers", MainMidlet.bottomAdText);
		Image screen = screen();
		assertEquals("top image ad", 0x40A040, pixel(screen, 120, 5));
		assertEquals("bottom text ad", 0xFFFFFF, pixel(screen, 2, 300));

		// Focus moves to the left (top) strip and then the right (bottom) strip. Each select opens
		// that ad's own page through a platform request.
		key(-1);
		assertTrue(CalendarFacade.isLeftOpen());
		assertEquals("frame", 0xFF0000, pixel(screen(), 0, 10));
		key(-5);
		assertTrue(platformRequests.contains(address("/top.html")));
		key(-2);
		assertTrue(CalendarFacade.isRightOpen());
		key(-5);
		assertTrue(platformRequests.contains(address("/bottom.html")));
	}

	@Test
	public void feedIsFetchedAgainEveryTwentiethTick() throws Exception {
		CalendarCanvas canvas = calendar(2011, 5, 15);
		// onTick is private, so it is reached by reflection. Twenty calls should trigger one
		// refresh, which runs asynchronously, hence the waitFor.
		Method tick = CalendarCanvas.class.getDeclaredMethod("onTick");
		tick.setAccessible(true);
		long before = feedRequests();
		for (int i = 0; i < 20; i++) {
			tick.invoke(canvas);
		}
		assertTrue(waitFor(() -> feedRequests() > before));
	}

	@Test
	public void aFeedThatIsNotAdsShowsTheInternalAds() throws Exception {
		calendar(2011, 5, 15);
		try {
			// A body that is not ad XML makes the facade switch to the built-in ads, and the left
			// strip can no longer take focus.
			feed = "Nothing here";
			CalendarFacade.refresh();
			assertTrue(waitFor(CalendarFacade::isShowingInternalAds));
			assertFalse(CalendarFacade.canOpenLeft());
			assertEquals("internal ad", 0xE0C060, pixel(screen(), 120, 5));
		} finally {
			feed = null;
			MainMidlet.showInternalAds = false;
		}
	}

	@Test
	public void parserTakesAnImageOrTextPerAdAndSkipsWhatIsMissing() throws Exception {
		start();
		AdParser parser = new AdParser(null);
		// The Name is plain text, so no image is loaded. In the Link, '*' and '^' come back as '?'
		// and '@'. A feed without a Bottom section leaves the bottom ad not ready.
		parser.parseXml("<Ads><Top><Name>Top text</Name><Link>http://x/a*b=1^c</Link><Status>1</Status></Top></Ads>");
		assertTrue(MainMidlet.topAdReady);
		assertNull(MainMidlet.topAdImage);
		assertEquals("Top text", MainMidlet.topAdText);
		assertEquals("http://x/a?b=1@c", MainMidlet.topAdUrl);
		assertFalse("no bottom section", MainMidlet.bottomAdReady);

		// A Name pointing at a PNG on the server is loaded as the image. A Name pointing at an
		// HTML page gives no image, and the text falls back to "VIEW ADS".
		parser.parseXml("<Ads><Top><Name>" + address("/top.png") + "</Name><Link>l</Link><Status>1</Status></Top>"
				+ "<Bottom><Name>" + address("/bottom.html") + "</Name><Link>m</Link><Status>0</Status></Bottom></Ads>");
		assertEquals(23, MainMidlet.topAdImage.getHeight());
		assertNull("not an image", MainMidlet.bottomAdImage);
		assertEquals("VIEW ADS", MainMidlet.bottomAdText);
		assertEquals("m", MainMidlet.bottomAdUrl);

		// Truncated XML changes nothing: the bottom ad parsed just before keeps its ready flag and
		// URL.
		parser.parseXml("<Ads><Top><Name>Broken");
		assertTrue("left as it was", MainMidlet.bottomAdReady);
		assertEquals("m", MainMidlet.bottomAdUrl);
	}

	@Test
	public void deviceIdIsMadeOnceKeptAndReadBackOnTheNextStart() throws Exception {
		start();
		String id = Owner.imei;
		assertEquals(15, id.length());
		RmsStore store = new RmsStore("imAddImei");
		// The stored record is a prefix of the full id. Constructing Owner again reads it back
		// instead of making a new id, and the store still holds exactly one record.
		assertTrue(id.startsWith(store.readRecord()));
		new Owner(null);
		assertEquals(id, Owner.imei);
		assertEquals(1, store.recordStore.getNumRecords());
	}

	@Test
	public void idNormalizationAppendsOddDigitsThenZerosUpTo15() throws Exception {
		Method normalize = Owner.class.getDeclaredMethod("normalizeImei", boolean.class, String.class);
		normalize.setAccessible(true);
		// Examples: 13 digits gain "24"; 5 digits gain "24" and then eight zeros to reach 15; 16
		// digits already exceed 15 and come back unchanged.
		assertEquals("123456789012324", normalize.invoke(null, false, "1234567890123"));
		assertEquals("123452400000000", normalize.invoke(null, false, "12345"));
		assertEquals("1234567890123456", normalize.invoke(null, false, "1234567890123456"));
	}

	@Test
	public void facadeSwitchesFreeAppsAndPausesTheAdStrips() throws Exception {
		calendar(2011, 5, 15);
		assertTrue(CalendarFacade.isReady());
		// Disabling the facade also turns free apps off, and applyConfig turns them back on.
		CalendarFacade.setEnabled(false);
		assertFalse(CalendarFacade.isEnabled());
		assertFalse(CalendarFacade.isFreeAppsEnabled());
		CalendarFacade.applyConfig();
		assertTrue(CalendarFacade.isFreeAppsEnabled());

		try {
			CalendarFacade.setPaused(true);
			assertFalse(CalendarFacade.isPlaying());
			assertEquals("no top strip", 0xFFFFFF, pixel(screen(), 120, 5));
			long before = feedRequests();
			CalendarFacade.refresh();
			// The half-second sleep gives a fetch time to start, so an unchanged count shows the
			// paused facade skipped it.
			Thread.sleep(500);
			assertEquals("no refresh", before, feedRequests());
		} finally {
			CalendarFacade.setPaused(false);
		}
		assertTrue(CalendarFacade.isPlaying());
	}
}
