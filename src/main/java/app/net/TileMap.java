/*
 * Splits a vertically stacked texture into equal-height tiles and draws one of them by index, with
 * a rotation and options.
 */
package app.net;

import gfx.TextureData;
import ui.Painter;

public final class TileMap {
  private TextureData source;
  private int width;
  private int cellSize;
  private int count;
  private int columns;
  private int[] offsets;

  public TileMap(TextureData texture, int tileWidth, int tileHeight) {
    source   = texture;
    width    = tileWidth;
    cellSize = tileHeight;
    count    = texture.getHeight();
    // The tile count is the texture height divided by tileHeight, with any remainder dropped; 100
    // with 32-pixel tiles gives 3.
    columns  = count / tileHeight;
    offsets  = new int[columns];
    for (int i = 0; i < columns; i++) {
      offsets[i] = i * tileHeight;
    }
  }

  public final void drawTile(int index, int destX, int destY, int rotation, int options,
      Painter g) {
    // An out-of-range index draws nothing.
    if (index >= 0 && index < columns) {
      g.drawImageTransformed(source, 0, offsets[index], width, cellSize, rotation, destX, destY, options);
    }
  }
}
