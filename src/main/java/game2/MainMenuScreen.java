/*
 * Shows a two-row language menu over the game canvas and applies the choice. activate resets the
 * level and shared GameState2 fields, then sizes and centres the panel and builds the soft-key
 * items. handleInput moves the highlight or takes a tap, and draw paints the panel with the
 * highlighted row. onCommand is reached by command 1000, from the centre item or a tap. It stores
 * and loads the language, clears records, rebuilds the screens and activates the main screen.
 */
package game2;

import ui.Font;

public final class MainMenuScreen extends MenuBar
        implements ui.CommandListener {
    /**
     * Used as the panel's horizontal extent, for centring menuX and sizing each row's width.
     */
    private int menuHeight;
    /**
     * Used as the panel's vertical extent when centring menuY.
     */
    private int menuWidth;
    private int menuX;
    private int menuY;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex = -1;

    @Override
    public final void onCommand(int cmd, Object src) {
        if (cmd != 1000) {
            return;
        }
        GameCanvas.currentPopup = null;
        // Any index other than 0, including -1, picks language 1.
        int lang = selectedIndex == 0 ? 0 : 1;
        Strings.language = lang;
        RecordStorage.writeByte("indLanguage", lang);
        Strings.load();
        RecordStorage.deleteAllRecords();
        GameCanvas.initScreens();
        GameCanvas.mainScreen.activate();
    }

    @Override
    public final void draw(ui.Renderer g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paint(g);

        // Panel border
        HudRenderer.drawBevelBorder(menuX, menuY, menuHeight, menuWidth, g);

        // Title bar
        g.setColor(HudRenderer.borderColor);
        // The title box is centred on GameCanvas.halfHeight, passed as the x centre. It starts 12
        // px left of half the title width and is 22 px wider than the title.
        g.drawCurve(GameCanvas.halfHeight - Font.titleFont.widthOf(Strings.titleWidth) / 2 - 12,
                menuY + 7, Font.titleFont.widthOf(Strings.titleWidth) + 22, 24, 6, 6);
        g.setColor(HudRenderer.accentColor);
        g.drawNoop(GameCanvas.halfHeight - Font.titleFont.widthOf(Strings.titleWidth) / 2 - 12,
                menuY + 7, Font.titleFont.widthOf(Strings.titleWidth) + 22, 24, 6, 6);
        Font.titleFont.drawCentered(g, Strings.titleWidth, GameCanvas.halfHeight, menuY + 12, 2);

        // Menu items
        String[] items = Strings.menuItems;
        int y = menuY + 50;
        for (int i = 0; i < items.length; i++) {
            g.setColor(HudRenderer.borderColor);
            // Rows are 28 px tall on a 35 px pitch starting 50 px below the panel top, so row 1
            // sits at menuY + 85. The selected row is then painted over with the accent fill and a
            // lighter border.
            g.fillRect(menuX + 10, i * 35 + y, menuHeight - 20, 28);
            g.setColor(0x574949);
            g.drawRect(menuX + 10, i * 35 + y, menuHeight - 20, 28);

            if (i == selectedIndex) {
                g.setColor(HudRenderer.accentColor);
                g.fillRect(menuX + 10, i * 35 + y, menuHeight - 20, 28);
                g.setColor(0xA8A8A8);
                g.drawRect(menuX + 10, i * 35 + y, menuHeight - 20, 28);
            }
            // Text is centred on the panel's middle x and set 8 px below its row's top.
            Font.itemFont.drawCentered(g, items[i], menuX + (menuHeight / 2), y + 8 + i * 35, 2);
        }

        super.draw(g);
        HudRenderer.drawSlots(g, leftSlot, centerSlot, rightSlot);
    }

    @Override
    public final void activate() {
        GameState2.prevHeight = GameCanvas.screenHeight;
        if (GameCanvas.levelId == 2) {
            GameCanvas.setLevel(0);
        } else {
            GameCanvas.setLevel(Config2.levelIndex);
        }
        super.activate();
        if (GameState2.instance != null) {
            GameState2.instance = null;
        }

        // Picks a clock-based level from 0 to 8, and 5 and 6 are mapped to 4, so only 0 to 4, 7
        // and 8 are stored.
        byte lvl = (byte) (System.currentTimeMillis() % 9L);
        Config2.levelIndex = lvl;
        if (lvl == 5 || lvl == 6) {
            Config2.levelIndex = 4;
        }

        GameState2.setFlag(true);
        GameState2.idleTicks = 0x64;

        // The default is 170 by 175, and a 128-wide screen or one at most 208 tall gets 126 by
        // 160. On 240 by 320 this gives menuX = 120 - 85 = 35 and menuY = 160 - 87 = 73, with no
        // shift since 320 > 250.
        menuHeight = 170;
        menuWidth = 175;
        if (GameCanvas.screenWidth == 128 || GameCanvas.screenHeight <= 0xD0) {
            menuHeight = 126;
            menuWidth = 160;
        }

        menuX = GameCanvas.screenWidth / 2 - menuHeight / 2;
        menuY = GameCanvas.screenHeight / 2 - menuWidth / 2;
        if (GameCanvas.screenHeight <= 250) {
            menuY -= 10;
        }

        // On HD screens the centre item has an empty label and starts with no row highlighted. At
        // width 320 or more both soft keys move to fixed spots 26 px above the bottom.
        centerSlot = new MenuItem(
                GameCanvas.isHd ? "" : Strings.newGameLabel, this, 1000, null);
        rightSlot = new MenuItem(
                Strings.backLabel, GameCanvas.instance, 8885, null);

        selectedIndex = -1;
        if (!GameCanvas.isHd) {
            selectedIndex = 0;
        }
        if (GameCanvas.isHd && GameCanvas.screenWidth >= 320) {
            centerSlot.x = GameCanvas.screenWidth / 2 - 35;
            rightSlot.x = GameCanvas.screenWidth / 2 + 88;
            centerSlot.y = rightSlot.y = GameCanvas.screenHeight - 26;
        }
    }

    @Override
    public final void onAttach() {
        // idleTicks grows by one per call and drops back to 100 once past three screen widths plus
        // 100, for example past 820 on a 240-wide screen.
        if (++GameState2.idleTicks > GameCanvas.screenWidth * 3 + 100) {
            GameState2.idleTicks = 0x64;
        }
        super.onAttach();
    }

    @Override
    public final void handleInput() {
        boolean[] keys = GameCanvas.keyPressedFlags;
        // Any of key slots 2, 4, 6 or 8 toggles between rows 0 and 1, and from -1 it goes to 0.
        if (keys[2] || keys[4] || keys[6] || keys[8]) {
            selectedIndex = selectedIndex == 0 ? 1 : 0;
        }
        // The touch area starts 45 px below the panel top and spans 70 px, two 35 px rows. A
        // pointerY of menuY + 80 gives (80 - 45) / 35 = row 1.
        if (GameCanvas.touchEnabled
                && GameCanvas.isPointerInRect(menuX + 10, menuY + 45,
                menuHeight - 10, 70)) {
            if (GameCanvas.pointerActive) {
                // The row is the pointer offset divided by 35. A drag picks no row and confirms
                // nothing.
                selectedIndex = (GameCanvas.pointerY - (menuY + 45)) / 35;
                onCommand(1000, null);
            }
        }
        super.handleInput();
        GameCanvas.clearPanels();
    }
}
