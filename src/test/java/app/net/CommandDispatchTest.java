package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.DataInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Menu and dialog commands through the canvas's dispatcher, the sender and the session. */
@Timeout(20)
class CommandDispatchTest {

	private static GameScreen2 canvas;

	@BeforeAll
	static void start() throws Exception {
		canvas = Headless.canvas();
		Wire.connect();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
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
		String[] lines = Headless.shown();
		GameScreen2.showMessage(Strings.tooShort);
		assertArrayEquals(Headless.shown(), lines);
		Wire.none(300);
	}
}
