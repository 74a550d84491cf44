/*
 * Lays out and paints a bottom-anchored dialog box. setPrompt wraps the text, positions the
 * supplied buttons and sizes the box, so it must run before paint uses the lines and height.
 * update counts the optional timer down before delegating to the base view.
 */
package game3;

import ui.Font;
import ui.Painter;

/** Modal dialog: wrapped text in a box with up to three buttons. */
public final class Prompt extends GameView {

    private String[] lines;

    /** If set, a marker is drawn above the text. */
    public boolean hasHeader;
    /** Countdown decremented on each update, 0 = disabled. */
    public int timer;
    private int height;
    private int margin = 30;

    public Prompt() {
        // Screens 176 pixels wide or narrower use a 10-pixel side margin instead of 30.
        if (BackgroundScene.screenWidth <= 176) {
            this.margin = 10;
        }
    }

    @Override
    public final void paint(Painter painter) {
        // The box's bottom edge sits 38 pixels above the bottom of the screen.
        int last = BackgroundScene.screenHeight - this.height - 38;

        Panel.drawBox(this.margin, last, (BackgroundScene.screenWidth - (this.margin << 1)), this.height, painter);

        // Centres the text block vertically. With height 80, three lines and a line height of 12,
        // the text starts (80 - 36) / 2 = 22 pixels below the box top.
        int top = last + (this.height - this.lines.length * Font.defaultFont.lineHeight()) / 2;
        int y = top - 2;

        if (this.hasHeader) {
            // With a header, the text moves 8 pixels lower, leaving room for the cursor drawn
            // above it.
            y = top + 6;
            BackgroundScene.drawCursor(BackgroundScene.centerX, top - 6, painter);
        }

        for (int i = 0; i < this.lines.length;
                i++, y += Font.defaultFont.lineHeight()) {
            Font.defaultFont.draw(painter, this.lines[i], BackgroundScene.centerX, y, 2);
        }

        super.paint(painter);
    }

    public final void setPrompt(String text, PageButton leftButton, PageButton centerButton, PageButton rightButton) {
        // The wrap width allows 20 pixels of padding on each side inside the box.
        this.lines = Font.defaultFont.wrap(text, BackgroundScene.screenWidth - (this.margin << 1) - 40);

        this.leftTarget = leftButton;
        this.firstTarget = centerButton;
        this.secondTarget = rightButton;

        // A centre button gives three slots 80 pixels apart. Without one, the left and right
        // buttons flank the screen centre instead.
        if (centerButton != null) {
            this.firstTarget.x = (BackgroundScene.screenWidth >> 1) - 35;
            this.firstTarget.y = BackgroundScene.screenHeight - 26;
            if (leftButton != null) {
                this.leftTarget.x = (BackgroundScene.screenWidth >> 1) - 115;
                this.leftTarget.y = BackgroundScene.screenHeight - 26;
            }
            if (rightButton != null) {
                this.secondTarget.x = (BackgroundScene.screenWidth >> 1) + 45;
                this.secondTarget.y = BackgroundScene.screenHeight - 26;
            }
        } else {
            if (leftButton != null) {
                this.leftTarget.x = (BackgroundScene.screenWidth >> 1) - 80;
                this.leftTarget.y = BackgroundScene.screenHeight - 26;
            }
            if (rightButton != null) {
                this.secondTarget.x = (BackgroundScene.screenWidth >> 1) + 10;
                this.secondTarget.y = BackgroundScene.screenHeight - 26;
            }
        }

        // hasHeader is reset here, so a header must be enabled after each setPrompt call.
        this.hasHeader = false;
        this.height = 80;
        // Fewer than five lines keep the fixed 80-pixel height. Five or more lines grow the box to
        // the text height plus 20.
        if (this.lines.length >= 5) {
            this.height = (this.lines.length * Font.defaultFont.lineHeight()) + 20;
        }
    }

    public final void show() {
        this.setPrompt(Strings.defaultPrompt, null, null, null);
        BackgroundScene.currentScreen = this;
    }

    @Override
    public final void update() {
        // The bars clear when the countdown reaches 1. A timer of 3 clears on the second update,
        // while a timer of 1 simply drops to 0 without clearing.
        if (this.timer > 0 && (--this.timer == 1)) {
            BackgroundScene.clearBars();
            this.timer = 0;
        }
        super.update();
    }
}
