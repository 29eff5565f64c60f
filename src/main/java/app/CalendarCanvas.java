package app;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CalendarFacade;

public final class CalendarCanvas extends Canvas {

	private Calendar calendar;
	private int month;
	private int year;
	private int selected = 0;
	private CalendarView monthView;
	private AboutScreen menu;
	private CalenderMidlet midlet;
	private static Timer timer;
	private int imageHeight;

	/**
	 * Builds the bottom menu bar for the current CalendarFacade mode. Slots 0 to 6 always come from
	 * /0.png to /6.png. The remaining slots come from the static images loaded in the constructor.
	 * The labels array must keep the same length and order as icons, because paint reads
	 * labels[selected] for the highlighted icon and handleAction maps each index to an action. If
	 * loading throws, the exception is only printed, and icons may be left partly null.
	 */
	public final void loadImages() {
	    // Determine which mode to use based on CalendarFacade
	    if (!CalendarFacade.isSoftMenuMode()) {
	        // Outside soft menu mode the bar sits at its natural position with no banner shift.
	        scrollOffset = 0;

	        if (!CalendarFacade.isFreeAppsEnabled()) {
	            if (!CalendarFacade.isTrialMode()) {
	                // base case
	                hasFreeAppsButton = false;
	                hasBuyButton = false;
	                try {
	                    firstPass = true;
	                    // Splits the width, less a 30 px margin, across the eight slots. Example:
	                    // a 240 px screen gives (240-30)/8 = 26 px per icon.
	                    cellWidth = (this.getWidth() - 30) / 8;
	                    icons = new Image[8];
	                    for (int i = 0; i < icons.length - 1; i++) {
	                        System.out.println("loop working ===" + i);
	                        icons[i] = Image.createImage("/" + i + ".png");
	                        // Every icon takes the height of slot 0. This is read while slot 0 is
	                        // still unscaled, and scaling keeps that height, so the value does not
	                        // change on later iterations.
	                        imageHeight = icons[0].getHeight();
	                        icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                    }
	                    // With no Free Apps and no Buy App button, slot 7 is the Free Apps image, and
	                    // its label is exit, which handleAction maps to CalendarFacade.confirmExit.
	                    icons[7] = scaleImage(freeAppsImage, cellWidth, imageHeight);

	                    // Store labels separately from icon array
	                    labels = new String[] {
	                            UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                            UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                            UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                            UiStrings.hideOptionsLabel, UiStrings.exitLabel
	                    };
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            } else {
	                hasFreeAppsButton = false;
	                hasBuyButton = true;
	                try {
	                    firstPass = true;
	                    cellWidth = (this.getWidth() - 30) / 9;
	                    icons = new Image[9];
	                    for (int i = 0; i < icons.length - 2; i++) {
	                        System.out.println("loop working ===" + i);
	                        icons[i] = Image.createImage("/" + i + ".png");
	                        imageHeight = icons[0].getHeight();
	                        icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                    }
	                    // Slot 7 is the buy image here. handleAction maps index 7 to
	                    // midlet.showBuyOffer and index 8 to exit in this layout.
	                    icons[7] = scaleImage(buyImage, cellWidth, imageHeight);
	                    icons[8] = scaleImage(exitImage, cellWidth, imageHeight);

	                    // Store labels separately from icon array
	                    labels = new String[] {
	                            UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                            UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                            UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                            UiStrings.hideOptionsLabel, "Buy App",
	                            UiStrings.exitLabel
	                    };
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        } else {
	            if (!CalendarFacade.isTrialMode()) {
	                hasFreeAppsButton = true;
	                hasBuyButton = false;
	                try {
	                    firstPass = true;
	                    cellWidth = (this.getWidth() - 30) / 9;
	                    icons = new Image[9];
	                    for (int i = 0; i < icons.length - 2; i++) {
	                        System.out.println("loop working ===" + i);
	                        icons[i] = Image.createImage("/" + i + ".png");
	                        imageHeight = icons[0].getHeight();
	                        icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                    }
	                    // Slot 7 pairs with CalendarFacade.getFreeAppsLabel, which handleAction maps
	                    // to CalendarFacade.openFreeApps. Paint also draws that label in red.
	                    icons[7] = scaleImage(freeAppsImage, cellWidth, imageHeight);
	                    icons[8] = scaleImage(exitImage, cellWidth, imageHeight);

	                    labels = new String[] {
	                            UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                            UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                            UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                            UiStrings.hideOptionsLabel, CalendarFacade.getFreeAppsLabel(),
	                            UiStrings.exitLabel
	                    };
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            } else {
	                hasFreeAppsButton = true;
	                hasBuyButton = true;
	                try {
	                    firstPass = true;
	                    cellWidth = (this.getWidth() - 30) / 10;
	                    icons = new Image[10];
	                    for (int i = 0; i < icons.length - 3; i++) {
	                        System.out.println("loop working ===" + i);
	                        icons[i] = Image.createImage("/" + i + ".png");
	                        imageHeight = icons[0].getHeight();
	                        icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                    }
	                    // This is the ten-slot layout: 7 is Free Apps, 8 is Buy App, 9 is
	                    // exit. That matches the last branch of handleAction.
	                    icons[7] = scaleImage(freeAppsImage, cellWidth, imageHeight);
	                    icons[8] = scaleImage(buyImage, cellWidth, imageHeight);
	                    icons[9] = scaleImage(exitImage, cellWidth, imageHeight);

	                    labels = new String[] {
	                            UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                            UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                            UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                            UiStrings.hideOptionsLabel, CalendarFacade.getFreeAppsLabel(),
	                            "Buy App", UiStrings.exitLabel
	                    };
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    } else {
	        // Soft menu mode
	        if (CalendarFacade.isSoftMenuMode()) {
	            // In soft menu mode the bar is drawn higher by the banner height, to leave room
	            // for the banner.
	            scrollOffset = CalendarFacade.getBannerHeight();
	            if (!CalendarFacade.isFreeAppsEnabled()) {
	                if (!CalendarFacade.isTrialMode()) {
	                    // base case
	                    hasFreeAppsButton = false;
	                    hasBuyButton = false;
	                    try {
	                        firstPass = true;
	                        cellWidth = (this.getWidth() - 30) / 8;
	                        icons = new Image[8];
	                        for (int i = 0; i < icons.length - 1; i++) {
	                            System.out.println("loop working ===" + i);
	                            icons[i] = Image.createImage("/" + i + ".png");
	                            imageHeight = icons[0].getHeight();
	                            icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                        }
	                        icons[7] = scaleImage(freeAppsImage, cellWidth, imageHeight);

	                        labels = new String[] {
	                                UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                                UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                                UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                                UiStrings.hideOptionsLabel, UiStrings.exitLabel
	                        };
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                } else {
	                    hasFreeAppsButton = false;
	                    hasBuyButton = true;
	                    try {
	                        firstPass = true;
	                        cellWidth = (this.getWidth() - 30) / 9;
	                        icons = new Image[9];
	                        for (int i = 0; i < icons.length - 2; i++) {
	                            System.out.println("loop working ===" + i);
	                            icons[i] = Image.createImage("/" + i + ".png");
	                            imageHeight = icons[0].getHeight();
	                            icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                        }
	                        icons[7] = scaleImage(buyImage, cellWidth, imageHeight);
	                        icons[8] = scaleImage(exitImage, cellWidth, imageHeight);

	                        labels = new String[] {
	                                UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                                UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                                UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                                UiStrings.hideOptionsLabel, "Buy App",
	                                UiStrings.exitLabel
	                        };
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            } else {
	                if (!CalendarFacade.isTrialMode()) {
	                    hasFreeAppsButton = true;
	                    hasBuyButton = false;
	                    try {
	                        firstPass = true;
	                        cellWidth = (this.getWidth() - 30) / 9;
	                        icons = new Image[9];
	                        for (int i = 0; i < icons.length - 2; i++) {
	                            System.out.println("loop working ===" + i);
	                            icons[i] = Image.createImage("/" + i + ".png");
	                            imageHeight = icons[0].getHeight();
	                            icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                        }
	                        icons[7] = scaleImage(freeAppsImage, cellWidth, imageHeight);
	                        icons[8] = scaleImage(exitImage, cellWidth, imageHeight);

	                        labels = new String[] {
	                                UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                                UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                                UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                                UiStrings.hideOptionsLabel, CalendarFacade.getFreeAppsLabel(),
	                                UiStrings.exitLabel
	                        };
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                } else {
	                    hasFreeAppsButton = true;
	                    hasBuyButton = true;
	                    try {
	                        firstPass = true;
	                        cellWidth = (this.getWidth() - 30) / 10;
	                        icons = new Image[10];
	                        for (int i = 0; i < icons.length - 3; i++) {
	                            System.out.println("loop working ===" + i);
	                            icons[i] = Image.createImage("/" + i + ".png");
	                            imageHeight = icons[0].getHeight();
	                            icons[i] = scaleImage(icons[i], cellWidth, imageHeight);
	                        }
	                        icons[7] = scaleImage(freeAppsImage, cellWidth, imageHeight);
	                        icons[8] = scaleImage(buyImage, cellWidth, imageHeight);
	                        icons[9] = scaleImage(exitImage, cellWidth, imageHeight);

	                        labels = new String[] {
	                                UiStrings.nextImageLabel, UiStrings.previousImageLabel,
	                                UiStrings.nextMonthLabel, UiStrings.previousMonthLabel,
	                                UiStrings.slideShowLabel, UiStrings.aboutLabel,
	                                UiStrings.hideOptionsLabel, CalendarFacade.getFreeAppsLabel(),
	                                "Buy App", UiStrings.exitLabel
	                        };
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }
	    }
	}

	private Image[] icons;
	private String[] labels; // To store menu item labels separately from icons

	int screenState = 1;

	private static boolean hasFreeAppsButton;
	private static boolean hasBuyButton;

	private static Image freeAppsImage;
	private static Image buyImage;
	private static Image exitImage;

	private static boolean resized;

	// callback when canvas size is loaded, or when resized
	protected final void sizeChanged(int w, int h) {
	    // resized is true only when the width differs from the width at construction. While it is
	    // set, paint shows only the portrait hints.
	    System.out.println("HI I M IN SIZE CHANGED");

	    if (lastWidth != this.getWidth()) {
	        resized = true;
	    } else {
	        resized = false;
	    }
	}

	private boolean yearInRange;

	// the constructor for the calendar UI
	public CalendarCanvas(CalenderMidlet midlet) {

	    labels = null;
	    this.setFullScreenMode(true);
	    lastWidth = this.getWidth();
	    int w = this.getWidth();
	    int h = this.getHeight();

	    try {
	        // Load static images
	        freeAppsImage = Image.createImage("/F.png");
	        buyImage = Image.createImage("/B.png");
	        exitImage = Image.createImage("/7.png");

	        calendar = Calendar.getInstance();
	        year = calendar.get(Calendar.YEAR);
	        month = calendar.get(Calendar.MONTH);

	        // Only the years 2010 through 2012 are supported. Any other current year switches to
	        // state 5, where paint shows the date message and the next key press exits.
	        if (!(year == 2010 || year == 2011 || year == 2012)) {
	            yearInRange = false;
	            screenState = 5;
	        } else {
	            yearInRange = true;
	        }
	        this.midlet = midlet;
	        Date currentDate = calendar.getTime();

	        monthView = new CalendarView();
	        monthView.setup(currentDate, this.getWidth(), this.getHeight());
	        menu = new AboutScreen(this, w, h);
	        new EventMenu(this, w, h);
	        // While the menu bar shows (screenState starts at 1), the grid is lifted by
	        // menuOffset. Every path that hides the bar adds menuOffset back, so the two must stay
	        // paired.
	        monthView.gridTop = monthView.gridTop - menuOffset;

	        // This font is replaced by the default font two lines later, so text metrics in paint
	        // come from the default font.
	        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	        new DatabaseOpener();
	        font = Font.getDefaultFont();

	    } catch (Exception e) {
	        e.getMessage();
	    }
	}

	private static int lastWidth;

	public final void paint(Graphics g) {
		if (resized) {
			// Display message for landscape mode
			int textYPosition = this.getHeight() / 4;

			g.setColor(0xFF, 0xFF, 0xFF);
			g.fillRect(0, 0, this.getWidth(), this.getHeight()); // Fullscreen
																	// white
																	// background

			// Set the color for the status bar text (red for emphasis)
			g.setColor(255, 0, 0);

			// Display the portrait hints, each line of text centered
			for (int i = 0; i < portraitHints.length; i++) {
				// Draw the text centered on the screen
				g.drawString(portraitHints[i], this.getWidth() / 2,
						textYPosition, Graphics.HCENTER | Graphics.TOP);
				textYPosition += font.getHeight(); // Increase Y position
													// for next line of
													// text
			}

			return; // Stop further drawing if in landscape mode
		} else {

			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			g.setColor(255, 0, 128);
			// if year not in range show no info screen
			if (!yearInRange) {
				// Draw the rectangle (background)
				g.setColor(0);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());

				// Set text color and draw the strings
				g.setColor(255, 255, 255);
				g.drawString(UiStrings.titleText, this.getWidth() / 2,
						this.getHeight() / 2, Graphics.HCENTER
								| Graphics.TOP);
				g.drawString(UiStrings.pleaseCheckText, this.getWidth() / 2,
						(this.getHeight() / 2) + font.getHeight() + 2,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(UiStrings.phoneDateText, this.getWidth() / 2, (this
						.getHeight() / 2) + (2 * font.getHeight()) + 4,
						Graphics.HCENTER | Graphics.TOP);

				menu.drawStatus(g, null, UiStrings.exitLabel);
			} else {
				// Main screen drawing logic
				if (screenState == 0) {
					monthView.drawCalendar(g);
				}

				CalendarFacade.paintRegion(this.getWidth(), this.getHeight(), 2,
						this.getHeight());

				// Draw calendar and menu options
				if (screenState == 1) {
					monthView.drawCalendar(g);

					// The bar height follows the icon height plus 3 px of padding above and 5 px
					// below. menuOffset is refreshed from that value on each paint, and the grid's
					// lift follows it.
					int menuHeight = icons[1].getHeight();
					int menuY = this.getHeight() - (menuHeight + 3 + 5);
					monthView.gridTop += menuOffset - (this.getHeight() - menuY);
					menuOffset = this.getHeight() - menuY;
					icons[0].getWidth();
					// Centres the row of icons, each cellWidth wide plus a 3 px gap. Example: a
					// 240 px width with 8 icons of 26 px gives (240 - 29*8)/2 = 4.
					int x = (this.getWidth() - (cellWidth + 3)
							* icons.length) / 2;
					int bgColor = 0xBEBEBE;

					g.setColor(bgColor);
					g.fillRect(0, menuY - scrollOffset, this.getWidth(),
							menuY);

					for (int i = 0; i < icons.length; i++) {
						// selected is -1 while an overlay is open, so no icon is highlighted then.
						// The label is drawn just above the bar, and the highlight is drawn before
						// the icon so the icon stays on top.
						if (i == selected) {
							if (labels[selected].equals(CalendarFacade
									.getFreeAppsLabel())) {
								g.setColor(255, 0, 0);
							} else {
								g.setColor(0, 0, 0);
							}

							g.drawString(labels[selected], x + 1, menuY
									- scrollOffset, Graphics.BOTTOM
									| Graphics.LEFT);
							g.setColor(0xADFF2F);
							g.fillRect(x - 2, menuY + 1
									- scrollOffset,
									icons[1].getWidth() + 4,
									icons[1].getHeight() + 5);
						}
						// A slot left null by a failed load is skipped. The highlight and the
						// advance still use icons[1], so slot 1 must be present.
						if (icons[i] != null) {
							g.drawImage(icons[i], x, menuY + 3
									- scrollOffset, Graphics.LEFT
									| Graphics.TOP);
						}
						x += icons[1].getWidth() + 3;
					}

					CalendarFacade.paintRegion(this.getWidth(), this.getHeight(), 2,
							this.getHeight());

				}

				// Slide show logic
				if (screenState == 3) {
					if (slideShow != null) {
						// Fill screen with black color
						g.setColor(0);
						g.fillRect(0, 0, slideShow.width, slideShow.height);

						// Draw the main image if it's not null
						if (slideShow.monthView.currentImage != null) {
							g.drawImage(slideShow.monthView.currentImage,
									slideShow.width / 2, slideShow.height / 2,
									Graphics.HCENTER | Graphics.VCENTER);
						}

						// Counter handling
						slideShow.counter++;
						if (slideShow.counter == 10) { // Change slide every 10 calls
							// Update month index
							slideShow.monthView.monthIndex++;

							// Reset or loop the month index
							if (slideShow.monthView.monthIndex == 12) {
								slideShow.monthView.monthIndex = 0; // Reset to the first
																// month
							}

							// Load the next images (right neighbor)
							slideShow.monthView.loadNeighborImages(1);

							// Swap previous image to current image
							slideShow.monthView.currentImage = slideShow.monthView.previousImage;

							// Reset counter for the next cycle
							slideShow.counter = 0;
						}
					}

					CalendarFacade.paintRegion(this.getWidth(), this.getHeight(), 2,
							this.getHeight() - 20);
					// Draw status text
					menu.drawStatus(g, null, UiStrings.backLabel);
				}

				// About menu screen
				if (screenState == 2) {
					menu.drawScreen(g);
					if (menu.pressed && menu.level == 2) {
						menu.drawSelectedImage(g);
					}

					menu.drawStatus(g, null, "Back");
				}
			}

			// Draw soft menu overlays if in soft menu mode
			System.out.println("printing image");
			if (CalendarFacade.isSoftMenuMode()) {
				CalendarFacade.paint(g);
				CalendarFacade.paintOverlay(g);
			}
		}
	}

	// height of the bottom menu bar, used to shift the calendar grid
	private int menuOffset = 25;

	protected final void keyPressed(int keyCode) {
		// Reset the soft menu screen states except in specific states
		if (keyCode != -5 && keyCode != Canvas.KEY_NUM5) {
			CalendarFacade.setLeftOpen(false);
			CalendarFacade.setRightOpen(false);
		}

		// Handle valid calendar view
		if (monthView.valid) {
			switch (keyCode) {
			case -7: // Right soft key
				if (screenState == 3) {
					slideShow.timer.cancel();
					slideShow = null;
					screenState = 0;
					if (CalendarFacade.isSoftMenuMode()) {
						CalendarFacade.setLeftOpen(false);
						CalendarFacade.setRightOpen(false);
					}
					break;
				}
				if (screenState == 0 && CalendarFacade.isSoftMenuMode()) {
					CalendarFacade.setLeftOpen(false);
					CalendarFacade.setRightOpen(false);
				}
				break;

			case -6: // Left soft key (show the menu bar)
				if (screenState == 0) {
					screenState = 1;
					monthView.gridTop -= menuOffset;

					if (CalendarFacade.isSoftMenuMode()) {
						CalendarFacade.setLeftOpen(false);
						CalendarFacade.setRightOpen(false);
					}
				}
				break;

			case -5: // Center key (selected button)
				System.out.println("ok key--------------- pressed");
				// firstPass is set to true in every branch of loadImages and is never cleared in
				// this class, so the selected index is passed to handleAction unchanged.
				if (!firstPass && screenState == 1) {
					handleAction(selected - 1);
				} else if (firstPass && screenState == 1) {
					handleAction(selected);
				}

				if (CalendarFacade.isSoftMenuMode()) {
					if (CalendarFacade.isLeftOpen()) {
						if (CalendarFacade.canOpenLeft()) {
							CalendarFacade.openLeft();
						}
					} else if (CalendarFacade.isRightOpen()) {
						if (CalendarFacade.canOpenRight()) {
							CalendarFacade.openRight();
						}
					}
				}
				break;

			case -4: // Right
				if (screenState == 1) {
					selected++;
				}
				// Right and Left wrap around the icon count, so the index stays within labels and
				// icons once the menu is shown.
				if (selected > icons.length - 1) {
					selected = 0;
				}
				break;

			case -3: // Left
				if (screenState == 1) {
					selected--;
				}
				if (selected < 0) {
					selected = icons.length - 1;
				}
				break;

			case -2: // Down (bottom overlay)
				if (screenState != 0) {
					if (CalendarFacade.isSoftMenuMode()) {
						if (CalendarFacade.canOpenRight() && !CalendarFacade.isRightOpen()) {
							CalendarFacade.setLeftOpen(false);
							CalendarFacade.setRightOpen(true);
							// Opening an overlay from a menu screen clears the icon highlight by
							// setting -1. Closing it restores the first icon.
							selected = -1;
						} else if (CalendarFacade.isRightOpen()) {
							CalendarFacade.setLeftOpen(false);
							CalendarFacade.setRightOpen(false);
							selected = 0;
						}
					}
				} else if (screenState == 0) {
					if (CalendarFacade.canOpenRight()) {
						CalendarFacade.setLeftOpen(false);
						CalendarFacade.setRightOpen(true);
						selected = 0;
					}
				}
				break;

			case -1: // Up (top overlay)
				if (screenState != 0) {
					if (CalendarFacade.isSoftMenuMode()) {
						if (CalendarFacade.canOpenLeft() && !CalendarFacade.isLeftOpen()) {
							CalendarFacade.setLeftOpen(true);
							CalendarFacade.setRightOpen(false);
							selected = -1;
						} else if (CalendarFacade.isLeftOpen()) {
							CalendarFacade.setLeftOpen(false);
							CalendarFacade.setRightOpen(false);
							selected = 0;
						}
					}
				} else if (screenState == 0) {
					if (CalendarFacade.canOpenLeft()) {
						CalendarFacade.setLeftOpen(true);
						CalendarFacade.setRightOpen(false);
						selected = 0;
					}
				}
				break;

			default:
				break;
			}
		} else {
			// If calendar view is not valid
			if (keyCode == Canvas.KEY_NUM5) {
				// After the calendar runs past its range, navigation keys are ignored until 5 is
				// pressed.
				monthView.valid = true;
			}
		}

		// Handle screen states
		if (screenState == 0) {
			// Calendar view handling
			monthView.handleKey(keyCode);
		} else if (screenState == 2) {
			// About menu screen handling
			switch (keyCode) {
			case -7:
				if (menu.level == 2) {
					menu.level = 1;
				} else if (menu.level == 1) {
					menu.visible = true;
					// The back key from the top level of the about screen returns to the plain
					// calendar.
					screenState = 0;
				}
				break;

			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				if (!menu.visible) {
					menu.pressed = true;
					menu.level = 2;
				} else if (menu.visible) {
					menu.visible = false;
				}
				break;

			case -2:
				if (menu.level == 1) {
					menu.selected++;
					if (menu.selected > menu.menuItems.length - 1) {
						menu.selected = 0;
					}
				}
				break;

			case -1:
				if (menu.level == 1) {
					menu.selected--;
					if (menu.selected < 0) {
						menu.selected = menu.menuItems.length - 1;
					}
				}
				break;

			default:
				break;
			}
		} else if (screenState == 5) {
			// Exit scenario
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		}

		// Refresh the screen
		refreshScreen();
	}

	final void refreshScreen() {
		System.out.println("in -------------------my paint");
		repaint();
		// serviceRepaints blocks until paint has run, so the new state is shown before the key
		// handler returns.
		serviceRepaints();
	}

	/**
	 * The index follows the order of the labels built in loadImages: 0 and 1 switch images, 2 and
	 * 3 switch month, 4 starts the slide show, 5 is about, 6 hides the bar. Indices 7 and up
	 * depend on hasFreeAppsButton and hasBuyButton. The checks against selected are not
	 * exclusive, so the tail block always runs afterwards as well.
	 */
	private void handleAction(int selected) {
	    // Handle next image (month navigation)
	    if (screenState == 1 && selected == 0) {
	        try {
	            monthView.loadNeighborImages(1);
	            if (monthView.nextImage != null) {
	                monthView.nextImage = monthView.currentImage;
	            }
	            if (monthView.previousImage != null) {
	                monthView.currentImage = monthView.previousImage;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        monthView.monthIndex++;
	        if (monthView.monthIndex > 11) {
	            monthView.monthIndex = 0;
	        }
	    }
	    // Handle previous image (month navigation)
	    else if (screenState == 1 && selected == 1) {
	        try {
	            monthView.loadNeighborImages(-1);
	            if (monthView.previousImage != null) {
	                monthView.previousImage = monthView.currentImage;
	            }
	            if (monthView.nextImage != null) {
	                monthView.currentImage = monthView.nextImage;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        monthView.monthIndex--;
	        if (monthView.monthIndex < 0) {
	            monthView.monthIndex = 11;
	        }
	    }
	    // Handle next month
	    else if (screenState == 1 && selected == 2) {
	        // At December 2012 the month is not advanced and the view is marked invalid. The same
	        // month is then set up again.
	        if (month >= 11) {
	            if (calendar.get(Calendar.YEAR) == 2012) {
	                monthView.valid = false;
	            } else if (calendar.get(Calendar.YEAR) == 2010) {
	                month = 0;
	                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
	            } else if (calendar.get(Calendar.YEAR) == 2011) {
	                month = 0;
	                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
	            }
	        } else {
	            month++;
	        }

	        calendar.set(Calendar.MONTH, month);
	        calendar.set(Calendar.DAY_OF_MONTH, 1);
	        Date newDate = calendar.getTime();
	        monthView.setup(newDate, this.getWidth(), this.getHeight());
	        // setup is followed by the same menu shift the constructor applies, because the bar is
	        // still visible in state 1.
	        monthView.gridTop = monthView.gridTop - menuOffset;
	    }
	    // Handle previous month
	    else if (screenState == 1 && selected == 3) {
	        // At January 2010 the month stays at 0 and the view is marked invalid, mirroring the
	        // upper bound.
	        if (month <= 0) {
	            if (calendar.get(Calendar.YEAR) == 2011) {
	                month = 11;
	                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
	            } else if (calendar.get(Calendar.YEAR) == 2012) {
	                month = 11;
	                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
	            } else if (calendar.get(Calendar.YEAR) == 2010) {
	                monthView.valid = false;
	            }
	        } else {
	            month--;
	        }
	        calendar.set(Calendar.MONTH, month);
	        calendar.set(Calendar.DAY_OF_MONTH, 1);
	        Date prevDate = calendar.getTime();
	        monthView.setup(prevDate, this.getWidth(), this.getHeight());
	        monthView.gridTop = monthView.gridTop - menuOffset;
	    }
	    // Handle slide show
	    else if (screenState == 1 && selected == 4) {
	        // The slide show hides the bar, so the grid shift is undone here. An existing
	        // TimerScreen is reused rather than recreated.
	        monthView.gridTop = monthView.gridTop + menuOffset;
	        if (slideShow == null) {
	            slideShow = new TimerScreen(this, this.getWidth(), this.getHeight());
	        }
	        screenState = 3;
	    }
	    // Handle about screen
	    else if (screenState == 1 && selected == 5) {
	        midlet.showAbout();
	    }
	    // Handle back to calendar
	    else if (screenState == 1 && selected == 6) {
	        if (screenState == 1) {
	            screenState = 0;
	            monthView.gridTop = monthView.gridTop + menuOffset;
	        }
	    }

	    // Handle the last menu items depending on the available buttons
	    if (!hasFreeAppsButton) { // 8 items layout
	        if (!hasBuyButton) { // Standard menu
	            if (screenState == 1 && selected == 7) {
	                CalendarFacade.confirmExit();
	                return;
	            }
	        } else { // 9 items layout
	            if (screenState == 1 && selected == 7) {
	                midlet.showBuyOffer();
	                return;
	            } else if (screenState == 1 && selected == 8) {
	                CalendarFacade.confirmExit();
	                return;
	            }
	        }
	    } else { // 9 items layout with the Free Apps button
	        if (!hasBuyButton) {
	            if (screenState == 1 && selected == 7) {
	                CalendarFacade.openFreeApps();
	                return;
	            } else if (screenState == 1 && selected == 8) {
	                CalendarFacade.confirmExit();
	                return;
	            }
	        } else { // 10 items
	            if (screenState == 1 && selected == 7) {
	                CalendarFacade.openFreeApps();
	                return;
	            } else if (screenState == 1 && selected == 8) {
	                midlet.showBuyOffer();
	                return;
	            } else if (screenState == 1 && selected == 9) {
	                CalendarFacade.confirmExit();
	                return;
	            }
	        }
	    }
	}

	private TimerScreen slideShow;

	public static int scrollOffset = 0;

	private Font font;

	private static boolean firstPass = true;

	private int cellWidth;

	/**
	 * The timer is static, so one schedule is shared by all instances. It first fires after 500 ms
	 * and then every 1000 ms. hideNotify clears the timer so that the next showNotify starts it
	 * again.
	 */
	public final void startTimer() {
		if (timer == null) { // Check if timer is already running

			timer = new Timer();

			timer.schedule(new RefreshTask(this), 500, 1000); // 500 ms delay,
																// 1000 ms
																// interval

		}
	}

	/**
	 * Resamples by nearest neighbour and keeps per-pixel alpha. A null source returns a blank
	 * image of the target size, so callers always get a non-null image. When the size already
	 * matches, the same instance is returned rather than a copy.
	 */
	private static Image scaleImage(Image sourceImage, int targetWidth,
			int targetHeight) {
		// A missing image is replaced by a blank one of the desired size
		if (sourceImage == null) {
			return Image.createImage(targetWidth, targetHeight);
		}
		// Get the original dimensions
		int originalHeight = sourceImage.getHeight();
		int originalWidth = sourceImage.getWidth();

		// Check if scaling is needed (if the image is already the desired size,
		// no need to scale)
		if (originalHeight == targetHeight && originalWidth == targetWidth) {
			return sourceImage;
		}

		// Nearest-neighbour resampling of the pixel data
		int[] sp = new int[originalWidth * originalHeight];
		sourceImage.getRGB(sp, 0, originalWidth, 0, 0, originalWidth, originalHeight);
		int[] dp = new int[targetWidth * targetHeight];
		for (int y = 0; y < targetHeight; y++) {
			int p = y * targetWidth;
			// Picks the source row for destination row y. The scanline stride is the source width,
			// which matches how getRGB filled sp. Example: for a source 60 px high scaled to 30,
			// row y=7 reads source row 7*60/30 = 14.
			int q = (y * originalHeight / targetHeight) * originalWidth;
			for (int x = 0; x < targetWidth; x++) {
				// Picks the source column in the same way. Example: for a source 52 px wide scaled
				// to 26, x=5 reads column 10. Integer division keeps r below originalWidth, so the
				// index stays inside sp.
				int r = x * originalWidth / targetWidth;
				dp[p + x] = sp[q + r];
			}
		}

		// Passing true keeps the alpha channel, so transparent icon areas stay transparent on the
		// grey bar.
		return Image.createRGBImage(dp, targetWidth, targetHeight, true);
	}

	final void onTick() {
		this.frameCount++;
		// CalendarFacade.refresh runs on every twentieth call. With the 1000 ms schedule that is about
		// every 20 seconds.
		if (this.frameCount == 20) {
			CalendarFacade.refresh();
			this.frameCount = 0;
		}
		this.repaint();
	}

	private int frameCount;

	protected final void showNotify() {
		startTimer();
	}

	protected final void hideNotify() {
		if (CalendarCanvas.timer != null) {
			CalendarCanvas.timer.cancel();
			CalendarCanvas.timer = null;
		}
	}

	private static String[] portraitHints = { " The application does ",
			"not support Landscape mode.", "Please shift your device",
			" to portrait mode." };
}
