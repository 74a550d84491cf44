/*
 * Holds arrays of heights, widths and flags, with no behaviour of its own.
 */
package app.net2;

public final class SpriteSet
{
    public short[] heights, widths;
    public byte[] flags;
}
