/*
 * Button-like widget drawn at x,y either as an icon or as text over a background that changes when
 * hovered. isPointerOver tests the shared TouchEventConsumer pointer state against a hit area,
 * setting hovered and reporting a finished press; activate calls it and then dispatch, which sends
 * slot and payload to the listener or else to GameState2's command handler. paint reads the
 * hovered flag left by the last isPointerOver call, so hit-testing should run before painting for
 * the hover look to be current.
 */
package app.ui;

import gfx.TextureData;
import java.util.Objects;
import ui.BaseScreen;
import ui.ClickListener;
import ui.Painter;

public final class TooltipWidget {

    public int x = 0, y = 0, width = Metrics.defaultWidth, height = Metrics.defaultHeight;

    private boolean hovered = false;

    public int slot;

    public Object payload;

    public String text;

    public ClickListener listener;

    public String[] labels;

    public TextureData icon;

    public final void paint(Painter painter) {
        if (icon != null) {
        	// Offsets by half the icon size, so a 32x32 icon at (10,10) is drawn at (26,26).
        	painter.drawImage(this.icon, x + Painter.widthOf(this.icon) / 2, y + Painter.heightOf(this.icon) / 2, 3);
        }
        else {
        	// Empty text skips the background image but still goes on to draw the text.
        	if (!Objects.equals(text, "")) {
		        if (!hovered) {
		            painter.drawImage(GameState2.normalIcon, x, y, 0);
		        } else {
		            painter.drawImage(GameState2.hoverIcon, x, y, 0);
		        }
	        }
	        // Text sits 36 pixels right of and 6 below the widget origin.
	        BaseScreen.font.drawText(painter, text, x + 36, y + 6, 2);
        }
    }

    public final boolean isPointerOver() {
        // Cleared first so hovered reflects only this check.
        hovered = false;
        // On a Device canvas the hit area is the widget bounds grown by 3 pixels on each side
        if (TouchEventConsumer.canvasState instanceof Device) {
        	if (TouchEventConsumer.isPointerInside(x - 3, y - 3, width + 6, height + 6)) {
        		if (TouchEventConsumer.dragging) {
	        		hovered = true;
	        	}
	            // A press counts only when dragging2 and ended are both set.
	            if (TouchEventConsumer.dragging2 && TouchEventConsumer.ended) {
	                return true;
	            }
        	}
        	return false;
        }
        // Without a margin, the hit area is 70 wide by height when text is non-empty, otherwise a
        // 30x30 square.
        if (TouchEventConsumer.isPointerInside(x, y, (!Objects.equals(text, "")) ? 70 : 30, (!Objects.equals(text, "")) ? height : 30)) {
            if (TouchEventConsumer.dragging) {
                hovered = true;
            }
            if (TouchEventConsumer.dragging2 && TouchEventConsumer.ended) {
                return true;
            }
        }
        return false;
    }

    public final void activate() {
        // Non-positive x or y blocks activation, so widgets left at the default position 0,0 never
        // fire; clearing the shared dragging flag afterwards stops later checks marking hover
        // until it is set again.
        if (x > 0 && y > 0 && isPointerOver()) {
            dispatch();
            TouchEventConsumer.dragging = false;
            hovered = false;
        }
    }

    public final void dispatch() {
        // Slot 0 or below does nothing, which makes widgets built with slot 0 inert.
        if (this.slot > 0) {
            if (this.listener != null) {
                this.listener.onEvent(this.slot, this.payload);
            }
            else {
                GameState2.getInstance().handleCommand(this.slot, this.payload);
            }
        }
    }

    /**
     * The constructors without x and y leave the widget at 0,0, where activate ignores it until
     * moved.
     */
    public TooltipWidget(String text, ClickListener listener, int slot, int x, int y) {
        this.text = text;
        this.slot = slot;
        this.listener = listener;
        this.payload = null;
        this.x = x;
        this.y = y;
        width = Metrics.defaultWidth;
        height = Metrics.defaultHeight;
    }

    public TooltipWidget(String text, ClickListener listener, int slot, Object payload) {
        this.text = text;
        this.slot = slot;
        this.listener = listener;
        this.payload = payload;
    }

    public TooltipWidget(String text, int slot, Object payload) {
        this.text = text;
        this.slot = slot;
        this.payload = payload;
    }

    public TooltipWidget(String text, int slot) {
        this.text = text;
        this.slot = slot;
    }

    /**
     * Slot 0 means dispatch never fires for widgets built this way.
     */
    public TooltipWidget(String text, int x, int y) {
        this.text = text;
        this.slot = 0;
        this.x = x;
        this.y = y;
    }

}
