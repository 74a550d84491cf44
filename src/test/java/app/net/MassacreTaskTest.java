package app.net;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class MassacreTaskTest {

	private MassacreTask bot;

	@BeforeEach
	void map() throws Exception {
		Wire.world(20, 1);
		Unit.avoidPlayers = false;
		Wire.skill(5, 1, 3, 60);
		bot = new MassacreTask();
		bot.configure(7, 20, 1);
	}

	@Test
	void attacksTheNearestMobOfItsTemplate() throws Exception {
		Wire.mob(3, 8, 50, 105, 100, 0);
		Wire.mob(4, 7, 50, 300, 100, 0);
		Wire.mob(5, 7, 50, 150, 100, 0);
		Wire.mob(6, 7, 0, 100, 100, 0);

		bot.refresh();

		Wire.attack(5, 5);
		Wire.none(300);
	}

	@Test
	void goesHomeWithAFullBagWhileAvoiding() throws Exception {
		Unit.avoidPlayers = true;
		BotState.running = bot;
		for (int i = 0; i < 6; i++) {
			Wire.bag(i, 100 + i, 0);
		}
		Wire.mob(5, 7, 50, 150, 100, 0);

		bot.refresh();

		Wire.next(-9);
		Wire.none(300);
	}

	@Test
	void travelsElsewhereUnlessMovementIsLocked() throws Exception {
		Config2.currentMapId = 21;

		bot.refresh();
		Wire.travel(20, 1);

		World.movementLocked = true;
		bot.refresh();
		Wire.none(300);
	}
}
