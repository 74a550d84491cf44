/*
 * Holds the game's screen-wide state as statics and sets up the display. The constructor sizes the
 * screen, picks resolution flags and language, then loads background layers, clouds, suns and the
 * small sprite sets before other subsystems are created. setLevel must run after it, because it
 * draws on those loaded images to choose each layer's image and vertical position for a level.
 * Per-frame helpers such as updateClouds and tickTimer then move clouds by animTick and count down
 * a pause, while the pointer, touch-slot and key-flag helpers read and clear the shared input
 * state.
 */
package game2;

import com.badlogic.gdx.graphics.g2d.f_2;

import game5.Platform;
import gfx.TextureData;
import ui.Listener;
import ui.Painter;

public final class GameCanvas extends CanvasOps implements Listener {
  /**
   * Frame counter read by updateClouds; a cloud steps only on ticks that are a multiple of its own
   * period.
   */
  public static int animTick;
  public static boolean halted;
  public static int lastInput;
  public static boolean busy;
  public static boolean hidden;
  private static long lastFastTickMillis;
  public static int pendingAction;
  private static long lastSlowTickMillis;
  public static long elapsedTime;
  public static boolean fastTick;
  public static long nowMillis;
  public static int screenWidth;
  public static TextureData backBuffer;
  public static int screenHeight;
  public static TextureData overlayImage;
  public static int halfWidth;
  public static AudioHelper audioHelper;
  public static int halfHeight;
  public static Device mainScreen;
  public static MenuBar menuBar;
  public static f_2[][] smallSpritesA;
  public static Bar hudButtons;
  public static f_2[][] smallSpritesB;
  public static MainMenuScreen gameRenderer;
  public static ChoiceScreen levelMap;
  public static Controller currentPopup;
  public static MessageBox dialog;
  public static Effects menuScreen;
  public static ResultHandler activeHandler;
  private static TextureData[] layerImages;
  private static int backColor;
  /**
   * Ticks left in a pause; tickTimer decrements it only while paused is set, and clears paused
   * once it drops below zero.
   */
  public static int countdown;
  /**
   * Width of each entry of layerImages at the same index, filled by setLevel only for layers that
   * received an image.
   */
  private static int[] layerPeriods;
  private static boolean bgEnabled;
  private static int bgHeight;
  /**
   * Top edges of background layers 0 to 3, computed in setLevel by stacking each layer above the
   * one below it and then shifting all of them down together.
   */
  private static int layer0Y;
  private static int layer1Y;
  private static int layer2Y;
  private static int layer3Y;
  public static boolean lowGraphic;
  private static int overlayX;
  public static boolean dirty;
  private static int midY;
  public static boolean enabled;
  private static TextureData cloudSprite;
  public static boolean paused;
  private static TextureData cachedScreen;
  public static boolean lowDetail;
  public static boolean isHd;
  public static int hdWidth;
  public static boolean isLarge;
  public static int hdHeight;
  public static boolean isNarrow;
  /**
   * Cloud positions, parallel to cloudY; setLevel sizes both to two entries, or five for level 2,
   * and updateClouds moves only the x values.
   */
  private static int[] cloudX;
  public static boolean isXLarge;
  private static int[] cloudY;
  public static GameCanvas instance;
  private static int overlayY;
  private static int sunY;
  public static boolean mouseActive;
  public static int frameCounter;
  public static boolean pointerHeld;
  /**
   * Per-layer values chosen by setLevel for levels 2 to 16; any other level leaves the previous
   * array in place.
   */
  private static int[] layerShifts;
  public static boolean touchEnabled;
  private static int[] cursorSpeeds;
  public static int pointerX;
  private static int[] cursorImages;
  public static int pointerY;
  /**
   * Two touch slots used by addTouch; -1 marks a free slot, and a new entry starts at 0 with its x
   * and y kept in cursorSpeeds and cursorImages at the same index.
   */
  private static int[] cursorPos;
  public static int keyRepeat;
  private static TextureData[] cursorSprites;
  public static int keyCode;
  private static TextureData sunImage;
  private static TextureData[][] dialImages;
  /**
   * Per-key flags for 14 keys, cleared in bulk by clearFlags1 and clearFlags2; cancelFlags and
   * keyReleasedFlags have the same size.
   */
  public static boolean[] keyPressedFlags;
  private static boolean[] cancelFlags;
  public static boolean[] keyReleasedFlags;
  public static Button[] buttons;
  public static InputState input;
  private static int eventIndex;
  public static TextureData[] hdBackgrounds;
  public static int levelId;
  /**
   * Time of the last event in milliseconds; isReady measures from it, and its starting value of 0
   * makes isReady true from the first call.
   */
  private static long lastEventMillis;
  private static TextureData[][] bgImages;
  private static TextureData[] cloudImages;
  private static TextureData[] sunImages;
  /**
   * Sprite file numbers, one row per sprite group; the constructor turns each number into a path
   * of /Small plus the number plus .png, so rows need not share a length (the third row has ten).
   */
  public static int[][] tileIds;
  
  static {
    dirty = true;
    enabled = true;
    keyPressedFlags = new boolean[14];
    cancelFlags = new boolean[14];
    keyReleasedFlags = new boolean[14];
    buttons = new Button[4];
    input = new InputState();
    eventIndex = 0;
    hdBackgrounds = new TextureData[2];
    levelId = -1;
    lastEventMillis = 0L;
    bgImages = new TextureData[4][];
    cloudImages = new TextureData[4];
    sunImages = new TextureData[2];
    tileIds = new int[][]{
      {
        15200, 
        15201, 
        15202, 
        15203, 
        15204, 
        15205, 
        15206, 
        15207, 
        }
      , 
      {
        15200, 
        15201, 
        15202, 
        15203, 
        15204, 
        15205, 
        15206, 
        15207, 
        }
      , 
      {
        15100, 
        15101, 
        15102, 
        15103, 
        15104, 
        15105, 
        15106, 
        15107, 
        15108, 
        15109, 
        }
      , 
      {
        15300, 
        15301, 
        15302, 
        15303, 
        15304, 
        15305, 
        15306, 
        15307, 
        }
      , 
      };
  }
  
  private boolean mainHeightCalculated;
  private Painter painter;
  public int countdown2;
  /**
   * Two-entry arrays created only when lowGraphic is off in the constructor; centerOffsets starts
   * at -1 in both entries.
   */
  private int[] indexes;
  private int[] rightOffsets;
  private int[] centerOffsets;
  
  /**
   * Loads in a fixed order: display size first, then GameText before the MessageBox, background,
   * cloud and sun images before Config2.init and the sprite sets, and ChoiceScreen last after
   * Sprites.load and the button height update.
   */
  public GameCanvas() {
    this.painter = new Painter();
    this.countdown2 = 0;
    
    Display display = Display.getInstance();
    display.setFullScreenMode(true);
    display.canvas = this;
    screenWidth = display.getWidth();
    int height = screenHeight = display.getHeight();
    halfWidth = screenWidth / 2;
    halfHeight = height / 2;
    if (Platform.supported) {
      mainScreen = new Device();
    }
    fastTick = false;
    // On a high-resolution display, a width of 240 or more sets isLarge, under 320 sets isNarrow
    // and 320 or more sets isXLarge, so a 240-wide screen is large and narrow while a 320-wide one
    // is large and extra large.
    if (Display.instance.isHighResolution()) {
      isHd = true;
      int width = screenWidth;
      if (width >= 240) {
        isLarge = true;
      }
      if (width < 320) {
        isNarrow = true;
      }
      if (width >= 320) {
        isXLarge = true;
      }
    }
    audioHelper = new AudioHelper();
    // A negative stored byte counts as no saved choice and falls back to language 0.
    int language = RecordStore.readFirstByte("indLanguage");
    if (language < 0) {
      GameText.language = 0;
    } else {
      GameText.language = language;
    }
    GameText.load();
    dialog = new MessageBox();
    // Screens 160 pixels tall or less get smaller HUD lines and menu buttons before HudRenderer is
    // built.
    if (screenHeight <= 160) {
      HudRenderer.lineHeight = 15;
      MenuBar.buttonHeight = 17;
    }
    instance = this;
    System.gc();

    new HudRenderer();
    

    // Layers 0 to 2 have 17 images each and layer 3 has 15; names join layer and index with no
    // separator, so layer 1 index 12 loads /bg/bg112.png.
    bgImages[0] = new TextureData[17];
    for (int i = 0; i < 17; ++i) {
      bgImages[0][i] = loadImage("/bg/bg0" + i + ".png");
    }
    bgImages[1] = new TextureData[17];
    for (int i = 0; i < 17; ++i) {
      bgImages[1][i] = loadImage("/bg/bg1" + i + ".png");
    }
    bgImages[2] = new TextureData[17];
    for (int i = 0; i < 17; ++i) {
      bgImages[2][i] = loadImage("/bg/bg2" + i + ".png");
    }
    bgImages[3] = new TextureData[15];
    for (int i = 0; i < 15; ++i) {
      bgImages[3][i] = loadImage("/bg/bg3" + i + ".png");
    }
    for (int i = 0; i < 4; ++i) {
      cloudImages[i] = loadImage("/bg/cl" + i + ".png");
    }
    sunImages[0] = loadImage("/bg/sun0.png");
    sunImages[1] = loadImage("/bg/sun1.png");

    Config2.init();
    
    // lowGraphic is read from storage only near the end of the constructor, so this check sees the
    // value it holds at this point.
    if (!lowGraphic) {
      // The null check stops the dial images from loading a second time when they already exist.
      if (dialImages == null) {
        dialImages = new TextureData[2][5];
        for (int i = 0; i < 2; ++i) {
          for (int j = 0; j < 5; ++j) {
            dialImages[i][j] = loadImage("/e/d" + i + j + ".png");
          }
        }
      }


      indexes = new int[2];
      rightOffsets = new int[2];
      centerOffsets = new int[2];
      centerOffsets[0] = -1;
      centerOffsets[1] = -1;
      
    }


    // Both sprite sets are built from the same texture for each file, and only the B copy gets the
    // F(0.9F) call. Any exception stops the remaining loads and is printed, leaving later rows
    // null while the constructor carries on.
    try {
      int[][] ids = tileIds;
      smallSpritesA = new f_2[ids.length][];
      smallSpritesB = new f_2[ids.length][];
      System.out.println(ids.length);
      
      for (int i = 0; i < tileIds.length; ++i) {
        smallSpritesA[i] = new f_2[tileIds[i].length];
        smallSpritesB[i] = new f_2[tileIds[i].length];
        for (int j = 0; j < tileIds[i].length; ++j) {
          TextureData image = loadImage("/Small" + tileIds[i][j] + ".png");
          smallSpritesA[i][j] = new f_2(image.getTexture());
          smallSpritesB[i][j] = new f_2(image.getTexture());
          smallSpritesB[i][j].F(0.9F);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    loadAssets();
    sunImage = loadImage("/u/f.png");
    // The HD size comes from the first HD background. The stored low-graphics switch is read only
    // on non-HD displays, where a stored 1 turns it on.
    if (isHd) {
      for (int i = 0; i < 2; ++i) {
        hdBackgrounds[i] = loadImage("/hd/bd" + i + ".png");
      }
      hdWidth = Painter.widthOf(hdBackgrounds[0]);
      hdHeight = Painter.heightOf(hdBackgrounds[0]);
      Painter.widthOf(hdBackgrounds[1]);
      Painter.heightOf(hdBackgrounds[1]);
    } else if (RecordStore.readFirstByte("lowGraphic") == 1) {
      lowGraphic = true;
    }
    Sprites.load();
    MenuBar.updateButtonHeight();
    levelMap = new ChoiceScreen();
  }
  
  /**
   * Builds the backdrop for a level in three stages: pick layer, cloud and sun images; stack the
   * layers upward from the arena bottom; then shift them all down so a reference edge lands near
   * two thirds of the view height, with a few level-specific overrides applied after the shift.
   */
  public static void setLevel(int levelId) {
    GameCanvas.levelId = levelId;
    int mainY;
    int layer2Offset;
    int layer3Offset;
    // Levels 2 to 16 set layerShifts, with 5 and 10 using 1 for all four layers; mainY,
    // layer2Offset and layer3Offset adjust the stacking further down, and every other level uses
    // zero for all three.
    switch (levelId) {
      case 2: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
      
      case 3: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
      
      case 4: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 9;
        layer2Offset = 6;
        layer3Offset = 0;
        break;
      }
      
      case 5: {
        layerShifts = new int[] { 1, 1, 1, 1 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
      
      case 6: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 12;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
      
      case 7: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      case 8: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      case 9: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 16;
        layer2Offset = 10;
        layer3Offset = 6;
        break;
      }
      
      case 10: {
        layerShifts = new int[] { 1, 1, 1, 1 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      case 11: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      case 12: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      case 13: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 60;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      case 14: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
      
      case 15: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
      
      case 16: {
        layerShifts = new int[] { 1, 2, 3, 4 };
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }

      default: {
        mainY = 0;
        layer2Offset = 0;
        layer3Offset = 0;
        break;
      }
    }
    // levelId must be a valid index into Colors.backColors, because this lookup sits outside both
    // try blocks.
    backColor = Colors.backColors[GameCanvas.levelId];
    try {
      if (!lowGraphic) {
        layerImages = new TextureData[4];
        layerPeriods = new int[4];
        for (int i = 0; i < 4; ++i) {
          // A bad index here is swallowed and leaves that layer null; layers without an image get
          // no period.
          try {
            int imageIndex = Colors.layerImageIds[GameCanvas.levelId][i];
            if (imageIndex != -1) {
              layerImages[i] = bgImages[i][imageIndex];
            }
          }
          catch (Exception ex) {}
          if (layerImages[i] != null) {
            layerPeriods[i] = Painter.widthOf(layerImages[i]);
          }
        }
        // Level 10 uses one image for both layers 1 and 2, and level 12 replaces layer 3; each
        // recomputes the periods it changed.
        if (GameCanvas.levelId == 10) {
          layerImages[1] = (layerImages[2] = bgImages[0][9]);
          layerPeriods[1] = Painter.widthOf(layerImages[1]);
          layerPeriods[2] = Painter.widthOf(layerImages[2]);
        }
        if (GameCanvas.levelId == 12) {
          layerImages[3] = bgImages[3][9];
          layerPeriods[3] = Painter.widthOf(layerImages[3]);
        }
        // Levels 14 to 16 put overlayX at the screen bottom minus layer 0's height, 45 or 40
        // pixels higher on non-HD for levels 14 and 16; level 15 on non-HD leaves overlayX and
        // midY unchanged.
        if (GameCanvas.levelId == 14) {
          if (isHd) {
            overlayX = GameCanvas.screenHeight - Painter.heightOf(layerImages[0]);
            midY = GameCanvas.overlayX - Painter.heightOf(layerImages[1]);
          }
          else {
            overlayX = GameCanvas.screenHeight - Painter.heightOf(layerImages[0]) - 45;
            midY = GameCanvas.overlayX - Painter.heightOf(layerImages[1]);
          }
        }
        if (GameCanvas.levelId == 15 && isHd) {
          overlayX = GameCanvas.screenHeight - Painter.heightOf(layerImages[0]);
          midY = GameCanvas.overlayX - Painter.heightOf(layerImages[1]) + 100;
        }
        if (GameCanvas.levelId == 16) {
          if (isHd) {
            overlayX = GameCanvas.screenHeight - Painter.heightOf(layerImages[0]);
            midY = GameCanvas.overlayX - Painter.heightOf(layerImages[1]) + 100;
          }
          else {
            overlayX = GameCanvas.screenHeight - Painter.heightOf(layerImages[0]) - 40;
            midY = GameCanvas.overlayX - Painter.heightOf(layerImages[1]) + 100;
          }
        }
      }
      // The checks run in order and later ones win: levels 0 and 1 get the first cloud and sun,
      // level 2 the second, levels 7, 11 and 12 the first cloud with no sun unless the scene id is
      // 20 (then no cloud), and levels 13 and 15 the third cloud. cachedScreen holds the sun
      // image.
      if (GameCanvas.levelId >= 0 && GameCanvas.levelId <= 1) {
        cloudSprite = cloudImages[0];
        cachedScreen = sunImages[0];
      }
      else {
        cloudSprite = null;
        cachedScreen = null;
      }
      if (GameCanvas.levelId == 2) {
        cloudSprite = cloudImages[1];
        cachedScreen = sunImages[1];
      }
      if (GameCanvas.levelId == 7 || GameCanvas.levelId == 11 || GameCanvas.levelId == 12) {
        if (Config2.sceneId == 20) {
          cloudSprite = null;
        }
        else {
          cloudSprite = cloudImages[0];
        }
      }
      if (levelId == 13 || levelId == 15) {
        cloudSprite = cloudImages[2];
      }
    }
    catch (Exception ex2) {}
    bgEnabled = false;
    if (!lowGraphic) {
      bgEnabled = true;
      // Default stacking: layer 0 rests on the arena bottom, 1 on top of 0 and 2 on top of 1,
      // while layer 3 starts 10 pixels above layer 1's top; bgHeight is the space left above the
      // three lower layers, plus 11.
      if (layerImages[0] != null && layerImages[1] != null && layerImages[2] != null) {
        bgHeight = Arena.screenHeight - (Painter.heightOf(layerImages[0]) + Painter.heightOf(layerImages[1]) + Painter.heightOf(layerImages[2])) + 11;
      }
      if (layerImages[0] != null) {
        layer0Y = Arena.screenHeight - Painter.heightOf(layerImages[0]);
      }
      if (layerImages[1] != null) {
        layer1Y = layer0Y - Painter.heightOf(layerImages[1]);
      }
      if (layerImages[2] != null) {
        layer2Y = layer1Y - Painter.heightOf(layerImages[2]);
      }
      if (layerImages[3] != null) {
        layer3Y = layer1Y - Painter.heightOf(layerImages[3]) - 10;
      }
      // Levels 2 to 13 restack from overlayX. With arena height 320, layer 0 height 40, layer 1
      // height 60 and mainY 9, overlayX is 280 and midY is 280 - (60 - 9) = 229; layer 3 then sits
      // its height minus layer3Offset above midY, and that value becomes bgHeight.
      if (GameCanvas.levelId >= 2 && GameCanvas.levelId <= 13) {
        overlayX = Arena.screenHeight - Painter.heightOf(layerImages[0]);
        GameCanvas.midY = overlayX;
        if (layerImages[1] != null) {
          GameCanvas.midY -= Painter.heightOf(layerImages[1]) - mainY;
        }
        layer3Y = GameCanvas.midY;
        if (layerImages[3] != null) {
          layer3Y -= Painter.heightOf(layerImages[3]) - layer3Offset;
        }
        GameCanvas.bgHeight = layer3Y;
        if (layerImages[2] != null) {
          layer2Y = GameCanvas.midY - Painter.heightOf(layerImages[2]) + layer2Offset;
        }
        // Level 2 uses the full screen height as its sky area.
        if (GameCanvas.levelId == 2) {
          bgHeight = screenHeight;
        }
      }
    }
    // Push the layers down so the reference layer sits at two thirds of the view height
    int shift;
    // Levels 2 to 12 use midY as the reference and all others use layer1Y. With arena height 300
    // and midY 150 the shift is 200 - 150 = 50; a midY of 250 would give -50, which is clamped to
    // 0, so layers never move up.
    if ((GameCanvas.levelId >= 2) && (GameCanvas.levelId <= 12)) {
      shift = Arena.screenHeight * 2 / 3 - GameCanvas.midY;
    } else {
      shift = Arena.screenHeight * 2 / 3 - GameCanvas.layer1Y;
    }
    if (shift < 0) {
      shift = 0;
    }
    // overlayX moves only in scenes 48 and 51 and midY only for levels 2 to 6, while bgHeight and
    // the four layer tops take the shift unconditionally.
    if (Config2.sceneId == 48 || Config2.sceneId == 51) {
      overlayX += shift;
    }
    if (GameCanvas.levelId >= 2 && GameCanvas.levelId <= 6) {
      GameCanvas.midY += shift;
    }
    GameCanvas.bgHeight += shift;
    GameCanvas.layer0Y += shift;
    GameCanvas.layer1Y += shift;
    GameCanvas.layer2Y += shift;
    GameCanvas.layer3Y += shift;
    // The sun and two default clouds are placed from the shifted bgHeight; with width 240 and
    // bgHeight 120 the clouds start at x 80 and 160, y 52 and 68, and the sun at y 40.
    GameCanvas.overlayY = Arena.screenWidth * 3 / 4;
    GameCanvas.sunY = GameCanvas.bgHeight / 3;
    GameCanvas.cloudX = new int[2];
    GameCanvas.cloudY = new int[2];
    GameCanvas.cloudX[0] = Arena.screenWidth / 3;
    GameCanvas.cloudY[0] = GameCanvas.bgHeight / 2 - 8;
    GameCanvas.cloudX[1] = Arena.screenWidth * 2 / 3;
    GameCanvas.cloudY[1] = GameCanvas.bgHeight / 2 + 8;
    // Level 2 replaces these with five clouds and puts the sun at a fifth of bgHeight.
    if (GameCanvas.levelId == 2) {
      GameCanvas.sunY = GameCanvas.bgHeight / 5;
      GameCanvas.cloudX = new int[5];
      GameCanvas.cloudY = new int[5];
      GameCanvas.cloudX[0] = Arena.screenWidth / 3;
      GameCanvas.cloudY[0] = GameCanvas.bgHeight / 3 - 35;
      GameCanvas.cloudX[1] = Arena.screenWidth * 3 / 4;
      GameCanvas.cloudY[1] = GameCanvas.bgHeight / 3 + 12;
      GameCanvas.cloudX[2] = Arena.screenWidth / 3 - 15;
      GameCanvas.cloudY[2] = GameCanvas.bgHeight / 3 + 12;
      GameCanvas.cloudX[3] = Arena.screenWidth / 15;
      GameCanvas.cloudY[3] = GameCanvas.bgHeight / 2 + 12;
      GameCanvas.cloudX[4] = Arena.screenWidth * 2 / 3 + 25;
      GameCanvas.cloudY[4] = GameCanvas.bgHeight / 3 + 12;
    }
    // These overrides come after the shift: level 8 ties midY and overlayX to Arena.floorY with no
    // shift, level 10 stacks layer 3 on the already shifted layer 2, and levels 11 and 12 pin
    // layer 3 to the top.
    if (!lowGraphic) {
      if (GameCanvas.levelId == 8) {
        midY = Arena.floorY - 50;
        overlayX = midY;
      }

      if (GameCanvas.levelId == 10) {
        if (layerImages[3] != null) {
          layer3Y = layer2Y - Painter.heightOf(layerImages[3]);
        }
      }
      if (GameCanvas.levelId == 11 || GameCanvas.levelId == 12) {
        layer3Y = 0;
      }
    }
  }
  
  /**
   * Bounds are inclusive, so a rect of width 10 at x 0 accepts pointer x from 0 to 10; the result
   * is false whenever neither mouse nor touch is active.
   */
  public static boolean isPointerInRect(int x, int y, int width, int height) {
    if (mouseActive || touchEnabled) {
      if (pointerX >= x && pointerX <= x + width) {
        if (pointerY >= y && pointerY <= y + height) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Reads the display size again and rebuilds the halves, replacing mainScreen with a new Device
   * when the platform supports it, then creates the menu, bar, effects and result objects; the
   * ScreenSetup instance is not stored in a field.
   */
  public static void initScreens() {
    screenWidth = Display.instance.getWidth();
    int height = screenHeight = Display.instance.getHeight();
    halfWidth = screenWidth / 2;
    halfHeight = height / 2;
    if (Platform.supported) {
      mainScreen = new Device();
    }
    gameRenderer = new MainMenuScreen();
    hudButtons = new Bar();
    new ScreenSetup();
    menuScreen = new Effects();
    activeHandler = new ResultHandler();
  }
  
  /**
   * Returns false in low-graphics mode or when both slots are in use; otherwise it claims a slot
   * and returns true.
   */
  public static boolean addTouch(int x, int y) {
    if (lowGraphic) {
      return false;
    }
    // Use the first slot if it is free, otherwise the second one
    int slot;
    if (GameCanvas.cursorPos[0] == -1) {
      slot = 0;
    }
    else {
      slot = 1;
    }
    // Reached with slot 1 when slot 0 is taken, so a busy second slot means there is no room.
    if (GameCanvas.cursorPos[slot] != -1) {
      return false;
    }
    GameCanvas.cursorPos[slot] = 0;
    GameCanvas.cursorSpeeds[slot] = x;
    GameCanvas.cursorImages[slot] = y;
    return true;
  }
  
  /**
   * Inclusive bounds over the arena view, extended 30 pixels below its bottom edge.
   */
  public static boolean isInPanel(int x, int y) {
    return x >= Arena.arenaX && x <= Arena.arenaX + Arena.screenWidth && y >= Arena.scrollY && y <= Arena.scrollY + Arena.screenHeight + 30;
  }
  
  /**
   * Decrements only while paused; starting from a countdown of 3, the fourth call takes it to -1
   * and clears paused.
   */
  public static void tickTimer() {
    if (GameCanvas.paused && --GameCanvas.countdown < 0) {
      GameCanvas.paused = false;
    }
  }
  
  public static void updateClouds() {
    // Does nothing in low-graphics mode or when setLevel chose no cloud for the level.
    if (!lowGraphic && cloudSprite != null) {
      for (int i = 0; i < GameCanvas.cloudX.length; ++i) {
        // Farther clouds move less often; wrap around once off the right edge
        if (GameCanvas.animTick % (i + 2 << 3) == 0 && ++GameCanvas.cloudX[i] > Arena.screenWidth + (Painter.widthOf(cloudSprite) >> 1)) {
          GameCanvas.cloudX[i] = -(Painter.widthOf(cloudSprite) >> 1);
        }
      }
    }
  }
  
  /**
   * Drops the level's layer, cloud and sun references; setLevel assigns them again, and
   * updateClouds does nothing while cloudSprite is null.
   */
  public static void resetSprites() {
    layerImages = null;
    cloudSprite = null;
    cachedScreen = null;
  }
  
  /**
   * True once at least 800 ms have passed since lastEventMillis.
   */
  public static boolean isReady() {
    return System.currentTimeMillis() - lastEventMillis >= 800L;
  }
  
  /**
   * Also turns off touchEnabled, so isPointerInRect then answers true only while mouseActive is
   * set.
   */
  public static void clearFlags1() {
    for (int i = 0; i < 14; ++i) {
      GameCanvas.keyPressedFlags[i] = false;
    }
    touchEnabled = false;
  }
  
  /**
   * Clears only the released flags; pressed flags and touch state stay as they are.
   */
  public static void clearFlags2() {
    for (int i = 0; i < 14; ++i) {
      GameCanvas.keyReleasedFlags[i] = false;
    }
  }
  
  /**
   * Delegates to showFinalMessage with the quit text.
   */
  public static void showMainMenu() {
    showFinalMessage(GameText.quitText);
  }
  
  /**
   * The timeout is set before show, and the same message box is then recorded as the current popup
   * and marked visible.
   */
  public static void openPopup() {
    dialog.timeout = 500;
    dialog.show(GameText.quitText, null, null, null);
    MessageBox popup = dialog;
    GameCanvas.currentPopup = popup;
    popup.visible = true;
  }
}
