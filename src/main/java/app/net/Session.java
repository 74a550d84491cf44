/*
 * Pairs a long handle with texture data, with no behavior of its own.
 */
package app.net;

import gfx.TextureData;

public final class Session {
   public long handle;
   public TextureData texture;
}
