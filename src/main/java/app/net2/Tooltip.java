/*
 * Draws a clickable control at x,y and dispatches its index and tag when pressed. The control is
 * drawn either as an icon or as a button image with label text. show() calls canShow(), which
 * tests the pointer against the control's hit box and records hover. On a positive result show()
 * calls fire(), which sends the event to the listener, or to the client if there is none. draw()
 * reads the hover flag that canShow() last set, so calling show() before draw() makes the
 * highlight match the current frame.
 */
package app.net2;

import gfx.TextureData;
import java.util.Objects;
import ui.Font;
import ui.Listener;
import ui.Painter;

public final class Tooltip {

    public String[] lines;
    public String label;
    public int index;
    public TextureData icon;
    public int x = 0;
    public int y = 0;
    /**
     * Width and height copy the MenuBar dimensions when the object is built.
     */
    public int width = MenuBar.width;
    public int height = MenuBar.height;
    public Object tag;
    public Listener listener;
    /**
     * Only canShow() and show() write this flag, and draw() reads it to choose the active image.
     */
    private boolean hovered = false;

    public Tooltip(String label, int index, Object tag) {
        this.label = label;
        this.index = index;
        this.tag = tag;
    }

    public Tooltip(String label, Listener listener, int i, Object tag) {
        this.label = label;
        this.index = i;
        this.listener = listener;
        this.tag = tag;
    }

    public Tooltip(String label, int i) {
        this.label = label;
        this.index = i;
    }

    public Tooltip(String label, Listener listener, int i, int x, int y) {
        this.label = label;
        this.index = i;
        this.listener = listener;
        this.tag = null;
        this.x = x;
        this.y = y;
        this.width = MenuBar.width;
        this.height = MenuBar.height;
    }

    /**
     * Index 0 means fire() does nothing unless the index is changed later.
     */
    public Tooltip(String label, int x, int y) {
        this.label = label;
        this.index = 0;
        this.x = x;
        this.y = y;
    }

    public final void draw(Painter gc) {
        TextureData icon = this.icon;
        if (icon != null) {
            // When an icon is set, no button image or label is drawn.
            gc.drawImage(icon, this.x + Painter.widthOf(icon) / 2, this.y + Painter.heightOf(icon) / 2, 3);
        } else {

            // An empty label skips the button image, but the label text is still drawn.
            if (!Objects.equals(this.label, "")) {
                if (!hovered)
                    gc.drawImage(Client.buttonImage, this.x, this.y, 0);
                else
                    gc.drawImage(Client.buttonActiveImage, this.x, this.y, 0);
            }

            Font.standard.drawString(gc, this.label, this.x + 36, this.y + 6, 2);

        }
    }

    public final boolean canShow() {
        hovered = false;
        // On a Config screen the hit box adds a 3-pixel margin on each side, so x=10 and width=60
        // cover 7..76. Elsewhere it is 70 wide with a label, or 30x30 without one.
        if (GameState.screen instanceof Config ? GameState.isPointerWithin(this.x - 3, this.y - 3, this.width + 6, this.height + 6)
                : GameState.isPointerWithin(this.x, this.y,
                !Objects.equals(label, "") ? 70 : 30,
                !Objects.equals(label, "") ? this.height : 30)) {
            if (GameState.isTouchActive) {
                hovered = true;
            }
            // Returns true only when a touch drag is under way and dirty2 is set, whatever the
            // hover state.
            return GameState.isTouchDragging && GameState.dirty2;
        }
        return false;
    }

    public final void show() {
        // A control placed at x or y of 0 can never fire. After firing, the shared touch flag and
        // the hover are cleared.
        if (this.x > 0 && this.y > 0 && canShow()) {
            fire();
            GameState.isTouchActive = false;
            hovered = false;
        }
    }

    public final void fire() {
        // Zero or negative indexes are ignored, and a listener takes precedence over the client
        // handler.
        if (this.index > 0) {
            if (this.listener != null)
                this.listener.onAction(this.index, this.tag);
            else
                Client.getInstance().handleAction(this.index, this.tag);
        }
    }
}
