package app.net;

import gfx.TextureData;
import ui.Listener;
import ui.Painter;

public final class GameScreen2 extends MenuScreen implements Listener {
	public static int frame;

	private static long timestamp;

	public static int screenHeight;

	public static int screenWidth;

	public static Device fontSmall;

	public static Effects fontLarge;

	public static LanguageScreen fxState;

	/** currently shown scene; the dialog while a message is open */
	public static InputHandler currentScene;

	public static Dialog dialog;

	public static Bar inputForm;

	public static ToolBars layerB;

	/** background layer images, drawn as repeating strips */
	private static TextureData[] stageSprites;

	/** background fill color */
	private static int backgroundColor;

	/** repeat width of each background layer */
	private static int[] itemIds;

	private static boolean animating;

	/** height of the filled top area of the background */
	private static int itemXa;

	private static int itemXb;

	private static int itemXc;

	private static int itemXd;

	private static int itemXe;

	private static int itemYa;

	private static int itemYb;

	private static TextureData sparkleImage;

	private static TextureData cachedImage;

	/** when set, the background flashes between white and black */
	public static boolean active3;

	public static boolean visible;

	public static boolean enabled;

	public static boolean optionFlag;

	public static boolean confirmed;

	public static int frameCount;

	private static int[] layoutX;

	private static int[] layoutY;

	private static int layoutW;

	private static int layoutH;

	public static boolean disabled;

	public static boolean busy;

	public static boolean dragging;

	public static boolean pending;

	public static int lastX;

	public static int lastY;

	public static int dragStartX;

	public static int dragStartY;

	/** scroll shift of each background layer */
	private static int[] itemTypes;

	private static int[] tileStepX;

	private static int[] tileStepY;

	private static int[] tileDirections;

	private static TextureData[] itemSprites;

	/** animation strip of 16x16 frames for the loading icon */
	private static TextureData cloudSprite;

	private static boolean[] flagsArray = new boolean[14];

	public static Button[] layers = new Button[4];

	public static int currentState = -1;

	public static GameScreen2 instance;

	private boolean active;

	private int[] layoutA;

	private int[] columnWidths;

	private int[] counters;

	/** loads the /e/w*.png images and resets the related tables */
	private static void loadTiles() {
		// When disabled, this returns before the tables are replaced, so they keep their previous
		// contents.
		if (disabled) {
			return;
		}

		itemSprites = new TextureData[3];
		for (int i = 0; i < itemSprites.length; i++) {
			// Loads w0.png to w2.png. An image that fails to load leaves a null entry.
			itemSprites[i] = loadImage("/e/w" + i + ".png");
		}

		tileStepX = new int[2];
		tileStepY = new int[2];
		tileDirections = new int[2];
		tileDirections[1] = -1;
		tileDirections[0] = -1;
	}

	/** checks whether the pointer is down inside the given rectangle */
	public static boolean isPointerInRect(int x, int y, int w, int h) {
		int mx = lastX;
		int my = lastY;
		// The edges are inclusive, so x 10 with w 20 matches mx from 10 to 30. A hit only counts
		// while busy or dragging is set.
		return (busy || dragging) && mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	/**
	 * Gets the singleton GameScreen2 instance, creating it if necessary.
	 * 
	 * @return the GameScreen2 singleton
	 */
	public static GameScreen2 getInstance() {
		if (instance == null) {
			instance = new GameScreen2();
		}
		return instance;
	}

	public static void clearMenus() {
		inputForm.panel.close(500);
		layerB.topPanel.close(500);
		layerB.bottomPanel.close(500);
		// inputForm and layerB must already be set. The current scene is cleared after the panels
		// are closed.
		currentScene = null;
	}

	/** draw animated loading icon */
	public static void drawIcon(int x, int y, Painter painter) {
		int i2 = frame % 3;
		// The frames are stacked vertically, 16 pixels apart. For example, frame 7 gives 7 % 3 =
		// 1, so the source y is 16.
		painter.drawRegion(cloudSprite, 0, i2 << 4, 16, 16, 0, x, y, 3);
	}

	/**
	 * Shows a message dialog with a single button.
	 * 
	 * @param message message to display
	 */
	public static void showMessage(String message) {
		dialog.show(message, null, new MenuItem(Strings.okLabel, instance, 8882, null), null);
		currentScene = dialog;
	}

	/**
	 * Shows a message dialog with a single button that sends the given callback id.
	 * 
	 * @param message message to display
	 * @param callbackId callback id
	 */
	public static void showMessageAt(String message, int callbackId) {
		dialog.show(message, null, new MenuItem(Strings.okLabel, instance, callbackId, screenHeight / 2 - 35, screenWidth - 50), null);
		currentScene = dialog;
	}

	/**
	 * Shows a message dialog with a confirm and a cancel button.
	 * 
	 * @param message message to display
	 * @param yesId callback id
	 * @param noId callback id
	 */
	public static void showTwoPartMessage(String message, int yesId, Object yesParam, int noId, Object noParam) {
		dialog.show(message, new MenuItem(Strings.yesLabel, instance, yesId, yesParam), new MenuItem("", instance, yesId, yesParam), new MenuItem(Strings.noLabel, instance, noId, noParam));
		currentScene = dialog;
	}

	/** show generic dialog with custom left/right menu items */
	public static void showDialog(String title, MenuItem yesItem, MenuItem noItem) {
		dialog.show(title, yesItem, null, noItem);
		currentScene = dialog;
	}

	/**
	 * draw the layered, scrolling background of the current state
	 */
	public static void paintBackground(Painter painter) {
		if (active3) {
			// The background is white on frames 8 and 9 of every 10 and black on the other eight.
			int c2 = frame % 10;
			if (c2 > 7) {
				painter.setColor(16777215);
			} else {
				painter.setColor(0);
			}
			painter.fillRect(0, 0, GameState2.viewWidth, GameState2.viewHeight);
			return;
		}
		// Layers are drawn only when animating, not disabled and loaded. Otherwise the whole view
		// is filled with backgroundColor.
		if (animating && !disabled && stageSprites != null) {
			painter.setColor(backgroundColor);
			painter.fillRect(0, 0, GameState2.viewWidth, itemXa);

			// States 0 and 1 use fixed shifts and widths. States 2 to 16 read them from itemTypes
			// and itemIds. Later draws land on top, and stageSprites needs at least four entries.
			if (currentState >= 0 && currentState <= 1) {
				if (stageSprites[0] != null) {
					// Layer 0 scrolls at half speed (scrollX >> 1) and repeats every 24 pixels.
					// The modulo makes the first copy start at or left of x = 0, so the strip
					// covers the left edge. For example, scrollX 100 gives 50 % 24 = 2, so copies
					// are drawn at -2, 22, 46 and so on.
					for (int i2 = -((GameState2.scrollX >> 1) % 24); i2 < GameState2.viewWidth; i2 += 24) {
						painter.drawImage(stageSprites[0], i2, itemXb, 0);
					}
				}
				if (stageSprites[1] != null) {
					for (int i2 = -((GameState2.scrollX >> 2) % 24); i2 < GameState2.viewWidth; i2 += 24) {
						painter.drawImage(stageSprites[1], i2, itemXc, 0);
					}
				}
				if (stageSprites[3] != null) {
					for (int i2 = -((GameState2.scrollX >> 4) % 64); i2 < GameState2.viewWidth; i2 += 64) {
						painter.drawImage(stageSprites[3], i2, itemXe, 0);
					}
				}
				if (cachedImage != null) {
					painter.drawImage(cachedImage, layoutW, layoutH, 3);
				}
				if (sparkleImage != null) {
					// Only the first two positions are drawn here, so layoutX and layoutY need at
					// least two entries.
					for (int i2 = 0; i2 < 2; i2++) {
						painter.drawImage(sparkleImage, layoutX[i2], layoutY[i2], 3);
					}
				}
				if (stageSprites[2] != null) {
					for (int i2 = -((GameState2.scrollX >> 3) % 192); i2 < GameState2.viewWidth; i2 += 192) {
						painter.drawImage(stageSprites[2], i2, itemXd, 0);
					}
				}
			} else if (currentState >= 2 && currentState <= 6) {
				if (cachedImage != null) {
					painter.drawImage(cachedImage, layoutW, layoutH, 3);
				}
				if (sparkleImage != null) {
					// This draws every layoutX position, so layoutY must be at least as long as
					// layoutX.
					for (int i2 = 0; i2 < layoutX.length; i2++) {
						painter.drawImage(sparkleImage, layoutX[i2], layoutY[i2], 3);
					}
				}
				// State 2 shows only the image and sparkles, with no scrolling strips.
				if (currentState != 2) {
					if (stageSprites[3] != null) {
						// Each itemIds entry must be positive. Zero makes the % throw
						// ArithmeticException, and a negative step would never reach viewWidth.
						// The same rule applies to every table-driven strip below.
						for (int i2 = -((GameState2.scrollX >> itemTypes[3]) % itemIds[3]); i2 < GameState2.viewWidth; i2 += itemIds[3]) {
							painter.drawImage(stageSprites[3], i2, itemXe, 0);
						}
					}
					if (stageSprites[2] != null) {
						for (int i2 = -((GameState2.scrollX >> itemTypes[2]) % itemIds[2]); i2 < GameState2.viewWidth; i2 += itemIds[2]) {
							painter.drawImage(stageSprites[2], i2, itemXd, 0);
						}
					}
					if (stageSprites[1] != null) {
						for (int i2 = -((GameState2.scrollX >> itemTypes[1]) % itemIds[1]); i2 < GameState2.viewWidth; i2 += itemIds[1]) {
							painter.drawImage(stageSprites[1], i2, itemYb, 0);
						}
					}
					if (stageSprites[0] != null) {
						for (int i2 = -((GameState2.scrollX >> itemTypes[0]) % itemIds[0]); i2 < GameState2.viewWidth; i2 += itemIds[0]) {
							painter.drawImage(stageSprites[0], i2, itemYa, 0);
						}
					}
				}
			} else if (currentState >= 7 && currentState <= 16) {
				painter.setColor(backgroundColor);
				painter.fillRect(0, 0, GameState2.viewWidth, GameState2.viewHeight);
				if (currentState != 8 && stageSprites[3] != null) {
					for (int i2 = -((GameState2.scrollX >> itemTypes[3]) % itemIds[3]); i2 < GameState2.viewWidth; i2 += itemIds[3]) {
						if (currentState == 11 || currentState == 12) {
							// In states 11 and 12, layer 3 sits on the bottom edge of the view
							// instead of at itemXe.
							painter.drawImage(stageSprites[3], i2, GameState2.viewHeight - Painter.imageHeight(stageSprites[3]), 0);
						} else {
							painter.drawImage(stageSprites[3], i2, itemXe, 0);
						}
					}
				}
				if (currentState != 8 && currentState != 11 && currentState != 12 && stageSprites[2] != null) {
					if (Config2.sceneType == 45) {
						painter.drawImage(stageSprites[2], GameState2.viewWidth, itemXd, 0);
					} else {
						for (int i2 = -((GameState2.scrollX >> itemTypes[2]) % itemIds[2]); i2 < GameState2.viewWidth; i2 += itemIds[2]) {
							if (currentState == 14) {
								painter.drawImage(stageSprites[2], i2, itemXd + 12, 0);
							} else {
								painter.drawImage(stageSprites[2], i2, itemXd, 0);
							}
						}
					}
				}
				if (currentState != 11 && currentState != 12 && stageSprites[1] != null && Config2.sceneType != 52) {
					for (int i2 = -((GameState2.scrollX >> itemTypes[1]) % itemIds[1]); i2 < GameState2.viewWidth; i2 += itemIds[1]) {
						painter.drawImage(stageSprites[1], i2, itemYb, 0);
					}
				}
				// This dark band is filled before layer 0, so layer 0 is drawn over its top.
				if (Config2.sceneType == 45 || Config2.sceneType == 55) {
					painter.setColor(1114112);
					painter.fillRect(0, itemYa + 20, GameState2.viewWidth, GameState2.viewHeight);
				}
				if (stageSprites[0] != null) {
					for (int i2 = -((GameState2.scrollX >> itemTypes[0]) % itemIds[0]); i2 < GameState2.viewWidth; i2 += itemIds[0]) {
						painter.drawImage(stageSprites[0], i2, itemYa, 0);
					}
				}

				if (sparkleImage != null) {
					if (currentState == 13 || currentState == 15) {
						for (int i2 = 0; i2 < 2; i2++) {
							// States 13 and 15 draw the sparkles 130 pixels higher.
							painter.drawImage(sparkleImage, layoutX[i2], layoutY[i2] - 130, 3);
						}
					} else {
						for (int i2 = 0; i2 < 2; i2++) {
							painter.drawImage(sparkleImage, layoutX[i2], layoutY[i2], 3);
						}
					}
				}
			}
		} else {
			painter.setColor(backgroundColor);
			painter.fillRect(0, 0, GameState2.viewWidth, GameState2.viewHeight);
		}
	}

	/** same as isPointerInRect but with the scene scroll offsets */
	public static boolean isPointerInRectOffset(int x, int y, int w, int h) {
		// Adding the scroll converts the screen pointer into scene coordinates before it is
		// compared.
		int mx = lastX + GameState2.scrollX;
		int my = GameState2.scrollY + lastY;
		return (busy || dragging) && mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	/** same as isPointerInRect but with the offsets of the given scroll bar */
	public static boolean isPointerInRectForCell(int x, int y, int w, int h, ScrollPhysics bar) {
		int mx = lastX + bar.offsetX;
		int my = bar.offsetY + lastY;
		return (busy || dragging) && mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	public static GameScreen2 getInstanceAlt() {
		if (instance == null) {
			instance = new GameScreen2();
		}
		return instance;
	}

	/**
	 * Shows a blocking message dialog with a single button.
	 * 
	 * @param message message to display
	 */
	public static void showErrorMessage(String message) {
		// This uses the same callback id as showMessage and differs only in its label and the
		// blocking flag.
		dialog.show(message, null, new MenuItem(Strings.closeLabel, instance, 8882, null), null);
		currentScene = dialog;
		// The flag is set after show, on the dialog that was just shown.
		dialog.blocking = true;
	}

	/**
	 * Helper: Check if pointer is inside a rectangular region.
	 * 
	 * @param x, y Top-left corner
	 * @param width, h Rectangle dimensions
	 */
	public static boolean isPointerInside(int x, int y, int width, int h) {
		if (busy || dragging) {
			return lastX >= x && lastX <= x + width && lastY >= y && lastY <= y + h;
		}
		return false;
	}

	/**
	 * Loads a texture from a resource path. Prepends "/x" and the resource directory to the path.
	 * 
	 * @param assetPath asset path
	 * @return the texture, or null if it cannot be loaded
	 */
	public static TextureData loadImage(String assetPath) {
		assetPath = "/x" + Painter.resourceDir + assetPath;
		try {
			// Any load failure yields null, so every caller must null-check the result, as
			// paintBackground does.
			return TextureData.fromAsset(assetPath);
		} catch (Exception e) {
			return null;
		}
	}

	public static void startMusic() {
		MusicPlayer.getInstance().play(Colors2.songId, Colors2.songMode);
	}

	public final void reset() {
		this.active = false;
		fontSmall.reset();
		// All cleanup steps share one try. The first step that throws skips every later one,
		// including the list clears. active and fontSmall are reset before the try, so a failure
		// there is not swallowed.
		try {
			GameState3.reset();
			GameState2.clearScene();
			GameState2.resetScene();
			clearMenus();
			Overlay.reset();
			GameState2.setLoading(true);
			GameState2.scrollX = 100;
			setTickRate(Config2.tickRate);
			GameState2.objectList.removeAllElements();
			GameState2.effectList.removeAllElements();
			GameState2.itemList.removeAllElements();
			GameState2.eventList.removeAllElements();
			GameState3.selection = null;
		} catch (Exception e) {
			// silently ignore cleanup failures
		}
	}

	/** advances the running counters; a counter stops (-1) after five steps */
	public final void updateAnimation() {
		if (!disabled) {
			for (int i2 = 0; i2 < 2; i2++) {
				if (this.counters[i2] != -1) {
					// The step that reaches 5 still moves layoutA and columnWidths, and only then
					// stops the counter. The counters, layoutA and columnWidths arrays each need
					// at least two entries.
					if (++this.counters[i2] >= 5) {
						this.counters[i2] = -1;
					}
					if (i2 == 0) {
						// Entry 0 moves down and entry 1 moves up. Both entries shrink
						// columnWidths by one per step.
						this.layoutA[i2]--;
					} else {
						this.layoutA[i2]++;
					}
					this.columnWidths[i2]--;
				}
			}
		}
	}

	public final void hideScreen() {
		visible = false;
		this.active = true;
	}

}
