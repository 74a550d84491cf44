package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * The far end of the client's session for the bot tests: a local server whose connections are the
 * program's own Connection. Each connection sends the key (a single 0, so the mask leaves the
 * bytes as they are) and puts every message the client sends into one queue. The client's session
 * (Connection.getInstance(), which PacketSender sends through) is connected to it once. The
 * world's classes need libGDX's files (the screens load their fonts), so a headless application
 * is started when none ran; each connect starts the test with an empty record store (Headless).
 */
final class Wire implements StateListener {
	static final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
	static int port;

	private final Connection peer = new Connection();

	private static ServerSocketChannel server;

	static synchronized void connect() throws Exception {
		if (Gdx.files == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
		}
		if (server == null) {
			server = ServerSocketChannel.open();
			server.bind(new InetSocketAddress("127.0.0.1", 0));
			port = server.socket().getLocalPort();
			Thread accept = new Thread(() -> {
				try {
					while (true) {
						Wire wire = new Wire();
						wire.peer.handler = wire;
						wire.peer.open(server.accept());
					}
				} catch (Exception e) {
				}
			});
			accept.setDaemon(true);
			accept.start();
		}
		Headless.records();
		Config2.serverHost = "127.0.0.1";
		Config2.serverPort = port;
		Connection client = Connection.getInstance();
		if (!client.running) {
			client.connect("127.0.0.1", port);
			for (int i = 0; i < 100 && !(client.running && Connection.isMasked(client)); i++) {
				Thread.sleep(50);
			}
		}
		received.clear();
	}

	public void start() {
		Packet key = new Packet((byte) MessageCodes.KEY);
		try {
			key.out().writeByte(1);
			key.out().writeByte(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.peer.call(key);
	}

	public void stop() {
	}

	public void refresh() {
	}

	public void handle(Packet packet) {
		received.add(packet);
	}

	/** The next message the client sent, within 5 s. */
	static Packet next() throws InterruptedException {
		Packet p = received.poll(5, TimeUnit.SECONDS);
		assertNotNull(p, "no message");
		return p;
	}

	/** The next message, checked to be of this type; its payload is left to read. */
	static DataInputStream next(int type) throws InterruptedException {
		Packet p = next();
		assertEquals(type, p.type, "message type");
		return p.input();
	}

	/** The next message, checked to be of this type and sub-code. */
	static DataInputStream next(int type, int sub) throws Exception {
		DataInputStream in = next(type);
		assertEquals(sub, in.readByte(), "sub-code");
		return in;
	}

	/**
	 * connect(), then an empty world: the player (id 1, alive) stands at (100, 100) on the map and
	 * zone, no bot runs (a bot thread left from a test has ended), the canvas's forms are new (the
	 * bots close them).
	 */
	static Unit world(int map, int zone) throws Exception {
		connect();
		BotState.running = null;
		Thread.sleep(2 * BotState.TICK);
		Unit.reset();
		World.namedSprites.removeAllElements();
		World.units.removeAllElements();
		World.garrisons.removeAllElements();
		World.menuItems.removeAllElements();
		World.itemList.removeAllElements();
		World.movementLocked = false;
		Config2.currentMapId = (short) map;
		Config2.currentZoneId = zone;
		Actor2.lastTile = null;
		Actor2.actionQueue.removeAllElements();
		Actor2.allies.removeAllElements();
		Unit me = Unit.getInstance();
		me.health = 1;
		me.curX = me.bodyHeight = 100;
		me.energy = me.maxEnergy = 100;
		me.posX2 = me.posY = 100;
		me.bagSlots = new TreeNode[10];
		GameScreen2.inputForm = new Bar();
		GameScreen2.layerB = new TwinListMenu();
		received.clear();
		return me;
	}

	/** The player at the rank, on the first of the three steps of his task. */
	static void task(int rank) {
		Unit me = Unit.getInstance();
		me.rank = rank;
		me.hair = new ItemData((byte) 0, "", "", new String[] { "a", "b", "c" }, new short[3], (short) 0);
	}

	/** Another player on the map. */
	static Unit player(int id, String name, int team, int hp, int x, int y) {
		Unit u = new Unit();
		u.health = id;
		u.name2 = name;
		u.team = team;
		u.curX = u.bodyHeight = hp;
		u.posX2 = x;
		u.posY = y;
		World.namedSprites.addElement(u);
		return u;
	}

	/** A mob on the map (category 2). */
	static Item mob(int index, int template, int hp, int x, int y, int team) {
		Item mob = new Item((short) index, false, false, false, false, false, (short) template, hp, 1, 100, 0, (short) x, (short) y, (byte) 2, (byte) team, true, false);
		World.units.addElement(mob);
		return mob;
	}

	/** A skill level of the player: skill id, kind, targets per cast, reach; made his current skill. */
	static Attack skill(int id, int kind, int targets, int range) {
		RecordHeader header = new RecordHeader();
		header.flags = (byte) id;
		header.offset = kind;
		Attack a = new Attack();
		a.skill = header;
		a.category = targets;
		a.rangeX = a.rangeY = range;
		a.cooldown = 1000;
		Unit.getInstance().attacks.addElement(a);
		Actor2.lastTile = a;
		return a;
	}

	/** Puts an item of the template (group) in the bag slot. */
	static TreeNode bag(int slot, int template, int group) {
		TreeNode item = new TreeNode();
		item.index = slot;
		item.entry = new RegistryEntry((short) template, (byte) 0, (byte) 0, "", "", (byte) 0, (short) 0, (short) group, true);
		Unit.getInstance().bagSlots[slot] = item;
		return item;
	}

	/**
	 * The player's state (3) as the server sends it, through the program's handler: his hp, the
	 * killed flag, and the bag and box (size, then {slot, item template, group} for each item; the
	 * templates are registered).
	 */
	static void state(int hp, boolean killed, int bagSize, int[][] bag, int boxSize, int[][] box) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.PLAYER);
		DataOutputStream out = packet.out();
		out.writeInt(1);
		out.writeUTF("Linh");
		out.writeByte(1);
		out.writeByte(1);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(hp);
		out.writeInt(100);
		out.writeInt(100);
		out.writeInt(100);
		out.writeBoolean(killed);
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeUTF("");
		out.writeUTF("");
		out.writeShort(0);
		out.writeByte(0);
		for (int[][] slots : new int[][][] { bag, box }) {
			out.writeByte(slots == bag ? bagSize : boxSize);
			out.writeByte(slots.length);
			for (int[] item : slots) {
				EntryRegistry.register(new RegistryEntry((short) item[1], (byte) 0, (byte) 0, "", "", (byte) 0, (short) 0, (short) item[2], true));
				out.writeByte(item[0]);
				out.writeShort(item[1]);
				out.writeInt(1);
			}
		}
		out.writeByte(0);
		new MessageHandler().handle(new Packet(packet.type, packet.toByteArray()));
	}

	/** The next message asks for the NPC's menu and option (29). */
	static void action(int npc, int menu, int option) throws Exception {
		DataInputStream in = next(29);
		assertEquals(npc, in.readByte(), "npc");
		assertEquals(menu, in.readByte(), "menu");
		assertEquals(option, in.readByte(), "option");
	}

	/** The next message travels to the map and zone (-28 -88); the NPC byte is left to read. */
	static DataInputStream travel(int map, int zone) throws Exception {
		DataInputStream in = next(-28, -88);
		assertEquals(map, in.readUnsignedByte(), "map");
		assertEquals(zone, in.readByte(), "zone");
		return in;
	}

	/** The next messages select the skill (34) and cast it on these mobs, and on no other (60). */
	static void attack(int skill, int... mobs) throws Exception {
		assertEquals(skill, next(34).readShort(), "skill");
		DataInputStream in = next(60);
		for (int mob : mobs) {
			assertEquals(mob, in.readByte(), "mob");
		}
		assertEquals(0, in.available());
	}

	static int[] ints(DataInputStream in, int n) throws IOException {
		int[] v = new int[n];
		for (int i = 0; i < n; i++) {
			v[i] = in.readInt();
		}
		return v;
	}

	/** Nothing more is sent within the time. */
	static void none(long millis) throws InterruptedException {
		Packet p = received.poll(millis, TimeUnit.MILLISECONDS);
		assertNull(p, p == null ? null : "unexpected message " + p.type);
	}
}
