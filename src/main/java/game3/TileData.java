package game3;

/**
 * Holds three public tile arrays for ids, extras and kinds, none of which is allocated here.
 */
public final class TileData {
    public short[] ids;
    public short[] extras;
    public byte[] kinds;
}
