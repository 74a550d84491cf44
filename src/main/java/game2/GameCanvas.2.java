/*
 * Holds one shared game canvas with most of its UI state kept in static fields: pointer position
 * and hit tests, the current popup dialog, and a layered, camera-scrolled background whose layout
 * is picked by `levelId` ranges. The pointer tests return true only while `busy` or `mouseActive`
 * is set. Each dialog helper fills the shared `dialog` and then makes it `currentPopup`, so the
 * newest message replaces any earlier popup. `paint` reads the camera position from `Scene` and
 * the images and offsets held here. Images come through `loadImage`, which can yield null, so
 * drawing checks each image before use.
 */
package game2;

import gfx.TextureData;
import ui.Painter;
import ui.Renderable;

public final class GameCanvas
extends Canvas
implements Renderable {
    private boolean active;
    /**
     * Starts at -1, which matches none of the level ranges in `paint`, so only the top `bgHeight`
     * band gets filled.
     */
    public static int levelId = -1;
    public static Button[] buttons = new Button[4];
    private static boolean[] cancelFlags = new boolean[14];
    public static boolean dirty;
    public static int lastInput;
    private static TextureData[] cursorImages;
    public static boolean mouseActive;
    public static int pointerX;
    public static int pointerY;
    /**
     * Both entries start at -1 in `loadAssets`.
     */
    private static int[] cursorPos;
    private static int[] cursorTimers;
    private static int[] cursorSpeeds;
    public static int pendingAction;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean lowGraphic;
    private static boolean bgEnabled;
    public static boolean active2;
    private static int bgHeight;
    private static int[] layerShifts;
    private static int layer3Y;
    public static Device mainScreen;
    public static Effects menuScreen;
    public static currentTarget gameRenderer;
    public static KeyListener currentPopup;
    public static Dialog dialog;
    public static Bar hudButtons;
    public static ToolBars levelMap;
    private static int[] layerPeriods;
    private static int overlayY;
    private static int backColor;
    private static int groundY;
    private static int layer2Y;
    /**
     * Moved by one per `updateSlots` call: slot 0 counts down and slot 1 counts up.
     */
    private int[] indexes;
    private static int overlayX;
    private int[] rightOffsets;
    public static boolean halted;
    public static boolean busy;
    public static int animTick;
    private static long lastFastTickMillis;
    /**
     * A value of -1 marks an idle slot; active slots count up to 5 and then go back to -1.
     */
    private int[] centerOffsets;
    private static int[] cloudX;
    private static int[] cloudY;
    private static TextureData bgImage;
    public static boolean touchEnabled = true;
    private static int layer1Y;
    private static int layer0Y;
    private static int midY;
    private static TextureData[] layerImages;
    public static int frameCounter;
    private static TextureData cloudSprite;
    private static TextureData sunTexture;
    public static boolean isLarge;
    public static boolean isBusy;
    public static boolean hidden;
    public static GameCanvas instance;

    /**
     * Advances the two slots, but only when `lowGraphic` is off and only for slots not at -1. A
     * slot reaching 5 is reset to -1 yet still gets its right offset and index moved on that same
     * call. Example: centerOffsets[0]=3 becomes 4, and the next call gives 5, then -1;
     * `rightOffsets[0]` drops by one on each of those calls.
     */
    public final void updateSlots() {
        if (!lowGraphic) {
            for (int i = 0; i < 2; ++i) {
                if (this.centerOffsets[i] == -1) continue;
                int n = i;
                this.centerOffsets[n] = this.centerOffsets[n] + 1;
                if (this.centerOffsets[i] >= 5) {
                    this.centerOffsets[i] = -1;
                }
                int n2 = i;
                rightOffsets[n2] = rightOffsets[n2] - 1;
                if (i == 0) {
                    int n3 = i;
                    indexes[n3] = indexes[n3] - 1;
                    continue;
                }
                int n4 = i;
                indexes[n4] = indexes[n4] + 1;
            }
        }
    }

    /**
     * Nothing is allocated when `lowGraphic` is set. Any cursor image that fails to load stays
     * null, because `loadImage` swallows the error.
     */
    private static void loadAssets() {
        if (!lowGraphic) {
            cursorImages = new TextureData[3];
            int i = 0;
            while (i < 3) {
                cursorImages[i] = GameCanvas.loadImage("/e/w" + i + ".png");
                ++i;
            }
            cursorTimers = new int[2];
            cursorSpeeds = new int[2];
            GameCanvas.cursorPos = new int[2];
            cursorPos[1] = -1;
            cursorPos[0] = -1;
        }
    }

    /**
     * Clears `halted` and marks this canvas active.
     */
    public final void pause() {
        GameCanvas.halted = false;
        this.active = true;
    }

    public final void resetState() {
        // `active` is cleared first, and `mainScreen.reset()` runs outside the try, so an error
        // there escapes. Inside the try, the first exception silently skips every later step.
        this.active = false;
        mainScreen.reset();
        try {
            GameState3.reset2();
            Scene.resetUnits();
            Scene.resetView();
            GameCanvas.clearPanels();
            Bootstrap.reset();
            Scene.setup(true);
            Scene.cameraX = 100;
            // The level is set before the unit, shot, effect and order lists are emptied.
            GameCanvas.setLevel(Mission.levelId);
            Scene.unitList.removeAllElements();
            Scene.shotList.removeAllElements();
            Scene.effectList.removeAllElements();
            Scene.pendingOrders.removeAllElements();
            GameState3.z2Handler = null;
        }
        catch (Exception exception) {
            // failures while resetting are ignored
        }
    }

    /**
     * Both edges count as inside, so bx=0 with w=10 accepts x from 0 to 10, which is 11 pixels.
     */
    public static boolean isPointerInside(int bx, int by, int w, int h) {
        int mx = GameCanvas.pointerX;
        int my = GameCanvas.pointerY;
        return (busy || mouseActive) && mx >= bx && mx <= bx + w && my >= by && my <= by + h;
    }

    /**
     * Creates the shared instance lazily. `obtainInstance` uses the same field, so both return the
     * same object.
     */
    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    /**
     * Rewinds the HUD scroller and both map scrollers to 500 and drops any open popup.
     */
    public static void clearPanels() {
        hudButtons.scroller.reset(500);
        levelMap.top.reset(500);
        levelMap.bottom.reset(500);
        currentPopup = null;
    }

    public static void drawCursor(int x, int y, Painter g) {
        // The frame runs 0, 1, 2 from `animTick`. Each frame is a 16×16 cell stacked vertically in
        // `bgImage`. For example, animTick 7 gives frame 1, which starts at source y 16.
        int frame = animTick % 3;
        g.drawImageTransformed(bgImage, 0, frame << 4, 16, 16, 0, x, y, 3);
    }

    public static void showMessage(String text) {
        // A single OK item that sends command 8882 to the canvas.
        dialog.show(text, null, new MenuItem(Texts.ok, instance, 8882, null), null);
        currentPopup = dialog;
    }

    public static void showMessageAt(String text, int cmd) {
        // Places the OK item 35 left of centre and 50 above the bottom. With a 240×320 screen it
        // lands at (85, 270).
        dialog.show(text, null, new MenuItem(Texts.ok, instance, cmd, screenWidth / 2 - 35, screenHeight - 50), null);
        currentPopup = dialog;
    }

    public static void showOptions(String msg, int returnCmd, Object handler, int extraCmd, Object extraHandler) {
        // The middle item has an empty label but carries the same command and handler as the yes
        // item.
        dialog.show(msg, new MenuItem(Texts.yes, instance, returnCmd, handler), new MenuItem("", instance, returnCmd, handler), new MenuItem(Texts.no, instance, extraCmd, extraHandler));
        currentPopup = dialog;
    }

    public static void showDialog(String message, MenuItem ok, MenuItem cancel) {
        dialog.show(message, ok, null, cancel);
        currentPopup = dialog;
    }

    public static void paint(Painter g) {
        if (active2) {
            // blinking full-screen flash
            if (animTick % 10 > 7) {
                g.setColor(0xFFFFFF);
            } else {
                g.setColor(0);
            }
            g.fillRect(0, 0, Scene.viewWidth, Scene.viewHeight);
            return;
        }
        // Without this flag, with low graphics on, or before the layers are loaded, the else
        // branch fills the whole view with `backColor`.
        if (bgEnabled && !lowGraphic && layerImages != null) {
            g.setColor(backColor);
            g.fillRect(0, 0, Scene.viewWidth, bgHeight);
            if (levelId >= 0 && levelId <= 1) {
                int i;
                if (layerImages[0] != null) {
                    // Each layer scrolls at a camera fraction set by its shift. Here 1/2 with a
                    // 24-pixel tile: cameraX=100 gives 50 % 24 = 2, so tiles start at -2, 22, 46…
                    // Layers 1, 3 and 2 use 1/4, 1/16 and 1/8.
                    for (i = -((Scene.cameraX >> 1) % 24); i < Scene.viewWidth; i += 24) {
                        g.drawImage(layerImages[0], i, layer0Y, 0);
                    }
                }
                if (layerImages[1] != null) {
                    for (i = -((Scene.cameraX >> 2) % 24); i < Scene.viewWidth; i += 24) {
                        g.drawImage(layerImages[1], i, layer1Y, 0);
                    }
                }
                if (layerImages[3] != null) {
                    for (i = -((Scene.cameraX >> 4) % 64); i < Scene.viewWidth; i += 64) {
                        g.drawImage(layerImages[3], i, layer3Y, 0);
                    }
                }
                if (sunTexture != null) {
                    g.drawImage(sunTexture, overlayX, overlayY, 3);
                }
                if (cloudSprite != null) {
                    for (i = 0; i < 2; ++i) {
                        g.drawImage(cloudSprite, cloudX[i], cloudY[i], 3);
                    }
                }
                // Layer 2 comes after the sun and clouds, so it covers them.
                if (layerImages[2] != null) {
                    for (i = -((Scene.cameraX >> 3) % 192); i < Scene.viewWidth; i += 192) {
                        g.drawImage(layerImages[2], i, layer2Y, 0);
                    }
                }
            } else if (levelId >= 2 && levelId <= 6) {
                // Sun and every cloud are drawn first. Level 2 stops there; the other levels add
                // layers 3, 2, 1 and 0 back to front. Each layer's speed and tile width come from
                // `layerShifts` and `layerPeriods`.
                int i;
                if (sunTexture != null) {
                    g.drawImage(sunTexture, overlayX, overlayY, 3);
                }
                if (cloudSprite != null) {
                    for (i = 0; i < cloudX.length; ++i) {
                        g.drawImage(cloudSprite, cloudX[i], cloudY[i], 3);
                    }
                }
                if (levelId != 2) {
                    if (layerImages[3] != null) {
                        for (i = -((Scene.cameraX >> layerShifts[3]) % layerPeriods[3]); i < Scene.viewWidth; i += layerPeriods[3]) {
                            g.drawImage(layerImages[3], i, layer3Y, 0);
                        }
                    }
                    if (layerImages[2] != null) {
                        for (i = -((Scene.cameraX >> layerShifts[2]) % layerPeriods[2]); i < Scene.viewWidth; i += layerPeriods[2]) {
                            g.drawImage(layerImages[2], i, layer2Y, 0);
                        }
                    }
                    if (layerImages[1] != null) {
                        for (i = -((Scene.cameraX >> layerShifts[1]) % layerPeriods[1]); i < Scene.viewWidth; i += layerPeriods[1]) {
                            g.drawImage(layerImages[1], i, GameCanvas.midY, 0);
                        }
                    }
                    if (layerImages[0] != null) {
                        for (i = -((Scene.cameraX >> layerShifts[0]) % layerPeriods[0]); i < Scene.viewWidth; i += layerPeriods[0]) {
                            g.drawImage(layerImages[0], i, GameCanvas.groundY, 0);
                        }
                    }
                }
            } else if (levelId >= 7 && levelId <= 16) {
                int i;
                // These levels repaint the full view, not just the `bgHeight` band.
                g.setColor(backColor);
                g.fillRect(0, 0, Scene.viewWidth, Scene.viewHeight);
                // Level 8 skips layers 3 and 2. Levels 11 and 12 sit layer 3 on the view's bottom
                // edge and skip layers 2 and 1.
                if (levelId != 8 && layerImages[3] != null) {
                    for (i = -((Scene.cameraX >> layerShifts[3]) % layerPeriods[3]); i < Scene.viewWidth; i += layerPeriods[3]) {
                        if (levelId == 11 || levelId == 12) {
                            g.drawImage(layerImages[3], i, Scene.viewHeight - Painter.heightOf(layerImages[3]), 0);
                            continue;
                        }
                        g.drawImage(layerImages[3], i, layer3Y, 0);
                    }
                }
                if (levelId != 8 && levelId != 11 && levelId != 12 && layerImages[2] != null) {
                    if (Mission.mapId == 45) {
                        // On this map layer 2 is drawn once at the right edge of the view instead
                        // of tiled.
                        g.drawImage(layerImages[2], Scene.viewWidth, layer2Y, 24);
                    } else {
                        for (i = -((Scene.cameraX >> layerShifts[2]) % layerPeriods[2]); i < Scene.viewWidth; i += layerPeriods[2]) {
                            if (levelId == 14) {
                                // Level 14 draws layer 2 twelve pixels lower.
                                g.drawImage(layerImages[2], i, layer2Y + 12, 0);
                                continue;
                            }
                            g.drawImage(layerImages[2], i, layer2Y, 0);
                        }
                    }
                }
                if (levelId != 11 && levelId != 12 && layerImages[1] != null && Mission.mapId != 52) {
                    for (i = -((Scene.cameraX >> layerShifts[1]) % layerPeriods[1]); i < Scene.viewWidth; i += layerPeriods[1]) {
                        g.drawImage(layerImages[1], i, midY, 0);
                    }
                }
                // Maps 45 and 55 get a dark fill from 20 below the ground line down to the bottom.
                // It is painted before the ground layer so the ground stays on top.
                if (!(Mission.mapId != 45 && Mission.mapId != 55)) {
                    g.setColor(0x110000);
                    g.fillRect(0, groundY + 20, Scene.viewWidth, Scene.viewHeight);
                }
                if (layerImages[0] != null) {
                    for (i = -((Scene.cameraX >> layerShifts[0]) % layerPeriods[0]); i < Scene.viewWidth; i += layerPeriods[0]) {
                        g.drawImage(layerImages[0], i, groundY, 0);
                    }
                }
                if (cloudSprite != null) {
                    // Here the clouds come last. Levels 13 and 15 raise them by 130.
                    if (levelId != 13 && levelId != 15) {
                        for (i = 0; i < 2; ++i) {
                            g.drawImage(cloudSprite, cloudX[i], cloudY[i], 3);
                        }
                    } else {
                        for (i = 0; i < 2; ++i) {
                            g.drawImage(cloudSprite, cloudX[i], cloudY[i] - 130, 3);
                        }
                    }
                }
            }
        } else {
            g.setColor(backColor);
            g.fillRect(0, 0, Scene.viewWidth, Scene.viewHeight);
        }
    }

    public static boolean isPointerInsideOffset(int bx, int by, int w, int h) {
        // Turns the screen pointer into world space by adding the camera. For example, pointerX 20
        // with cameraX 100 tests x=120.
        int mx = pointerX + Scene.cameraX;
        int my = Scene.cameraY + pointerY;
        return (busy || mouseActive) && mx >= bx && mx <= bx + w && my >= by && my <= by + h;
    }

    public static boolean isPointerInsideSprite(int bx, int by, int w, int h, ScrollBar spr) {
        // The same test, but using the scroll bar's offsets instead of the camera's.
        int mx = pointerX + spr.offsetX;
        int my = spr.offsetY + pointerY;
        return (busy || mouseActive) && mx >= bx && mx <= bx + w && my >= by && my <= by + h;
    }

    public static GameCanvas obtainInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public static void showFinalMessage(String msg) {
        // Like `showMessage`, but labelled exit and marked modal once it has become the current
        // popup.
        dialog.show(msg, null, new MenuItem(Texts.exit, instance, 8882, null), null);
        Dialog popup = dialog;
        currentPopup = popup;
        popup.modal = true;
    }

    /**
     * Same inclusive-edge rectangle test as `isPointerInside`.
     */
    public static boolean isPointerInRect(int bx, int by, int w, int h) {
        if (busy || mouseActive) {
            if (pointerX >= bx && pointerX <= bx + w && pointerY >= by && pointerY <= by + h) {
                return true;
            }
        }
        return false;
    }

    public static TextureData loadImage(String string) {
        // assets live under a folder chosen by the painter's scale
        String path = "/x" + Painter.scale + string;
        try {
            return TextureData.fromAsset(path);
        }
        catch (Exception exception) {
            // Any load failure gives null, so callers must check the result.
            return null;
        }
    }

    public static void playTrack() {
        // Plays the track and loop flag chosen in `Colors2` on the shared `Worker`.
        Worker.getInstance().play(Colors2.track, Colors2.loop);
    }
}
