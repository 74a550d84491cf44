/*
 * Caches small images by id, loading each through GameScreen2.loadImage on first request and
 * recording a failed load so it is not retried until init clears the cache. draw paints a loaded
 * image with its transform and anchor, or else a filled 8-pixel square placed by the same anchor.
 */
package app.net;

import gfx.TextureData;
import java.util.Hashtable;
import ui.Painter;

/**
 * Draws the small images by id, each read from "/Small<id>.png" on first use. An id whose image
 * is missing draws a plain square in its place.
 */
public final class Draw {
	private static final int PLACEHOLDER_SIZE = 8;
	/**
	 * Stands for a failed load, since a Hashtable takes no null value.
	 */
	private static final Object MISSING = new Object();
	private static Hashtable<Integer, Object> images = new Hashtable<Integer, Object>();

	public static void init() {
		images.clear();
	}

	private static TextureData image(int id) {
		Object image = images.get(id);
		if (image == null) {
			image = GameScreen2.loadImage("/Small" + id + ".png");
			images.put(id, image == null ? MISSING : image);
		}
		return image instanceof TextureData ? (TextureData) image : null;
	}

	public static boolean isImageReady(int id) {
		return image(id) != null;
	}

	public static void draw(Painter g, int id, int x, int y, int transform, int anchor) {
		TextureData image = image(id);
		if (image != null) {
			g.drawImageTransformed(image, 0, 0, Painter.widthOf(image), Painter.heightOf(image), transform, x, y, anchor);
			return;
		}
		// Bit 1 shifts left by half the square, bit 8 by all of it: anchor 1 at x 100 starts the
		// square at x 96.
		if ((anchor & 1) != 0) {
			x -= PLACEHOLDER_SIZE / 2;
		} else if ((anchor & 8) != 0) {
			x -= PLACEHOLDER_SIZE;
		}
		if ((anchor & 2) != 0) {
			y -= PLACEHOLDER_SIZE / 2;
		} else if ((anchor & 32) != 0) {
			y -= PLACEHOLDER_SIZE;
		}
		g.setColor(0xFF00FF);
		g.fillRect(x, y, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
	}
}
