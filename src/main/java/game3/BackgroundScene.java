/*
 * Holds the game's shared global state: scaled screen size and size flags, key and touch input
 * arrays, references to the active screens and dialog, and a layered background drawn behind
 * levels. The constructor fills the screen metrics, reads the stored language, loads every
 * background, cloud, sun and sprite image, then sets up the menu and game screens, so it must run
 * before setLevel reads the loaded image sets. setLevel then picks the images for one level and
 * computes each layer's vertical position, and updateScrollOffsets moves the clouds each frame,
 * paced by frameCounter.
 */
package game3;

import game5.Platform;
import gfx.TextureData;
import ui.Drawable;
import ui.Painter;

public final class BackgroundScene extends DrawingBase implements Drawable {
    /**
     * Read by updateScrollOffsets to decide on which frames each cloud moves.
     */
    public static int frameCounter;

    public static boolean isFirstFrame;

    public static int hudWidth;

    public static boolean isShaking;

    public static boolean paused;

    private static long lastFrameTime;

    public static int focusedIndex;

    private static long lastFastPulseTime;

    public static long currentTime;

    public static boolean started;

    public static long lastSecondTime;

    public static int screenWidth;

    public static TextureData overlayImage;

    public static int screenHeight;

    public static TextureData frameImage;

    public static int centerX;

    public static GameServices services;

    public static int centerY;

    public static EventListener handler;

    public static MenuScreen2 engine;

    public static com.badlogic.gdx.graphics.g2d.f_2[][] smallSprites;

    public static ToolBars bottomBar;

    public static com.badlogic.gdx.graphics.g2d.f_2[][] smallSpritesAlt;

    public static Features activeScreen;

    public static GameScreen gameScreen;

    public static Screen currentScreen;

    public static Prompt dialog;

    public static HudPanel hudPanel;

    public static GameView gameView;

    private static TextureData[] layerImages;

    private static int levelIndex;

    public static int countdown;

    private static int[] layerWidths;

    private static boolean hasLayers;

    private static int horizonY;

    private static int layer0Y;

    private static int layer1Y;

    private static int layer2Y;

    private static int layer3Y;

    public static boolean lowGraphics;

    private static int groundY;

    public static boolean enabled = true;

    private static int midGroundY;

    public static boolean active = true;

    private static TextureData cloudImage;

    public static boolean countdownActive;

    private static TextureData sunImage;

    public static boolean busy;

    public static boolean isHd;

    public static int bodyWidth;

    public static boolean isMediumScreen;

    public static int bodyHeight;

    public static boolean isSmallScreen;

    private static int[] cloudX;

    public static boolean isLargeScreen;

    private static int[] cloudY;

    public static BackgroundScene instance;

    private static int sunX;

    private static int sunY;

    public static boolean isPressed;

    public static int selectedIndex;

    public static boolean hasContact;

    private static int[] layerSpeeds;

    public static boolean isHolding;

    /**
     * Two touch slots; touchX, touchY and touchFrames share an index, and a touchFrames value of
     * -1 marks a slot as free.
     */
    private static int[] touchX = new int[2];

    public static int lastX;

    private static int[] touchY = new int[2];

    public static int lastY;

    private static int[] touchFrames = {-1, -1};

    public static int offsetX;

    private static TextureData[] extraImages;

    public static int offsetY;

    private static TextureData cursorSprite;

    private static TextureData[][] cellGrid;

    /**
     * Per-key flags for 14 keys; resetPressed and resetReleased clear all 14 entries of the
     * pressed and released arrays.
     */
    public static boolean[] keyPressed = new boolean[14];

    private static boolean[] keyHeld = new boolean[14];

    public static boolean[] keyReleased = new boolean[14];

    public static Slot[] slots = new Slot[4];

    public static Registry registry = new Registry();

    private static int keyHoldCount = 0;

    public static TextureData[] bodyImages = new TextureData[2];

    public static int currentLevel = -1;

    /**
     * Compared against the clock in isCooldownElapsed; at 0 the cooldown counts as already
     * elapsed.
     */
    private static long lastActionTime = 0L;

    /**
     * One image set per background layer, indexed first by layer (0 to 3) and then by image; the
     * entries are filled in the constructor.
     */
    private static TextureData[][] backgroundImages = new TextureData[4][];

    private static TextureData[] cloudImages = new TextureData[4];

    private static TextureData[] sunImages = new TextureData[2];

    /**
     * Each id is loaded from the path "/Small" + id + ".png"; rows 0 and 1 list the same ids, so
     * both rows load the same files.
     */
    public static int[][] smallImageIds = {{15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207},
            {15200, 15201, 15202, 15203, 15204, 15205, 15206, 15207},
            {15100, 15101, 15102, 15103, 15104, 15105, 15106, 15107, 15108, 15109},
            {15300, 15301, 15302, 15303, 15304, 15305, 15306, 15307}};

    private boolean suspended;

    private Painter painter = new Painter();

    public int frame = 0;

    /**
     * The three anchor arrays are created only when lowGraphics is false at construction, with
     * both states set to -1.
     */
    private int[] anchorX;

    private int[] anchorY;

    private int[] anchorState;

    /**
     * Also stores itself in instance, so static code elsewhere reaches this object through that
     * field.
     */
    public BackgroundScene() {
        ScaledInput input = ScaledInput.getInstance();
        input.setActive(true);
        input.canvas = this;
        // Centers come from integer halving, so a 240 by 321 screen gives centerX 120 and centerY
        // 160.
        screenWidth = input.getScaledSize();
        int height = screenHeight = input.getScaledHeight();
        centerX = screenWidth / 2;
        centerY = height / 2;
        if (Platform.hasTouch) {
            handler = new EventListener();
        }
        started = false;
        // The size flags are set only on high-resolution screens, and their ranges overlap: width
        // 280 sets both isMediumScreen and isSmallScreen, 320 sets medium and large, and a width
        // below 240 sets only small.
        if (ScaledInput.instance.isHighResolution()) {
            isHd = true;
            int width = screenWidth;
            if (width >= 240) {
                isMediumScreen = true;
            }
            if (width < 320) {
                isSmallScreen = true;
            }
            if (width >= 320) {
                isLargeScreen = true;
            }
        }
        services = new GameServices();
        int language = RmsStore.readByte("indLanguage");
        // A negative stored value falls back to language index 0; Strings.load runs only after the
        // index is chosen.
        if (language < 0) {
            Strings.languageIndex = 0;
        } else {
            Strings.languageIndex = language;
        }
        Strings.load();
        dialog = new Prompt();
        // Screens 160 pixels high or less switch both text renderers to the smaller font sizes
        // before the first TextRenderer is built.
        if (screenHeight <= 160) {
            TextRenderer.fontSize = 15;
            MenuScreen2.fontSize = 17;
        }
        instance = this;
        System.gc();
        new TextRenderer();
        // Layer sets 0 to 2 hold 17 images each and set 3 holds 15, loaded from "/bg/bg" + set +
        // index + ".png"; for example, set 1 image 12 reads "/bg/bg112.png".
        backgroundImages[0] = new TextureData[17];
        int i = 0;
        while (i < 17) {
            backgroundImages[0][i] = loadImage("/bg/bg0" + i + ".png");
            i++;
        }
        backgroundImages[1] = new TextureData[17];
        i = 0;
        while (i < 17) {
            backgroundImages[1][i] = loadImage("/bg/bg1" + i + ".png");
            i++;
        }
        backgroundImages[2] = new TextureData[17];
        i = 0;
        while (i < 17) {
            backgroundImages[2][i] = loadImage("/bg/bg2" + i + ".png");
            i++;
        }
        backgroundImages[3] = new TextureData[15];
        i = 0;
        while (i < 15) {
            backgroundImages[3][i] = loadImage("/bg/bg3" + i + ".png");
            i++;
        }
        i = 0;
        while (i < 4) {
            cloudImages[i] = loadImage("/bg/cl" + i + ".png");
            i++;
        }
        sunImages[0] = loadImage("/bg/sun0.png");
        sunImages[1] = loadImage("/bg/sun1.png");
        Config2.init();
        if (!lowGraphics) {
            // The null check makes this grid load only once, so a later construction reuses the
            // images that are already loaded; files are named "/e/d" + row + column + ".png".
            if (cellGrid == null) {
                cellGrid = new TextureData[2][5];
                int j = 0;
                while (j < 2) {
                    i = 0;
                    while (i < 5) {
                        cellGrid[j][i] = loadImage("/e/d" + j + i + ".png");
                        i++;
                    }
                    j++;
                }
            }
            anchorX = new int[2];
            anchorY = new int[2];
            anchorState = new int[2];
            anchorState[1] = -1;
            anchorState[0] = -1;
        }
        // One try wraps the whole loop, so an exception stops loading at that id, leaves the
        // remaining sprite entries null and only prints the stack trace.
        try {
            smallSprites = new com.badlogic.gdx.graphics.g2d.f_2[smallImageIds.length][];
            smallSpritesAlt = new com.badlogic.gdx.graphics.g2d.f_2[smallImageIds.length][];
            System.out.println(smallImageIds.length);
            i = 0;
            while (i < smallImageIds.length) {
                smallSprites[i] = new com.badlogic.gdx.graphics.g2d.f_2[smallImageIds[i].length];
                smallSpritesAlt[i] = new com.badlogic.gdx.graphics.g2d.f_2[smallImageIds[i].length];
                int j = 0;
                while (j < smallImageIds[i].length) {
                    TextureData ts = loadImage("/Small" + smallImageIds[i][j] + ".png");
                    // Both arrays wrap the same loaded texture; only the Alt copy also gets the
                    // F(0.9f) call.
                    smallSprites[i][j] = new com.badlogic.gdx.graphics.g2d.f_2((ts.getTexture()));
                    smallSpritesAlt[i][j] = new com.badlogic.gdx.graphics.g2d.f_2((ts.getTexture()));
                    smallSpritesAlt[i][j].F(0.9f);
                    j++;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadImages();
        cursorSprite = loadImage("/u/f.png");
        // On high-resolution screens two body images are loaded and bodyWidth and bodyHeight come
        // from the first; the size calls on the second discard their results. Only non-HD screens
        // read the stored lowGraphic byte, which turns lowGraphics on when it equals 1.
        if (isHd) {
            i = 0;
            while (i < 2) {
                bodyImages[i] = loadImage("/hd/bd" + i + ".png");
                i++;
            }
            bodyWidth = Painter.widthOf(bodyImages[0]);
            bodyHeight = Painter.heightOf(bodyImages[0]);
            Painter.widthOf(bodyImages[1]);
            Painter.heightOf(bodyImages[1]);
        } else if (RmsStore.readByte("lowGraphic") == 1) {
            lowGraphics = true;
        }
        // Sprites and MenuScreen2 are set up before the GameScreen is built, which comes last.
        Sprites.init();
        MenuScreen2.init();
        gameScreen = new GameScreen();
    }

    /**
     * Stores the level, picks layer speeds and per-level offsets, selects the layer, cloud and sun
     * images, then stacks the layers upward from the bottom of the view and places the sun and
     * clouds against the resulting horizon.
     */
    public static void setLevel(int level) {
        currentLevel = level;
        int midShift;
        int layer2Shift;
        int layer3Shift;
        // The three shift values are added to the y of the mid, far and top layers, so positive
        // values move them down; only levels 4, 6, 9 and 13 use non-zero shifts. Levels 5 and 10
        // scroll all layers at speed 1, and the default case leaves layerSpeeds unchanged.
        switch (level) {
            case 2:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 3:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 4:
                midShift = 9;
                layer2Shift = 6;
                layer3Shift = 0;
                layerSpeeds = new int[]{1, 2, 3, 4};
                break;
            case 5:
                layerSpeeds = new int[]{1, 1, 1, 1};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 6:
                midShift = 12;
                layer2Shift = 0;
                layer3Shift = 0;
                layerSpeeds = new int[]{1, 2, 3, 4};
                break;
            case 7:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 8:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 9:
                midShift = 16;
                layer2Shift = 10;
                layer3Shift = 6;
                layerSpeeds = new int[]{1, 2, 3, 4};
                break;
            case 10:
                layerSpeeds = new int[]{1, 1, 1, 1};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 11:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 12:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 13:
                midShift = 60;
                layer2Shift = 0;
                layer3Shift = 0;
                layerSpeeds = new int[]{1, 2, 3, 4};
                break;
            case 14:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 15:
                layerSpeeds = new int[]{1, 2, 3, 4};
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
            case 16:
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                layerSpeeds = new int[]{1, 2, 3, 4};
                break;
            default:
                midShift = 0;
                layer2Shift = 0;
                layer3Shift = 0;
                break;
        }
        // currentLevel indexes LevelData directly, so a level outside that table throws here,
        // before any layer work.
        levelIndex = LevelData.indices[currentLevel];
        // a failure while picking the layers also skips the cloud and sun images
        try {
            if (!lowGraphics) {
                layerImages = new TextureData[4];
                layerWidths = new int[4];
                for (int i = 0; i < 4; i++) {
                    // This inner catch leaves one layer null when its table entry or image index
                    // is out of range, while the other layers still load; an index of -1 means the
                    // layer has no image.
                    try {
                        int index = LevelData.layers[currentLevel][i];
                        if (index != -1) {
                            layerImages[i] = backgroundImages[i][index];
                        }
                    } catch (Exception ignored) {
                    }
                    TextureData image = layerImages[i];
                    if (image != null) {
                        layerWidths[i] = Painter.widthOf(image);
                    }
                }
                // Level 10 uses image 9 of set 0 for both layers 1 and 2, and level 12 uses image
                // 9 of set 3 as its top layer.
                if (currentLevel == 10) {
                    TextureData image = backgroundImages[0][9];
                    layerImages[1] = image;
                    layerImages[2] = image;
                    layerWidths[1] = Painter.widthOf(image);
                    layerWidths[2] = Painter.widthOf(layerImages[2]);
                }
                if (currentLevel == 12) {
                    TextureData image = layerImages[3] = backgroundImages[3][9];
                    layerWidths[3] = Painter.widthOf(image);
                }
                // Levels 14 to 16 set groundY and midGroundY directly from layer heights: non-HD
                // screens lift the ground by 45 on level 14 and by 40 on level 16, and levels 15
                // and 16 lower the mid-ground by 100. Level 15 on non-HD screens leaves both
                // unchanged.
                if (currentLevel == 14) {
                    if (isHd) {
                        midGroundY = (groundY = screenHeight - Painter.heightOf(layerImages[0])) - Painter.heightOf(layerImages[1]);
                    } else {
                        midGroundY = (groundY = screenHeight - Painter.heightOf(layerImages[0]) - 45) - Painter.heightOf(layerImages[1]);
                    }
                }
                if (currentLevel == 15 && isHd) {
                    midGroundY = (groundY = screenHeight - Painter.heightOf(layerImages[0])) - Painter.heightOf(layerImages[1]) + 100;
                }
                if (currentLevel == 16) {
                    if (isHd) {
                        midGroundY = (groundY = screenHeight - Painter.heightOf(layerImages[0])) - Painter.heightOf(layerImages[1]) + 100;
                    } else {
                        midGroundY = (groundY = screenHeight - Painter.heightOf(layerImages[0]) - 40) - Painter.heightOf(layerImages[1]) + 100;
                    }
                }
            }
            // Levels 0 and 1 get cloud and sun set 0, level 2 gets set 1, levels 7, 11 and 12 get
            // cloud 0 with no sun unless stageId is 20, and levels 13 and 15 get cloud 2; every
            // other level gets no cloud or sun.
            int current = currentLevel;
            if (current >= 0 && current <= 1) {
                cloudImage = cloudImages[0];
                sunImage = sunImages[0];
            } else {
                cloudImage = null;
                sunImage = null;
            }
            if (current == 2) {
                cloudImage = cloudImages[1];
                sunImage = sunImages[1];
            }
            if (current == 7 || current == 11 || current == 12) {
                if (Config2.stageId == 20) {
                    cloudImage = null;
                } else {
                    cloudImage = cloudImages[0];
                }
            }
            if (level == 13 || level == 15) {
                cloudImage = cloudImages[2];
            }
        } catch (Exception ignored) {
        }
        // Layer 0 sits on the bottom of the view, layer 1 on top of it and layer 2 on top of layer
        // 1, while layer 3 sits 10 pixels above layer 1; with a view height of 300 and layer
        // heights 60 and 80, layer0Y is 240 and layer1Y is 160.
        hasLayers = false;
        if (!lowGraphics) {
            hasLayers = true;
            if (layerImages[0] != null && layerImages[1] != null && layerImages[2] != null) {
                // horizonY is the top of the three stacked layers, moved 11 pixels lower.
                horizonY = MenuScreen.viewHeight - (Painter.heightOf(layerImages[0]) + Painter.heightOf(layerImages[1]) + Painter.heightOf(layerImages[2])) + 11;
            }
            if (layerImages[0] != null) {
                layer0Y = MenuScreen.viewHeight - Painter.heightOf(layerImages[0]);
            }
            TextureData layer1 = layerImages[1];
            if (layer1 != null) {
                layer1Y = layer0Y - Painter.heightOf(layer1);
            }
            TextureData layer2 = layerImages[2];
            if (layer2 != null) {
                layer2Y = layer1Y - Painter.heightOf(layer2);
            }
            TextureData layer3 = layerImages[3];
            if (layer3 != null) {
                layer3Y = layer1Y - Painter.heightOf(layer3) - 10;
            }
            int current = currentLevel;
            // Levels 2 to 13 replace the stacking with shifted values; for level 9 with a view
            // height of 300 and layer heights 60, 80 and 40 for layers 0, 1 and 3, groundY is 240,
            // midGroundY is 240 - 80 + 16 = 176, and layer3Y and horizonY are 176 - 40 + 6 = 142.
            // With no top layer, the horizon equals midGroundY.
            if (current >= 2 && current <= 13) {
                int y = MenuScreen.viewHeight - Painter.heightOf(layerImages[0]);
                groundY = y;
                TextureData midLayer = layerImages[1];
                if (midLayer != null) {
                    y = y - Painter.heightOf(midLayer) + midShift;
                }
                midGroundY = y;
                TextureData topLayer = layerImages[3];
                if (topLayer != null) {
                    y = y - Painter.heightOf(topLayer) + layer3Shift;
                }
                layer3Y = y;
                horizonY = y;
                TextureData farLayer = layerImages[2];
                if (farLayer != null) {
                    layer2Y = midGroundY - Painter.heightOf(farLayer) + layer2Shift;
                }
                if (currentLevel == 2) {
                    horizonY = screenHeight;
                }
            }
        }
        // push all layers down so the reference layer sits no higher than two thirds of the view
        int current = currentLevel;
        int limit;
        int reference;
        if (current >= 2 && current <= 12) {
            limit = MenuScreen.viewHeight * 2 / 3;
            reference = midGroundY;
        } else {
            limit = MenuScreen.viewHeight * 2 / 3;
            reference = layer1Y;
        }
        // Clamped to zero, so layers only ever move down; with a view height of 300 the limit is
        // 200, so a reference of 176 gives a shift of 24 and a reference of 230 gives 0. groundY
        // moves only on stages 48 and 51 and midGroundY only on levels 2 to 6, while the horizon
        // and all four layer positions always move.
        int shift = limit - reference;
        if (shift < 0) {
            shift = 0;
        }
        short stage = Config2.stageId;
        if (stage == 48 || stage == 51) {
            groundY += shift;
        }
        int levelNow = currentLevel;
        if (levelNow >= 2 && levelNow <= 6) {
            midGroundY += shift;
        }
        horizonY += shift;
        layer0Y += shift;
        layer1Y += shift;
        layer2Y += shift;
        layer3Y += shift;
        // The sun and clouds use the shifted horizon; with a view width of 240 and horizon 150,
        // the sun is at (180, 50) and the clouds are at (80, 67) and (160, 83).
        int viewWidth = MenuScreen.viewWidth;
        sunX = viewWidth * 3 / 4;
        int horizon = horizonY;
        sunY = horizon / 3;
        int[] xs = new int[2];
        cloudX = xs;
        int[] ys = new int[2];
        cloudY = ys;
        xs[0] = viewWidth / 3;
        ys[0] = horizon / 2 - 8;
        xs[1] = viewWidth * 2 / 3;
        ys[1] = horizon / 2 + 8;
        int selected = currentLevel;
        // Level 2 replaces the two cloud positions with five and raises the sun to a fifth of the
        // horizon; the length of cloudX sets how many clouds updateScrollOffsets moves.
        if (selected == 2) {
            sunY = horizon / 5;
            int[] moreXs = new int[5];
            cloudX = moreXs;
            int[] moreYs = new int[5];
            cloudY = moreYs;
            moreXs[0] = viewWidth / 3;
            moreYs[0] = horizon / 3 - 35;
            moreXs[1] = viewWidth * 3 / 4;
            moreYs[1] = horizon / 3 + 12;
            moreXs[2] = viewWidth / 3 - 15;
            moreYs[2] = horizon / 3 + 12;
            moreXs[3] = viewWidth / 15;
            moreYs[3] = horizon / 2 + 12;
            moreXs[4] = viewWidth * 2 / 3 + 25;
            moreYs[4] = horizon / 3 + 12;
        }
        if (!lowGraphics) {
            // These overrides run after the shift, so the shift does not move them: level 8 puts
            // ground and mid-ground 50 pixels above MenuScreen.bottomY, level 10 stacks layer 3 on
            // top of layer 2, and levels 11 and 12 pin layer 3 to y 0.
            if (selected == 8) {
                groundY = midGroundY = MenuScreen.bottomY - 50;
            }
            if (currentLevel == 10) {
                TextureData topLayer = layerImages[3];
                if (topLayer != null) {
                    layer3Y = layer2Y - Painter.heightOf(topLayer);
                }
            }
            int last = currentLevel;
            if (last == 11 || last == 12) {
                layer3Y = 0;
            }
        }
    }

    /**
     * Hits only while a press or hold is active, using the last recorded point; both edges count,
     * so x 10 with width 20 accepts 10 through 30.
     */
    public static boolean isTouchInside(int x, int y, int width, int height) {
        if (isPressed || isHolding) {
            int px = lastX;
            if (px >= x && px <= x + width) {
                int py = lastY;
                if (py >= y && py <= y + height) return true;
            }
        }
        return false;
    }

    /**
     * Re-reads the scaled size and recreates the touch listener as the constructor does, then
     * builds the feature screen, toolbars, a Timer whose reference is not kept, the HUD panel and
     * the game view.
     */
    public static void initScreens() {
        screenWidth = ScaledInput.instance.getScaledSize();
        int height = screenHeight = ScaledInput.instance.getScaledHeight();
        centerX = screenWidth / 2;
        centerY = height / 2;
        if (Platform.hasTouch) handler = new EventListener();
        activeScreen = new Features();
        bottomBar = new ToolBars();
        new Timer();
        hudPanel = new HudPanel();
        gameView = new GameView();
    }

    /**
     * Takes slot 0 if it is free, otherwise slot 1, and marks the slot's frame count 0; it returns
     * false in low graphics or when the chosen slot is taken, and nothing here frees a slot.
     */
    public static boolean addTouch(int x, int y) {
        if (lowGraphics) return false;
        int slot = touchFrames[0] == -1 ? 0 : 1;
        if (touchFrames[slot] != -1) {
            return false;
        }
        touchFrames[slot] = 0;
        touchX[slot] = x;
        touchY[slot] = y;
        return true;
    }

    /**
     * Both edges are inclusive, and the area reaches 30 pixels below the view.
     */
    public static boolean isInsidePanel(int x1, int y1) {
        int x2 = MenuScreen.viewX;
        if (x1 >= x2 && x1 <= x2 + MenuScreen.viewWidth) {
            int y2 = MenuScreen.viewY;
            if (y1 >= y2 && y1 <= y2 + MenuScreen.viewHeight + 30) return true;
        }
        return false;
    }

    public static void tickTimer() {
        // The decrement happens only while active; a countdown of 2 stays active through ticks
        // that reach 1 and 0, and turns off on the third tick, when it reaches -1.
        if (countdownActive && --countdown < 0) {
            countdownActive = false;
        }
    }

    public static void updateScrollOffsets() {
        // Skipped in low graphics or when the level has no cloud; cloudX must already be set by
        // setLevel.
        if (!lowGraphics && cloudImage != null) {
            int index = 0;
            // With a cloud 64 pixels wide, a cloud that passes viewWidth + 32 restarts at -32, so
            // it reenters from the left fully off-screen.
            while (index < cloudX.length) {
                // cloud i moves one pixel every (i + 2) * 8 frames and wraps around the view
                if (frameCounter % ((index + 2) << 3) == 0 && ++cloudX[index] > MenuScreen.viewWidth + (Painter.widthOf(cloudImage) >> 1))
                    cloudX[index] = -(Painter.widthOf(cloudImage) >> 1);
                index++;
            }
        }
    }

    /**
     * With cloudImage null, updateScrollOffsets does nothing until setLevel picks a cloud again.
     */
    public static void clearImages() {
        layerImages = null;
        cloudImage = null;
        sunImage = null;
    }

    public static boolean isCooldownElapsed() {
        // True once at least 800 milliseconds have passed since lastActionTime.
        return System.currentTimeMillis() - lastActionTime >= 800L;
    }

    /**
     * Also ends a hold, which resetReleased does not do.
     */
    public static void resetPressed() {
        int i = 0;
        while (i < 14) {
            keyPressed[i] = false;
            i++;
        }
        isHolding = false;
    }

    public static void resetReleased() {
        int i = 0;
        while (i < 14) {
            keyReleased[i] = false;
            i++;
        }
    }

    public static void showMenu() {
        showMessage(Strings.notice);
    }

    public static void startTransition() {
        // The delay is set before show, then the dialog becomes the current screen and is marked
        // visible.
        dialog.delay = 500;
        dialog.show(Strings.notice, null, null, null);
        currentScreen = dialog;
        dialog.visible = true;
    }
}
