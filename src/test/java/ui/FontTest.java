/*
 * Checks Font.defaultFont.wrap under a headless libGDX application, using as the width the
 * measured width of a sentence's first four words. Every line must fit that width, the first line
 * must be exactly those four words, and joining the lines with single spaces must give the text
 * back, so breaks fall only at spaces and the spaces are dropped.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

class FontTest {

	private static HeadlessApplication app;

	@BeforeAll
	static void startHeadless() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterAll
	static void stopHeadless() {
		Font.release();
		app.exit();
	}

	@Test
	void wrapBreaksAtSpacesWithinTheWidth() {
		String text = "Xin chờ một chút để máy chủ trả lời";
		int width = Font.defaultFont.stringWidth("Xin chờ một chút");
		SyncVector lines = Font.defaultFont.wrap(text, width);

		assertEquals("Xin chờ một chút", lines.elementAt(0));
		assertTrue(lines.size() > 1);
		for (int i = 0; i < lines.size(); i++) {
			assertTrue(Font.defaultFont.stringWidth((String) lines.elementAt(i)) <= width);
		}
		assertEquals(text, String.join(" ", lines));
	}
}
