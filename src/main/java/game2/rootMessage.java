/*
 * Plain holder pairing a long timestamp with a TextureData, with no behavior.
 */
package game2;

import gfx.TextureData;

public final class rootMessage
{
    public long timestamp;
    public TextureData texture;
}
