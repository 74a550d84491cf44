package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The bag and box mover; the bag and the box come with the player's state. */
@Timeout(20)
class SlotCleanerTest {

	private static final int[][] BAG = { { 1, 30, 7 }, { 3, 31, 8 }, { 6, 32, 7 } };

	@BeforeEach
	void world() throws Exception {
		Wire.world(20, 0);
		SlotCleaner.flushMainPending = false;
		SlotCleaner.flushSecondPending = false;
	}

	/** Picks the row of the bot picker (Menu, Auto) as the popup menu does: after the nine bots, 11 "Cất vào rương", 12 "Lấy từ rương". */
	private static void pick(int row) {
		BotPicker.getInstance().open();
		GameScreen2.resources.selectedIndex = row;
		GameScreen2.resources.handleCommand(1, null);
	}

	@Test
	void theBoxEntriesMoveTheGroupOfTheFirstItem() throws Exception {
		Wire.state(100, false, 10, BAG, 3, new int[][] { { 2, 40, 8 } });

		pick(11);
		assertEquals(1, Wire.next(16).readByte());
		assertEquals(6, Wire.next(16).readByte());
		Wire.none(300);

		pick(12);
		assertEquals(2, Wire.next(17).readByte());
		Wire.none(300);
	}

	@Test
	void movesTheGroupsBagItemsToTheBoxOnce() throws Exception {
		Wire.state(100, false, 10, BAG, 3, new int[0][]);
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
	void aFullBoxKeepsTheRequest() throws Exception {
		Wire.state(100, false, 10, BAG, 0, new int[0][]);
		SlotCleaner.flushMainPending = true;

		new SlotCleaner(7).run();

		assertTrue(SlotCleaner.flushMainPending);
		Wire.none(300);
	}
}
