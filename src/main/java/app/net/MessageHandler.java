/*
 * Decodes each server message by its type and hands the fields to the class that uses them, such
 * as SaveSlotScreen, Unit, World, the registries, the popup menu and the effect classes. handle
 * picks the reader by packet.type, prints any exception a reader throws and releases the packet in
 * every case. Each reader consumes fields in the exact order MessageCodes gives, so one read out
 * of place shifts every field after it. Some readers need an earlier message: PLAYER's skill and
 * slot lookups use the registries that TEMPLATES fills, and unit ids resolve against the player
 * and the units MAP put in the world.
 */
package app.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import gfx.TextureData;
import ui.ClickListener;
import ui.Font;
import ui.SyncVector;

/**
 * The session's handler: hands each message from the server to the class that consumes it. The
 * codes and the layouts are those of MessageCodes.
 */
public final class MessageHandler implements StateListener {

	/** The canvas commands that are the OK of the input form, and of the two-field form (MENU). */
	private static final List<Integer> INPUT_FORM = Arrays.asList(1700, 888181, 88818, 88829, 88832, 88833, 88834, 88835, 88837, 88839, 88843);
	private static final List<Integer> TWO_FIELD_FORM = Arrays.asList(1608, 16081, 88816, 88838);

	@Override
	public void start() {
	}

	/** The connection is lost: the canvas goes back to the login screen. */
	@Override
	public void stop() {
		GameScreen2.instance.hideScreen();
	}

	/** The connection failed: the canvas goes back to the login screen. */
	@Override
	public void refresh() {
		GameScreen2.instance.hideScreen();
	}

	@Override
	public void handle(Packet packet) {
		DataInputStream in = packet.input();
		try {
			// A type with no case is not read; its packet is still released below.
			switch (packet.type) {
			case MessageCodes.CHARACTER_LIST:
				readCharacterList(in);
				break;
			case MessageCodes.PLAYER:
				readPlayer(in);
				break;
			case MessageCodes.MAP:
				readMap(in);
				break;
			case MessageCodes.SLOT_UPDATE:
				// This one reader takes the packet itself, not the stream.
				GameScreen2.soundManager.parse(packet);
				break;
			case MessageCodes.TEMPLATES:
				readTemplates(in);
				break;
			case MessageCodes.CHOICE_LIST:
				readChoiceList(in);
				break;
			case MessageCodes.MENU:
				readMenu(in);
				break;
			case MessageCodes.CLAN_LOG:
				// Made on the first clan log and reused after; each message overwrites its name
				// before parsing the lines.
				if (Unit.selection == null) {
					Unit.selection = new ScriptParser();
				}
				Unit.selection.name = in.readUTF();
				Unit.selection.parse(in.readUTF());
				break;
			case MessageCodes.CHAT: {
				// getLog makes a log for a title not seen before; arguments are evaluated left to
				// right, so the sender is read before the text.
				Level log = GameSession.current().getLog(in.readUTF());
				log.appendWithPrefix(in.readUTF(), in.readUTF());
				break;
			}
			case MessageCodes.NOTICE:
				readNotice(in);
				break;
			case MessageCodes.DIALOG:
				readDialog(in);
				break;
			case MessageCodes.MAP_TILES:
				readTiles(in);
				break;
			case MessageCodes.PATHS:
				readPaths(in);
				break;
			case MessageCodes.EFFECT:
				readEffect(in);
				break;
			case MessageCodes.MISSILE:
				readMissile(in);
				break;
			case MessageCodes.BRANCH:
				readBranch(in);
				break;
			case MessageCodes.PARTICLE:
				readParticle(in);
				break;
			}
		} catch (Exception e) {
			// A message cut short ends in an EOFException here; whatever the reader stored before
			// the failure stays in place.
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}

	/**
	 * Fresh three-slot arrays each time, so with n below 3 the later slots stay null or 0; n above
	 * 3 throws at the fourth entry, which handle catches.
	 */
	private static void readCharacterList(DataInputStream in) throws IOException {
		SaveSlotScreen screen = SaveSlotScreen.getInstance();
		screen.names = new String[3];
		screen.infos = new int[3];
		screen.details = new String[3];
		screen.iconIds = new byte[3];
		screen.frameTopIdx = new int[3];
		screen.frameLeftIdx = new int[3];
		screen.frameRightIdx = new int[3];
		screen.frameBottomIdx = new int[3];
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			screen.names[i] = in.readUTF();
			screen.infos[i] = in.readInt();
			screen.details[i] = in.readUTF();
			screen.iconIds[i] = in.readByte();
			screen.frameTopIdx[i] = in.readShort();
			screen.frameLeftIdx[i] = in.readShort();
			screen.frameRightIdx[i] = in.readShort();
			screen.frameBottomIdx[i] = in.readShort();
		}
		screen.noSaves = true;
		GameScreen2.overlay = null;
		screen.show();
	}

	/** The unit fields shared by PLAYER and MAP. */
	private static void readUnit(Unit unit, DataInputStream in) throws IOException {
		// The int id is kept in health, which unit() compares against ids; each call gives the
		// unit a new SpawnInfo.
		unit.health = in.readInt();
		unit.name2 = in.readUTF();
		unit.spawnInfo = new SpawnInfo();
		unit.spawnInfo.kindId = in.readByte();
		unit.team = in.readByte();
		unit.headId = in.readShort();
		unit.bodyId = in.readShort();
		unit.legId = in.readShort();
		unit.curX = in.readInt();
		unit.bodyHeight = in.readInt();
	}

	private static void readPlayer(DataInputStream in) throws IOException {
		Unit player = Unit.getInstance();
		readUnit(player, in);
		player.energy = in.readInt();
		player.maxEnergy = in.readInt();
		Unit.debugNoTarget = in.readBoolean();
		player.balance = in.readInt();
		player.rank = in.readByte();
		byte flags = in.readByte();
		String name = in.readUTF();
		String description = in.readUTF();
		short step = in.readShort();
		int n = in.readByte();
		String[] labels = new String[n];
		short[] codes = new short[n];
		for (int i = 0; i < n; i++) {
			labels[i] = in.readUTF();
			codes[i] = in.readShort();
		}
		// step is read before the step list but passed last to ItemData.
		player.hair = new ItemData(flags, name, description, labels, codes, step);
		player.bagSlots = readSlots(in);
		player.boxSlots = readSlots(in);
		// Cleared first so a repeated PLAYER message replaces the skill list instead of adding to
		// it.
		player.attacks.removeAllElements();
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			// lookup resolves the level id against the Attack entries readTemplates registered.
			player.attacks.addElement(ItemRegistry.lookup(in.readShort()));
		}
		// The first listed skill becomes the current one, or null when the list is empty.
		Actor2.lastTile = n > 0 ? (Attack) player.attacks.elementAt(0) : null;
	}

	/** The bag or the box: byte size, byte n, n times (byte slot, short item template id, int stack count). */
	private static TreeNode[] readSlots(DataInputStream in) throws IOException {
		// Sized by the first byte and filled only at the slot indexes sent, so unsent slots stay
		// null; e.g. size 10 with slots 2 and 7 gives ten entries, eight of them null. A slot
		// index at or past the size throws, and handle catches it.
		TreeNode[] slots = new TreeNode[in.readByte()];
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			TreeNode item = new TreeNode();
			item.index = in.readByte();
			// Needs the items registered by readTemplates.
			item.entry = EntryRegistry.find(in.readShort());
			item.amount = in.readInt();
			slots[item.index] = item;
		}
		return slots;
	}

	/** Puts the units of the map in the world and opens the in-game scene. */
	private static void readMap(DataInputStream in) throws IOException {
		Config2.currentMapId = in.readShort();
		Config2.currentZoneId = in.readByte();
		Unit.moveTo(in.readShort(), in.readShort());
		// Resolved only at the end, once the map's units are in the world.
		int escortId = in.readInt();
		World.clearScene();
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			int type = in.readByte();
			int state = in.readByte();
			// The type and state are read first, then x and y as the constructor's middle
			// arguments, in that order.
			World.garrisons.addElement(new Monster(state, in.readShort(), in.readShort(), type));
		}
		n = in.readShort();
		for (int i = 0; i < n; i++) {
			short index = in.readShort();
			short template = in.readShort();
			int hp = in.readInt();
			int maxHp = in.readInt();
			byte level = in.readByte();
			// The last four reads fill x, y, category and team in order; every flag but visible is
			// false, and visible is true.
			World.units.addElement(new Item(index, false, false, false, false, false, template, hp, level, maxHp, 0, in.readShort(), in.readShort(), in.readByte(), in.readByte(), true, false));
		}
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			Unit unit = new Unit();
			readUnit(unit, in);
			unit.posX2 = in.readShort();
			unit.posY = in.readShort();
			World.namedSprites.addElement(unit);
		}
		Unit.getInstance().linkedUnit = World.findUnit(escortId);
		GameScreen2.overlay = null;
		GameScreen2.sceneHidden = false;
		World.getInstance().show();
	}

	/**
	 * The six sections come in a fixed order, each sized by its own count; the registries filled
	 * here are what later PLAYER messages resolve their item and skill ids against.
	 */
	private static void readTemplates(DataInputStream in) throws IOException {
		int n = in.readShort();
		for (int i = 0; i < n; i++) {
			EntryRegistry.register(new RegistryEntry(in.readShort(), in.readByte(), in.readByte(), in.readUTF(), in.readUTF(), in.readByte(), in.readShort(), in.readShort(), in.readBoolean()));
		}
		World.skills = new Skill[in.readShort()];
		for (int i = 0; i < World.skills.length; i++) {
			Skill parts = new Skill(in.readByte());
			// The Skill constructor sizes frames from the kind byte, so the loop reads as many
			// frames as that kind has.
			for (int k = 0; k < parts.frames.length; k++) {
				ByteOffset frame = new ByteOffset();
				frame.span = in.readShort();
				frame.offsetX = in.readByte();
				frame.offsetY = in.readByte();
				parts.frames[k] = frame;
			}
			World.skills[i] = parts;
		}
		n = in.readShort();
		for (int i = 0; i < n; i++) {
			// Each skill's levels are Attacks that point back to it and go into ItemRegistry,
			// which readPlayer looks up.
			RecordHeader skill = new RecordHeader();
			skill.flags = in.readByte();
			skill.offset = in.readByte();
			skill.count = in.readInt();
			skill.label = in.readUTF();
			skill.entries = new Attack[in.readByte()];
			for (int k = 0; k < skill.entries.length; k++) {
				Attack level = new Attack();
				level.name = in.readShort();
				level.skill = skill;
				level.cooldown = in.readInt();
				level.rangeX = in.readShort();
				level.rangeY = in.readShort();
				level.category = in.readByte();
				skill.entries[k] = level;
				ItemRegistry.register(level);
			}
		}
		Monster.monsterTypes = new MonsterType[in.readShort()];
		for (int i = 0; i < Monster.monsterTypes.length; i++) {
			MonsterType type = new MonsterType();
			// A type's id is its position in the array.
			type.id = i;
			type.name = in.readUTF();
			type.label = in.readUTF();
			type.kind = in.readByte();
			type.bodyId = in.readShort();
			type.legId = in.readShort();
			type.weaponId = in.readShort();
			Monster.monsterTypes[i] = type;
		}
		Item.templates = new Item[in.readShort()];
		for (int i = 0; i < Item.templates.length; i++) {
			// Built with index and template id both i and every other field zero or false; only
			// the name is read.
			Item.templates[i] = new Item((short) i, false, false, false, false, false, (short) i, 0, 0, 0, 0, (short) 0, (short) 0, (byte) 0, (byte) 0, false, false);
			Item.templates[i].name = in.readUTF();
		}
		World.historyItems = new HistoryItem[in.readShort()];
		for (int i = 0; i < World.historyItems.length; i++) {
			HistoryItem option = new HistoryItem();
			option.label = in.readUTF();
			option.position = in.readByte();
			World.historyItems[i] = option;
		}
	}

	private static void readChoiceList(DataInputStream in) throws IOException {
		ChoiceScreen screen = new ChoiceScreen(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			screen.addItem(new ChatMessage(in.readInt(), in.readUTF(), in.readUTF(), in.readShort(), in.readInt(), in.readUTF()));
		}
		screen.open();
	}

	/**
	 * The server's menu in the popup menu: a Button of the canvas per entry. An entry whose
	 * command is the OK of a form opens that form, titled with the entry's label, with an OK
	 * button that runs the command with the entry's value.
	 */
	private static void readMenu(DataInputStream in) throws IOException {
		SyncVector items = new SyncVector();
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			String label = in.readUTF();
			int command = in.readInt();
			Object value = readValue(in);
			// By default a tap runs the command directly on the canvas with the entry's value.
			ClickListener handler = GameScreen2.instance;
			if (INPUT_FORM.contains(command)) {
				// The lambda captures this entry's label; ok and data are the command and value
				// the Button passes when tapped, and the form's OK button carries them on to the
				// canvas.
				handler = (ok, data) -> {
					// For 1700 the value must be an Integer, the slot kept in World.itemSlot
					// before the form opens.
					if (ok == 1700) {
						World.itemSlot = (Integer) data;
					}
					GameScreen2.inputForm.open(label, new Button(Strings.ok, GameScreen2.instance, ok, data), 0);
				};
			} else if (TWO_FIELD_FORM.contains(command)) {
				handler = (ok, data) -> {
					// The value must be tokens with at least two labels, one per field.
					String[] fields = (String[]) data;
					GameScreen2.layerB.setLabels(fields[0], fields[1]);
					GameScreen2.layerB.open(label, null, new Button(Strings.ok, GameScreen2.instance, ok, data), 0, 0);
				};
			}
			items.addElement(new Button(label, handler, command, value));
		}
		// setItems replaces the menu's entries and makes it active only when there is at least
		// one.
		GameScreen2.resources.setItems(items);
	}

	/** A menu entry's value, by its kind (MessageCodes.VALUE_NONE to VALUE_BAG). */
	private static Object readValue(DataInputStream in) throws IOException {
		// VALUE_NONE and any unknown kind read nothing more and give null.
		switch (in.readByte()) {
		case MessageCodes.VALUE_INT:
			return in.readInt();
		case MessageCodes.VALUE_SHORT:
			return in.readShort();
		case MessageCodes.VALUE_UTF:
			return in.readUTF();
		case MessageCodes.VALUE_TOKENS:
			String[] tokens = new String[in.readByte()];
			for (int i = 0; i < tokens.length; i++) {
				tokens[i] = in.readUTF();
			}
			return tokens;
		case MessageCodes.VALUE_UNIT:
			// Null when the id is neither the player nor a unit findUnit knows.
			return unit(in.readInt());
		case MessageCodes.VALUE_BAG:
			// The bag array as it is when the menu arrives, not when the entry is tapped.
			return Unit.getInstance().bagSlots;
		}
		return null;
	}

	private static void readNotice(DataInputStream in) throws IOException {
		int kind = in.readByte();
		// Read before the switch, so an unknown kind still consumes its text.
		String text = in.readUTF();
		switch (kind) {
		case MessageCodes.NOTICE_TOP:
			Overlay.showMessage(text);
			break;
		case MessageCodes.NOTICE_CONSOLE:
			ConsoleView.add(text);
			break;
		case MessageCodes.NOTICE_SCROLL:
			ScrollController.addHistoryEntry(text, 20, Font.defaultFont);
			break;
		case MessageCodes.NOTICE_DIALOG:
			GameScreen2.showMessage(text);
			break;
		}
	}

	private static void readDialog(DataInputStream in) throws IOException {
		// An unknown kind reads nothing further.
		switch (in.readByte()) {
		case MessageCodes.DIALOG_SAVE:
			GameScreen2.instance.showMessage(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
			break;
		case MessageCodes.DIALOG_SMS:
			GameScreen2.instance.showMessageWithData(in.readUTF(), in.readUTF(), in.readShort(), in.readUTF(), in.readUTF());
			break;
		case MessageCodes.DIALOG_COMMAND:
			GameScreen2.showMessageAt(in.readUTF(), in.readInt());
			break;
		case MessageCodes.DIALOG_CHOICE:
			String title = in.readUTF();
			// Each button's label is read before its command, and the first button's fields before
			// the second's.
			Button yes = new Button(in.readUTF(), GameScreen2.instance, in.readInt(), null);
			GameScreen2.showDialog(title, yes, new Button(in.readUTF(), GameScreen2.instance, in.readInt(), null));
			break;
		}
	}

	private static byte[] readImage(DataInputStream in) throws IOException {
		// A signed int length followed by that many bytes; readFully throws EOFException if fewer
		// remain.
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return data;
	}

	private static void readTiles(DataInputStream in) throws IOException {
		int stage = in.readByte();
		int columns = in.readShort();
		int rows = in.readShort();
		byte[] strip = readImage(in);
		// One byte per cell, row by row; e.g. 40 columns by 30 rows is 1200 bytes.
		byte[] cells = new byte[columns * rows];
		in.readFully(cells);
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			// Marker images are cached under the decimal text of their short key.
			String key = String.valueOf(in.readShort());
			byte[] image = readImage(in);
			Config2.Cache.put(key, TextureData.fromBytes(image, 0, image.length));
		}
		// The old markers go before the new ones are read.
		World.tiles.removeAllElements();
		n = in.readShort();
		for (int i = 0; i < n; i++) {
			short key = in.readShort();
			Tile tile = new Tile(in.readShort(), in.readShort());
			tile.key = key;
			World.tiles.addElement(tile);
		}
		// The map size, cells, ground and stage change only after the whole message is read, so a
		// message cut short keeps the old ground; the cache and the marker list, changed above,
		// are not restored.
		World.mapColumns = columns;
		World.mapRows = rows;
		World.cells = cells;
		// The strip is cut into 24 by 24 tiles.
		World.ground = new TileMap(TextureData.fromBytes(strip, 0, strip.length), 24, 24);
		World.stage = stage;
	}

	private static void readPaths(DataInputStream in) throws IOException {
		Path[] paths = new Path[in.readShort()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new Path();
			paths[i].totalTicks = in.readShort();
			paths[i].entries = new Range[in.readByte()];
			for (int k = 0; k < paths[i].entries.length; k++) {
				Range frame = new Range();
				// The three shorts go, in read order, to end, offsetX and start.
				frame.end = in.readShort();
				frame.offsetX = in.readShort();
				frame.start = in.readShort();
				paths[i].entries[k] = frame;
			}
		}
		// Published only once every path is built.
		World.paths = paths;
	}

	/** The player or another player on the map, by id; null when neither. */
	private static Unit unit(int id) {
		// Checks the player first, whose id is held in health.
		return Unit.getInstance().health == id ? Unit.getInstance() : World.findUnit(id);
	}

	private static void readEffect(DataInputStream in) throws IOException {
		int kind = in.readByte();
		int path = in.readShort();
		int repeats = in.readShort();
		// Any kind other than 0 and 1 is read as a unit id to track.
		if (kind == 0) {
			Effect.spawn(path, in.readShort(), in.readShort(), repeats);
		} else if (kind == 1) {
			Effect.spawnDirected(path, in.readShort(), in.readShort(), repeats, in.readByte());
		} else {
			Unit target = unit(in.readInt());
			// An unknown unit still has its id consumed; nothing spawns.
			if (target != null) {
				Effect.spawnTracking(path, target, repeats);
			}
		}
	}

	private static void readMissile(DataInputStream in) throws IOException {
		int kind = in.readByte();
		// Both kinds start with x and y.
		short x = in.readShort();
		short y = in.readShort();
		if (kind == 0) {
			boolean fromPlayer = in.readBoolean();
			short type = in.readShort();
			short sprite = in.readShort();
			int hpLoss = in.readInt();
			int mpLoss = in.readInt();
			Unit target = unit(in.readInt());
			// No missile when the target is not found; its fields have already been read.
			if (target != null) {
				Missile.launch(x, y, fromPlayer, type, sprite, hpLoss, mpLoss, target);
			}
		} else {
			String label = in.readUTF();
			// The label, then the target x and y, in read order.
			Missile.spawnTracking(x, y, new NameEntry(label, in.readShort(), in.readShort()));
		}
	}

	private static void readBranch(DataInputStream in) throws IOException {
		// The root comes first, then n points in the order sent; n is a signed byte.
		Point root = new Point(in.readShort(), in.readShort());
		boolean animated = in.readBoolean();
		int colour = in.readInt();
		SyncVector points = new SyncVector();
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			points.addElement(new Point(in.readShort(), in.readShort()));
		}
		Branch.create(points, root, animated, colour);
	}

	private static void readParticle(DataInputStream in) throws IOException {
		int kind = in.readByte();
		short x = in.readShort();
		short y = in.readShort();
		// Kind 1 follows a unit and is dropped when the unit is not found; any other kind makes
		// the particle with only a position.
		if (kind == 1) {
			Unit target = unit(in.readInt());
			if (target != null) {
				World.effectList.addElement(new Particle(x, y, target));
			}
		} else {
			World.effectList.addElement(new Particle(x, y));
		}
	}
}
