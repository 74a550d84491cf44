/*
 * A stand-in for the game's server, not the server itself (which is not rebuilt). It listens on
 * 127.0.0.1 (port from the first argument, default 19129) and speaks the client's framing and key
 * mask through the client's own session (app.net.Connection with its reader), answers the
 * client's first message with the key, and logs every message it receives on stdout, one line
 * each. It sends the templates and the character list after the login, keeps the characters
 * created while it runs (per user), answers a creation with the new list and a selection with the
 * player and his map (then its ground tiles), sends the animations after the templates and puts
 * each chat line (59) of a player into the log "Thế giới". A line typed into its console sends
 * one of the other messages to every client in the game (see CONSOLE). Message codes and layouts:
 * app.net.MessageCodes.
 * Start: java -cp <classes> standin.GameServer [port]
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import javax.imageio.ImageIO;

import app.net.Connection;
import app.net.MessageCodes;
import app.net.Packet;
import app.net.StateListener;

public final class GameServer implements StateListener {
	/**
	 * Field layouts of the client's messages (PacketSender), by "type" or "type/sub-code": b byte,
	 * z boolean, s short, i int, u UTF, B a count byte and that many bytes; a trailing * repeats
	 * the last field to the end. Bytes left over are logged in hex.
	 */
	private static final HashMap<String, String> LAYOUTS = new HashMap<String, String>();

	static {
		String[] table = {
			"4", "Bi*", "11", "b", "12", "bb", "13", "bbs", "14", "bi", "16", "b", "17", "b",
			"19", "b*", "20", "b*", "21", "zb*", "24", "u", "25", "bi*", "28", "bb", "29", "bbb",
			"34", "s", "36", "", "40", "s", "41", "s", "43", "i", "44", "i", "45", "ib*", "56", "",
			"57", "", "59", "u", "60", "b*", "61", "i*", "65", "i", "66", "i", "68", "i", "73", "Bi*",
			"74", "b", "80", "i", "92", "su", "93", "ub", "94", "ib", "104", "i", "105", "i",
			"106", "i", "107", "b", "110", "b*", "111", "b*", "112", "b*", "113", "s", "118", "us",
			"117", "sui", "119", "b", "121", "bu", "123", "uuuuuuu", "124", "b*", "125", "bs", "126", "b*",
			"-9", "", "-10", "", "-12", "b", "-20", "u", "-21", "ub", "-22", "uu", "-23", "u",
			"-28/-126", "u", "-28/-124", "ubb", "-28/-123", "uuu", "-28/-122", "", "-28/-121", "",
			"-28/-120", "", "-28/-119", "", "-28/-115", "i", "-28/-114", "", "-28/-113", "",
			"-28/-112", "", "-28/-111", "", "-28/-109", "b", "-28/-108", "b", "-28/-106", "",
			"-28/-104", "ii", "-28/-103", "i", "-28/-102", "i", "-28/-101", "", "-28/-99", "uu",
			"-28/-95", "u", "-28/-94", "ub", "-28/-93", "u", "-28/-91", "", "-28/-90", "i",
			"-28/-88", "bbb", "-28/-87", "u", "-28/-85", "bi", "-28/-82", "", "-28/-79", "",
			"-28/-78", "u", "-28/-72", "b", "-28/-70", "u", "-28/-68", "", "-28/-62", "",
			"-28/-60", "b", "-28/122", "bb",
			"-29/-127", "uuuuuub", "-29/-125", "bbziizzubibiu", "-29/-122", "u",
			"-30/-104", "i", "-30/-103", "b", "-30/-93", "b", "-30/-88", "", "-30/-87", "b",
			"-30/-86", "b", "-30/-85", "", "-30/-83", "u", "-30/-79", "i", "-30/-77", "",
			"-30/-76", "z", "-30/-67", "u", "-30/-65", "u", "-30/-63", "i", "-30/-62", "i",
			"-30/-61", "i", "-30/-60", "i",
		};
		for (int i = 0; i < table.length; i += 2) {
			LAYOUTS.put(table[i], table[i + 1]);
		}
	}

	/** The console commands: a line starting with the key sends the message to every client in the game. */
	private static final String CONSOLE = "c choice list, l clan log, n notices (one of each kind), u slot updates (sub-types 0 and 1), "
			+ "t templates, m chat line, g <map> the player to that map (" + Arrays.toString(MapInfo.IDS) + "), "
			+ "x missiles (one from the player at the enemy, one from the enemy at the player), b lightning bolt, "
			+ "p rising particles (one to the player, a swaying group), e animations, k the player killed by the enemy player, "
			+ "d <kind> a dialog (0 save to the saved list, 1 text message, 2 message whose OK asks for the list, 3 refresh or list), "
			+ "o <group> a menu (1 travel at the NPC in focus, 2 actions on the enemy player, 3 amount and code forms, "
			+ "4 text forms, 5 picks by index, 6 the bag's slot lists, 7 world commands)";

	/** The characters created while the stand-in runs, per user. */
	private static final HashMap<String, ArrayList<Hero>> HEROES = new HashMap<String, ArrayList<Hero>>();
	private static final ArrayList<GameServer> PLAYING = new ArrayList<GameServer>();
	/** Look part ids per class and look, and the body and leg part per class, as character creation offers them. */
	private static final int[][] LOOKS = { { 11, 26, 27, 28 }, { 2, 23, 24, 25 } };
	private static final int[] BODIES = { 9, 0 };
	private static final int[] LEGS = { 10, 1 };
	private static final int CAPE = 29;
	private static final String[] CLASSES = { "Nam", "Nữ" };

	private static int clients;

	private final Connection connection = new Connection();
	private final int id = ++clients;
	private boolean keySent;
	/** Pixels per map pixel of the client's images: 2 for version 0 (the handshake's second byte), else 1. */
	private int scale = 2;
	private String user;
	/** The map the character is on. */
	private MapInfo map;
	private Hero hero;

	/** A character: its name, class (0 or 1), look part and level; his hp, balance, bag and box. */
	private static final class Hero {
		String name;
		int classIndex;
		int look;
		int level = 1;
		int id;
		int hp = 1000;
		/** Killed by a player: sent as the player's flag until he is revived. */
		boolean killed;
		int balance = 5000;
		/** Bag (40) and box (30) slots: item template id and stack count, null when free. */
		int[][] bag = new int[40][];
		int[][] box = new int[30][];

		Hero() {
			int[][] items = { { 16, 10 }, { 16, 10 }, { 17, 5 }, { 17, 5 }, { 279, 1 }, { 10, 1 }, { 11, 1 }, { 455, 3 }, { 456, 3 }, { 457, 3 } };
			for (int i = 0; i < items.length + 20; i++) {
				this.bag[i] = i < items.length ? items[i] : new int[] { 454, 1 };
			}
			this.box[0] = new int[] { 17, 4 };
			this.box[1] = new int[] { 10, 1 };
			this.box[2] = new int[] { 455, 2 };
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 19129;
		ServerSocketChannel server = ServerSocketChannel.open();
		server.bind(new InetSocketAddress("127.0.0.1", port));
		System.out.println("stand-in listening on 127.0.0.1:" + port);
		System.out.println("console: " + CONSOLE);
		Thread console = new Thread(GameServer::readConsole);
		console.setDaemon(true);
		console.start();
		while (true) {
			SocketChannel channel = server.accept();
			GameServer client = new GameServer();
			client.connection.handler = client;
			client.connection.open(channel);
		}
	}

	private static void readConsole() {
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) {
					continue;
				}
				ArrayList<GameServer> players;
				synchronized (PLAYING) {
					players = new ArrayList<GameServer>(PLAYING);
				}
				if (players.isEmpty()) {
					System.out.println("no client in the game");
				}
				for (GameServer client : players) {
					client.command(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void command(String line) {
		try {
			switch (line.charAt(0)) {
			case 'c':
				sendChoiceList();
				break;
			case 'l':
				sendClanLog();
				break;
			case 'n':
				for (int kind = MessageCodes.NOTICE_TOP; kind <= MessageCodes.NOTICE_DIALOG; kind++) {
					sendNotice(kind, "Thông báo " + kind + " từ máy chủ");
				}
				break;
			case 'u':
				sendSlotUpdates();
				break;
			case 't':
				sendTemplates();
				break;
			case 'm':
				sendChat("Thế giới", "Bob", "Chào mọi người!");
				break;
			case 'g':
				enterMap(MapInfo.get(Integer.parseInt(line.substring(1).trim())));
				break;
			case 'x':
				sendMissiles();
				break;
			case 'b':
				sendBolt();
				break;
			case 'p':
				sendParticles();
				break;
			case 'e':
				sendEffects();
				break;
			case 'o':
				sendMenu(Integer.parseInt(line.substring(1).trim()));
				break;
			case 'k':
				this.hero.hp = 0;
				this.hero.killed = true;
				log("player killed by " + this.map.players[0]);
				sendPlayer();
				break;
			case 'd':
				sendDialog(Integer.parseInt(line.substring(1).trim()));
				break;
			default:
				System.out.println("console: " + CONSOLE);
			}
		} catch (RuntimeException | IOException e) {
			System.out.println("console: " + e + "; " + CONSOLE);
		}
	}

	@Override
	public void start() {
		log("connected");
	}

	@Override
	public void stop() {
		log("connection lost");
		synchronized (PLAYING) {
			PLAYING.remove(this);
		}
	}

	@Override
	public void refresh() {
		log("connection failed");
	}

	@Override
	public void handle(Packet packet) {
		try {
			DataInputStream in = packet.input();
			String name = String.valueOf(packet.type);
			int sub = 0;
			if (packet.type == MessageCodes.GROUP_28 || packet.type == MessageCodes.GROUP_29 || packet.type == MessageCodes.GROUP_30) {
				sub = in.readByte();
				name += "/" + sub;
			}
			in.mark(Integer.MAX_VALUE);
			log("<- " + name + " " + decode(in, LAYOUTS.get(name)));
			in.reset();
			if (!this.keySent) {
				sendKey();
			}
			if (packet.type == MessageCodes.GROUP_29 && sub == MessageCodes.HANDSHAKE) {
				in.readByte();
				this.scale = in.readByte() == 0 ? 2 : 1;
			} else if (packet.type == MessageCodes.GROUP_29 && sub == MessageCodes.LOGIN) {
				this.user = in.readUTF();
				sendTemplates();
				sendPaths();
				sendCharacterList();
			} else if (packet.type == MessageCodes.GROUP_28 && sub == MessageCodes.CREATE) {
				create(in.readUTF(), in.readByte(), in.readByte());
				sendCharacterList();
			} else if (packet.type == MessageCodes.GROUP_28 && sub == MessageCodes.SELECT) {
				select(in.readUTF());
			} else if (packet.type == MessageCodes.GROUP_28 && sub == -88 && this.hero != null) {
				// travel: map, zone, NPC
				int id = in.readByte() & 0xFF;
				int zone = in.readByte();
				try {
					enterMap(MapInfo.get(id), zone);
				} catch (IllegalArgumentException e) {
					log(e.getMessage());
				}
			} else if (packet.type == 12 && this.hero != null && this.map != null) {
				// zone change: zone, -1
				enterMap(this.map, in.readByte());
			} else if ((packet.type == 16 || packet.type == 17) && this.hero != null && this.map != null) {
				// bag slot to the box (16), box slot to the bag (17)
				boolean toBox = packet.type == 16;
				move(toBox ? this.hero.bag : this.hero.box, toBox ? this.hero.box : this.hero.bag, in.readByte(), toBox ? "box" : "bag");
			} else if (packet.type == MessageCodes.GROUP_30 && sub == -76 && this.hero != null && this.map != null && this.hero.killed) {
				// revive
				this.hero.hp = 1000;
				this.hero.killed = false;
				log("player revived");
				sendPlayer();
			} else if (packet.type == 59 && this.hero != null) {
				sendChat("Thế giới", this.hero.name, in.readUTF());
			}
		} catch (IOException e) {
			log("bad message " + packet.type + ": " + e);
		}
	}

	/** Moves the item in the slot to the first free slot of the other side, then sends the player's state. */
	private void move(int[][] from, int[][] to, int slot, String where) throws IOException {
		int free = 0;
		while (free < to.length && to[free] != null) {
			free++;
		}
		if (slot < 0 || slot >= from.length || from[slot] == null || free == to.length) {
			log("nothing moved from slot " + slot + " to the " + where);
			return;
		}
		to[free] = from[slot];
		from[slot] = null;
		log("moved item " + to[free][0] + " x" + to[free][1] + " from slot " + slot + " to " + where + " slot " + free);
		sendPlayer();
	}

	private ArrayList<Hero> heroes() {
		synchronized (HEROES) {
			ArrayList<Hero> list = HEROES.get(this.user);
			if (list == null) {
				list = new ArrayList<Hero>();
				HEROES.put(this.user, list);
			}
			return list;
		}
	}

	/** Adds the character unless the user has three or the name is taken. */
	private void create(String name, int classIndex, int look) {
		synchronized (HEROES) {
			ArrayList<Hero> list = heroes();
			for (ArrayList<Hero> other : HEROES.values()) {
				for (Hero h : other) {
					if (h.name.equals(name)) {
						log("name taken: " + name);
						return;
					}
				}
			}
			if (list.size() >= 3 || name.isEmpty() || classIndex < 0 || classIndex > 1) {
				log("character not created: " + name);
				return;
			}
			Hero hero = new Hero();
			hero.name = name;
			hero.classIndex = classIndex;
			hero.look = look;
			hero.id = 1000 + this.id * 10 + list.size();
			list.add(hero);
			log("created " + name + " class " + classIndex + " look " + look);
		}
	}

	private void select(String name) throws IOException {
		for (Hero h : heroes()) {
			if (h.name.equals(name)) {
				this.hero = h;
				synchronized (PLAYING) {
					if (!PLAYING.contains(this)) {
						PLAYING.add(this);
					}
				}
				enterMap(MapInfo.get(70));
				return;
			}
		}
		log("no character " + name);
	}

	private static String decode(DataInputStream in, String layout) throws IOException {
		StringBuilder s = new StringBuilder("[");
		if (layout != null) {
			for (int i = 0; i < layout.length() && in.available() > 0; i++) {
				char f = layout.charAt(i);
				if (f == '*') {
					f = layout.charAt(i - 1);
					i--;
				}
				if (s.length() > 1) {
					s.append(", ");
				}
				switch (f) {
				case 'b':
					s.append(in.readByte());
					break;
				case 'z':
					s.append(in.readBoolean());
					break;
				case 's':
					s.append(in.readShort());
					break;
				case 'i':
					s.append(in.readInt());
					break;
				case 'u':
					s.append('"').append(in.readUTF()).append('"');
					break;
				case 'B':
					byte[] bytes = new byte[in.readUnsignedByte()];
					in.readFully(bytes);
					s.append(Arrays.toString(bytes));
					break;
				}
			}
		}
		s.append(']');
		if (in.available() > 0) {
			s.append(layout == null ? " hex " : " rest hex ");
			while (in.available() > 0) {
				s.append(String.format("%02x", in.readByte()));
			}
		}
		return s.toString();
	}

	/** The key message, unmasked: [n][k0, k0^k1, k1^k2, ...]; masking starts after it. */
	private void sendKey() throws IOException {
		byte[] key = new byte[8];
		new Random().nextBytes(key);
		Packet packet = new Packet((byte) MessageCodes.KEY);
		DataOutputStream out = packet.out();
		out.writeByte(key.length);
		out.writeByte(key[0]);
		for (int i = 1; i < key.length; i++) {
			out.writeByte(key[i] ^ key[i - 1]);
		}
		this.connection.call(packet);
		this.keySent = true;
		log("-> " + MessageCodes.KEY + " key of " + key.length + " bytes");
	}

	private void send(Packet packet, String text) {
		this.connection.call(packet);
		log("-> " + packet.type + " " + text);
	}

	/** The user's characters; none makes the client open character creation. */
	private void sendCharacterList() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CHARACTER_LIST);
		DataOutputStream out = packet.out();
		ArrayList<Hero> list = heroes();
		StringBuilder names = new StringBuilder();
		synchronized (HEROES) {
			out.writeByte(list.size());
			for (Hero h : list) {
				out.writeUTF(h.name);
				out.writeInt(h.level);
				out.writeUTF(CLASSES[h.classIndex]);
				out.writeByte(h.classIndex);
				out.writeShort(h.look);
				out.writeShort(BODIES[h.classIndex]);
				out.writeShort(LEGS[h.classIndex]);
				out.writeShort(CAPE);
				names.append(names.length() > 0 ? ", " : "").append(h.name);
			}
		}
		send(packet, "character list [" + list.size() + "] " + names);
	}

	/** Items, body parts, skills, NPC types, mob names and slot options. */
	private void sendTemplates() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.TEMPLATES);
		DataOutputStream out = packet.out();
		Object[][] items = { { 10, "Kiếm gỗ", 1 }, { 11, "Áo vải", 1 }, { 16, "Bình HP", 2 }, { 17, "Bình MP", 2 }, { 279, "Loa", 3 },
				{ 454, "Mảnh ghép", 4 }, { 455, "Đá xanh", 5 }, { 456, "Đá đỏ", 5 }, { 457, "Đá vàng", 5 } };
		out.writeShort(items.length);
		for (Object[] item : items) {
			out.writeShort((Integer) item[0]);
			out.writeByte(1);
			out.writeByte(2);
			out.writeUTF((String) item[1]);
			out.writeUTF("Vật phẩm " + item[1]);
			out.writeByte(1);
			out.writeShort((Integer) item[0]);
			out.writeShort((Integer) item[2]);
			out.writeBoolean(true);
		}
		// Heads 8 frames, bodies 18, legs 10, capes 2; the image ids are those of the part.
		int parts = 32;
		out.writeShort(parts);
		for (int i = 0; i < parts; i++) {
			int kind = i == 2 || i == 11 || i >= 23 && i <= 28 ? 0 : i == 1 || i == 10 || i == 13 || i == 16 || i == 19 ? 2 : i >= 29 ? 3 : 1;
			int frames = new int[] { 8, 18, 10, 2 }[kind];
			out.writeByte(kind);
			for (int k = 0; k < frames; k++) {
				out.writeShort(2000 + i);
				out.writeByte(2);
				out.writeByte(0);
			}
		}
		Object[][] skills = { { 7, 1, 0, "Chém", 70, 800, 100, 50, 1 }, { 16, 1, 0, "Phi tiêu", 160, 1500, 150, 60, 3 },
				{ 21, 2, 21, "Hồi phục", 210, 10000, 0, 0, 1 }, { 30, 3, 0, "Chữa trị", 300, 5000, 80, 50, 1 } };
		out.writeShort(skills.length);
		for (Object[] skill : skills) {
			out.writeByte((Integer) skill[0]);
			out.writeByte((Integer) skill[1]);
			out.writeInt((Integer) skill[2]);
			out.writeUTF((String) skill[3]);
			out.writeByte(1);
			out.writeShort((Integer) skill[4]);
			out.writeInt((Integer) skill[5]);
			out.writeShort((Integer) skill[6]);
			out.writeShort((Integer) skill[7]);
			out.writeByte((Integer) skill[8]);
		}
		Object[][] npcs = { { "Trọng tài", 0, 12 }, { "Thủ vệ", 13, 12 }, { "Bà bán thuốc", 5, 15 }, { "Trưởng làng", 20, 18 } };
		out.writeShort(npcs.length);
		for (Object[] npc : npcs) {
			out.writeUTF((String) npc[0]);
			out.writeUTF((String) npc[0]);
			out.writeByte((Integer) npc[1]);
			out.writeShort((Integer) npc[2]);
			out.writeShort((Integer) npc[2] + 1);
			out.writeShort((Integer) npc[2] + 2);
		}
		out.writeShort(MapInfo.MOBS.length);
		for (String name : MapInfo.MOBS) {
			out.writeUTF(name);
		}
		String[][] options = { { "HP +#", "0" }, { "Tấn công +#", "2" }, { "Phòng thủ +#", "6" } };
		out.writeShort(options.length);
		for (String[] option : options) {
			out.writeUTF(option[0]);
			out.writeByte(Integer.parseInt(option[1]));
		}
		send(packet, "templates: " + items.length + " items, " + parts + " part sets, " + skills.length + " skills, " + npcs.length
				+ " NPC types, " + MapInfo.MOBS.length + " mob names, " + options.length + " options");
	}

	/** The player's state, then the map with its NPCs, mobs and players. */
	private void enterMap(MapInfo map) throws IOException {
		enterMap(map, 0);
	}

	/** Zones other than 0 hold two mobs even where zone 0 has none, so the zone scanner finds some. */
	private void enterMap(MapInfo map, int zone) throws IOException {
		if (this.hero == null) {
			log("no character in the game");
			return;
		}
		this.map = map;
		sendPlayer();

		int mobCount = zone == 0 ? map.mobCount : Math.max(map.mobCount, 2);
		Packet packet = new Packet((byte) MessageCodes.MAP);
		DataOutputStream out = packet.out();
		out.writeShort(map.id);
		out.writeByte(zone);
		out.writeShort(map.x);
		out.writeShort(528);
		out.writeInt(map.escort ? 5001 : -1);
		out.writeByte(map.npcs.length);
		for (int[] npc : map.npcs) {
			out.writeByte(npc[0]);
			out.writeByte(0);
			out.writeShort(npc[1]);
			out.writeShort(528);
		}
		out.writeShort(mobCount);
		for (int i = 0; i < mobCount; i++) {
			out.writeShort(i);
			out.writeShort(map.mob);
			out.writeInt(500);
			out.writeInt(500);
			out.writeByte(1);
			out.writeShort(map.x + 150 + i * 60);
			out.writeShort(528);
			out.writeByte(2);
			out.writeByte(0);
		}
		out.writeByte(map.players.length + (map.escort ? 1 : 0));
		for (int i = 0; i < map.players.length; i++) {
			writeUnit(out, 2000 + i, map.players[i], 1, i == 0 ? 3 : 1, 26, 9, 10, 1000);
			out.writeShort(map.x - 120 + i * 300);
			out.writeShort(528);
		}
		if (map.escort) {
			writeUnit(out, 5001, "Bé Tí", 2, 1, 23, 0, 1, 1000);
			out.writeShort(map.x + 40);
			out.writeShort(528);
		}
		send(packet, "map " + map.id + " zone " + zone + ": " + map.npcs.length + " NPCs, " + mobCount + " mobs of template " + map.mob + ", "
				+ Arrays.toString(map.players) + (map.escort ? ", escort 5001" : ""));
		sendTiles(map);
	}

	/** The player's state on his map: hp, task, bag, box and skills. */
	private void sendPlayer() throws IOException {
		Hero h = this.hero;
		MapInfo map = this.map;
		Packet packet = new Packet((byte) MessageCodes.PLAYER);
		DataOutputStream out = packet.out();
		writeUnit(out, h.id, h.name, h.classIndex + 1, 1, h.look, BODIES[h.classIndex], LEGS[h.classIndex], h.hp);
		out.writeInt(500);
		out.writeInt(500);
		out.writeBoolean(h.killed);
		out.writeInt(h.balance);
		out.writeByte(map.task);
		out.writeByte(0);
		out.writeUTF(map.taskName);
		out.writeUTF("Nhiệm vụ " + map.taskName);
		out.writeShort(0);
		out.writeByte(map.steps.length);
		for (int i = 0; i < map.steps.length; i++) {
			out.writeUTF(map.steps[i]);
			out.writeShort(i);
		}
		int items = writeSlots(out, h.bag);
		int boxed = writeSlots(out, h.box);
		int[] skills = { 70, 160, 210, 300 };
		out.writeByte(skills.length);
		for (int skill : skills) {
			out.writeShort(skill);
		}
		send(packet, "player " + h.name + " id " + h.id + " task " + map.task + ", " + items + " bag items, " + boxed + " box items, hp " + h.hp + (h.killed ? " killed" : "") + ", " + skills.length + " skills");
	}

	/** Slots: byte size, byte n, n times (byte slot, short item template id, int stack count); returns n. */
	private static int writeSlots(DataOutputStream out, int[][] slots) throws IOException {
		int n = 0;
		for (int[] slot : slots) {
			n += slot != null ? 1 : 0;
		}
		out.writeByte(slots.length);
		out.writeByte(n);
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				out.writeByte(i);
				out.writeShort(slots[i][0]);
				out.writeInt(slots[i][1]);
			}
		}
		return n;
	}

	/**
	 * Draws a box of w x h map pixels at the client's scale at (0, top) of the image: filled with
	 * fill, a border of edge.
	 */
	private void box(BufferedImage image, int top, int w, int h, int fill, int edge) {
		for (int y = 0; y < h * this.scale; y++) {
			for (int x = 0; x < w * this.scale; x++) {
				boolean border = x < this.scale || y < this.scale || x >= (w - 1) * this.scale || y >= (h - 1) * this.scale;
				image.setRGB(x, top * this.scale + y, 0xFF000000 | (border ? edge : fill));
			}
		}
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	/** A box image (see box) as a PNG. */
	private byte[] png(int w, int h, int fill, int edge) throws IOException {
		BufferedImage image = new BufferedImage(w * this.scale, h * this.scale, BufferedImage.TYPE_INT_ARGB);
		box(image, 0, w, h, fill, edge);
		return png(image);
	}

	private static void writeImage(DataOutputStream out, byte[] png) throws IOException {
		out.writeInt(png.length);
		out.write(png);
	}

	/**
	 * The ground of the map: 100 x 25 cells of 24 pixels, grass on row 22 (the units stand at 528),
	 * earth below, two stone ledges; a sign at the player's spot and a gate at each end.
	 */
	private void sendTiles(MapInfo map) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.MAP_TILES);
		DataOutputStream out = packet.out();
		int columns = 100;
		int rows = 25;
		out.writeByte(map.stage);
		out.writeShort(columns);
		out.writeShort(rows);
		int[][] tiles = { { 0x3FA34D, 0x2E7D32 }, { 0x8D6E63, 0x6D4C41 }, { 0x9E9E9E, 0x616161 } };
		BufferedImage strip = new BufferedImage(24 * this.scale, 24 * this.scale * tiles.length, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < tiles.length; i++) {
			box(strip, i * 24, 24, 24, tiles[i][0], tiles[i][1]);
		}
		writeImage(out, png(strip));
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				boolean ledge = row == 17 && (column >= 40 && column < 46 || column >= 60 && column < 64);
				out.writeByte(row == 22 ? 0 : row > 22 ? 1 : ledge ? 2 : -1);
			}
		}
		out.writeByte(2);
		out.writeShort(1);
		writeImage(out, png(10, 20, 0xC8A165, 0x5D4037));
		out.writeShort(2);
		writeImage(out, png(24, 40, 0x7E57C2, 0x311B92));
		out.writeShort(3);
		out.writeShort(1);
		out.writeShort(map.x / 24);
		out.writeShort(21);
		out.writeShort(2);
		out.writeShort(1);
		out.writeShort(21);
		out.writeShort(2);
		out.writeShort(columns - 2);
		out.writeShort(21);
		send(packet, "map tiles: stage " + map.stage + ", " + columns + "x" + rows + " cells, 3 markers");
	}

	/** Animations 0 to 62: images 3000 and 3001 in turn, four frames rising. */
	private void sendPaths() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.PATHS);
		DataOutputStream out = packet.out();
		int n = 63;
		out.writeShort(n);
		for (int i = 0; i < n; i++) {
			out.writeShort(4);
			out.writeByte(4);
			for (int k = 0; k < 4; k++) {
				out.writeShort(3000 + k % 2);
				out.writeShort(0);
				out.writeShort(-20 - 4 * k);
			}
		}
		send(packet, "paths: " + n + " animations");
	}

	/** The first other player on the map (an enemy, team 3), by id. */
	private static final int ENEMY = 2000;

	private void sendMissiles() throws IOException {
		MapInfo map = MapInfo.get(70);
		Packet packet = new Packet((byte) MessageCodes.MISSILE);
		DataOutputStream out = packet.out();
		out.writeByte(0);
		out.writeShort(map.x);
		out.writeShort(500);
		out.writeBoolean(true);
		out.writeShort(60);
		out.writeShort(114);
		out.writeInt(50);
		out.writeInt(0);
		out.writeInt(ENEMY);
		send(packet, "missile from the player at unit " + ENEMY);
		packet = new Packet((byte) MessageCodes.MISSILE);
		out = packet.out();
		out.writeByte(0);
		out.writeShort(map.x - 120);
		out.writeShort(500);
		out.writeBoolean(false);
		out.writeShort(60);
		out.writeShort(0);
		out.writeInt(30);
		out.writeInt(10);
		out.writeInt(this.hero.id);
		send(packet, "missile from unit " + ENEMY + " at the player");
	}

	/** A bolt from the player's spot to the three mobs (within 100 x 50 of it). */
	private void sendBolt() throws IOException {
		MapInfo map = MapInfo.get(70);
		Packet packet = new Packet((byte) MessageCodes.BRANCH);
		DataOutputStream out = packet.out();
		out.writeShort(map.x);
		out.writeShort(500);
		out.writeBoolean(true);
		out.writeInt(0x66CCFF);
		out.writeByte(3);
		for (int i = 0; i < 3; i++) {
			out.writeShort(map.x + 30 + i * 30);
			out.writeShort(515);
		}
		send(packet, "lightning bolt from " + map.x + ",500 to 3 points");
	}

	private void sendParticles() throws IOException {
		MapInfo map = MapInfo.get(70);
		Packet packet = new Packet((byte) MessageCodes.PARTICLE);
		DataOutputStream out = packet.out();
		out.writeByte(1);
		out.writeShort(map.x + 150);
		out.writeShort(510);
		out.writeInt(this.hero.id);
		send(packet, "particle rising to the player");
		packet = new Packet((byte) MessageCodes.PARTICLE);
		out = packet.out();
		out.writeByte(2);
		out.writeShort(map.x - 60);
		out.writeShort(520);
		send(packet, "five swaying particles");
	}

	/** Animation 1 three times on the player, animation 2 twice at the enemy's spot. */
	private void sendEffects() throws IOException {
		MapInfo map = MapInfo.get(70);
		Packet packet = new Packet((byte) MessageCodes.EFFECT);
		DataOutputStream out = packet.out();
		out.writeByte(2);
		out.writeShort(1);
		out.writeShort(3);
		out.writeInt(this.hero.id);
		send(packet, "animation 1 on the player");
		packet = new Packet((byte) MessageCodes.EFFECT);
		out = packet.out();
		out.writeByte(0);
		out.writeShort(2);
		out.writeShort(2);
		out.writeShort(map.x - 120);
		out.writeShort(528);
		send(packet, "animation 2 at " + (map.x - 120) + ",528");
	}

	private static void writeUnit(DataOutputStream out, int id, String name, int classId, int team, int head, int body, int leg, int hp) throws IOException {
		out.writeInt(id);
		out.writeUTF(name);
		out.writeByte(classId);
		out.writeByte(team);
		out.writeShort(head);
		out.writeShort(body);
		out.writeShort(leg);
		out.writeInt(hp);
		out.writeInt(1000);
	}

	private void sendChoiceList() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CHOICE_LIST);
		DataOutputStream out = packet.out();
		out.writeInt(1);
		out.writeUTF("Sự kiện");
		out.writeUTF("Tuần này");
		out.writeUTF("Chọn một mục");
		out.writeUTF("Tất cả");
		Object[][] items = { { 1, "Hệ thống", "Nhận quà đăng nhập mỗi ngày.", 647, 1, "Nhận" },
				{ 2, "Trưởng làng", "Đánh 10 heo rừng để nhận thưởng.", 1182, 3, "Đi" }, { 3, "Bob", "Thách đấu lúc 20 giờ.", 643, 16, "" } };
		// Twelve more gifts, so the icon strip and the long detail text are wider and taller than the panel.
		StringBuilder rules = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			rules.append("Ngày ").append(i).append(": đăng nhập để nhận một phần quà. ");
		}
		out.writeByte(items.length + 12);
		for (Object[] item : items) {
			out.writeInt((Integer) item[0]);
			out.writeUTF((String) item[1]);
			out.writeUTF((String) item[2]);
			out.writeShort((Integer) item[3]);
			out.writeInt((Integer) item[4]);
			out.writeUTF((String) item[5]);
		}
		for (int i = 1; i <= 12; i++) {
			out.writeInt(3 + i);
			out.writeUTF("Quà ngày " + i);
			out.writeUTF(rules.toString());
			out.writeShort(i % 2 == 0 ? 647 : 1182);
			out.writeInt(i);
			out.writeUTF("Nhận");
		}
		send(packet, "choice list 1 with " + (items.length + 12) + " items");
	}

	/**
	 * The menus of the console's o line (MessageCodes.MENU), by group: entries {label, canvas
	 * command, value kind, value}.
	 */
	private static final Object[][][] MENUS = {
			{ { "Đi tới 1 (88817)", 88817, MessageCodes.VALUE_NONE, null },
					{ "Đi tới 2 (88822)", 88822, MessageCodes.VALUE_NONE, null },
					{ "Chọn khu (88820)", 88820, MessageCodes.VALUE_TOKENS, new String[] { "khu", "Khu 1", "Khu 2" } },
					{ "Đi ngay (88820)", 88820, MessageCodes.VALUE_TOKENS, new String[] { "khu" } } },
			{ { "Lệnh 88812", 88812, MessageCodes.VALUE_UNIT, ENEMY },
					{ "Lệnh 88840", 88840, MessageCodes.VALUE_UNIT, ENEMY },
					{ "Lệnh 88841", 88841, MessageCodes.VALUE_UNIT, ENEMY } },
			{ { "Số tiền (88833)", 88833, MessageCodes.VALUE_NONE, null },
					{ "Số lượng (88834)", 88834, MessageCodes.VALUE_NONE, null },
					{ "Tách ô 0 (88835)", 88835, MessageCodes.VALUE_UTF, "0" },
					{ "Nhập số (88837)", 88837, MessageCodes.VALUE_NONE, null },
					{ "Hai mã (88838)", 88838, MessageCodes.VALUE_TOKENS, new String[] { "Mã 1", "Mã 2" } },
					{ "Giá (88839)", 88839, MessageCodes.VALUE_NONE, null } },
			{ { "Hai dòng (1608)", 1608, MessageCodes.VALUE_TOKENS, new String[] { "Tên", "Lời" } },
					{ "Hai dòng (16081)", 16081, MessageCodes.VALUE_TOKENS, new String[] { "Tên", "Lời" } },
					{ "Từ, đến (88816)", 88816, MessageCodes.VALUE_TOKENS, new String[] { "Từ", "Đến" } },
					{ "Ô 5 (1700)", 1700, MessageCodes.VALUE_INT, 5 },
					{ "Khóa 7 (888181)", 888181, MessageCodes.VALUE_SHORT, 7 },
					{ "Khóa 8 (88818)", 88818, MessageCodes.VALUE_SHORT, 8 },
					{ "Lời, 1 (88829)", 88829, MessageCodes.VALUE_INT, 1 },
					{ "Tên (88832)", 88832, MessageCodes.VALUE_NONE, null },
					{ "Tìm (88843)", 88843, MessageCodes.VALUE_NONE, null } },
			{ { "Mục 0 (8887)", 8887, MessageCodes.VALUE_INT, 0 },
					{ "Mục 1 (8888)", 8888, MessageCodes.VALUE_INT, 1 },
					{ "Bob (8889)", 8889, MessageCodes.VALUE_UTF, "Bob" },
					{ "Mục 2 (8890)", 8890, MessageCodes.VALUE_INT, 2 },
					{ "Mục 3 (88810)", 88810, MessageCodes.VALUE_INT, 3 },
					{ "Mục 4 (88830)", 88830, MessageCodes.VALUE_INT, 4 },
					{ "Mục 5 (88831)", 88831, MessageCodes.VALUE_INT, 5 } },
			{ { "Túi (88813)", 88813, MessageCodes.VALUE_BAG, null },
					{ "Túi (88814)", 88814, MessageCodes.VALUE_BAG, null } },
			{ { "Về đầu (88815)", 88815, MessageCodes.VALUE_NONE, null },
					{ "Khóa 3 (88819)", 88819, MessageCodes.VALUE_SHORT, 3 } } };

	/** The menu of the group (MENUS, 1 to 7). */
	private void sendMenu(int group) throws IOException {
		Object[][] entries = MENUS[group - 1];
		Packet packet = new Packet((byte) MessageCodes.MENU);
		DataOutputStream out = packet.out();
		out.writeByte(entries.length);
		StringBuilder commands = new StringBuilder();
		for (Object[] entry : entries) {
			out.writeUTF((String) entry[0]);
			out.writeInt((Integer) entry[1]);
			int kind = (Integer) entry[2];
			out.writeByte(kind);
			if (kind == MessageCodes.VALUE_INT || kind == MessageCodes.VALUE_UNIT) {
				out.writeInt((Integer) entry[3]);
			} else if (kind == MessageCodes.VALUE_SHORT) {
				out.writeShort((Integer) entry[3]);
			} else if (kind == MessageCodes.VALUE_UTF) {
				out.writeUTF((String) entry[3]);
			} else if (kind == MessageCodes.VALUE_TOKENS) {
				String[] tokens = (String[]) entry[3];
				out.writeByte(tokens.length);
				for (String token : tokens) {
					out.writeUTF(token);
				}
			}
			commands.append(' ').append(entry[1]);
		}
		send(packet, "menu " + group + ", commands" + commands);
	}

	private void sendClanLog() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CLAN_LOG);
		packet.out().writeUTF("Gia tộc Lá");
		packet.out().writeUTF("Linh,0,1500,12/05\nBob,1,500,13/05\nAn,2,20000,14/05");
		send(packet, "clan log of 3 lines");
	}

	private void sendNotice(int kind, String text) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.NOTICE);
		packet.out().writeByte(kind);
		packet.out().writeUTF(text);
		send(packet, "notice kind " + kind + " \"" + text + "\"");
	}

	/**
	 * A dialog of the kind; the buttons of kinds 2 and 3 run canvas commands that send: 88811 the
	 * list request (-28/-111), 88842 a refresh (-28/-91).
	 */
	private void sendDialog(int kind) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.DIALOG);
		DataOutputStream out = packet.out();
		out.writeByte(kind);
		String what;
		switch (kind) {
		case MessageCodes.DIALOG_SAVE:
			String place = "Bản đồ " + this.map.id;
			out.writeUTF("Lưu");
			out.writeUTF("Đóng");
			out.writeUTF(place);
			out.writeUTF("Lưu \"" + place + "\" vào danh sách?");
			what = "save \"" + place + "\"";
			break;
		case MessageCodes.DIALOG_SMS:
			String text = "QUA " + this.hero.name;
			out.writeUTF("Gửi");
			out.writeUTF("Hủy");
			out.writeShort(8185);
			out.writeUTF(text);
			out.writeUTF("Gửi tin nhắn nhận quà?");
			what = "text message \"" + text + "\" to 8185";
			break;
		case MessageCodes.DIALOG_COMMAND:
			out.writeUTF("Mở danh sách?");
			out.writeInt(88811);
			what = "message, OK runs 88811";
			break;
		case MessageCodes.DIALOG_CHOICE:
			out.writeUTF("Làm mới hay mở danh sách?");
			out.writeUTF("Làm mới");
			out.writeInt(88842);
			out.writeUTF("Danh sách");
			out.writeInt(88811);
			what = "choice, Làm mới runs 88842, Danh sách runs 88811";
			break;
		default:
			throw new IllegalArgumentException("no dialog kind " + kind);
		}
		send(packet, "dialog kind " + kind + ": " + what);
	}

	private void sendChat(String log, String sender, String text) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CHAT);
		packet.out().writeUTF(log);
		packet.out().writeUTF(sender);
		packet.out().writeUTF(text);
		send(packet, "chat " + log + " " + sender + ": " + text);
	}

	/** Sub-type 0 fills the player's slots 0 and 1; sub-type 1 gives him item 454 to carry. */
	private void sendSlotUpdates() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.SLOT_UPDATE);
		DataOutputStream out = packet.out();
		out.writeByte(0);
		out.writeInt(this.hero.id);
		out.writeShort(10);
		out.writeByte(2);
		out.writeLong(System.currentTimeMillis());
		out.writeByte(3);
		out.writeByte(1);
		out.writeByte(1);
		out.writeInt(50);
		out.writeShort(11);
		out.writeByte(1);
		out.writeLong(System.currentTimeMillis());
		out.writeByte(0);
		out.writeByte(0);
		for (int i = 2; i < 5; i++) {
			out.writeShort(-1);
		}
		send(packet, "slot update 0 for unit " + this.hero.id + ": items 10, 11");
		packet = new Packet((byte) MessageCodes.SLOT_UPDATE);
		packet.out().writeByte(1);
		packet.out().writeInt(this.hero.id);
		packet.out().writeShort(454);
		packet.out().writeByte(1);
		send(packet, "slot update 1 for unit " + this.hero.id + ": carries 454");
	}

	/** What each map the bots use holds, and the task the player has there. */
	private static final class MapInfo {
		static final int[] IDS = { 70, 72, 74, 33, 157, 158, 159, 110, 160 };
		static final String[] MOBS = new String[201];

		static {
			for (int i = 0; i < MOBS.length; i++) {
				MOBS[i] = "Quái " + i;
			}
			MOBS[30] = "Sói";
			MOBS[69] = "Heo rừng";
			MOBS[198] = "Dơi hang";
			MOBS[199] = "Nhện hang";
			MOBS[200] = "Rắn hang";
		}

		int id;
		int task = 10;
		String taskName = "Luyện tập";
		String[] steps = { "Đánh quái", "Trả nhiệm vụ" };
		int x = 1200;
		boolean escort;
		/** NPC type and x. */
		int[][] npcs = { { 2, 900 }, { 1, 1000 } };
		int mob = 30;
		int mobCount = 3;
		/** The background stage (GameScreen2.setLayout). */
		int stage = 0;
		String[] players = { "Ninja Đỏ", "Bạn Lá" };

		static MapInfo get(int id) {
			MapInfo map = new MapInfo();
			map.id = id;
			switch (id) {
			case 70:
				break;
			case 72:
				map.stage = 1;
				map.npcs = new int[][] { { 2, 900 }, { 3, 1100 }, { 1, 1300 } };
				map.mobCount = 0;
				break;
			case 74:
				map.stage = 4;
				map.task = 20;
				map.taskName = "Đánh heo";
				map.steps = new String[] { "Gặp trưởng làng", "Đánh 10 heo rừng", "Trả nhiệm vụ" };
				map.mob = 69;
				map.mobCount = 5;
				break;
			case 33:
				map.stage = 3;
				map.task = 17;
				map.taskName = "Dẫn trẻ";
				map.steps = new String[] { "Gặp bé Tí", "Dẫn bé Tí về làng", "Trả nhiệm vụ" };
				map.escort = true;
				break;
			case 157:
				map.stage = 9;
				map.mob = 199;
				map.mobCount = 4;
				break;
			case 158:
				map.stage = 9;
				map.mob = 200;
				map.mobCount = 4;
				break;
			case 159:
				map.stage = 9;
				map.mob = 198;
				map.mobCount = 4;
				break;
			case 110:
			case 160:
				map.stage = 7;
				map.npcs = new int[][] { { 0, 1000 } };
				map.mobCount = 0;
				map.players = new String[] { "Bob" };
				break;
			default:
				throw new IllegalArgumentException("no map " + id);
			}
			return map;
		}
	}

	private void log(String line) {
		System.out.println("#" + this.id + " " + line);
	}
}
