/*
 * Draws the cached texture for imageKey at a pixel position derived from a 24-pixel grid cell,
 * skipping it in low-graphics mode or when nothing is cached.
 */
package app.ui;

import gfx.TextureData;
import ui.Painter;

public final class Sprite
{
  
  public int imageKey;
  private int pixelX;
  private int pixelY;

  public Sprite(int x, int y)
  {
    // For example, cell (2, 1) gives pixel (60, 51).
    pixelX = x * 24 + 12;
    pixelY = y * 24 + 27;
  }

  private Object cachedImage()
  {
    Object obj = Config.Cache.get(String.valueOf(imageKey));
    return obj != null ? obj : null;
  }

  public final void render(Painter gfx)
  {
    if (!CommandDispatcher.lowGraphics && cachedImage() != null)
    {
      gfx.drawImage((TextureData) cachedImage(), pixelX, pixelY, 33);
    }
  }
}
