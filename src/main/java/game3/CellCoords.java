/*
 * Turns a grid column and row into pixel coordinates and, unless GameState.disabled is set, draws
 * the texture stored in Draw.Cache under the string form of cacheKey at that spot.
 */
package game3;

import gfx.TextureData;
import ui.Painter;

public final class CellCoords {

    private int pixelX;
    private int pixelY;
    public int cacheKey;

    public CellCoords(int col, int row) {
        // Cells are 24 pixels apart, so column 2 gives 2*24+12 = 60 and row 1 gives 24+27 = 51.
        pixelX = (col * 24) + 12;
        pixelY = (row * 24) + 27;
    }

    // cached texture reference
    private Object findCached() {
        Object o = Draw.Cache.get(String.valueOf(cacheKey));
        if (o != null) {
            return o;
        }
        return null;
    }

    public final void draw(Painter g) {
        if (!GameState.disabled) {
            if (findCached() != null) {
                g.drawImage((TextureData) findCached(), pixelX, pixelY, 33);
            }
        }
    }
}
