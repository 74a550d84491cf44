/*
 * Tests that EvictionTask, given the bag item in slot 0, sends the bag slots of the last 20 items
 * of kind 454 in one message and empties those slots. It then sends the name of the targeted
 * player once, and it sends nothing when fewer than 20 such items are present.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The batch of 20 items 454. */
@Timeout(20)
class EvictionTaskTest {

	private Unit me;
	private TreeNode target;

	@BeforeAll
	static void start() {
		Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@BeforeEach
	void bag() throws Exception {
		me = Wire.world(20, 0);
		// A 30-slot bag, so that slots up to 23 exist.
		me.bagSlots = new TreeNode[30];
		me.targetUnit = Wire.player(9, "bob", 0, 100, 120, 100);
		// The item passed to the task sits in slot 0 and is sent as the first byte.
		target = Wire.bag(0, 500, 0);
	}

	@Test
	void sendsTheLast20ItemsAndTheNameOnce() throws Exception {
		Wire.bag(1, 16, 0);
		// Slots 2 to 23 hold 22 items of kind 454; slot 1 holds a kind-16 item that is not
		// counted.
		for (int slot = 2; slot < 24; slot++) {
			Wire.bag(slot, 454, 0);
		}

		new EvictionTask(target).run();

		DataInputStream in = Wire.next(112);
		assertEquals(0, in.readByte());
		// The last 20 are slots 23 down to 4, sent from the highest slot and emptied, which leaves
		// slots 2 and 3 in place.
		for (int slot = 23; slot > 3; slot--) {
			assertEquals(slot, in.readByte());
			assertNull(me.bagSlots[slot]);
		}
		// Nothing follows the 20 slot bytes.
		assertEquals(0, in.available());
		assertNotNull(me.bagSlots[3]);
		// The targeted player's name goes out in message 24, and only once.
		assertEquals("bob", Wire.next(24).readUTF());
		Wire.none(300);
	}

	@Test
	void fewerThan20SendsNothing() throws Exception {
		// Slots 2 to 20 hold only 19 such items, one short of 20, so nothing is sent or removed.
		for (int slot = 2; slot < 21; slot++) {
			Wire.bag(slot, 454, 0);
		}

		new EvictionTask(target).run();

		Wire.none(300);
		assertNotNull(me.bagSlots[20]);
	}
}
