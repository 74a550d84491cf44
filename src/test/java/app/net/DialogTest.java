package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;

import ui.Font;

/** The shared message dialog, opened, ticked and answered through the canvas. */
class DialogTest {

	private static GameScreen2 canvas;

	@BeforeAll
	static void start() {
		canvas = Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@BeforeEach
	void clear() {
		GameScreen2.overlay = null;
		GameScreen2.currentScene = new MenuScreen();
		GameScreen2.resetPressed();
		GameScreen2.resetReleased();
	}

	@Test
	void aMessageIsWrappedToThePanelWidth() throws Exception {
		String text = "Máy chủ đang bảo trì, xin vui lòng quay lại sau ít phút nữa. Cảm ơn bạn đã kiên nhẫn chờ đợi";
		GameScreen2.showMessage(text);

		String[] lines = Headless.shown();
		int width = GameScreen2.screenHeight - (30 * 2 + 40);
		assertTrue(lines.length > 1);
		for (String line : lines) {
			assertTrue(Font.defaultFont.stringWidth(line) <= width, line);
		}
		assertEquals(text, String.join(" ", lines));
		assertSame(GameScreen2.dialog, GameScreen2.overlay);
	}

	@Test
	void theWaitingDialogClosesItselfWhenItsTimerRunsOut() {
		GameScreen2.createOverlay();
		for (int i = 0; i < 498; i++) {
			canvas.tick();
		}
		assertSame(GameScreen2.dialog, GameScreen2.overlay);

		canvas.tick();
		assertNull(GameScreen2.overlay);
	}

	@Test
	void fireClosesTheMessage() {
		GameScreen2.showMessage("x");
		Headless.press(Keys.ENTER);
		canvas.tick();

		assertNull(GameScreen2.overlay);
	}
}
