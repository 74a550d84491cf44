/*
 * Clickable label that draws itself and turns a pointer hit into an action. checkHover recomputes
 * the hovered flag that draw reads to choose a background, so it must run before draw for the
 * highlight to be current. click needs a positive position and a hit from checkHover; dispatch
 * then sends the action id and payload to the listener, or else to the GameState2 instance. An
 * action id of 0 or less sends nothing.
 */
package game2;

import gfx.TextureData;
import java.util.Objects;
import ui.Font;
import ui.MenuListener;
import ui.Painter;

/**
 * Clickable label drawn as an icon, or as text on a background. A click passes
 * its action id and payload to its listener, or else to the game.
 */
public final class LabelWidget {

    public String label;
    /**
     * The hit test uses width only in the Device branch; the other branch fixes the width at 70 or
     * 30.
     */
    public int left = 0, top = 0, width = MenuBar.buttonWidth, height = MenuBar.buttonHeight;
    private boolean hovered = false;
    public MenuListener listener;
    public int actionId;
    public Object payload;
    public String[] options;
    public TextureData icon;

    public LabelWidget(String label, int actionId, Object payload) {
        this.label = label;
        this.actionId = actionId;
        this.payload = payload;
    }

    public LabelWidget(String label, int actionId) {
        this.label = label;
        this.actionId = actionId;
    }

    public LabelWidget(String label, MenuListener listener, int actionId, Object payload) {
        this.label = label;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
    }

    public LabelWidget(String label, MenuListener listener, int actionId, int left, int top) {
        this.label = label;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = null;
        this.left = left;
        this.top = top;
        this.width = MenuBar.buttonWidth;
        this.height = MenuBar.buttonHeight;
    }

    public LabelWidget(String label, int left, int top) {
        this.label = label;
        this.actionId = 0;
        this.left = left;
        this.top = top;
    }

    public final void draw(Painter g) {
        if (icon != null) {
            g.drawImage(icon, left + Painter.widthOf(icon) / 2, top + Painter.heightOf(icon) / 2, 3);
        } else {
            // An empty label gets no background, but drawLabel is still called with it.
            if (!Objects.equals(label, "")) {
                if (hovered == false) {
                    g.drawImage(GameState2.labelBackground, left, top, 0);
                } else {
                    g.drawImage(GameState2.labelBackgroundHovered, left, top, 0);
                }
            }

            Font.Painter.drawLabel(g,label,left + 36, top + 6, 2);
        }
    }

    public final boolean checkHover() {
        // Reset on every call so the highlight clears once the pointer leaves or busy is off.
        hovered = false;
        if (GameState.network instanceof Device) {
            // padded hit box of 3 on each side
            if (GameState.isPointerInRect(left - 3, top - 3, width + 6, height + 6)) {
                // The highlight depends only on busy, while a hit returns true only when
                // mouseActive and dirty are both set.
                if (GameState.busy) {
                    hovered = true;
                }
                if (GameState.mouseActive == true && GameState.dirty) {
                    return true;
                }
            }
        } else {
            // labelled widgets are 70 wide, empty ones 30x30
            if (GameState.isPointerInRect(left, top, !Objects.equals(label, "") ? 70 : 30, !Objects.equals(label, "") ? height : 30)) {
                if (GameState.busy) {
                    hovered = true;
                }
                if (GameState.mouseActive == true && GameState.dirty) {
                    return true;
                }
            }
        }

        return false;
    }

    public final void click() {
        // A widget built with a constructor that leaves left and top at 0 never reacts to clicks.
        if (left > 0 && top > 0) {
            if (checkHover()) {
                dispatch();
                // Clearing busy and hovered drops the highlight until a later checkHover sees busy
                // set again.
                GameState.busy = false;
                hovered = false;
            }
        }
    }

    public final void dispatch() {
        boolean handled = false;
        // The listener takes precedence, so the game gets the action only when no listener is set.
        if (actionId > 0 && listener != null) {
            listener.handleEvent(actionId, payload);
            handled = true;
        }
        if (handled == false) {
            if (actionId > 0) {
                GameState2.getInstance().onMenuAction(actionId, payload);
            }
        }
    }
}
