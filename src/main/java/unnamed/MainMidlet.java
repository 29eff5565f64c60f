/*
 * The ad engine behind CalendarFacade. It is not a MIDlet itself: the facade builds the one
 * instance, which keeps the facade (and through it the calendar MIDlet and its canvas), reads the
 * settings from the application descriptor, loads the internal ad images and builds Owner,
 * StatusCanvas, AboutForm and FeedbackForm. The statics are the state that those classes read and
 * write: the modes, the parsed ads, and the region of the two ad strips.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import java.util.Vector;

final class MainMidlet implements CommandListener {

	private static MainMidlet instance;
	private CalendarFacade facade;
	private Display display;
	private Owner owner;
	private StatusCanvas statusCanvas;
	private AboutForm aboutForm;
	private FeedbackForm feedbackForm;
	private List aboutList;
	private Command backCommand;

	// Settings
	protected static String productName, version, appTitle, adsUrl;
	protected static boolean configEnabled, softMenu;
	protected static String defaultUrl = "http://www.northwind.example/freeapps";
	protected static String downloadUrl = "http://www.northwind.example/buy";
	protected static String detailsUrl;

	// Buy offer; no purchase can be made here, so trialMode stays true
	protected static boolean trialMode = true;
	protected static boolean downloadAvailable, detailsAvailable, exitOnContinue;

	// Ads
	protected static Image firstInternalImage, secondInternalImage, firstShownImage, secondShownImage;
	protected static Image defaultTopImage, defaultBottomImage, topAdImage, bottomAdImage;
	protected static String topAdText, bottomAdText, topAdUrl, bottomAdUrl;
	protected static boolean topAdReady, bottomAdReady, showInternalAds, adsChanged;
	protected static int firstAd, currentAd, nextAd;

	private static boolean ready, started, enabled, paused, busy, leftOpen, rightOpen;
	/** Height of an ad strip, the height AdParser scales ad images to. */
	protected static final int STRIP_HEIGHT = 23;
	private static int regionWidth, regionBottom;

	protected MainMidlet(CalendarFacade facade) {
		instance = this;
		this.facade = facade;
		display = Display.getDisplay(facade.midlet);
		productName = appTitle = facade.midlet.getAppProperty("MIDlet-Name");
		version = facade.midlet.getAppProperty("MIDlet-Version");
		softMenu = "true".equals(facade.midlet.getAppProperty("Soft-Menu"));
		configEnabled = "true".equals(facade.midlet.getAppProperty("Free-Apps"));

		firstInternalImage = loadImage("/newMigitalEngine/internal_top.png");
		secondInternalImage = loadImage("/newMigitalEngine/internal_bottom.png");
		defaultTopImage = loadImage("/newMigitalEngine/default_top.png");
		defaultBottomImage = loadImage("/newMigitalEngine/default_bottom.png");
		firstShownImage = firstInternalImage;
		secondShownImage = secondInternalImage;

		owner = new Owner(this);
		adsUrl = facade.midlet.getAppProperty("Ads-URL") + "?imei=" + Owner.imei;
		statusCanvas = new StatusCanvas(this);
		aboutForm = new AboutForm(this);
		feedbackForm = new FeedbackForm(this);
	}

	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.out.println("Exception in loadImage " + path + " = " + e);
			return null;
		}
	}

	// ******************************************************** //
	// Screens
	// ******************************************************** //

	protected static final void show(Displayable d) {
		instance.display.setCurrent(d);
	}

	/** Returns to the calendar canvas. */
	protected final void goBack() {
		show(facade.displayable);
	}

	protected static final void continueApp() {
		instance.goBack();
	}

	protected static final void exitApp() {
		instance.facade.midlet.destroyApp(true);
	}

	protected static final void exit() {
		exitApp();
	}

	protected static final void openUrl(String url) {
		try {
			instance.facade.midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			System.out.println("Exception in openUrl = " + e);
		}
	}

	/** Returns the pieces of text between the delimiters. */
	protected static final String[] split(String text, String delimiter) {
		Vector pieces = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(delimiter, start)) != -1) {
			pieces.addElement(text.substring(start, end));
			start = end + delimiter.length();
		}
		pieces.addElement(text.substring(start));
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

	/** Shows the About list: About Product, About Company and Feedback. */
	protected final void showAbout() {
		aboutList = new List("About", List.IMPLICIT,
				new String[] { "About Product", "About Company", "Feedback" }, null);
		backCommand = new Command("Back", Command.BACK, 0);
		aboutList.addCommand(backCommand);
		aboutList.setCommandListener(this);
		show(aboutList);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == List.SELECT_COMMAND) {
			int index = aboutList.getSelectedIndex();
			if (index == 2) {
				feedbackForm.showFeedbackForm();
			} else {
				aboutForm.showAboutPage(index);
			}
		} else if (c == backCommand) {
			goBack();
		}
	}

	/** Shows the offer to buy the full version. */
	protected final void showBuyOffer() {
		statusCanvas.setTexts("Buy the full version", "of " + productName, "without ads.");
		downloadAvailable = true;
		show(statusCanvas);
	}

	protected static final void confirmExit() {
		show(new ExitConfirmCanvas(instance));
	}

	protected static final void openFreeApps() {
		openUrl(defaultUrl);
	}

	protected static final String getFreeAppsLabel() {
		return "Free Apps";
	}

	// ******************************************************** //
	// Start, modes and switches
	// ******************************************************** //

	protected static final void start() {
		ready = true;
		enabled = configEnabled;
		new Thread(new UpdateTask()).start();
	}

	protected static final void init() {
		started = true;
		instance.goBack();
	}

	protected static final boolean isStarted() {
		return started;
	}

	protected static final boolean isReady() {
		return ready;
	}

	protected static final boolean isSoftMenuMode() {
		return softMenu;
	}

	protected static final boolean isFreeAppsEnabled() {
		return isEnabled();
	}

	protected static final boolean isTrialMode() {
		return trialMode;
	}

	protected static final boolean isShowingInternalAds() {
		return showInternalAds;
	}

	protected static final void setEnabled(boolean enable) {
		enabled = enable;
	}

	protected static final boolean isEnabled() {
		return enabled;
	}

	protected static final void setPaused(boolean pause) {
		paused = pause;
	}

	protected static final boolean isPlaying() {
		return !paused;
	}

	protected static final boolean isBusy() {
		return busy;
	}

	protected static final void refresh() {
		if (!paused && !busy) {
			new Thread(new UpdateTask()).start();
		}
	}

	protected static final void reloadAds() {
		busy = true;
		try {
			instance.owner.updateAds();
		} finally {
			busy = false;
		}
	}

	// ******************************************************** //
	// Ad strips: top (left) and bottom (right)
	// ******************************************************** //

	protected static final void setLeftOpen(boolean open) {
		leftOpen = open;
	}

	protected static final void setRightOpen(boolean open) {
		rightOpen = open;
	}

	protected static final boolean isLeftOpen() {
		return leftOpen;
	}

	protected static final boolean isRightOpen() {
		return rightOpen;
	}

	protected static final boolean canOpenLeft() {
		return topAdReady && !showInternalAds;
	}

	protected static final boolean canOpenRight() {
		return bottomAdReady && !showInternalAds;
	}

	protected static final void openLeft() {
		openUrl(topAdUrl);
	}

	protected static final void openRight() {
		openUrl(bottomAdUrl);
	}

	/** Keeps the width of the strips and the bottom edge of the bottom strip. */
	protected static final void paintRegion(int width, int left, int bottom) {
		regionWidth = width;
		regionBottom = bottom;
	}

	protected static final void paint(Graphics g) {
		if (!paused) {
			drawStrip(g, 0, canOpenLeft(), topAdImage, topAdText, firstShownImage, leftOpen);
		}
	}

	protected static final void paintOverlay(Graphics g) {
		if (!paused) {
			drawStrip(g, regionBottom - STRIP_HEIGHT, canOpenRight(), bottomAdImage, bottomAdText,
					secondShownImage, rightOpen);
		}
	}

	/** Draws the ad's image or text where it is ready, else the shown internal image. */
	private static void drawStrip(Graphics g, int y, boolean adReady, Image image, String text,
			Image shownImage, boolean focused) {
		int x = regionWidth / 2;
		if (adReady && image == null) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, y, regionWidth, STRIP_HEIGHT);
			g.setColor(0x0000FF);
			g.drawString(text, x, y + 2, Graphics.TOP | Graphics.HCENTER);
		} else if (adReady || shownImage != null) {
			g.drawImage(adReady ? image : shownImage, x, y, Graphics.TOP | Graphics.HCENTER);
		}
		if (focused) {
			g.setColor(0xFF0000);
			g.drawRect(0, y, regionWidth - 1, STRIP_HEIGHT - 1);
		}
	}
}
