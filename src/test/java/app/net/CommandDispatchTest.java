package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import ui.Font;

/** Menu and dialog commands through the canvas's dispatcher, the sender and the session. */
@Timeout(20)
class CommandDispatchTest {

	private static HeadlessApplication app;
	private static GameScreen2 canvas;

	@BeforeAll
	static void start() throws Exception {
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
		ScaleController.getInstance().scale = 1;
		canvas = GameScreen2.getInstance();
		GameScreen2.initLayers();
		Wire.connect();
	}

	@AfterAll
	static void stop() {
		Font.release();
		app.exit();
	}

	/** The lines the message dialog shows. */
	private static String[] shown() throws Exception {
		Field lines = Dialog.class.getDeclaredField("lines");
		lines.setAccessible(true);
		return (String[]) lines.get(GameScreen2.dialog);
	}

	@Test
	void twoCodesGoOutTrimmedAsTwoIntsAndCloseTheForm() throws Exception {
		GameScreen2.layerB.leftList.setText(" 123456 ");
		GameScreen2.layerB.rightList.setText("99999999");
		canvas.handleCommand(88838, null);

		DataInputStream in = Wire.next(-28, -104);
		assertEquals(123456, in.readInt());
		assertEquals(99999999, in.readInt());
		assertEquals(0, in.available());
		assertNull(GameScreen2.overlay);
	}

	@Test
	void numericFormShowsTooShortForFiveDigitsAndSendsNothing() throws Exception {
		canvas.handleCommand(88836, null);
		GameScreen2.inputForm.input.setText("12345");
		canvas.handleCommand(888361, null);

		assertSame(GameScreen2.dialog, GameScreen2.overlay);
		String[] lines = shown();
		GameScreen2.showMessage(Strings.tooShort);
		assertArrayEquals(shown(), lines);
		Wire.none(300);
	}
}
