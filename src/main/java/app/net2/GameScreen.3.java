/*
 * Holds the shared input, timing and dialog state for one game screen and drives it once per tick.
 * Key releases clear entries in the static button arrays. setSize records each new size in a
 * four-entry ring of Cell2 records. claimTouchSlot fills one of two instance slots, which render
 * then draws. tickCountdown runs the idle and connection checks, toggles the two pulse flags,
 * updates the current MenuBar and its dialog, sends any due scheduled request, and finishes by
 * resetting ScaledCanvas.
 */
package app.net2;

import game5.Config;
import gfx.TextureData;
import ui.Painter;
import ui.Screen;
import ui.SyncVector;

/**
 * Nearly all state is static and shared by every instance; only the slot arrays slotIds,
 * slotStateFlags and colors and the dirty flag belong to one instance.
 */
public final class GameScreen extends GameScreen2 implements Screen
{
    public static boolean active = true;
    private static TextureData activeSunImage;
    public static boolean busy;
    public static int counter;
    /**
     * Set back to 0 by onKey on every key release.
     */
    public static int keyRepeat;
    public static int lastWidth;
    public static int lastHeight;
    /**
     * anchorX and anchorY are compared with each new size in setSize; a change of 10 or more on
     * either axis clears dirty2.
     */
    public static int anchorX;
    public static int anchorY;
    public static boolean dirty2;
    public static int frameCounter;
    public static int bufferRows;
    /**
     * Set by tickCountdown to true for a single tick at most once every 780 ms.
     */
    public static boolean pulseShort;
    /**
     * Despite the name, tickCountdown uses this as a long pulse: it is true for a single tick at
     * most once every 7800 ms.
     */
    public static boolean isLoaded;
    private static long lastPulseShortTime;
    /**
     * A countdown in seconds; when tickCountdown brings it to 0 the connection is closed.
     */
    public static int idleTicks;
    private static long lastPulseLongTime;
    public static long lastIdleCheckTime;
    /**
     * While idleTicks is positive, tickCountdown stores the current wall-clock time here.
     */
    public static long bestScore;
    public static TextureData buffer;
    public static EventListener pendingTask;
    public static MenuBar currentScreen;
    public static BaseScreen activeDialog;
    public static MessageDialog dialog;
    public static boolean disabled;
    
    /**
     * Ring of four Cell2 records written by setSize; frameIndex points at the newest entry.
     */
    public static Cell2[] buttons;
    public static Dialog input;
    
    /**
     * Indexed first by slot (0 or 1) and then by that slot's colors value when render picks an
     * image.
     */
    private static TextureData[][] cells;
    
    private int[] slotIds;
    private int[] slotStateFlags;
    /**
     * A value of -1 marks the slot as free; claimTouchSlot refuses a slot holding any other value.
     */
    private int[] colors;
    
    private static int frameIndex;
    /**
     * All three arrays have 14 entries indexed by button number; onKey clears buttonPressed and,
     * for some keys, also sets buttonReleased.
     */
    public static boolean[] buttonEnabled;
    private static boolean[] buttonReleased;
    public static boolean[] buttonPressed;
    private boolean dirty;
    
    static {
        GameScreen.busy = false;
        GameScreen.counter = 0;
        GameScreen.keyRepeat = 0;
        GameScreen.lastWidth = 0;
        GameScreen.lastHeight = 0;
        GameScreen.dirty2 = false;
        GameScreen.frameCounter = 0;
        GameScreen.pulseShort = false;
        GameScreen.isLoaded = false;
        GameScreen.lastPulseShortTime = 0L;
        GameScreen.idleTicks = 0;
        GameScreen.lastPulseLongTime = 0L;
        GameScreen.lastIdleCheckTime = 0L;
        GameScreen.bestScore = 0L;
        GameScreen.buttons = new Cell2[4];
        GameScreen.input = new Dialog();
        GameScreen.frameIndex = 0;
        GameScreen.buttonEnabled = new boolean[14];
        GameScreen.buttonReleased = new boolean[14];
        GameScreen.buttonPressed = new boolean[14];
    }
    
    // Clears the pressed state of the button bound to the released key code.
    @Override
    public final void onKey(final int key) {
        // Escape (27) is rewritten to -7, so it takes the same path as the -7 key and releases
        // button 13.
        GameScreen.keyRepeat = 0;
        int key2 = key;
        if (key == 27) {
            key2 = -7;
        }
        // Code -39 skips every branch and reaches the final line, which clears only button 8;
        // codes 6 and -2 end there too.
        if (key2 != -39) {
            // Some codes (-38, 1 and -1 for button 2; 2 and -3 for button 4; 5 and -4 for button
            // 6) only clear the pressed flag and never mark a release.
            if (key2 == -38) {
                GameScreen.buttonPressed[2] = false;
                return;
            }
            if (key2 == -22) {
                GameScreen.buttonPressed[13] = false;
                GameScreen.buttonReleased[13] = true;
                return;
            }
            if (key2 == -21) {
                GameScreen.buttonPressed[12] = false;
                GameScreen.buttonReleased[12] = true;
                return;
            }
            if (key2 == 1) {
                GameScreen.buttonPressed[2] = false;
                return;
            }
            if (key2 == 2) {
                GameScreen.buttonPressed[4] = false;
                return;
            }
            if (key2 == 5) {
                GameScreen.buttonPressed[6] = false;
                return;
            }
            if (key2 != 6) {
                if (key2 == 10) {
                    GameScreen.buttonPressed[5] = false;
                    GameScreen.buttonReleased[5] = true;
                    return;
                }
                if (key2 == 35) {
                    GameScreen.buttonPressed[11] = false;
                    GameScreen.buttonReleased[11] = true;
                    return;
                }
                if (key2 == 42) {
                    GameScreen.buttonPressed[10] = false;
                    GameScreen.buttonReleased[10] = true;
                    return;
                }
                switch (key2) {
                    case -7: {
                        GameScreen.buttonPressed[13] = false;
                        GameScreen.buttonReleased[13] = true;
                        return;
                    }
                    case -6: {
                        GameScreen.buttonPressed[12] = false;
                        GameScreen.buttonReleased[12] = true;
                        return;
                    }
                    case -5: {
                        GameScreen.buttonPressed[5] = false;
                        GameScreen.buttonReleased[5] = true;
                        return;
                    }
                    case -4: {
                        GameScreen.buttonPressed[6] = false;
                        return;
                    }
                    case -3: {
                        GameScreen.buttonPressed[4] = false;
                        return;
                    }
                    case -2: {
                        break;
                    }
                    case -1: {
                        GameScreen.buttonPressed[2] = false;
                        return;
                    }
                    default: {
                        switch (key2) {
                            case 48: {
                                GameScreen.buttonPressed[0] = false;
                                GameScreen.buttonReleased[0] = true;
                                return;
                            }
                            case 49: {
                                // Digits 1 to 6 and 8 count only when the current screen is
                                // Client.instance, active is true and the Settings flag is off;
                                // otherwise the pressed flag stays set. Digits 0, 7 and 9 always
                                // release.
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[1] = false;
                                    GameScreen.buttonReleased[1] = true;
                                }
                                break;
                            }
                            case 50: {
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[2] = false;
                                    GameScreen.buttonReleased[2] = true;
                                    return;
                                }
                                break;
                            }
                            case 51: {
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[3] = false;
                                    GameScreen.buttonReleased[3] = true;
                                    return;
                                }
                                break;
                            }
                            case 52: {
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[4] = false;
                                    GameScreen.buttonReleased[4] = true;
                                    return;
                                }
                                break;
                            }
                            case 53: {
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[5] = false;
                                    GameScreen.buttonReleased[5] = true;
                                    return;
                                }
                                break;
                            }
                            case 54: {
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[6] = false;
                                    GameScreen.buttonReleased[6] = true;
                                    return;
                                }
                                break;
                            }
                            case 55: {
                                GameScreen.buttonPressed[7] = false;
                                GameScreen.buttonReleased[7] = true;
                                return;
                            }
                            case 56: {
                                if (GameScreen.currentScreen == Client.instance && GameScreen.active && !Settings.get().enabled) {
                                    GameScreen.buttonPressed[8] = false;
                                    GameScreen.buttonReleased[8] = true;
                                    return;
                                }
                                break;
                            }
                            case 57: {
                                GameScreen.buttonPressed[9] = false;
                                GameScreen.buttonReleased[9] = true;
                                return;
                            }
                            default: {
                                break;
                            }
                        }
                        // Codes matched by nothing above end here without touching any button.
                        return;
                    }
                }
            }
        }
        GameScreen.buttonPressed[8] = false;
    }
    
    /**
     * Stores the new size and writes a Cell2 for it into the ring. frameIndex is advanced before
     * the write, so starting from 0 the calls fill indexes 1, 2, 3 and then 0, and the fifth call
     * overwrites the first record.
     */
    @Override
    protected final void setSize(final int lastWidth, final int lastHeight) {
        if (MathUtils.abs(lastWidth - GameScreen.anchorX) >= 10 || MathUtils.abs(lastHeight - GameScreen.anchorY) >= 10) {
            GameScreen.dirty2 = false;
        }
        GameScreen.lastWidth = lastWidth;
        GameScreen.lastHeight = lastHeight;
        if (++GameScreen.frameIndex > 3) {
            GameScreen.frameIndex = 0;
        }
        GameScreen.buttons[GameScreen.frameIndex] = new Cell2(lastWidth, lastHeight);
    }
    
    /**
     * Shows the shared dialog with the confirm action id 8881 carrying data and the cancel action
     * id 8882 with no data, both handled by this screen. Setting activeDialog makes tickCountdown
     * update the dialog each tick.
     */
    public final void showAlert(final String confirmLabel, final String cancelLabel, final String data, final String body) {
        GameScreen.dialog.show(body, new Tooltip(confirmLabel, this, 8881, data), null, new Tooltip(cancelLabel, this, 8882, null));
        GameScreen.activeDialog = GameScreen.dialog;
    }
    
    /**
     * Same as showAlert, but the confirm action id is 8883 and its payload is a SyncVector holding
     * the value at index 0 and data at index 1.
     */
    public final void showAlertWithValue(final String confirmLabel, final String cancelLabel, final short value, final String data, final String body) {
        final SyncVector data2 = new SyncVector();
        data2.addElement(new Short(value));
        data2.addElement(data);
        GameScreen.dialog.show(body, new Tooltip(confirmLabel, this, 8883, data2), null, new Tooltip(cancelLabel, this, 8882, null));
        GameScreen.activeDialog = GameScreen.dialog;
    }
    
    /**
     * An n of 1 selects slot 0 and any other n selects slot 1. The method fails when the screen is
     * disabled or the slot is taken. Otherwise it sets the slot's image index to 0 and stores n2
     * and n3 for render. For example, claimTouchSlot(1, 40, 60) on a free slot 0 leads render to
     * draw cells[0][0] with 40 and 60.
     */
    public final boolean claimTouchSlot(final int n, final int n2, final int n3) {
        if (GameScreen.disabled) {
            return false;
        }
        int n4;
        if (n == 1) {
            n4 = 0;
        }
        else {
            n4 = 1;
        }
        final int[] colors = this.colors;
        if (colors[n4] != -1) {
            return false;
        }
        colors[n4] = 0;
        this.slotIds[n4] = n2;
        this.slotStateFlags[n4] = n3;
        return true;
    }
    
    /**
     * Draws each claimed slot whose stored pair passes isInPlayArea, using that slot's row of
     * cells and its colors index. Nothing is drawn while disabled.
     */
    public final void render(final Painter painter) {
        if (GameScreen.disabled) {
            return;
        }
        for (int i = 0; i < 2; ++i) {
            if (this.colors[i] != -1 && GameScreen.isInPlayArea(this.slotIds[i], this.slotStateFlags[i])) {
                painter.drawImage(GameScreen.cells[i][this.colors[i]], this.slotIds[i], this.slotStateFlags[i], 3);
            }
        }
    }
    
    @Override
    public final void tickCountdown() {
        // While a countdown is running, idleTicks drops by one for each elapsed second of wall
        // time. The first drop comes at once if the last check is more than 1000 ms old, so a
        // value of 3 closes the connection after about two to three seconds.
        if (GameScreen.idleTicks > 0) {
            GameScreen.bestScore = System.currentTimeMillis();
            if (GameScreen.bestScore - GameScreen.lastIdleCheckTime >= 1000L) {
                --GameScreen.idleTicks;
                if (GameScreen.idleTicks == 0) {
                    Connection.getInstance().close();
                }
                GameScreen.lastIdleCheckTime = GameScreen.bestScore;
            }
        }
        else if (Connection.getInstance().connected && System.currentTimeMillis() - Connection.getInstance().lastActivityTime > 300000L) {
            // With no countdown running, a connection that has been idle for more than 300000 ms
            // (five minutes) is closed.
            Connection.getInstance().close();
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Because !pulseShort is part of the test, a tick that finds the flag true always clears
        // it. The flag therefore never stays true for two ticks in a row, even when 780 ms have
        // passed.
        if (currentTimeMillis - GameScreen.lastPulseShortTime >= 780L && !GameScreen.pulseShort) {
            GameScreen.lastPulseShortTime = currentTimeMillis;
            GameScreen.pulseShort = true;
        }
        else {
            GameScreen.pulseShort = false;
        }
        // Same one-tick pulse pattern as pulseShort, on a 7800 ms period.
        if (currentTimeMillis - GameScreen.lastPulseLongTime >= 7800L && !GameScreen.isLoaded) {
            GameScreen.lastPulseLongTime = currentTimeMillis;
            GameScreen.isLoaded = true;
        }
        else {
            GameScreen.isLoaded = false;
        }
        if (GameScreen.bufferRows > 0) {
            --GameScreen.bufferRows;
        }
        // Wraps to 0 once the count passes 10000, so it stays within 0 to 10000.
        if (++GameScreen.frameCounter > 10000) {
            GameScreen.frameCounter = 0;
        }
        // The pending task is polled only while Config.enabled is set.
        if (Config.enabled && GameScreen.pendingTask != null) {
            GameScreen.pendingTask.poll();
        }
        if (GameScreen.currentScreen != null) {
            // An open dialog receives the update. Without one, a visible input is hidden and
            // closed. The screen's input handling is skipped while busy, but its update still
            // runs.
            if (GameScreen.activeDialog != null) {
                GameScreen.activeDialog.update();
            }
            else if (GameScreen.input.visible) {
                GameScreen.input.hide();
                GameScreen.input.close();
            }
            if (!GameScreen.busy) {
                GameScreen.currentScreen.handleInput();
            }
            GameScreen.currentScreen.update();
        }
        final long currentTimeMillis2 = System.currentTimeMillis();
        // A one-shot request: the flag is cleared before sending, so the request fires at most
        // once. An id of 0 or less only clears the flag. Any exception from the request is
        // swallowed so the rest of the tick still runs.
        if (Prefs.scheduled && currentTimeMillis2 > Prefs.scheduledTime) {
            Prefs.scheduled = false;
            try {
                if (Prefs.scheduledId > 0) {
                    Client.session().request(Prefs.scheduledId, null);
                }
            }
            catch (Exception ex) {}
        }
        NoticeOverlay.tick();
        if (this.dirty) {
            this.reset();
        }
        // ScaledCanvas is reset and restarted at the end of every tick, after all screen and
        // dialog updates.
        ScaledCanvas.instance.reset();
        ScaledCanvas.instance.onStart();
    }
}
