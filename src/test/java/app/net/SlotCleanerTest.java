package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The bag and box mover. */
@Timeout(20)
class SlotCleanerTest {

	private Unit me;

	@BeforeEach
	void bag() throws Exception {
		me = Wire.world(20, 0);
		me.boxSlots = new TreeNode[3];
		Wire.bag(1, 30, 7);
		Wire.bag(3, 31, 8);
		Wire.bag(6, 32, 7);
		SlotCleaner.flushMainPending = false;
		SlotCleaner.flushSecondPending = false;
	}

	@Test
	void movesTheGroupsBagItemsToTheBoxOnce() throws Exception {
		SlotCleaner.flushMainPending = true;
		SlotCleaner cleaner = new SlotCleaner(7);

		cleaner.run();
		assertEquals(1, Wire.next(16).readByte());
		assertEquals(6, Wire.next(16).readByte());
		assertFalse(SlotCleaner.flushMainPending);
		assertEquals(4, World.mode);

		cleaner.run();
		Wire.none(300);
	}

	@Test
	void movesTheGroupsBoxItemsToTheBag() throws Exception {
		TreeNode boxed = new TreeNode();
		boxed.index = 2;
		boxed.entry = new RegistryEntry((short) 40, (byte) 0, (byte) 0, "", "", (byte) 0, (short) 0, (short) 7, true);
		me.boxSlots[2] = boxed;
		SlotCleaner.flushSecondPending = true;

		new SlotCleaner(7).run();

		assertEquals(2, Wire.next(17).readByte());
		assertFalse(SlotCleaner.flushSecondPending);
		Wire.none(300);
	}

	@Test
	void aFullBoxKeepsTheRequest() throws Exception {
		me.boxSlots = new TreeNode[0];
		SlotCleaner.flushMainPending = true;

		new SlotCleaner(7).run();

		assertTrue(SlotCleaner.flushMainPending);
		Wire.none(300);
	}
}
