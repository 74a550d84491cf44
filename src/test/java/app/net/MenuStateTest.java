package app.net;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** "Bị Cừu Sát !": the dead state comes with the player's state. */
@Timeout(20)
class MenuStateTest {

	@BeforeEach
	void world() throws Exception {
		Wire.world(20, 0);
	}

	@Test
	void revivesOnlyWhenKilledByAPlayer() throws Exception {
		MenuState bot = new MenuState();
		Wire.state(100, true, 0, new int[0][], 0, new int[0][]);
		bot.refresh();
		Wire.none(200);

		Wire.state(0, false, 0, new int[0][], 0, new int[0][]);
		bot.refresh();
		Wire.none(200);

		Wire.state(0, true, 0, new int[0][], 0, new int[0][]);
		bot.refresh();
		assertTrue(Wire.next(-30, -76).readBoolean());
		Wire.none(200);
	}
}
