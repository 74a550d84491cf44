/*
 * Groups a raw byte array with short arrays of sizes and heights, without logic.
 */
package game2;

public final class TileData {

    public byte[] data;
    public short[] sizes, heights;
}
