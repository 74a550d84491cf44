package app.net;

import game5.Platform;
import gfx.TextureData;
import ui.Painter;
import ui.ScreenListener;

/**
 * Canvas for the game screens that also holds shared static state: screen size flags, loaded
 * background, cloud, sun, enemy and item images, and the positions of the current stage's layers.
 */
public final class GameScreen2 extends Canvas implements ScreenListener {

    public static int itemIdTable[][] = {{15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207}, {15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207}, {15100, 15101, 15102, 15103, 15104, 15105, 15106, 15107, 15108, 15109}, {15300, 15301, 15302, 15303, 15304, 15305, 15306, 15307}};

    public static long currentTime;

    private boolean active;

    public static Point2 layers[] = new Point2[4];

    public static boolean keyActive[] = new boolean[14];


    private static boolean flagsArray[] = new boolean[14];

    public static boolean keyPressed[] = new boolean[14];

    public static LanguageScreen fxState;

    public static int screenHeight;
    public static int halfHeight;

    public static int halfWidth;

    public static int screenWidth;
    public static int dragStartX;
    public static int dragStartY;

    public static int lastX;

    public static int lastY;

    private static int[] itemTypes;

    public static EventListener hudData;

    private static TextureData[] stageSprites;

    public static MenuScreen currentScene;

    private static int itemIds[];

    private static int itemXa;
    private static int itemXb;
    private static int itemXc;
    private static int itemXd;

    public static TextureData background;
    public static TextureData bgOverlay;

    private static TextureData sparkleImage;

    private static TextureData cachedImage;

    private static TextureData frameImage;

    private static int itemXe;

    private static int layoutH;

    private static int layoutW;

    public static GameScreen2 instance;

    public static TwinListMenu layerB;
    public static com.badlogic.gdx.graphics.g2d.f_2 smallSprites[][], smallSpritesDim[][];

    public static boolean soundEnabled = true;
    public static boolean soundOn = true;
    public static EntityUpdateParser soundManager;

    public static Dialog dialog;

    public static InputHandler overlay;

    public static boolean isPlaying;


    private static long lastFastTickTime;

    private static long lastSlowTickTime;

    public static boolean paused;

    public static int currentState = -1;


    private Painter painter = new Painter();

    public static boolean confirmed;

    public static boolean enabled;

    private static boolean animating;

    private static int itemYa;
    private static int itemYb;

    public static TextureData[] bgSpriteArr = new TextureData[2];

    public static boolean smallScreen;


    public static boolean largeScreen;

    public static boolean isXLargeScreen;

    public static boolean busy;

    public static int keyRepeatCount;

    public static boolean dragging;
    public static boolean pending;


    public static Bar inputForm;
    public static int frame;


    public static boolean disabled;
    public static int frameCount;

    public static boolean fastTick;

    public static boolean active2;

    public static int hdHeight;

    public static int hdBarHeight;

    private static int cursor;

    public static int countdown;

    public static boolean countingDown;

    private static TextureData[] itemSprites;

    public int eventCount = 0;


    private static long lastEventTime = 0L;

    private static TextureData[] cloudSprites = new TextureData[4];
    private static TextureData[] sunSprites = new TextureData[2];

    public static MenuLayout resources = new MenuLayout();

    private int[] layoutA;

    private int[] columnWidths;

    private static TextureData[][] enemySprites;


    public static Device fontSmall;
    public static Effects fontLarge;

    public static int idleCountdown;

    private int[] counters;

    public static long lastIdleCheckTime;

    private static int cooldown = 0;


    private static int layoutX[];
    private static int layoutY[];

    private static int tileStepX[], tileStepY[], tileDirections[];

    private static TextureData[][] bgLayers = new TextureData[4][];

    /**
     * Registers this object as the scale controller's listener and caches the screen size, then
     * loads every image the stages use. The saved language is applied before the dialog is
     * created.
     */
    public GameScreen2() {
        ScaleController sc = ScaleController.getInstance();
        sc.setActive(true);
        sc.listener = this;
        screenHeight = sc.getHeight();
        screenWidth = sc.getWidth();

        halfHeight = screenHeight / 2;
        halfWidth = screenWidth / 2;
        if (Platform.highDensity) {
            hudData = new EventListener();
        }

        paused = false;


        if (ScaleController.instance.isEnabled()) {

            enabled = true;

            // These checks overlap: heights 240 to 319 set both largeScreen and smallScreen, and
            // 320 or more sets largeScreen and isXLargeScreen. None of them is set when scaling is
            // off.
            if (GameScreen2.screenHeight >= 240) {
                largeScreen = true;
            }

            if (GameScreen2.screenHeight < 320) {
                smallScreen = true;
            }

            if (GameScreen2.screenHeight >= 320) {
                isXLargeScreen = true;
            }


        }


        soundManager = new EntityUpdateParser();

        int b = BlobStore.readFirstByte("indLanguage");

        // Any negative value falls back to language index 0.
        if (b < 0) {
            Strings.languageIndex = 0;
        } else {
            Strings.languageIndex = b;
        }

        Strings.applyLanguage();

        dialog = new Dialog();

        // Footer and row heights are set here, before FrameRenderer is constructed and before
        // MenuScreen.adjustRowHeight runs below.
        if (screenWidth <= 160) {
            FrameRenderer.footerHeight = 15;
            MenuScreen.rowHeight = 17;

        }

        instance = this;

        System.gc();

        new FrameRenderer();


        // Layer files are named by layer digit then index, for example layer 1 index 12 loads
        // "/bg/bg112.png". Layers 0 to 2 hold 17 images and layer 3 holds 15.
        bgLayers[0] = new TextureData[17];

        for (int i = 0; i < bgLayers[0].length; i++) {
            bgLayers[0][i] = loadImage("/bg/bg0" + i + ".png");
        }

        bgLayers[1] = new TextureData[17];


        for (int i = 0; i < bgLayers[1].length; i++) {
            bgLayers[1][i] = loadImage("/bg/bg1" + i + ".png");
        }

        bgLayers[2] = new TextureData[17];


        for (int i = 0; i < bgLayers[2].length; i++) {
            bgLayers[2][i] = loadImage("/bg/bg2" + i + ".png");
        }


        bgLayers[3] = new TextureData[15];


        for (int i = 0; i < bgLayers[3].length; i++) {
            bgLayers[3][i] = loadImage("/bg/bg3" + i + ".png");
        }


        for (int x = 0; x < cloudSprites.length; x++) {
            cloudSprites[x] = loadImage("/bg/cl" + x + ".png");
        }


        sunSprites[0] = loadImage("/bg/sun0.png");
        sunSprites[1] = loadImage("/bg/sun1.png");

        Config2.load();


        // disabled is only set from the saved low-graphic flag further down, so the first
        // construction always loads these.
        if (!disabled) {

            if (enemySprites == null) {
                enemySprites = new TextureData[2][5];

                for (int j = 0; j < 2; j++) {
                    for (int i = 0; i < 5; i++) {

                        // For example j = 1, i = 4 loads "/e/d14.png".
                        enemySprites[j][i] = loadImage("/e/d" + j + i + ".png");

                    }
                }
            }

            this.layoutA = new int[2];
            this.columnWidths = new int[2];
            this.counters = new int[2];
            // -1 is the starting value of both counters.
            this.counters[1] = -1;
            this.counters[0] = -1;
        }

        try {


            // Rows follow itemIdTable, so their lengths are 8, 8, 10 and 8. Id 15103 loads
            // "/Small15103.png". If any load throws, the remaining entries stay null, but the rows
            // already allocated remain.
            smallSprites = new com.badlogic.gdx.graphics.g2d.f_2[itemIdTable.length][];
        	smallSpritesDim = new com.badlogic.gdx.graphics.g2d.f_2[itemIdTable.length][];

              for (int i = 0; i < itemIdTable.length; i++) {

	                	smallSprites[i] = new com.badlogic.gdx.graphics.g2d.f_2[itemIdTable[i].length];
	                	smallSpritesDim[i] = new com.badlogic.gdx.graphics.g2d.f_2[itemIdTable[i].length];

	                  for (int j0 = 0; j0 < itemIdTable[i].length; j0++) {
	                	System.out.println("resItem20"+i+" "+j0);
	                      TextureData textureData = loadImage("/Small" + itemIdTable[i][j0] + ".png");
	                       	smallSprites[i][j0] = new com.badlogic.gdx.graphics.g2d.f_2(textureData.getTexture());
	                       	// The second array wraps the same texture a second time so it can take
	                       	// the 0.9 setting separately.
	                       	smallSpritesDim[i][j0] = new com.badlogic.gdx.graphics.g2d.f_2(textureData.getTexture());
	                       	smallSpritesDim[i][j0].F(0.9f);
	                  }
	         }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        loadTiles();
        frameImage = loadImage("/u/f.png");


        if (enabled) {

            for (int i = 0; i < 2; i++) {
                bgSpriteArr[i] = loadImage("/hd/bd" + i + ".png");
            }

            hdHeight = Painter.widthOf(bgSpriteArr[0]);
            hdBarHeight = Painter.heightOf(bgSpriteArr[0]);

            Painter.widthOf(bgSpriteArr[1]);
            Painter.heightOf(bgSpriteArr[1]);


        } else {
            // The low-graphic flag is only read when scaling is off, and only the value 1 turns it
            // on.
            int i = BlobStore.readFirstByte("lowGraphic");
            if (i == 1) {
                disabled = true;
            }
        }


        Draw.init();
        MenuScreen.adjustRowHeight();
        GameScreen2.fxState = new LanguageScreen();

    }


    /**
     * Switches to layout i and recomputes the layer, cloud and item positions. i must be a valid
     * index into Colors.stageCursors, because that lookup is outside the try. States missing from
     * the switch keep the previous itemTypes. Only states 4, 6, 9 and 13 set nonzero offsets.
     */
    public static void setLayout(int i) {
        int special = 0, special2 = 0, special3 = 0;

        currentState = i;

        switch (currentState) {
            case 5:
                itemTypes = new int[]{1, 1, 1, 1};
                break;
            case 10:
                itemTypes = new int[]{1, 1, 1, 1};
                break;
            case 9:
                special = 16;
                special2 = 10;
                special3 = 6;
                itemTypes = new int[]{1, 2, 3,  4};
                break;

            case 4:
                special = 9;
                special2 = 6;
                special3 = 0;
                itemTypes = new int[]{1, 2, 3,  4};
                break;

            case 6:
                special = 12;
                special2 = 0;
                special3 = 0;
                 itemTypes = new int[]{1, 2, 3,  4};
                break;

            case 13:
                special = 60;
                special2 = 0;
                special3 = 0;
                itemTypes = new int[]{1, 2, 3,  4};

                break;

            case 16:

                special = 0;
                special2 = 0;
                special3 = 0;
                itemTypes = new int[]{1, 2, 3,  4};
                break;

            case 3:
                itemTypes = new int[]{1, 2, 3,  4};
                break;
            case 2:
                itemTypes = new int[]{1, 2, 3, 4};
                break;
            case 7:
                itemTypes = new int[]{1, 2, 3, 4};
                break;
            case 11:
                itemTypes = new int[]{1, 2, 3, 4};
                break;
            case 12:
                itemTypes = new int[]{1, 2, 3,  4};
                break;
            case 15:
                itemTypes = new int[]{1, 2, 3, 4};
                break;
            case 14:
                itemTypes = new int[]{1, 2, 3, 4};
                break;
            case 8:
                itemTypes = new int[]{1, 2, 3, 4};
                break;
        }


        cursor = Colors.stageCursors[currentState];
        // a failure while picking the stage layers also skips choosing the cloud and sun
        try {
            if (!disabled) {
                stageSprites = new TextureData[4];
               itemIds = new int[4];
                int bgIndex;
                for (int i1 = 0; i1 < stageSprites.length; i1++) {
                    try {
                        // A value of -1, or an index outside the layer's images, leaves the layer
                        // null and its entry in itemIds at 0. Otherwise itemIds holds the layer's
                        // width.
                        bgIndex = Colors.stageBackgrounds[currentState][i1];
                        if (bgIndex != -1) {
                            try {
                                stageSprites[i1] = bgLayers[i1][bgIndex];
                            } catch (Exception e4) {
                            }
                        }
                    } catch (Exception e3) {
                    }
                    if (stageSprites[i1] != null) {
                        itemIds[i1] = Painter.widthOf(stageSprites[i1]);
                    }
                }
                if (currentState == 10) {
                    // State 10 shows the same image for layers 1 and 2.
                    stageSprites[1] = bgLayers[0][9];
                    stageSprites[2] = stageSprites[1];

                   itemIds[1] = Painter.widthOf(stageSprites[1]);
                  itemIds[2] = Painter.widthOf(stageSprites[2]);

                }
                if (currentState == 12) {
                    stageSprites[3] = bgLayers[3][9];
                   itemIds[3] = Painter.widthOf(stageSprites[3]);
                }
		    	if (currentState == 14) {
		    		if(enabled) {
		                itemYa = GameScreen2.screenWidth - Painter.heightOf(stageSprites[0]);
		                itemYb = itemYa-Painter.heightOf(stageSprites[1]);
		    		}else {
		    			itemYa = GameScreen2.screenWidth - Painter.heightOf(stageSprites[0])-45;
		                itemYb = itemYa-Painter.heightOf(stageSprites[1]);
		    		}
		    	}
		    	if (currentState == 15 && enabled) {
	                itemYa = GameScreen2.screenWidth - Painter.heightOf(stageSprites[0]);
	                itemYb = itemYa-Painter.heightOf(stageSprites[1])+100;
	            }
		    	if (currentState == 16 ){
		    		if(enabled) {
		    			 itemYa = GameScreen2.screenWidth - Painter.heightOf(stageSprites[0]);
		 	                itemYb = itemYa-Painter.heightOf(stageSprites[1])+100;
		    		}else {
		    			itemYa = GameScreen2.screenWidth - Painter.heightOf(stageSprites[0])-40;
		                itemYb = itemYa-Painter.heightOf(stageSprites[1])+100;
		    		}
		    	}

            }

            try {
            // States 0 and 1 use cloud 0 with sun 0, and state 2 uses cloud 1 with sun 1. States
            // 7, 11 and 12 get cloud 0 unless Config2.stage is 20. States 13 and 15 get cloud 2.
            // Every other state, and all of 7, 11, 12, 13 and 15, has no sun.
            if (currentState >= 0 && currentState <= 1) {

                    sparkleImage = cloudSprites[0];
                    cachedImage = sunSprites[0];

            } else {

                    sparkleImage = null;
                    cachedImage = null;

            }
            if (currentState == 2) {

                sparkleImage = cloudSprites[1];
                cachedImage = sunSprites[1];

            }


            if (currentState == 7 || currentState == 11 || currentState == 12) {

                if (Config2.stage == 20) {
                    sparkleImage = null;
                } else {

                    sparkleImage = cloudSprites[0];

                }

            }


            if (i == 13) {


                sparkleImage = cloudSprites[2];


            }
            if (i == 15) {


                sparkleImage = cloudSprites[2];


            }
            }catch (Exception e) {
           }
        } catch (Exception e) {

        }
        animating = false;
        if (!disabled) {
            animating = true;


            // Layers stack upward from World.viewHeight. With a view of 300 and heights 60, 40 and
            // 30, itemXb = 240, itemXc = 200 and itemXd = 170. itemXa = 300 - 130 + 11 = 181.
            if (stageSprites[0] != null && stageSprites[1] != null && stageSprites[2] != null) {

                itemXa = World.viewHeight - ((Painter.heightOf(stageSprites[0]) + Painter.heightOf(stageSprites[1])) + Painter.heightOf(stageSprites[2])) + 11;

            }

            if (stageSprites[0] != null) {
                itemXb = World.viewHeight - Painter.heightOf(stageSprites[0]);
            }

            if (stageSprites[1] != null) {
            	 itemXc = itemXb - Painter.heightOf(stageSprites[1]);
            }

            if (stageSprites[2] != null) {
            	 itemXd = itemXc - Painter.heightOf(stageSprites[2]);
            }

            if (stageSprites[3] != null) {

                // This stacks on itemXc, not itemXd.
                itemXe = itemXc - Painter.heightOf(stageSprites[3])-10;
            }
            // For states 2 to 13, layer 0 is read without a null check. Example for state 9 with a
            // view of 300, heights 60/40/30/20 for layers 0 to 3 and special offsets 16/10/6:
            // itemYa = 240, itemYb = 240 - 40 + 16 = 216, itemXe = 216 - 20 + 6 = 202, itemXd =
            // 216 - 30 + 10 = 196.
            if (currentState >= 2 && currentState <= 13) {
                itemXa = (World.viewHeight - Painter.heightOf(stageSprites[0]));
                itemYa = itemXa;
                if (stageSprites[1] != null) {
                	itemXa = itemXa - Painter.heightOf(stageSprites[1]) + special;
                }
                itemYb = itemXa;

                if (stageSprites[3] != null) {
                    itemXa = itemXa - Painter.heightOf(stageSprites[3]) + special3;
                 }
                itemXe = itemXa;

                if (stageSprites[2] != null) {
                	 itemXd = itemYb - Painter.heightOf(stageSprites[2]) + special2;
                }
                if (currentState == 2) {
                	itemXa = GameScreen2.screenWidth;
                }
            }
        }

        int topoffset = 0;
        if (currentState >= 2 && currentState <= 12) {
            // The offset moves the reference line (itemYb, or itemXc outside states 2 to 12) down
            // to two-thirds of the view. With a view of 300 and itemYb = 170, the offset is 30. A
            // negative offset is clamped to 0.
            topoffset = ((World.viewHeight * 2) / 3) - itemYb;
        } else {
            topoffset = ((World.viewHeight * 2) / 3) - itemXc;
        }
        if (topoffset < 0) {
            topoffset = 0;
        }
        if (Config2.stage == 48) {
            if (Config2.stage == 51) {
                itemYa += topoffset;
            }
        }
        if (currentState >= 2 && currentState <= 6) {
            itemYb += topoffset;

        }
        // These are static fields, so any of them not assigned in this call carry over from the
        // previous layout and still receive the offset.
        itemXa += topoffset;
        itemXb += topoffset;
        itemXc += topoffset;
        itemXd += topoffset;
        itemXe += topoffset;

        layoutW = (World.screenWidth * 3) / 4;

        layoutH = itemXa / 3;

        layoutX = new int[2];
        layoutY = new int[2];

        // With a screen width of 240, the two clouds start at x 80 and 160, placed 8 px above and
        // 8 px below half of itemXa.
        layoutX[0] = World.screenWidth / 3;
        layoutY[0] = (itemXa / 2) - 8;

        layoutX[1] = (World.screenWidth * 2) / 3;
        layoutY[1] = (itemXa / 2) + 8;

        if (currentState == 2) {
        	 layoutH = itemXa / 5;

            layoutX = new int[5];
            layoutY = new int[5];

            layoutX[0] = World.screenWidth / 3;
            layoutY[0] = (itemXa / 3) - 35;

            layoutX[1] = (World.screenWidth * 3) / 4;
            layoutY[1] = (itemXa / 3) + 12;

            layoutX[2] = (World.screenWidth / 3) - 15;
            layoutY[2] = (itemXa / 3) + 12;

            layoutX[3] = World.screenWidth / 15;
            layoutY[3] = (itemXa / 2) + 12;

            layoutX[4] = ((World.screenWidth * 2) / 3) + 25;
            layoutY[4] = (itemXa / 3) + 12;
        }
        if (!disabled) {
            if (currentState == 8) {
                // State 8 is pinned 50 px above the bottom after the offset, so the offset does
                // not apply to it.
                itemYa = World.bottomY - 50;
                itemYb = itemYa;
            }

            if (currentState == 10) {
                if (stageSprites[3] != null) {
                    // itemXd already includes the offset here, so layer 3 in state 10 sits
                    // directly on layer 2.
                    itemXe = itemXd - Painter.heightOf(stageSprites[3]);
                }
            }

            if (currentState == 11 || currentState == 12) {
                itemXe = 0;
            }

        }
    }


    /**
     * Only matches while busy or pending is set. The edges are inclusive, so x = 10 with width 20
     * accepts lastX values 10 to 30.
     */
    public static boolean isTouchInRect(int x, int y, int width, int height) {
        if ((busy || pending) && lastX >= x && lastX <= x + width && lastY >= y && lastY <= y + height) {
            return true;
        }
        return false;
    }

    public static void initLayers() {
        screenHeight = ScaleController.instance.getHeight();
        screenWidth = ScaleController.instance.getWidth();

        halfHeight = screenHeight / 2;
        halfWidth = screenWidth / 2;
        if (Platform.highDensity) {
            hudData = new EventListener();
        }

        fontLarge = new Effects();


        fontSmall = new Device();

        new Loader();

        inputForm = new Bar();
        layerB = new TwinListMenu();


    }

    public static boolean addTouch(int i, int i2) {
        if (disabled) {
            return false;
        }
        // take the first free slot; fail when it is already in use
        int t = tileDirections[0] == -1 ? 0 : 1;
        if (tileDirections[t] != -1) {
            return false;
        }
        tileDirections[t] = 0;
       tileStepX[t] = i;
       tileStepY[t] = i2;
        return true;
    }

    public static boolean isInButtonArea(int i, int i2) {
        // Edges are inclusive, and the bottom edge allows 30 px beyond the visible view.
        if (i < World.leftX || i > World.leftX + World.screenWidth || i2 < World.scrollY || i2 > World.scrollY + World.viewHeight + 30) {
            return false;
        }
        return true;
    }

    public static void tickCountdown() {
        if (!GameScreen2.countingDown) {
            return;
        }
        // The countdown stops only after going below zero, so starting at 3 takes four ticks: 2,
        // 1, 0, then -1.
        GameScreen2.countdown--;
        if (GameScreen2.countdown < 0) {
            GameScreen2.countingDown = false;
        }
    }


    public static void updateScrolling() {
        if (disabled || sparkleImage == null) {
            return;
        }
        // each cloud moves one step every 16, 24, ... frames and wraps around the screen
        for (int i = 0; i < layoutX.length; i++) {
            if (GameScreen2.frame % ((i + 2) << 3) == 0) {
                int[] iArr = layoutX;
                iArr[i] = iArr[i] + 1;
                // After moving more than half its width past the right edge, the cloud restarts
                // half its width left of the screen so it slides back in.
                if (layoutX[i] > World.screenWidth + (Painter.widthOf(sparkleImage) >> 1)) {
                   layoutX[i] = -(Painter.widthOf(sparkleImage) >> 1);
                }
            }
        }
    }

    public static void clearSprites() {
        stageSprites = null;
        sparkleImage = null;
        cachedImage = null;
    }


    public static boolean isCooldownOver() {
        // lastEventTime starts at 0, so the first check passes.
        return System.currentTimeMillis() - lastEventTime >= 800;
    }

    public static void resetPressed() {
        // 14 matches the size of the key arrays. This clears only the active flags and pending,
        // and leaves keyPressed untouched.
        for (int i = 0; i < 14; i++) {
            keyActive[i] = false;
        }
        pending = false;
    }

    public static void resetReleased() {
        for (int i = 0; i < 14; i++) {
            keyPressed[i] = false;
        }
    }

    public static void openMainMenu() {
        showErrorMessage(Strings.message);
    }

    public static void createOverlay() {

    	   // This reuses the shared dialog instead of creating a new one, so overlay and dialog
    	   // refer to the same object.
    	   Dialog dialog2 = dialog;
           dialog2.timer = 500;
           dialog2.setContent(Strings.message, null, null, null);
           overlay = dialog;
           dialog.shifted = true;

    }

 }
