/*
 * Draws the cached texture stored under this tile's key at the tile's grid cell position, unless
 * GameScreen2.disabled is set.
 */
package app.net;

import gfx.TextureData;
import ui.Painter;

public final class Tile {
    
    public int key;
    
    private int centerX, centerY;
    
    public Tile(int x, int y) {
        // Cell centre on a 24-pixel grid, with the y value shifted down by 15 more
        this.centerX = x * 24 + 12;
        this.centerY = y * 24 + 27;
    }

    private Object lookup() {
        // Key 5 is looked up as entry "5"; with no entry, draw skips the tile.
        Object cacheObject = Config2.Cache.get(String.valueOf(key));
        if (cacheObject != null) return cacheObject;
        return null;
    }
    
    public final void draw(Painter painter) {
        if (!GameScreen2.disabled 
                && this.lookup() != null) {
            painter.drawImage((TextureData)this.lookup(), 
                    centerX, centerY, 33);
        }
    }
}
