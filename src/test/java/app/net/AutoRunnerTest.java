package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import app.font.KeyCodes;
import ui.Font;

/** The Okaza runner. */
@Timeout(20)
class AutoRunnerTest {

	private static HeadlessApplication app;

	@BeforeAll
	static void canvas() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 320;
			}
		};
		KeyCodes.initKeys();
		ScaleController.getInstance().scale = 1;
		GameScreen2.getInstance();
		GameScreen2.initLayers();
	}

	@AfterAll
	static void stop() {
		Font.release();
		app.exit();
	}

	@Test
	void offOkazaItOnlyTellsThePlayer() throws Exception {
		Wire.connect();
		Wire.world(20, 0);

		new AutoRunner(3).run();

		Wire.none(300);
	}

	@Test
	void onOkazaItAsksNpc30AndStepsTheRunningBotModePlusOneTimes() throws Exception {
		Wire.connect();
		Unit me = Wire.world(72, 0);
		me.curX = 0;
		BotState.running = new MenuState();
		Unit.debugNoTarget = true;

		new AutoRunner(2).run();
		BotState.running = null;

		DataInputStream in = Wire.next(29);
		assertEquals(30, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals(0, in.readByte());
		for (int i = 0; i < 3; i++) {
			Wire.next(-30, -76);
		}
		Wire.none(300);
	}
}
