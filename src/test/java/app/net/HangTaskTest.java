package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.DataInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class HangTaskTest {

	private HangTask bot;

	@BeforeEach
	void cave() throws Exception {
		Wire.connect();
		Wire.world(157, 0);
		BotState.paused = true;
		Wire.skill(9, 1, 2, 60);
		bot = new HangTask();
	}

	@Test
	void castsOnTheMobOfThePhaseAndTheOnesBesideIt() throws Exception {
		Wire.mob(1, 200, 50, 350, 100, 0);
		Wire.mob(2, 199, 50, 600, 100, 4);
		Wire.mob(3, 199, 50, 400, 100, 0);
		Wire.mob(4, 198, 50, 450, 120, 0);
		Wire.mob(5, 199, 50, 700, 100, 0);

		bot.refresh();

		assertEquals(9, Wire.next(34).readShort());
		DataInputStream in = Wire.next(60);
		assertEquals(3, in.readByte());
		assertEquals(1, in.readByte());
		assertEquals(0, in.available());
		Wire.none(300);
	}

	@Test
	void travelsThePhasesAndStopsWhenAllThreeAreCleared() throws Exception {
		BotState.running = bot;

		bot.refresh();
		assertSame(bot, BotState.running);
		bot.refresh();
		DataInputStream in = Wire.next(-28, -88);
		assertEquals(158, in.readUnsignedByte());
		assertEquals(-2, in.readByte());

		Config2.currentMapId = 158;
		bot.refresh();
		bot.refresh();
		assertEquals(159, Wire.next(-28, -88).readUnsignedByte());
		Config2.currentMapId = 159;
		bot.refresh();

		assertNull(BotState.running);
	}
}
