package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import app.font.KeyCodes;
import ui.Font;

/** The login screen driven by keys and taps through the canvas. */
class LoginScreenTest {

	private static HeadlessApplication app;
	private static ScaleController screen;
	private static GameScreen2 canvas;

	@BeforeAll
	static void start() {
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
		screen = ScaleController.getInstance();
		screen.scale = 1;
		canvas = GameScreen2.getInstance();
		GameScreen2.initLayers();
	}

	@AfterAll
	static void stop() {
		Font.release();
		app.exit();
	}

	private static void press(int gdxKey) {
		screen.setColor(KeyCodes.getKeyCode(gdxKey));
	}

	@Test
	void thePasswordRowTakesWhatIsTypedInTheForm() throws Exception {
		GameScreen2.overlay = null;
		GameScreen2.fontSmall.show();
		press(Keys.DOWN);
		canvas.tick();
		press(Keys.ENTER);
		canvas.tick();
		// The fire key is still held: it must not press the form's OK as well.
		canvas.tick();
		assertSame(GameScreen2.inputForm, GameScreen2.overlay);

		press(Keys.A);
		press(Keys.B);
		press(Keys.C);
		press(Keys.DEL);
		int x = GameScreen2.screenHeight / 2 - 35 + 5;
		int y = GameScreen2.screenWidth - 26 + 5;
		screen.setOrigin(x, y);
		screen.fillRect(x, y);
		canvas.tick();

		assertNull(GameScreen2.overlay);
		Field password = Device.class.getDeclaredField("password");
		password.setAccessible(true);
		assertEquals("ab", password.get(GameScreen2.fontSmall));
	}
}
