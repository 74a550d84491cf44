/*
 * Turns key codes and pointer events into shared input state, shows two-button popup dialogs,
 * keeps two overlay slots and runs the per-tick update for the canvas. Nearly all state is in
 * static fields that other code reads. Key presses clear entries 0 to 13 of keyReleasedFlags and
 * mark cancelFlags. Pointer events update the pointer position and a four-entry ring of
 * TouchPoints. tickTimer first advances its timers and counters, then runs the handler, scene,
 * popup and input, a deferred load, the banner and the scheduler clock, in that order.
 */
package game2;

import gfx.TextureData;
import game5.Settings;
import ui.Listener;
import ui.Painter;
import ui.SyncVector;

public final class GameCanvas extends CanvasOps
    implements Listener
{

    @Override
    public final void setAlpha(int k)
    {
        // Any key press restarts the repeat count. Code 27 is then handled exactly like -7, so
        // both reach slot 13.
        keyRepeat = 0;
        if(k == 27)
            k = -7;
        switch(k){
        // Several codes share one slot: -39, -2 and 6 map to slot 8, and -38, -1 and 1 map to slot
        // 2, the same slots used by '8' and '2'. These cases clear only the released flag and do
        // not set cancelFlags.
        case -39: 
        case -2: 
        case 6: 
            keyReleasedFlags[8] = false;
            break;

        case -38: 
        case -1: 
        case 1: 
            keyReleasedFlags[2] = false;
            break;

        case -22: 
        case -7: 
            keyReleasedFlags[13] = false;
            cancelFlags[13] = true;
            break;

        case -21: 
        case -6: 
            keyReleasedFlags[12] = false;
            cancelFlags[12] = true;
            break;

        case -3: 
        case 2: 
            keyReleasedFlags[4] = false;
            break;

        case -4: 
        case 5: 
            keyReleasedFlags[6] = false;
            break;

        case -5: 
        case 10: 
            keyReleasedFlags[5] = false;
            cancelFlags[5] = true;
            break;

        case 35: // '#'
            keyReleasedFlags[11] = false;
            cancelFlags[11] = true;
            break;

        case 42: // '*'
            keyReleasedFlags[10] = false;
            cancelFlags[10] = true;
            break;

        case 48: // '0'
            keyReleasedFlags[0] = false;
            cancelFlags[0] = true;
            break;

        case 49: // '1'
            // Digits 1 to 6 and 8 register only while the scene is GameState2.instance, input is
            // enabled and Keys.state() reports no press in progress; '0', '7' and '9' skip this
            // check.
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[1] = false;
                cancelFlags[1] = true;
            }
            break;

        case 50: // '2'
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[2] = false;
                cancelFlags[2] = true;
            }
            break;

        case 51: // '3'
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[3] = false;
                cancelFlags[3] = true;
            }
            break;

        case 52: // '4'
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[4] = false;
                cancelFlags[4] = true;
            }
            break;

        case 53: // '5'
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[5] = false;
                cancelFlags[5] = true;
            }
            break;

        case 54: // '6'
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[6] = false;
                cancelFlags[6] = true;
            }
            break;

        case 55: // '7'
            keyReleasedFlags[7] = false;
            cancelFlags[7] = true;
            break;

        case 56: // '8'
            if(network == GameState2.instance && enabled && !Keys.state().pressed){
                keyReleasedFlags[8] = false;
                cancelFlags[8] = true;
            }
            break;

        case 57: // '9'
            keyReleasedFlags[9] = false;
            cancelFlags[9] = true;
            break;
        }
    }

    @Override
    protected final void onEvent(int k, int l)
    {
        // A move of 10 or more on either axis from lastInput/pendingAction clears dirty. For
        // example, from (100, 50) to (105, 61) the y change is 11, so dirty becomes false.
        if(MathUtils.abs(k - lastInput) >= 10 || MathUtils.abs(l - pendingAction) >= 10)
            dirty = false;
        pointerX = k;
        pointerY = l;
        // The index advances before the write and wraps after 3. After the first event the point
        // sits in entry 1, and the step from 3 goes to 0.
        eventIndex++;
        if(eventIndex > 3)
            eventIndex = 0;
        buttons[eventIndex] = new TouchPoint(k, l);
    }

    public final void showMessage(String s, String s1, String s2, String s3)
    {
        // s3 goes first to the dialog. The first label carries id 8881 and s2 as its data; the
        // second carries id 8882 and no data.
        dialog.showMessage(s3, new LabelWidget(s, this, 8881, s2), null, new LabelWidget(s1, this, 8882, null));
        currentPopup = dialog;
    }

    public final void showMessageWithData(String s, String s1, short word0, String s2, String s3)
    {
        // The first label's data is a vector of the boxed short followed by s2, sent with id 8883
        // in place of 8881.
        SyncVector mutablevector = new SyncVector();
        mutablevector.addElement(new Short(word0));
        mutablevector.addElement(s2);
        dialog.showMessage(s3, new LabelWidget(s, this, 8883, mutablevector), null, new LabelWidget(s1, this, 8882, null));
        currentPopup = dialog;
    }

    public final boolean tryClaimSlot(int k, int l, int i1)
    {
        if(lowGraphic)
            return false;
        // k == 1 selects slot 0, and any other value selects slot 1.
        int j1 = 1;
        if(k == 1)
            j1 = 0;
        else
            j1 = 1;
        // -1 marks a free slot. Claiming it sets the image index to 0 and stores the coordinates;
        // a slot already in use is left unchanged and the call returns false.
        if(centerOffsets[j1] == -1){
            centerOffsets[j1] = 0;
            indexes[j1] = l;
            rightOffsets[j1] = i1;
            return true;
        } else {
            return false;
        }
    }

    public final void drawPendingSlots(Painter painter)
    {
        if(lowGraphic)
            return;
        // Each claimed slot is drawn with its current image from dialImages at its stored point,
        // using anchor 3, and only when isInPanel accepts that point.
        for(int k = 0; k < 2; k++)
            if(centerOffsets[k] != -1 && isInPanel(indexes[k], rightOffsets[k]))
                painter.drawImage(dialImages[k][centerOffsets[k]], indexes[k], rightOffsets[k], 3);

    }

    @Override
    public final void tickTimer()
    {
        long l = 0L;
        // Counts the remaining seconds down once per second and resets the registry when it reaches zero
        if(bgIndex > 0){
            nowMillis = System.currentTimeMillis();
            // elapsedTime holds the time of the last step. The countdown moves at most one step
            // per tick, even when more than a second has passed.
            if(nowMillis - elapsedTime >= 1000L){
                bgIndex--;
                if(bgIndex == 0)
                    Registry.getInstance().reset();
                elapsedTime = nowMillis;
            }
        } else
        if(Registry.getInstance().paused && System.currentTimeMillis() - Registry.getInstance().lastActive > 300000L)
            Registry.getInstance().reset();
        l = System.currentTimeMillis();
        // fastTick and paused are each true for a single tick every 780 ms and 7800 ms
        if(l - lastFastTickMillis >= 780L && !fastTick){
            lastFastTickMillis = l;
            fastTick = true;
        } else {
            fastTick = false;
        }
        if(l - lastSlowTickMillis >= 7800L && !paused){
            lastSlowTickMillis = l;
            paused = true;
        } else {
            paused = false;
        }
        if(pauseTicks > 0)
            pauseTicks--;
        // animTick counts from 0 to 10000 and then returns to 0.
        animTick++;
        if(animTick > 10000)
            animTick = 0;
        if(Settings.enabled)
            if(activeHandler != null)
                activeHandler.handle();
        if(network != null){
            // An open popup takes the tick's update. Without one, pending input is cleared and
            // reset only once it is ready.
            if(currentPopup != null)
                currentPopup.update();
            else
            if(input.ready){
                input.clear();
                input.reset();
            }
            if(!halted)
                network.onAttach();
            network.handleInput();
        }
        long l1 = System.currentTimeMillis();
        // A load waits until StorageState.timestamp has passed. dirty is cleared first, so a load
        // that throws is not retried. Errors are discarded so the rest of the tick still runs.
        if(StorageState.dirty && l1 > StorageState.timestamp){
            StorageState.dirty = false;
            try{
                if(StorageState.loadCounter > 0)
                    GameState2.current().load(StorageState.loadCounter, null);
            }
            catch(Exception exception) { }
        }
        MessageBanner.tick();
        if(active)
            resetState();
        // The scheduler clock runs last, after all per-tick state above has changed.
        Scheduler.clock.tick();
        Scheduler.clock.update();
    }

    public static int animTick = 0;
    public static int pauseTicks = 0;
    public static boolean fastTick = false;
    public static boolean paused = false;
    private static long lastFastTickMillis = 0L;
    public static int bgIndex = 0;
    private static long lastSlowTickMillis = 0L;
    public static long elapsedTime = 0L;
    public static long nowMillis = 0L;
    public static TextureData backBuffer = null;
    public static ResultHandler activeHandler = null;
    public static Scene network = null;
    public static Controller currentPopup = null;
    public static PopupDialog dialog = null;
    public static boolean lowGraphic = false;
    public static boolean enabled = true;
    private static TextureData cachedScreen = null;
    public static boolean halted = false;
    public static int frameCounter = 0;
    public static int keyRepeat = 0;
    public static boolean dirty = false;
    public static int pointerX = 0;
    public static int pointerY = 0;
    public static int lastInput = 0;
    public static int pendingAction = 0;
    /**
     * Indexed as [slot][image]; the image index is taken from centerOffsets.
     */
    private static TextureData dialImages[][] = null;
    /**
     * Each array of 14 flags uses the same key slots, 0 to 13, that setAlpha writes to.
     */
    public static boolean keyPressedFlags[] = new boolean[14];
    private static boolean cancelFlags[] = new boolean[14];
    public static boolean keyReleasedFlags[] = new boolean[14];
    /**
     * The four most recent pointer events, written by onEvent at eventIndex.
     */
    public static TouchPoint buttons[] = new TouchPoint[4];
    public static InputState input = new InputState();
    private static int eventIndex = 0;
    private boolean active;
    /**
     * indexes, rightOffsets and centerOffsets each hold one entry per overlay slot, 0 and 1. They
     * store the x, y and image index, and an image index of -1 means the slot is free.
     */
    private int indexes[];
    private int rightOffsets[];
    private int centerOffsets[];

}
