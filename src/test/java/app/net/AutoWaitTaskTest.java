/*
 * Tests AutoWaitTask holding the spot (1500, 528) in zone 3 of map 70. BotState's wait and stand
 * fields are set before init: -1 for all except the zone. The tests check that it chats once over
 * two refreshes without attacking, that it walks back by moving the player with no message, and
 * that it travels when the current zone differs.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class AutoWaitTaskTest {

	private AutoWaitTask bot;

	@BeforeEach
	void spot() throws Exception {
		Unit me = Wire.world(70, 3);
		me.posX2 = 1500;
		me.posY = 528;
		BotState.waitMapId = -1;
		BotState.waitZoneId = 3;
		BotState.standX = -1;
		BotState.standY = -1;
		bot = new AutoWaitTask();
		bot.init();
	}

	@Test
	void holdsTheSpotAndChatsOnceIn30sWithoutAttacking() throws Exception {
		Wire.skill(5, 1, 3, 60);
		Wire.player(11, "a", 3, 50, 1520, 540);

		bot.refresh();
		bot.refresh();

		assertEquals("chao a. e dung day tu chieu", Wire.next(59).readUTF());
		Wire.none(300);
	}

	@Test
	void walksBackToTheSpotWithoutSending() throws Exception {
		// This puts the player 100 left of the spot, and refresh sets the position back to (1500,
		// 528) without sending anything.
		Unit.getInstance().posX2 = 1400;

		bot.refresh();

		assertEquals(1500, Unit.getInstance().posX2);
		assertEquals(528, Unit.getInstance().posY);
		Wire.none(300);
	}

	@Test
	void travelsToItsZone() throws Exception {
		Config2.currentMapId = 70;
		Config2.currentZoneId = 1;

		// refresh runs on its own thread, so the test can read message 12 (3, then -1) while
		// refresh may still be running.
		new Thread(() -> bot.refresh()).start();

		DataInputStream in = Wire.next(12);
		assertEquals(3, in.readByte());
		assertEquals(-1, in.readByte());
	}
}
