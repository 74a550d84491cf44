package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;

/** The login screen driven by keys and taps through the canvas. */
class LoginScreenTest {

	private static GameScreen2 canvas;

	@BeforeAll
	static void start() {
		canvas = Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@Test
	void thePasswordRowTakesWhatIsTypedInTheForm() throws Exception {
		GameScreen2.overlay = null;
		GameScreen2.fontSmall.show();
		Headless.press(Keys.DOWN);
		canvas.tick();
		Headless.press(Keys.ENTER);
		canvas.tick();
		// The fire key is still held: it must not press the form's OK as well.
		canvas.tick();
		assertSame(GameScreen2.inputForm, GameScreen2.overlay);

		Headless.press(Keys.A);
		Headless.press(Keys.B);
		Headless.press(Keys.C);
		Headless.press(Keys.DEL);
		// a tap on the form's OK, the centre button
		Headless.tap(GameScreen2.screenWidth / 2 - 35 + 5, GameScreen2.screenHeight - 26 + 5);
		canvas.tick();

		assertNull(GameScreen2.overlay);
		Field password = Device.class.getDeclaredField("password");
		password.setAccessible(true);
		assertEquals("ab", password.get(GameScreen2.fontSmall));
	}
}
