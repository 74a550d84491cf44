/*
 * Tests the AutoAttack bot on map 70, zone 0, with the player at (1500, 528) and one skill. Each
 * test adds players and then calls refresh. The tests check whom it attacks and the chat it sends,
 * that it travels first when the current map differs, that with curX at 0 it sends one message
 * only, and that clearing BotState stops a bot started through it.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class AutoAttackTest {

	private AutoAttack bot;

	@BeforeEach
	void spot() throws Exception {
		Unit me = Wire.world(70, 0);
		me.posX2 = 1500;
		me.posY = 528;
		// BotState's saved fields are static, so they are reset before each test to keep one
		// test's values out of the next.
		BotState.savedAction = -1;
		BotState.savedSpeed = 0;
		BotState.savedX = -1;
		BotState.savedY = -1;
		Wire.skill(5, 1, 3, 60);
		bot = new AutoAttack();
		bot.init();
	}

	@Test
	void attacksTheLiveEnemiesWithin50AndChats() throws Exception {
		// Of these five, only a (11) and e (15) are attacked. b differs in the third argument, d
		// has 0 in the fourth, and c stands 51 from the player's x.
		Wire.player(11, "a", 3, 50, 1520, 540);
		Wire.player(12, "b", 1, 50, 1510, 528);
		Wire.player(13, "c", 3, 50, 1551, 528);
		Wire.player(14, "d", 3, 0, 1500, 528);
		Wire.player(15, "e", 3, 50, 1480, 478);

		bot.refresh();

		// each enemy taken sends the list so far: units only, so message 61
		DataInputStream in = Wire.next(61);
		assertArrayEquals(new int[] { 11 }, Wire.ints(in, 1));
		// available() being 0 shows the message holds the ids and nothing after them.
		assertEquals(0, in.available());
		in = Wire.next(61);
		// The second message repeats 11 before 15, so the list grows rather than being replaced.
		assertArrayEquals(new int[] { 11, 15 }, Wire.ints(in, 2));
		assertEquals(0, in.available());
		assertEquals("chao e. a dung day tu chieu", Wire.next(59).readUTF());
		Wire.none(300);
	}

	@Test
	void travelsToItsMapFirst() throws Exception {
		Config2.currentMapId = 22;
		Wire.player(11, "a", 3, 50, 1520, 540);

		bot.refresh();

		// Map 22 is not the world's map 70, so the one message sent is the travel to 70, zone 0.
		assertEquals(-1, Wire.travel(70, 0).readByte());
		Wire.none(300);
	}

	@Test
	void deadItAsksForTheReviveOnly() throws Exception {
		// With curX at 0, the single message is -30/-76 carrying true.
		Unit.getInstance().curX = 0;
		Wire.player(11, "a", 3, 50, 1520, 540);

		bot.refresh();

		assertTrue(Wire.next(-30, -76).readBoolean());
		Wire.none(300);
	}

	@Test
	void stopsWhenDeselected() throws Exception {
		Wire.player(11, "a", 3, 50, 1520, 540);
		BotState.start(bot);
		Wire.next(61);
		// The sleep and the emptied received list leave only messages sent after that window for
		// Wire.none to catch.
		BotState.clear();
		Thread.sleep(300);
		Wire.received.clear();
		Wire.none(1000);
	}
}
