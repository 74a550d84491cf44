/*
 * Shows a popup panel of word-wrapped text near the bottom of the screen, with up to three button
 * labels beneath it. showMessage must run before render, because it sets the wrapped lines and the
 * panel height that render relies on. show fills the box with the default message and makes it the
 * current popup, and tick counts an optional timeout down to clear the panels.
 */
package game2;

public final class MessageBox extends Controller {
    private String[] lines;
    private int margin = 30;
    public boolean titled;
    public int timeout;

    public MessageBox() {
        // Screens 176 pixels wide or narrower get a 10-pixel side margin instead of 30.
        if (GameCanvas.screenWidth <= 176) margin = 10;
    }

    @Override
    public final void render(ui.Painter pigm) {
        // The panel's top sits 38 pixels plus its own height above the bottom edge, which leaves
        // room for the button row placed 26 pixels from the bottom.
        int y = GameCanvas.screenHeight - height - 38;
        PanelRenderer.drawPanel(margin, y, GameCanvas.screenWidth - (margin<<1), height, pigm);
        // Centres the text block vertically in the panel, e.g. height 80 with 3 lines of 12 pixels
        // gives y + 22 - 2.
        int startY = y + (height - lines.length * ui.Font.Font.lineHeight()) / 2 - 2;
        if (titled) {
            startY += 8;
            // cursor sits 12 pixels above the first line
            GameCanvas.drawCursor(GameCanvas.halfHeight, startY-12, pigm);
        }
        for (int i = 0; i < lines.length; i++) {
            ui.Font.Font.drawString(pigm, lines[i], GameCanvas.halfHeight, startY, 2);
            startY += ui.Font.Font.lineHeight();
        }
        super.render(pigm);
    }

    private int height;
    public final void showMessage(String s, LabelWidget ok, LabelWidget cancel, LabelWidget next) {
        // The wrap width keeps 20 more pixels inside each margin, e.g. 240 - (60 + 40) = 140 on a
        // 240-wide screen.
        lines = ui.Font.Font.wrap(s, GameCanvas.screenWidth - ((margin<<1)+40));
        primary = ok;
        secondary = cancel;
        tertiary = next;
        // With a cancel label, ok, cancel and next sit left, centre and right; without one, ok and
        // next are spread as a pair.
        if (cancel != null) {
            cancel.left = GameCanvas.screenWidth/2 - 35;
            cancel.top = GameCanvas.screenHeight - 26;
            if (ok != null) {
                ok.left = GameCanvas.screenWidth/2 - 115;
                ok.top = GameCanvas.screenHeight - 26;
            }
            if (next != null) {
                next.left = GameCanvas.screenWidth/2 + 45;
                next.top = GameCanvas.screenHeight - 26;
            }
        } else {
            if (ok != null) {
                ok.left = GameCanvas.screenWidth/2 - 80;
                ok.top = GameCanvas.screenHeight - 26;
            }
            if (next != null) {
                next.left = GameCanvas.screenWidth/2 + 10;
                next.top = GameCanvas.screenHeight - 26;
            }
        }
        titled = false;
        height = 80;
        // Fewer than five lines keep the fixed 80-pixel height, while more lines grow the panel to
        // fit them plus 20 pixels.
        if (lines.length >= 5) {
            height = lines.length * ui.Font.Font.lineHeight() + 20;
        }
    }

    public final void show() {
        showMessage(GameText.defaultMessage, null, null, null);
        GameCanvas.currentPopup = this;
    }

    @Override
    public final void tick() {
        // The clear fires when the count reaches 1, so a timeout of n clears after n-1 ticks, and
        // a timeout of 1 just drops to 0 without clearing.
        if (timeout > 0 && --timeout == 1) {
            GameCanvas.clearPanels();
            timeout = 0;
        }
        super.tick();
    }
}
