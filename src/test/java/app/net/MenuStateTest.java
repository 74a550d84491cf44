package app.net;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** "Bị Cừu Sát !". */
@Timeout(20)
class MenuStateTest {

	private Unit me;

	@BeforeEach
	void world() throws Exception {
		me = Wire.world(20, 0);
	}

	@Test
	void revivesOnlyWhenDeadWithTheOptionOn() throws Exception {
		MenuState bot = new MenuState();
		Unit.debugNoTarget = true;
		bot.refresh();
		Wire.none(200);

		me.curX = 0;
		Unit.debugNoTarget = false;
		bot.refresh();
		Wire.none(200);

		Unit.debugNoTarget = true;
		bot.refresh();
		assertTrue(Wire.next(-30, -76).readBoolean());
		Wire.none(200);
	}
}
