/*
 * Turns raw key codes, pointer moves and clock ticks into shared game state. setAlpha folds many
 * key codes into fourteen slots held in keyPressed and justPressed. translate keeps the last four
 * pointer positions in a ring, and beginTouch and render start and draw two touch markers. update
 * runs once per tick and drives every time-based rule: an idle countdown or ping timeout that
 * drops the server link, two one-tick pulse flags, counters, the open dialog or audio queue, the
 * current HUD state, a delayed save event and the task runner. Most state is static, so other
 * classes read the slot arrays, pulse flags and dialog pointer directly.
 */
package app.ui;

import game5.Settings;
import gfx.TextureData;
import ui.Painter;
import ui.SyncVector;
import ui.Updatable;

// Covers key and pointer input, the per-tick update, and the drawing of touch markers.
public final class CommandDispatcher extends Drawer implements Updatable
{

    /**
     * Resets keyTicks, then maps the key code to one of fourteen slots and clears that slot's
     * justPressed flag; some codes also set keyPressed. Codes that only clear justPressed, such as
     * -1, 1 and -38 all clearing slot 2, leave keyPressed alone. Unlisted codes change nothing but
     * keyTicks.
     */
    @Override
    public final void setAlpha(int keyCode)
    {
        keyTicks = 0;
        // 27 is folded into -7 so it reaches the slot-13 case in the switch below; -22 reaches the
        // same slot directly.
        if(keyCode == 27)
            keyCode = -7;
        if(keyCode == -39)
        {
            justPressed[8] = false;
            return;
        }
        if(keyCode == -38)
        {
            justPressed[2] = false;
            return;
        }
        if(keyCode == -22)
        {
            justPressed[13] = false;
            keyPressed[13] = true;
            return;
        }
        if(keyCode == -21)
        {
            justPressed[12] = false;
            keyPressed[12] = true;
            return;
        }
        if(keyCode == 1)
        {
            justPressed[2] = false;
            return;
        }
        if(keyCode == 2)
        {
            justPressed[4] = false;
            return;
        }
        if(keyCode == 5)
        {
            justPressed[6] = false;
            return;
        }
        if(keyCode == 6)
        {
            justPressed[8] = false;
            return;
        }
        if(keyCode == 10)
        {
            justPressed[5] = false;
            keyPressed[5] = true;
            return;
        }
        // 35 and 42 are the character codes of '#' and '*'.
        if(keyCode == 35)
        {
            justPressed[11] = false;
            keyPressed[11] = true;
            return;
        }
        if(keyCode == 42)
        {
            justPressed[10] = false;
            keyPressed[10] = true;
            return;
        }
        switch(keyCode)
        {
        case -7: 
            justPressed[13] = false;
            keyPressed[13] = true;
            return;

        case -3:
            justPressed[4] = false;
            return;

        case -2:
            justPressed[8] = false;
            return;

        case -1:
            justPressed[2] = false;
            return;

        case -6: 
            justPressed[12] = false;
            keyPressed[12] = true;
            return;

        case -5: 
            justPressed[5] = false;
            keyPressed[5] = true;
            return;

        case -4:
            justPressed[6] = false;
            return;
        }
        switch(keyCode)
        {
        default:
            return;

        case 48: // '0'
            justPressed[0] = false;
            keyPressed[0] = true;
            return;

        case 49: // '1'
            // Digits 1 to 6 and 8 count only while GameScreen2 is the current state, the
            // dispatcher is active and the input gate is unlocked; 0, 7 and 9 always count. Slots
            // 2 and 5 can still be reached through other codes without this gate.
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked)
                return;
            justPressed[1] = false;
            keyPressed[1] = true;
            return;

        case 50: // '2'
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked) return;
            justPressed[2] = false;
            keyPressed[2] = true;
            return;

        case 51: // '3'
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked)
                return;
            justPressed[3] = false;
            keyPressed[3] = true;
            return;

        case 52: // '4'
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked)
                return;
            justPressed[4] = false;
            keyPressed[4] = true;
            return;

        case 53: // '5'
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked)
                return;
            justPressed[5] = false;
            keyPressed[5] = true;
            return;

        case 54: // '6'
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked)
                return;
            justPressed[6] = false;
            keyPressed[6] = true;
            return;

        case 55: // '7'
            justPressed[7] = false;
            keyPressed[7] = true;
            return;

        case 56: // '8'
            if(canvasState != GameScreen2.instance || !isActive || InputGate.get().locked)
                return;
            justPressed[8] = false;
            keyPressed[8] = true;
            return;

        case 57: // '9'
            justPressed[9] = false;
            keyPressed[9] = true;
            return;
        }
    }

    /**
     * Moving at least 10 pixels on either axis from the point held in gameMode and menuState
     * clears ended, and smaller moves keep it. The index is pre-incremented, so the first write
     * after start lands at index 1, and index 3 wraps to 0.
     */
    @Override
    protected final void translate(int x, int y)
    {
        if(MathUtil.abs(x - gameMode) >= 10 || MathUtil.abs(y - menuState) >= 10)
        {
            ended = false;
        }
        lastX = x;
        lastY = y;
        if(++inputIndex > 3)
            inputIndex = 0;
        bannerImages[inputIndex] = new TouchSlot(x, y);
    }

    /**
     * The confirm button carries id 8881 and confirmData, and the cancel button carries 8882 with
     * no data. Setting activeDialog makes update tick the box instead of draining the audio queue.
     */
    public final void showDialog(String confirmLabel, String cancelLabel, String confirmData, String text)
    {
        messageBox.showMessage(text, new TooltipWidget(confirmLabel, this, 8881, confirmData), null, new TooltipWidget(cancelLabel, this, 8882, null));
        activeDialog = messageBox;
    }

    /**
     * Packs value, then extra, into a vector for the confirm button with id 8883. Cancel reuses id
     * 8882, so both dialogs share one cancel path.
     */
    public final void showDialogWithValue(String confirmLabel, String cancelLabel, short value, String extra, String text)
    {
        SyncVector data = new SyncVector();
        data.addElement(new Short(value));
        data.addElement(extra);
        messageBox.showMessage(text, new TooltipWidget(confirmLabel, this, 8883, data), null, new TooltipWidget(cancelLabel, this, 8882, null));
        activeDialog = messageBox;
    }

    /**
     * Slot 1 uses marker 0 and every other slot uses marker 1. The call returns false if graphics
     * are reduced or the marker is already running. Otherwise it starts the frame at 0 at the
     * given point and returns true.
     */
    public final boolean beginTouch(int slot, int x, int y)
    {
        if(lowGraphics)
            return false;
        int index = slot != 1 ? 1 : 0;
        if(frameTimers[index] != -1)
        {
            return false;
        } else
        {
            frameTimers[index] = 0;
            offsetX[index] = x;
            offsetY[index] = y;
            return true;
        }
    }

    /**
     * Draws frame frameTimers[i] from each running marker's sprite row, skipping markers whose
     * stored point lies outside the board.
     */
    public final void render(Painter painter)
    {
        if(lowGraphics)
            return;
        for(int i = 0; i < 2; i++)
            if(frameTimers[i] != -1 && isInsideBoard(offsetX[i], offsetY[i]))
                painter.drawImage(sprites[i][frameTimers[i]], offsetX[i], offsetY[i], 3);

    }

    /**
     * Order matters here: the connection checks, pulse flags and counters are settled before the
     * dialog, HUD state and save event run, so those see this tick's values.
     */
    @Override
    public final void update()
    {
        if(idleSeconds > 0)
        {
            lastTickB = System.currentTimeMillis();
            // lastSecondMillis moves only when a second is counted, so short ticks add up. Ticks
            // at 400, 800 and 1100 ms after it decrement idleSeconds once, on the third tick.
            if(lastTickB - lastSecondMillis >= 1000L)
            {
                idleSeconds--;
                if(idleSeconds == 0)
                    ServerLink.instance().disconnect();
                lastSecondMillis = lastTickB;
            }
        } else
        if(ServerLink.instance().connected)
        {
            // With no idle countdown running, a connected link is dropped once more than 300000 ms
            // pass without a ping.
            long current = System.currentTimeMillis();
            if(current - ServerLink.instance().lastPing > 300000L)
                ServerLink.instance().disconnect();
        }
        // Each flag is raised for a single tick once its interval has passed.
        long now = System.currentTimeMillis();
        // The !hasTutorial guard forces the flag down on the next tick even when ticks are more
        // than 780 ms apart, so it is never true on two ticks in a row; paused below works the
        // same way.
        if(now - lastPulseShort >= 780L && !hasTutorial)
        {
            lastPulseShort = now;
            hasTutorial = true;
        } else
        {
            hasTutorial = false;
        }
        if(now - lastPulseLong >= 7800L && !paused)
        {
            lastPulseLong = now;
            paused = true;
        } else
        {
            paused = false;
        }
        if(cooldown > 0)
            cooldown--;
        // Keeps frameCounter between 0 and 10000: the increment to 10001 resets it to 0.
        if(++frameCounter > 10000)
            frameCounter = 0;
        if(Settings.pollEnabled)
        {
            if(handler != null)
                handler.flush();
        }
        if(canvasState != null)
        {
            // An open dialog takes the tick, and the audio queue waits until no dialog is set.
            if(activeDialog != null)
                activeDialog.tick();
            else if(audio.hasQueued)
            {
                audio.drain();
                audio.runNext();
            }
            // While busy is false, the state is deactivated on every tick before its update.
            if(!busy)
                canvasState.deactivate();
            canvasState.update();
        }
        long saveTime = System.currentTimeMillis();
        if(SaveData.loaded && saveTime > SaveData.timestamp)
        {
            // The flag is cleared before the event is sent, so the event fires once even when
            // onEvent throws; the exception is discarded.
            SaveData.loaded = false;
            try
            {
                if(SaveData.sequence > 0)
                    GameScreen2.instance().onEvent(SaveData.sequence, null);
            } catch(Exception exception) { }
        }
        HintOverlay.tick();
        if(alive)
            resetGame();
        TaskRunner.instance.reset();
        TaskRunner.instance.onPause();
    }

    public static RuntimeThread handler;
    public static boolean isActive = true;
    public static GameScreen activeDialog;
    public static MessageBox messageBox;
    public static HudSlot canvasState;
    public static int lastX;
    public static int lastY;
    private static TextureData keyMap;
    public static boolean busy;
    public static int digitOffsetA;
    public static int keyTicks;
    public static boolean ended;
    public static int gameMode;
    public static int menuState;
    private static TextureData[][] sprites;
    public static TextureData bgImageA;
    private boolean alive;
    public static int cooldown;
    public static int frameCounter;
    /**
     * One entry per key slot, set and cleared by setAlpha; the slot numbers are shared by every
     * reader.
     */
    private static boolean keyPressed[] = new boolean[14];
    public static boolean justPressed[] = new boolean[14];
    /**
     * Ring of the last four pointer positions, written by translate at inputIndex.
     */
    public static TouchSlot bannerImages[] = new TouchSlot[4];
    public static PendingQueue audio = new PendingQueue();
    private static int inputIndex = 0;
    private int offsetX[];
    private int offsetY[];
    /**
     * Per-marker frame index, -1 while the marker is idle; offsetX and offsetY hold the marker's
     * point.
     */
    private int frameTimers[];
    public static boolean lowGraphics;
    public static boolean hasTutorial;
    public static boolean paused;
    private static long lastPulseShort;
    /**
     * Seconds left before update drops the server link; at 0 the countdown is off and the ping
     * timeout applies instead.
     */
    public static int idleSeconds;
    private static long lastPulseLong;
    public static long lastSecondMillis;
    public static long lastTickB;
}
