/*
 * Reads framed packets from the shared audio state's input in a loop that runs while its running
 * flag is set. When decoding is enabled, header and payload bytes pass through Audio.decode. Each
 * packet either rebuilds the state's byte table or goes to its handler. Byte totals, the size
 * label and the start time are updated along the way. An exception while still running cancels
 * pending work and then finishes or aborts the handler.
 */
package game3;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Runs while the connection is alive and reads incoming packets continuously.
 */
public final class ChunkReader implements Runnable {

	private Audio audio;

	ChunkReader(Audio audio) {
		this.audio = audio;
	}

	/**
	 * Reads a length-prefixed byte table from the packet, undoes its running XOR
	 * chain and hands the result to the audio state.
	 *
	 * @param packet The packet containing the table.
	 */
	private void unpack(Packet packet) {
		try {
			int m = packet.getStream().readByte();
			audio.baseY = new byte[m];
			for (int j = 0; j < m; j++) {
				audio.baseY[j] = packet.getStream().readByte();
			}
			for (int n = 0; n < audio.baseY.length - 1; n++) {
				// Each byte is XORed with the already restored previous byte, so stored 1,2,3
				// becomes 1,3,0.
				audio.baseY[n + 1] ^= audio.baseY[n];
			}
			Audio.release(audio);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		try {
			while (audio.running) {
				byte type = audio.input.readByte();
				if (Audio.decoded(audio)) {
					type = Audio.decode(audio, type);
				}
				int l;
				if (type == -32) {
					// extended header: real type followed by a 4-byte length
					type = audio.input.readByte();
					if (Audio.decoded(audio)) {
						type = Audio.decode(audio, type);
					}
					byte j = Audio.decode(audio, audio.input.readByte());
					byte k = Audio.decode(audio, audio.input.readByte());
					byte m = Audio.decode(audio, audio.input.readByte());
					byte n = Audio.decode(audio, audio.input.readByte());
					l = (j & 0xff) << 24 | (k & 0xff) << 16 | (m & 0xff) << 8 | (n & 0xff);
				} else if (!Audio.decoded(audio)) {
					// Without decoding, the length is a plain big-endian unsigned 16-bit value.
					l = audio.input.readUnsignedShort();
				} else {
					byte j = audio.input.readByte();
					byte k = audio.input.readByte();
					int m = (Audio.decode(audio, j) & 0xff) << 8;
					int n = Audio.decode(audio, k) & 0xff;
					l = m | n;
				}
				if (l < 0) {
					throw new IOException("Invalid packet length: " + l);
				}
				// The buffer starts at no more than 65535 bytes and doubles as data arrives,
				// capped at l, so a large claimed length is not allocated all at once.
				byte data[] = new byte[Math.min(l, 0xffff)];
				int read = 0, offset = 0;
				while (read != -1 && offset < l) {
					if (offset == data.length) {
						data = Arrays.copyOf(data, (int) Math.min(l, (long) data.length * 2));
					}
					read = audio.input.read(data, offset, data.length - offset);
					if (read > 0) {
						offset += read;
						// The first read of each packet adds 5 more to the running total; a size
						// of 2150 gives the label 2.1Kb.
						int size = (audio.total += read + (offset == read ? 5 : 0)) + audio.offset;
						audio.label = size / 1024 + "." + (size % 1024 / 102) + "Kb";
					}
				}
				if (offset < l) {
					throw new EOFException();
				}
				if (Audio.decoded(audio)) {
					for (int cd = 0; cd < l; cd++) {
						data[cd] = Audio.decode(audio, data[cd]);
					}
				}
				audio.startTime = System.currentTimeMillis();
				Packet packet = new Packet(type, data);
				if (packet.type == -27) {
					unpack(packet);
				} else {
					audio.handler.dispatch(packet);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (audio.running) {
				if (audio.pending != null) {
					audio.cancel();
				}
				if (audio.handler != null) {
					// The handler is finished rather than aborted only when more than 500 ms have
					// passed since the time Audio.elapsedMillis returns.
					if (System.currentTimeMillis() - Audio.elapsedMillis(audio) > 500L) {
						audio.handler.finish();
						return;
					}
					audio.handler.abort();
				}
			}
		}
	}

}
