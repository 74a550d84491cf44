/*
 * Holds game-wide state in static fields on a single canvas. The constructor reads the display
 * size, the language and the graphics settings, then loads the background layers, clouds, sun,
 * effect sprites and small image sets into those fields. setStage then picks each stage's layer
 * images from those preloaded arrays and works out their vertical rows and the cloud and sun
 * positions, which updateClouds moves along using frameCounter. Input is shared through static key
 * arrays and press and drag coordinates, and dialogs go through mainDialog and activeDialog. The
 * constructor must run before setStage, because setStage indexes bgLayers, cloudImages and
 * sunImages, which only the constructor fills.
 */
package app.ui;

import game5.Flags;
import gfx.TextureData;

/**
 * The constructor stores the only instance in instance; nearly all state is static, so other code
 * reads it without holding a reference.
 */
public final class CommandDispatcher extends Canvas implements ui.Callback {
	public static int frameCounter;
	public static boolean resumed;
	public static int countdown;
	public static boolean redraw;
	public static boolean visible;
	private static long startTime;
	public static int frameDelay;
	private static long lastTime;
	public static long elapsed;
	public static boolean loadedAssets;
	public static long pauseTime;
	public static int screenWidth;
	public static TextureData overlayImage;
	public static int screenHeight;
	public static TextureData titleImage;
	public static int centerX;
	public static EffectState effectState;
	public static int centerY;
	public static EventListener handler;
	public static BaseScreen canvasState;
	public static com.badlogic.gdx.graphics.g2d.f_2[][] smallImagesA;
	public static Device device;
	public static com.badlogic.gdx.graphics.g2d.f_2[][] smallImagesB;
	public static Effects menuScreen;
	public static LanguageScreen input;
	public static KeyListener activeDialog;
	public static Dialog mainDialog;
	public static Bar bar;
	public static ToolBars toolBars;
	private static TextureData[] layers;
	private static int bgColor;
	public static int shakeTicks;
	private static int[] layerPeriods;
	private static boolean hasLayout;
	private static int skylineY;
	private static int layer0Y;
	private static int layer1Y;
	private static int layer2Y;
	private static int layer3Y;
	public static boolean lowGraphics;
	private static int layer0Row;
	public static boolean musicOn = true;
	private static int layer1Row;
	public static boolean effectsOn = true;
	private static TextureData bandImage;
	public static boolean shaking;
	private static TextureData bandImage2;
	public static boolean exiting;
	public static boolean isHd;
	public static int digitOffsetA;
	public static boolean tall;
	public static int digitOffsetB;
	public static boolean busy;
	private static int[] xPositions;
	public static boolean hasFocus;
	private static int[] yPositions;
	public static CommandDispatcher instance;
	private static int sunX;
	private static int sunY;
	public static boolean dragging;
	public static int selection;
	public static boolean pressed;
	private static int[] layerShifts;
	public static boolean dragging2;
	private static int[] effectX;
	public static int lastX;
	private static int[] effectY;
	public static int lastY;
	private static int[] effectFrames;
	public static int pressX;
	private static TextureData[] frameImages;
	public static int pressY;
	private static TextureData bgImageA;
	private static TextureData[][] sprites;
	/**
	 * Key state arrays have 14 slots; clearKeyDown and clearKeyPressed loop over exactly 14, so
	 * resizing these also means changing those loops.
	 */
	public static boolean keyDown[] = new boolean[14];
	private static boolean keyPressed[] = new boolean[14];
	public static boolean justPressed[] = new boolean[14];
	public static Button bannerImages[] = new Button[4];
	public static Menu menu = new Menu();
	private static int step = 0;
	/**
	 * Filled only on HD screens; the first image's width and height become digitOffsetA and
	 * digitOffsetB.
	 */
	public static TextureData[] dayImages = new TextureData[2];
	/**
	 * Stays -1 until setStage first runs; setStage uses it as an index into the Palette tables.
	 */
	public static int stage = -1;
	private static long lastActionTime = 0L;
	private static TextureData bgLayers[][] = new TextureData[4][];
	private static TextureData cloudImages[] = new TextureData[4];
	private static TextureData sunImages[] = new TextureData[2];

	/**
	 * Each id becomes a file name "/Small<id>.png". Rows 0 and 1 are identical, so those two rows
	 * load the same files. Row lengths of 8, 8, 10 and 8 set the inner lengths of smallImagesA and
	 * smallImagesB.
	 */
	public static int smallSizeIds2d[][] = {
			{ 15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207 },
			{ 15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207 },
			{ 15100, 15101, 15102, 15103, 15104, 15105, 15106, 15107, 15108, 15109 },
			{ 15300, 15301, 15302, 15303, 15304, 15305, 15306, 15307 }
	};
	private boolean alive;
	private ui.Painter painter = new ui.Painter();
	public int counter = 0;
	private int[] offsetX;
	private int[] offsetY;
	/**
	 * A value of -1 marks a slot as idle. These arrays are allocated only when lowGraphics is
	 * false.
	 */
	private int[] frameTimers;

	public CommandDispatcher() {

		// The display is activated and owned by this canvas before its size is read; a 240x320
		// screen gives centerX 120 and centerY 160.
		final Display d = Display.getInstance();
		d.setActive(true);
		d.owner = this;
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		if (Flags.hdEnabled)
			handler = new EventListener();
		loadedAssets = false;
		// On large screens the flags follow width: a width of 240 sets tall and busy, a width of
		// 320 or more sets tall and hasFocus, and a width below 240 sets only isHd.
		if (Display.instance.isLargeScreen()) {
			isHd = true;
			if (screenWidth >= 240)
				tall = true;
			if (screenWidth < 320)
				busy = true;
			if (screenWidth >= 320)
				hasFocus = true;

		}

		effectState = new EffectState();

		// A negative stored value falls back to language 0. The language must be set before
		// Strings.load runs.
		int lang = BlobStore.readFirstByte("indLanguage");
		if (lang < 0) {
			Strings.language = 0;
		} else {
			Strings.language = lang;
		}
		Strings.load();

		mainDialog = new Dialog();
		// Screens 160 or fewer pixels high shrink line and row heights before the TextLayout below
		// is constructed.
		if (screenHeight <= 160) {
			TextLayout.lineHeight = 15;
			BaseScreen.rowHeight = 17;
		}

		instance = this;
		System.gc();
		new TextLayout();

		{
			// The layer digit and the index are joined without a separator, so layer 1 index 12
			// loads "/bg/bg112.png". Layers 0 to 2 hold 17 images and layer 3 holds 15, and
			// Palette.layerIndices is read against these counts in setStage.
			bgLayers[0] = new TextureData[17];
			for (int i = 0; i < 17; i++) {
				bgLayers[0][i] = loadImage("/bg/bg0" + i + ".png");
			}

			bgLayers[1] = new TextureData[17];
			for (int i = 0; i < 17; i++) {
				bgLayers[1][i] = loadImage("/bg/bg1" + i + ".png");
			}

			bgLayers[2] = new TextureData[17];
			for (int i = 0; i < 17; i++) {
				bgLayers[2][i] = loadImage("/bg/bg2" + i + ".png");
			}

			bgLayers[3] = new TextureData[15];
			for (int i = 0; i < 15; i++) {
				bgLayers[3][i] = loadImage("/bg/bg3" + i + ".png");
			}

			for (int i = 0; i < 4; i++) {
				cloudImages[i] = loadImage("/bg/cl" + i + ".png");
			}
			sunImages[0] = loadImage("/bg/sun0.png");
			sunImages[1] = loadImage("/bg/sun1.png");
		}

		Config2.init();

		// lowGraphics is only assigned further down in this constructor, so this check sees
		// whatever value it held beforehand.
		if (!lowGraphics) {
			if (sprites == null) {
				sprites = new TextureData[2][5];
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 5; j++) {
						sprites[i][j] = loadImage("/e/d" + i + "" + j + ".png");
					}
				}
			}
			offsetX = new int[2];
			offsetY = new int[2];
			frameTimers = new int[2];
			// Both timers start idle.
			frameTimers[1] = -1;
			frameTimers[0] = -1;
			effectX = new int[2];
			effectY = new int[2];
			effectFrames = new int[] { -1, -1 };
		}

		try {

				// Each id loads one image, and two wrappers are built over its texture; the B set
				// also gets a call with 0.9f. An exception stops the remaining loads, leaves the
				// entries already filled and keeps the rest null.
				smallImagesA = new com.badlogic.gdx.graphics.g2d.f_2[smallSizeIds2d.length][];
				smallImagesB = new com.badlogic.gdx.graphics.g2d.f_2[smallSizeIds2d.length][];
				System.out.println(smallSizeIds2d.length);
				for (int j = 0; j < smallSizeIds2d.length; j++) {
					smallImagesA[j] = new com.badlogic.gdx.graphics.g2d.f_2[smallSizeIds2d[j].length];
					smallImagesB[j] = new com.badlogic.gdx.graphics.g2d.f_2[smallSizeIds2d[j].length];
					for (int i = 0; i < smallSizeIds2d[j].length; i++) {
						TextureData img = loadImage("/Small" + smallSizeIds2d[j][i] + ".png");
						smallImagesA[j][i] = new com.badlogic.gdx.graphics.g2d.f_2(img.getTexture());
						smallImagesB[j][i] = new com.badlogic.gdx.graphics.g2d.f_2(img.getTexture());
						smallImagesB[j][i].F(0.9f);
					}
				}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		loadFrames();
		bgImageA = loadImage("/u/f.png");

		// On HD the two day images are loaded, and low graphics is never read from storage;
		// otherwise a stored "lowGraphic" byte of 1 turns lowGraphics on.
		if (isHd) {

			for (int i = 0; i < 2; i++)
				dayImages[i] = loadImage("/hd/bd" + i + ".png");

			digitOffsetA = ui.Painter.getWidth(dayImages[0]);
			digitOffsetB = ui.Painter.getHeight(dayImages[0]);

			ui.Painter.getWidth(dayImages[1]);
			ui.Painter.getHeight(dayImages[1]);
		} else if (BlobStore.readFirstByte("lowGraphic") == 1) {
			lowGraphics = true;
		}

		Sprites.load();

		BaseScreen.loadResources();

		input = new LanguageScreen();

	}

	// Selects the background layers of a stage and lays out their rows, clouds and sun.
	public static void setStage(int value) {
		stage = value;

		// v0, v2 and v3 are vertical nudges used only by the stage 2 to 13 layout. v0 lowers
		// layer1Row, v2 lowers layer2Y and v3 lowers layer3Y. Stages not listed keep them at zero
		// and also keep the previous layerShifts.
		int v0 = 0, v2 = 0, v3 = 0;

		switch (value) {
		case 2:

			layerShifts = new int[]{1, 2, 3, 4};
			break;
		case 3:

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 4:
			v0 = 9;
			v2 = 6;
			v3 = 0;

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 5:

			layerShifts = new int[]{1, 1, 1, 1};

			break;
		case 6:

			v0 = 12;
			v2 = 0;
			v3 = 0;
			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 7:
			layerShifts = new int[]{1, 2, 3, 4};
			break;
		case 8:

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 9:

			v0 = 16;
			v2 = 10;
			v3 = 6;

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 10:

			layerShifts = new int[]{1, 1, 1, 1};

			break;
		case 11:

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 12:

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 13:

			v0 = 60;
			v2 = 0;
			v3 = 0;

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 14:

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 15:
			layerShifts = new int[]{1, 2, 3, 4};

			break;
		case 16:

			layerShifts = new int[]{1, 2, 3, 4};

			break;
		}
		bgColor = Palette.colors[stage];
		try {
			if (!lowGraphics) {
				layers = new TextureData[4];
				layerPeriods = new int[4];
				for (int i = 0; i < 4; i++) {
					try {
						// An index of -1 means the stage has no image for that layer. An
						// out-of-range index is caught and leaves the slot null, and a null slot
						// keeps period 0.
						if (Palette.layerIndices[stage][i] != -1) {
							try {
								layers[i] = bgLayers[i][Palette.layerIndices[stage][i]];
							} catch (Exception e) {

							}
						}
					} catch (Exception e) {
					}

					if (layers[i] != null) {
						layerPeriods[i] = ui.Painter.getWidth(layers[i]);
					}
				}

				// Per-stage overrides replace the palette's choice: stage 10 draws bgLayers[0][9]
				// in both middle slots, and stage 12 uses bgLayers[3][9] for the far layer.
				if (stage == 10) {

					layers[1] = layers[2] = bgLayers[0][9];
					layerPeriods[1] = ui.Painter.getWidth(layers[1]);
					layerPeriods[2] = ui.Painter.getWidth(layers[2]);
				}
				if (stage == 12) {
					layers[3] = bgLayers[3][9];
					layerPeriods[3] = ui.Painter.getWidth(layers[3]);

				}

				// Stages 14 to 16 measure rows from screenHeight rather than viewHeight. Non-HD
				// stage 14 lifts the rows by 45 and stage 16 by 40, while non-HD stage 15 keeps
				// its previous rows.
				if (stage == 14) {
					if (isHd)
						layer0Row = screenHeight - ui.Painter.getHeight(layers[0]);
					else
						layer0Row = screenHeight - ui.Painter.getHeight(layers[0]) - 45;
					layer1Row = layer0Row - ui.Painter.getHeight(layers[1]);
				}

				if (stage == 15) {
					if (isHd) {
						layer0Row = screenHeight - ui.Painter.getHeight(layers[0]);
						layer1Row = layer0Row - ui.Painter.getHeight(layers[1]) + 100;
					}
				}

				if (stage == 16) {
					if (isHd)
						layer0Row = screenHeight - ui.Painter.getHeight(layers[0]);
					else
						layer0Row = screenHeight - ui.Painter.getHeight(layers[0]) - 40;
					layer1Row = layer0Row - ui.Painter.getHeight(layers[1]) + 100;
				}
			}
			// bandImage is the cloud and bandImage2 is the sun. The later checks override this, so
			// stage 12 in mode 20 draws no clouds.
			if (stage >= 0 && stage <= 1) {
				bandImage = cloudImages[0];
				bandImage2 = sunImages[0];
			} else {
				bandImage = null;
				bandImage2 = null;
			}

			if (stage == 2) {
				bandImage = cloudImages[1];
				bandImage2 = sunImages[1];
			}

			if (stage == 7 || stage == 11 || stage == 12) {
				if (Config2.mode == 20)
					bandImage = null;
				else
					bandImage = cloudImages[0];
			}

			if (value == 13 || value == 15)
				bandImage = cloudImages[2];
		} catch (Exception e) {
		}

		hasLayout = false;

		if (!lowGraphics) {

			hasLayout = true;

			// With viewHeight 200 and layer heights 40, 30 and 50, skylineY is 200 - 120 + 11 =
			// 91. The layers then stack as layer0Y 160, layer1Y 130 and layer2Y 80.
			if (layers[0] != null)
				if (layers[1] != null)
					if (layers[2] != null) {
						skylineY = GameScreen2.viewHeight
								- (ui.Painter.getHeight(layers[0]) + ui.Painter.getHeight(layers[1])
										+ ui.Painter.getHeight(layers[2])) + 11;
					}
			if (layers[0] != null)
				layer0Y = GameScreen2.viewHeight - ui.Painter.getHeight(layers[0]);
			if (layers[1] != null)
				layer1Y = layer0Y - ui.Painter.getHeight(layers[1]);
			if (layers[2] != null)
				layer2Y = layer1Y - ui.Painter.getHeight(layers[2]);
			if (layers[3] != null)
				layer3Y = layer1Y - (ui.Painter.getHeight(layers[3])) - 10;

			// Stages 2 to 13 stack from layer0Row instead. With viewHeight 200, h0 40, h1 30 and
			// v0 9, layer0Row is 160 and layer1Row is 160 - (30 - 9) = 139. The skyline becomes
			// the far layer's top, except in stage 2, where it is screenHeight.
			if (stage >= 2 && stage <= 13) {
				layer1Row = layer0Row = GameScreen2.viewHeight - ui.Painter.getHeight(layers[0]);
				if (layers[1] != null) {
					layer1Row -= (ui.Painter.getHeight(layers[1])) - v0;
				}

				layer3Y = layer1Row;
				if (layers[3] != null) {

					layer3Y = layer1Row - ui.Painter.getHeight(layers[3]) + v3;
				}
				skylineY = layer3Y;

				if (layers[2] != null) {
					layer2Y = layer1Row - ui.Painter.getHeight(layers[2]) + v2;
				}
				if (stage == 2)
					skylineY = screenHeight;

			}
		}

		// The offset pushes the scene down until the reference row reaches two-thirds of the view.
		// With viewHeight 200 the target is 133: a layer1Row of 139 gives -6, clamped to 0, and a
		// layer1Y of 100 gives 33.
		int offset;
		if (stage >= 2 && stage <= 12) {
			final int offY = (GameScreen2.viewHeight * 2) / 3 - layer1Row;
			offset = offY >= 0 ? offY : 0;
		} else {
			final int offY = (GameScreen2.viewHeight * 2) / 3 - layer1Y;
			offset = offY >= 0 ? offY : 0;
		}

		if (Config2.mode == 48 || Config2.mode == 51) {
			layer0Row += offset;
		}

		if (stage >= 2 && stage <= 6) {
			layer1Row += offset;
		}

		skylineY += offset;
		layer3Y += offset;
		layer1Y += offset;
		layer2Y += offset;
		layer0Y += offset;

		// With viewWidth 240 and skylineY 90, the sun sits at (180, 30) and the two clouds at (80,
		// 37) and (160, 53).
		sunX = (GameScreen2.viewWidth * 3) / 4;

		sunY = skylineY / 3;

		xPositions = new int[2];
		yPositions = new int[2];

		xPositions[0] = GameScreen2.viewWidth / 3;
		yPositions[0] = skylineY / 2 - 8;

		xPositions[1] = (GameScreen2.viewWidth * 2) / 3;
		yPositions[1] = skylineY / 2 + 8;

		// Stage 2 uses five clouds and raises the sun to a fifth of the skyline.
		if (stage == 2) {
			sunY = skylineY / 5;
			xPositions = new int[5];
			yPositions = new int[5];
			xPositions[0] = GameScreen2.viewWidth / 3;
			yPositions[0] = skylineY / 3 - 35;

			xPositions[1] = (GameScreen2.viewWidth * 3) / 4;
			yPositions[1] = skylineY / 3 + 12;

			xPositions[2] = GameScreen2.viewWidth / 3 - 15;
			yPositions[2] = skylineY / 3 + 12;

			xPositions[3] = GameScreen2.viewWidth / 15;
			yPositions[3] = skylineY / 2 + 12;

			xPositions[4] = (GameScreen2.viewWidth * 2) / 3 + 25;
			yPositions[4] = skylineY / 3 + 12;

		}
		// These overrides run after the offset, so they are not shifted. Stage 8 fixes both rows
		// at groundY - 50, and stages 11 and 12 pin the far layer to the top.
		if (!lowGraphics) {
			if (stage == 8) {
				layer1Row = GameScreen2.groundY - 50;
				layer0Row = layer1Row;
			}
			if (stage == 10) {

				if (layers[3] != null)
					layer3Y = layer2Y - ui.Painter.getHeight(layers[3]);

			}

			if (stage == 11 || stage == 12) {
				layer3Y = 0;
			}
		}
	}

	public static boolean isPressedIn(final int x, final int y, final int w, final int h) {
		// The test includes both edges and matches only while a drag flag is set; with x 10 and w
		// 20, lastX values from 10 to 30 pass.
		return (dragging || dragging2) && lastX >= x && lastX <= x + w && lastY >= y && lastY <= y + h;
	}

	public static void initScreens() {

		screenWidth = Display.instance.getWidth();
		screenHeight = Display.instance.getHeight();

		centerX = screenWidth / 2;
		centerY = screenHeight / 2;

		if (Flags.hdEnabled)
			handler = new EventListener();

		menuScreen = new Effects();
		device = new Device();
		new ScreenLayout();

		bar = new Bar();
		toolBars = new ToolBars();
	}

	// Starts an effect animation at (x, y) in the first free slot.
	public static boolean addTouch(final int x, final int y) {
		if (lowGraphics)
			return false;
		// Slot 0 is used when idle, otherwise slot 1. When both are busy the call returns false,
		// and setting frame 0 starts the animation.
		final int idx = (effectFrames[0] == -1) ? 0 : 1;
		if (effectFrames[idx] != -1)
			return false;
		effectFrames[idx] = 0;
		effectX[idx] = x;
		effectY[idx] = y;
		return true;
	}

	public static boolean isInView(final int x, final int y) {
		// The vertical range reaches 30 pixels below the bottom of the view.
		return x >= GameScreen2.viewX && x <= GameScreen2.viewX + GameScreen2.viewWidth && y >= GameScreen2.viewY
				&& y <= GameScreen2.viewY + GameScreen2.viewHeight + 30;
	}

	public static void tickShake() {
		// With shakeTicks 3, the fourth call takes it to -1 and ends shaking.
		if (shaking && --shakeTicks < 0)
			shaking = false;
	}

	public static void updateClouds() {
		if (lowGraphics)
			return;

		if (bandImage == null)
			return;
		for (int k = 0; k < xPositions.length; k++) {
			// Cloud k moves 1 pixel every (k+2)*8 frames, so cloud 0 moves every 16 frames and
			// cloud 1 every 24. With a 60-pixel image and viewWidth 240, a cloud passing 270 wraps
			// to -30 and re-enters fully offscreen.
			if (frameCounter % ((k + 2) << 3) == 0) {
				if (++xPositions[k] > GameScreen2.viewWidth + (ui.Painter.getWidth(bandImage) >> 1))
					xPositions[k] = -(ui.Painter.getWidth(bandImage) >> 1);
			}

		}
	}

	public static void clearImages() {
		layers = null;
		bandImage = null;
		bandImage2 = null;
	}

	public static boolean canAct() {
		// Returns true once 800 ms have passed since lastActionTime; with its initial value of 0
		// this holds straight away.
		return System.currentTimeMillis() - lastActionTime >= 800L;
	}

	public static void clearKeyDown() {
		for (int i = 0; i < 14; ++i) {
			keyDown[i] = false;
		}
		// Also ends the second drag flag, so isPressedIn then matches only while dragging is set.
		dragging2 = false;
	}

	public static void clearKeyPressed() {
		for (int i = 0; i < 14; ++i) {
			justPressed[i] = false;
		}
	}

	public static void showMessage() {
		showAlert(Strings.message);
	}

	public static void showPopup() {
		// The timer is set before the message is shown, and the dialog is stored as activeDialog.
		mainDialog.timer = 500;
		mainDialog.showMessage(Strings.message, null, null, null);
		activeDialog = mainDialog;
		mainDialog.shifted = true;
	}
}
