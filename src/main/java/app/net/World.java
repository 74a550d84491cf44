package app.net;

import gfx.TextureData;
import ui.ClickListener;
import ui.Font;
import ui.Painter;
import ui.Resolver;
import ui.SyncVector;

/**
 * The in-game scene and the world state it shares: the view and camera, the centred panel and the
 * choice list drawn in it, the units, NPCs and menu items on the map, and the templates and images
 * the scene draws with.
 */
public class World extends MenuScreen implements ClickListener {

    /**
     * The scene's own commands: its soft keys, the popup menu entry that shows the chat log, and
     * the saved list (HistoryStore): its menu entry, an entry picked in it (removed) and its last
     * entry (clears it).
     */
    static final int MENU = 1;
    static final int CHAT = 2;
    static final int LOG = 3;
    static final int CLOSE_LOG = 4;
    static final int SAVED = 5;
    static final int SAVED_REMOVE = 6;
    static final int SAVED_CLEAR = 7;
    /** Pixels the player moves per tick while a direction key is held. */
    private static final int STEP = 3;

    public static World instance;

    /** Size of the world view and the camera's top-left corner in map pixels. */
    public static int viewWidth;
    public static int viewHeight;
    public static int scrollX;
    public static int scrollY;
    /** Bottom edge of the view; stage 8 pins its background layers 50 px above it. */
    public static int bottomY;

    /** The centred panel: left, top, width and height. */
    public static int panelX;
    public static int panelY;
    public static int panelWidthBase;
    public static int listHeight;

    /** The choice list shown in the panel: icon cell size, content origin and scrollers. */
    public static int itemHeight = 20;
    public static int listX;
    public static int listY;
    public static ScrollPhysics layout = new ScrollPhysics();
    public static ScrollPhysics listScroll = new ScrollPhysics();
    public static int layoutPass;
    public static int currentIndex;
    public static int targetIndex;
    public static boolean visible;
    /** Set while the chat log is shown; targetIndex is then its line. */
    public static boolean chatEnabled;

    /** Other players (Unit), mobs (Item), NPCs (Monster) and menu items on the map. */
    public static SyncVector namedSprites = new SyncVector();
    public static SyncVector units = new SyncVector();
    public static SyncVector garrisons = new SyncVector();
    public static SyncVector menuItems = new SyncVector();
    public static SyncVector effectList = new SyncVector();
    public static SyncVector itemList = new SyncVector();
    public static SyncVector eventList = new SyncVector();

    public static Skill[] skills;
    public static Path[] paths;
    public static HistoryItem[] historyItems;

    public static TextureData buttonTexture;
    public static TextureData buttonPressedTexture;
    public static TextureData selectedIcon;
    public static TextureData unselectedIcon;
    public static TextureData buttonSheet;
    public static TextureData missileImage;

    /**
     * The map: its background stage, its ground (the tile strip and the strip index of each
     * 24-pixel cell, row by row, -1 for none) and its marker tiles (Tile).
     */
    public static int stage;
    public static TileMap ground;
    public static int mapColumns;
    public static int mapRows;
    public static byte[] cells;
    public static SyncVector tiles = new SyncVector();

    public static boolean hudHidden;
    public static boolean movementLocked;
    public static int mode;
    public static int itemSlot;
    static byte taskNpc = -1;
    /** The batch of 20 items 454 (EvictionTask): the item they go to, and the items sent. */
    public static TreeNode selectedCell;
    public static boolean flagT4;
    public static TreeNode[] bagSlotsH;

    /** The on-screen joystick, and the scene's soft keys. */
    private final Overlay stick = new Overlay();
    private final Button menuButton = new Button(Strings.menuLabel, this, MENU, null);
    private final Button chatButton = new Button(Strings.chatLabel, this, CHAT, null);
    private final Button closeButton = new Button(Strings.closeLabel, this, CLOSE_LOG, null);

    /** The chat bar's session: its text goes to the server as the player's chat line, and over his head. */
    private final Resolver chatSession = new Resolver() {
        @Override
        public void resolve(String text, String name) {
            PacketSender.getInstance().sendText(text);
            Tooltip.show(text, Unit.getInstance());
        }

        /** The chat bar was closed. */
        @Override
        public void reset() {
            softKeys();
        }
    };

    /** The choice list open in the panel, and the top button it replaced. */
    public ChoiceScreen attackBonus;
    public Button savedTopButton;
    public int textY;

    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    /** Sizes the panel and centres it on the screen. */
    public static void setSize(int width, int height) {
        panelWidthBase = width;
        listHeight = height;
        panelX = (GameScreen2.screenWidth - width) / 2;
        panelY = (GameScreen2.screenHeight - height) / 2;
    }

    /** Sets the view to the screen, less the soft-key bar unless the whole screen is asked for. */
    public static void setRunning(boolean wholeScreen) {
        viewWidth = GameScreen2.screenWidth;
        viewHeight = wholeScreen ? GameScreen2.screenHeight : GameScreen2.screenHeight - MenuScreen.rowHeight;
        bottomY = viewHeight;
    }

    /** Drops the other players, mobs and NPCs of the map that was left. */
    public static void clearScene() {
        namedSprites.removeAllElements();
        units.removeAllElements();
        garrisons.removeAllElements();
    }

    /** Closes the panel and the choice list in it. */
    public static void resetScene() {
        visible = false;
        chatEnabled = false;
        if (instance != null) {
            instance.attackBonus = null;
        }
        reset();
    }

    /** Puts the choice list back on its first entry. */
    public static void reset() {
        currentIndex = 0;
        targetIndex = 0;
        layout.reset();
        listScroll.reset();
    }

    /** Other player by server id, or null. */
    public static Unit findUnit(int id) {
        for (int i = 0; i < namedSprites.size(); i++) {
            Unit unit = (Unit) namedSprites.elementAt(i);
            if (unit.health == id) {
                return unit;
            }
        }
        return null;
    }

    /** NPC of the given kind, or null. */
    public static Monster getUnit(int kind) {
        for (int i = 0; i < garrisons.size(); i++) {
            Monster npc = (Monster) garrisons.elementAt(i);
            if (npc.type != null && npc.type.kind == kind) {
                return npc;
            }
        }
        return null;
    }

    /** Makes the NPC of the given kind the player's focus. */
    public static void clearSelection(int kind) {
        Unit.getInstance().targetBuilding = getUnit(kind);
    }

    /** Asks the server for entry (menu, option) of the NPC of the given kind. */
    public static void requestAction(int kind, int menu, int option) {
        PacketSender.getInstance().sendThreeBytes(kind, menu, option);
    }

    /** The NPC kind the player's current task sends him to. */
    public static byte currentPhase() {
        return taskNpc;
    }

    /** Draws the choice list open in the panel over everything else. */
    public static void dropButton(Painter painter) {
        if (visible && instance != null && instance.attackBonus != null) {
            instance.attackBonus.render(painter);
        }
    }

    /** Keeps the shown chat log on its last line. */
    public final void refresh() {
        targetIndex = GameSession.current().getLog().lines.size() - 1;
    }

    /** Goes back to the top of the detail text of the selected entry. */
    public final void apply() {
        listScroll.reset();
        targetIndex = 0;
    }

    public final void setState(int state) {
        mode = state;
    }

    /** Commands from buttons without a handler go to the choice list open in the panel. */
    public final void openPage(int pageId, Object data) {
        if (attackBonus != null) {
            attackBonus.handleMessage(pageId, data);
        }
    }

    /** Draws badge number n (1 to 16) on the icon centred at (x, y). */
    public final void drawIcon(int x, int y, int n, Painter painter) {
        Font.smallFont.drawString(painter, String.valueOf(n), x + itemHeight / 2 - 2, y + itemHeight / 2 - Font.smallFont.getHeight(), 1);
    }

    @Override
    public void show() {
        super.show();
        setRunning(false);
        GameScreen2.setLayout(stage);
        stick.startX = stick.homeX = 50;
        stick.startY = stick.anchorY = GameScreen2.screenHeight - 50;
    }

    /** The soft keys: the choice list's or the chat bar's while open, else menu and chat. */
    private void softKeys() {
        ChatManager chat = ChatManager.getInstance();
        if (attackBonus != null) {
            extraButton = topButton;
        } else if (chat.enabled) {
            extraButton = chat.sendTimer;
            leftButton = chat.sendTimer;
            rightButton = chat.pollTimer;
        } else if (chatEnabled) {
            extraButton = null;
            leftButton = null;
            rightButton = closeButton;
        } else {
            extraButton = menuButton;
            leftButton = Tooltip.current != null ? Tooltip.current.ticker : null;
            rightButton = chatButton;
        }
    }

    @Override
    public void handleCommand(int command, Object data) {
        switch (command) {
        case MENU:
            SyncVector items = new SyncVector();
            items.addElement(BotPicker.getInstance().entry("Auto"));
            items.addElement(new Button(Strings.logLabel, this, LOG, null));
            items.addElement(new Button(Strings.savedLabel, this, SAVED, null));
            items.addElement(new Button(Strings.tabsLabel, GameScreen2.instance, 11793, null));
            items.addElement(new Button(Strings.listLabel, GameScreen2.instance, 88811, null));
            items.addElement(new Button(Strings.refreshLabel, GameScreen2.instance, 88842, null));
            items.addElement(new Button(Strings.enterValue, GameScreen2.instance, 88836, null));
            items.addElement(new Button(Strings.hintMessage, GameScreen2.instance, 88823, null));
            items.addElement(new Button(Strings.tipMessage, GameScreen2.instance, 88824, null));
            items.addElement(new Button(Strings.infoMessage, GameScreen2.instance, 88825, null));
            items.addElement(new Button(Strings.helpMessage, GameScreen2.instance, 88826, null));
            GameScreen2.resources.setItems(items);
            break;
        case CHAT:
            ChatManager chat = ChatManager.getInstance();
            chat.session = chatSession;
            chat.enableText(Strings.chatLabel);
            break;
        case LOG:
            if (GameSession.current().open(0) != null) {
                setSize(GameScreen2.screenWidth - 40, viewHeight - 40);
                chatEnabled = true;
                refresh();
            }
            break;
        case CLOSE_LOG:
            chatEnabled = false;
            GameSession.current().open(-1);
            break;
        case SAVED:
            // numberedEntries gives "i. entry"; each row carries the entry itself to remove
            SyncVector saved = new SyncVector();
            SyncVector numbered = HistoryStore.numberedEntries();
            for (int i = 0; i < numbered.size(); i++) {
                String row = (String) numbered.elementAt(i);
                saved.addElement(new Button(row, this, SAVED_REMOVE, row.substring((i + ". ").length())));
            }
            saved.addElement(new Button(Strings.clearAllLabel, this, SAVED_CLEAR, null));
            GameScreen2.resources.setItems(saved);
            break;
        case SAVED_REMOVE:
            HistoryStore.remove((String) data);
            break;
        case SAVED_CLEAR:
            HistoryStore.clear();
            break;
        }
    }

    @Override
    public void onWheel(int key) {
        ChatManager chat = ChatManager.getInstance();
        if (chat.enabled) {
            chat.flags.handleKey(key);
        } else if (key >= 'a' && key <= 'z' && GameScreen2.overlay == null && !GameScreen2.resources.active) {
            // Typing a letter in the scene starts a chat line with it.
            chat.flags.visible = true;
            chat.flags.handleKey(key);
            chat.startSession(0, chatSession, Strings.chatLabel);
        }
    }

    /** One tick of the scene: the player's move, the units, the camera, the effects and the tickers. */
    @Override
    public void hide() {
        Unit player = Unit.getInstance();
        boolean[] keys = GameScreen2.keyPressed;
        if (stage != GameScreen2.currentState) {
            GameScreen2.setLayout(stage);
        }
        if (!movementLocked && GameScreen2.overlay == null && !GameScreen2.resources.active && !visible && !chatEnabled) {
            stick.updateTarget();
            int x = player.posX2;
            int y = player.posY;
            if (keys[4] || keys[1]) {
                x -= STEP;
            }
            if (keys[6] || keys[3]) {
                x += STEP;
            }
            if (keys[2] || keys[1] || keys[3]) {
                y -= STEP;
            }
            if (keys[8]) {
                y += STEP;
            }
            if (x != player.posX2 || y != player.posY) {
                int width = ground != null ? mapColumns * 24 : Integer.MAX_VALUE;
                int height = ground != null ? mapRows * 24 : Integer.MAX_VALUE;
                Unit.moveTo(Math.max(0, Math.min(width, x)), Math.max(0, Math.min(height, y)));
            }
        }
        player.update();
        Object[] list = namedSprites.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Unit) list[i]).update();
        }
        list = garrisons.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Monster) list[i]).update();
        }

        // The camera keeps the player in the middle, two thirds down, inside the map.
        scrollX = player.posX2 - viewWidth / 2;
        scrollY = player.posY - viewHeight * 2 / 3;
        if (ground != null) {
            scrollX = Math.min(scrollX, mapColumns * 24 - viewWidth);
            scrollY = Math.min(scrollY, mapRows * 24 - viewHeight);
        }
        scrollX = Math.max(0, scrollX);
        scrollY = Math.max(0, scrollY);

        GameScreen2.updateScrolling();
        GameScreen2.instance.updateAnimation();
        list = Actor.actors.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Actor) list[i]).update();
        }
        list = Actor.overlays.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Actor) list[i]).update();
        }
        list = Actor.pending.toArray();
        for (int i = 0; i < list.length; i++) {
            Actor.actors.removeElement(list[i]);
            Actor.pending.removeElement(list[i]);
        }
        list = effectList.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Particle) list[i]).update();
        }
        ScrollController.update();
        ConsoleView.update();
        layout.applyVelocity();
        listScroll.applyVelocity();
        ChatManager.getInstance().flags.layout();
    }

    @Override
    public void handleInput() {
        softKeys();
        super.handleInput();
        if (visible && attackBonus != null) {
            attackBonus.update();
        } else if (chatEnabled) {
            Level log = GameSession.current().getLog();
            if (GameScreen2.keyActive[2] && targetIndex > 0) {
                targetIndex--;
            } else if (GameScreen2.keyActive[8] && log != null && targetIndex < log.lines.size() - 1) {
                targetIndex++;
            } else if (log != null && (GameScreen2.keyActive[4] || GameScreen2.keyActive[6])) {
                int n = GameSession.current().count();
                GameSession.current().open((log.index + (GameScreen2.keyActive[4] ? n - 1 : 1)) % n);
                refresh();
            }
        } else if (GameScreen2.pending && GameScreen2.dragging && GameScreen2.overlay == null && !GameScreen2.resources.active
                && GameScreen2.lastY < viewHeight) {
            tap(GameScreen2.lastX + scrollX, GameScreen2.lastY + scrollY);
        }
        GameScreen2.resetPressed();
    }

    /** A tap on the map: a unit, NPC or mob under it becomes the player's target, else the spot is marked. */
    private static void tap(int x, int y) {
        Unit player = Unit.getInstance();
        Object[] list = namedSprites.toArray();
        for (int i = 0; i < list.length; i++) {
            Unit unit = (Unit) list[i];
            if (MathUtil.abs(unit.posX2 - x) <= 16 && y <= unit.posY && y >= unit.posY - unit.height) {
                player.targetUnit = unit;
                GameScreen2.instance.claimSlot(unit.team == 3 ? 1 : 2, unit.posX2, unit.posY - unit.height);
                return;
            }
        }
        list = garrisons.toArray();
        for (int i = 0; i < list.length; i++) {
            Monster npc = (Monster) list[i];
            if (MathUtil.abs(npc.posX2 - x) <= 16 && y <= npc.posY && y >= npc.posY - npc.height) {
                player.targetBuilding = npc;
                GameScreen2.instance.claimSlot(2, npc.posX2, npc.posY - npc.height);
                return;
            }
        }
        list = units.toArray();
        for (int i = 0; i < list.length; i++) {
            Item mob = (Item) list[i];
            if (MathUtil.abs(mob.x - x) <= 16 && y <= mob.y && y >= mob.y - 24) {
                player.targetItem = mob;
                GameScreen2.instance.claimSlot(1, mob.x, mob.y - 24);
                return;
            }
        }
        GameScreen2.addTouch(x, y);
    }

    @Override
    public void render(Painter g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, viewWidth, viewHeight);
        GameScreen2.paintBackground(g);
        g.translate(-scrollX, -scrollY);
        paintMap(g);
        Object[] list = garrisons.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Monster) list[i]).paint(g);
        }
        list = units.toArray();
        for (int i = 0; i < list.length; i++) {
            paintMob((Item) list[i], g);
        }
        list = namedSprites.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Unit) list[i]).paint(g);
        }
        Unit.getInstance().paint(g);
        GameScreen2.instance.paintSelections(g);
        GameScreen2.paintTouches(g);
        list = Actor.actors.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Actor) list[i]).draw(g);
        }
        list = effectList.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Particle) list[i]).draw(g);
        }
        list = Actor.overlays.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Actor) list[i]).draw(g);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        ScrollController.paint(g);
        ConsoleView.draw(g);
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        if (GameScreen2.enabled) {
            g.setColor(FrameRenderer.whiteColor);
            g.drawOval(stick.homeX - 28, stick.anchorY - 28, 56, 56);
            g.drawOval(stick.startX - 8, stick.startY - 8, 16, 16);
        }
        if (chatEnabled) {
            paintLog(g);
        }
        if (ground == null) {
            GameScreen2.drawIcon(viewWidth / 2, viewHeight / 2, g);
        }
        ChatManager.getInstance().forward(g);
        super.render(g);
    }

    /** The ground cells in view, then the marker tiles. */
    private static void paintMap(Painter g) {
        if (ground != null) {
            int firstColumn = Math.max(0, scrollX / 24);
            int lastColumn = Math.min(mapColumns - 1, (scrollX + viewWidth) / 24);
            int firstRow = Math.max(0, scrollY / 24);
            int lastRow = Math.min(mapRows - 1, (scrollY + viewHeight) / 24);
            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = firstColumn; column <= lastColumn; column++) {
                    ground.drawTile(cells[row * mapColumns + column], column * 24, row * 24, 0, 0, g);
                }
            }
        }
        Object[] list = tiles.toArray();
        for (int i = 0; i < list.length; i++) {
            ((Tile) list[i]).draw(g);
        }
    }

    /** A mob: a box over its feet, its health bar and its name. */
    private static void paintMob(Item mob, Painter g) {
        if (!GameScreen2.isInButtonArea(mob.x, mob.y)) {
            return;
        }
        g.setColor(0x8B5A2B);
        g.fillRect(mob.x - 10, mob.y - 16, 20, 16);
        if (mob.maxHp > 0) {
            g.setColor(0xFF3030);
            g.fillRect(mob.x - 10, mob.y - 20, 20 * Math.max(0, mob.hp) / mob.maxHp, 2);
        }
        if (Item.templates != null && mob.templateId >= 0 && mob.templateId < Item.templates.length) {
            Font.smallFont.drawString(g, Item.templates[mob.templateId].name, mob.x, mob.y - 22 - Font.smallFont.getHeight(), 2);
        }
        if (Unit.getInstance().targetItem == mob) {
            Draw.draw(g, 988, mob.x, mob.y - 34 - Font.smallFont.getHeight(), 0, 33);
        }
    }

    /** The chat log shown in the panel: its title and the lines up to targetIndex. */
    private static void paintLog(Painter g) {
        Level log = GameSession.current().getLog();
        if (log == null) {
            return;
        }
        FrameRenderer.drawFilledBorderFrame(panelX, panelY, panelWidthBase, listHeight, g);
        Font.titleFont.drawString(g, log.title, panelX + panelWidthBase / 2, panelY + 6, 2);
        int rows = (listHeight - 30) / 12;
        int last = Math.min(targetIndex, log.lines.size() - 1);
        int first = Math.max(0, last - rows + 1);
        for (int i = first; i <= last; i++) {
            Font.smallFont.drawString(g, (String) log.lines.elementAt(i), panelX + 8, panelY + 26 + (i - first) * 12, 0);
        }
    }
}
