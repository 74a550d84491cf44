/*
 * Holds the shared static state behind one canvas: pointer position and drag flags, the message
 * dialog and forms, and the parallax background layers. The pointer tests compare lastX/lastY
 * against rectangles in screen space, in world space (GameScreen2 scroll) or in a viewport's
 * scroll space. They report a hit only while dragging or dragging2 is set. The show helpers fill
 * messageBox with TooltipWidget buttons whose listener is the lazily created instance, and record
 * the box in activeDialog. paintLayers chooses the draw order by stage. resetGame clears the
 * session with alive false, and resume sets it true again.
 */
package app.ui;

import gfx.TextureData;
import ui.CommandListener;
import ui.Painter;

public final class CommandDispatcher extends Canvas implements CommandListener {

    /**
     * Read modulo 3 by drawCursor and modulo 10 by the blackout flash.
     */
    public static int frameCounter;
    private static long lastPulseShort;

    public static int canvasWidth;
    public static int canvasHeight;

    public static Device loader;

    public static Resources menuScreen;

    public static CurrentTarget input;

    /**
     * Set to messageBox by every show helper and set back to null by clearDialogs.
     */
    public static KeyListener activeDialog;

    public static MessageBox messageBox;
    public static Bar pinForm;
    public static ToolBars dataForm;

    /**
     * Four layers indexed 0 to 3; paintLayers skips any null entry and falls back to a plain fill
     * when the whole array is null.
     */
    private static TextureData[] layers;

    private static int bgColor;

    /**
     * Tile widths for stages 2 to 16, used both as the modulo divisor and as the loop step, so
     * each entry used must be positive.
     */
    private static int[] layerPeriods;

    private static boolean hasLayout;

    /**
     * Height of the top band that paintLayers fills with bgColor before drawing any layer.
     */
    private static int bandHeight;
    private static int layer0Y;
    private static int layer1Y;
    private static int layer2Y;
    private static int layer3Y;

    public static boolean lowGraphics;

    /**
     * Stages 2 to 16 draw layers 0 and 1 at these rows, while stages 0 and 1 use layer0Y and
     * layer1Y.
     */
    private static int layer0Row;
    private static int layer1Row;

    public static boolean bgScrollAnimating = true;

    private static TextureData shadowImage;

    public static boolean blackout;

    private static TextureData overlayImage;

    public static boolean busy;
    public static int digitOffsetA;

    public static boolean waiting;
    public static boolean scrollLeft;

    // positions of the shadow sprites
    private static int[] xPositions;
    private static int[] yPositions;

    public static CommandDispatcher instance;

    private static int overlayX;
    private static int overlayY;

    public static boolean dragging;

    public static boolean ended;

    // per-layer parallax shift
    private static int[] layerShifts;

    public static boolean dragging2;

    private static int[] tileSteps;
    private static int[] tileX;
    private static int[] tileY;

    // pointer position
    public static int lastX;
    public static int lastY;

    public static int gameMode;
    public static int menuState;

    public static boolean[] keyStates = new boolean[14];
    private static boolean[] previousKeyStates = new boolean[14];

    public static Button[] buttons = new Button[4];

    /**
     * The starting value -1 matches no stage branch in paintLayers, so only the top band is
     * filled.
     */
    public static int stage = -1;

    /**
     * Cleared first in resetGame and set again by resume.
     */
    private boolean alive;

    private int[] offsetX;
    private int[] offsetY;
    /**
     * -1 means idle, and any other value counts frames as in updateFrames.
     */
    private int[] frameTimers;

    private static TextureData[] frameImages;
    private static TextureData cursorImage;

    /**
     * Runs only when lowGraphics is off and loads w0 to w2 through loadImage, so a missing file
     * leaves a null slot. tileY is given the same array as arrSize, so both of its entries end up
     * as -1.
     */
    private static void loadFrames() {
        if (!lowGraphics) {

            frameImages = new TextureData[3];
            for (int i = 0; i < 3; i++) frameImages[i] = CommandDispatcher.loadImage("/e/w" + i + ".png");
            tileSteps = new int[2];

            tileX = new int[2];
            int[] arrSize = new int[2];

            arrSize[1] = -1;
            tileY = arrSize;
            arrSize[0] = -1;
        }
    }

    /**
     * Returns true if pointer is currently down inside the rectangle (e,f,g,h).
     * All coords are screen-space.
     */
    public static boolean isPointerInArea(int e, int f, int g, int h) {
        int x = lastX;
        int y = lastY;
        return (dragging || dragging2)
                && x >= e && x <= e + g
                && y >= f && y <= f + h;
    }

    /**
     * Lazy creation that is not synchronized; it does the same as ensureInstance.
     */
    public static CommandDispatcher getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    /**
     * Requires pinForm and dataForm to be set. It resets their three content parts with 500 and
     * drops the active dialog.
     */
    public static void clearDialogs() {
        pinForm.content.reset(500);
        dataForm.content.reset(500);
        dataForm.secondary.reset(500);
        activeDialog = null;
    }

    /**
     * frameCounter % 3 chooses one of three 16x16 cells at source offset idx2 << 4. For example,
     * frameCounter 7 gives cell 1 at offset 16.
     */
    public static void drawCursor(int x, int y, Painter p) {
        int idx2 = (frameCounter % 3);
        p.drawImageTransformed(cursorImage, 0, idx2 << 4, 16, 16, 0, x, y, 3);
    }

    // ---------------------------------------------------------------------
    // 1. showMessage(String text) - OK button
    // ---------------------------------------------------------------------
    public static void showMessage(String text) {
        // A single OK widget goes in the third slot and the other slots stay null. It uses action
        // 8882, the same id that showAlert uses.
        messageBox.showMessage(text, null,
                new TooltipWidget(Strings.OK, instance, 8882, null), null);
        activeDialog = messageBox;
    }

    // ---------------------------------------------------------------------
    // 2. showMessageAt(String text, int actionId) - OK button at the bottom
    // ---------------------------------------------------------------------
    public static void showMessageAt(String text, int actionId) {
        // The OK widget is placed 35 left of centre and 50 above the bottom, so a 240x320 canvas
        // puts it at (85, 270).
        messageBox.showMessage(text, null,
                new TooltipWidget(Strings.OK, instance, actionId, canvasWidth / 2 - 35, canvasHeight - 50), null);
        activeDialog = messageBox;
    }

    // ---------------------------------------------------------------------
    // 3. showMessageWithButtons(msg, actionA, aData, actionB, bData)
    // Yes (accept style), No (cancel style)
    // ---------------------------------------------------------------------
    public static void showMessageWithButtons(String text, int actionA, Object dataA, int actionB, Object dataB) {
        // The middle slot gets an unlabeled widget carrying the same action and data as Yes.
        messageBox.showMessage(text,
                new TooltipWidget(Strings.YES, instance, actionA, dataA),
                new TooltipWidget("", instance, actionA, dataA),
                new TooltipWidget(Strings.NO, instance, actionB, dataB));
        activeDialog = messageBox;
    }

    // ---------------------------------------------------------------------
    // 4. showDialog(msg, leftBtn, rightBtn)
    // ---------------------------------------------------------------------
    public static void showDialog(String text, TooltipWidget left, TooltipWidget right) {
        // The caller's widgets fill the first and last slots, and the middle stays null.
        messageBox.showMessage(text, left, null, right);
        activeDialog = messageBox;
    }

    // ---------------------------------------------------------------------
    // Layer rendering helper — paints background layers based on current stage
    // ---------------------------------------------------------------------
    public static void paintLayers(Painter p) {
        // Blackout and missing layout each end early with a full-screen fill. Otherwise the top
        // band is filled and the stage picks which layers are drawn, in what order and at which
        // rows.
        int x = 0, i;

        // ── Special case: blackout (flashing fill only) ───────────────────
        if (blackout) {
            // Only remainders 8 and 9 pass, so 2 of every 10 frames use 0xFFFFFF and the other 8
            // use 0x000000.
            if (frameCounter % 10 > 7) {
                p.setColor(0xFFFFFF);
            } else {
                p.setColor(0x000000);
            }
            p.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            return;
        }

        // Falls back to a single bgColor fill when there is no layout, when low graphics is on or
        // when no layers are loaded.
        if (!hasLayout || lowGraphics || layers == null) {
            p.setColor(bgColor);
            p.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            return;
        }

        // ── Fill background color band ────────────────────────────────────
        p.setColor(bgColor);
        p.fillRect(0, 0, GameScreen2.screenWidth, bandHeight);

        // ── Draw layers based on current stage ────────────────────────────
        int s = stage;

        // Stages 0 and 1 use fixed shifts and tile widths instead of layerShifts and layerPeriods.
        if (s >= 0 && s <= 1) {
            // ════════════════════════════════════════════════════════════
            // Stages 0-1: 4-layer background with overlay & shadows
            // ════════════════════════════════════════════════════════════

            // Layer index 0: parallax /2, tile width 24
            if (layers[0] != null) {
                // The tile start is the negated scroll remainder. For example, scrollX 100 gives
                // 50 % 24 = 2, so tiles are drawn at -2, 22, 46 and so on.
                x = -((GameScreen2.scrollX >> 1) % 24);
                for (i = x; i < GameScreen2.screenWidth; i += 24) {
                    p.drawImage(layers[0], i, layer0Y, 0);
                }
            }

            // Layer index 1: parallax /4, tile width 24
            if (layers[1] != null) {
                x = -((GameScreen2.scrollX >> 2) % 24);
                for (i = x; i < GameScreen2.screenWidth; i += 24) {
                    p.drawImage(layers[1], i, layer1Y, 0);
                }
            }

            // Layer index 3: parallax /16, tile width 64
            if (layers[3] != null) {
                x = -((GameScreen2.scrollX >> 4) % 64);
                for (i = x; i < GameScreen2.screenWidth; i += 64) {
                    p.drawImage(layers[3], i, layer3Y, 0);
                }
            }

            // Overlay image
            if (overlayImage != null) {
                // The overlay and shadows are drawn after layers 0, 1 and 3 but before layer 2, so
                // layer 2 covers them.
                p.drawImage(overlayImage, overlayX, overlayY, 3);
            }

            // Shadow sprites
            if (shadowImage != null) {
                // Only the first two shadow positions are used here.
                for (i = 0; i < 2; i++) {
                    p.drawImage(shadowImage, xPositions[i], yPositions[i], 3);
                }
            }

            // Layer index 2: parallax /8, tile width 192
            if (layers[2] != null) {
                x = -((GameScreen2.scrollX >> 3) % 192);
                for (i = x; i < GameScreen2.screenWidth; i += 192) {
                    p.drawImage(layers[2], i, layer2Y, 0);
                }
            }

        } else if (s >= 2 && s <= 6) {
            // ════════════════════════════════════════════════════════════
            // Stages 2-6: overlay, shadows, then 4-layer parallax (not in stage 2)
            // ════════════════════════════════════════════════════════════

            // Overlay image
            if (overlayImage != null) {
                p.drawImage(overlayImage, overlayX, overlayY, 3);
            }

            // Shadow sprites
            if (shadowImage != null) {
                for (i = 0; i < xPositions.length; i++) {
                    p.drawImage(shadowImage, xPositions[i], yPositions[i], 3);
                }
            }

            // Layer index 3
            if (s != 2 && layers[3] != null) {
                // For example, a shift of 4 with period 64 and scrollX 100 gives 6 % 64 = 6, so
                // tiles start at -6 and step by 64.
                x = -((GameScreen2.scrollX >> layerShifts[3])
                        % layerPeriods[3]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[3]) {
                    p.drawImage(layers[3], i, layer3Y, 0);
                }
            }
            // Layer index 2
            if (s != 2 && layers[2] != null) {
                x = -((GameScreen2.scrollX >> layerShifts[2])
                        % layerPeriods[2]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[2]) {
                    p.drawImage(layers[2], i, layer2Y, 0);
                }
            }
            // Layer index 1
            if (s != 2 && layers[1] != null) {
                x = -((GameScreen2.scrollX >> layerShifts[1])
                        % layerPeriods[1]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[1]) {
                    // Layers 1 and 0 use the Row fields rather than layer1Y and layer0Y.
                    p.drawImage(layers[1], i, layer1Row, 0);
                }
            }
            // Layer index 0
            if (s != 2 && layers[0] != null) {
                x = -((GameScreen2.scrollX >> layerShifts[0])
                        % layerPeriods[0]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[0]) {
                    p.drawImage(layers[0], i, layer0Row, 0);
                }
            }

        } else if (s >= 7 && s <= 16) {
            // ════════════════════════════════════════════════════════════
            // Stages 7-16: full-screen fill, then layers with per-stage
            // and per-map-type exclusions
            // ════════════════════════════════════════════════════════════

            p.setColor(bgColor);
            // This full-screen fill repaints over the top band drawn above.
            p.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

            // Layer index 3
            if (stage != 8 && layers[3] != null) {
                x = -((GameScreen2.scrollX >> layerShifts[3])
                        % layerPeriods[3]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[3]) {
                    // Stages 11 and 12 bottom-align the layer. For example, screenHeight 320 with
                    // an image 80 high gives y 240.
                    if (stage == 11 || stage == 12) {
                        int imgH = Painter.heightOf(layers[3]);
                        p.drawImage(layers[3], i, GameScreen2.screenHeight - imgH, 0);
                    } else {
                        p.drawImage(layers[3], i, layer3Y, 0);
                    }
                }
            }
            // Layer index 2
            if (stage != 8 && stage != 11 && stage != 12
                    && layers[2] != null) {
                // Map type 45 draws layer 2 once at x = screenWidth, with no tiling.
                if (Config.mapType == 45) {
                    // Single draw for map type 45
                    p.drawImage(layers[2], GameScreen2.screenWidth, layer2Y, 0);
                } else {
                    x = -((GameScreen2.scrollX >> layerShifts[2])
                            % layerPeriods[2]);
                    for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[2]) {
                        // Stage 14 draws layer 2 twelve pixels lower than layer2Y.
                        if (stage == 14) {
                            p.drawImage(layers[2], i, layer2Y + 12, 0);
                        } else {
                            p.drawImage(layers[2], i, layer2Y, 0);
                        }
                    }
                }
            }
            // Layer index 1
            if (stage != 11 && stage != 12 && layers[1] != null
                    && Config.mapType != 52) {
                x = -((GameScreen2.scrollX >> layerShifts[1])
                        % layerPeriods[1]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[1]) {
                    p.drawImage(layers[1], i, layer1Row, 0);
                }
            }
            // Special ground fill for map types 45 and 55
            if (Config.mapType == 45 || Config.mapType == 55) {
                // The fill starts 20 below layer0Row, and because its height is screenHeight it
                // reaches past the bottom edge.
                p.setColor(0x110000);
                p.fillRect(0, layer0Row + 20,
                        GameScreen2.screenWidth, GameScreen2.screenHeight);
            }
            // Layer index 0 — always drawn
            if (layers[0] != null) {
                x = -((GameScreen2.scrollX >> layerShifts[0])
                        % layerPeriods[0]);
                for (i = x; i < GameScreen2.screenWidth; i += layerPeriods[0]) {
                    p.drawImage(layers[0], i, layer0Row, 0);
                }
            }
            // Shadow sprites for stages 7-16
            if (shadowImage != null) {
                // Stages 13 and 15 raise both shadows by 130.
                if (stage == 13 || stage == 15) {
                    for (i = 0; i < 2; i++) {
                        p.drawImage(shadowImage,
                                xPositions[i], yPositions[i] - 130, 3);
                    }
                } else {
                    for (i = 0; i < 2; i++) {
                        p.drawImage(shadowImage,
                                xPositions[i], yPositions[i], 3);
                    }
                }
            }
        }
    }

    /**
     * Returns true if pointer is down inside the rectangle offset by scroll
     * position (world-space version).
     */
    public static boolean isPointerInOffset(int e, int f, int g, int h) {
        // Converts the pointer to world space. For example, lastX 50 with scrollX 100 is tested as
        // 150.
        int x = lastX + GameScreen2.scrollX;
        int y = GameScreen2.scrollY + lastY;
        return (dragging || dragging2)
                && x >= e && x <= e + g
                && y >= f && y <= f + h;
    }

    /**
     * Returns true if pointer is down inside the rectangle offset by the given
     * view's scroll position.
     */
    public static boolean isPointerInSprite(int e, int f, int g, int h, Viewport obj) {
        // Same as isPointerInOffset, but it offsets by the given viewport's scroll instead of
        // GameScreen2's.
        int x = lastX + obj.scrollX;
        int y = obj.scrollY + lastY;
        return (dragging || dragging2)
                && x >= e && x <= e + g
                && y >= f && y <= f + h;
    }

    /**
     * Does the same as getInstance.
     */
    public static CommandDispatcher ensureInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    public static void showAlert(String msg) {
        MessageBox mb2 = messageBox;
        // Built like showMessage, but with a CLOSE label. shifted is set after showMessage, so it
        // applies to the box already filled.
        mb2.showMessage(msg, null, new TooltipWidget(Strings.CLOSE, instance, 8882, null), null);
        activeDialog = messageBox;
        messageBox.shifted = true;
    }

    /**
     * Returns true if current pointer position is inside (ox,oy,w,h).
     */
    public static boolean isPointerInside(int ox, int oy, int w, int h) {
        // Gives the same result as isPointerInArea.
        if ((dragging || dragging2) && lastX >= ox && lastX <= ox + w && lastY >= oy && lastY <= oy + h)
            return true;
        return false;
    }

    public static TextureData loadImage(String path) {
        // The prefix depends on Painter.scale, so scale 2 with "/e/w0.png" loads "/x2/e/w0.png".
        String appendedPath = "/x" + Painter.scale + path;
        TextureData image;
        try {
            image = TextureData.fromAsset(appendedPath);
        } catch (Exception ex) {
            // Any failure yields null, so callers must check the result; paintLayers and
            // loadFrames' users skip null images.
            image = null;
        }
        return image;
    }

    public static void restoreScreen() {
        ServerLink.getInstance().show(Config2.savedView, Config2.savedMode);
    }

    /** Resets the game session state and clears the screen lists. */
    public final void resetGame() {
        alive = false;
        loader.reset();
        try {
            GameState3.reset2();
            GameScreen2.clearCachedCells();
            GameScreen2.clearAll();
            clearDialogs();
            HintOverlay.reset();
            GameScreen2.computeLayout(true);
            GameScreen2.scrollX = 100;
            setStage(Config.startStage);
            GameScreen2.cardPiles.removeAllElements();
            GameScreen2.menuItems.removeAllElements();
            GameScreen2.primaryItems.removeAllElements();
            GameScreen2.itemList.removeAllElements();
            GameState3.pending = null;
        } catch (Exception e) { }
    }

    /** Per-frame update of the two short frame animations. */
    public final void updateFrames() {
        if (lowGraphics) return;

        for (int i = 0; i < 2; i++) {
            int t = frameTimers[i];
            if (t != -1) {
                // Item still animating
                frameTimers[i] = ++t;
                if (t >= 5) {
                    frameTimers[i] = -1;
                }
                if (i == 0) {
                    offsetX[i]--;
                } else {
                    offsetX[i]++;
                }
                offsetY[i]--;
            }
        }
    }

    /** Clears the busy flag and marks the game session as alive. */
    public final void resume() {
        // Together with resetGame, this brackets a session: busy is cleared and alive is set only
        // here.
        busy = false;
        alive = true;
    }

}
