package app.net;

import gfx.TextureData;
import ui.KeyHandler;

// Key and pointer input handling: records pressed and held keys in the key arrays and
// forwards keys to the open overlay or the current scene.
public final class GameScreen2 extends BaseCanvas implements KeyHandler{
    public static MenuScreen currentScene;
    public static InputHandler overlay;
    public static boolean active2 = true;
    private static TextureData cachedImage;
    public static int frameCount, keyRepeatCount, lastX, lastY;
    /**
     * keyPressed and keyActive are indexed by the same slots 0 to 13, so both need at least 14
     * entries.
     */
    public static boolean[] keyPressed = new boolean[14];
    private boolean active;
    public int eventCount = 0;
    public static boolean busy, pending;
    public static boolean[] keyActive = new boolean[14];

    @Override
    protected final void fillRect(int paramCount, int y) {
        // This clears busy, marks an event as pending, resets hoverSide to -1 and keeps the latest
        // coordinates.
        busy = false;
        pending = true;
        MenuScreen.hoverSide = -1;
        lastX = paramCount;
        lastY = y;
    }

    // Time of the last key event.
    private static long lastEventTime = 0;

    @Override
    public final void setColor(int keyChar) {
        lastEventTime = System.currentTimeMillis();
        // Only character codes 48-57, 65-122, 10, 8, 13 and 32 are kept as keyRepeatCount; any
        // other code leaves the previous value in place.
        if ((keyChar >= 48 && keyChar <= 57) || (keyChar >= 65 && keyChar <= 122) || keyChar == 10 || keyChar == 8 || keyChar == 13 || keyChar == 32) {
            keyRepeatCount = keyChar;
        }

        // Enter and backspace act as the fire key.
        if (keyChar == 10 || keyChar == 8) { keyChar = -5; }

        // The overlay is read once into a local, so the null check and the call use the same
        // object.
        InputHandler openOverlay = overlay;
        // An open overlay takes the key alone: keyRepeatCount is cleared and the method returns
        // before the scene or the key arrays see it.
        if (openOverlay != null) {
            openOverlay.onKey(keyChar);
            keyRepeatCount = 0;
            return;
        } else {
            // With no overlay, currentScene must be non-null here.
            currentScene.onWheel(keyChar);
        }

        // Several codes share a slot. For example, -39, 6 and -2 all set index 8, and -38, -1 and
        // 1 all set index 2. keyPressed and keyActive are always set together.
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
                case 48 -> {
                    keyPressed[0] = true;
                    keyActive[0] = true;
                }
                case 49 -> {
                    // Keys 49 to 54 and 56 only register while GameState2.instance is the current
                    // scene, active2 is true and the options flag is off.
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled) {
                        keyPressed[1] = true;
                        keyActive[1] = true;
                    }
                }
                case 50 -> {
                    // Keys 50, 52, 53, 54 and 56 are also dropped while movement is locked.
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled && !GameState2.movementLocked) {
                        keyPressed[2] = true;
                        keyActive[2] = true;
                    }
                }
                case 51 -> {
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled) {
                        keyPressed[3] = true;
                        keyActive[3] = true;
                    }
                }
                case 52 -> {
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled && !GameState2.movementLocked) {
                        keyPressed[4] = true;
                        keyActive[4] = true;
                    }
                }
                case 53 -> {
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled && !GameState2.movementLocked) {
                        keyPressed[5] = true;
                        keyActive[5] = true;
                    }
                }
                case 54 -> {
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled && !GameState2.movementLocked) {
                        keyPressed[6] = true;
                        keyActive[6] = true;
                    }
                }
                case 55 -> {
                    keyPressed[7] = true;
                    keyActive[7] = true;
                }
                case 56 -> {
                    if (currentScene == GameState2.instance && active2 && !Options.get().enabled && !GameState2.movementLocked) {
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

}
