package app.net;

/**
 * The message codes, written once for the client's handler (MessageHandler) and the server
 * stand-in. Messages of type GROUP_28, GROUP_29 and GROUP_30 carry a sub-code byte first.
 * Fields are big-endian as DataOutputStream writes them; UTF is writeUTF.
 */
public final class MessageCodes {
	/** [n][k0, k0^k1, k1^k2, ...]: the mask key; the server's answer to the client's first message. */
	public static final int KEY = -27;

	public static final int GROUP_28 = -28;
	public static final int GROUP_29 = -29;
	public static final int GROUP_30 = -30;

	/** GROUP_29 sub-code: client info (PacketSender.sendHandshake). */
	public static final int HANDSHAKE = -125;
	/** GROUP_29 sub-code: user, pass, token, "", "", random, byte (PacketSender.sendAuth). */
	public static final int LOGIN = -127;
	/** GROUP_28 sub-code: UTF name, the character to play (PacketSender.sendString). */
	public static final int SELECT = -126;
	/** GROUP_28 sub-code: UTF name, byte class, byte look (PacketSender.sendTagged). */
	public static final int CREATE = -124;

	/**
	 * Server to client, the answer to LOGIN and to CREATE: byte n (0 to 3; 0 opens character
	 * creation), then n times: UTF name, int level, UTF details, byte icon id, short top, left,
	 * right and bottom part (SaveSlotScreen.names, infos, details, iconIds, frameTopIdx,
	 * frameLeftIdx, frameRightIdx, frameBottomIdx).
	 */
	public static final int CHARACTER_LIST = 2;

	/**
	 * Server to client, the first answer to SELECT: the player (Unit). The unit fields (int id, UTF
	 * name, byte class 1 to 6, byte team, short head, body and leg part, int hp, int max hp), int
	 * mp, int max mp, boolean killed by a player (Unit.debugNoTarget: the bots ask for the revive
	 * in place while his hp is 0), int balance (Unit.balance), byte task index; the task: byte
	 * flags, UTF name, UTF description, short step, byte n, n times (UTF step label, short code);
	 * the bag, then the box (Unit.bagSlots, Unit.boxSlots), each: byte size, byte n, n times (byte
	 * slot, short item template id, int stack count); byte n, n times short skill level id
	 * (ItemRegistry), the first being the current skill (Actor2.lastTile).
	 */
	public static final int PLAYER = 3;

	/**
	 * Server to client, the second answer to SELECT and any change of map; opens the in-game
	 * scene. short map id, byte zone, short player x, short player y, int id of the unit the
	 * player escorts (-1 none); byte n NPCs, n times (byte NPC type, byte state, short x, short
	 * y); short n mobs, n times (short index, short template, int hp, int max hp, byte level,
	 * short x, short y, byte category, byte team); byte n other players, n times (the unit
	 * fields of PLAYER, short x, short y).
	 */
	public static final int MAP = 4;

	/**
	 * Server to client: a unit's slots (EntityUpdateParser). byte sub-type; 0: int unit id, 5
	 * times (short item template, below 0 empty and nothing follows; byte level, long time, byte
	 * score, byte n, n times (ubyte option, int value)); 1: int unit id, short item (0 or less
	 * clears it), byte flag.
	 */
	public static final int SLOT_UPDATE = 5;

	/**
	 * Server to client, sent before the first CHARACTER_LIST: the templates. short n items, n
	 * times (short id, byte category, byte type, UTF name, UTF description, byte level, short
	 * code, short group, boolean enabled); short n part sets (World.skills, in order), n times
	 * (byte kind 0 to 3, then 8, 18, 10 or 2 frames of short image, byte x offset, byte y
	 * offset); short n skills, n times (byte id, byte kind, int effect, UTF name, byte n levels,
	 * n times (short level id, int cooldown in ms, short range x, short range y, byte targets));
	 * short n NPC types, n times (UTF name, UTF label, byte kind, short body, leg and weapon
	 * part); short n mob templates (Item.templates, by template id), n times UTF name; short n
	 * options (World.historyItems), n times (UTF label, byte position).
	 */
	public static final int TEMPLATES = 6;

	/**
	 * Server to client: a choice list (ChoiceScreen). int id, UTF title, UTF subtitle, UTF hint,
	 * UTF misc, byte n, n times (int id, UTF sender, UTF text, short icon, int badge, UTF action).
	 */
	public static final int CHOICE_LIST = 7;

	/** Server to client: the clan log (Unit.selection). UTF clan name, UTF lines "name,kind,amount,suffix". */
	public static final int CLAN_LOG = 8;

	/** Server to client: a chat line. UTF log title, UTF sender, UTF text. */
	public static final int CHAT = 9;

	/**
	 * Server to client: a notice. byte kind (NOTICE_TOP, NOTICE_CONSOLE, NOTICE_SCROLL or
	 * NOTICE_DIALOG), UTF text.
	 */
	public static final int NOTICE = 10;
	public static final int NOTICE_TOP = 0;
	public static final int NOTICE_CONSOLE = 1;
	public static final int NOTICE_SCROLL = 2;
	public static final int NOTICE_DIALOG = 3;

	/**
	 * Server to client, after MAP: the map's ground and markers. byte background stage (0 to 16,
	 * GameScreen2.setLayout), short columns, short rows, int n and n bytes of a PNG, the tile strip
	 * (24-pixel tiles stacked top to bottom, in the pixels of the client's scale: 2 for version 0,
	 * else 1), columns times rows bytes (the strip index of each 24-pixel cell, row by row, -1
	 * none); byte n marker images, n times (short key, int n and n bytes of a PNG; Config2.Cache);
	 * short n markers, n times (short key, short cell x, short cell y; Tile).
	 */
	public static final int MAP_TILES = 11;

	/**
	 * Server to client, sent with the templates: the animations (World.paths, in order). short n,
	 * n times (short total ticks, byte n frames, n times (short image id, short x offset, short y
	 * offset)).
	 */
	public static final int PATHS = 12;

	/**
	 * Server to client: an animation (Effect). byte kind, short path, short repeats; kind 0
	 * (Effect.spawn): short x, short y; kind 1 (Effect.spawnDirected): short x, short y, byte
	 * direction (1 right, -1 left); kind 2 (Effect.spawnTracking): int unit id.
	 */
	public static final int EFFECT = 13;

	/**
	 * Server to client: a missile. byte kind; kind 0 (Missile.launch): short x, short y, boolean
	 * launched by the player, short type, short player sprite kind, int hp loss, int mp loss, int
	 * id of the unit it homes on; kind 1 (Missile.spawnTracking): short x, short y, UTF label,
	 * short target x, short target y.
	 */
	public static final int MISSILE = 14;

	/**
	 * Server to client: a lightning bolt (Branch.create). short root x, short root y, boolean
	 * animated, int colour (0xRRGGBB), byte n, n times (short x, short y).
	 */
	public static final int BRANCH = 15;

	/**
	 * Server to client: a rising particle (Particle). byte kind; kind 1 (one that rises, then flies
	 * to the unit): short x, short y, int unit id; kind 2 (five swaying): short x, short y.
	 */
	public static final int PARTICLE = 16;

	/**
	 * Server to client: a menu of the server's in the popup menu (GameScreen2.resources). byte n,
	 * n times: UTF label, int canvas command (GameScreen2.handleCommand), byte value kind, then the
	 * value the command's case takes: VALUE_NONE nothing (null), VALUE_INT int (Integer),
	 * VALUE_SHORT short (Short), VALUE_UTF UTF (String), VALUE_TOKENS byte n, n times UTF
	 * (String[]), VALUE_UNIT int unit id (the player or another player of the map), VALUE_BAG
	 * nothing (the player's bag slots, Unit.bagSlots). An entry whose command is the OK of a form
	 * opens that form first, titled with the label: the input form for 1700 (its int value is the
	 * slot, World.itemSlot), 888181, 88818, 88829, 88832, 88833, 88834, 88835, 88837, 88839 and
	 * 88843; the two-field form for 1608, 16081, 88816 and 88838 (its tokens are the two field
	 * labels).
	 */
	public static final int MENU = 17;
	public static final int VALUE_NONE = 0;
	public static final int VALUE_INT = 1;
	public static final int VALUE_SHORT = 2;
	public static final int VALUE_UTF = 3;
	public static final int VALUE_TOKENS = 4;
	public static final int VALUE_UNIT = 5;
	public static final int VALUE_BAG = 6;

	/**
	 * Server to client: a dialog of the canvas. byte kind; DIALOG_SAVE
	 * (GameScreen2.showMessage(left, right, leftAction, prompt); the left button adds leftAction to
	 * the saved list, HistoryStore): UTF left label, UTF right label, UTF left action, UTF prompt;
	 * DIALOG_SMS (GameScreen2.showMessageWithData; the left button sends the text message, Utils.sendSms):
	 * UTF left label, UTF right label, short port, UTF text, UTF prompt; DIALOG_COMMAND
	 * (GameScreen2.showMessageAt; OK runs the canvas command): UTF message, int command;
	 * DIALOG_CHOICE (GameScreen2.showDialog): UTF title, then the two buttons, each UTF label, int
	 * canvas command.
	 */
	public static final int DIALOG = 18;
	public static final int DIALOG_SAVE = 0;
	public static final int DIALOG_SMS = 1;
	public static final int DIALOG_COMMAND = 2;
	public static final int DIALOG_CHOICE = 3;

	private MessageCodes() {
	}
}
