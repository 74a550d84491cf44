package app.net;

import gfx.TextureData;
import ui.Font;
import ui.Painter;
import ui.SyncVector;

/**
 * The in-game scene and the world state it shares: the view and camera, the centred panel and the
 * choice list drawn in it, the units, NPCs and menu items on the map, and the templates and images
 * the scene draws with.
 */
public class World extends MenuScreen {

    public static World instance;

    /** Size of the world view and the camera's top-left corner in map pixels. */
    public static int viewWidth;
    public static int viewHeight;
    public static int scrollX;
    public static int scrollY;
    /** Bottom edge of the view; stage 8 pins its background layers 50 px above it. */
    public static int bottomY;

    /** The centred panel: left, top, width and height. */
    public static int screenWidth;
    public static int screenHeight;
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

    public static boolean hudHidden;
    public static boolean movementLocked;
    public static int mode;
    public static int itemSlot;
    static byte taskNpc = -1;
    /** The batch of 20 items 454 (EvictionTask): the item they go to, and the items sent. */
    public static TreeNode selectedCell;
    public static boolean flagT4;
    public static TreeNode[] bagSlotsH;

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
        screenWidth = (GameScreen2.screenHeight - width) / 2;
        screenHeight = (GameScreen2.screenWidth - height) / 2;
    }

    /** Sets the view to the screen, less the soft-key bar unless the whole screen is asked for. */
    public static void setRunning(boolean wholeScreen) {
        viewWidth = GameScreen2.screenHeight;
        viewHeight = wholeScreen ? GameScreen2.screenWidth : GameScreen2.screenWidth - MenuScreen.rowHeight;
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
    public void handleInput() {
        super.handleInput();
        if (visible && attackBonus != null) {
            attackBonus.update();
        }
    }
}
