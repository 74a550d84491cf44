/*
 * Draws the scrolling level background and holds the static state that screens, prompts and
 * pointer tests share. The render method picks a layer layout by currentLevel and tiles each layer
 * image across the width, offset by a right-shifted fraction of MenuScreen.scrollX so far layers
 * move more slowly. Several show methods fill the shared prompt and make it the currentScreen. The
 * pointer helpers test the last pointer position against rectangles in screen, camera or entity
 * space. The instance methods reset the game, step two short anchor animations and resume from
 * pause.
 */
package game3;

import gfx.TextureData;
import ui.Drawable;
import ui.Painter;

final public class BackgroundScene extends DrawingBase implements Drawable {
    /**
     * Passed straight to setColor as the fill colour behind the layers, not used as an index
     * anywhere in this class.
     */
    private static int levelIndex = 0;
    private static TextureData backgroundImage;
    private static TextureData cachedImage;
    private static int cachedImageY;
    private static int cachedImageX;
    private static int[] iconXS;
    private static int[] iconYS;
    /**
     * Read by the cursor (frame % 3) and by the flashing fill (frame % 10).
     */
    public static int frameCounter = 0;
    private static boolean initialized = false;
    /**
     * 14 slots; keyDown below has the same size.
     */
    public static boolean[] keyStates = new boolean[14];
    private static boolean[] keyDown = new boolean[14];
    public static Button[] targetObject = new Button[4];
    private static int panelHeight;
    private static TextureData[] layerImages;
    private static TextureData[] cachedImages;
    /**
     * Allocated with two slots by loadImages, as are layerSpeeds and layerTimers.
     */
    private static int[] layerPositions;
    private static int[] layerSpeeds;
    private static int[] layerTimers;
    private static int[] layerIntervals;
    private static int layer0Y;
    private static int layer1Y;
    private static int layer2Y;
    private static int layer3Y;
    private static int groundY;
    private static int groundY2;
    public static boolean disabled = false;
    /**
     * Per-layer right-shift applied to scrollX in levels 2 to 16, so a value of n scrolls that
     * layer at 1/2^n of camera speed; layerIntervals gives the matching tile width.
     */
    private static int[] groundSize;

    private static TextureData cursorSprite;
    private static long lastFastPulseTime;
    public static boolean isShaking;
    public static boolean paused;

    public static int currentLevel = -1;
    public static int screenWidth;
    public static int screenHeight;
    public static GameView currentScreen;
    public static GameScreen gameScreen;
    public static MenuScreen2 engine;
    public static Features activeScreen;
    public static Prompt prompt;
    public static ChoiceScreen bottomBar;
    public static Bar editForm;
    public static boolean busy;
    public static int focusedIndex;
    public static boolean visible = true;
    public static boolean enabled;
    public static BackgroundScene instance;
    public static boolean isHolding;
    public static boolean isDown;
    public static int lastX;
    public static int lastY;
    public static int lastTapX;
    public static int lastTapY;
    /**
     * Together with isDown, gates every pointer hit test in this class: with both false, every
     * test returns false.
     */
    public static boolean dirty;

    /**
     * Cleared by reset and set by resume.
     */
    private boolean hasAnchor;
    private int[] anchorX;
    private int[] anchorY;
    private int[] anchorState;
    
    /**
     * Does nothing when disabled; otherwise loads the three "/e/w" images through loadImage, so
     * any that fail stay null. Both layerTimers slots start at -1.
     */
    private static void loadImages() {
        if (!disabled) {
            cachedImages = new TextureData[3];
            for (int i = 0; i < 3; i++) {
                cachedImages[i] = loadImage("/e/w" + i + ".png"); 
            }

            layerPositions = new int[2];
            layerSpeeds = new int[2];
            layerTimers = new int[2];
            layerTimers[1] = layerTimers[0] = -1;
        }
    }

    /**
     * Bounds are inclusive on both ends: with x = 10 and width = 20, lastX from 10 to 30 passes,
     * 21 pixels in all. Coordinates are raw screen positions with no scroll applied.
     */
    public static boolean isPointerOver(int x, int y, int width, int height) {
        int px = lastX;
        int py = lastY;
        return (dirty || isDown) && px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * Lazily creates the single shared instance; getOrCreateInstance does the same and returns the
     * same object.
     */
    public static BackgroundScene getInstance() {
        if (instance == null) {
            instance = new BackgroundScene();
        }
        return instance;
    }
    
    /**
     * Starts 500-unit fade timers on editForm and bottomBar plus bottomBar's slide timer, so both
     * must be non-null. It then drops the current screen.
     */
    public static void clearBars() {
        editForm.fadeTimer.start(500);
        bottomBar.fadeTimer.start(500);
        bottomBar.slideTimer.start(500);
        currentScreen = null;
    }

    /**
     * Picks one of three 16x16 frames stacked vertically in cursorSprite: frameCounter 7 gives
     * frame 1, source y 16.
     */
    public static void drawCursor(int x, int y, Painter g) {
        int frame = frameCounter % 3;
        g.drawImageTransformed(cursorSprite, 0, frame << 4, 16, 16, 0, x, y, 3);
    }

    public static void showMessage(String text) {
        // Single OK button carrying command id 8882, the same id showErrorMessage uses for its
        // retry button.
        prompt.setPrompt(text, null, new PageButton(Strings.OK, instance, 8882, null), null);
        currentScreen = prompt;
    }

    public static void showMessageCentered(String message, int cmdId) {
        // The OK button is placed explicitly: on a 240x320 screen it sits at (85, 270).
        prompt.setPrompt(message, null, new PageButton(Strings.OK, instance, cmdId, screenWidth / 2 - 35, screenHeight - 50), null);
        currentScreen = prompt;
    }

    public static void showMessageWithOptions(String text, int confirmId, Object confirmArg, int cancelId, Object cancelArg) {
        // The middle button has an empty label but carries the same confirm id and argument as the
        // confirm button.
        prompt.setPrompt(text, new PageButton(Strings.CONFIRM, instance, confirmId, confirmArg), new PageButton("", instance, confirmId, confirmArg), new PageButton(Strings.CANCEL, instance, cancelId, cancelArg));
        currentScreen = prompt;
    }

    public static void showDialog(String text, PageButton cmdRight, PageButton cmdRight2) {
        prompt.setPrompt(text, cmdRight, null, cmdRight2);
        currentScreen = prompt;
    }

    /**
     * Prefixes the path with "/x" and the current Painter.scale, so "/e/w0.png" at scale 2 becomes
     * "/x2/e/w0.png". Any load failure is swallowed and gives null, which callers must allow for.
     */
    public static TextureData loadImage(String spriteResource) {
        String spritePath = "/x" + Painter.scale + spriteResource;
        TextureData img = null;
        try {
            img = TextureData.fromAsset(spritePath);
        } catch (Exception e) {
        }

        return img;
    }

    /**
     * Layers are drawn back to front, so the last one drawn ends up in front.
     */
    public static void render(Painter g) {
        // flashing full-screen fill
        if (isShaking) {
            // Shows the 16777215 colour on 2 of every 10 frames (remainders 8 and 9) and 0 on the
            // rest, then skips all layers.
            if (frameCounter % 10 > 7) {
                g.setColor(16777215);
            } else {
            	g.setColor(0);
            }
            g.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
            return;
        }
        // Before setup, or when disabled or no layers are loaded, only a full-screen fill in the
        // levelIndex colour is drawn.
        if (!initialized || disabled || layerImages == null) {
        	g.setColor(levelIndex);
            g.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
            return;
        }
        g.setColor(levelIndex);
        g.fillRect(0, 0, MenuScreen.screenWidth, panelHeight);
        // parallax layers scroll by a shifted fraction of the camera offset
        if (currentLevel >= 0 && currentLevel <= 1) {
            if(layerImages[0] != null) {
            	// Shift 1 with 24-pixel tiles: scrollX 100 gives 50 % 24 = 2, so tiling starts at
            	// x = -2 and repeats every 24 pixels until the screen width.
            	for (int x = -((MenuScreen.scrollX >> 1) % 24); x < MenuScreen.screenWidth;
                    x += 24) {
                    g.drawImage(layerImages[0], x, layer0Y, 0);
                }
            }
            if (layerImages[1] != null) {
                for (int x = -((MenuScreen.scrollX >> 2) % 24); x < MenuScreen.screenWidth;
                    x += 24) {
                    g.drawImage(layerImages[1], x, layer1Y, 0);
                }
            }
            if(layerImages[3] !=null ) {
            	for (int x = -((MenuScreen.scrollX >> 4) % 64); x < MenuScreen.screenWidth;
                    x += 64) {
                    g.drawImage(layerImages[3], x, layer3Y, 0);
                }
            }
            if (cachedImage != null) {
                g.drawImage(cachedImage, cachedImageX, cachedImageY, 3);
            }

            if (backgroundImage != null) {
            	// Only the first two iconXS/iconYS entries are drawn here, while levels 2 to 6
            	// draw every entry.
            	for (int i = 0; i < 2; i++) {
                    g.drawImage(backgroundImage, iconXS[i], iconYS[i], 3);
                }
            	
            }
            if(layerImages[2] != null) {
            	// Drawn after the icons and cached image, so this 192-wide layer covers them.
            	for(int x = -((MenuScreen.scrollX>>3)%192); x<MenuScreen.screenWidth; x+=192){
            		g.drawImage(layerImages[2], x, layer2Y, 0);	
            	}
            }
        } else if (currentLevel >= 2 && currentLevel <= 6) {
            if (cachedImage != null)
                g.drawImage(cachedImage, cachedImageX, cachedImageY, 3);
            if (backgroundImage != null) {
            	for (int i = 0; i < iconXS.length; i++) {
                    g.drawImage(backgroundImage, iconXS[i], iconYS[i], 3);
                }
            	
            }
            
            // Level 2 shows only the cached image and icons, with no tiled layers.
            if (currentLevel != 2) {
                if (layerImages[3] != null) {
                    // Tile width and speed come from layerIntervals and groundSize: with shift 2,
                    // interval 64 and scrollX 300, the start is -(75 % 64) = -11.
                    for (int x = -((MenuScreen.scrollX >> groundSize[3]) % layerIntervals[3]); x < MenuScreen.screenWidth;
                        x += layerIntervals[3]){
                        g.drawImage(layerImages[3], x, layer3Y, 0);
                    }
                }
                if (layerImages[2] != null) {
                    for (int x = -((MenuScreen.scrollX >> groundSize[2]) % layerIntervals[2]); x < MenuScreen.screenWidth;
                        x += layerIntervals[2]){
                        g.drawImage(layerImages[2], x, layer2Y, 0);
                    }
                }
                if (layerImages[1] != null) {
                    for (int x = -((MenuScreen.scrollX >> groundSize[1]) % layerIntervals[1]); x < MenuScreen.screenWidth;
                        x += layerIntervals[1]) {
                        g.drawImage(layerImages[1], x, groundY2, 0);
                    }
                }
                if (layerImages[0] != null) {
                    for (int x = -((MenuScreen.scrollX >> groundSize[0]) % layerIntervals[0]); x < MenuScreen.screenWidth;
                        x += layerIntervals[0]) {
                        g.drawImage(layerImages[0], x, groundY, 0);
                    }
                }
            }
        } else if (currentLevel >= 7 && currentLevel <= 16) {
        	g.setColor(levelIndex);
            g.fillRect(0, 0, MenuScreen.screenWidth, MenuScreen.screenHeight);
            
            // Level 8 skips layers 3 and 2; levels 11 and 12 keep layer 3 but pin it to the bottom
            // edge using the image height.
            if (currentLevel != 8 && layerImages[3] != null) {
        		for (int x = -((MenuScreen.scrollX >> groundSize[3]) % layerIntervals[3]); x < MenuScreen.screenWidth; x += layerIntervals[3]){
                    if (currentLevel != 11 && currentLevel != 12)
                        g.drawImage(layerImages[3], x, layer3Y, 0);
                    else
                        g.drawImage(layerImages[3], x, MenuScreen.screenHeight - Painter.getImageHeight(layerImages[3]), 0);
                }
            }
        	if (currentLevel != 8 && currentLevel != 11 && currentLevel != 12 && layerImages[2] != null) {
    			// Draw mode 45 draws one copy of layer 2 at x = screenWidth instead of tiling it.
    			if (Draw.drawMode == 45) {
                    g.drawImage(layerImages[2], MenuScreen.screenWidth, layer2Y, 0);
                } else {
                    for (int x = -((MenuScreen.scrollX >> groundSize[2]) % layerIntervals[2]); x <  MenuScreen.screenWidth;
                        x += layerIntervals[2]) {
                        if (currentLevel == 14)
                            g.drawImage(layerImages[2], x, layer2Y + 12, 0);
                        else
                            g.drawImage(layerImages[2], x, layer2Y, 0);
                    }
                }
        	}
        	if (currentLevel != 11 && currentLevel != 12) {
                // Draw mode 52 hides layer 1; levels 11 and 12 always skip it.
                if (layerImages[1] != null && Draw.drawMode != 52) {
                    for (int x = -((MenuScreen.scrollX >> groundSize[1]) % layerIntervals[1]); x < MenuScreen.screenWidth;
                        x += layerIntervals[1]) {
                        g.drawImage(layerImages[1], x, groundY2, 0);
                    }
                }
        	}
            short h = Draw.drawMode;
            // Modes 45 and 55 paint a solid band from 20 pixels below groundY down to the bottom
            // before the ground layer goes over it.
            if (h == 45 || h == 55) {
            	g.setColor(1114112);
                g.fillRect(0, groundY + 20, MenuScreen.screenWidth, MenuScreen.screenHeight);
            }
            if (layerImages[0] != null) {
                for (int x = -((MenuScreen.scrollX >> groundSize[0]) % layerIntervals[0]); x < MenuScreen.screenWidth;
                    x += layerIntervals[0]) {
                    g.drawImage(layerImages[0], x, groundY, 0);
                }
            }
            if (backgroundImage != null) {
                // Levels 13 and 15 draw the two icons 130 pixels higher.
                if (currentLevel != 13 && currentLevel != 15) {
                    for (int i = 0; i < 2; i++) {
                        g.drawImage(backgroundImage, iconXS[i], iconYS[i], 3);
                    }
                } else {
                    for (int i = 0; i < 2; i++) {
                        g.drawImage(backgroundImage, iconXS[i], iconYS[i] - 130, 3);
                    }
                }
            }
        }
    }

    public static boolean isPointerInsideOffset(int x, int y, int width, int height) {
        // Converts the screen pointer to world space by adding the camera scroll, for hit tests on
        // scrolled content.
        int px = lastX + MenuScreen.scrollX;
        int py = MenuScreen.scrollY + lastY;
        return (dirty || isDown) && px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public static boolean isPointerInsideEntity(int x, int y, int width, int height, ScrollSnapper entity) {
        // Same test in an entity's space: its offset shifts x and its smoothPosition shifts y.
        int px = lastX + entity.offset;
        int py = entity.smoothPosition + lastY;
        return (dirty || isDown) && px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public static BackgroundScene getOrCreateInstance() {
        if (instance == null) {
            instance = new BackgroundScene();
        }
        return instance;
    }

    public static void showErrorMessage(String text) {
        // Same command id as the OK message, but with a retry label and hasHeader set after the
        // prompt is filled.
        prompt.setPrompt(text, null, new PageButton(Strings.RETRY, instance, 8882, null), null);
        currentScreen = prompt;
        prompt.hasHeader = true;
    }

    public static boolean isPointerHit(int x, int y, int width, int height) {
        if (dirty || isDown) {
            if (lastX >= x && lastX <= x + width && lastY >= y && lastY <= y + height) {
                return true;
            }
        }
        return false;
    }

    public static void showSplash() {
        Audio audio = Audio.getInstance();
        audio.play(ClientInfo.name, ClientInfo.volume);
    }

    /**
     * activeScreen.show runs outside the try, so its exceptions propagate. Any exception from a
     * later step is swallowed and skips all the steps after it, so the lists may stay uncleared.
     */
    public final void reset() {
        hasAnchor = false;
        activeScreen.show();
        try {
            Game.reset2();
            MenuScreen.resetState();
            MenuScreen.pause();
            
            clearBars();
            MessageBanner.clear();
            MenuScreen.setEnabled(true);
            // scrollX is set to 100 before setLevel runs with the start level.
            MenuScreen.scrollX = 100;
            setLevel(Draw.startLevel);
            MenuScreen.items2.removeAllElements();
            MenuScreen.entries.removeAllElements();
            MenuScreen.activeItems.removeAllElements();
            MenuScreen.entries4.removeAllElements();
            Game.pendingOrders = null;
        } catch (Exception e) {
            
        }
    }

    /**
     * Steps two anchors: slot 0 drifts left, slot 1 right, both up one pixel per call. A state of
     * -1 means idle; a slot starting at 0 moves on five calls, since state 5 is reset to -1 after
     * that call's move.
     */
    public final void animateLayers() {
        if (!disabled) {
            for (int i = 0; i < 2; i++) {
                if (anchorState[i] == -1) {
                    continue;
                }
                int state = anchorState[i] + 1;
                anchorState[i] = state;
                if (state >= 5) {
                    anchorState[i] = -1;
                }
                if (i == 0) {
                    anchorX[i]--;
                } else {
                    anchorX[i]++;
                }
                anchorY[i]--;
            }
        }
    }

    /**
     * Clears the pause flag and sets hasAnchor, undoing the flag that reset clears.
     */
    public final void resume() {
        paused = false;
        hasAnchor = true;
    }
}
