/*
 * A full-screen version chooser: activate sets the stage, writes a time-derived value into
 * Config.VERSION, centres a menu of four fixed options and builds the OK and Cancel buttons.
 * update moves the selection by key or pointer and can confirm it. Confirming (message 1000)
 * passes the index to GameSession, closes the connection, tears down screens, loader and fonts,
 * then exits the process. render draws four rows at a 35 px stride, which matches the 35 px rows
 * the pointer hit test divides by.
 */
package app.ui;

import game5.GameSession;
import ui.Font;
import ui.MessageHandler;
import ui.Painter;

public final class VersionMenu
        extends HudSlot implements MessageHandler {

    /**
     * Starts at -1 on HD and 0 otherwise, so only the HD layout opens with no row highlighted.
     */
    private int selectedIndex = -1;
    private int menuWidth;
    private int menuHeight;
    private int menuX;
    private int menuY;

    @Override
    public final void activate() {
        GameScreen2.screenHeight = CommandDispatcher.screenHeight;

        // The stage is set from Config.VERSION before that field is overwritten below, so it takes
        // the previous value.
        if (CommandDispatcher.stage == 2) {
            CommandDispatcher.setStage(0);
        } else {
            CommandDispatcher.setStage(Config.VERSION);
        }

        super.activate();

        if (GameScreen2.instance != null) {
            GameScreen2.instance = null;
        }

        // currentTimeMillis is positive, so the remainder is 0 to 8; for example 1003 ms gives 4.
        Config.VERSION =
                (byte) (System.currentTimeMillis() % 9);

        if (Config.VERSION == 5 || Config.VERSION == 6) {
            Config.VERSION = 4;
        }

        GameScreen2.computeLayout(true);

        GameScreen2.scrollX = 100;

        menuWidth  = 170;
        menuHeight = 200;
        // A 240x320 screen keeps 170x200, giving menuX = 120 - 85 = 35 and menuY = 160 - 100 = 60.
        if (CommandDispatcher.screenWidth == 128
        		|| CommandDispatcher.screenHeight <= 208) {
        	menuWidth  = 126;
        	menuHeight = 160;
        }
        menuX      = CommandDispatcher.screenWidth / 2 - menuWidth / 2;
        menuY      = CommandDispatcher.screenHeight / 2 - menuHeight / 2;

        if (CommandDispatcher.screenHeight <= 250) {
        	menuY -= 10;
        }
        okButton     = new TooltipWidget(
                (CommandDispatcher.isHd) ? "" : Strings.okLabel, this,
                1000, null);
        cancelButton = new TooltipWidget(Strings.cancelLabel, CommandDispatcher.instance,
                8885, null);

        selectedIndex = -1;
        if(!CommandDispatcher.isHd) selectedIndex = 0;

        if (CommandDispatcher.isHd && CommandDispatcher.screenWidth >=320){
        	okButton.x = CommandDispatcher.screenWidth/2 -35;
        	cancelButton.x = CommandDispatcher.screenWidth/2 +88;
        	okButton.y = cancelButton.y = CommandDispatcher.screenHeight - 26;
        }
    }

    @Override
    public final void deactivate() {
        // Wraps back to 100 once past 3 * width + 100; a 240 px wide screen wraps after 820.
        if (++GameScreen2.scrollX > CommandDispatcher.screenWidth * 3 + 100) {
            GameScreen2.scrollX = 100;
        }

        super.deactivate();
    }

    @Override
    public final void update() {
        // Keys 2, 4, 6 and 8 all step forward, cycling 0, 1, 2, 3, 0; from -1 the first press
        // gives 0.
        if (CommandDispatcher.keyPressed[2] ||
        		CommandDispatcher.keyPressed[4] ||
        		CommandDispatcher.keyPressed[6] ||
        		CommandDispatcher.keyPressed[8])
        	selectedIndex = (selectedIndex + 1) % 4;
        if(CommandDispatcher.dragging2 &&
        		CommandDispatcher.isPointerInside(menuX + 10,menuY + 45, menuWidth - 10, 140)){
        	if(CommandDispatcher.ended)
        		selectedIndex = (CommandDispatcher.lastY - (menuY+45))/(35);// each item row is 35 px apart
        	// Confirms whenever the index is non-negative while dragging inside the area, not only
        	// on release.
        	if(selectedIndex >= 0)
        		handleMessage(1000, null);
        }

        super.update();
        CommandDispatcher.clearKeyDown();
    }

    @Override
    public final void handleMessage(int id, Object msg) {
        switch (id) {
            case 1000:
                CommandDispatcher.activeDialog = null;
                GameSession.selectVersion(selectedIndex);
                // System.exit does not return normally, so the teardown must run first and the
                // break is never reached.
                GameSession.connection.close();
                CommandDispatcher.initScreens();
                CommandDispatcher.loader.stop();
                Font.dispose();
                System.exit(-1);
                break;
            default:
                break;
        }
    }

    @Override
    public final void render(Painter painter) {
        // paint background
        painter.setColor(0);
        painter.fillRect(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
        CommandDispatcher.paintLayers(painter);

        // paint menu frame
        HudRenderer.drawFrame(menuX, menuY, menuWidth, menuHeight, painter);

        painter.setColor(HudRenderer.borderColor);
        // The title pill is 22 px wider than the text and starts 12 px left of it, leaving 10 px
        // on the right.
        painter.drawCurve(CommandDispatcher.centerX - Font.Font.stringWidth("Chọn Phiên Bản") / 2 - 12, menuY + 7,
                Font.Font.stringWidth("Chọn Phiên Bản") + 22, 24, 6, 6);
        painter.setColor(HudRenderer.highlightColor);
        painter.drawNoop(CommandDispatcher.centerX - Font.Font.stringWidth("Chọn Phiên Bản") / 2 - 12, menuY + 7,
                Font.Font.stringWidth("Chọn Phiên Bản") + 22, 24, 6, 6);
        Font.Font.drawText(painter, "Chọn Phiên Bản", CommandDispatcher.centerX, menuY + 12, 2);

        // paint menu items
        String[] menuOptions = {"Bản Đẹp", "Bản Java Ngang",
                "Bản Java Dọc", "Bản Java Dọc + Bàn Phím Ảo"};
        int itemX = menuX + 10;
        int itemY = menuY + 50;
        int itemHeight = 28;

        for (int i = 0; i < 4; i++) {
            painter.setColor(HudRenderer.borderColor);
            painter.fillRect(itemX, itemY, menuWidth - 20, itemHeight);

            painter.setColor(5720393);
            painter.drawRect(menuX + 10, itemY, menuWidth - 20, itemHeight);

            if (i == selectedIndex) {
                painter.setColor(HudRenderer.highlightColor);
                painter.fillRect(menuX + 10, itemY, menuWidth - 20, itemHeight);
                painter.setColor(11053224);
                painter.drawRect(menuX + 10, itemY, menuWidth - 20, itemHeight);
            }
            Font.smallFont.drawText(painter, menuOptions[i], menuX + menuWidth / 2, itemY + 8, 2);
            // Advances 28 px of row plus a 7 px gap, the same 35 px stride the pointer hit test
            // uses.
            itemY += itemHeight + 7;
        }

        // paint Ok and Cancels buttons
        super.render(painter);
        // paint button divider
        HudRenderer.drawDivider(painter, statusSlot, okButton, cancelButton);
    }
}
