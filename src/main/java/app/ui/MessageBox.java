/*
 * Draws a framed, word-wrapped message near the bottom of the screen, with up to three key widgets
 * below it. showMessage must run before paint, because it sets the lines, box height and key
 * positions that paint reads. update can clear all dialogs after a countdown.
 */
package app.ui;

import ui.Font;
import ui.Painter;

public final class MessageBox
extends GameScreen {
    private int margin;
    private int height;
    public int timer;
    public boolean shifted;
    private String[] lines;

    /**
     * Screens 176 pixels wide or narrower get a 10-pixel side margin instead of 30, leaving more
     * room for text.
     */
    public MessageBox() {
        this.margin = 30;
        if (CommandDispatcher.screenWidth <= 176) {
            this.margin = 10;
        }
    }

    @Override
    public final void paint(Painter painter) {
        // The box's top edge sits 38 pixels above the bottom, less its height; for example, a
        // height of 320 with a box of 80 puts the top at 202.
        int n = CommandDispatcher.screenHeight;
        n -= this.height;
        n -= 38;
        int n2 = this.margin;
        Frame.drawFrame(n2, n, CommandDispatcher.screenWidth - (n2 << 1), this.height, painter);
        // Centers the text block vertically by adding half the space the lines leave free inside
        // the box.
        n += (this.height - this.lines.length * Font.Font.lineHeight()) / 2;
        int n3 = n - 2;
        // When shifted, the text moves 8 pixels lower and a cursor is drawn above it.
        if (this.shifted) {
            n3 = n + 6;
            int n4 = CommandDispatcher.centerX;
            int n5 = n - 6;
            CommandDispatcher.drawCursor(n4, n5, painter);
        }
        for (n = 0; n < this.lines.length; ++n) {
            Font font = Font.Font;
            String string = this.lines[n];
            int n6 = CommandDispatcher.centerX;
            Painter painter2 = painter;
            int n7 = n3;
            font.drawText(painter2, string, n6, n7, 2);
            n3 += Font.Font.lineHeight();
            painter = painter2;
        }
        super.paint(painter);
    }

    public final void showMessage(String string, TooltipWidget tooltipWidget, TooltipWidget tooltipWidget2, TooltipWidget tooltipWidget3) {
        // The wrap width leaves the side margins plus 40 pixels; a 240-wide screen with margin 30
        // wraps at 140.
        String[] stringArray = Font.Font.wrap(string, CommandDispatcher.screenWidth - ((this.margin << 1) + 40));
        this.lines = stringArray;
        this.centerKey = tooltipWidget;
        this.leftSoftKey = tooltipWidget2;
        this.rightSoftKey = tooltipWidget3;
        // With a left soft key, the three keys sit at center -115, -35 and +45. Without one, the
        // center and right keys sit at -80 and +10, all 26 pixels above the bottom.
        if (this.leftSoftKey != null) {
            this.leftSoftKey.x = CommandDispatcher.screenWidth / 2 - 35;
            this.leftSoftKey.y = CommandDispatcher.screenHeight - 26;
            if (this.centerKey != null) {
                this.centerKey.x = CommandDispatcher.screenWidth / 2 - 115;
                this.centerKey.y = CommandDispatcher.screenHeight - 26;
            }
            if (this.rightSoftKey != null) {
                this.rightSoftKey.x = CommandDispatcher.screenWidth / 2 + 45;
                this.rightSoftKey.y = CommandDispatcher.screenHeight - 26;
            }
        } else {
            if (this.centerKey != null) {
                this.centerKey.x = CommandDispatcher.screenWidth / 2 - 80;
                this.centerKey.y = CommandDispatcher.screenHeight - 26;
            }
            if (this.rightSoftKey != null) {
                this.rightSoftKey.x = CommandDispatcher.screenWidth / 2 + 10;
                this.rightSoftKey.y = CommandDispatcher.screenHeight - 26;
            }
        }
        this.shifted = false;
        // Boxes of up to four lines keep a fixed height of 80.
        this.height = 80;
        // long messages grow the box to fit every line
        if (this.lines.length >= 5) {
            this.height = this.lines.length * Font.Font.lineHeight() + 20;
        }
    }

    public final void open() {
        this.showMessage(Strings.message, null, null, null);
        CommandDispatcher.activeDialog = this;
    }

    @Override
    public final void update() {
        // A timer above 1 counts down once per update and clears every dialog when it reaches 1. A
        // timer of 0 never dismisses the box.
        if (this.timer > 0 && --this.timer == 1) {
            CommandDispatcher.clearDialogs();
            this.timer = 0;
        }
        super.update();
    }
}
