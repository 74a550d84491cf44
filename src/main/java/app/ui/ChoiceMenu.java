/*
 * Shows a horizontal menu of choosable items with a scrollable details panel for the selected one,
 * keeping the selection and scroll state in shared GameState2 statics. show() lays the panel out,
 * builds the softkey tooltips and registers this menu as the active one; after that, update()
 * moves the selection from key or scroll input and paint() draws the grid and details from the
 * same indices. Each softkey tooltip carries a command code that comes back through handleCommand,
 * which either queues an action in ActionQueue or closes the menu.
 */
package app.ui;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class ChoiceMenu {

    private int    type;
    private String title;
    private String hint;
    private String footer;
    private String label;
    /**
     * Holds MenuItem2 entries in the order they were added; GameState2.currentIndex indexes into
     * this list, and -1 means no item is selected.
     */
    private SyncVector items;

    public ChoiceMenu(int type, String title, String hint, String footer, String label) {
        this.type   = type;
        this.title  = title;
        this.hint   = hint;
        this.footer = footer;
        this.label  = label;
        items  = new SyncVector();
    }

    // Undo the current translation and reset the drawing area to the full screen
    private static void drawFrame(Painter g) {
    	g.translate(-g.getScaledX(), -g.getScaledValue());
        // The clip starts 200 pixels above the origin and is stretched by the same amount, so
        // content drawn just above the screen, such as the title pill, is not clipped.
        g.setClip(0, -200, GameState.screenWidth, GameState.screenHeight + 200);
    }

    // ── Softkeys ───────────────────────────────────────────────────────────────
    private void setupSoftKeys() {
        GameState2.getInstance().tooltip = null;
        GameState2.getInstance().labelTip  = null;

        if (label != null && !label.equals(""))
            GameState2.getInstance().labelTip = new TooltipWidget(label, 990003);

        // With currentIndex at -1 there is no item tooltip; any other value must be below
        // items.size(), or elementAt fails.
        MenuItem2 item = GameState2.currentIndex >= 0 ? (MenuItem2) items.elementAt(GameState2.currentIndex) : null;
        if (item != null && item.label != null && !item.label.equals(""))
            GameState2.getInstance().tooltip = new TooltipWidget(item.label, 990002, item);

        // The three codes 990001 to 990003 given to the tooltips here are the same cmd values that
        // handleCommand switches on.
        GameState2.getInstance().footerTip = new TooltipWidget(Strings.CLOSE, 990001);
    }

    // ── Command ───────────────────────────────────────────────────────────────
    public final void handleCommand(int cmd, Object item) {
        switch (cmd) {
            // Closes the menu: it clears the flag that update() checks, drops the active menu and
            // puts the back button into the label slot.
            case 990001:
                GameState2.exiting = false;
                GameState2.getInstance().activeMenu = null;
                GameState2.getInstance().tooltip     = null;
                GameState2.getInstance().labelTip = GameState2.getInstance().backButton;
                GameState2.getInstance().footerTip   = null; 
                break;

            case 990002:
                MenuItem2 chosen = (MenuItem2) item;
                // Queues the chosen item's id, so the choice is carried out later by whatever
                // drains the queue, not here.
                ActionQueue.ensureInstance().addEntry(1, ActionQueue.MENU_ITEM, chosen.id);
                break;

            case 990003:
                ActionQueue.ensureInstance().addEntry(2, ActionQueue.CLOSE_ITEM, -1);
                break;
        }
    }

    public final void addItem(MenuItem2 item) {
        items.addElement(item);
    }

    // ── Render ────────────────────────────────────────────────────────────────

    public final void paint(Painter g) {
        int sx   = GameState2.screenWidth;
        int sy   = GameState2.screenHeight;
        int w    = GameState2.panelWidthBase;
        int h    = GameState2.listHeight;
        int half = GameState2.cellSize;

        drawFrame(g);
        HudRenderer.drawPanel(sx, sy, w, h, g);

        // Title pill
        String ttl = title;
        int tht  = GameState2.displayWidth / 2;
        g.setColor(HudRenderer.borderColor);
        // The pill is 22 pixels wider than the title and starts 12 pixels left of the text's
        // half-width, so a 100-pixel title gets a box from tht-62 to tht+60.
        g.drawCurve(tht - Font.titleFont.stringWidth(ttl) / 2 - 12, GameState2.screenHeight + 5, Font.titleFont.stringWidth(ttl) + 22, 24, 6, 6);
        g.setColor(HudRenderer.whiteColor);
        g.drawNoop(tht - Font.titleFont.stringWidth(ttl) / 2 - 12, GameState2.screenHeight + 5, Font.titleFont.stringWidth(ttl) + 22, 24, 6, 6);
        Font.titleFont.drawText(g, ttl, tht, GameState2.screenHeight + 9, 2);

        // Hint (left)
        if (hint != null && !hint.equals(""))
            Font.plainFont.drawText(g, hint, sx + 10, sy + 30, 0);

        // Footer (right)
        if (footer != null && !footer.equals(""))
            Font.plainFont.drawText(
                g, footer, sx + w - 10, sy + 30, 1);

        // Divider
        g.setColor(0);
        // The black fill is one pixel larger on each side than the orange grid frame drawn next;
        // the lower rectangle frames the details area below it.
        g.fillRect(sx + 4, sy + 44, w - 7, half + 3);
        g.setColor(0xBB6611);
        g.drawRect(sx + 5, sy + 45, w - 10, half);
        g.setColor(HudRenderer.highlightColor);
        g.drawRect(sx + 5, sy + 48 + half, w - 10, h - 64 - half);

        // Item grid
        int total = items.size();
        GameState2.gridX =  sx + 5;
        GameState2.gridY =  sy + 45;
        // The grid scrolls horizontally in steps of half+2 pixels, one per item.
        GameState2.layout.startScroll(total, half + 2, GameState2.gridX + 1, GameState2.gridY, w - 12, half + 2, false, 1);
        GameState2.layout.drawAt(g);
        for (int i = 0; i < total; i++) {
            MenuItem2 item = (MenuItem2) items.elementAt(i);
            // Cell i starts at gridX + i*(half+2) and the icon is centred half/2 in, so with half
            // = 30 the third cell (i = 2) starts 64 pixels right and is centred at +79.
            Painter2.drawSprite(g, item.icon, GameState2.gridX + i * (half + 2) + half / 2, GameState2.gridY + half / 2, 0, Painter.divisor | Painter.step);
            int cnt = item.value;
            // A count badge is drawn only for values from 1 to 16; zero, negatives and larger
            // counts show just the icon.
            if (cnt > 0 && cnt <= 16) {
                GameState2.getInstance().drawBoard(GameState2.gridX + i * (half + 2) + half / 2, GameState2.gridY + half / 2, item.value, g);
            }
            if (i == GameState2.currentIndex) {
                g.setColor(0xFFFFFF);
                g.drawRect(GameState2.gridX + i * (half + 2) + 2, GameState2.gridY + 2, half - 4, half - 4);
                GameState2.drawCursor(GameState2.gridX + i * (half + 2), GameState2.gridY, g);
            }
        }

        // Item details panel
        GameState2.gridX += 8;
        // These offsets move the details text origin 8 right and 6 down from the grid; they
        // persist in the statics until the next paint resets gridX and gridY.
        GameState2.gridY += 6;
        if (GameState2.currentIndex >= 0) {
            drawFrame(g);
            MenuItem2 current = (MenuItem2) items.elementAt(GameState2.currentIndex);
            // The row count for the details scroller is the item's lines plus 4, which leaves room
            // for the title row and padding.
            GameState2.itemCount = current.lines.length + 4;
            int lineY = GameState2.gridY + half + 2;
            GameState2.boardPanel.drawBox(g, sx, lineY, w - 6, h - 70 - half);

            GameState2.getInstance().textY = GameState2.gridY + 18;
            // textY is pre-incremented by 12 before each draw, so the title sits at gridY+30 and
            // detail line k at gridY+42+12k.
            Font.plainFont.drawText(g, current.title, GameState2.gridX + 5, GameState2.getInstance().textY += 12, 0);
            for (int i = 0; i < current.lines.length; i++) {
                Font.smallFont.drawText(g, current.lines[i], GameState2.gridX + 5, GameState2.getInstance().textY += 12, 0);
            }

            GameState2.boardPanel.startScroll(GameState2.itemCount, 12, sx, lineY, w - 6, h - 70 - half, true, 1);
            if (GameState2.targetIndex >= 0) {
                // The marker follows the detail scroller's selected row, 12 pixels per row, and is
                // hidden while targetIndex is negative.
                Painter2.drawSprite(g, 942, GameState2.gridX + 2, GameState2.gridY + 32 + GameState2.targetIndex * 12, 0, Palette.highlight);
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    public final void show() {
        GameState2.layoutPanel(175, 200);
        setupSoftKeys();
        GameState2.getInstance().activeMenu = this;
        // update() does nothing until this flag is set, and handleCommand(990001) clears it again.
        GameState2.exiting = true;
    }

    public final void update() {
        boolean hasDialog = GameState.activeDialog != null;

        // Input is ignored while a dialog is open or the menu has not been shown.
        if (GameState2.exiting == true && !hasDialog) {

            // Left and right are not handled while key 8 is held.
            if (!GameState.keyDown[8]) {
                if (GameState.keyDown[4]) {
                    // Previous item
                    GameState2.targetIndex = -1;
                    GameState2.currentIndex--;
                    if (GameState2.currentIndex < 0) GameState2.currentIndex = items.size() - 1;
                    BaseScreen state = GameState2.getInstance();
                    GameState2.getInstance().tooltip = null;
                    state.labelTip = null;
                    setupSoftKeys();
                    // Scrolls the grid so the newly selected cell is at its unit position, keeping
                    // the view in step with key navigation.
                    GameState2.layout.setPosition(GameState2.currentIndex * GameState2.layout.unitSize);
                    GameState2.boardPanel.layoutButtons();
                    // After any change of selection the details cursor returns to the first row.
                    GameState2.targetIndex = 0;
                } else if (GameState.keyDown[6]) {
                    // Next item
                    GameState2.targetIndex = -1;
                    GameState2.currentIndex++;
                    if (GameState2.currentIndex >= items.size()) GameState2.currentIndex = 0;
                    BaseScreen state = GameState2.getInstance();
                    GameState2.getInstance().tooltip = null;
                    state.labelTip = null;
                    setupSoftKeys();
                    GameState2.layout.setPosition(GameState2.currentIndex * GameState2.layout.unitSize);
                    GameState2.boardPanel.layoutButtons();
                    GameState2.targetIndex = 0;
                }
            }

            if (GameState.isHd) {
                // The details panel gets scroll input only when the grid reports neither a
                // selection nor a lock.
                ScrollResult gridResult = GameState2.layout.update();
                if (!gridResult.selected && !gridResult.locked) {
                    ScrollResult panelResult = GameState2.boardPanel.update();
                    if (panelResult.selected || panelResult.locked) {
                        if (GameState2.targetIndex != panelResult.index)
                            GameState2.targetIndex = panelResult.index;
                    }
                } else {
                    if (GameState2.currentIndex != gridResult.index) {
                        GameState2.currentIndex = gridResult.index;
                        // An index past the last item clears the selection, which hides the
                        // details panel in paint().
                        if (GameState2.currentIndex >= items.size()) GameState2.currentIndex = -1;
                        BaseScreen state = GameState2.getInstance();
                        GameState2.getInstance().tooltip = null;
                        state.labelTip = null;
                        setupSoftKeys();
                        GameState2.boardPanel.layoutButtons();
                        GameState2.targetIndex = 0;
                    }
                }
            }

            // Keys are cleared after every handled frame, so a held key moves the selection only
            // once per press.
            GameState.clearKeyPressed();
            GameState.clearKeyDown();
        }
    }
}
