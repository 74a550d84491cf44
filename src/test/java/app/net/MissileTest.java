package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MissileTest {

	@BeforeAll
	static void tables() {
		MathUtil.initTables();
	}

	@Test
	void homesOntoItsTargetWithinItsTickBound() {
		Unit target = new Unit();
		target.posX2 = 300;
		target.posY = 200;
		target.curX = 100;
		target.energy = 50;
		Missile.launch(100, 150, false, (short) 40, 0, 30, 10, target);
		Actor missile = (Actor) Actor.actors.lastElement();

		int updates = 0;
		while (Actor.actors.contains(missile) && updates < 100) {
			missile.update();
			updates++;
		}

		// Each update counts two of the 60 ticks, so a missile that never arrived would end on
		// update 31; it lands sooner and takes the hit points and energy it carried.
		assertFalse(Actor.actors.contains(missile));
		assertTrue(updates < 30, "landed after " + updates + " updates");
		assertEquals(70, target.curX);
		assertEquals(40, target.energy);
	}
}
