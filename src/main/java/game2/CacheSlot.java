/*
 * Holds cached node, key and dimension arrays with access and creation times.
 */
package game2;

public final class CacheSlot {
    public TileData[] nodes;
    public short[] keys;
    public Triple[] dims;
    public long accessTime = 0L;
    public long createTime = System.currentTimeMillis();   // 创建时间
} // class CacheSlot
