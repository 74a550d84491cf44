/*
 * Plain record of rank, cost, texture and hit count, timestamped at creation.
 */
package game3;

import gfx.TextureData;

public final class Slot2 {
    public byte rank;
    public int cost;
    public TextureData item = null;
    public long hits = 0L;
    public long stamp = System.currentTimeMillis();
}
