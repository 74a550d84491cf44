/*
 * Shows wrapped message text above two labelled input panels, only one of which is active at a
 * time. setLabels sizes and places both panels from the wider label and the screen width, and sets
 * rowHeight, which open then uses for the text wrap width, so setLabels must run first. open
 * clears both panels, wraps the text, stores two buttons and installs the menu as
 * GameScreen2.overlay. Each update picks the active panel from keys or a pointer drag, shows and
 * lays out only that panel, and places the three buttons along the bottom edge.
 */
package app.net;

import ui.Font;
import ui.ClickListener;
import ui.Painter;

public final class TwinListMenu extends InputHandler
        implements ClickListener {

    private String[] lines;
    private int rowHeight;
    private int activeIndex;
    private int lineCount;
    private int textHeight;

    public Panel leftList;
    public Panel rightList;

    public TwinListMenu() {
        new Button("", 1000, null);
        leftList = new Panel();
        rightList = new Panel();
    }

    @Override
    public final void handleCommand(int a, Object b) {
    }

    @Override
    public final void handleKey(int keyCode) {
        // Keys reach only the active panel, then the superclass handler.
        if (activeIndex == 0) {
            leftList.handleKey(keyCode);
        } else {
            rightList.handleKey(keyCode);
        }

        super.handleKey(keyCode);
    }

    @Override
    public final void render(Painter p) {

        // The box top rises 13 px per wrapped line while its bottom stays at y + 80; for 3 lines,
        // h2 = 119 and the top is at y - 39.
        int x = rowHeight;
        int y = GameScreen2.screenHeight - 85 - MenuScreen.rowHeight;
        int width = lineCount;
        int height = GameScreen2.screenWidth - (x << 1);
        int h2 = (width * 13) + 80;

        FrameRenderer.drawLabelList(p, x, y - (width * 13), height, h2, lines);

        Font fnt = Font.defaultFont;
        String s = leftList.text + ": ";
        Panel e = leftList;
        // The label starts at rowHeight + 5, since the panel's x is rowHeight + len + 10 and
        // textHeight holds len.
        fnt.drawString(p, s, e.x - textHeight - 5, e.y + 5, 0);
        leftList.draw(p);

        p.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        fnt = Font.defaultFont;
        s = rightList.text + ": ";
        e = rightList;
        fnt.drawString(p, s, e.x - textHeight - 5, e.y + 5, 0);
        rightList.draw(p);

        super.render(p);
    }

    public final void open(String text, Button left,
                                 Button right, int l, int r) {
        leftList.setText("");
        leftList.setInputType(l);
        rightList.setText("");
        rightList.setInputType(r);

        // Wrap width is the screen minus three margins, e.g. 240 - 120 = 120 px when rowHeight is
        // 40; lineCount feeds the box height in render.
        lines = Font.defaultFont.wrapText(text, GameScreen2.screenWidth - (rowHeight * 3));
        lineCount = Font.defaultFont.wrap(text, GameScreen2.screenWidth - (rowHeight * 3)).size();

        // The left button is placed at centre - 160 and the right one at centre - 35 on each
        // update.
        this.extraButton = left;
        this.leftView = right;
        GameScreen2.overlay = this;
    }

    public final void setLabels(String left, String right) {
        // the label column is as wide as the wider of the two labels
        int len;
        if (Font.defaultFont.stringWidth(left) > Font.defaultFont.stringWidth(right)) {
            len = Font.defaultFont.stringWidth(left);
        } else {
            len = Font.defaultFont.stringWidth(right);
        }
        textHeight = len;

        // The margin is 40 px, or 10 px on screens 176 px wide or less.
        rowHeight = 40;
        activeIndex = 0;

        if (GameScreen2.screenWidth <= 176) {
            rowHeight = 10;
        }

        // For a 240 px screen, a 40 px margin and 50 px labels: x = 100 and width = 90, so the
        // panel ends 10 px inside the right margin.
        leftList.x = rowHeight + len + 10;
        leftList.y = GameScreen2.screenHeight - MenuScreen.margin * 2 - 50;
        leftList.width = (GameScreen2.screenWidth - rowHeight * 2) - len - 20;
        leftList.height = MenuScreen.margin + 2;
        leftList.visible = true;
        leftList.text = left;

        rightList.x = rowHeight + len + 10;
        rightList.y = GameScreen2.screenHeight - MenuScreen.margin - 43;
        rightList.width = (GameScreen2.screenWidth - rowHeight * 2) - len - 20;
        rightList.height = MenuScreen.margin + 2;
        rightList.text = right;
        // This matches activeIndex 0, so the third button starts as the upper panel's.
        rightView = leftList.button;
    }

    @Override
    public final void update() {
        // keys 2 and 8 switch between the upper and the lower list
        boolean[] k = GameScreen2.keyActive;
        if (k[2]) {
            activeIndex = 0;
        }
        if (k[8]) {
            activeIndex = 1;
        }

        if (activeIndex == 0) {
            leftList.visible = true;
            rightList.visible = false;
            rightView = leftList.button;
            leftList.layout();
        } else {
            leftList.visible = false;
            rightList.visible = true;
            rightView = rightList.button;
            rightList.layout();
        }

        // A drag over a panel overrides the key choice; visibility follows on the next update.
        if (GameScreen2.enabled && GameScreen2.pending && GameScreen2.dragging) {
            Panel e = leftList;
            if (GameScreen2.isPointerInside(e.x,
                    e.y, e.width, e.height)) {
                activeIndex = 0;
            }

            e = rightList;
            if (GameScreen2.isPointerInside(e.x,
                    e.y, e.width, e.height)) {
                activeIndex = 1;
            }
        }

        Button e = extraButton;
        if (e != null) {
            e.posX = (GameScreen2.screenWidth / 2 - 160);
            e.posY = (GameScreen2.screenHeight - 26);
        }

        e = leftView;
        if (e != null) {
            e.posX = (GameScreen2.screenWidth / 2 - 35);
            e.posY = (GameScreen2.screenHeight - 26);
        }

        // The third button is the active panel's own button, placed at centre + 88.
        e = rightView;
        if (e != null) {
            e.posX = (GameScreen2.screenWidth / 2 + 88);
            e.posY = (GameScreen2.screenHeight - 26);
        }

        super.update();
    }
}
