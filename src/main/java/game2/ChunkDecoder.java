/*
 * Runs a reader loop over worker.input that splits the stream into packets, each a type byte, a
 * length and a body; every byte goes through Worker.unmask whenever Worker.isMasked holds. Packets
 * of type -27 are decoded here into worker.baseY, and all others go to worker.handler. The loop
 * runs while worker.active is set. A read failure closes the channel and notifies the handler.
 */
package game2;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class ChunkDecoder implements Runnable {

	
	ChunkDecoder(Worker w){
		worker=w;
	}

	private Worker worker;

	private void decode(Packet message) {
		try {
			// readByte is signed, so at most 127 values fit; a negative count makes the array
			// allocation throw, which run's catch handles.
			int size = message.stream().readByte();
			worker.baseY = new byte[size];
			for (int i = 0; i < size; i++) {
				worker.baseY[i] = message.stream().readByte();
			}
			// each value is stored as a delta from the previous one
			for (int i = 0; i < worker.baseY.length - 1; i++) {
				// Each entry is XORed with the already decoded one before it, so the pass must go
				// left to right; stored 3,5,6 becomes 3,6,0.
				worker.baseY[i + 1] ^= worker.baseY[i];
			}
			// Worker.finish runs only after the whole array is decoded.
			Worker.finish(worker);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		try {
            while (worker.active) {
                byte firstByte = worker.input.readByte();
                if (Worker.isMasked(worker))
                    firstByte = Worker.unmask(worker, firstByte);


                Packet packet;
                int len;
                if (firstByte == -32) {
                    // extended header: real type byte followed by a 32-bit length
                    firstByte = worker.input.readByte();
                    if (Worker.isMasked(worker))
                        firstByte = Worker.unmask(worker, firstByte);
                    byte b2 = Worker.isMasked(worker) ? Worker.unmask(worker, worker.input.readByte()) : worker.input.readByte();
                    byte b3 = Worker.isMasked(worker) ? Worker.unmask(worker, worker.input.readByte()) : worker.input.readByte();
                    byte b4 = Worker.isMasked(worker) ? Worker.unmask(worker, worker.input.readByte()) : worker.input.readByte();
                    byte b5 = Worker.isMasked(worker) ? Worker.unmask(worker, worker.input.readByte()) : worker.input.readByte();
                    // Big-endian: bytes 00 01 00 00 give 65536. Only this form can come out
                    // negative, when the top bit is set.
                    len = (b2 & 255) << 24 | (b3 & 255) << 16 | (b4 & 255) << 8 | (b5 & 255);
                } else
                if (!Worker.isMasked(worker)) {
                    // The short form is unsigned big-endian, giving 0 to 65535.
                    len = worker.input.readUnsignedShort();
                } else {
                    byte c1 = ((byte) (worker.input.readByte()));
                    byte c2 = ((byte) (worker.input.readByte()));
                    len = (Worker.unmask(worker, c1) & '\377') << 8 | Worker.unmask(worker, c2) & '\377';
                }
                if (len < 0)
                    throw new IOException("Invalid packet length: " + len);
                // the buffer grows with the data actually received
                byte[] b = new byte[Math.min(len, 65535)];
                int ri = 0;
                int rl = 0;
                // A read of -1 (end of stream) stops the loop early, so the check below throws.
                while (ri != -1 && rl < len) {
                    if (rl == b.length)
                        b = Arrays.copyOf(b, (int) Math.min((long) b.length * 2, len));
                    ri = worker.input.read(b, rl, b.length - rl);
                    if (ri > 0) {
                        rl += ri;
                        // rl equals ri only on the first successful read, so 5 is added once per
                        // packet; 2560 in total shows as "2.5Kb".
                        int total = (worker.received += ri + (rl == ri ? 5 : 0)) + worker.base;
                        worker.sizeText = total / 1024 + "." + total % 1024 / 102 + "Kb";
                    }
                }
                if (rl < len)
                    throw new EOFException();

                // The body is unmasked only after it has been read in full.
                if (Worker.isMasked(worker))
                    for (int i = 0; i < len; i++)
                        b[i] = Worker.unmask(worker, b[i]);

                worker.lastTime = System.currentTimeMillis();
                packet = new Packet(firstByte, b);
                // Type -27 is consumed here and never reaches the handler.
                if (packet.type == -27)
                    decode(packet);
                else
                    worker.handler.handlePacket(packet);
            }
		} catch (Exception e) {
			e.printStackTrace();
			// If active is already false, nothing beyond the stack trace happens.
			if (worker.active) {
				if (worker.channel != null)
					worker.close();
				if (worker.handler != null) {
					// If more than 500 ms have passed since Worker.timestamp, the handler is
					// reset; otherwise it gets onConnectionLost.
					if (System.currentTimeMillis() - Worker.timestamp(worker) > 500L) {
						worker.handler.reset();
					} else {
						worker.handler.onConnectionLost();
					}
				}
			}
		}
	}
}
