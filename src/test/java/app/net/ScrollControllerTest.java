package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.Font;

/** The top ticker; its texts are measured with the font, so libGDX's files must be up. */
class ScrollControllerTest {

	@BeforeAll
	static void start() {
		Headless.start();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	/** The text the ticker shows. */
	private static String shown() throws Exception {
		Field top = ScrollController.class.getDeclaredField("top");
		top.setAccessible(true);
		return ((ConsoleLine) top.get(null)).text;
	}

	@Test
	void textsSharingTheirFirstEightCharactersMerge() throws Exception {
		// Lets whatever earlier tests queued scroll by.
		for (int i = 0; i < 5000; i++) {
			ScrollController.update();
		}

		ScrollController.addHistoryEntry("Nhận được 5 vàng", 20, Font.defaultFont);
		ScrollController.addHistoryEntry("Nhận được 3 gỗ", 20, Font.defaultFont);
		ScrollController.update();
		assertEquals("Nhận được 5 vàng, 3 gỗ", shown());

		ScrollController.addHistoryEntry("Nhận được 2 đá", 20, Font.defaultFont);
		ScrollController.addHistoryEntry("Mất 10 máu", 20, Font.defaultFont);
		assertEquals("Nhận được 5 vàng, 3 gỗ, 2 đá", shown());

		// A number right after the shared prefix is kept whole.
		for (int i = 0; i < 5000; i++) {
			ScrollController.update();
		}
		ScrollController.addHistoryEntry("Nhận được 15 vàng", 20, Font.defaultFont);
		ScrollController.addHistoryEntry("Nhận được 12 vàng", 20, Font.defaultFont);
		ScrollController.update();
		assertEquals("Nhận được 15 vàng, 12 vàng", shown());
	}
}
