package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The escort bot ("Dẫn trẻ"). */
@Timeout(20)
class GameScreenTest {

	private Unit me;
	private GameScreen bot;

	@BeforeEach
	void task() throws Exception {
		Wire.connect();
		me = Wire.world(33, 0);
		me.rank = 17;
		me.hair = new ItemData((byte) 0, "", "", new String[] { "a", "b", "c" }, new short[3], (short) 0);
		me.escortId = -1;
		me.forbiddenMapId = -1;
		BotState.paused = true;
		Wire.skill(6, 1, 1, 60);
		bot = new GameScreen();
	}

	@Test
	void asksForTheChildWhenThereIsNone() throws Exception {
		bot.refresh();

		DataInputStream in = Wire.next(29);
		assertEquals(17, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals(0, in.readByte());
		Wire.none(300);
	}

	@Test
	void attacksTheEnemyPlayerNearTheChild() throws Exception {
		me.linkedUnit = Wire.player(40, "child", 0, 100, 150, 100);
		Wire.player(41, "far", 3, 100, 400, 100);
		Wire.player(42, "enemy", 3, 100, 200, 100);
		Wire.mob(7, 5, 50, 160, 100, 0);

		bot.refresh();

		assertEquals(6, Wire.next(34).readShort());
		assertArrayEquals(new int[] { 42 }, Wire.ints(Wire.next(61), 1));
		Wire.none(300);
	}

	@Test
	void elseAttacksTheMobNearTheChild() throws Exception {
		me.linkedUnit = Wire.player(40, "child", 0, 100, 150, 100);
		Wire.mob(6, 5, 50, 500, 100, 0);
		Wire.mob(7, 5, 50, 160, 100, 0);

		bot.refresh();

		assertEquals(6, Wire.next(34).readShort());
		DataInputStream in = Wire.next(60);
		assertEquals(7, in.readByte());
		assertEquals(0, in.available());
		Wire.none(300);
	}

	@Test
	void stopsWhenTheTaskIsFinished() throws Exception {
		BotState.running = bot;
		me.hair.count = 2;

		bot.refresh();

		assertNull(BotState.running);
		Wire.none(300);
	}
}
