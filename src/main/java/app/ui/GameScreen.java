/*
 * Abstract base for a screen that turns raw key codes into flags in the shared CommandDispatcher
 * arrays, draws a common HUD over the full screen, and fires its three optional key widgets. The
 * usual sequence is that pressKey records input, paint draws the HUD, and releaseSoftKeys consumes
 * the flags and then wipes all key state.
 */
package app.ui;

import app.graphics.Painter;

public abstract class GameScreen {

    public TooltipWidget leftSoftKey;

    public TooltipWidget rightSoftKey;

    public TooltipWidget centerKey;

    /**
     * Several raw codes share one slot: -21 and -6 set slot 12, -22 and -7 set slot 13, -5 and 10
     * set slot 5, and -1 and -38 set slot 2. Any other code changes nothing.
     */
    public void pressKey(int key) {
        switch(key) {
            case -21:
                CommandDispatcher.justPressed[12] = true;
                CommandDispatcher.keyDown[12] = true;
                break;
            case -22:
                CommandDispatcher.justPressed[13] = true;
                CommandDispatcher.keyDown[13] = true;
                break;
            case -7:
                CommandDispatcher.justPressed[13] = true;
                CommandDispatcher.keyDown[13] = true;
                break;
            case -6:
                CommandDispatcher.justPressed[12] = true;
                CommandDispatcher.keyDown[12] = true;
                break;
            case -5:
                CommandDispatcher.justPressed[5] = true;
                CommandDispatcher.keyDown[5] = true;
                break;
            // With no break here, -2 falls through and sets slot 8, the same as -39.
            case -2:
                
            case -39:
                CommandDispatcher.justPressed[8] = true;
                CommandDispatcher.keyDown[8] = true;
                break;
            case -1:
                CommandDispatcher.justPressed[2] = true;
                CommandDispatcher.keyDown[2] = true;
                break;
            case -38:
                CommandDispatcher.justPressed[2] = true;
                CommandDispatcher.keyDown[2] = true;
                break;
            case 10:
                CommandDispatcher.justPressed[5] = true;
                CommandDispatcher.keyDown[5] = true;
        }
    }

    public void paint(Painter g) {
        // Shifts the origin back by the current offsets so the HUD is drawn in screen coordinates,
        // not in a scrolled view.
        g.translate(-g.getOffsetX(), -g.getScaledValue());
        g.setClip(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
        HudRenderer.drawDivider(g);
        HudRenderer.drawStatusSlots(g, centerKey, leftSoftKey, rightSoftKey);
    }

    /**
     * Checks the left, center and right widgets in that order, so more than one can activate in a
     * single call. Each fires if its slot flag is down or HudSlot.isSelectable reports it.
     */
    public void releaseSoftKeys() {
        if (leftSoftKey != null) {
            if (CommandDispatcher.keyDown[5] || HudSlot.isSelectable(leftSoftKey)) {
                // The flag and the drag state are cleared before activate runs, so the action
                // starts from clean input.
                CommandDispatcher.keyDown[5] = false;
                CommandDispatcher.ended = false;
                HudSlot.hitSlot = -1;
                CommandDispatcher.dragging2 = false;
                if (leftSoftKey != null) {
                    leftSoftKey.activate();
                }
                HudSlot.hitSlot = -1;
            }
        }
        if (centerKey != null) {
            if (CommandDispatcher.keyDown[12] || HudSlot.isSelectable(centerKey)) {
                CommandDispatcher.keyDown[12] = false;
                CommandDispatcher.ended = false;
                HudSlot.hitSlot = -1;
                CommandDispatcher.dragging2 = false;
                if (centerKey != null) {
                    centerKey.activate();
                }
                HudSlot.hitSlot = -1;
            }
        }
        if (rightSoftKey != null) {
            if (CommandDispatcher.keyDown[13] || HudSlot.isSelectable(rightSoftKey)) {
                CommandDispatcher.keyDown[13] = false;
                CommandDispatcher.ended = false;
                CommandDispatcher.dragging2 = false;
                HudSlot.hitSlot = -1;
                if (rightSoftKey != null) {
                    rightSoftKey.activate();
                }
                HudSlot.hitSlot = -1;
            }
        }
        // Wipes every key flag after the checks, so a press counts for one call only.
        CommandDispatcher.clearKeyDown();
        CommandDispatcher.clearKeyPressed();
    }
}
