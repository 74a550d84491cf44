/*
 * Lays out one button per server id in a centred grid. When a button fires, it stores that
 * server's host, port and name in ServerInfo and its index under indServer, then returns to the
 * main screen. getInstance builds one shared instance lazily, so the grid is computed from the
 * screen size at that first call.
 */
package game2;

public class ServerSelectScreen extends MenuBar
        implements ui.CommandListener {
    private final MenuItem[] buttons;
    private static ServerSelectScreen instance;

    public ServerSelectScreen() {
        // Three columns when the stored typeClient byte is above 1, otherwise five.
        int columns = RecordStorage.readFirstByte("typeClient") > 1 ? 3 : 5;
        int cellW = GameState2.font.getWidth();
        int cellH = GameState2.font.getHeight();
        int[] serverIds = Strings.serverIds;
        buttons = new MenuItem[serverIds.length];
        int rows = serverIds.length / columns;

        // Centres min(count, columns) cells with 10 px gaps between them. At width 240 with cellW
        // 40 and 5 columns, that is (240 - (200 + 40)) / 2 = 0.
        int x = (GameCanvas.screenWidth
                - (Math.min(serverIds.length, columns) * cellW
                + Math.min(serverIds.length, columns) * 10 - 10)) / 2;
        boolean layoutFlag = GameCanvas.layoutFlag;
        int y = 20;

        int col = 0;
        for (int i = 0; i < buttons.length; i++) {
            // Each button's command id is 20000 plus its index, which onCommand subtracts again.
            buttons[i] = new MenuItem(
                    Strings.serverNames[i], this, i + 20000, x, y);
            x += cellW + 10;
            // After each full row y moves down one cell plus 10 px and x returns to the row start.
            // A short last row reuses that start x, so it lines up with the grid's left edge
            // rather than being centred.
            if (++col == Math.min(serverIds.length, columns)) {
                y += cellH + 10;
                x = (GameCanvas.screenWidth
                        - (Math.min(buttons.length, columns) * cellW
                        + Math.min(buttons.length, columns) * 10 - 10)) / 2;
                col = 0;
            }
        }

        rightSlot = new MenuItem(Strings.closeLabel, this, 999, null);
    }

    public static ServerSelectScreen getInstance() {
        if (instance == null) {
            instance = new ServerSelectScreen();
        }
        return instance;
    }

    @Override
    public void onCommand(int cmd, Object src) {
        if (cmd == 999) {
            GameCanvas.mainScreen.activate();
            return;
        }

        // serverIds turns the button index into the index used for the host, port and flag tables.
        int serverIdx = Strings.serverIds[cmd - 20000];
        ServerInfo.host = Strings.serverHosts[serverIdx];
        ServerInfo.port = Strings.serverPorts[serverIdx];
        ServerInfo.name = Strings.serverFlags[serverIdx];
        RecordStorage.writeByte("indServer", serverIdx);
        GameCanvas.mainScreen.activate();
    }

    @Override
    public void draw(ui.Renderer g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paint(g);
        for (MenuItem b : buttons) {
            b.draw(g);
        }
        // Same wrap as the main menu's onAttach, counted here once per draw.
        if (++GameState2.idleTicks
                > GameCanvas.screenWidth * 3 + 100) {
            GameState2.idleTicks = 0x64;
        }
        super.draw(g);
    }

    @Override
    public void onAttach() {
        for (MenuItem b : buttons) {
            b.click();
        }
    }

    /**
     * Repeats the main menu's level and GameState2 reset. It replaces GameCanvas.input with a
     * fresh InputState only when one already exists.
     */
    public void resetScreen() {
        if (GameCanvas.levelId == 2) {
            GameCanvas.setLevel(0);
        } else {
            GameCanvas.setLevel(Config2.levelIndex);
        }
        super.activate();
        if (GameState2.instance != null) {
            GameState2.instance = null;
        }
        if (GameCanvas.input != null) {
            GameCanvas.input = new InputState();
        }
    }
}
