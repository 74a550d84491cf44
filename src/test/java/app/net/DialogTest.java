package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import app.font.KeyCodes;
import ui.Font;

/** The shared message dialog, opened, ticked and answered through the canvas. */
class DialogTest {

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

	@BeforeEach
	void clear() {
		GameScreen2.overlay = null;
		GameScreen2.currentScene = new MenuScreen();
		GameScreen2.resetPressed();
		GameScreen2.resetReleased();
	}

	private static String[] shown() throws Exception {
		Field lines = Dialog.class.getDeclaredField("lines");
		lines.setAccessible(true);
		return (String[]) lines.get(GameScreen2.dialog);
	}

	@Test
	void aMessageIsWrappedToThePanelWidth() throws Exception {
		String text = "Máy chủ đang bảo trì, xin vui lòng quay lại sau ít phút nữa. Cảm ơn bạn đã kiên nhẫn chờ đợi";
		GameScreen2.showMessage(text);

		String[] lines = shown();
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
	void aTapOnOkClosesTheMessage() {
		GameScreen2.showMessage("x");
		int x = GameScreen2.screenHeight / 2 - 35 + 5;
		int y = GameScreen2.screenWidth - 26 + 5;
		screen.setOrigin(x, y);
		screen.fillRect(x, y);
		canvas.tick();

		assertNull(GameScreen2.overlay);
	}

	@Test
	void fireClosesTheMessage() {
		GameScreen2.showMessage("x");
		screen.setColor(KeyCodes.getKeyCode(Keys.ENTER));
		canvas.tick();

		assertNull(GameScreen2.overlay);
	}
}
