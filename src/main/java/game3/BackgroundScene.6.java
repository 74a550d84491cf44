/*
 * Holds the shared input, timer and screen state as statics and drives it from tickTimer once per
 * tick. Each tick counts down regionScore, stops the Worker when that count runs out or it sits
 * idle, raises short pulse flags, updates the current screen or the clock, then the engine,
 * applies a pending RmsStore load, polls Bootstrap and advances Display.clock. setFont turns key
 * codes into slots of pointDown and keyDown. tryClaimSlot fills two anchor slots that drawAnchors
 * paints. The dialog helpers set currentScreen, so the dialog is then updated in place of the
 * clock.
 */
package game3;

import game5.Settings;
import gfx.TextureData;
import ui.Controller;
import ui.Painter;
import ui.SyncVector;

public final class BackgroundScene extends DrawingBase implements Controller {
    /**
     * The anchor arrays are indexed by slot 0 or 1; a state of -1 marks a free slot, and any other
     * state picks the column of that slot's cellGrid row to draw.
     */
    private int[] anchorX;
    private int[] anchorY;
    private int[] anchorState;
    public static int frame;
    public static int radius;
    private static TextureData cachedImage;
    public static boolean effectLocked;
    public static int textureHeight;
    public static int cloudX;
    public static int tickCounter;
    public static boolean t500ms;
    public static boolean t7800ms;
    private static long time500msPrev;
    private static long time7800msPrev;
    public static int regionScore;
    public static long time1sPrev;
    public static long time;
    public static TextureData cloudTexture;
    public static boolean active = true;
    private static TextureData[][] cellGrid;
    public static EventListener handler;
    public static BaseScreen engine;
    public static KeyListener currentScreen;
    public static Dialog dialog;
    public static boolean disabled;
    public static boolean paused;
    public static int keyHoldTime;
    /**
     * keyDown and pointDown share the 14 slot indexes chosen by setFont, for example slot 13 for
     * codes -22 and -7.
     */
    private static boolean[] keyDown = new boolean[14];
    public static boolean[] pointDown = new boolean[14];
    /**
     * A ring of four recent pointer positions, written in turn by drawString through nextIndex.
     */
    public static Button[] effectPools = new Button[4];
    public static int pointerX;
    public static int pointerY;
    public static Menu clock = new Menu();
    private static int nextIndex = 0;
    private boolean refreshPending;

    /**
     * Succeeds only while the slot is free: finger 1 at (10, 20) with slot 0 at -1 stores the
     * point and state 0, and a second claim by finger 1 fails until the state returns to -1.
     */
    public final boolean tryClaimSlot(int finger, int x, int y) {
        if (disabled)
            return false;
        // finger 1 uses the first slot, any other finger the second
        int slot = finger == 1 ? 0 : 1;
        if (anchorState[slot] != -1)
            return false;
        anchorState[slot] = 0;
        anchorX[slot] = x;
        anchorY[slot] = y;
        return true;
    }

    public final void drawAnchors(Painter painter) {
        if (disabled)
            return;
        for (int i = 0; i < 2; i++) {
            if (anchorState[i] != -1 &&
                    isInsidePanel(anchorX[i], anchorY[i])) {
                painter.drawImage(cellGrid[i][anchorState[i]], anchorX[i], anchorY[i], 3);
            }
        }
    }

    @Override
    public final void setFont(int keyCode) {
        keyHoldTime = 0;
        // Code 27 is handled exactly like -7, so it reaches the slot 13 branch.
        if (keyCode == 27) {
            keyCode = -7;
        }

        if (keyCode == -39 || keyCode == 6 || keyCode == -2) {
            pointDown[8] = false;
        } else if (keyCode == -38 || keyCode == 1 || keyCode == -1) {
            pointDown[2] = false;
        } else if (keyCode == -22 || keyCode == -7) {
            pointDown[13] = false;
            keyDown[13] = true;
        } else if (keyCode == -21 || keyCode == -6) {
            pointDown[12] = false;
            keyDown[12] = true;
        } else if (keyCode == 2 || keyCode == -3) {
            pointDown[4] = false;
        } else if (keyCode == 5 || keyCode == -4) {
            pointDown[6] = false;
        } else if (keyCode == 10 || keyCode == -5) {
            pointDown[5] = false;
            keyDown[5] = true;
        } else if (keyCode == 35) {
            pointDown[11] = false;
            keyDown[11] = true;
        } else if (keyCode == 42) {
            pointDown[10] = false;
            keyDown[10] = true;
        } else if (keyCode == 48) {
            pointDown[0] = false;
            keyDown[0] = true;
        } else if (keyCode == 55) {
            pointDown[7] = false;
            keyDown[7] = true;
        } else if (keyCode == 57) {
            pointDown[9] = false;
            keyDown[9] = true;
        } else if (keyCode >= 49 && keyCode <= 56) {
            // the remaining digit keys only count on the play screen while no touch is held
            if (engine == GameState2.playScreen && active
                    && !TouchInput.state().pressed) {
                pointDown[keyCode - 48] = false;
                keyDown[keyCode - 48] = true;
            }
        }
    }

    @Override
    protected final void drawString(int x, int y) {
        // effectLocked is cleared once the pointer moves 10 or more pixels on either axis from
        // pointerX and pointerY.
        if (TorrentEntry.abs(x - pointerX) >= 10 || TorrentEntry.abs(y - pointerY) >= 10) {
            effectLocked = false;
        }

        radius = x;
        textureHeight = y;
        // nextIndex runs 1, 2, 3, 0 and so on, so the first position stored goes to index 1.
        if (++nextIndex > 3) {
            nextIndex = 0;
        }

        effectPools[nextIndex] = new Button(x, y);
    }

    public final void showMessage(String yesText, String noText, String urlPath, String text) {
        // 8881 and 8882 tag the yes and no items; showMessageWithData uses 8883 and packs the
        // action type and path into a SyncVector.
        dialog.setPrompt(text, new MenuItem(yesText, this, 8881, urlPath), null,
                new MenuItem(noText, this, 8882, null));
        currentScreen = dialog;
    }

    public final void showMessageWithData(String yesText, String noText, short actionType, String urlPath, String text) {
        SyncVector data = new SyncVector();
        data.addElement(new Short(actionType));
        data.addElement(urlPath);
        dialog.setPrompt(text, new MenuItem(yesText, this, 8883, data), null,
                new MenuItem(noText, this, 8882, null));
        currentScreen = dialog;
    }

    @Override
    public final void tickTimer() {
        if (regionScore > 0) {
            time = System.currentTimeMillis();
            // time1sPrev moves only when a full second has passed, so regionScore drops by one per
            // second, and reaching zero stops the Worker.
            if (time - time1sPrev >= 1000L) {
                regionScore--;
                if (regionScore == 0)
                    Worker.get().stop();

                time1sPrev = time;
            }
        } else if (Worker.get().running &&
                System.currentTimeMillis() - Worker.get().lastActive > 300000L) {
            Worker.get().stop();
        }

        long timeMs = System.currentTimeMillis();
        // The interval here is 780 ms, and the flag stays true for just one tick because the next
        // call sees t500ms set and clears it.
        if (timeMs - time500msPrev >= 780L && !t500ms) {
            time500msPrev = timeMs;
            t500ms = true;
        } else {
            t500ms = false;
        }

        // 7.8 sec
        if (timeMs - time7800msPrev >= 7800L && !t7800ms) {
            time7800msPrev = timeMs;
            t7800ms = true;
        } else {
            t7800ms = false;
        }

        if (cloudX > 0) {
            --cloudX;
        }

        // Wraps to 0 once it passes 10000, so it stays in the range 0 to 10000.
        if (++tickCounter > 10000) {
            tickCounter = 0;
        }

        if (Settings.tickEnabled && handler != null) {
            handler.fire();
        }

        if (engine != null) {
            // A current screen such as the dialog takes the update; the clock is reset and ticked
            // only when there is no screen and it is visible.
            if (currentScreen != null) {
                currentScreen.update();
            } else if (clock.visible) {
                clock.reset();
                clock.tick();
            }

            // Pausing skips only onUpdate; onInput still runs each tick.
            if (!paused) {
                engine.onUpdate();
            }

            engine.onInput();
        }

        timeMs = System.currentTimeMillis();
        if (RmsStore.ready && timeMs > RmsStore.timestamp) {
            // ready is cleared before the load, so a load that throws is not tried again on the
            // next tick.
            RmsStore.ready = false;
            try {
                if (RmsStore.lastIndex > 0) {
                    GameState2.current().applyLoad(RmsStore.lastIndex, null);
                }
            } catch (Exception ignored) {
            }
        }

        Bootstrap.poll();
        if (refreshPending) {
            refresh();
        }

        Display.clock.advance();
        Display.clock.sync();
    }

}
