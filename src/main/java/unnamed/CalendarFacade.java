/*
 * Gives the rest of the program one static surface over MainMidlet: most methods forward straight
 * to a MainMidlet static. The mode, enable and pause calls first check MainMidlet.isReady(), so
 * they answer false or force false until the engine is ready. Only showAbout and showBuyOffer go
 * through the engine instance built in the constructor, so they need a constructed facade while the
 * static calls do not.
 */
package unnamed;

import app.CalenderMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// ******************************************************** //
// Static entry points that forward to the engine
// ******************************************************** //


public final class CalendarFacade {


   protected Displayable displayable;
   private MainMidlet engine;
   protected CalenderMidlet midlet;

   public CalendarFacade(CalenderMidlet midlet,Displayable displayable) {
	   // Constructor
	   this.midlet=midlet;
	   this.displayable=displayable;
	   // The engine receives this facade, so midlet and displayable are assigned first and are
	   // already set if MainMidlet's constructor reads them.
	   engine = new MainMidlet(this);
   }


   public static final void paintRegion(int width, int height, int left, int bottom) {

    MainMidlet.paintRegion(width, left, bottom);

   }


   public static final void paint(Graphics grs) {

     MainMidlet.paint(grs);
   }


   public static final void paintOverlay(Graphics grs) {

      MainMidlet.paintOverlay(grs);
   }

   public static final void confirmExit() {
   	MainMidlet.confirmExit();
   }


   public static final int getBannerHeight() {
   	// Height comes from the second shown image, which Owner.updateAds may replace with an internal
   	// image; 0 is returned while none is set.
   	if(MainMidlet.secondShownImage != null)
   		return MainMidlet.secondShownImage.getHeight();
   	else
   		return 0;
   }


   public static final void start() {

   	MainMidlet.start();
   }


   public static final boolean isSoftMenuMode() {

   	// Before the engine is ready every mode check returns false, so callers need no separate
   	// readiness check.
   	if(MainMidlet.isReady())
   		return MainMidlet.isSoftMenuMode();
   	else
   		return false;

   }

   public static final boolean isFreeAppsEnabled() {

   	if(MainMidlet.isReady())
   		return MainMidlet.isFreeAppsEnabled();
   	else
   		return false;


   }


   public static final boolean isReady() {
   	return MainMidlet.isReady();
   }


   public static final void setEnabled(boolean enable) {
   	// While the engine is not ready the requested value is ignored and the engine is disabled
   	// instead.
   	if(MainMidlet.isReady())
   		MainMidlet.setEnabled(enable);
   	else
   		MainMidlet.setEnabled(false);

   }


   public static final void setPaused(boolean paused) {
   	// Likewise, before readiness the engine is set unpaused whatever paused holds.
   	if(MainMidlet.isReady())
   		MainMidlet.setPaused(paused);
   	else
   		MainMidlet.setPaused(false);

	}

   public static final boolean isTrialMode() {
   	if(MainMidlet.isReady())
   		return MainMidlet.isTrialMode();
   	else
   		return false;

   }


   public static final boolean isShowingInternalAds() {
   	if(MainMidlet.isReady())
   		return MainMidlet.isShowingInternalAds();
   	else
   		return false;

   }


   public static final void refresh() {

   	MainMidlet.refresh();

   }

	public static final void openFreeApps() {

   	MainMidlet.openFreeApps();

   }


	/** Shows the About list. */
	public final void showAbout() {
		engine.showAbout();
	}


	/** Shows the offer to buy the full version. */
	public final void showBuyOffer() {
		engine.showBuyOffer();
	}


	/** Returns whether this engine is enabled. */
   public static final boolean isEnabled() {
   	return MainMidlet.isEnabled();
   }

	/** Returns whether this engine is playing. */
   public static final boolean isPlaying(){
   	return MainMidlet.isPlaying();
   }

   /** Returns the label of the Free Apps menu slot and exit button. */
	public static final String getFreeAppsLabel() {
    	return MainMidlet.getFreeAppsLabel();
	}


	/**
	 * Ensures that this engine is started.
	 */
	public static final void ensureStarted() {
	   // init runs only while isStarted reports false, so further calls after a start do nothing.
	   if (MainMidlet.isStarted() == false) {
	   	MainMidlet.init();
      }
	}


	/** Applies the configured enabled state to this engine. */
    public static final void applyConfig() {
        // Unlike setEnabled above, this applies configEnabled without checking isReady.
        MainMidlet.setEnabled(MainMidlet.configEnabled);
    }

	protected static final  boolean isBusy(){
		return MainMidlet.isBusy();
	}

	/** Gives the top (left) ad the focus, or takes it away. */
	public static final void setLeftOpen(boolean open) {
		MainMidlet.setLeftOpen(open);
	}

	/** Gives the bottom (right) ad the focus, or takes it away. */
	public static final void setRightOpen(boolean open) {
		MainMidlet.setRightOpen(open);
	}

	public static final boolean isLeftOpen() {
		return MainMidlet.isLeftOpen();
	}

	public static final boolean isRightOpen() {
		return MainMidlet.isRightOpen();
	}

	/** Returns whether the top ad is ready to be opened. */
	public static final boolean canOpenLeft() {
		return MainMidlet.canOpenLeft();
	}

	/** Returns whether the bottom ad is ready to be opened. */
	public static final boolean canOpenRight() {
		return MainMidlet.canOpenRight();
	}

	/** Opens the top ad's link. */
	public static final void openLeft() {
		MainMidlet.openLeft();
	}

	/** Opens the bottom ad's link. */
	public static final void openRight() {
		MainMidlet.openRight();
	}

}
