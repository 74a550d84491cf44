/*
 * Holds one cached texture page together with its slot, its weight and its creation and last-use
 * times.
 */
package game2;

public final class CacheEntry {
    public byte
        weight;
    public int
        slot;
    public gfx.TextureData
        page = null;
    public long
        lastUsed = 0,
        created = System.currentTimeMillis();
}
