package app;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the MIDlet in MicroEmulator's display-less host, as org.microemu.app.Headless does, with
 * the descriptor's Ads-URL pointed at an ad server in this process on localhost that serves
 * stubs/adserver. Each test class runs in a JVM of its own, so each gets one fresh MIDlet.
 */
public final class Emulator implements EmulatorContext {

	/** Addresses the MIDlet asked the platform to open. */
	public static final List<String> platformRequests = new Vector<>();
	/** Request URIs that reached the ad server. */
	public static final List<String> adRequests = new Vector<>();
	/** Body of /ads.xml; null serves stubs/adserver/ads.xml. */
	public static volatile String feed;
	public static HttpServer server;
	public static CalenderMidlet midlet;
	/** The screen shown right after the start. */
	public static Displayable firstScreen;
	public static BufferedImage firstImage;

	private final DisplayComponent displayComponent = new NoUiDisplayComponent();
	private final InputMethod inputMethod = new J2SEInputMethod();
	private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
	private final FontManager fontManager = new J2SEFontManager();

	public DisplayComponent getDisplayComponent() { return displayComponent; }
	public InputMethod getDeviceInputMethod() { return inputMethod; }
	public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
	public FontManager getDeviceFontManager() { return fontManager; }

	public InputStream getResourceAsStream(String name) {
		return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
	}

	public boolean platformRequest(String url) {
		platformRequests.add(url);
		return false;
	}

	/** Starts the ad server and the MIDlet, and waits for the splash to hand over. */
	public static synchronized CalenderMidlet start() throws Exception {
		if (midlet == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				adRequests.add(exchange.getRequestURI().toString());
				String path = exchange.getRequestURI().getPath();
				byte[] body = Files.readAllBytes(Paths.get("stubs/adserver", path));
				if (path.equals("/ads.xml")) {
					body = (feed != null ? feed : new String(body, "UTF-8")).replace("localhost:8099",
							"localhost:" + server.getAddress().getPort()).getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			String jad = new String(Files.readAllBytes(Paths.get("Calendar.jad")), "UTF-8");
			Files.write(Paths.get("target/test.jad"), jad.replace("localhost:8099",
					"localhost:" + server.getAddress().getPort()).getBytes("UTF-8"));
			Emulator host = new Emulator();
			Common common = new Common(host);
			common.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--propertiesjad",
					"target/test.jad", "--appclassloader", "system", "--resizableDevice", "240", "320",
					"app.CalenderMidlet")), new DeviceEntry("Default device", null,
					"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
			common.initMIDlet(true);
			midlet = (CalenderMidlet) MIDletBridge.getCurrentMIDlet();
			waitFor(() -> current() != null);
			firstScreen = current();
			Thread.sleep(600);
			// what the host has painted so far; painting the splash here would race its own frames
			java.awt.Image shown = ((J2SEMutableImage) host.displayComponent.getDisplayImage()).getImage();
			firstImage = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
			firstImage.getGraphics().drawImage(shown, 0, 0, null);
			if (!waitFor(() -> current() == CalenderMidlet.controller)) {
				throw new AssertionError("the splash did not hand over to the calendar");
			}
		}
		return midlet;
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Waits up to ten seconds for the condition. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** Whether the MIDlet has ended: the host has moved on to another MIDlet (its launcher). */
	public static boolean ended() throws InterruptedException {
		return waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/** Paints the current screen into a 240 x 320 image. */
	public static Image screen() {
		Image image = Image.createImage(240, 320);
		display().paint(image.getGraphics());
		return image;
	}

	/** Whether any pixel of the image has the colour. */
	public static boolean contains(Image image, int color) {
		return contains(image, rgb -> rgb == color);
	}

	public static boolean contains(Image image, IntPredicate color) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < rgb.length; i++) {
			if (color.test(rgb[i] & 0xFFFFFF)) {
				return true;
			}
		}
		return false;
	}

	/** Presses a key through the host, and waits until the MIDlet has handled it. */
	public static void key(int code) throws InterruptedException {
		display().keyPressed(code);
		settle();
	}

	/** Acts on menu slot index, as the select key does on a highlighted slot. */
	public static void menu(CalendarCanvas canvas, int index) throws Exception {
		set(canvas, "selected", index);
		key(-5);
	}

	/** Gives the current screen's command with that label to its listener, through the host. */
	public static void command(String label) throws Exception {
		Displayable screen = current();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector<?>) commands.invoke(screen)) {
			if (((Command) command).getLabel().equals(label)) {
				display().commandAction((Command) command, screen);
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen.getTitle());
	}

	/** Selects an entry of the current list, as the select key does. */
	public static void select(int index) throws Exception {
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
		list.setSelectedIndex(index, true);
		display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
		settle();
	}

	/** Gives an item's default command to the item's listener. */
	public static void open(Item item) throws Exception {
		Method listener = Item.class.getDeclaredMethod("getItemCommandListener");
		listener.setAccessible(true);
		((ItemCommandListener) listener.invoke(item)).commandAction((Command) get(item, "defaultCommand"), item);
	}

	/** Waits until the host has handled the events queued so far. */
	public static void settle() throws InterruptedException {
		// twice: what the first events queue comes after the first mark
		for (int i = 0; i < 2 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
			CountDownLatch done = new CountDownLatch(1);
			display().getDisplay().callSerially(done::countDown);
			waitFor(() -> done.getCount() == 0 || MIDletBridge.getMIDletContext(midlet) == null);
		}
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/**
	 * Starts the MIDlet and puts the calendar in the state that a phone date of the given day
	 * would give at construction: in range, menu bar shown, the month view set up for that day.
	 */
	public static CalendarCanvas calendar(int year, int month, int day) throws Exception {
		start();
		CalendarCanvas canvas = CalenderMidlet.controller;
		platformRequests.clear();
		display().setCurrent(canvas);
		settle();
		Calendar date = Calendar.getInstance();
		date.set(year, month, day);
		set(canvas, "calendar", date);
		set(canvas, "year", year);
		set(canvas, "month", month);
		set(canvas, "yearInRange", true);
		set(canvas, "selected", 0);
		canvas.screenState = 1;
		CalendarView view = view(canvas);
		view.valid = true;
		CalendarView.imagesLoaded = false;
		view.setup(date.getTime(), canvas.getWidth(), canvas.getHeight());
		set(canvas, "menuOffset", 25);
		view.gridTop -= 25;
		return canvas;
	}

	public static CalendarView view(CalendarCanvas canvas) throws Exception {
		return (CalendarView) get(canvas, "monthView");
	}

	public static Object get(Object target, String name) throws Exception {
		Field field = field(target, name);
		return field.get(target instanceof Class ? null : target);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof Class ? null : target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				if ((type = type.getSuperclass()) == null) {
					throw e;
				}
			}
		}
	}
}
