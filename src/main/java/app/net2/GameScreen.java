/*
 * Holds the main game screen's shared state as static fields: input flags, screen size classes,
 * preloaded images and the vertical placement of up to four background layers. The constructor
 * registers the instance with the scaled canvas and sorts the screen into size classes. It then
 * reads the language preference and loads the background, cloud, sun and small sprite images up
 * front. setStage needs those arrays filled, so it must run after construction; it picks a map's
 * layers by index and computes the Y positions used for drawing. The remaining static helpers do
 * touch hit tests, tick the shake countdown, move clouds and reset the input arrays.
 */
package app.net2;

import game5.Platform;
import gfx.TextureData;
import ui.Renderable;

public final class GameScreen extends GameScreen2 implements Renderable {

	public static boolean			active					= true, enabled = true;

	/**
	 * One image row per background layer index 0 to 3, filled by the constructor (rows 0 to 2 hold
	 * 17 frames, row 3 holds 15); setStage takes layer i from row i at
	 * Flags2.spriteIndices[phase][i].
	 */
	private static TextureData[][]	backgroundFrames			= new TextureData[4][];

	/**
	 * Cloud column positions, rebuilt by setStage (two entries, or five for map 2) and advanced by
	 * updateClouds.
	 */
	private static int[]			columnXs;
	private static int[]			columnYs;

	private static boolean[]		buttonReleased			= new boolean[14];
	public static boolean[]			buttonPressedArray		= new boolean[14];

    public static boolean buttonEnabled;
    /**
     * clearReleasedKeys resets this array, while clearPressedKeys resets buttonPressedArray.
     */
    public static boolean[]			buttonPressed		= new boolean[14];

	/**
	 * isTouchInRect tests these as the current touch X and Y.
	 */
	public static int				lastWidth, lastHeight;

	public static Cell2[]			buttons					= new Cell2[4];

	public static Dialog               input = new Dialog();

	public static TextureData[]			heroImages				= new TextureData[2];

	public static TextureData		auxImage, extraImage;

	public static int				dataId;
	public static int				counter, hdHeight;

	public static boolean			isHighRes, isLargeScreen, isMediumScreen, busy2;

	private static int[]			layerWidths;

	private static TextureData[]	layers;
	private static TextureData[][]	cells;



	private static TextureData[]	frames;

	/**
	 * Every field here is set in setStage from a screen height minus layer heights, so each holds
	 * a Y coordinate measured from the top, whatever its name says.
	 */
	private static int				fifthSlotX, fourthSlotX, centerSlotX, firstSlotX,
			groundY, layer0Y, layer1Y;

	/**
	 * Stays -1 until setStage runs; it then indexes Flags2.colorIds and Flags2.spriteIndices.
	 */
	public static int phase = -1;

	private static TextureData cursorImage;
	private static TextureData				activeCloudImage, activeSunImage;
	private static TextureData[]	cloudFrames = new TextureData[4], sunFrames = new TextureData[2];

	/**
	 * setStage sets this to true whenever disabled is false.
	 */
	private static boolean			hasLayers		= false;

	/**
	 * Set per map in setStage; the default case leaves the previous array in place.
	 */
	private static int[]			layerSpeeds;
	private static int				clearColor;
	
	private static int cloudX, cloudY;
	
	public static boolean			disabled;
	public static boolean			isTutorial;

	public static int				counter2;

	public static StateManager		stateManager;

	public static boolean			busy;

	public static boolean			isShaking;
	
	/**
	 * Each number names an image "/Small" + id + ".png" that the constructor loads into
	 * smallSprites and smallSpritesDimmed at the same row and column; the row count also sets the
	 * outer length of both arrays.
	 */
	public static int[][]			stageRowIds = {
			{ 15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207 }, // 0
			{ 15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207 }, // 1
			{ 15100, 15101, 15102, 15103, 15104, 15105, 15106, 15107, 15108, 15109 }, // 2
			{ 15300, 15301, 15302, 15303, 15304, 15305, 15306, 15307 }	// 3
	};

	public static LanguageScreen	entities;

	// Popup Stuff
	public static MessageDialog		messageDialog;
	public static BaseScreen		activeDialog;

	/**
	 * isCooldownOver measures from lastTickMillis; starting at 0, the first check passes.
	 */
	private static long				lastTickMillis	= 0, lastPulseShortTime, lastPulseLongTime;

	public static int				frameCounter;
	public static int				buffer, centerX, halfHeight, screenHeight, screenWidth,
			anchorX, anchorY;
	public static boolean			isPaused;

	public int						repeatCount		= 0;

	public static int				countdown;
	private static int				frameIndex		= 0;
	/**
	 * addTouch uses entries 0 and 1, with -1 in frameIndex2 marking a free slot.
	 */
	private static int[]			frameIndex2, frameX, frameY;

	public static long				lastIdleCheckTime;

	public static long				bestScore = 0;

	private ui.Painter		painter = new ui.Painter();

	private boolean					dirty;
	/**
	 * These three arrays are created by the constructor only when disabled is false; both colors
	 * start at -1.
	 */
	private int[]					slotStateFlags;

	private int[]					slotIds;

	private int[]					colors;

	public static boolean 			dirty2;

	public static MenuBar			currentScreen;
	public static TopBar			inputForm;
	public static OverlayView		hud;

	public static Config			menu;

	public static boolean isTouchActive, isTouchReleased, isTouchDragging;

    /**
     * Both arrays are built from the same loaded texture, with F(0.9f) applied to the second copy
     * only.
     */
    public static com.badlogic.gdx.graphics.g2d.f_2[][] smallSprites;
    public static com.badlogic.gdx.graphics.g2d.f_2[][] smallSpritesDimmed;

	public static MessageDialog2 bottomBar;

	public static EventListener _this;

    public static GameScreen instance;

    public GameScreen() {
        ScaledCanvas canvas = ScaledCanvas.getInstance();
        canvas.setEnabled(true);
        canvas.target = this;

        // centerX and halfHeight use integer division, so a 175-pixel width gives centerX 87.
        screenWidth = canvas.getScaledWidth();
        screenHeight = canvas.getScaledHeight();
        centerX = screenWidth / 2;
        halfHeight = screenHeight / 2;

        if (Platform.isTaskEnabled)
            _this = new EventListener();

        isTutorial = false;

        // The size flags are only ever set to true here. A 240-wide screen is medium and also sets
        // busy2, since it is below 320; 320 or wider is large and leaves busy2 unset.
        if (ScaledCanvas.instance.isReady()) {
            isHighRes = true;

            if (screenWidth >= 240)
                isMediumScreen = true;

            if (screenWidth < 320)
                busy2 = true;

            if (screenWidth >= 320)
                isLargeScreen = true;

        }


        // Initialise Language and screen state manager
        stateManager = new StateManager();
        // A negative stored index falls back to language 0 before Config2.init runs.
        int data = Prefs.getInt("indLanguage");
        if (data < 0)
            Config2.languageIndex = 0;
        else
            Config2.languageIndex = data;

        Config2.init();
        messageDialog = new MessageDialog();

        // Screens 160 pixels tall or shorter get a thinner band and menu bar.
        if (screenHeight <= 160) {
            PanelPainter.bandHeight = 15;
            MenuBar.height = 17;
        }

        instance = this;

        System.gc();

        new PanelPainter();

        // Load stage background layers
        backgroundFrames[0] = new TextureData[17];
        for (int i = 0; i < 17; i++)
            backgroundFrames[0][i] = loadImage("/bg/bg0" + i + ".png");

        backgroundFrames[1] = new TextureData[17];
        for (int i = 0; i < 17; i++)
            backgroundFrames[1][i] = loadImage("/bg/bg1" + i + ".png");

        backgroundFrames[2]= new TextureData[17];
        for (int i = 0; i < 17; i++)
            backgroundFrames[2][i] = loadImage("/bg/bg2" + i + ".png");

        backgroundFrames[3]= new TextureData[15];
        for (int i = 0; i < 15; i++)
            backgroundFrames[3][i] = loadImage("/bg/bg3" + i + ".png");

        for (int i = 0; i < 4; i++)
            cloudFrames[i] = loadImage("/bg/cl" + i + ".png");

        sunFrames[0] = loadImage("/bg/sun0.png");
        sunFrames[1] = loadImage("/bg/sun1.png");

        AppConfig.load();
        // disabled is read here, before the lowGraphic check further down in this constructor can
        // set it.
        if (!disabled) {
            // cells is static, so the null check loads these ten images only on the first
            // construction.
            if (cells == null) {
                cells = new TextureData[2][5];
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 5; j++)
                        cells[i][j] = loadImage("/e/d" + i + j + ".png");
                }
            }

            slotIds = new int[2];
            slotStateFlags = new int[2];
            colors = new int[2];
            colors[1] = -1;
            colors[0] = -1;
        }

        // A failed load is printed and ends the loop, leaving the remaining sprite entries null.
        try {

            smallSprites = new com.badlogic.gdx.graphics.g2d.f_2[stageRowIds.length][];
            smallSpritesDimmed = new com.badlogic.gdx.graphics.g2d.f_2[stageRowIds.length][];

            System.out.println(stageRowIds.length);

            for (int i = 0; i < stageRowIds.length; i++) {
                smallSprites[i] = new com.badlogic.gdx.graphics.g2d.f_2[stageRowIds[i].length];
                smallSpritesDimmed[i] = new com.badlogic.gdx.graphics.g2d.f_2[stageRowIds[i].length];

                for (int  j = 0; j < stageRowIds[i].length; j++) {

                    TextureData smallBmp = loadImage("/Small" + stageRowIds[i][j] + ".png");
                    smallSprites[i][j] = new com.badlogic.gdx.graphics.g2d.f_2(smallBmp.getTexture());
                    smallSpritesDimmed[i][j] = new com.badlogic.gdx.graphics.g2d.f_2(smallBmp.getTexture());
                    smallSpritesDimmed[i][j].F(0.9f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        loadFrames();

        cursorImage = loadImage("/u/f.png");

        // counter and hdHeight take the first hd image's size. On low-res screens, lowGraphic set
        // to 1 sets disabled, which turns off layer and cloud work elsewhere.
        if (isHighRes) {
            for (int i = 0; i < 2; i++)
                heroImages[i] = loadImage("/hd/bd" + i + ".png");

            counter = ui.Painter.widthOf(heroImages[0]);
            hdHeight = ui.Painter.heightOf(heroImages[0]);

            ui.Painter.widthOf(heroImages[1]);
            ui.Painter.heightOf(heroImages[1]);
        } else if (Prefs.getInt("lowGraphic") == 1)
            disabled = true;

        GamePainter.load();

        MenuBar.updateHeight();
        entities = new LanguageScreen();
    }


    /**
	 * Sets up map layout and details based on current map
	 *
	 *  @param newMapID ID of map to set
	 */
	public static void setStage(int newMapID) {

		// Per-map offsets added back after layers are stacked: layer1YDownBuffer lowers layer 1's
		// top (centerSlotX), layerShiftYDownBuffer lowers layer 3's (fifthSlotX), and
		// layerShiftXDownBuffer is added to layer 2's top (fourthSlotX).
		int layerShiftXDownBuffer, layerShiftYDownBuffer, layer1YDownBuffer;
        phase = newMapID;

        // Maps 5 and 10 scroll all four layers at speed 1, and the other listed maps use 1 to 4;
        // the default case covers maps 0, 1 and any above 16.
        switch (newMapID) {
			case 2:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 3:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 4:
				layerShiftXDownBuffer = 6;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 9;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 5:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 1, 1, 1 };
				break;

			case 6:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 12;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;
			
			case 7:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 8:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 9:
				layerShiftXDownBuffer = 10;
				layerShiftYDownBuffer = 6;
				layer1YDownBuffer = 16;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 10:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 1, 1, 1 };
				break;

			case 11:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 12:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 13:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 60;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 14:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;

			case 15:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;
				
			case 16:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;

				layerSpeeds = new int[] { 1, 2, 3, 4 };
				break;   
				
			default:
				layerShiftXDownBuffer = 0;
				layerShiftYDownBuffer = 0;
				layer1YDownBuffer = 0;
				break;

		}

		// phase indexes Flags2.colorIds here, outside the try, so a map id outside that array
		// throws before any layer is picked.
		clearColor = Flags2.colorIds[phase];

		// A failure while loading the layers also skips the cloud setup
		try {
			if (!disabled) {
				layers = new TextureData[4];
				layerWidths = new int[4];
				for (int i = 0; i < 4; i++) {
					try {
						// An out-of-range frame index is swallowed, leaving layers[i] null and its
						// width 0.
						layers[i] = backgroundFrames[i][Flags2.spriteIndices[phase][i]];
					}
					catch (Exception e) {
					}
					if (layers[i] != null) {
						layerWidths[i] = ui.Painter.widthOf(layers[i]);
					}

				}
				// Map 10 replaces layers 1 and 2 with frame 9 of row 0; map 12 replaces layer 3
				// with frame 9 of row 3.
				if (phase == 10) {
					layers[1] = layers[2] = backgroundFrames[0][9];
					layerWidths[1] = ui.Painter.widthOf(layers[1]);
					layerWidths[2] = ui.Painter.widthOf(layers[2]);

				}
				if (phase == 12) {
					layers[3] = backgroundFrames[3][9];
					layerWidths[3] = ui.Painter.widthOf(layers[3]);

				}

				// Maps 14 to 16 fall outside the 2 to 13 restacking below, so these values last.
				// With screen height 320 and layer heights 100 and 80, hi-res map 14 gives groundY
				// 220 and centerSlotX 140; map 16 adds 100 to give 240. Map 15 on low-res keeps
				// its previous values.
				if (phase == 14) {
					if (isHighRes) {

						groundY = screenHeight
								- ui.Painter.heightOf(layers[0]);
						centerSlotX = groundY
								- ui.Painter.heightOf(layers[1]);

					} else {

						groundY = screenHeight
								- ui.Painter.heightOf(layers[0]) - 45;
						centerSlotX = groundY
								- ui.Painter.heightOf(layers[1]);

					}
				}

				if (phase == 15 && isHighRes) {

					groundY = screenHeight
							- ui.Painter.heightOf(layers[0]);
					centerSlotX = groundY
							- ui.Painter.heightOf(layers[1]) + 100;

				}

				if (phase == 16) {

					if (isHighRes) {

						groundY = screenHeight
								- ui.Painter.heightOf(layers[0]);
						centerSlotX = groundY
								- ui.Painter.heightOf(layers[1]) + 100;

					} else {
						groundY = screenHeight
								- ui.Painter.heightOf(layers[0]) - 40;
						centerSlotX = groundY
								- ui.Painter.heightOf(layers[1]) + 100;
					}

				}

			}
			// Maps 0 and 1 get cloud 0 and sun 0, map 2 gets cloud 1 and sun 1, and other maps
			// clear both. Maps 7, 11 and 12 then get cloud 0 unless stageCode is 20, and maps 13
			// and 15 get cloud 2 with no sun.
			try {
				if (phase >= 0
						&& phase <= 1) {
					activeCloudImage = cloudFrames[0];
					activeSunImage = sunFrames[0];
				}
				else {
					activeCloudImage = null;
					activeSunImage = null;
				}
				if (phase == 2) {
					activeCloudImage = cloudFrames[1];
					activeSunImage = sunFrames[1];
				}

				if (phase == 7 || phase == 11
						|| phase == 12) {
					if (AppConfig.stageCode == 20) {
						activeCloudImage = null;
					}
					else {
						activeCloudImage = cloudFrames[0];
					}

				}

				if (newMapID == 13 || newMapID == 15)
					activeCloudImage = cloudFrames[2];
			}
			catch (Exception e) {
			}
		}
		catch (Exception e) {
		}

		hasLayers = false;
		if (!disabled) {
			hasLayers = true;

			// firstSlotX is the top of layers 0 to 2 stacked from the bottom, plus 11.
			if (layers[0] != null && layers[1] != null
					&& layers[2] != null) {
				firstSlotX = Viewport.screenHeight
						- (ui.Painter.heightOf(layers[0])
								+ ui.Painter.heightOf(layers[1]) + ui.Painter.heightOf(layers[2])) + 11;
			}

			if (layers[0] != null) {
				layer0Y = Viewport.screenHeight
						- ui.Painter.heightOf(layers[0]);
			}
			if (layers[1] != null) {
				layer1Y = layer0Y - ui.Painter.heightOf(layers[1]);
			}
			if (layers[2] != null) {
				fourthSlotX = layer1Y
						- ui.Painter.heightOf(layers[2]);
			}
			if (layers[3] != null) {
				fifthSlotX = layer1Y
						- ui.Painter.heightOf(layers[3]) - 10;
			}

			// Maps 2 to 13 restack with the offsets. For height 320, layer heights 100, 80, 60 and
			// 50, map 9 gives groundY 220, centerSlotX 140+16=156, fifthSlotX and firstSlotX
			// 156-50+6=112, and fourthSlotX 156-60+10=106.
			if (newMapID >= 2 && newMapID <= 13) {
				int layerY = Viewport.screenHeight - ui.Painter.heightOf(layers[0]); // layer 0
				groundY = layerY;
				if (layers[1] != null) {
					layerY -= ui.Painter.heightOf(layers[1]);
					layerY += layer1YDownBuffer;
				}
				centerSlotX = layerY; // layer 1

				if (layers[3] != null) {
					layerY -= ui.Painter.heightOf(layers[3]);
					layerY += layerShiftYDownBuffer;
				}
				fifthSlotX = layerY; // layer 3
				firstSlotX = layerY;
				if (layers[2] != null) {
					fourthSlotX = centerSlotX - ui.Painter.heightOf(layers[2]); // layer 2
					fourthSlotX += layerShiftXDownBuffer;
				}

				// This uses the class field screenHeight, not Viewport.screenHeight.
				if (phase == 2)
					firstSlotX = screenHeight;
			}

		}

		// uni2 is how far layer 1's top (centerSlotX for maps 2 to 12, layer1Y otherwise) sits
		// above two thirds of the viewport, floored at 0. Height 320 gives unit 213; with
		// centerSlotX 156 this gives uni2 57, and maps 2 to 6 then move centerSlotX down to 213.
		int unit = Viewport.screenHeight * 2 / 3;
		int uni2 = 0;
		if (newMapID >= 2 && newMapID <= 12)
			uni2 = unit - centerSlotX;
		else
			uni2 = unit - layer1Y;

		if (uni2 < 0)
			uni2 = 0;

		// groundY is shifted only for these two stage codes.
		if (AppConfig.stageCode == 48 || AppConfig.stageCode == 51) {
			groundY += uni2;
		}

		if (newMapID >= 2 && newMapID <= 6) {
			centerSlotX += uni2;
		}

		firstSlotX += uni2;
		layer0Y += uni2;
		layer1Y += uni2;
		fourthSlotX += uni2;
		fifthSlotX += uni2;

		// This local shadows the static screenWidth, so cloud positions follow the Viewport width.
		int screenWidth = Viewport.screenWidth;
		// With width 240 and firstSlotX 169, the two columns sit at X 80 and 160, and at Y 76 and
		// 92, eight pixels either side of 84.
		cloudX = screenWidth * 3 / 4;
		cloudY = firstSlotX / 3;
		columnXs = new int[2];
		columnYs = new int[2];
		columnXs[0] = screenWidth / 3;
		columnYs[0] = firstSlotX / 2 - 8;
		columnXs[1] = screenWidth * 2 / 3;
		columnYs[1] = firstSlotX / 2 + 8;

		if (newMapID == 2) {
			cloudY = firstSlotX / 5;
			columnXs = new int[5];
			columnYs = new int[5];
			columnXs[0] = screenWidth / 3;
			columnYs[0] = firstSlotX / 3 - 35;
			columnXs[1] = screenWidth * 3 / 4;
			columnYs[1] = firstSlotX / 3 + 12;
			columnXs[2] = screenWidth / 3 - 15;
			columnYs[2] = firstSlotX / 3 + 12;
			columnXs[3] = screenWidth / 15;
			columnYs[3] = firstSlotX / 2 + 12;
			columnXs[4] = screenWidth * 2 / 3 + 25;
			columnYs[4] = firstSlotX / 3 + 12;
		}

		// These overrides run after the uni2 shift, so they are not shifted. Map 10 puts layer 3
		// directly above layer 2.
		if (!disabled) {
			if (newMapID == 8)
				groundY = centerSlotX = Viewport.bottomY - 50;
			if (phase == 10) {
				if (layers[3] != null) {
					fifthSlotX = fourthSlotX
							- ui.Painter.heightOf(layers[3]);
				}
			}
			if (phase == 11 || phase == 12)
				fifthSlotX = 0;

		}

	}

	
	/**
	 * This stores the touch positions of a user's touch
	 *
	 * @param touchX X Position of touch
	 * @param touchY Y Position of touch
	 *
	 * @return True if successful, False if not
	 */
	public static boolean addTouch(int touchX, int touchY) {
		// frameIndex2, frameX and frameY must hold at least two entries before this is called.
		if (disabled) {
			return false;
		}
		int i = 0;
		// The first free slot of the two is claimed, its frame count reset to 0 and the position
		// stored; with both taken, the touch is refused.
		if (frameIndex2[0] == -1) {
			i = 0;
		} else if (frameIndex2[1] == -1) {
			i = 1;
		} else {
			return false;
		}

		frameIndex2[i] = 0;
		frameX[i] = touchX;
		frameY[i] = touchY;

		return true;
	}

	/** Re-reads the canvas size and creates the screen overlays. */
	public static void initScreens() {
		// Repeats the constructor's size reads, so overlays built below see the current canvas
		// size.
		screenWidth = ScaledCanvas.instance.getScaledWidth();
		screenHeight = ScaledCanvas.instance.getScaledHeight();
		centerX = screenWidth / 2;
		halfHeight = screenHeight / 2;

		if (Platform.isTaskEnabled)
			_this = new EventListener();

		hud = new OverlayView();
		inputForm = new TopBar();
		new ScreenLayout();
		menu = new Config();
		bottomBar = new MessageDialog2();
	}

	/**
	 * This checks if a position is within the play area
	 *
	 * @param x X Position of position
	 * @param y Y Position of position
	 *
	 * @return True if successful, False if not
	 */
	public static boolean isInPlayArea(int x, int y) {
		// Bounds are inclusive and reach 30 pixels below the viewport. With panel at 0, width 240,
		// scroll 0 and height 320, (240, 350) is inside and (241, 0) is not.
		if (x >= Viewport.panelX
				&& x <= Viewport.panelX + Viewport.screenWidth
				&& y >= Viewport.scrollY
				&& y <= Viewport.scrollY + Viewport.screenHeight
				+ 30) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the current touch lies inside the given rectangle
	 *
	 * @param x X Position of rectangle
	 * @param y Y Position of rectangle
	 * @param w width of rectangle
	 * @param h height of rectangle
	 *
	 * @return True if successful, False if not
	 */
	public static boolean isTouchInRect(int x, int y, int w, int h) {
		// Touches count only while active or dragging, not after release.
		if (!(isTouchActive || isTouchDragging)) {
			return false;
		}

		// Edges are inclusive, so the rectangle (10, 10, 20, 20) accepts a touch at (30, 30).
		if (lastWidth >= x && lastWidth <= x + w) {
			if (lastHeight >= y && lastHeight <= y + h) {
				return true;
			}
		}
		return false;
	}
				
	// Decrement Ticks
	public static void tickCountdown() {

		// With countdown 3, the fourth call drops it to -1 and ends the shake.
		if (isShaking) {
			// Decrement
			countdown--;
			// After a while set isShaking to false
			if (countdown < 0) {
				isShaking = false;
			}
		}

	}

	/**
	 * Updates position of clouds
	 */
	public static void updateClouds() {
		if (!disabled && activeCloudImage != null) {

			// Cloud Updates
			for (int i = 0; i < columnXs.length; i++) {
				// Addition binds before the shift, so column i moves one pixel every (i+2)*8
				// frames: 16 for column 0, 24 for column 1. frameCounter is not advanced here.
				if (frameCounter % (i + 2 << 3) == 0) {
					columnXs[i]++;
					// Past the right edge by half a cloud width, the column wraps to half a width
					// left of the screen.
					if (columnXs[i] > (Viewport.screenWidth + (ui.Painter
							.widthOf(activeCloudImage) >> 1))) {
						columnXs[i] = -(ui.Painter
								.widthOf(activeCloudImage) >> 1);
					}
				}
			}
		}
	}

	/** Clears all currently active game renderables. */
	public static void clearRenderState() {
		// hasLayers keeps its value, so setStage must run again before layers is read.
		layers = null;
		activeCloudImage = null;
		activeSunImage = null;
	}

	/** Checks if the cooldown (given in milliseconds) has expired so the event (input, ...) can trigger again. */
	public static boolean isCooldownOver() {
		final long cooldownMillis = 800;
		// lastTickMillis is not updated here.
		return System.currentTimeMillis() - lastTickMillis >= cooldownMillis;
	}

	/** Removes currently pressed keys and touches (dragging is reset to false). */
	public static void clearPressedKeys() {
		for (int i = 0; i < 14; i++)
		{
			buttonPressedArray[i] = false;
		}

		isTouchDragging = false;
	}

	/** Removes currently released keys. */
	public static void clearReleasedKeys() {
		for (int i = 0; i < 14; i++)
		{
			buttonPressed[i] = false;
		}
	}

	public static void showDialog() {
        showError(Config2.errorMessage);
    }

	public static void showPopup()
	{
		// The close delay is set before show, while centered is set after it.
		messageDialog.closeDelay = 500;
		messageDialog.show(Config2.errorMessage, null, null, null);
		activeDialog = messageDialog;
		messageDialog.centered = true;
	}
}
