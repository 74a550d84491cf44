/*
 * A stand-in for the game's server, not the server itself (which is not rebuilt). It listens on
 * 127.0.0.1 (port from the first argument, default 19129) and speaks the client's framing and key
 * mask through the client's own session (app.net.Connection with its reader), answers the
 * client's first message with the key, logs every message it receives on stdout, one line each,
 * and answers the login with the character list.
 * Start: java -cp <classes> standin.GameServer [port]
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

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
			"119", "b", "121", "bu", "123", "uuuuuuu", "124", "b*", "125", "bs", "126", "b*",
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

	private static int clients;

	private final Connection connection = new Connection();
	private final int id = ++clients;
	private boolean keySent;

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 19129;
		ServerSocketChannel server = ServerSocketChannel.open();
		server.bind(new InetSocketAddress("127.0.0.1", port));
		System.out.println("stand-in listening on 127.0.0.1:" + port);
		while (true) {
			SocketChannel channel = server.accept();
			GameServer client = new GameServer();
			client.connection.handler = client;
			client.connection.open(channel);
		}
	}

	@Override
	public void start() {
		log("connected");
	}

	@Override
	public void stop() {
		log("connection lost");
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
			log("<- " + name + " " + decode(in, LAYOUTS.get(name)));
			if (!this.keySent) {
				sendKey();
			}
			if (packet.type == MessageCodes.GROUP_29 && sub == MessageCodes.LOGIN) {
				sendCharacterList();
			}
		} catch (IOException e) {
			log("bad message " + packet.type + ": " + e);
		}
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

	/** No characters yet, so the client opens character creation. */
	private void sendCharacterList() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CHARACTER_LIST);
		packet.out().writeByte(0);
		this.connection.call(packet);
		log("-> " + MessageCodes.CHARACTER_LIST + " character list [0]");
	}

	private void log(String line) {
		System.out.println("#" + this.id + " " + line);
	}
}
