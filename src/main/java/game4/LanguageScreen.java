/*
 * Language picker drawn as a centered panel with one row per entry of Strings.menuItems. activate
 * sizes and centers the panel, builds the OK and back buttons and preselects row 0 when there is
 * no pointer input. processClicks moves the selection with direction keys or picks a row by tap.
 * Command 1000 in onCommand stores the choice, reloads strings, flushes settings and rebuilds and
 * reactivates the screens. draw paints the background, panel, title frame and rows, highlighting
 * selectedIndex.
 */
package game4;

import ui.Font;
import ui.Painter;
import ui.Screen;

public final class LanguageScreen extends BaseScreen implements Screen {
    /**
     * -1 means no row is highlighted; activate resets it and processClicks changes it.
     */
    private int selectedIndex;
    private int panelX, panelY, panelWidth, panelHeight;

    public LanguageScreen() {
        this.selectedIndex = -1;
    }

    @Override
    public final void onCommand(int cmd, Object arg1) {
        // Only command 1000 is handled; okButton and taps on the rows both send it.
        if (cmd != 1000) {
            return;
        }
        BackgroundScene.activeDialog = null;
        // Any selection other than 0, including -1, maps to language 1.
        Strings.languageIndex = (selectedIndex == 0) ? 0 : 1;
        Network.putInt("indLanguage", Strings.languageIndex);
        Strings.reload();
        Network.flush();
        // initScreens runs after Strings.reload, so screens built there read the reloaded strings.
        BackgroundScene.initScreens();
        BackgroundScene.currentScreen.activate();
    }

    @Override
    public final void draw(Painter g) {
        g.setColor(0);
        g.fillRect(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
        BackgroundScene.paint(g);
        g.setColor(HudPainter.highlightColor);
        HudPainter.drawBorderedBox(panelX, panelY, panelWidth, panelHeight, g);
        g.setColor(HudPainter.highlightColor);
        // The title frame is centered on baseX: it starts 12 pixels left of half the title width
        // and is 22 pixels wider than the title, so a 100-pixel title gives a frame from baseX-62
        // to baseX+60.
        g.drawCurve(BackgroundScene.baseX - Font.titleFont.stringWidth(Strings.titleText) / 2 - 12, panelY + 7,
                Font.titleFont.stringWidth(Strings.titleText) + 22, 24, 6, 6);
        g.setColor(HudPainter.shadowColor);
        g.drawNoop(BackgroundScene.baseX - Font.titleFont.stringWidth(Strings.titleText) / 2 - 12, panelY + 7,
                Font.titleFont.stringWidth(Strings.titleText) + 22, 24, 6, 6);
        Font.titleFont.drawText(g, Strings.titleText, BackgroundScene.baseX, panelY + 12, 2);

        String[] items = Strings.menuItems;
        int itemY = panelY + 50;
        // Rows start 50 pixels below the panel top and are 35 pixels apart with a height of 28,
        // which leaves 7-pixel gaps; with the panel at y 40, row 1 starts at 125.
        for (int i = 0; i < items.length; i++) {
            g.setColor(HudPainter.highlightColor);
            g.fillRect(panelX + 10, itemY + i * 35, panelWidth - 20, 28);
            g.setColor(0x574949);
            g.drawRect(panelX + 10, itemY + i * 35, panelWidth - 20, 28);
            // The selected row is refilled over the plain fill with the shadow color and given a
            // lighter outline.
            if (i == selectedIndex) {
                g.setColor(HudPainter.shadowColor);
                g.fillRect(panelX + 10, itemY + i * 35, panelWidth - 20, 28);
                g.setColor(0xA8A8A8);
                g.drawRect(panelX + 10, itemY + i * 35, panelWidth - 20, 28);
            }
            Font.listFont.drawText(g,
                    items[i],
                    panelX + panelWidth / 2,
                    itemY + i * 35 + 8,
                    2
            );
        }

        super.draw(g);
        HudPainter.drawStatusIcons(g, menuButton, okButton, backButton);
    }

    @Override
    public final void activate() {
        GameScreen2.screenHeight = BackgroundScene.screenHeight;
        if (BackgroundScene.currentLevel == 2) {
            BackgroundScene.setStage(0);
        } else {
            BackgroundScene.setStage(GameMap.spareByteV);
        }
        super.activate();
        if (GameScreen2.instance != null) {
            GameScreen2.instance = null;
        }
        // Time mod 9 gives 0 to 8, and 5 and 6 are folded into 4, so the next setStage call made
        // from this value gets 0 to 4, 7 or 8.
        GameMap.spareByteV = (byte) (System.currentTimeMillis() % 9L);
        if (GameMap.spareByteV == 5 || GameMap.spareByteV == 6) {
            GameMap.spareByteV = 4;
        }
        GameScreen2.computeLayout(true);
        GameScreen2.level2 = 100;

        panelWidth = 170;
        panelHeight = 175;
        // Screens 128 pixels wide or at most 208 tall get the smaller 126x160 panel; a 240x320
        // screen places the 170x175 panel at (35, 73).
        if (BackgroundScene.screenWidth == 128 || BackgroundScene.screenHeight <= 208) {
            panelWidth = 126;
            panelHeight = 160;
        }

        panelX = BackgroundScene.screenWidth / 2 - panelWidth / 2;
        panelY = BackgroundScene.screenHeight / 2 - panelHeight / 2;
        if (BackgroundScene.screenHeight <= 250) {
            panelY -= 10;
        }

        // In pointer mode the OK button has an empty label but still sends 1000 to this screen;
        // the back button sends 8885 to the shared handler instead.
        okButton = new Button(BackgroundScene.pointerMode ? "" : Strings.okLabel, this, 1000, null);
        backButton = new Button(Strings.backLabel, BackgroundScene.handler, 8885, null);
        selectedIndex = -1;
        // Without pointer input the first language is preselected
        if (!BackgroundScene.pointerMode) {
            selectedIndex = 0;
        }
        if (BackgroundScene.pointerMode && BackgroundScene.screenWidth >= 320) {
            okButton.posX = BackgroundScene.screenWidth / 2 - 35;
            backButton.posX = BackgroundScene.screenWidth / 2 + 88;
            okButton.posY = BackgroundScene.screenHeight - 26;
            backButton.posY = BackgroundScene.screenHeight - 26;
        }
    }

    @Override
    public final void onEnter() {
        // level2 counts up on each enter and wraps to 100 once it passes three screen widths plus
        // 100; activate starts it at 100.
        if (++GameScreen2.level2 > BackgroundScene.screenWidth * 3 + 100) {
            GameScreen2.level2 = 100;
        }
        super.onEnter();
    }

    @Override
    public final void processClicks() {
        // Any of keys 2, 4, 6 or 8 flips the selection between rows 0 and 1; from -1 it goes to 1.
        if (BackgroundScene.keyHeld[2] || BackgroundScene.keyHeld[4] || BackgroundScene.keyHeld[6]
                || BackgroundScene.keyHeld[8]) {
            selectedIndex = (selectedIndex == 0) ? 1 : 0;
        }

        // A press in the 70-pixel-tall area starting 45 pixels below the panel top confirms at
        // once. With touch, the row comes from the pointer Y in 35-pixel steps: 30 pixels into the
        // area gives row 0 and 40 gives row 1. Without touch the current selection is kept.
        if (BackgroundScene.dirty3 &&
                BackgroundScene.pointerInRectChecked(panelX + 10, panelY + 45, panelWidth - 10, 70)) {
            if (BackgroundScene.hasTouch) {
                selectedIndex = (BackgroundScene.lastY - (panelY + 45)) / 35;
            }
            onCommand(1000, null);
        }

        super.processClicks();
        // Pressed input is cleared only after the base class has also handled it.
        BackgroundScene.clearPressed();
    }
}
