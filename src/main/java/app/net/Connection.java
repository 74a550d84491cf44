package app.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

/**
 * The socket session. The reader (TransferWorker) hands each message to the queue pump
 * (RenderQueue), which passes it to handler.handle; the writer sends the queued messages. A frame
 * is [type][len:2][payload], or [-32][type][len:4][payload] for a payload over 65535 bytes. Once
 * the key (message -27) is in, every byte in both directions is XORed with the key, the index
 * running on over the key, one index per direction. The first message goes out before the key;
 * nothing more goes out until the key is in.
 */
public final class Connection implements Callback {
	private static Connection instance;

	/** Gets start() once connected, handle() for each message, stop() when a connection is lost, refresh() when it fails. */
	public StateListener handler;

	volatile boolean running;
	volatile boolean connecting;
	long lastActive;
	int received;
	int base;
	String progress;

	SocketChannel channel;
	DataInputStream input;
	private DataOutputStream output;

	byte[] key;
	private volatile boolean masked;
	private int readIndex;
	private int writeIndex;

	RenderQueue queue = new RenderQueue(this);
	private TransferWorker reader;
	private final ArrayList<Packet> outgoing = new ArrayList<Packet>();
	private boolean sent;
	private long connectedAt;

	private Thread connectThread;
	private Thread readerThread;
	private Thread writerThread;
	private Thread pumpThread;

	public static Connection getInstance() {
		if (instance == null) {
			instance = new Connection();
		}
		return instance;
	}

	public static void send(Packet packet) {
		getInstance().call(packet);
	}

	/** Queues the message for the writer. */
	@Override
	public void call(Packet packet) {
		synchronized (this.outgoing) {
			this.outgoing.add(packet);
			this.outgoing.notifyAll();
		}
	}

	/** Connects on a new thread; WatchdogTask interrupts it after 20 s. */
	public void connect(final String host, final int port) {
		close();
		this.connecting = true;
		this.connectThread = new Thread(() -> {
			try {
				open(SocketChannel.open(new InetSocketAddress(host, port)));
			} catch (Exception e) {
				e.printStackTrace();
				this.connecting = false;
				if (this.handler != null) {
					this.handler.refresh();
				}
			}
		});
		this.connectThread.start();
		new Thread(new WatchdogTask(this)).start();
	}

	/** Runs the session on a connected channel: starts the reader, the writer and the queue pump. */
	public void open(SocketChannel channel) throws IOException, InterruptedException {
		join(this.readerThread);
		join(this.writerThread);
		join(this.pumpThread);
		this.channel = channel;
		this.input = new DataInputStream(channel.socket().getInputStream());
		this.output = new DataOutputStream(channel.socket().getOutputStream());
		this.key = null;
		this.masked = false;
		this.readIndex = 0;
		this.writeIndex = 0;
		this.sent = false;
		this.queue = new RenderQueue(this);
		this.reader = new TransferWorker(this);
		this.connectedAt = this.lastActive = System.currentTimeMillis();
		this.connecting = false;
		this.running = true;
		this.readerThread = start(this.reader);
		this.writerThread = start(this::writeQueued);
		this.pumpThread = start(this.queue);
		if (this.handler != null) {
			this.handler.start();
		}
	}

	/** Ends the session without notifying the handler; queued outgoing messages are dropped. */
	public void close() {
		this.running = false;
		synchronized (this.outgoing) {
			this.outgoing.clear();
			this.outgoing.notifyAll();
		}
		try {
			if (this.channel != null) {
				this.channel.close();
			}
		} catch (IOException e) {
		}
	}

	/** Drops the received messages not yet handled. */
	public void clear() {
		this.queue.clear();
	}

	private static Thread start(Runnable r) {
		Thread t = new Thread(r);
		t.start();
		return t;
	}

	private static void join(Thread t) throws InterruptedException {
		if (t != null) {
			t.join();
		}
	}

	private void writeQueued() {
		try {
			while (true) {
				Packet packet;
				synchronized (this.outgoing) {
					while (this.running && (this.outgoing.isEmpty() || this.sent && !this.masked)) {
						this.outgoing.wait();
					}
					if (!this.running) {
						return;
					}
					packet = this.outgoing.remove(0);
				}
				write(packet);
				this.sent = true;
			}
		} catch (Exception e) {
			if (this.running) {
				e.printStackTrace();
			}
		}
	}

	/** Writes one frame, each byte masked in the order the reader unmasks it. */
	private void write(Packet packet) throws IOException {
		byte[] data = packet.toByteArray();
		ByteArrayOutputStream frame = new ByteArrayOutputStream(data.length + 6);
		if (data.length > 65535) {
			frame.write(mask((byte) -32));
			frame.write(mask(packet.type));
			frame.write(mask((byte) (data.length >> 24)));
			frame.write(mask((byte) (data.length >> 16)));
			frame.write(mask((byte) (data.length >> 8)));
			frame.write(mask((byte) data.length));
		} else {
			frame.write(mask(packet.type));
			frame.write(mask((byte) (data.length >> 8)));
			frame.write(mask((byte) data.length));
		}
		for (int i = 0; i < data.length; i++) {
			frame.write(mask(data[i]));
		}
		// The key message goes out unmasked; as on the receiving side, masking starts after it.
		if (packet.type == -27) {
			this.reader.decode(new Packet(packet.type, data));
		}
		this.output.write(frame.toByteArray());
		this.output.flush();
	}

	private byte mask(byte b) {
		if (!this.masked) {
			return b;
		}
		byte m = (byte) (b ^ this.key[this.writeIndex]);
		this.writeIndex = (this.writeIndex + 1) % this.key.length;
		return m;
	}

	static byte unmask(Connection c, byte b) {
		if (!c.masked) {
			return b;
		}
		byte m = (byte) (b ^ c.key[c.readIndex]);
		c.readIndex = (c.readIndex + 1) % c.key.length;
		return m;
	}

	static boolean isMasked(Connection c) {
		return c.masked;
	}

	/** The key is in: both directions are masked from the next byte on. */
	static void finish(Connection c) {
		synchronized (c.outgoing) {
			c.masked = true;
			c.outgoing.notifyAll();
		}
	}

	static long getStartTime(Connection c) {
		return c.connectedAt;
	}

	static Thread getThreadOf(Connection c) {
		return c.connectThread;
	}

	static boolean canProcess(Connection c) {
		return c.handler != null;
	}

	static void handlePacket(Connection c, Packet packet) {
		c.handler.handle(packet);
	}
}
