/*
 * Server picker laid out as a grid of buttons, one per entry of Strings.serverIds, shared through
 * the lazily created getInstance singleton. A server button stores that server's address, port and
 * type in Colors2, saves its index under indServer and reactivates the current screen. The return
 * button (999) reactivates the screen without changing anything. draw paints the background and
 * buttons and advances level2, while onEnter lets each button check for a click.
 */
package game4;

import ui.Painter;
import ui.Screen;

public class ServerSelectScreen extends BaseScreen implements Screen {
    private static ServerSelectScreen instance;
    private final Button[] buttons;

    public ServerSelectScreen() {
        int columns;
        // Clients whose typeClient is above 1 get 3 columns; all others get 5.
        if (Network.getInt("typeClient") > 1) {
            columns = 3;
        } else {
            columns = 5;
        }

        int buttonWidth = GameScreen2.bgImage.width();
        int buttonHeight = GameScreen2.bgImage.height();
        buttons = new Button[Strings.serverIds.length];

        int rows = Strings.serverIds.length / columns;
        int buttonsPerRow = Math.min(Strings.serverIds.length, columns);
        // Centers a row: its width is n buttons plus 10-pixel gaps between them, so 5 buttons 40
        // wide on a 240-pixel screen give (240 - 240) / 2 = 0.
        int offsetX = (BackgroundScene.screenWidth - (buttonsPerRow * buttonWidth + (buttonsPerRow * 10 - 10))) / 2;

        int posX = offsetX;
        int posY = 20;
        int col = 0;

        boolean lockedBg = BackgroundScene.blocked;

        for (int i = 0; i < buttons.length; i++) {
            // The command is 0x4E20 plus the button position, and onCommand subtracts the same
            // base to find the serverIds entry.
            buttons[i] = new Button(Strings.serverNames[i], this, 0x4E20 + i, posX, posY);
            posX += buttonWidth + 10;
            col++;
            if (col == buttonsPerRow) {
                posY += buttonHeight + 10;
                posX = offsetX;
                col = 0;
            }
        }

        backButton = new Button(Strings.returnLabel, this, 999, null);
    }

    public static ServerSelectScreen getInstance() {
        if (instance == null) {
            instance = new ServerSelectScreen();
        }
        return instance;
    }

    @Override
    public void onCommand(int cmd, Object arg1) {
        if (cmd == 999) {
            BackgroundScene.currentScreen.activate();
            return;
        }

        // serverIds maps a button position to an index into the address, port and type tables, so
        // button order can differ from table order.
        int serverIndex = Strings.serverIds[cmd - 0x4E20];
        Colors2.bAddress = Strings.serverAddresses[serverIndex];
        Colors2.aPort = Strings.serverPorts[serverIndex];
        Colors2.fType = Strings.serverTypes[serverIndex];

        Network.putInt("indServer", serverIndex);
        BackgroundScene.currentScreen.activate();
    }

    @Override
    public void draw(Painter g) {
        g.setColor(0);
        g.fillRect(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
        BackgroundScene.paint(g);

        for (Button button : buttons) {
            button.draw(g);
        }

        GameScreen2.level2++;
        if (GameScreen2.level2 > BackgroundScene.screenWidth * 3 + 100) {
            GameScreen2.level2 = 100;
        }

        super.draw(g);
    }

    @Override
    public void onEnter() {
        for (Button button : buttons) {
            button.tryClick();
        }
    }

    /**
     * Picks the stage the same way LanguageScreen.activate does, then replaces assets with a new
     * TaskQueue only if one already exists.
     */
    public void returnToMenu() {
        if (BackgroundScene.currentLevel == 2) {
            BackgroundScene.setStage(0);
        } else {
            BackgroundScene.setStage(GameMap.spareByteV);
        }
        super.activate();
        if (GameScreen2.instance != null) {
            GameScreen2.instance = null;
        }
        if (BackgroundScene.assets != null) {
            BackgroundScene.assets = new TaskQueue();
        }
    }
}
