package app.net;

import ui.Painter;

/**
 * The boxes dialogs, notices and forms are drawn on.
 */
public final class Panels {

	/** Fills (x, y, width, height) and draws a one-pixel border on its inner edge. */
	public static void drawPanel(int x, int y, int width, int height, Painter g) {
		g.setColor(FrameRenderer.brownColor);
		g.fillRect(x, y, width, height);
		g.setColor(FrameRenderer.frameColor);
		g.fillRect(x, y, width, 1);
		g.fillRect(x, y + height - 1, width, 1);
		g.fillRect(x, y, 1, height);
		g.fillRect(x + width - 1, y, 1, height);
	}
}
