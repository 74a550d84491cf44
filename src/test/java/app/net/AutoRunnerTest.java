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
		Unit me = Wire.world(72, 0);
		me.curX = 0;
		BotState.running = new MenuState();
		Unit.debugNoTarget = true;

		new AutoRunner(2).run();
		BotState.running = null;

		Wire.action(30, 0, 0);
		for (int i = 0; i < 3; i++) {
			Wire.next(-30, -76);
		}
		Wire.none(300);
	}
}
