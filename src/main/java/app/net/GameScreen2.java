/*
 * Builds and runs the client's main canvas. The constructor reads screen metrics, the language and
 * the graphics mode, then loads the background, cloud, sun, marker, item and button images.
 * setLayout picks the background layers for a state and computes their heights and the cloud and
 * sun positions, and paintBackground draws them as parallax strips. Each frame, tick handles idle
 * and inactivity timeouts, one-frame pulse flags, the overlay or menu, scene input and a deferred
 * music track, and paint draws the scene, the overlay or menu and a waiting panel. Pointer and key
 * callbacks fill the static pointer fields and key arrays that the hit-test helpers and the scenes
 * read, and handleCommand turns button ids from dialogs and forms into PacketSender calls.
 */
package app.net;

import game5.Config;
import game5.Platform;
import game5.Settings;
import gfx.TextureData;
import ui.Font;
import ui.Painter;
import ui.ClickListener;
import ui.SyncVector;

/**
 * Acts as the ClickListener for dialog and form buttons: every Button built with instance or this
 * as its listener sends its id and data back to handleCommand. The single object lives in
 * instance, which the constructor sets and getInstance creates on demand.
 */
public final class GameScreen2 extends Canvas implements ClickListener {

    /**
     * Item ids grouped in four rows of 8, 8, 10 and 8 entries; rows 0 and 1 hold the same ids. The
     * constructor loads /Small<id>.png for each id into the matching cell of smallSprites, plus a
     * 0.9-alpha copy in smallSpritesDim.
     */
    public static int itemIdTable[][] = {{15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207}, {15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207}, {15100, 15101, 15102, 15103, 15104, 15105, 15106, 15107, 15108, 15109}, {15300, 15301, 15302, 15303, 15304, 15305, 15306, 15307}};

    /**
     * Written by tick only while idleCountdown is above zero, and compared against
     * lastIdleCheckTime to count whole seconds.
     */
    public static long currentTime;

    /**
     * One-shot request: hideScreen sets it, and the next tick sees it and calls reset, which
     * clears it again.
     */
    private boolean active;

    /**
     * Ring of the four most recent drag positions, written by pointerDragged at index cursor.
     */
    public static Point2 layers[] = new Point2[4];

    /**
     * Latched "pressed" flag per key slot: keyPressed sets it, and only resetPressed clears it, so
     * a short tap stays visible until the consumer resets it.
     */
    public static boolean keyActive[] = new boolean[14];

    /**
     * Per-slot release flags that keyReleased sets for some keys when they go up.
     */
    private static boolean flagsArray[] = new boolean[14];

    /**
     * Held state per key slot: set on key press, cleared on key release or by resetReleased.
     */
    public static boolean keyPressed[] = new boolean[14];

    public static LanguageScreen fxState;

    /**
     * Screen size from ScaleController, set by the constructor and again by initLayers; halfWidth
     * and halfHeight are the integer halves.
     */
    public static int screenWidth;
    public static int halfWidth;

    public static int halfHeight;

    public static int screenHeight;
    /**
     * Pointer position at the last press; pointerDragged measures movement from here to decide
     * whether the press is still a tap.
     */
    public static int dragStartX;
    public static int dragStartY;

    /**
     * Latest pointer position from press, drag or release; every isPointer and isTouch helper
     * tests against lastX and lastY.
     */
    public static int lastX;

    public static int lastY;

	/** scroll shift of each background layer */
    private static int[] itemTypes;

    /**
     * Created only when Platform.highDensity is set; tick updates it when Config.showHud is on,
     * and paint draws it when Settings.debugEnabled is on.
     */
    public static EventListener hudData;

	/** background layer images, drawn as repeating strips */
    private static TextureData[] stageSprites;

    /**
     * Scene that paint renders and tick drives; keyPressed calls it directly when no overlay is
     * open, so it must be set before key input arrives.
     */
    public static MenuScreen currentScene;

	/** repeat width of each background layer */
    private static int itemIds[];

	/** height of the filled top area of the background */
    private static int itemXa;
    /**
     * Vertical positions computed in setLayout from stacked layer heights: itemXb is the top of
     * layer 0, itemXc the top of layer 1 above it, and itemXd the top of layer 2 above that.
     */
    private static int itemXb;
    private static int itemXc;
    private static int itemXd;

    public static TextureData background;
    public static TextureData bgOverlay;

    /**
     * Cloud image chosen by setLayout from cloudSprites, or null when the state shows no clouds;
     * updateScrolling and the cloud drawing in paintBackground both do nothing while it is null.
     */
    private static TextureData sparkleImage;

    /**
     * Sun image chosen by setLayout from sunSprites, or null when the state shows no sun.
     */
    private static TextureData cachedImage;

    /** animation strip of 16x16 frames for the loading icon */
    private static TextureData frameImage;

    /**
     * Top of background layer 3; setLayout derives it from the heights of the layers below and
     * then adds the same offset as the others.
     */
    private static int itemXe;

    /**
     * Sun anchor: layoutW is three quarters of the view width and layoutH a third of itemXa, or a
     * fifth in state 2; paintBackground draws cachedImage there.
     */
    private static int layoutH;

    private static int layoutW;

    public static GameScreen2 instance;

    public static TwinListMenu layerB;
    /**
     * Per-item sprites built from itemIdTable; smallSpritesDim holds the same textures drawn at
     * 0.9 alpha.
     */
    public static com.badlogic.gdx.graphics.g2d.Sprite smallSprites[][], smallSpritesDim[][];

    public static boolean soundEnabled = true;
    public static boolean soundOn = true;
    public static EntityUpdateParser soundManager;

    public static Dialog dialog;

	/** the dialog while a message is open */
    public static InputHandler overlay;

    /**
     * Pulse flag that tick keeps true for a single tick roughly every 7800 ms; lastSlowTickTime
     * and lastFastTickTime hold the time of the last pulse for each flag.
     */
    public static boolean isPlaying;

    private static long lastFastTickTime;

    private static long lastSlowTickTime;

    public static boolean paused;

    /**
     * Layout state chosen by setLayout, -1 until the first call; it indexes the Colors tables, so
     * it must be a valid row for them.
     */
    public static int currentState = -1;

    private Painter painter = new Painter();

    public static boolean confirmed;

    /**
     * Set by the constructor when ScaleController scaling is enabled; it selects loading the /hd
     * bar images and changes the layer offsets in setLayout for states 14 and 16.
     */
    public static boolean enabled;

    /**
     * True only after setLayout ran with low-graphics mode off; paintBackground draws the layers
     * only while it is set.
     */
    private static boolean animating;

    /**
     * Tops of layer 0 (itemYa) and layer 1 (itemYb) as used by paintBackground for states 2 to 16;
     * setLayout sets them per state.
     */
    private static int itemYa;
    private static int itemYb;

    /**
     * Two /hd/bd images loaded only when enabled is set; hdHeight and hdBarHeight take the width
     * and the height of the first one.
     */
    public static TextureData[] bgSpriteArr = new TextureData[2];

    /**
     * Screen-width flags set by the constructor only while scaling is enabled; see the checks
     * there for the overlapping ranges.
     */
    public static boolean smallScreen;

    public static boolean largeScreen;

    public static boolean isXLargeScreen;

    /**
     * True between pointerPressed and pointerReleased, that is, while the pointer is down.
     */
    public static boolean busy;

    /**
     * Last key code of a digit, letter-range, enter, backspace, carriage return or space key; it
     * is reset to 0 when an overlay takes the key and on every key release.
     */
    public static int keyRepeatCount;

    /**
     * dragging is set on press and cleared once the pointer moves 10 px from the press point;
     * pending is set on release and cleared by resetPressed.
     */
    public static boolean dragging;
    public static boolean pending;

    public static Bar inputForm;
    /**
     * Frame counter advanced once per tick and wrapped to 0 after passing 10000; the flashing,
     * icon, cloud and marker animations read it modulo small numbers.
     */
    public static int frame;

    /**
     * Low-graphics mode: set from the stored "lowGraphic" byte only when scaling is off, near the
     * end of the constructor, so the checks earlier in that constructor see its previous value.
     * When set, layers, markers and selections are skipped.
     */
    public static boolean disabled;
    public static int frameCount;

    /**
     * Pulse flag that tick keeps true for a single tick roughly every 780 ms.
     */
    public static boolean fastTick;

    /**
     * Must be true for the digit keys 1 to 6 and 8 to register in the world scene.
     */
    public static boolean active2 = true;

    public static int hdHeight;

    public static int hdBarHeight;

    /**
     * Index of the last slot written in layers; it starts at 0 and pointerDragged pre-increments
     * it.
     */
    private static int cursor;

    /**
     * Counter for tickCountdown: while countingDown is set, each call decrements countdown, and
     * the flag drops once the value goes below zero. Starting from 3, the calls yield 2, 1, 0 and
     * -1, so the fourth call stops it.
     */
    public static int countdown;

    public static boolean countingDown;

    /**
     * The three /e/w frames drawn by paintTouches, each shown for four frames.
     */
    private static TextureData[] itemSprites;

    /**
     * Frames left for the waiting panel; refresh sets 20, and paint post-decrements it, so the
     * panel shows on 20 frames and the value then keeps falling below zero.
     */
    public int eventCount = 0;

    // Time of the last key event.
    private static long lastEventTime = 0L;

    /**
     * Four cloud images /bg/cl0 to /bg/cl3 and two sun images /bg/sun0 and /bg/sun1, loaded once
     * by the constructor.
     */
    private static TextureData[] cloudSprites = new TextureData[4];
    private static TextureData[] sunSprites = new TextureData[2];

    /**
     * Shared menu that paint shows when no overlay is open; several commands read its
     * selectedIndex into the packets they send.
     */
    public static Menu resources = new Menu();

    /**
     * layoutA, columnWidths and counters hold the x position, y position and frame counter of two
     * selection animations started by claimSlot; a counter of -1 marks a free slot.
     */
    private int[] layoutA;

    private int[] columnWidths;

    /**
     * Five animation frames for each of the two selection slots, from /e/d<slot><frame>.png;
     * loaded only once, while the array is still null.
     */
    private static TextureData[][] enemySprites;

    public static Device fontSmall;
    public static Effects fontLarge;

    /** Đếm ngược thời gian chờ (giây). */
    public static int idleCountdown;

    /**
     * Frame index per selection slot, advanced by updateAnimation and drawn by paintSelections; -1
     * means the slot is free.
     */
    private int[] counters;

    /**
     * Time of the last one-second step of idleCountdown in tick.
     */
    public static long lastIdleCheckTime;

    /**
     * Decremented by tick once per frame until it reaches 0.
     */
    private static int cooldown = 0;

    /**
     * Cloud centres: two entries normally, five in state 2; updateScrolling moves each x rightward
     * and wraps it.
     */
    private static int layoutX[];
    private static int layoutY[];

    /**
     * Touch-marker slots filled by addTouch: tileStepX and tileStepY hold the position, and
     * tileDirections holds the frame counter, or -1 while the slot is free.
     */
    private static int tileStepX[], tileStepY[], tileDirections[];

    /**
     * Four pools of background layer images; pool n supplies layer n, and Colors.stageBackgrounds
     * chooses the index within the pool for each state.
     */
    private static TextureData[][] bgLayers = new TextureData[4][];

    /**
     * Order matters here: metrics and language come first, then instance is set, then images are
     * loaded and the graphics mode is read.
     */
    public GameScreen2() {
        // The scaling controller becomes active and sends its callbacks to this canvas; its width
        // and height become the screen size.
        ScaleController sc = ScaleController.getInstance();
        sc.setActive(true);
        sc.listener = this;
        screenWidth = sc.getWidth();
        screenHeight = sc.getHeight();

        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        if (Platform.highDensity) {
            hudData = new EventListener();
        }

        paused = false;

        if (ScaleController.instance.isEnabled()) {

            enabled = true;

            // These checks overlap: widths 240 to 319 set both largeScreen and smallScreen, and
            // 320 or more sets largeScreen and isXLargeScreen. None of them is set when scaling is
            // off.
            if (GameScreen2.screenWidth >= 240) {
                largeScreen = true;
            }

            if (GameScreen2.screenWidth < 320) {
                smallScreen = true;
            }

            if (GameScreen2.screenWidth >= 320) {
                isXLargeScreen = true;
            }

        }

        soundManager = new EntityUpdateParser();
        Connection.getInstance().handler = new MessageHandler();

        // The stored language byte selects the string table; a negative result, as when nothing is
        // stored, falls back to index 0.
        int b = BlobStore.readFirstByte("indLanguage");

        if (b < 0) {
            Strings.languageIndex = 0;
        } else {
            Strings.languageIndex = b;
        }

        Strings.applyLanguage();

        dialog = new Dialog();

        // Screens 160 px tall or less get a 15 px footer and 17 px menu rows.
        if (screenHeight <= 160) {
            FrameRenderer.footerHeight = 15;
            MenuScreen.rowHeight = 17;

        }

        // Set before any button is created, so buttons built with instance as listener route to
        // this object.
        instance = this;

        System.gc();

        new FrameRenderer();

        // Layer images are named /bg/bg<pool><index>.png, so pool 0 image 10 is /bg/bg010.png.
        // Pools 0 to 2 hold 17 images and pool 3 holds 15; a file that fails to load leaves a null
        // entry, because loadImage returns null.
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

        // Enemy frames and the selection arrays exist only when low-graphics mode is off at this
        // point.
        if (!disabled) {

            if (enemySprites == null) {
                enemySprites = new TextureData[2][5];

                for (int j = 0; j < 2; j++) {
                    for (int i = 0; i < 5; i++) {

                        enemySprites[j][i] = loadImage("/e/d" + j + i + ".png");

                    }
                }
            }

            this.layoutA = new int[2];
            this.columnWidths = new int[2];
            this.counters = new int[2];
            // Both selection slots start free (-1), so claimSlot can use them at once.
            this.counters[1] = -1;
            this.counters[0] = -1;
        }

        // Any exception, such as a null texture from a missing image, ends the whole loop, so the
        // sprite entries after the failing one stay null.
        try {

            smallSprites = new com.badlogic.gdx.graphics.g2d.Sprite[itemIdTable.length][];
        	smallSpritesDim = new com.badlogic.gdx.graphics.g2d.Sprite[itemIdTable.length][];

              for (int i = 0; i < itemIdTable.length; i++) {

	                	smallSprites[i] = new com.badlogic.gdx.graphics.g2d.Sprite[itemIdTable[i].length];
	                	smallSpritesDim[i] = new com.badlogic.gdx.graphics.g2d.Sprite[itemIdTable[i].length];

	                  for (int j0 = 0; j0 < itemIdTable[i].length; j0++) {
	                	System.out.println("resItem20"+i+" "+j0);
	                      TextureData textureData = loadImage("/Small" + itemIdTable[i][j0] + ".png");
	                       	smallSprites[i][j0] = new com.badlogic.gdx.graphics.g2d.Sprite(textureData.getTexture());
	                       	smallSpritesDim[i][j0] = new com.badlogic.gdx.graphics.g2d.Sprite(textureData.getTexture());
	                       	smallSpritesDim[i][j0].setAlpha(0.9f);
	                  }
	         }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        // Loads the marker frames and frees both marker slots; it must run before addTouch or
        // paintTouches is used.
        loadTiles();
        frameImage = loadImage("/u/f.png");
        World.buttonTexture = loadImage("/u/b0.png");
        World.buttonPressedTexture = loadImage("/u/b1.png");

        // With scaling on, the /hd bars are loaded; otherwise the stored low-graphics choice is
        // read.
        if (enabled) {

            for (int i = 0; i < 2; i++) {
                bgSpriteArr[i] = loadImage("/hd/bd" + i + ".png");
            }

            hdHeight = Painter.widthOf(bgSpriteArr[0]);
            hdBarHeight = Painter.heightOf(bgSpriteArr[0]);

            Painter.widthOf(bgSpriteArr[1]);
            Painter.heightOf(bgSpriteArr[1]);

        } else {
            int i = BlobStore.readFirstByte("lowGraphic");
            if (i == 1) {
                disabled = true;
            }
        }

        // Final setup after all images are loaded: drawing helpers, menu row height, and the
        // LanguageScreen stored in fxState.
        Draw.init();
        MenuScreen.adjustRowHeight();
        GameScreen2.fxState = new LanguageScreen();

    }

    /**
     * Chooses the background for state i: it sets the layer images, their scroll shifts and repeat
     * widths, the fill colour, and the cloud and sun images, then computes the vertical position
     * of each layer. Most positions then move down by topoffset, and the cloud and sun anchors
     * follow. The special values are offsets added to the layer stacking for states 9, 4, 6, 13
     * and 16 only.
     */
    public static void setLayout(int i) {
        int special = 0, special2 = 0, special3 = 0;

        currentState = i;

        // The shift for layer n makes it scroll at World.scrollX >> itemTypes[n]. States 5 and 10
        // move every layer at half speed; the other listed states move layers 0 to 3 at 1/2, 1/4,
        // 1/8 and 1/16. States that are not listed keep the previous array.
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

        // Runs outside the try below, so a state without a colour entry throws out of setLayout.
        backgroundColor = Colors.stageCursors[currentState];
        // a failure while picking the stage layers also skips choosing the cloud and sun
        try {
            // For each layer, the state's entry in Colors.stageBackgrounds selects an image from
            // that layer's pool. An entry of -1, or an index that throws, leaves the layer null,
            // and a present layer records its width as the repeat width in itemIds.
            if (!disabled) {
                stageSprites = new TextureData[4];
               itemIds = new int[4];
                int bgIndex;
                for (int i1 = 0; i1 < stageSprites.length; i1++) {
                    try {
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
                // Some states override the table: state 10 uses pool 0 image 9 for both layers 1
                // and 2, and state 12 uses pool 3 image 9 for layer 3.
                if (currentState == 10) {
                    stageSprites[1] = bgLayers[0][9];
                    stageSprites[2] = stageSprites[1];

                   itemIds[1] = Painter.widthOf(stageSprites[1]);
                  itemIds[2] = Painter.widthOf(stageSprites[2]);

                }
                if (currentState == 12) {
                    stageSprites[3] = bgLayers[3][9];
                   itemIds[3] = Painter.widthOf(stageSprites[3]);
                }
		    	// State 14 puts layer 0 on the screen bottom (45 px higher without scaling) and
		    	// layer 1 directly above it. With a 320 px screen and layer heights 60 and 80,
		    	// itemYa is 260 and itemYb is 180.
		    	if (currentState == 14) {
		    		if(enabled) {
		                itemYa = GameScreen2.screenHeight - Painter.heightOf(stageSprites[0]);
		                itemYb = itemYa-Painter.heightOf(stageSprites[1]);
		    		}else {
		    			itemYa = GameScreen2.screenHeight - Painter.heightOf(stageSprites[0])-45;
		                itemYb = itemYa-Painter.heightOf(stageSprites[1]);
		    		}
		    	}
		    	// In states 15 and 16, layer 1 sits 100 px lower than a flush stack, so it
		    	// overlaps layer 0; without scaling, state 16 also lifts both layers by 40 px.
		    	if (currentState == 15 && enabled) {
	                itemYa = GameScreen2.screenHeight - Painter.heightOf(stageSprites[0]);
	                itemYb = itemYa-Painter.heightOf(stageSprites[1])+100;
	            }
		    	if (currentState == 16 ){
		    		if(enabled) {
		    			 itemYa = GameScreen2.screenHeight - Painter.heightOf(stageSprites[0]);
		 	                itemYb = itemYa-Painter.heightOf(stageSprites[1])+100;
		    		}else {
		    			itemYa = GameScreen2.screenHeight - Painter.heightOf(stageSprites[0])-40;
		                itemYb = itemYa-Painter.heightOf(stageSprites[1])+100;
		    		}
		    	}

            }

            // Cloud and sun choice has its own try, so a failure here does not undo the layers
            // chosen above.
            try {
            // States 0 and 1 use cloud 0 with sun 0, and state 2 uses cloud 1 with sun 1. States
            // 7, 11 and 12 get cloud 0 unless Config2.currentMapId is 20. States 13 and 15 get cloud 2.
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

                if (Config2.currentMapId == 20) {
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
        // animating is reset and set again on every call, so low-graphics mode leaves
        // paintBackground drawing only the plain fill.
        animating = false;
        if (!disabled) {
            animating = true;

            if (stageSprites[0] != null && stageSprites[1] != null && stageSprites[2] != null) {

                // itemXa is the top of the three stacked layers 0 to 2 plus 11 px. With viewHeight
                // 300 and heights 40, 50 and 60, it is 300 - 150 + 11 = 161.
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

            // Layer 3 is placed above layer 1 rather than above layer 2, with a further 10 px gap.
            if (stageSprites[3] != null) {

                itemXe = itemXc - Painter.heightOf(stageSprites[3])-10;
            }
            // States 2 to 13 restack from the bottom: layer 0 at the bottom, layer 1 above it,
            // then layer 3, with layer 2 placed from layer 1's top. For state 9 with viewHeight
            // 300 and heights h0 40, h1 50, h3 30 and h2 60: itemYa 260, itemYb 260-50+16=226,
            // itemXe 226-30+6=202, itemXd 226-60+10=176. Layer 0 must exist in these states,
            // because its height is read without a null check.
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
                // State 2 treats the whole screen height as the top area, so its sun and clouds
                // are placed against the full height.
                if (currentState == 2) {
                	itemXa = GameScreen2.screenHeight;
                }
            }
        }

        // topoffset moves the stack down so that a reference line sits at two thirds of the view:
        // itemYb for states 2 to 12, itemXc otherwise. With viewHeight 300 the target is 200; a
        // reference of 150 gives an offset of 50, and 226 gives -26, which is clamped to 0.
        int topoffset = 0;
        if (currentState >= 2 && currentState <= 12) {
            topoffset = ((World.viewHeight * 2) / 3) - itemYb;
        } else {
            topoffset = ((World.viewHeight * 2) / 3) - itemXc;
        }
        if (topoffset < 0) {
            topoffset = 0;
        }
        // The offset reaches itemYa only on maps 48 and 51, and itemYb only in states 2 to 6;
        // every itemX position is always shifted.
        if (Config2.currentMapId == 48 || Config2.currentMapId == 51) {
            itemYa += topoffset;
        }
        if (currentState >= 2 && currentState <= 6) {
            itemYb += topoffset;

        }
        itemXa += topoffset;
        itemXb += topoffset;
        itemXc += topoffset;
        itemXd += topoffset;
        itemXe += topoffset;

        layoutW = (World.viewWidth * 3) / 4;

        layoutH = itemXa / 3;

        // Two clouds at one third and two thirds of the view width, 8 px above and below the
        // middle of the top area.
        layoutX = new int[2];
        layoutY = new int[2];

        layoutX[0] = World.viewWidth / 3;
        layoutY[0] = (itemXa / 2) - 8;

        layoutX[1] = (World.viewWidth * 2) / 3;
        layoutY[1] = (itemXa / 2) + 8;

        // State 2 uses five clouds and a sun higher up, at a fifth of itemXa.
        if (currentState == 2) {
        	 layoutH = itemXa / 5;

            layoutX = new int[5];
            layoutY = new int[5];

            layoutX[0] = World.viewWidth / 3;
            layoutY[0] = (itemXa / 3) - 35;

            layoutX[1] = (World.viewWidth * 3) / 4;
            layoutY[1] = (itemXa / 3) + 12;

            layoutX[2] = (World.viewWidth / 3) - 15;
            layoutY[2] = (itemXa / 3) + 12;

            layoutX[3] = World.viewWidth / 15;
            layoutY[3] = (itemXa / 2) + 12;

            layoutX[4] = ((World.viewWidth * 2) / 3) + 25;
            layoutY[4] = (itemXa / 3) + 12;
        }
        if (!disabled) {
            // These fixes run after the offset, so they are not shifted: state 8 puts layers 0 and
            // 1 at 50 px above World.bottomY, state 10 puts layer 3 above layer 2, and states 11
            // and 12 set itemXe to 0.
            if (currentState == 8) {
                itemYa = World.bottomY - 50;
                itemYb = itemYa;
            }

            if (currentState == 10) {
                if (stageSprites[3] != null) {
                    itemXe = itemXd - Painter.heightOf(stageSprites[3]);
                }
            }

            if (currentState == 11 || currentState == 12) {
                itemXe = 0;
            }

        }
    }

    public static boolean isTouchInRect(int x, int y, int width, int height) {
        // Reports a hit while the pointer is down or after a release until resetPressed clears
        // pending; both edges are inclusive, so the rectangle covers x to x+width.
        if ((busy || pending) && lastX >= x && lastX <= x + width && lastY >= y && lastY <= y + height) {
            return true;
        }
        return false;
    }

    public static void initLayers() {
        // Re-reads the screen size and creates the fonts, the loader, the input form and the
        // two-list menu. inputForm and layerB must exist before clearMenus or any command that
        // reads their text runs.
        screenWidth = ScaleController.instance.getWidth();
        screenHeight = ScaleController.instance.getHeight();

        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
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
        // loadTiles skips creating the slot arrays in low-graphics mode, so this early return
        // keeps addTouch from using them.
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

    /** Draws the touch markers addTouch set: the three /e/w frames, four frames each; then the slot is free again. */
    public static void paintTouches(Painter painter) {
        if (disabled) {
            return;
        }
        // Each slot counts up from 0 and shows frame counter >> 2, so counters 0 to 3 show frame
        // 0. After the twelfth draw the counter is 12, and 12 >> 2 = 3 reaches the frame count,
        // which frees the slot.
        for (int t = 0; t < 2; t++) {
            if (tileDirections[t] != -1) {
                painter.drawImage(itemSprites[tileDirections[t] >> 2], tileStepX[t], tileStepY[t], 3);
                if (++tileDirections[t] >> 2 >= itemSprites.length) {
                    tileDirections[t] = -1;
                }
            }
        }
    }

    public static boolean isInButtonArea(int i, int i2) {
        // The point is in world coordinates: it must lie within the view rectangle at
        // World.scrollX and World.scrollY, with 30 px of extra room below.
        if (i < World.scrollX || i > World.scrollX + World.viewWidth || i2 < World.scrollY || i2 > World.scrollY + World.viewHeight + 30) {
            return false;
        }
        return true;
    }

    public static void tickCountdown() {
        if (!GameScreen2.countingDown) {
            return;
        }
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
                // With a cloud 64 px wide, a centre that passes viewWidth + 32 wraps to -32, so
                // the cloud re-enters from the left edge fully hidden.
                if (layoutX[i] > World.viewWidth + (Painter.widthOf(sparkleImage) >> 1)) {
                   layoutX[i] = -(Painter.widthOf(sparkleImage) >> 1);
                }
            }
        }
    }

    public static void clearSprites() {
        // With stageSprites null, paintBackground falls back to a plain fill until setLayout runs
        // again.
        stageSprites = null;
        sparkleImage = null;
        cachedImage = null;
    }

    public static boolean isCooldownOver() {
        // True once 800 ms have passed since the last pointer press or key press, both of which
        // update lastEventTime.
        return System.currentTimeMillis() - lastEventTime >= 800;
    }

    public static void resetPressed() {
        // Clears the latched flag of all 14 key slots and the pending tap from the last release.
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
        // Shows Strings.message as a blocking dialog with a close button.
        showErrorMessage(Strings.message);
    }

    public static void createOverlay() {

    	   // A dialog without buttons, with timer 500 and shifted set, becomes the overlay.
    	   Dialog dialog2 = dialog;
           dialog2.timer = 500;
           dialog2.setContent(Strings.message, null, null, null);
           overlay = dialog;
           dialog.shifted = true;

    }

	private static long timestamp;

	/** background fill color */
	private static int backgroundColor;

	/** when set, the background flashes between white and black */
	public static boolean active3;

	public static boolean optionFlag;

	/** loads the /e/w*.png images and resets the related tables */
	private static void loadTiles() {
		if (disabled) {
			return;
		}

		itemSprites = new TextureData[3];
		for (int i = 0; i < itemSprites.length; i++) {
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
		// Closes the input field and both lists, each with the value 500.
		inputForm.input.close(500);
		layerB.leftList.close(500);
		layerB.rightList.close(500);
		// inputForm and layerB must already be set. The overlay is cleared after the panels
		// are closed.
		overlay = null;
	}

	/** draw animated loading icon */
	public static void drawIcon(int x, int y, Painter painter) {
		// The icon strip holds three 16x16 frames stacked vertically; frame % 3 picks the row, so
		// at frame 7 the source y is 1 << 4 = 16.
		int i2 = frame % 3;
		painter.drawImageTransformed(frameImage, 0, i2 << 4, 16, 16, 0, x, y, 3);
	}

	/**
	 * Shows a message dialog with a single button.
	 * 
	 * @param message message to display
	 */
	public static void showMessage(String message) {
		// The OK button sends 8882, which handleCommand treats as closing the dialog.
		dialog.setContent(message, null, new Button(Strings.okLabel, instance, 8882, null), null);
		overlay = dialog;
	}

	/**
	 * Shows a message dialog with a single button that sends the given callback id.
	 * 
	 * @param message message to display
	 * @param callbackId callback id
	 */
	public static void showMessageAt(String message, int callbackId) {
		// The button sits 35 px left of the screen centre and 50 px above the bottom, and sends
		// callbackId when pressed.
		dialog.setContent(message, null, new Button(Strings.okLabel, instance, callbackId, screenWidth / 2 - 35, screenHeight - 50), null);
		overlay = dialog;
	}

	/**
	 * Shows a message dialog with a confirm and a cancel button.
	 * 
	 * @param message message to display
	 * @param yesId callback id
	 * @param noId callback id
	 */
	public static void showTwoPartMessage(String message, int yesId, Object yesParam, int noId, Object noParam) {
		// The middle button has an empty label but the same id and data as the yes button, so it
		// acts like yes.
		dialog.setContent(message, new Button(Strings.yesLabel, instance, yesId, yesParam), new Button("", instance, yesId, yesParam), new Button(Strings.noLabel, instance, noId, noParam));
		overlay = dialog;
	}

	/** show generic dialog with custom left/right menu items */
	public static void showDialog(String title, Button yesItem, Button noItem) {
		// Either button may be null; the title becomes the dialog text and the dialog becomes the
		// overlay.
		dialog.setContent(title, yesItem, null, noItem);
		overlay = dialog;
	}

	/**
	 * draw the layered, scrolling background of the current state
	 */
	public static void paintBackground(Painter painter) {
		// Flash mode: frame % 10 above 7 draws white, so frames 8 and 9 of every 10 are white and
		// the other eight are black.
		if (active3) {
			int c2 = frame % 10;
			if (c2 > 7) {
				painter.setColor(16777215);
			} else {
				painter.setColor(0);
			}
			painter.fillRect(0, 0, World.viewWidth, World.viewHeight);
			return;
		}
		// Every strip loop starts at -((World.scrollX >> shift) % width) and steps by width until
		// past the view. With scrollX 100, shift 1 and width 24, 50 % 24 = 2, so the tiles sit at
		// -2, 22, 46 and so on.
		if (animating && !disabled && stageSprites != null) {
			painter.setColor(backgroundColor);
			painter.fillRect(0, 0, World.viewWidth, itemXa);

			// States 0 and 1 use fixed repeat widths of 24, 24, 64 and 192 instead of itemIds.
			// They draw layers 0, 1 and 3, then the sun and the clouds, and layer 2 last, on top.
			if (currentState >= 0 && currentState <= 1) {
				if (stageSprites[0] != null) {
					for (int i2 = -((World.scrollX >> 1) % 24); i2 < World.viewWidth; i2 += 24) {
						painter.drawImage(stageSprites[0], i2, itemXb, 0);
					}
				}
				if (stageSprites[1] != null) {
					for (int i2 = -((World.scrollX >> 2) % 24); i2 < World.viewWidth; i2 += 24) {
						painter.drawImage(stageSprites[1], i2, itemXc, 0);
					}
				}
				if (stageSprites[3] != null) {
					for (int i2 = -((World.scrollX >> 4) % 64); i2 < World.viewWidth; i2 += 64) {
						painter.drawImage(stageSprites[3], i2, itemXe, 0);
					}
				}
				if (cachedImage != null) {
					painter.drawImage(cachedImage, layoutW, layoutH, 3);
				}
				if (sparkleImage != null) {
					for (int i2 = 0; i2 < 2; i2++) {
						painter.drawImage(sparkleImage, layoutX[i2], layoutY[i2], 3);
					}
				}
				if (stageSprites[2] != null) {
					for (int i2 = -((World.scrollX >> 3) % 192); i2 < World.viewWidth; i2 += 192) {
						painter.drawImage(stageSprites[2], i2, itemXd, 0);
					}
				}
			} else if (currentState >= 2 && currentState <= 6) {
				if (cachedImage != null) {
					painter.drawImage(cachedImage, layoutW, layoutH, 3);
				}
				if (sparkleImage != null) {
					for (int i2 = 0; i2 < layoutX.length; i2++) {
						painter.drawImage(sparkleImage, layoutX[i2], layoutY[i2], 3);
					}
				}
				if (currentState != 2) {
					if (stageSprites[3] != null) {
						for (int i2 = -((World.scrollX >> itemTypes[3]) % itemIds[3]); i2 < World.viewWidth; i2 += itemIds[3]) {
							painter.drawImage(stageSprites[3], i2, itemXe, 0);
						}
					}
					if (stageSprites[2] != null) {
						for (int i2 = -((World.scrollX >> itemTypes[2]) % itemIds[2]); i2 < World.viewWidth; i2 += itemIds[2]) {
							painter.drawImage(stageSprites[2], i2, itemXd, 0);
						}
					}
					if (stageSprites[1] != null) {
						for (int i2 = -((World.scrollX >> itemTypes[1]) % itemIds[1]); i2 < World.viewWidth; i2 += itemIds[1]) {
							painter.drawImage(stageSprites[1], i2, itemYb, 0);
						}
					}
					if (stageSprites[0] != null) {
						for (int i2 = -((World.scrollX >> itemTypes[0]) % itemIds[0]); i2 < World.viewWidth; i2 += itemIds[0]) {
							painter.drawImage(stageSprites[0], i2, itemYa, 0);
						}
					}
				}
			} else if (currentState >= 7 && currentState <= 16) {
				painter.setColor(backgroundColor);
				painter.fillRect(0, 0, World.viewWidth, World.viewHeight);
				// In states 11 and 12, layer 3 sits on the view bottom instead of at itemXe, and
				// layers 2 and 1 are skipped; state 8 skips layers 3 and 2.
				if (currentState != 8 && stageSprites[3] != null) {
					for (int i2 = -((World.scrollX >> itemTypes[3]) % itemIds[3]); i2 < World.viewWidth; i2 += itemIds[3]) {
						if (currentState == 11 || currentState == 12) {
							painter.drawImage(stageSprites[3], i2, World.viewHeight - Painter.heightOf(stageSprites[3]), 0);
						} else {
							painter.drawImage(stageSprites[3], i2, itemXe, 0);
						}
					}
				}
				if (currentState != 8 && currentState != 11 && currentState != 12 && stageSprites[2] != null) {
					// Map 45 draws layer 2 once, anchored at the right edge, instead of repeating
					// it; state 14 draws it 12 px lower.
					if (Config2.currentMapId == 45) {
						painter.drawImage(stageSprites[2], World.viewWidth, itemXd, Colors.anchorTopRight);
					} else {
						for (int i2 = -((World.scrollX >> itemTypes[2]) % itemIds[2]); i2 < World.viewWidth; i2 += itemIds[2]) {
							if (currentState == 14) {
								painter.drawImage(stageSprites[2], i2, itemXd + 12, 0);
							} else {
								painter.drawImage(stageSprites[2], i2, itemXd, 0);
							}
						}
					}
				}
				if (currentState != 11 && currentState != 12 && stageSprites[1] != null && Config2.currentMapId != 52) {
					for (int i2 = -((World.scrollX >> itemTypes[1]) % itemIds[1]); i2 < World.viewWidth; i2 += itemIds[1]) {
						painter.drawImage(stageSprites[1], i2, itemYb, 0);
					}
				}
				// Maps 45 and 55 fill everything from 20 px below the top of layer 0 down to the
				// view bottom before layer 0 is drawn over it.
				if (Config2.currentMapId == 45 || Config2.currentMapId == 55) {
					painter.setColor(1114112);
					painter.fillRect(0, itemYa + 20, World.viewWidth, World.viewHeight);
				}
				if (stageSprites[0] != null) {
					for (int i2 = -((World.scrollX >> itemTypes[0]) % itemIds[0]); i2 < World.viewWidth; i2 += itemIds[0]) {
						painter.drawImage(stageSprites[0], i2, itemYa, 0);
					}
				}

				if (sparkleImage != null) {
					// States 13 and 15 draw the clouds 130 px higher than their layout position.
					if (currentState == 13 || currentState == 15) {
						for (int i2 = 0; i2 < 2; i2++) {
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
			// Without animating, or in low-graphics mode, or after clearSprites, only the fill
			// colour is drawn.
			painter.setColor(backgroundColor);
			painter.fillRect(0, 0, World.viewWidth, World.viewHeight);
		}
	}

	/** same as isPointerInRect but with the scene scroll offsets */
	public static boolean isPointerInRectOffset(int x, int y, int w, int h) {
		// The pointer is moved into world coordinates by adding the world scroll before the test.
		int mx = lastX + World.scrollX;
		int my = World.scrollY + lastY;
		return (busy || dragging) && mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	/** same as isPointerInRect but with the offsets of the given scroll bar */
	public static boolean isPointerInRectForCell(int x, int y, int w, int h, ScrollPhysics bar) {
		int mx = lastX + bar.scrollX;
		int my = bar.scrollY + lastY;
		return (busy || dragging) && mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	public static GameScreen2 getInstanceAlt() {
		// Same lazy creation as getInstance.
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
		dialog.setContent(message, null, new Button(Strings.closeLabel, instance, 8882, null), null);
		overlay = dialog;
		// blocking is set after setContent, so it applies to this dialog content.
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
	 * Loads a texture from a resource path. Prepends "/x" and the drawing scale (Painter.scale) to the path.
	 * 
	 * @param assetPath asset path
	 * @return the texture, or null if it cannot be loaded
	 */
	public static TextureData loadImage(String assetPath) {
		// With Painter.scale 2, "/bg/sun0.png" becomes "/x2/bg/sun0.png"; any load exception turns
		// into a null result.
		assetPath = "/x" + Painter.scale + assetPath;
		try {
			return TextureData.fromAsset(assetPath);
		} catch (Exception e) {
			return null;
		}
	}

	public static void startMusic() {
		// Plays the song id and mode currently stored in Colors2.
		MusicPlayer.getInstance().play(Colors2.songId, Colors2.songMode);
	}

	/** Called before a request goes out: the waiting panel shows for the next frames (eventCount). */
	public final void refresh() {
		eventCount = 20;
	}

	public final void reset() {
		// Clearing active first keeps tick from calling reset again on the next frame.
		this.active = false;
		fontSmall.reset();
		// Clears units, the scene, the menus and the overlay, reruns setLayout with
		// Config2.version, and empties the world lists. The first exception skips every later step
		// without any report.
		try {
			Unit.reset();
			World.clearScene();
			World.resetScene();
			clearMenus();
			Overlay.reset();
			World.setRunning(true);
			World.scrollX = 100;
			setLayout(Config2.version);
			World.menuItems.removeAllElements();
			World.effectList.removeAllElements();
			World.itemList.removeAllElements();
			World.eventList.removeAllElements();
			Unit.selection = null;
		} catch (Exception e) {
			// silently ignore cleanup failures
		}
	}

	/** advances the running counters; a counter stops (-1) after five steps */
	public final void updateAnimation() {
		// Slot 0 moves left and slot 1 moves right by one pixel per step, and both move up by one.
		// The counter runs 1 to 4 and then becomes -1, so paintSelections shows frames 0 to 4.
		if (!disabled) {
			for (int i2 = 0; i2 < 2; i2++) {
				if (this.counters[i2] != -1) {
					if (++this.counters[i2] >= 5) {
						this.counters[i2] = -1;
					}
					if (i2 == 0) {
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
		// Makes the scene drawable again and asks the next tick to run reset.
		sceneHidden = false;
		this.active = true;
	}

    @Override
    public final void handleCommand(int code, Object data) {

        // Ids match the buttons built in this class and in the forms; any id not matched here goes
        // on to handleTransferCommand. Most cases close the menus, either before or after reading
        // the input text they need.
        switch (code) {

            case 11792:
                new VersionMenu().show();
                break;
            case 11793:
                // Replaces the shared menu's items with six tab buttons, ids 11003713 to 11003718.
                SyncVector tabs = new SyncVector();
                tabs.addElement(new Button("Tab 1", 11003713));
                tabs.addElement(new Button("Tab 2", 11003714));
                tabs.addElement(new Button("Tab 3", 11003715));
                tabs.addElement(new Button("Tab 4", 11003716));
                tabs.addElement(new Button("Tab 5", 11003717));
                tabs.addElement(new Button("Tab 6", 11003718));
                resources.setItems(tabs);
                break;

            // Ids 16081 and 1608 send the same two list texts and differ only in the tag byte, 1
            // or 0.
            case 16081: {
                PacketSender routerA = PacketSender.getInstance();
                String leftA = layerB.leftList.getText();
                String rightA = layerB.rightList.getText();
                routerA.sendTagged(leftA, rightA, (byte) 1);
                clearMenus();
                break;
            }

            case 1608: {
                PacketSender routerB = PacketSender.getInstance();
                String leftB = layerB.leftList.getText();
                String rightB = layerB.rightList.getText();
                routerB.sendTagged(leftB, rightB, (byte) 0);
                clearMenus();
                break;
            }

            case 1700: {
                String text = inputForm.input.getText();
                PacketSender.getInstance().sendNamedShortInt((short) 100, text, World.itemSlot);
                clearMenus();
                break;
            }

            // Id 888361 comes from the OK button that 88836 opens. The text needs at least 6
            // characters and must parse as an int: "12345" gives tooShort, and "abcdef" gives
            // notANumber.
            case 888361:
                String stringData = inputForm.input.getText();
                clearMenus();
                if (stringData.length() >= 6 && !stringData.equals("")) {
                    try {
                        PacketSender routerC = PacketSender.getInstance();
                        routerC.sendCount(Integer.parseInt(stringData));
                    } catch (Exception ex) {
                        showMessage(Strings.notANumber);
                    }
                } else {
                    showMessage(Strings.tooShort);
                }
                break;

            case 888181:
                // Data must be a boxed Short, or the unboxing cast throws.
                short keyCode = (Short) data;
                PacketSender routerD = PacketSender.getInstance();
                String inputText = inputForm.input.getText();
                routerD.sendNamedShort(keyCode, inputText);
                clearMenus();
                break;

            // Id 888391 comes from the yes button of the confirmation opened by 88839, whose data
            // is the entered text; text that does not parse sends nothing and shows nothing.
            case 888391:
                try {
                    clearMenus();
                    String priceStr = (String) data;
                    int priceVal = Integer.parseInt(priceStr);
                    PacketSender routerE = PacketSender.getInstance();
                    routerE.sendInt12(priceVal);
                } catch (Exception ex3) {
                    // Silently ignored on parse failure
                }
                break;

            case 8881:
                // Id 8881 comes from the left button of the four-argument showMessage, whose data
                // is the leftAction string.
                HistoryStore.add((String) data);
                overlay = null;
                break;

            case 8882:
                overlay = null;
                break;

            case 8883: {
                // Id 8883 comes from showMessageWithData: element 0 is the Short and element 1 the
                // String.
                SyncVector entry = (SyncVector) data;
                short kind = (Short) entry.elementAt(0);
                Utils.sendSms((String) entry.elementAt(1), kind);
                overlay = null;
                break;
            }

            case 8884:
                clearMenus();
                fontSmall.update();
                break;

            case 8885:
                fontSmall.show();
                break;

            case 8887: {
                clearMenus();
                // Ids 8887, 8888 and 8890 expect an Integer in data; any other type throws from
                // the cast.
                int entryIndex = (Integer) data;
                PacketSender.getInstance().sendIndex(entryIndex);
                break;
            }

            case 8888: {
                int itemValue = (Integer) data;
                PacketSender routerF = PacketSender.getInstance();
                routerF.sendIntChecked(itemValue);
                clearMenus();
                break;
            }

            case 8889: {
                String text = (String) data;
                clearMenus();
                PacketSender.getInstance().sendStringChecked(text);
                break;
            }

            case 8890:
                clearMenus();
                PacketSender.getInstance().sendIntAlt((Integer) data);
                break;

            default:
                handleTransferCommand(code, data);
                break;
        }
    }

    private void handleTransferCommand(int code, Object data) {
        // Continues the id dispatch from handleCommand; an id matched by neither switch does
        // nothing.
        switch (code) {
            case 88810: {
                int idx = (Integer) data;
                clearMenus();
                PacketSender routerA = PacketSender.getInstance();
                routerA.sendInt2(idx);
                break;
            }
            case 88811:
                clearMenus();
                PacketSender routerB = PacketSender.getInstance();
                routerB.sendPing11();
                break;
            case 88812: {
                Unit state = (Unit) data;
                clearMenus();
                PacketSender routerC = PacketSender.getInstance();
                routerC.sendInt5(state.health);
                break;
            }
            case 88813: {
                clearMenus();
                TreeNode[] items = (TreeNode[]) data;
                PacketSender routerD = PacketSender.getInstance();
                routerD.sendSlots(items);
                break;
            }
            case 88814: {
                TreeNode[] selected = (TreeNode[]) data;
                clearMenus();
                PacketSender routerE = PacketSender.getInstance();
                routerE.sendEntries(selected);
                break;
            }
            case 88815:
                World.getInstance();
                World.reset();
                break;
            case 88816: {
                PacketSender routerF = PacketSender.getInstance();
                String fromText = layerB.leftList.getText();
                String toText = layerB.rightList.getText();
                routerF.sendTwoStrings(fromText, toText);
                clearMenus();
                break;
            }
            case 88817: {
                // Sends the target building's type id, or 0 without a target, together with the
                // menu's selected index.
                if (Unit.getInstance().targetBuilding == null) {
                    PacketSender routerG = PacketSender.getInstance();
                    routerG.sendThreeBytes(0, resources.selectedIndex, 0);
                } else {
                    PacketSender routerH = PacketSender.getInstance();
                    routerH.sendThreeBytes(Unit.getInstance().targetBuilding.type.id, resources.selectedIndex, 0);
                }
                break;
            }
            case 88818: {
                short key = (Short) data;
                PacketSender routerI = PacketSender.getInstance();
                String valueText = inputForm.input.getText();
                routerI.sendNamedShort2(key, valueText);
                clearMenus();
                break;
            }
            case 88819: {
                short key = (Short) data;
                PacketSender routerJ = PacketSender.getInstance();
                routerJ.sendShort4(key);
                World.getInstance().apply();
                break;
            }
            case 88820: {
                // tokens[0] is skipped. With tokens {"x", "A", "B"}, two buttons A and B are
                // shown, each sending 88821 with the index that was selected at this moment. A
                // single token sends at once, and no target building means nothing happens.
                String[] tokens = (String[]) data;
                if (Unit.getInstance().targetBuilding == null) {
                    return;
                }
                Integer dest = new Integer(resources.selectedIndex);
                if (tokens.length > 1) {
                    SyncVector destMenu = new SyncVector();
                    for (int k = 0; k < tokens.length - 1; k++) {
                        destMenu.addElement(new Button(tokens[k + 1], instance, 88821, dest));
                    }
                    resources.setItems(destMenu);
                } else {
                    Tooltip.create("", 1, Unit.getInstance().targetBuilding);
                    PacketSender routerK = PacketSender.getInstance();
                    routerK.sendThreeBytes(Unit.getInstance().targetBuilding.type.id, dest, 0);
                }
                break;
            }
            case 88821: {
                // Sends the building id, the stored index from data, and the menu's selectedIndex
                // at the time of the second click.
                int destPos = (Integer) data;
                Tooltip.create("", 1, Unit.getInstance().targetBuilding);
                PacketSender routerL = PacketSender.getInstance();
                routerL.sendThreeBytes(Unit.getInstance().targetBuilding.type.id, destPos, resources.selectedIndex);
                break;
            }
            case 88822: {
                Tooltip.create("", 1, Unit.getInstance().targetBuilding);
                PacketSender routerM = PacketSender.getInstance();
                routerM.sendThreeBytes(Unit.getInstance().targetBuilding.type.id, resources.selectedIndex, 0);
                break;
            }
            case 88823:
                showMessage(Strings.hintMessage);
                break;
            case 88824:
                showMessage(Strings.tipMessage);
                break;
            case 88825:
                showMessage(Strings.infoMessage);
                break;
            case 88826:
                showMessage(Strings.helpMessage);
                break;
            case 88827:
                showMessage(Strings.guideMessage);
                break;
            case 88828:
                showMessage(Strings.noteMessage);
                break;
            case 88829: {
                String text = inputForm.input.getText();
                // Empty text does nothing. Otherwise data becomes the byte value and a blocking
                // sending message is shown, and the menus are not closed here.
                if (text.equals("")) {
                    break;
                }
                PacketSender.getInstance().sendStringAndByte(text, (Integer) data);
                showErrorMessage(Strings.sendingMessage);
                break;
            }
            case 88830: {
                int choice = (Integer) data;
                clearMenus();
                PacketSender.getInstance().sendInt3(choice);
                break;
            }
            case 88831: {
                int choice = (Integer) data;
                clearMenus();
                PacketSender.getInstance().sendInt11(choice);
                break;
            }
            case 88832: {
                String text = inputForm.input.getText();
                clearMenus();
                if (!text.equals("")) {
                    PacketSender.getInstance().sendName(text);
                }
                break;
            }
            case 88833: {
                String text = inputForm.input.getText();
                clearMenus();
                if (!text.equals("")) {
                    try {
                        int amount = Integer.parseInt(text);
                        // The amount must be between 0 and the balance, both inclusive. With a
                        // balance of 100, "150" and "-5" both report outOfRange, and text that is
                        // not a number is ignored.
                        if (Unit.getInstance().balance >= amount && amount >= 0) {
                            PacketSender.getInstance().sendToggleInt(amount);
                            return;
                        }
                        ConsoleView.add(Strings.outOfRange, 20, Font.defaultFont);
                    } catch (Exception ex) {
                        // not a number: nothing to do
                    }
                }
                break;
            }
            case 88834: {
                String text = inputForm.input.getText();
                clearMenus();
                if (!text.equals("")) {
                    try {
                        int amount = Integer.parseInt(text);
                        // Only positive amounts are sent; zero, negative numbers and non-numbers
                        // send nothing.
                        if (amount > 0) {
                            PacketSender.getInstance().sendIntWithRecovery(amount);
                        }
                    } catch (Exception ex) {
                        // not a number: nothing to do
                    }
                }
                break;
            }
            case 88835: {
                // A non-numeric index throws out of handleCommand; an amount that is empty or not a
                // number counts as 0 and shows invalidAmount.
                int stackIndex = Integer.parseInt((String) data);
                int amount;
                try {
                    amount = Integer.parseInt(inputForm.input.getText());
                } catch (NumberFormatException ex) {
                    amount = 0;
                }
                overlay = null;
                // The amount must be strictly below the stack size: a stack of 10 accepts 1 to 9
                // and rejects 10.
                if (amount > 0 && amount < Unit.getInstance().bagSlots[stackIndex].amount) {
                    PacketSender.getInstance().sendByteAndInt(stackIndex, amount);
                    break;
                }
                showMessage(Strings.invalidAmount);
                break;
            }
            case 88836:
                // Opens the input form with type 6; its OK button sends 888361, which the text
                // check above handles.
                inputForm.input.setInputType(6);
                inputForm.open(Strings.enterValue, new Button(Strings.ok, instance, 888361, null), 1);
                break;
            case 88837: {
                String text = inputForm.input.getText();
                clearMenus();
                try {
                    // Leading and trailing spaces are removed before parsing; a parse failure
                    // sends nothing.
                    PacketSender.getInstance().sendIntFallback(Integer.parseInt(text.trim()));
                } catch (Exception ex) {
                    // not a number: nothing to do
                }
                break;
            }
            case 88838: {
                String first = layerB.leftList.getText().trim();
                String second = layerB.rightList.getText().trim();
                clearMenus();
                // Both codes need at least 6 characters and a value of at least 99999. Leading
                // zeros count toward the length but not toward the value, so "012345" parses to
                // 12345 and gives invalidCode.
                if (first.length() >= 6 && second.length() >= 6) {
                    try {
                        int firstCode = Integer.parseInt(first);
                        int secondCode = Integer.parseInt(second);
                        if (firstCode >= 99999 && secondCode >= 99999) {
                            PacketSender.getInstance().sendIntPair(firstCode, secondCode);
                            return;
                        }
                        showMessage(Strings.invalidCode);
                    } catch (Exception ex) {
                        showMessage(Strings.notANumber);
                    }
                    return;
                }
                showMessage(Strings.tooShort);
                break;
            }
            case 88839: {
                String text = inputForm.input.getText();
                clearMenus();
                try {
                    // The yes button carries the entered text to 888391, and no sends 8882, which
                    // closes the dialog.
                    showTwoPartMessage(Strings.confirmPrompt, 888391, text, 8882, null);
                } catch (Exception ex) {
                    ConsoleView.add(Strings.dialogFailed, 20, Font.defaultFont);
                }
                break;
            }
            case 88840: {
                Unit state = (Unit) data;
                clearMenus();
                PacketSender.getInstance().sendIntDirect(state.health);
                break;
            }
            case 88841: {
                Unit state = (Unit) data;
                clearMenus();
                PacketSender.getInstance().sendExtendedInt(state.health);
                break;
            }
            case 88842:
                PacketSender.getInstance().sendPing12();
                break;
            case 88843: {
                String text = inputForm.input.getText();
                clearMenus();
                // Empty text shows emptyInput and sends nothing; the menus are closed either way.
                if (text.equals("")) {
                    showMessage(Strings.emptyInput);
                    return;
                }
                PacketSender.getInstance().sendUtfWithRecovery(text);
                break;
            }
        }
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // A new press starts both busy and the tap state, and records the time read by
        // isCooldownOver.
        busy = true;
        dragging = true;
        lastEventTime = System.currentTimeMillis();
        dragStartX = x;
        dragStartY = y;
        lastX = x;
        lastY = y;
        System.out.println(x + " " + y);
    }

    /** Khi bật, cảnh hiện tại không được vẽ. */
    public static boolean sceneHidden;

    // Draws the scene, then the overlay or the menu, then the waiting panel.
    @Override protected final void paint(gfx.Canvas canvas) {
        // The same Painter object is reused every frame, pointed at the canvas it is given.
        Painter p = painter;
        p.target = canvas;
        p.canvas = canvas;
        try {
            if (currentScene != null && !sceneHidden) {
                currentScene.render(p);
                painter.setClip(0, 0, screenWidth, screenHeight);
            }
            // Undoes any translation the scene left, so the overlay and panels draw in screen
            // coordinates.
            painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
            painter.setClip(0, 0, screenWidth, screenHeight);
            Overlay.draw(painter);

            // An open overlay hides the shared menu, and only one of the two is drawn.
            if (overlay != null) {
                overlay.render(painter);
            } else if (resources.active) {
                resources.render(painter);
            }
            World.dropButton(painter);

            // While idleCountdown runs, the panel shows the icon and the remaining seconds in a
            // fixed message.
            if (idleCountdown > 0) {
                Panels.drawPanel(30, screenHeight - 118, screenWidth - 60, 80, painter);
                drawIcon(halfWidth, screenHeight - 98, painter);
                Font.defaultFont.drawString(painter, "Xin chờ " + idleCountdown + "s...", halfWidth, screenHeight - 78, 2);
            }
            if (eventCount -- > 0) {
                Panels.drawPanel(30, screenHeight - 118, screenWidth - 60, 80, painter);
                drawIcon(halfWidth, screenHeight - 98, painter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Settings.debugEnabled && hudData != null) {
            try {
                Painter debugPainter = painter;
                debugPainter.canvas = debugPainter.target;
                hudData.onDraw(debugPainter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Key and pointer input handling: records pressed and held keys in the key arrays and
    // forwards keys to the open overlay or the current scene.
    @Override
    protected final void pointerReleased(int x, int y) {
        // After a release, busy is false and pending is true, so isTouchInRect still reports a tap
        // at the release point until resetPressed.
        busy = false;
        pending = true;
        MenuScreen.hoverSide = -1;
        lastX = x;
        lastY = y;
    }

    @Override
    public final void keyPressed(int keyChar) {
        lastEventTime = System.currentTimeMillis();
        // 48 to 57 are the ASCII digits, and 65 to 122 cover the letters and the symbols between
        // the two cases.
        if ((keyChar >= 48 && keyChar <= 57) || (keyChar >= 65 && keyChar <= 122) || keyChar == 10 || keyChar == 8 || keyChar == 13 || keyChar == 32) {
            keyRepeatCount = keyChar;
        }

        // Enter and backspace act as the fire key.
        if (keyChar == 10 || keyChar == 8) { keyChar = -5; }

        // An open overlay takes every key, and no key slot is set. Without one, the scene receives
        // the key first and the key is then mapped to a slot.
        InputHandler openOverlay = overlay;
        if (openOverlay != null) {
            openOverlay.handleKey(keyChar);
            keyRepeatCount = 0;
            return;
        } else {
            currentScene.onWheel(keyChar);
        }

        // Several codes share a slot: slot 2, for example, is set by -38, -1 and 1. Each branch
        // sets both the held and the latched flag.
        if (keyChar == -39) {
            keyPressed[8] = true;
            keyActive[8] = true;
        } else if (keyChar == -38) {
                keyPressed[2] = true;
                keyActive[2] = true;
        } else if (keyChar == -22) {
            keyPressed[13] = true;
            keyActive[13] = true;
        } else if (keyChar == -21) {
            keyPressed[12] = true;
            keyActive[12] = true;
        } else if (keyChar == -1) {
            keyPressed[2] = true;
            keyActive[2] = true;
        } else if (keyChar == 2) {
            keyPressed[4] = true;
            keyActive[4] = true;
        } else if (keyChar == 5) {
            keyPressed[6] = true;
            keyActive[6] = true;
        } else if (keyChar == 6) {
            keyPressed[8] = true;
            keyActive[8] = true;
        } else if (keyChar == 1) {
            keyPressed[2] = true;
            keyActive[2] = true;
        }
        else if (keyChar == 42) {
            keyPressed[10] = true;
            keyActive[10] = true;
        } else if (keyChar == 35) {
            keyPressed[11] = true;
            keyActive[11] = true;
        } else if (keyChar == 10) {
            keyPressed[5] = true;
            keyActive[5] = true;
        } else if (keyChar == -7) {
            keyPressed[13] = true;
            keyActive[13] = true;
        } else if (keyChar == -6) {
            keyPressed[12] = true;
            keyActive[12] = true;
        } else if (keyChar == -5) {
            keyPressed[5] = true;
            keyActive[5] = true;
        } else if (keyChar == -4) {
            keyPressed[6] = true;
            keyActive[6] = true;
        } else if (keyChar == -3) {
            keyPressed[4] = true;
            keyActive[4] = true;
        } else if (keyChar == -2) {
            keyPressed[8] = true;
            keyActive[8] = true;
        } else switch (keyChar) {
                // The digits '0' to '9' map to slots 0 to 9. Slots 2, 4, 5, 6 and 8 also require
                // World.movementLocked to be false.
                case 48 -> {
                    keyPressed[0] = true;
                    keyActive[0] = true;
                }
                case 49 -> {
                    // Keys 49 to 54 and 56 only register while World.instance is the current
                    // scene, active2 is true and the chat bar is closed.
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) {
                        keyPressed[1] = true;
                        keyActive[1] = true;
                    }
                }
                case 50 -> {
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled && !World.movementLocked) {
                        keyPressed[2] = true;
                        keyActive[2] = true;
                    }
                }
                case 51 -> {
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) {
                        keyPressed[3] = true;
                        keyActive[3] = true;
                    }
                }
                case 52 -> {
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled && !World.movementLocked) {
                        keyPressed[4] = true;
                        keyActive[4] = true;
                    }
                }
                case 53 -> {
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled && !World.movementLocked) {
                        keyPressed[5] = true;
                        keyActive[5] = true;
                    }
                }
                case 54 -> {
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled && !World.movementLocked) {
                        keyPressed[6] = true;
                        keyActive[6] = true;
                    }
                }
                case 55 -> {
                    keyPressed[7] = true;
                    keyActive[7] = true;
                }
                case 56 -> {
                    if (currentScene == World.instance && active2 && !ChatManager.getInstance().enabled && !World.movementLocked) {
                        keyPressed[8] = true;
                        keyActive[8] = true;
                    }
                }
                case 57 -> {
                    keyPressed[9] = true;
                    keyActive[9] = true;
                }
                default -> {
                }
            }
    }

    // Key released: clears the held state of the mapped slot and, for most keys, marks it as released.
    @Override
    public final void keyReleased(int keyCode) {
       // Every release ends key repeat. Only some slots get a release flag in flagsArray; for the
       // others, release only clears the held state.
       keyRepeatCount = 0;
         // Code 27 is folded into -7, so it releases slot 13 and sets its released flag like -7;
         // 8 is fire when pressed, so it releases slot 5 like -5.
         if (keyCode == 27)  keyCode = -7;
         if (keyCode == 8)  keyCode = -5;

         if (keyCode == -38)       keyPressed[2] = false;
         else if (keyCode == -22)        { keyPressed[13] = false; flagsArray[13] = true; }
         else if (keyCode == -21)          { keyPressed[12] = false; flagsArray[12] = true; }

         else if (keyCode == 1)          keyPressed[2] = false;
         else if (keyCode == 2)          keyPressed[4] = false;
         else if (keyCode == 5)          keyPressed[6] = false;
         else if (keyCode == -39 || keyCode == 6 || keyCode == -2)      keyPressed[8] = false;
         else if (keyCode == 10)         { keyPressed[5] = false; flagsArray[5] = true; }
         else if (keyCode == 35)        { keyPressed[11] = false; flagsArray[11] = true; }
         else if (keyCode == 42)        { keyPressed[10] = false; flagsArray[10] = true; }
         else if (keyCode == -7)       { keyPressed[13] = false; flagsArray[13] = true; }
         else if (keyCode == -6)       { keyPressed[12] = false; flagsArray[12] = true; }
         else if (keyCode == -5)       { keyPressed[5] = false; flagsArray[5] = true; }
         else if (keyCode == -4)       keyPressed[6] = false;
         else if (keyCode == -3)       keyPressed[4] = false;
         else if (keyCode == -1)       keyPressed[2] = false;
      else
      {
            switch ( keyCode )
            {
            case 48:
                  keyPressed[0] = false;
                  flagsArray[0] = true;
                  break;
            case 49:
               // Digit keys 1 to 6 and 8 release only in World.instance with active2 set and
               // the chat bar closed; otherwise the slot stays held. Keys 0, 7 and 9 always
               // release.
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[1] = false; flagsArray[1] = true; }
               break;
            case 50:
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[2] = false; flagsArray[2] = true; }
               break;
            case 51:
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[3] = false; flagsArray[3] = true; }
               break;
            case 52:
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[4] = false; flagsArray[4] = true; }
               break;
            case 53:
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[5] = false; flagsArray[5] = true; }
               break;
            case 54:
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[6] = false; flagsArray[6] = true; }
               break;
            case 55:
               keyPressed[7] = false;
               flagsArray[7] = true;
               break;
            case 56:
               if(currentScene == World.instance && active2 && !ChatManager.getInstance().enabled) { keyPressed[8] = false; flagsArray[8] = true; }
               break;
            case 57:
               keyPressed[9] = false;
               flagsArray[9] = true;
               break;
            default:
               break;
            }
      }
    }

   /**
    * Movement is measured from the press point on each axis separately: a drag of 9 px on both
    * axes stays a tap, and 10 px on either axis ends it.
    */
   @Override
   protected final void pointerDragged(int x, int y) {
      // Moving 10 or more pixels away from the start point cancels dragging.
      if(MathUtil.abs(x - dragStartX) >= 10 || MathUtil.abs(y - dragStartY) >= 10) dragging = false;
      lastX = x;
      lastY = y;
      // The cursor is pre-incremented and wraps after 3, so the four layers form a ring where the
      // oldest Point2 is overwritten; the first press fills index 1.
      if(++cursor > 3) cursor = 0;
      layers[cursor] = new Point2(x, y);
   }

   public final void showMessage(String leftOption, String rightOption, String leftAction, String promptText) {
      // The left button sends 8881 with leftAction, which handleCommand stores in HistoryStore;
      // the right button sends 8882 and only closes the dialog.
      dialog.setContent(promptText, new Button(leftOption, this, 8881, leftAction), null, new Button(rightOption, this, 8882, null));
      overlay = dialog;
   }

   public final void showMessageWithData(String leftLabel, String rightOption, short data, String data2, String promptText) {
        // The Short and the String travel in one vector as the left button's data, read back by
        // handleCommand under id 8883.
        SyncVector eventList = new SyncVector();
        eventList.addElement(new Short(data));
        eventList.addElement(data2);
      dialog.setContent(promptText, new Button(leftLabel, this, 8883, eventList), null, new Button(rightOption, this, 8882, null));
      overlay = dialog;
    }

   public final boolean claimSlot(int id, int px, int py) {
      if(disabled) return false;
      // Id 1 claims slot 0, and any other id claims slot 1. The call fails when that slot is busy
      // or low-graphics mode is on; otherwise the slot starts at frame 0 at the given position.
      int n = id == 1 ? 0 : 1;
      if(this.counters[n] != -1) return false;
      this.counters[n] = 0;
      this.layoutA[n] = px;
      this.columnWidths[n] = py;
      return true;
   }

   public final void paintSelections(Painter painter) {
      if(disabled) return;
      // Draws each running slot's current enemy frame, skipping slots whose position lies outside
      // the view area tested by isInButtonArea.
      for (int i = 0; i < 2; ++i)
         if(this.counters[i] != -1 && isInButtonArea(this.layoutA[i], this.columnWidths[i]))
            painter.drawImage(enemySprites[i][this.counters[i]], this.layoutA[i], this.columnWidths[i], 3);
   }

	   /**
	    * Runs once per frame; the timers come first, then the scene update, then deferred work
	    * such as music and a pending reset.
	    */
	   @Override
	   public final void tick() {
	      long now;

	      // While idleCountdown runs, it drops by one each second and closes the connection on
	      // reaching 0. Otherwise a running connection idle for more than 300000 ms, five minutes,
	      // is closed.
	      if (idleCountdown > 0) {
	         currentTime = System.currentTimeMillis();
	         if (currentTime - lastIdleCheckTime >= 1000L) {
	            idleCountdown--;
	            if (idleCountdown == 0) {
	               Connection.getInstance().close();
	            }
	            lastIdleCheckTime = currentTime;
	         }
	      } else {
	         if (Connection.getInstance().running && (System.currentTimeMillis() - Connection.getInstance().lastActive) > 300000L) {
	            Connection.getInstance().close();
	         }
	      }

	      // One-frame pulses: fastTick about every 780 ms, isPlaying about every 7800 ms.
	      now = System.currentTimeMillis();
	      // A flag that was true on the last tick is always cleared, so neither flag stays set for
	      // two ticks in a row.
	      if((now - lastFastTickTime) >= 780L && !fastTick) {
	         lastFastTickTime = now;
	         fastTick = true;
	      } else {
	         fastTick = false;
	      }
	      if((now - lastSlowTickTime) >= 7800L && !isPlaying) {
	         lastSlowTickTime = now;
	         isPlaying = true;
	      } else {
	         isPlaying = false;
	      }

	      if(cooldown > 0) cooldown--;
	      if(++frame > 10000) frame = 0;

	      if(Config.showHud && hudData != null) hudData.update();
	      // With an overlay open, only the overlay updates; otherwise an active menu is dismissed
	      // and refreshed. The scene is hidden unless sceneHidden is set, and then handles its
	      // input.
	      if(currentScene != null) {
	         if(overlay != null) overlay.update();
	         else {
	            Menu menu = resources;
	            if(menu.active) {
	               menu.dismiss();
	               resources.refresh();
	            }
	         }

	         if(!sceneHidden) currentScene.hide();
	         currentScene.handleInput();
	      }

	      now = System.currentTimeMillis();
	      // A track stored by BlobStore plays once its timestamp has passed, and only when its
	      // version is above 0; loaded is cleared first, so it is tried only once.
	      if (BlobStore.loaded && now > BlobStore.timestamp) {
	         BlobStore.loaded = false;
	         try { if (BlobStore.version > 0) MusicPlayer.getInstance().playTrack(BlobStore.version, null); } catch (Exception e) {}
	      }

	      Overlay.tick();

	      if (this.active) {
	          this.reset();
	      }
	      // The controller state is reset at the end of every tick, after the scene has read its
	      // input.
	      ScaleController.instance.resetState();
	      ScaleController.instance.onStop();
	   }
 }
