/*
 * Keeps a screen's bottom soft-key row: three widgets for left, right and center actions, shared
 * static layout values, and the pointer hit test that turns a tap on that row into a selection.
 * activate makes an instance the current CommandDispatcher.canvasState after calling the previous
 * state's onExit. Each update then checks keys 5, 12 and 13, or a tap on the matching region, and
 * fires a widget, preferring the Softkeys overlay when it is active. render draws the row from the
 * DialogBox ticker, the overlay, or this state's own widgets.
 */
package app.ui;

import ui.Font;
import ui.Painter;

public class HudSlot {
    public static int offsetX;
    public static int itemWidth;
    public static int rowHeight;
    /**
     * isSelectable sets this whenever the pointer is inside a region whose slot exists, even when
     * the item tested is not bound to it; update puts it back to -1 after firing.
     */
    public static int hitSlot;  // which hit region the pointer is in: -1, 0, 1, 2

    public TooltipWidget leftSlot;
    public TooltipWidget right;
    public TooltipWidget center;
    public TooltipWidget left;

    static {
        offsetX = Font.defaultFont.getHeight() + 8;
        // Grows with Painter.scale: 70 at scale 1, 140 at scale 2.
        itemWidth = 70 * Painter.scale;
        // Stays 22 until updateRowHeight replaces it with 24 or 26.
        rowHeight = 22;
        hitSlot = -1;
    }

    public static boolean isSelectable(TooltipWidget item) {
        if (item == null) {
            return false;
        }
        // A widget placed at a nonzero x and y does its own hit test; only widgets with x or y at
        // zero use the fixed bottom-row regions below.
        if (item.x != 0 && item.y != 0) {
            return item.isPressed();
        }
        GameScreen d = CommandDispatcher.activeDialog;
        if (d != null) {
            if (d.leftSoftKey != null) {
                // Centred region: with screenWidth 240 and itemWidth 70, x0 = 170 >> 1 = 85; with
                // screenHeight 320 and rowHeight 22, y0 = 293 and h = 32, so the region reaches 5
                // pixels below the screen.
                int x0 = (CommandDispatcher.screenWidth - itemWidth) >> 1;
                int y0 = CommandDispatcher.screenHeight - rowHeight - 5;
                int w = itemWidth;
                int h = rowHeight + 10;
                if (CommandDispatcher.isPointerInside(x0, y0, w, h)) {
                    hitSlot = 1;
                    // True only when the pointer is released (ended) after a drag (dragging2)
                    // inside this region, and only for the widget bound to it.
                    if (item == CommandDispatcher.activeDialog.leftSoftKey && CommandDispatcher.ended && CommandDispatcher.dragging2) {
                        return true;
                    }
                }
            }
            if (CommandDispatcher.activeDialog.leftSlot != null) {
                int y0 = CommandDispatcher.screenHeight - rowHeight - 5;
                int w = itemWidth;
                int h = rowHeight + 10;
                if (CommandDispatcher.isPointerInside(0, y0, w, h)) {
                    hitSlot = 0;
                    if (item == CommandDispatcher.activeDialog.leftSlot && CommandDispatcher.ended && CommandDispatcher.dragging2) {
                        return true;
                    }
                }
            }
            if (CommandDispatcher.activeDialog.right != null) {
                int x0 = CommandDispatcher.screenWidth - itemWidth;
                int y0 = CommandDispatcher.screenHeight - rowHeight - 5;
                int w = itemWidth;
                int h = rowHeight + 10;
                if (CommandDispatcher.isPointerInside(x0, y0, w, h)) {
                    hitSlot = 2;
                    // The right region also fires the Softkeys overlay's center widget.
                    if ((item == CommandDispatcher.activeDialog.right || item == Softkeys.slots().center)
                        && CommandDispatcher.ended && CommandDispatcher.dragging2) {
                        return true;
                    }
                }
            }
        }
        else {
            // With no active dialog, the state's left widget uses the left region, its center
            // widget the right region and its right widget the middle region.
            if (item == CommandDispatcher.canvasState.left) {
                int y0 = CommandDispatcher.screenHeight - rowHeight - 5;
                int w = itemWidth;
                int h = rowHeight + 10;
                if (CommandDispatcher.isPointerInside(0, y0, w, h)) {
                    hitSlot = 0;
                    if (CommandDispatcher.ended && CommandDispatcher.dragging2) {
                        return true;
                    }
                }
            }
            if (item == CommandDispatcher.canvasState.center) {
                int x0 = CommandDispatcher.screenWidth - itemWidth;
                int y0 = CommandDispatcher.screenHeight - rowHeight - 5;
                int w = itemWidth;
                int h = rowHeight + 10;
                if (CommandDispatcher.isPointerInside(x0, y0, w, h)) {
                    hitSlot = 2;
                    if (CommandDispatcher.ended && CommandDispatcher.dragging2) {
                        return true;
                    }
                }
            }
            // While a DialogBox is showing, any item is tested against the middle region, where
            // render draws the dialog ticker.
            if (item == CommandDispatcher.canvasState.right || DialogBox.current != null) {
                int x0 = (CommandDispatcher.screenWidth - itemWidth) >> 1;
                int y0 = CommandDispatcher.screenHeight - rowHeight - 5;
                int w = itemWidth;
                int h = rowHeight + 10;
                if (CommandDispatcher.isPointerInside(x0, y0, w, h)) {
                    hitSlot = 1;
                    if (CommandDispatcher.ended && CommandDispatcher.dragging2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void updateRowHeight() {
        if (CommandDispatcher.isHd) {
            rowHeight = 26;
        } else {
            rowHeight = 24;
        }
    }

    public void onStep(int delta) {
    }

    public void render(Painter painter) {
        // Undoes the painter's current offset so the row is drawn in screen coordinates; the clip
        // is one pixel taller than the screen.
        painter.translate(-painter.getCenterX(), -painter.getScaledValue());
        painter.setClip(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight + 1);
        HudRenderer.drawDivider(painter);

        // Priority: the dialog ticker alone, then the overlay's slots, then this state's widgets,
        // which are hidden while a dialog or the menu is up.
        DialogBox dlg = DialogBox.current;
        if (dlg != null) {
            HudRenderer.drawStatusSlots(painter, null, dlg.ticker, null);
        } else if (Softkeys.slots().active) {
            HudRenderer.drawStatusSlots(painter, Softkeys.slots().left, Softkeys.slots().right, Softkeys.slots().center);
        } else if (CommandDispatcher.activeDialog == null && !CommandDispatcher.menu.visible) {
            HudRenderer.drawStatusSlots(painter, left, right, center);
        }
    }

    public void activate() {
        // Clears key state so the press that caused the switch is not seen again by the new state.
        CommandDispatcher.clearKeyDown();
        CommandDispatcher.clearKeyPressed();
        HudSlot previous = CommandDispatcher.canvasState;
        if (previous != null) {
            previous.onExit();
        }
        CommandDispatcher.canvasState = this;
        TaskRunner.instance.setActive(true);
    }

    public void deactivate() {
    }

    public void update() {
        // Hit-tests the widgets of the current canvasState, which is this instance after activate,
        // but fires the overlay's widget or this instance's own.
        if (CommandDispatcher.keyDown[5] || isSelectable(CommandDispatcher.canvasState.right)) {
            // Clearing the key, hitSlot and dragging2 makes one press or tap fire once instead of
            // on every later update.
            CommandDispatcher.keyDown[5] = false;
            hitSlot = -1;
            CommandDispatcher.dragging2 = false;
            if (Softkeys.slots().active) {
                if (Softkeys.slots().right != null) {
                    Softkeys.slots().right.activate();
                }
            } else if (this.right != null) {
                this.right.activate();
            }
        }
        if (CommandDispatcher.keyDown[12] || isSelectable(CommandDispatcher.canvasState.left)) {
            CommandDispatcher.keyDown[12] = false;
            hitSlot = -1;
            CommandDispatcher.dragging2 = false;
            if (Softkeys.slots().active) {
                if (Softkeys.slots().left != null) {
                    Softkeys.slots().left.activate();
                }
            } else if (this.left != null) {
                this.left.activate();
            }
        }
        if (CommandDispatcher.keyDown[13] || isSelectable(CommandDispatcher.canvasState.center)) {
            CommandDispatcher.keyDown[13] = false;
            hitSlot = -1;
            CommandDispatcher.dragging2 = false;
            if (Softkeys.slots().active) {
                if (Softkeys.slots().center != null) {
                    Softkeys.slots().center.activate();
                }
            } else if (this.center != null) {
                this.center.activate();
            }
        }
    }

    /**
     * Called by the next state's activate just before this state is replaced; does nothing here.
     */
    public void onExit() {
    }
}
