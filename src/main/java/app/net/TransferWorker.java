/*
 * Reads framed packets from the connection's input stream on its own thread until the running flag
 * clears, unmasking the command, length and payload whenever the connection reports masking. Each
 * payload is read into a buffer that doubles up to the announced length, while byte counters and a
 * progress string on the shared Connection are updated. Packets of type -27 carry a new key, which
 * decode installs before calling Connection.finish; all other packets go to the connection's
 * queue. Any exception ends the loop and, if the session is still running, closes the channel and
 * notifies the handler.
 */
package app.net;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class TransferWorker implements Runnable {
    private Connection session;

    TransferWorker(Connection session) {
        this.session = session;
    }

    /**
     * Reads a one-byte count and then that many bytes into a fresh session.key, replacing any
     * earlier key.
     */
    void decode(Packet packet) {
        try {
            byte dataLength = packet.input().readByte();

            session.key = new byte[dataLength];

            for (int j = 0; j < dataLength; j++) {
                session.key[j] = packet.input().readByte();
            }

            // each byte is XOR-chained with the one before it
            for (int i = 0; i < this.session.key.length - 1; i++) {
                // Uses the already updated previous byte, so the bytes 1, 2, 4 become 1, 3, 7.
                this.session.key[i + 1] ^= this.session.key[i];
            }

            Connection.finish(session);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        try {
            byte[] buffer;

            while (session.running) {
                // The command byte is unmasked before it is tested, so the -32 check sees the
                // plain value.
                byte command = session.input.readByte();

                if (Connection.isMasked(session)) {
                    command = Connection.unmask(session, command);
                }

                int length;

                if (command == -32) { // extended header with a 4-byte length
                    command = session.input.readByte();

                    if (Connection.isMasked(session)) {
                        command = Connection.unmask(session, command);
                    }

                    // In the extended form the four length bytes are unmasked unconditionally,
                    // unlike the command bytes, and combined big-endian; for example 0, 1, 0, 0
                    // gives 65536.
                    byte l0 = Connection.unmask(session, session.input.readByte());
                    byte l1 = Connection.unmask(session, session.input.readByte());
                    byte l2 = Connection.unmask(session, session.input.readByte());
                    byte l3 = Connection.unmask(session, session.input.readByte());
                    length = (l0 & 255) << 24 | (l1 & 255) << 16 | (l2 & 255) << 8 | l3 & 255;
                } else if (Connection.isMasked(session)) {
                    // A masked two-byte length has to be unmasked byte by byte, so
                    // readUnsignedShort can't be used; both two-byte paths yield 0 to 65535.
                    byte l1 = session.input.readByte();
                    byte l2 = session.input.readByte();
                    length = ((Connection.unmask(session, l1) & 255) << 8 | Connection.unmask(session, l2) & 255);
                } else {
                    length = session.input.readUnsignedShort();
                }

                // Only the four-byte form can produce a negative value, when its top bit is set.
                if (length < 0) {
                    throw new IOException("Invalid packet length: " + length);
                }

                // grow the buffer as data arrives instead of trusting the announced length up front
                buffer = new byte[Math.min(length, 65535)];

                int position = 0;
                int c = 0;

                while (c != -1 && position < length) {
                    if (position == buffer.length) {
                        // Doubling is capped at length; for length 200000 the buffer grows 65535,
                        // 131070, 200000.
                        buffer = Arrays.copyOf(buffer, (int) Math.min((long) length, 2L * buffer.length));
                    }

                    c = session.input.read(buffer, position, buffer.length - position);

                    if (c > 0) {
                        position += c;
                        // The extra 5 is added only on the first successful read of a frame, when
                        // position still equals c.
                        session.received += c + (position == c ? 5 : 0);

                        int offset = session.received + session.base;

                        // An offset of 2560 gives "2.5Kb", since 2560 / 1024 is 2 and 512 / 102 is
                        // 5.
                        session.progress = offset / 1024 + "." + offset % 1024 / 102 + "Kb";
                    }
                }

                // A read returning -1 ends the loop early and leaves position short, so the worker
                // stops through the exception path.
                if (position < length) {
                    throw new EOFException();
                }

                // The payload is unmasked only after the whole frame has been read, continuing
                // after the header bytes.
                if (Connection.isMasked(session)) {
                    for (int i = 0; i < length; i++) {
                        buffer[i] = Connection.unmask(session, buffer[i]);
                    }
                }

                // lastActive records the time of the last complete frame.
                session.lastActive = System.currentTimeMillis();

                Packet packet = new Packet(command, buffer);

                if (packet.type == -27) {
                    decode(packet);
                } else {
                    session.queue.enqueue(packet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // When running is already false, the exception is only printed and the worker returns
            // without closing or notifying.
            if (session.running) {
                if (session.channel != null) {
                    session.close();
                }
                if (session.handler != null) {
                    // Reports a lost connection (stop) only if more than 500 ms have passed since
                    // the connect, and a failed connection (refresh) otherwise.
                    if (System.currentTimeMillis() - Connection.getStartTime(session) > 500L) {
                        session.handler.stop();
                        return;
                    }
                    session.handler.refresh();
                }
            }
        }
    }
}
