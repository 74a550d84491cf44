/*
 * Holds a texture with its kind, id, access count and creation time.
 */
package app.net;

import gfx.TextureData;

public final class TimedRef {
  public byte        kind;
  public int         id;
  public TextureData value     = null;
  public long        accessCount = 0L,
                     createdAt   = System.currentTimeMillis();
}
