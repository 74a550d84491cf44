/*
 * Shows a dialog with wrapped status text above two Settings2 panes, only one of which is focused
 * at a time. setContent lays out both panes and must run before setText, because setText wraps the
 * text to a width derived from the rowHeight that setContent sets. setText fills the panes and
 * soft keys and registers this view as CommandDispatcher.activeDialog. Each frame, update picks
 * the active pane from keys or a pointer tap and mirrors that pane's command into rightSoftKey;
 * pressKey and paint then use that choice.
 */
package app.ui;

import ui.Font;
import ui.Marker;
import ui.Painter;

public final class TwoPaneView extends GameScreen implements Marker {

    private String[] lines;
    private int scrollOffset;
    public Settings2 leftPane;
    public Settings2 rightPane;
    private int lineCount;
    private int rowHeight;
    /**
     * 0 selects leftPane and 1 selects rightPane; update keeps the panes' focused flags in step
     * with this.
     */
    private int activePane;

    public TwoPaneView() {
        new MenuItem("", 1000, null);
        leftPane = new Settings2();
        rightPane = new Settings2();
    }

    @Override
    public final void onSelect(final int command, final Object arg) {

    }

    @Override
    public final void pressKey(final int code) {
        // Forwards the key to the active pane first, then to the base screen.
        if (activePane == 0) {
            leftPane.pressKey(code);
        } else {
            rightPane.pressKey(code);
        }
        super.pressKey(code);
    }

    @Override
    public final void paint(Painter p) {
        // The text box grows 13 pixels per wrapped line and is raised by the same amount; with
        // three lines it is 119 pixels tall.
        HudRenderer.drawTextLines(p, rowHeight, (CommandDispatcher.screenHeight - 85 - HudSlot.rowHeight) - (lineCount * 13), CommandDispatcher.screenWidth - (rowHeight << 1), (lineCount * 13) + 80, lines);
        // scrollOffset holds the wider title's width, so each title is drawn that far before the
        // pane's y, minus 5.
        Font.Font.drawText(p, leftPane.title + ": ", (leftPane.y - scrollOffset) - 5, leftPane.width + 5, 0);
        leftPane.render(p);
        // Resets the clip to the whole screen before the right pane's title is drawn.
        p.setClip(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
        Font.Font.drawText(p, rightPane.title + ": ", (rightPane.y - scrollOffset) - 5, rightPane.width + 5, 0);
        rightPane.render(p);
        super.paint(p);
    }

    public final void setContent(String leftPaneTitle, String rightPaneTitle) {
        int titleWidth;
        // With titles 30 and 50 pixels wide, titleWidth is 50, so both panes get y = 40 + 50 + 10
        // = 100 on a wide screen.
        if (Font.Font.width(leftPaneTitle) > Font.Font.width(rightPaneTitle)) {
            titleWidth = Font.Font.width(leftPaneTitle);
        } else {
            titleWidth = Font.Font.width(rightPaneTitle);
        }
        scrollOffset = titleWidth;
        rowHeight = 40;
        activePane = 0;
        // Narrow screens of width 176 or less use 10 instead of 40, which widens the text wrap
        // from screenWidth - 120 to screenWidth - 30.
        if (CommandDispatcher.screenWidth <= 176) {
            rowHeight = 10;
        }
        leftPane.y = rowHeight + titleWidth + 10;
        leftPane.width = CommandDispatcher.screenHeight - HudSlot.offsetX * 2 - 50;
        leftPane.height = CommandDispatcher.screenWidth - rowHeight * 2 - titleWidth - 20;
        leftPane.x = HudSlot.offsetX + 2;
        leftPane.focused = true;
        leftPane.title = leftPaneTitle;

        rightPane.y = rowHeight + titleWidth + 10;
        rightPane.width = CommandDispatcher.screenHeight - HudSlot.offsetX - 43;
        rightPane.height = CommandDispatcher.screenWidth - rowHeight * 2 - titleWidth - 20;
        rightPane.x = HudSlot.offsetX + 2;
        rightPane.title = rightPaneTitle;
        rightSoftKey = leftPane.command;
    }

    public final void setText(String statusText, MenuItem backItem, MenuItem optionsItem, int flag2, int flag1) {
        leftPane.setText("");
        leftPane.setValue(flag2);
        rightPane.setText("");
        rightPane.setValue(flag1);
        lines = Font.Font.wrapLines(statusText, CommandDispatcher.screenWidth - rowHeight * 3);
        // Wraps the same text a second time just to count its lines for the layout in paint.
        lineCount = Font.Font.wrapList(statusText, CommandDispatcher.screenWidth - rowHeight * 3).size();
        menuKey = backItem;
        leftSoftKey = optionsItem;
        CommandDispatcher.activeDialog = this;
    }

    @Override
    public final void update() {
        if (CommandDispatcher.keyDown[2]) {
            activePane = 0;
        }
        // This check runs after the one for index 2, so pane 1 wins when both keys are down.
        if (CommandDispatcher.keyDown[8]) {
            activePane = 1;
        }
        if (activePane == 0) {
            leftPane.focused = true;
            rightPane.focused = false;
            rightSoftKey = leftPane.command;
            leftPane.update();
        } else {
            leftPane.focused = false;
            rightPane.focused = true;
            rightSoftKey = rightPane.command;
            rightPane.update();
        }
        // The tap test runs after the pane update, so a tap changes which pane updates only on the
        // next frame.
        if (CommandDispatcher.isHd && CommandDispatcher.dragging2 && CommandDispatcher.ended) {
            if (CommandDispatcher.isPointerInside(leftPane.y, leftPane.width, leftPane.height, leftPane.x)) {
                activePane = 0;
            }
            if (CommandDispatcher.isPointerInside(rightPane.y, rightPane.width, rightPane.height, rightPane.x)) {
                activePane = 1;
            }
        }
        if (menuKey != null) {
            menuKey.x = CommandDispatcher.screenWidth / 2 - 160;
            menuKey.y = CommandDispatcher.screenHeight - 26;
        }
        if (leftSoftKey != null) {
            leftSoftKey.x = CommandDispatcher.screenWidth / 2 - 35;
            leftSoftKey.y = CommandDispatcher.screenHeight - 26;
        }
        if (rightSoftKey != null) {
            rightSoftKey.x = CommandDispatcher.screenWidth / 2 + 88;
            rightSoftKey.y = CommandDispatcher.screenHeight - 26;
        }
        super.update();
    }
}
