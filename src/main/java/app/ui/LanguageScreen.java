/*
 * Shows a two-row language picker over the menu background and saves the choice. activate sizes
 * and centres the box, builds the select and exit commands and sets the starting highlight. update
 * moves the highlight with keys or picks a row from a tap. A tap or the select command raises
 * event 1000, which stores the language, reloads texts and returns to the main screen. render
 * draws the box, title, rows and commands each frame.
 */
package app.ui;

import graphics.CommandListener;
import graphics.Font;
import graphics.Painter;

public final class LanguageScreen extends Screen implements CommandListener {

    /**
     * Box origin and size are set in activate and used both by render and by the tap hit test in
     * update.
     */
    private int boxX;
    private int boxY;

    private int boxWidth;
    private int boxHeight;

    /**
     * The highlighted row: -1 means none, 0 is the first language, and any other value is saved as
     * the second.
     */
    private int selectedIndex;

    public LanguageScreen() {
        selectedIndex = -1;
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            case 1000:
                CommandDispatcher.activeDialog = null;
                // Only index 0 maps to language 0, so 1 and the unselected -1 both store 1.
                Strings.languageIndex = selectedIndex == 0 ? 0 : 1;
                // The index is saved, applied and flushed, and only then are command texts
                // reloaded and the main screen activated.
                SaveData.writeByte("indLanguage", Strings.languageIndex);
                Strings.applyLanguage();
                SaveData.flush();
                CommandDispatcher.reloadTexts();
                CommandDispatcher.mainScreen.activate();
            default:
                return;
        }
    }

    @Override
    public final void render(Painter painter) {
        painter.setColor(0);
        painter.fillRect(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
        CommandDispatcher.drawBackground(painter);
        HudRenderer.drawPanel(boxX, boxY, boxWidth, boxHeight, painter);

        painter.setColor(HudRenderer.borderColor);
        // The title pill is the text width plus 22 wide and starts 12 left of centre minus half
        // the text width, leaving 12 pixels on the left and 10 on the right.
        painter.fillRoundRect(CommandDispatcher.centerX - Font.titleFont.stringWidth(Strings.languageTitle) / 2 - 12, boxY + 7, Font.titleFont.stringWidth(Strings.languageTitle) + 22, 24, 6, 6);
        painter.setColor(HudRenderer.shadowColor);
        painter.drawRoundRect(CommandDispatcher.centerX - Font.titleFont.stringWidth(Strings.languageTitle) / 2 - 12, boxY + 7, Font.titleFont.stringWidth(Strings.languageTitle) + 22, 24, 6, 6);
        Font.titleFont.drawString(painter, Strings.languageTitle, CommandDispatcher.centerX, boxY + 12, 2);

        String[] languages = Strings.languageNames;
        // Rows begin 50 below the box top and are 28 high on a 35-pixel pitch, so row 1 starts at
        // boxY + 85.
        int listY = boxY + 50;
        for (int i = 0; i < languages.length; i++) {
            painter.setColor(HudRenderer.borderColor);
            painter.fillRect(boxX + 10, listY + i * 35, boxWidth - 20, 28);
            painter.setColor(0x574949);
            painter.fillRect(boxX + 10, listY + i * 35, boxWidth - 20, 28);

            if (i == selectedIndex) {
                painter.setColor(HudRenderer.shadowColor);
                painter.fillRect(boxX + 10, listY + i * 35, boxWidth - 20, 28);
                painter.setColor(0xA8A8A8);
                painter.fillRect(boxX + 10, listY + i * 35, boxWidth - 20, 28);
            }

            Font.normalFont.drawString(painter, languages[i],
                    boxX + boxWidth / 2, listY + i * 35 + 8, 2);
        }
        super.render(painter);
        HudRenderer.drawCommands(painter, centerCommand, leftCommand, rightCommand);
    }

    @Override
    public final void activate() {
        GameState2.viewportHeight = CommandDispatcher.screenHeight;

        // Screen mode 2 always uses stage 0; other modes reuse the background index picked on the
        // previous activation, since the new one is chosen further down.
        if (CommandDispatcher.screenMode == 2) {
            CommandDispatcher.setStage(0);
        } else {
            CommandDispatcher.setStage(Config.backgroundIndex);
        }
        super.activate();
        if (GameState2.instance != null) {
            GameState2.instance = null;
        }
        // pick a random background, 5 and 6 fall back to 4
        Config.backgroundIndex = (byte) (System.currentTimeMillis() % 9);
        if (Config.backgroundIndex == 5 || Config.backgroundIndex == 6) {
            Config.backgroundIndex = 4;
        }
        GameState2.resetScene(true);
        GameState2.backgroundScroll = 100;

        boxWidth = 170;
        boxHeight = 175;
        // Screens 128 wide or at most 208 high get the smaller 126 by 160 box.
        if (CommandDispatcher.screenWidth == 128 || CommandDispatcher.screenHeight <= 208) {
            boxWidth = 126;
            boxHeight = 160;
        }
        // On a 240 by 320 screen the 170 by 175 box lands at x 35, y 73; at heights up to 250 it
        // moves 10 pixels higher.
        boxX = CommandDispatcher.screenWidth / 2 - boxWidth / 2;
        boxY = CommandDispatcher.screenHeight / 2 - boxHeight / 2;
        if (CommandDispatcher.screenHeight <= 250) {
            boxY -= 10;
        }
        // On HD the select command has an empty label; the exit command goes to
        // CommandDispatcher.instance with event 8885.
        leftCommand = new MenuItem(CommandDispatcher.isHd ? "" : Strings.selectLabel, this, 1000, null);
        rightCommand = new MenuItem(Strings.exitLabel, CommandDispatcher.instance, 8885, null);

        // HD starts with no row highlighted, so a tap makes the choice; other builds start on row
        // 0 for key navigation.
        selectedIndex = -1;
        if (!CommandDispatcher.isHd) {
            selectedIndex = 0;
        }

        // Wide HD screens place both commands 26 pixels above the bottom, 35 left and 88 right of
        // centre.
        if (CommandDispatcher.isHd && CommandDispatcher.screenWidth >= 320) {
            leftCommand.x = CommandDispatcher.screenWidth / 2 - 35;
            rightCommand.x = CommandDispatcher.screenWidth / 2 + 88;
            leftCommand.y = rightCommand.y = CommandDispatcher.screenHeight - 26;
        }
    }

    @Override
    public final void deactivate() {
        // The shared scroll offset advances one step per call and wraps back to 100 once it passes
        // three screen widths plus 100.
        GameState2.backgroundScroll++;
        if (GameState2.backgroundScroll > CommandDispatcher.screenWidth * 3 + 100) {
            GameState2.backgroundScroll = 100;
        }
        super.deactivate();
    }

    @Override
    public final void update() {
        // Any of these four keys toggles the highlight between rows 0 and 1; from -1 it moves to
        // 0.
        if (CommandDispatcher.keyDown[2] || CommandDispatcher.keyDown[4] || CommandDispatcher.keyDown[6]
                || CommandDispatcher.keyDown[8]) {
            selectedIndex = selectedIndex == 0 ? 1 : 0;
        }

        // The hit area starts 45 below the box top and is 70 tall, covering both rows.
        if (CommandDispatcher.dragging2
                && CommandDispatcher.isPointerInside(boxX + 10, boxY + 45, boxWidth - 10, 70)) {
            if (CommandDispatcher.ended) {
                // A touch at boxY + 45 + 40 gives 40 / 35 = row 1. A drag picks no row and
                // confirms nothing.
                selectedIndex = (CommandDispatcher.lastY - (boxY + 45)) / 35;
                onEvent(1000, null);
            }
        }

        super.update();
        // Key flags are cleared only after super.update, so the base update still sees this
        // frame's keys.
        CommandDispatcher.clearKeyDown();
    }
}
