/*
 * Lists the servers as a grid of buttons and stores the picked server's host, port and flag in
 * Config2 and SaveData. The single instance, made on the first getInstance call, lays out its
 * buttons once. Each button raises 20000 plus its position, and onEvent maps that back through
 * Strings.serverOrder. Both Back and a pick return to the main screen.
 */
package app.ui;

import graphics.CommandListener;
import graphics.Painter;

public class ServerScreen extends Screen implements CommandListener {

    /**
     * Created lazily by getInstance and kept, so the layout uses the screen size at first use.
     */
    private static ServerScreen instance;
    private final MenuItem[] serverButtons;

    public ServerScreen() {
        int columns;
        // Clients with typeClient above 1 get 3 columns, others 5.
        if (SaveData.readInt("typeClient") > 1) {
            columns = 3;
        } else {
            columns = 5;
        }
        int buttonWidth = GameState2.buttonImage.width();
        int buttonHeight = GameState2.buttonImage.height();

        serverButtons = new MenuItem[Strings.serverOrder.length];
        int rows = serverButtons.length / columns;
        int buttonsPerRow = Math.min(serverButtons.length, columns);
        // Five 60-pixel buttons take 5 * 60 + 4 * 10 = 340 pixels; startX centres that width and
        // goes negative on screens narrower than it.
        int totalWidth = buttonWidth * buttonsPerRow + 10 * (buttonsPerRow - 1);
        int startX = (CommandDispatcher.screenWidth - totalWidth) / 2;
        boolean hasPointer = CommandDispatcher.hasPointer;

        int xPos = startX;
        int yPos = 20;
        int currentCol = 0;

        for (int i = 0; i < serverButtons.length; i++) {
            serverButtons[i] = new MenuItem(Strings.serverNames[i], this, 20000 + i, xPos, yPos);
            xPos += buttonWidth + 10;
            currentCol++;

            // After buttonsPerRow buttons, the cursor drops one button height plus 10 and returns
            // to startX, so a partial last row stays left-aligned.
            if (currentCol == buttonsPerRow) {
                yPos += buttonHeight + 10;
                xPos = startX;
                currentCol = 0;
            }
        }

        rightCommand = new MenuItem(Strings.backLabel, this, 999, null);
    }

    public static ServerScreen getInstance() {
        return instance == null ? (instance = new ServerScreen()) : instance;
    }

    @Override
    public void onEvent(int event, Object data) {
        if (event == 999) {
            CommandDispatcher.mainScreen.activate();
        } else {
            // The position selects an entry in serverOrder, and that entry indexes the host, port
            // and flag arrays; the same entry is saved as indServer.
            int id = Strings.serverOrder[event - 20000];
            Config2.serverHost = Strings.serverHosts[id];
            Config2.serverPort = Strings.serverPorts[id];
            Config2.serverFlag = Strings.serverFlags[id];
            SaveData.writeByte("indServer", Strings.serverOrder[event - 20000]);
            CommandDispatcher.mainScreen.activate();
        }
    }

    @Override
    public void render(Painter painter) {
        painter.setColor(0);
        painter.fillRect(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
        CommandDispatcher.drawBackground(painter);

        for (MenuItem button : serverButtons) button.paint(painter);

        // render also advances and wraps the shared background scroll, in the same way as
        // LanguageScreen.deactivate.
        GameState2.backgroundScroll++;
        if (GameState2.backgroundScroll > CommandDispatcher.screenWidth * 3 + 100) {
            GameState2.backgroundScroll = 100;
        }
        super.render(painter);
    }

    @Override
    public void deactivate() {
        for (MenuItem button : serverButtons) button.updateState();
    }

    /**
     * Picks the stage as LanguageScreen.activate does, runs the base activate, drops
     * GameState2.instance, and replaces the audio player only when one already exists.
     */
    public void returnToMenu() {
        if (CommandDispatcher.screenMode == 2) {
            CommandDispatcher.setStage(0);
        } else {
            CommandDispatcher.setStage(Config.backgroundIndex);
        }

        super.activate();
        if (GameState2.instance != null) {
            GameState2.instance = null;
        }
        if (CommandDispatcher.audio != null) {
            CommandDispatcher.audio = new SoundPlayer();
        }
    }
}
