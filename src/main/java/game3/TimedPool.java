/*
 * Tile data, indices and sizes, with last-use and creation times.
 */
package game3;

public final class TimedPool {
    public TileData[] entries;
    public short[] indices;
    public Size3[] sizes;
	public long lastUsed = 0, createdAt = System.currentTimeMillis();
}
