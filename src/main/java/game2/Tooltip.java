/*
 * Draws a wrapped-text bubble above a GameState3 owner as an overlay effect. create wraps the
 * text, adds the tooltip to Effect.overlays and sets the owner's linkedBack to it. Each update
 * follows the owner, counts down ttl and slides yOffset toward 1. The tooltip removes itself when
 * ttl reaches 0 or the owner's link is cleared or points elsewhere. Multi-line messages are
 * chained through the static current and a LabelWidget created with event code 8000, which onEvent
 * uses to step to the next line.
 */
package game2;

import ui.Font;
import ui.Listener;
import ui.Painter;

public final class Tooltip extends Effect implements Listener
{
    private String[] lines;
    private int width;
    private int ttl;
    private GameState3 owner;
    private int anchorX;
    private int anchorY;
    private int yOffset;
    private int height;
    public LabelWidget timer;
    private String[] allLines;
    private int lineIndex;
    public static Tooltip current;
    
    public Tooltip() {
        this.width = 100;
    }
    
    @Override
    public final void paint(final Painter painter) {
        final int anchorX = this.anchorX;
        final int anchorY = this.anchorY;
        painter.setColor(16777215);
        // The box top sits lines.length*12+10 above the bubble base and is (lines+1)*12+1 tall;
        // two lines give 37.
        painter.drawCurve(anchorX - this.width / 2 - 1, anchorY - this.height - 15 + this.yOffset - this.lines.length * 12 - 10, this.width + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
        painter.setColor(0);
        painter.drawNoop(anchorX - this.width / 2 - 1, anchorY - this.height - 15 + this.yOffset - this.lines.length * 12 - 10, this.width + 1, (this.lines.length + 1) * 12, 12, 12);
        Sprites.draw(painter, 941, anchorX - 3, anchorY - this.height - 15 + this.yOffset + 2, 0, 17);
        for (int i = 0; i < this.lines.length; ++i) {
            // Row i is drawn at base + i*12 - lines*12 - 4, so with two lines the rows sit 28 and
            // 16 above the base.
            Font.textFont.drawString(painter, this.lines[i], anchorX, anchorY - this.height - 15 + this.yOffset + i * 12 - this.lines.length * 12 - 4, 2);
        }
    }
    
    public static void show(final String s, final GameState3 gameState3) {
        final String[] splitRecursive = MathUtil.splitRecursive(s, "\n", 0);
        if (splitRecursive.length == 1) {
            create(splitRecursive[0], 1000, gameState3);
            return;
        }
        (Tooltip.current = create(splitRecursive[0], 1000, gameState3)).lineIndex = 0;
        Tooltip.current.allLines = splitRecursive;
        Tooltip.current.timer = new LabelWidget(Strings.tooltipLabel, Tooltip.current, 8000, null);
    }
    
    public static Tooltip create(final String s, final int ttl, final GameState3 owner) {
        final Tooltip tooltip = new Tooltip();
        // A string under 10 characters gets width 64, and a 128-wide screen then overrides this
        // with 128.
        if (s.length() < 10) {
            tooltip.width = 64;
        }
        if (GameCanvas.screenWidth == 128) {
            tooltip.width = 128;
        }
        tooltip.lines = Font.measureFont.wrapText(s, tooltip.width - 10);
        tooltip.ttl = ttl;
        tooltip.owner = owner;
        tooltip.anchorX = owner.posX;
        tooltip.anchorY = owner.posY;
        // A newer tooltip for the same owner replaces this link, which makes the older one remove
        // itself on its next update.
        owner.linkedBack = tooltip;
        // The offset starts at Painter.scale*7 and drops by one per update down to 1, moving the
        // bubble toward smaller y.
        tooltip.yOffset = Painter.scale * 7;
        Effect.overlays.addElement(tooltip);
        return tooltip;
    }
    
    // Shows the next line of a multi-line message, or ends it after the last one.
    @Override
    public final void onEvent(final int n, final Object o) {
        // Works on the static current, not on this, and passes on the ttl, owner and shared timer.
        if (n == 8000 && Tooltip.current.lineIndex + 1 < Tooltip.current.allLines.length) {
            final Tooltip create = create(Tooltip.current.allLines[Tooltip.current.lineIndex + 1], Tooltip.current.ttl, Tooltip.current.owner);
            create.lineIndex = Tooltip.current.lineIndex + 1;
            create.allLines = Tooltip.current.allLines;
            create.timer = Tooltip.current.timer;
            Tooltip.current = create;
            return;
        }
        // Clearing the link after the last line makes the current tooltip remove itself on its
        // next update.
        if (n == 8000 && Tooltip.current.lineIndex + 1 >= Tooltip.current.allLines.length) {
            Tooltip.current.owner.linkedBack = null;
            Tooltip.current = null;
        }
    }
    
    @Override
    public final void update() {
        if (this.owner != null) {
            this.anchorX = this.owner.posX;
            this.anchorY = this.owner.posY;
            this.height = this.owner.barHeight + 10;
        }
        if (this.ttl > 0) {
            --this.ttl;
        }
        if (this.yOffset > 1) {
            --this.yOffset;
        }
        // Kept while the owner still links to this tooltip and its time has not run out.
        if ((this.owner == null || this.owner.linkedBack == null || this.owner.linkedBack == this) && (this.owner == null || this.owner.linkedBack != null) && this.ttl != 0) {
            return;
        }
        // Removal runs on both lists, although create adds the tooltip only to overlays.
        Effect.effects.removeElement(this);
        Effect.overlays.removeElement(this);
    }
}
