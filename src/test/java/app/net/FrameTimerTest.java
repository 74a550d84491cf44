/*
 * Tests that each FrameTimer tick uses the loudspeaker item from the bag and then sends the
 * configured message, and that two ticks give exactly two such pairs.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The loudspeaker. */
@Timeout(20)
class FrameTimerTest {

	@Test
	void eachCallUsesTheLoudspeakerAndSendsTheMessage() throws Exception {
		Wire.world(20, 0);
		Wire.bag(1, 16, 0);
		// The kind-279 item is placed in slot 4, and each use sends that slot number as a byte in
		// message 11.
		Wire.bag(4, 279, 0);
		Config.message = "hello";

		FrameTimer.tick();
		FrameTimer.tick();

		for (int i = 0; i < 2; i++) {
			assertEquals(4, Wire.next(11).readByte());
			DataInputStream in = Wire.next(92);
			// Message 92 carries the short 1 followed by the text "hello".
			assertEquals(1, in.readShort());
			assertEquals("hello", in.readUTF());
		}
		// After the two pairs nothing more may arrive.
		Wire.none(200);
	}
}
