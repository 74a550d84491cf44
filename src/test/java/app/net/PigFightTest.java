package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class PigFightTest {

	private Unit me;
	private PigFight bot;

	@BeforeEach
	void task() throws Exception {
		me = Wire.world(74, 0);
		Wire.task(20);
		Wire.skill(4, 1, 1, 60);
		Wire.bag(2, 16, 0);
		Wire.bag(5, 17, 0);
		bot = new PigFight();
	}

	@Test
	void attacksMob69AndDrinksByHpAndMp() throws Exception {
		Wire.mob(8, 70, 50, 110, 100, 0);
		Wire.mob(9, 69, 50, 150, 100, 0);
		me.energy = 49;
		me.curX = 74;

		bot.refresh();

		Wire.attack(4, 9);
		assertEquals(5, Wire.next(11).readByte());
		assertEquals(2, Wire.next(11).readByte());
		Wire.none(300);
	}

	@Test
	void noHpPotionWhileARegenHas2sLeft() throws Exception {
		me.curX = 50;
		Effect2 regen = new Effect2();
		regen.template = new EffectType();
		regen.template.type = 21;
		regen.duration = 10;
		regen.startTime = (int) (System.currentTimeMillis() / 1000L) - 8;
		me.activeEffects.addElement(regen);

		bot.refresh();
		Wire.none(300);

		regen.startTime -= 1;
		bot.refresh();
		assertEquals(2, Wire.next(11).readByte());
	}

	@Test
	void travelsToMap74() throws Exception {
		Config2.currentMapId = 1;

		bot.refresh();

		assertEquals(-1, Wire.travel(74, -2).readByte());
	}

	@Test
	void stopsAtTheTasksLastStep() throws Exception {
		BotState.running = bot;
		me.hair.count = 2;

		bot.refresh();

		assertNull(BotState.running);
		Wire.none(300);
	}
}
