/*
 * Draws the texture stored in GameMap.spareTable under the key's string form, at a point computed
 * from tile coordinates, skipping the draw while BackgroundScene.blocked is set.
 */
package game4;

import gfx.TextureData;
import ui.Painter;

// marker drawn on a map tile.

public final class TileMarker {
    public int key;
    private int centerX;
    private int centerY;

    public TileMarker(int tileX, int tileY) {
        // With 24-pixel tiles, tile (2, 3) gives the point (60, 99).
        centerX = tileX * 24 + 12;
        centerY = tileY * 24 + 27;
    }

    private Object lookup() {
        Object o = GameMap.spareTable.get(String.valueOf(key));
        if (o != null)
            return o;
        return null;
    }

    public final void draw(Painter painter) {
        if (!BackgroundScene.blocked && lookup() != null) {
            painter.drawImage((TextureData) lookup(), centerX, centerY, 33);
        }
    }
}
