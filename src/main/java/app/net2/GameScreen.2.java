/*
 * Keeps shared screen state in static fields and provides the helpers that read it: dialog
 * references, pointer coordinates, and the parallax background layers. Each dialog helper fills
 * messageDialog with Tooltip buttons and records it as activeDialog, and clearPanels hides the
 * other panels and clears that reference. paintBackground reads GameState2.cameraX and the view
 * size on every call and picks its layer layout from phase and AppConfig.levelId. The pointer
 * tests treat lastWidth/lastHeight as the pointer position and match only while a touch is active
 * or dragging. reset rebuilds level state through GameState2 and related classes.
 */
package app.net2;

import gfx.TextureData;
import ui.Painter;

public final class GameScreen
extends GameScreen2
implements ui.Listener {
    /**
     * Ticks the animations: the cursor frame uses it modulo 3 and the shake flash uses it modulo
     * 10.
     */
    public static int frameCounter;
    private static long lastPulseShortTime;
    public static int screenWidth;
    public static int screenHeight;
    public static Config menu;
    public static OverlayView hud;
    public static LanguageScreen entities;
    public static BaseScreen activeDialog;
    public static MessageDialog messageDialog;
    public static TopBar inputForm;
    public static MessageDialog2 bottomBar;
    private static TextureData[] layers;
    private static int clearColor;
    private static int[] layerWidths;
    private static boolean hasLayers;
    private static int layer0Y;
    private static int layer1Y;
    private static int layer2Y;
    private static int fourthSlotX;
    private static int fifthSlotX;
    public static boolean disabled;
    private static int groundY;
    private static int centerSlotX;
    public static boolean enabled = true;
    private static TextureData activeCloudImage;
    public static boolean isShaking;
    private static TextureData activeSunImage;
    public static boolean busy;
    public static boolean needsFullDraw;
    public static int counter;
    public static boolean isHighRes;
    public static boolean isMediumScreen;
    private static int[] columnXs;
    private static int[] columnYs;
    public static GameScreen instance;
    private static int cloudX;
    private static int cloudY;
    public static boolean isTouchActive;
    public static boolean dirty2;
    private static int[] layerSpeeds;
    public static boolean isTouchDragging;
    private static int[] frameX;
    public static int lastWidth;
    private static int[] frameY;
    public static int lastHeight;
    private static int[] frameIndex2;
    public static int anchorX;
    private static TextureData[] frames;
    public static int anchorY;
    private static TextureData cursorImage;
    private static boolean[] keyHeld = new boolean[14];
    public static Button[] buttons = new Button[4];
    /**
     * Starts at -1, which is outside every range paintBackground handles (0-1, 2-6, 7-16), so with
     * layers loaded only the top band to layer0Y is painted.
     */
    public static int phase = -1;
    private boolean dirty;
    private int[] slotIds;
    private int[] slotStateFlags;
    private int[] colors;

    /**
     * Each panel is hidden with the same argument, 500, and activeDialog is cleared so no dialog
     * is treated as open.
     */
    public static void clearPanels() {
        inputForm.panel.hide(500);
        bottomBar.panel.hide(500);
        bottomBar.footer.hide(500);
        activeDialog = null;
    }

    // Draws one 16x16 frame of the three-frame cursor strip.
    public static void drawCursor(int x, int y, Painter g) {
        // The source y offset is frame*16; for example frameCounter 7 gives frame 1 and draws rows
        // 16 to 31 of the strip.
        int frame = frameCounter % 3;
        g.drawRegion(cursorImage, 0, frame << 4, 16, 16, 0, x, y, 3);
    }

    /**
     * The yes button and the empty-labelled middle button carry the same action and extra, so
     * either one posts the command; the no button carries cancelAction and cancelExtra.
     */
    public static void postCommand(String text, int action, Object extra, int cancelAction, Object cancelExtra) {
        messageDialog.show(text, new Tooltip(Strings.yesText, instance, action, extra), 
                        new Tooltip("", instance, action, extra), new Tooltip(Strings.noText, instance, cancelAction, cancelExtra));
        activeDialog = messageDialog;
    }

    public static void showCenteredMessage(String text, int action) {
        // The OK button takes two coordinates from the screen size; on a 240x320 screen they are
        // 85 and 270.
        messageDialog.show(text, null, new Tooltip(Strings.okText, instance, action, screenWidth / 2 - 35, screenHeight - 50), null);
        activeDialog = messageDialog;
    }

    public static void showError(String text) {
        // Uses action 8882, the same as showMessage; the only difference is the centered flag,
        // which is set after show is called.
        messageDialog.show(text, null, new Tooltip(Strings.closeText, instance, 8882, null), null);
        activeDialog = messageDialog;
        messageDialog.centered = true;
    }

    public static void showMessage(String text) {
        messageDialog.show(text, null, new Tooltip(Strings.okText, instance, 8882, null), null);
        activeDialog = messageDialog;
    }

    /**
     * The caller supplies both buttons, and the middle slot is left null.
     */
    public static void showOptions(String text, Tooltip positive, Tooltip cancel) {
        messageDialog.show(text, positive, null, cancel);
        activeDialog = messageDialog;
    }

    // Each layer scrolls with the camera shifted right by its speed and repeats every layer width.
    public static void paintBackground(Painter g) {
        // While shaking, frames whose counter ends in 8 or 9 fill white and the other eight of
        // every ten fill black, which gives a flash.
        if (isShaking) {
            if (frameCounter % 10 > 7) {
                g.setColor(0xFFFFFF);
            } else {
                g.setColor(0);
            }
            g.fillRect(0, 0, GameState2.viewWidth, GameState2.viewHeight);
        } else if (hasLayers && !disabled && layers != null) {
            int bgStop;
            int i;
            g.setColor(clearColor);
            // Only the sky band above layer0Y is cleared here; phases 0-6 draw no full-screen
            // fill, so the layers must cover the rest.
            g.fillRect(0, 0, GameState2.viewWidth, layer0Y);
            // Phases 0-1 use fixed shifts (1, 2, 4, 3) and widths (24, 24, 64, 192) instead of
            // layerSpeeds and layerWidths, and draw layer 2 after the sun and clouds so that it
            // covers them.
            if (phase >= 0 && phase <= 1) {
                if (layers[0] != null) {
                    // The start offset is negative or zero, so the first tile begins at or left of
                    // the edge; for cameraX 100, 100>>1 is 50, and -50 % 24 is -2 in Java, so
                    // tiles are drawn at -2, 22, 46 and onward until viewWidth.
                    for (bgStop = -(GameState2.cameraX >> 1) % 24, i = bgStop; i < GameState2.viewWidth; i += 24) {
                        g.drawImage(layers[0], i, layer1Y, 0);
                    }
                }
                if (layers[1] != null) {
                    for (bgStop = -(GameState2.cameraX >> 2) % 24, i = bgStop; i < GameState2.viewWidth; i += 24) {
                        g.drawImage(layers[1], i, layer2Y, 0);
                    }
                }
                if (layers[3] != null) {
                    for (bgStop = -(GameState2.cameraX >> 4) % 64, i = bgStop; i < GameState2.viewWidth; i += 64) {
                        g.drawImage(layers[3], i, fifthSlotX, 0);
                    }
                }
                if (activeSunImage != null) {
                    g.drawImage(activeSunImage, cloudX, cloudY, 3);
                }
                if (activeCloudImage != null) {
                    for (i = 0; i < 2; ++i) {
                        g.drawImage(activeCloudImage, columnXs[i], columnYs[i], 3);
                    }
                }
                if (layers[2] != null) {
                    for (bgStop = -(GameState2.cameraX >> 3) % 192, i = bgStop; i < GameState2.viewWidth; i += 192) {
                        g.drawImage(layers[2], i, fourthSlotX, 0);
                    }
                }
            } else if (phase >= 2 && phase <= 6) {
                if (activeSunImage != null) {
                    g.drawImage(activeSunImage, cloudX, cloudY, 3);
                }
                if (activeCloudImage != null) {
                    for (i = 0; i < columnXs.length; ++i) {
                        g.drawImage(activeCloudImage, columnXs[i], columnYs[i], 3);
                    }
                }
                if (phase != 2) {
                    if (layers[3] != null) {
                        // A layerWidths entry of zero would make this modulo throw, so each loaded
                        // layer needs a positive width.
                        for (bgStop = -(GameState2.cameraX >> layerSpeeds[3]) % layerWidths[3], i = bgStop; i < GameState2.viewWidth; i += layerWidths[3]) {
                            g.drawImage(layers[3], i, fifthSlotX, 0);
                        }
                    }
                    if (layers[2] != null) {
                        for (bgStop = -(GameState2.cameraX >> layerSpeeds[2]) % layerWidths[2], i = bgStop; i < GameState2.viewWidth; i += layerWidths[2]) {
                            g.drawImage(layers[2], i, fourthSlotX, 0);
                        }
                    }
                    if (layers[1] != null) {
                        for (bgStop = -(GameState2.cameraX >> layerSpeeds[1]) % layerWidths[1], i = bgStop; i < GameState2.viewWidth; i += layerWidths[1]) {
                            g.drawImage(layers[1], i, centerSlotX, 0);
                        }
                    }
                    if (layers[0] != null) {
                        for (bgStop = -(GameState2.cameraX >> layerSpeeds[0]) % layerWidths[0], i = bgStop; i < GameState2.viewWidth; i += layerWidths[0]) {
                            g.drawImage(layers[0], i, groundY, 0);
                        }
                    }
                }
            } else if (phase >= 7 && phase <= 16) {
                g.setColor(clearColor);
                g.fillRect(0, 0, GameState2.viewWidth, GameState2.viewHeight);
                if (phase != 8 && layers[3] != null) {
                    for (bgStop = -(GameState2.cameraX >> layerSpeeds[3]) % layerWidths[3], i = bgStop; i < GameState2.viewWidth; i += layerWidths[3]) {
                        if (phase == 11 || phase == 12) {
                            // In phases 11 and 12 layer 3 is aligned to the bottom of the view by
                            // its own image height, not placed at fifthSlotX.
                            g.drawImage(layers[3], i, GameState2.viewHeight - Painter.heightOf(layers[3]), 0);
                            continue;
                        }
                        g.drawImage(layers[3], i, fifthSlotX, 0);
                    }
                }
                if (phase != 8 && phase != 11 && phase != 12 && layers[2] != null) {
                    if (AppConfig.levelId == 45) {
                        // Level 45 draws layer 2 once, right-aligned, so it does not scroll with
                        // the camera.
                        g.drawImage(layers[2], GameState2.viewWidth - layerWidths[2], fourthSlotX, 0);
                    } else {
                        for (bgStop = -(GameState2.cameraX >> layerSpeeds[2]) % layerWidths[2], i = bgStop; i < GameState2.viewWidth; i += layerWidths[2]) {
                            if (phase == 14) {
                                // Phase 14 lowers layer 2 by 12 pixels.
                                g.drawImage(layers[2], i, fourthSlotX + 12, 0);
                                continue;
                            }
                            g.drawImage(layers[2], i, fourthSlotX, 0);
                        }
                    }
                }
                // Level 52 never draws layer 1 in these phases.
                if (phase != 11 && phase != 12 && layers[1] != null && AppConfig.levelId != 52) {
                    for (bgStop = -(GameState2.cameraX >> layerSpeeds[1]) % layerWidths[1], i = bgStop; i < GameState2.viewWidth; i += layerWidths[1]) {
                        g.drawImage(layers[1], i, centerSlotX, 0);
                    }
                }
                if (AppConfig.levelId == 45 || AppConfig.levelId == 55) {
                    // The dark band starts 20 pixels below groundY and is painted before layer 0,
                    // so the ground tiles draw over its top edge.
                    g.setColor(0x110000);
                    g.fillRect(0, groundY + 20, GameState2.viewWidth, GameState2.viewHeight);
                }
                if (layers[0] != null) {
                    for (bgStop = -(GameState2.cameraX >> layerSpeeds[0]) % layerWidths[0], i = bgStop; i < GameState2.viewWidth; i += layerWidths[0]) {
                        g.drawImage(layers[0], i, groundY, 0);
                    }
                }
                if (activeCloudImage != null) {
                    // Phases 13 and 15 raise both cloud columns by 130 pixels.
                    if (phase == 13 || phase == 15) {
                        for (i = 0; i < 2; ++i) {
                            g.drawImage(activeCloudImage, columnXs[i], columnYs[i] - 130, 3);
                        }
                    } else {
                        for (i = 0; i < 2; ++i) {
                            g.drawImage(activeCloudImage, columnXs[i], columnYs[i], 3);
                        }
                    }
                }
            }
        } else {
            // Paints a flat fill when there are no layers, when the screen is disabled, or when
            // the layers array is null.
            g.setColor(clearColor);
            g.fillRect(0, 0, GameState2.viewWidth, GameState2.viewHeight);
        }
    }

    /**
     * Loads three images through loadImage, so each path gets the scale prefix and any image that
     * fails to load stays null; both frameIndex2 slots start at -1.
     */
    private static void loadFrames() {
        if (!disabled) {
            frames = new TextureData[3];
            for (int i = 0; i < 3; ++i) {
                GameScreen.frames[i] = GameScreen.loadImage("/e/w" + i + ".png");
            }
            frameX = new int[2];
            frameY = new int[2];
            frameIndex2 = new int[2];
            frameIndex2[0] = -1;
            frameIndex2[1] = -1;
        }
    }

    /**
     * Screen-space test with inclusive edges: for x=10 and w=20, pointer x values 10 through 30
     * all match.
     */
    public static boolean isPointerInside(int x, int y, int w, int h) {
        int px = lastWidth;
        int py = lastHeight;
        return (isTouchActive || isTouchDragging) && px >= x && px <= x + w && py >= y && py <= y + h;
    }

    public static boolean isPointerInRect(int x, int y, int w, int h) {
        // Adds the camera offset so the rectangle is tested in world coordinates, not screen
        // coordinates.
        int px = lastWidth + GameState2.cameraX;
        int py = GameState2.cameraY + lastHeight;
        return (isTouchActive || isTouchDragging) && px >= x && px <= x + w && py >= y && py <= y + h;
    }

    public static boolean isPointerInRectAt(int x, int y, int w, int h, ScrollPhysics scroll) {
        // Same test, but offset by a scroll container's position instead of the camera's.
        int px = lastWidth + scroll.offsetX;
        int py = scroll.offsetY + lastHeight;
        return (isTouchActive || isTouchDragging) && px >= x && px <= x + w && py >= y && py <= y + h;
    }

    /**
     * Gives the same result as isPointerInside but checks the touch flags first and exits early.
     */
    public static boolean isPointerWithin(int x, int y, int w, int h) {
        if (isTouchActive || isTouchDragging) {
            int px = lastWidth;
            if (px >= x && px <= x + w) {
                int py = lastHeight;
                if (py >= y && py <= y + h) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the shared instance on first use; getInstance fills the same field, so both return
     * one object.
     */
    public static GameScreen getSharedInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public static TextureData loadImage(String path) {
        TextureData img = null;
        // With Painter.scale 2, "/e/w0.png" becomes "/x2/e/w0.png"; any exception from fromAsset
        // gives null.
        path = "/x" + Painter.scale + path;
        try {
            img = TextureData.fromAsset(path);
        }
        catch (Exception e) {
            return img;
        }
        return img;
    }

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public static void refreshTheme() {
        // Sends the current Connection2 mode and value to the connection singleton.
        Connection.getInstance().update(Connection2.mode, Connection2.value);
    }

    /**
     * dirty is cleared before anything else and menu.reset runs outside the try; if any later step
     * throws, the remaining steps are skipped and the method returns without error.
     */
    public final void reset() {
        this.dirty = false;
        menu.reset();
        try {
            Character.reset();
            GameState2.clearLevel();
            GameState2.resetState();
            GameScreen.clearPanels();
            Bootstrap.reset();
            GameState2.prepareLevel(true);
            // Set after prepareLevel and before setStage, so the camera starts at 100 whatever
            // prepareLevel left there.
            GameState2.cameraX = 100;
            GameScreen.setStage(AppConfig.stage);
            // The four entity lists are emptied last, after the stage is set.
            GameState2.actors.removeAllElements();
            GameState2.projectiles.removeAllElements();
            GameState2.effects.removeAllElements();
            GameState2.pickups.removeAllElements();
            Character.screen = null;
        }
        catch (Exception e) {
            return;
        }
    }

    // A counter of -1 marks an idle slot; active slots run for five steps.
    public final void animateSway() {
        if (!disabled) {
            for (int i = 0; i < 2; ++i) {
                // A counter is moved on and its slot is stepped in the same call, so a slot
                // started at 0 moves on five calls: slotIds[0] drops by 5, slotIds[1] rises by 5,
                // and slotStateFlags drops by 5.
                if (this.colors[i] == -1) continue;
                this.colors[i] = this.colors[i] + 1;
                if (this.colors[i] >= 5) {
                    this.colors[i] = -1;
                }
                if (i == 0) {
                    int[] arrn = this.slotIds;
                    arrn[i] = arrn[i] - 1;
                } else {
                    int[] arrn = this.slotIds;
                    arrn[i] = arrn[i] + 1;
                }
                int[] arrn = this.slotStateFlags;
                arrn[i] = arrn[i] - 1;
            }
        }
    }

    /**
     * Clears busy and sets dirty, the flag that reset clears.
     */
    public final void activate() {
        busy = false;
        this.dirty = true;
    }
}
