/*
 * Full-screen menu that lets the user pick one of four versions and then ends the process.
 * activate sizes and centres a panel, creates the OK and back buttons and sets the initial
 * selection; draw paints the scene, the panel, a title and the four option rows with the selected
 * row filled in a darker colour. processClicks moves the selection on arrow keys, or picks a row
 * by pointer and fires command 1000; handleCommand applies the selected version, closes the
 * player, rebuilds and activates the screens, releases fonts and calls System.exit(-1).
 */
package game4;

import game5.GameApp;
import ui.CommandHandler;
import ui.Font;
import ui.Painter;

public final class VersionMenu extends BaseScreen implements CommandHandler {
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    /**
     * -1 means no row is selected; rows are 0 to 3, matching the four strings in draw.
     */
    private int selectedIndex = -1;

    @Override
    public final void handleCommand(int cmd, Object userData) {
        // Only command 1000, the OK button's id set in activate, is handled; any other id is
        // ignored.
        if (cmd == 1000) {
            BackgroundScene.activeDialog = null;
            GameApp.applyVersion(selectedIndex);
            GameApp.player.close();
            BackgroundScene.initScreens();
            BackgroundScene.currentScreen.activate();
            Font.release();
            System.exit(-1);
        }
    }

    @Override
    public final void draw(Painter g) {
        // Clears the whole screen to black before the background scene paints over it.
        g.setColor(0);
        g.fillRect(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
        BackgroundScene.paint(g);
        HudPainter.drawBorderedBox(panelX, panelY, panelWidth, panelHeight, g);

        String title = "Chọn Phiên Bản";
        g.setColor(HudPainter.highlightColor);
        // Draws a box 22 pixels wider than the title, centred on baseX, whose top sits 7 pixels
        // below the panel top; the title text is then drawn 5 pixels lower, inside it.
        g.drawCurve(BackgroundScene.baseX - Font.titleFont.stringWidth(title) / 2 - 12, panelY + 7, Font.titleFont.stringWidth(title) + 22, 24, 6, 6);
        g.setColor(HudPainter.shadowColor);
        g.drawNoop(BackgroundScene.baseX - Font.titleFont.stringWidth(title) / 2 - 12, panelY + 7, Font.titleFont.stringWidth(title) + 22, 24, 6, 6);
        Font.titleFont.drawString(g, title, BackgroundScene.baseX, panelY + 12, 2);

        String[] options = new String[]{"Bản Đẹp", "Bản Java Ngang", "Bản Java Dọc", "Bản Java Dọc + Bàn Phím Ảo"};
        int startY = panelY + 50;

        // Each row is 28 pixels tall on a 35-pixel pitch starting 50 pixels below the panel top,
        // so the four rows span 133 pixels.
        for (int i = 0; i < 4; i++) {
            int y = startY + i * 35;
            g.setColor(HudPainter.highlightColor);
            g.fillRect(panelX + 10, y, panelWidth - 20, 28);
            g.setColor(5720393);
            g.drawRect(panelX + 10, y, panelWidth - 20, 28);
            if (i == selectedIndex) {
                g.setColor(HudPainter.shadowColor);
                g.fillRect(panelX + 10, y, panelWidth - 20, 28);
                g.setColor(11053224);
                g.drawRect(panelX + 10, y, panelWidth - 20, 28);
            }
            Font.textFont.drawString(g, options[i], panelX + panelWidth / 2, y + 8, 2);
        }

        // The base class draws after the menu, followed by the status icons for the three buttons.
        super.draw(g);
        HudPainter.drawStatusIcons(g, menuButton, okButton, backButton);
    }

    @Override
    public final void activate() {
        GameState2.screenHeight = BackgroundScene.screenHeight;
        if (BackgroundScene.currentLevel == 2) {
            BackgroundScene.setStage(0);
        } else {
            BackgroundScene.setStage(GameMap.spareByteV);
        }
        super.activate();
        if (GameState2.instance != null) {
            GameState2.instance = null;
        }
        // Picks a value 0 to 8 from the clock and maps 5 and 6 to 4, so the possible values are
        // 0-4, 7 and 8.
        GameMap.spareByteV = (byte) (System.currentTimeMillis() % 9);
        if (GameMap.spareByteV == 5 || GameMap.spareByteV == 6) {
            GameMap.spareByteV = 4;
        }
        GameState2.computeLayout(true);
        GameState2.level2 = 100;
        // Panel is 170x200, or 126x160 on a 128-pixel-wide screen or one at most 208 tall, then
        // centred: on 240x320 it lands at x = 120 - 85 = 35 and y = 160 - 100 = 60.
        panelWidth = 170;
        panelHeight = 200;
        if (BackgroundScene.screenWidth == 128 || BackgroundScene.screenHeight <= 208) {
            panelWidth = 126;
            panelHeight = 160;
        }
        panelX = BackgroundScene.screenWidth / 2 - panelWidth / 2;
        panelY = BackgroundScene.screenHeight / 2 - panelHeight / 2;
        if (BackgroundScene.screenHeight <= 250) {
            panelY -= 10;
        }
        okButton = new Button(BackgroundScene.hasHd ? "" : Strings.labelOk, this, 1000, null);
        backButton = new Button(Strings.labelBack, BackgroundScene.handler, 8885, null);
        // On HD nothing is highlighted until a key or touch selects a row; otherwise row 0 is
        // preselected.
        selectedIndex = -1;
        if (!BackgroundScene.hasHd) {
            selectedIndex = 0;
        }
        // On HD screens at least 320 wide, both buttons move to fixed positions 26 pixels above
        // the bottom edge.
        if (BackgroundScene.hasHd && BackgroundScene.screenWidth >= 320) {
            okButton.posX = BackgroundScene.screenWidth / 2 - 35;
            backButton.posX = BackgroundScene.screenWidth / 2 + 88;
            okButton.posY = backButton.posY = BackgroundScene.screenHeight - 26;
        }
    }

    @Override
    public final void onEnter() {
        GameState2.level2++;
        // level2 is advanced on every call and wraps back to 100 once it exceeds three screen
        // widths plus 100.
        if (GameState2.level2 > BackgroundScene.screenWidth * 3 + 100) {
            GameState2.level2 = 100;
        }
        super.onEnter();
    }

    @Override
    public final void processClicks() {
        if (BackgroundScene.keyHeld[2] || BackgroundScene.keyHeld[4] || BackgroundScene.keyHeld[6] || BackgroundScene.keyHeld[8]) {
            // Any arrow key steps to the next row, wrapping within 0..3.
            selectedIndex = (selectedIndex + 1) % 4;
        }
        // The hit area starts 45 pixels below the panel top and is 140 pixels tall, four rows of
        // 35.
        if (BackgroundScene.dirty3 && BackgroundScene.pointerInRectChecked(panelX + 10, panelY + 45, panelWidth - 10, 140)) {
            if (BackgroundScene.hasTouch) {
                // Row index is the pointer's offset into the area divided by 35, e.g. lastY =
                // panelY + 120 gives 75 / 35 = 2; without touch the current selection is kept.
                selectedIndex = (BackgroundScene.lastY - (panelY + 45)) / 35;
            }
            handleCommand(1000, null);
        }
        super.processClicks();
        // Pressed state is cleared after the base class handles clicks, so one press is not seen
        // again on the next call.
        BackgroundScene.clearPressed();
    }
}
