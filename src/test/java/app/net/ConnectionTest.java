/*
 * Tests Connection's framing over a loopback socket, using a second Connection as the peer or the
 * raw accepted channel. A frame is a type byte, a 2-byte big-endian length and the payload; larger
 * payloads use a second header form. Outgoing traffic stops after the first frame until a -27 key
 * message arrives, and from then on every byte in both directions is XORed with the key, repeated.
 * Events records what each connection hands its handler so that the tests can wait for packets in
 * order. A bad length closes the connection and reports it once.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(10)
class ConnectionTest {

	/**
	 * Bound fresh for each test and closed after it, together with any connections the test made.
	 */
	private ServerSocketChannel server;
	private Connection client;
	private Connection peer;

	/** Records what the session hands its handler: packets, and "start", "stop", "refresh". */
	private static final class Events implements StateListener {
		/**
		 * A blocking queue, because the connection delivers events from its own thread while the
		 * test polls for them.
		 */
		final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

		public void start() {
			queue.add("start");
		}

		public void stop() {
			queue.add("stop");
		}

		public void handle(Packet packet) {
			queue.add(packet);
		}

		public void refresh() {
			queue.add("refresh");
		}

		/**
		 * Skips the string events and returns the next packet, or null after 5 seconds with no
		 * event at all.
		 */
		Packet nextPacket() throws InterruptedException {
			while (true) {
				Object o = queue.poll(5, TimeUnit.SECONDS);
				if (o == null || o instanceof Packet) {
					return (Packet) o;
				}
			}
		}
	}

	@BeforeEach
	void listen() throws IOException {
		server = ServerSocketChannel.open();
		// Port 0 lets the system pick a free port, which connectClient then reads back.
		server.bind(new InetSocketAddress("127.0.0.1", 0));
	}

	@AfterEach
	void closeAll() throws IOException {
		if (client != null) {
			client.close();
		}
		if (peer != null) {
			peer.close();
		}
		server.close();
	}

	/**
	 * Builds an outgoing packet by writing the payload to its output stream.
	 */
	private static Packet packet(int type, byte[] payload) throws IOException {
		Packet p = new Packet((byte) type);
		p.out().write(payload);
		return p;
	}

	private static byte[] payload(Packet p) throws IOException {
		DataInputStream in = p.input();
		// available() holds the whole remaining payload here, since the packet's input is read
		// from memory.
		byte[] b = new byte[in.available()];
		in.readFully(b);
		return b;
	}

	/**
	 * A fixed pattern based on the seed, so that two calls with the same arguments give equal
	 * arrays to compare.
	 */
	private static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (i * 31 + seed);
		}
		return b;
	}

	private Events connectClient() {
		Events events = new Events();
		client = new Connection();
		client.handler = events;
		client.connect("127.0.0.1", server.socket().getLocalPort());
		return events;
	}

	/**
	 * Loops until n bytes have arrived and throws if the stream ends first.
	 */
	private static byte[] read(SocketChannel ch, int n) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(n);
		while (b.hasRemaining()) {
			if (ch.read(b) < 0) {
				throw new IOException("closed");
			}
		}
		return b.array();
	}

	@Test
	void framesRoundTripMaskedBothWaysInBothHeaderForms() throws Exception {
		Events clientEvents = connectClient();
		Events peerEvents = new Events();
		peer = new Connection();
		peer.handler = peerEvents;
		// The peer runs on the accepted socket, so both ends frame and mask with the same code.
		peer.open(server.accept());

		client.call(packet(7, new byte[] { 1, 2, 3 }));
		Packet first = peerEvents.nextPacket();
		assertEquals(7, first.type);
		assertArrayEquals(new byte[] { 1, 2, 3 }, payload(first));

		// -27 [n][k0, k0^k1, k1^k2]: key 10, 20, 30
		peer.call(packet(-27, new byte[] { 3, 10, 10 ^ 20, 20 ^ 30 }));
		// 70000 bytes do not fit in a 2-byte length, while 65535 does, so the frames below use
		// both header forms.
		byte[] big = bytes(70000, 5);
		client.call(packet(19, big));
		// A payload whose first byte is -127 still round-trips unchanged.
		client.call(packet(-29, new byte[] { -127, 9 }));
		peer.call(packet(2, bytes(65535, 7)));
		peer.call(packet(3, big));

		Packet p = peerEvents.nextPacket();
		assertEquals(19, p.type);
		assertArrayEquals(big, payload(p));
		p = peerEvents.nextPacket();
		assertEquals(-29, p.type);
		assertArrayEquals(new byte[] { -127, 9 }, payload(p));
		p = clientEvents.nextPacket();
		assertEquals(2, p.type);
		assertArrayEquals(bytes(65535, 7), payload(p));
		p = clientEvents.nextPacket();
		assertEquals(3, p.type);
		assertArrayEquals(big, payload(p));
		// The key decoded from the chained bytes is 10, 20, 30.
		assertArrayEquals(new byte[] { 10, 20, 30 }, client.key);
		assertTrue(Connection.isMasked(client));
	}

	@Test
	void keyMessageStartsTheMaskAndNothingMoreGoesOutBeforeIt() throws Exception {
		Events events = connectClient();
		SocketChannel raw = server.accept();
		client.call(packet(7, new byte[] { 1, 2 }));
		client.call(packet(8, new byte[] { 3, 4, 5 }));

		// The first frame goes out in clear: type 7, length 0 and 2, then the payload.
		assertArrayEquals(new byte[] { 7, 0, 2, 1, 2 }, read(raw, 5));
		// After 300 ms nothing more may have arrived, because the second frame waits for the key.
		Thread.sleep(300);
		raw.configureBlocking(false);
		assertEquals(0, raw.read(ByteBuffer.allocate(1)));
		raw.configureBlocking(true);

		byte[] key = { 10, 20, 30 };
		// Type -27, length 4, a count of 3, then the chained key bytes; this starts the mask.
		raw.write(ByteBuffer.wrap(new byte[] { -27, 0, 4, 3, 10, 10 ^ 20, 20 ^ 30 }));
		byte[] plain = { 8, 0, 3, 3, 4, 5 };
		byte[] wire = read(raw, 6);
		for (int i = 0; i < plain.length; i++) {
			// The held frame now arrives masked from its first byte: for example, type 8 XOR 10
			// gives 2.
			assertEquals((byte) (plain[i] ^ key[i % 3]), wire[i], "byte " + i);
		}

		byte[] back = { 9, 0, 1, 42 };
		for (int i = 0; i < back.length; i++) {
			// The reply is masked the same way, so the client must unmask it and deliver type 9
			// with payload 42.
			back[i] ^= key[i % 3];
		}
		raw.write(ByteBuffer.wrap(back));
		Packet p = events.nextPacket();
		assertEquals(9, p.type);
		assertArrayEquals(new byte[] { 42 }, payload(p));
		raw.close();
	}

	@Test
	void badLengthClosesTheConnectionAndTellsTheHandler() throws Exception {
		Events events = connectClient();
		SocketChannel raw = server.accept();
		// Waits for the start event so that the event polled below can only come from the bad
		// frame.
		assertEquals("start", events.queue.poll(5, TimeUnit.SECONDS));
		raw.write(ByteBuffer.wrap(new byte[] { -32, 1, (byte) 0x80, 0, 0, 0 }));

		Object lost = events.queue.poll(5, TimeUnit.SECONDS);
		// Either a refresh or a stop event counts as telling the handler about the loss.
		assertTrue("refresh".equals(lost) || "stop".equals(lost), String.valueOf(lost));
		assertFalse(client.running);
		// No second event may arrive within 200 ms, so the loss is reported only once.
		assertNull(events.queue.poll(200, TimeUnit.MILLISECONDS));
		raw.close();
	}
}
