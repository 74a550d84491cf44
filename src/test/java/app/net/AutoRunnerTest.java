/*
 * Tests AutoRunner in a headless app with a canvas. On map 20 it sends nothing. On map 72 it sends
 * action 30 and then -30/-76 three times for mode 2, which is the mode plus one.
 */
package app.net;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The Okaza runner. */
@Timeout(20)
class AutoRunnerTest {

	@BeforeAll
	static void start() {
		Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@Test
	void offOkazaItOnlyTellsThePlayer() throws Exception {
		Wire.world(20, 0);

		new AutoRunner(3).run();

		Wire.none(300);
	}

	@Test
	void onOkazaItAsksNpc30AndStepsTheRunningBotModePlusOneTimes() throws Exception {
		Wire.world(72, 0);
		Wire.state(0, true, 0, new int[0][], 0, new int[0][]);
		BotState.running = new MenuState();

		new AutoRunner(2).run();
		// running is cleared as soon as run returns, so no bot is left set for later tests.
		BotState.running = null;

		Wire.action(30, 0, 0);
		for (int i = 0; i < 3; i++) {
			Wire.next(-30, -76);
		}
		Wire.none(300);
	}
}
