/*
 * Shows a panel that lists four versions and launches the chosen one. show sizes and centres the
 * panel from the screen size, picks a starting selection and binds the right tooltip to command
 * 1000. paint and update read the same geometry fields, so show must run before either of them.
 * update moves the selection with keys or touch, and handleCommand hands selectedIndex to Launcher
 * and then ends the process.
 */
package app.net2;

import game5.Launcher;
import ui.ActionHandler;
import ui.Font;
import ui.Painter;

// Version selection screen: a heading and the list of versions
public final class VersionMenu extends MenuBar implements ActionHandler
{
    private int menuWidth;

    private int menuHeight;

    private int menuX;

    private int menuY;

    /**
     * A value of -1 means no row is highlighted, and it is passed unchanged to
     * Launcher.selectVariant.
     */
    private int selectedIndex = -1;

    @Override
    public final void handleCommand(int command, Object data)
    {
        switch (command)
        {
        case 1000:
            // Command 1000 passes the current selection to Launcher, stops the runner, shows the
            // menu, disposes the fonts and then exits the process with status -1.
            GameScreen.activeDialog = null;
            Launcher.selectVariant(selectedIndex);
            Launcher.runner.stop();
            GameScreen.initGameObjects();
            GameScreen.menu.show();
            Font.dispose();
            System.exit(-1);
            break;
        }
    }

    @Override
    public final void paint(Painter painter)
    {
        painter.setColor(0);
        painter.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.paintBackground(painter);
        PanelPainter.drawPanel(menuX, menuY, menuWidth, menuHeight, painter);

        // Heading "Chọn Phiên Bản"
        painter.setColor(PanelPainter.shadowColor);
        // The card is the heading width plus 22 pixels and starts 12 pixels left of the centred
        // text, so it overhangs 12 pixels on the left and 10 on the right.
        int cardX = GameScreen.centerX - Font.font.stringWidth("Chọn Phiên Bản") / 2 - 12;
        painter.drawCurve(cardX, menuY + 7,
            Font.font.stringWidth("Chọn Phiên Bản") + 22, 24, 6, 6);
        painter.setColor(PanelPainter.fillColor);
        painter.drawNoop(cardX, menuY + 7,
            Font.font.stringWidth("Chọn Phiên Bản") + 22, 24, 6, 6);
        Font.font.drawString(painter, "Chọn Phiên Bản", GameScreen.centerX, menuY + 12, 2);

        // 4 version items
        String[] versions = { "Bản Đẹp", "Bản Java Ngang", "Bản Java Dọc", "Bản Java Dọc + Bàn Phím Ảo" };
        int startY = menuY + 50;
        for (int i = 0; i < 4; i++)
        {
            painter.setColor(PanelPainter.shadowColor);
            // Rows are 28 pixels tall on a 35-pixel pitch from menuY + 50, and the selected row is
            // painted over again in the fill colour.
            int itemY = startY + i * 35;
            painter.fillRect(menuX + 10, itemY, menuWidth - 20, 28);
            painter.setColor(5720393); // border
            painter.drawRect(menuX + 10, itemY, menuWidth - 20, 28);

            if (i == selectedIndex)
            {
                painter.setColor(PanelPainter.fillColor);
                painter.fillRect(menuX + 10, itemY, menuWidth - 20, 28);
                painter.setColor(11053224);
                painter.drawRect(menuX + 10, itemY, menuWidth - 20, 28);
            }

            Font.smallFont.drawString(painter, versions[i], menuX + menuWidth / 2, itemY + 8, 2);
        }

        // The base content and the slot icons are drawn last, so they sit on top of the panel.
        super.paint(painter);
        PanelPainter.drawSlotIcons(painter, leftItem, rightItem, centerItem);
    }

    @Override
    public final void show()
    {
        Client.displayHeight = GameScreen.screenHeight;
        if (GameScreen.phase == 2)
        {
            GameScreen.setStage(0);
        }
        else
        {
            GameScreen.setStage(AppConfig.variant);
        }

        super.show();

        if (Client.instance != null)
        {
            Client.instance = null;
        }

        // currentTimeMillis % 9 gives 0 to 8, and 5 or 6 become 4. This runs after setStage, so
        // the stage uses the previous variant.
        AppConfig.variant = (byte)(System.currentTimeMillis() % 9L);
        if (AppConfig.variant == 5 || AppConfig.variant == 6)
        {
            AppConfig.variant = 4;
        }

        Client.setRunning(true);
        Client.tick = 100;
        menuHeight = 200;
        menuWidth = 170;
        if (GameScreen.screenWidth == 128 || GameScreen.screenHeight <= 208)
        {
            menuWidth = 126;
            menuHeight = 160;
        }

        // On a 240x320 screen the 170x200 panel lands at (35, 60), and screens at most 250 high
        // move it up 10 more.
        menuX = GameScreen.screenWidth / 2 - menuWidth / 2;
        menuY = GameScreen.screenHeight / 2 - menuHeight / 2;
        if (GameScreen.screenHeight <= 250)
        {
            menuY -= 10;
        }

        // The right tooltip sends command 1000 back to this menu, so pressing it runs
        // handleCommand just as a touch does.
        rightItem = new Tooltip(GameScreen.isHighRes ? "" : Config2.firstLabel, this, 1000, null);
        centerItem = new Tooltip(Config2.secondLabel, GameScreen.instance, 8885, null);
        selectedIndex = -1;
        // On high-res screens no row starts highlighted until input moves the selection.
        if (!GameScreen.isHighRes)
        {
            selectedIndex = 0;
        }

        if (GameScreen.isHighRes && GameScreen.screenWidth >= 320)
        {
            rightItem.x = GameScreen.screenWidth / 2 - 35;
            centerItem.x = GameScreen.screenWidth / 2 + 88;
            centerItem.y = rightItem.y = GameScreen.screenHeight - 26;
        }
    }

    @Override
    public final void reset()
    {
        Client.tick++;
        // The tick wraps to 100 once it passes three screen widths plus 100, for example above 820
        // on a screen 240 wide.
        if (Client.tick > GameScreen.screenWidth * 3 + 100)
        {
            Client.tick = 100;
        }

        super.reset();
    }

    @Override
    public final void update()
    {
        boolean[] keys = GameScreen.buttonEnabled;
        // Starting from -1, the first press gives 0.
        if (keys[2] || keys[4] || keys[6] || keys[8])
        {
            // Any of the four keys moves to the next version, wrapping after the fourth.
            selectedIndex = (selectedIndex + 1) % 4;
        }

        if (GameScreen.isTouchDragging && GameScreen.isPointerWithin(menuX + 10, menuY + 45, menuWidth - 10, 140))
        {
            if (GameScreen.dirty2)
            {
                // Rows are 35 pixels apart from menuY + 45, so an offset of 80 gives index 2.
                int index = (GameScreen.lastHeight - (menuY + 45)) / 35;
                selectedIndex = index;
            }

            // This runs whether or not dirty2 set a new index, so it launches whatever is
            // currently selected.
            handleCommand(1000, null);
        }

        super.update();
        GameScreen.clearPressedKeys();
    }
}
