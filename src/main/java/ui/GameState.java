/*
 * Sends each key press to an open dialog, or otherwise to the current screen. For a screen, it
 * also turns the key code into a slot of two shared 14-slot button flag arrays. State sits in
 * static fields, so the screen, dialog, repeat key and button flags are shared across instances.
 * setSelection records the key time and a repeat candidate first, then turns line feed and
 * backspace into -5 before dispatch. drawFrame only resets touch and focus state and stores the
 * size.
 */
package ui;

import input.InputReceiver;

public final class GameState extends Game implements InputReceiver
{
    /**
     * Gets keys only when activeDialog is null; it is used without a null check, so it must be set
     * by then.
     */
    public static BaseScreen currentScreen;
    /**
     * When non-null, takes every key instead of currentScreen, and no button flag is set.
     */
    public static KeyListener activeDialog;

    /**
     * With the screen being GameState2.instance and audio not muted, this gates digit keys 1 to 6
     * and 8.
     */
    public static boolean active = true;
    private static Gfx.TextureData activeSunImage;
    public static int counter;

    public static boolean isTouchActive, isTouchDragging;
    /**
     * keyRepeat holds the last key that passed the repeat filter in setSelection; it is cleared to
     * 0 after a dialog takes the key.
     */
    public static int lastWidth, lastHeight, keyRepeat;
    public int repeatCount = 0;
    /**
     * Indexed 0 to 13; setSelection sets the pressed and enabled entry of a slot together and
     * never clears either.
     */
    public static boolean[] buttonEnabled = new boolean[14];
    public static boolean[] buttonPressed = new boolean[14];

    /**
     * Set to the wall-clock time at the start of every setSelection call.
     */
    private static long lastTickMillis = 0;

    private boolean dirty;

    @Override
    protected final void drawFrame(int width, int height) {
        isTouchActive = false;
        isTouchDragging = true;
        BaseScreen.focusIndex = -1;
        lastWidth = width;
        lastHeight = height;
    }

    @Override
    public final void setSelection(int keyCode) {
        lastTickMillis=System.currentTimeMillis();
        // Digits, codes 65 to 122 ('A' to 'z' plus the symbols between), line feed, backspace,
        // carriage return and space become the repeat key; 'a' (97) is stored though the switch
        // ignores it.
        if ((keyCode >= '0' && keyCode <= '9') || (keyCode >= 'A' && keyCode <= 'z') || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)
            keyRepeat = keyCode;
        // Line feed and backspace become -5, so they reach dialogs and screens as one code and
        // land on slot 5. Carriage return (13) is not converted.
        if (keyCode == 10 || keyCode == 8) {
            keyCode = -5;
        }
        final var kl = activeDialog;
        if (kl != null) {
            kl.onKey(keyCode);
            keyRepeat=0;
        } else {
            currentScreen.onKey(keyCode);
            // Maps the key to one slot, and several codes can share one: -1, -38 and 1 all set
            // slot 2.
            switch (keyCode) {
                case -38:
                case -1:
                case 1:
                    buttonPressed[2] = true;
                    buttonEnabled[2] = true;
                    return;
                case -22:
                case -7:
                    buttonPressed[13] = true;
                    buttonEnabled[13] = true;
                    return;
                case -21:
                case -6:
                    buttonPressed[12] = true;
                    buttonEnabled[12] = true;
                    return;
                case -3:
                case 2:
                    buttonPressed[4] = true;
                    buttonEnabled[4] = true;
                    return;
                case -4:
                case 5:
                    buttonPressed[6] = true;
                    buttonEnabled[6] = true;
                    return;
                case -5:
                case 10: // enter
                    buttonPressed[5] = true;
                    buttonEnabled[5] = true;
                    return;
                case 35: // #
                    buttonPressed[11] = true;
                    buttonEnabled[11] = true;
                    return;
                case 42: // *
                    buttonPressed[10] = true;
                    buttonEnabled[10] = true;
                    return;
                case 48: // 0
                    buttonPressed[0] = true;
                    buttonEnabled[0] = true;
                    return;
                case 49: // 1
                    // Keys 1 and 3 need the game screen active and unmuted. Keys 2, 4, 5, 6 and 8
                    // also need GameState2 not suspended, while 0, 7, 9, * and # are always
                    // accepted.
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted) {
                        buttonPressed[1] = true;
                        buttonEnabled[1] = true;
                    }
                    return;
                case 50: // 2
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted
                            && !GameState2.suspended) {
                        buttonPressed[2] = true;
                        buttonEnabled[2] = true;
                    }
                    return;
                case 51: // 3
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted) {
                        buttonPressed[3] = true;
                        buttonEnabled[3] = true;
                    }
                    return;
                case 52: // 4
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted
                            && !GameState2.suspended) {
                        buttonPressed[4] = true;
                        buttonEnabled[4] = true;
                    }
                    return;
                case 53: // 5
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted
                            && !GameState2.suspended) {
                        buttonPressed[5] = true;
                        buttonEnabled[5] = true;
                    }
                    return;
                case 54: // 6
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted
                            && !GameState2.suspended) {
                        buttonPressed[6] = true;
                        buttonEnabled[6] = true;
                    }
                    return;
                case 55: // 7
                    buttonPressed[7] = true;
                    buttonEnabled[7] = true;
                    return;
                case 56: // 8
                    if (currentScreen == GameState2.instance && active && !Audio.getInstance().muted
                            && !GameState2.suspended) {
                        buttonPressed[8] = true;
                        buttonEnabled[8] = true;
                    }
                    return;
                case 57: // 9
                    buttonPressed[9] = true;
                    buttonEnabled[9] = true;
                    return;
                // These codes drop out of the switch to the slot 8 assignment below, unlike the
                // gated digit 8.
                case -39:
                case -2:
                case 6:
                    // these keys share button 8 below
                    break;
                // Any other code, letters and carriage return included, sets no button.
                default:
                    return;
            }
            buttonPressed[8] = true;
            buttonEnabled[8] = true;
        }
    }

}
