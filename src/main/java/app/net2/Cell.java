package app.net2;

import gfx.TextureData;
import ui.Painter;

/**
 * One cell of a grid, drawn at a fixed pixel position from its column and row.
 * Its image is looked up in AppConfig.Cache.
 */
public final class Cell {

	public int cacheKey;  // key in AppConfig.Cache
	private int pixelX;
	private int pixelY;

	public Cell(int column, int row) {
		// Screen position from grid column and row (24-pixel slots)
		this.pixelX = 12 + (column * 24);
		// Column 2, row 1 gives pixel (60, 51); slots are 24 pixels apart, starting at (12, 27).
		this.pixelY = 27 + (row * 24);
	}

	/** Gets the cached object for this cell's key, or null */
	private Object cached() {
		// The cache is looked up by the decimal string of cacheKey.
		Object result = AppConfig.Cache.get(String.valueOf(cacheKey));
		if (result == null) {
			return null;
		}
		return result;
	}

	/** Draws the cell's texture at its pixel position */
	public final void draw(Painter p) {
		if (GameScreen.disabled) {
			return;
		}
		if (cached() != null) {
			p.drawImage((TextureData) cached(), pixelX, pixelY, 1 | 32);
		}
	}
}
