/*
 * Paints one grid cell's texture, looked up by key in a shared cache, at a pixel position fixed at
 * construction; painting is skipped while drawing is disabled or nothing is cached.
 */
package game2;

import gfx.TextureData;
import ui.Painter;

public final class Tile {

    public int key;

    private int offsetX;

    private int offsetY;

    public Tile(int tileX, int tileY) {
        // Each tile spans 24 pixels, so tile (2, 1) gives x = 2*24+12 = 60 and y = 1*24+27 = 51.
        offsetX = (tileX * 24) + 12;
        offsetY = (tileY * 24) + 27;
    }

    private Object lookup() {
        Object obj = Config2.Cache.get(String.valueOf(key));
        if (obj != null) {
            return obj;
        }
        return null;
    }

    public final void paint(Painter painter) {
        if (!GameState.drawDisabled && lookup() != null) {
            painter.drawImage((TextureData) lookup(), offsetX, offsetY, 33);
        }
    }
}
