package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A horizontal strip of twenty pages of 20 in a view 100 wide: it scrolls from 0 to 300. */
class ScrollPhysicsTest {

	private final ScrollPhysics strip = new ScrollPhysics();

	@BeforeEach
	void strip() {
		strip.configure(20, 20, 0, 0, 100, 20, false, 1);
		GameScreen2.busy = false;
		GameScreen2.pending = false;
		GameScreen2.lastY = 10;
	}

	private State down(int x) {
		GameScreen2.busy = true;
		GameScreen2.lastX = x;
		return strip.step();
	}

	private State move(int x) {
		GameScreen2.lastX = x;
		return strip.step();
	}

	private State up() {
		GameScreen2.busy = false;
		GameScreen2.pending = true;
		return strip.step();
	}

	@Test
	void aTapSelectsThePageUnderTheFinger() {
		down(45);
		State released = up();

		assertTrue(released.active);
		assertEquals(2, released.index);
	}

	@Test
	void holdingStillForMoreThanFiveFramesSelects() {
		down(65);
		for (int i = 0; i < 5; i++) {
			assertEquals(-1, move(65).index);
		}
		State held = move(65);

		assertTrue(held.enabled);
		assertEquals(3, held.index);
		assertTrue(up().active);
	}

	@Test
	void aFlingCarriesTheStripOnAndSlowsDown() {
		down(90);
		move(80);
		move(60);
		move(40);
		State released = up();
		assertFalse(released.active);
		assertEquals(-1, released.index);
		assertEquals(50, strip.scrollX);

		int last = strip.scrollX;
		int step = Integer.MAX_VALUE;
		for (int i = 0; i < 8; i++) {
			strip.applyVelocity();
			assertTrue(strip.scrollX - last > 0 && strip.scrollX - last <= step);
			step = strip.scrollX - last;
			last = strip.scrollX;
		}
		for (int i = 0; i < 100; i++) {
			strip.applyVelocity();
		}
		int rest = strip.scrollX;
		strip.applyVelocity();
		assertEquals(rest, strip.scrollX);
		assertTrue(rest > 90 && rest < 300, "stopped at " + rest);
	}
}
