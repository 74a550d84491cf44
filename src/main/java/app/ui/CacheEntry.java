/*
 * Holds one cached texture with a flag, size and byte countdown, stamped with its creation time in
 * milliseconds.
 */
package app.ui;

import gfx.TextureData;

public final class CacheEntry {
    public long bytesUntilFlush = 0L;
    public TextureData data;
    public byte flag;
    public long created;
    public int size;

    public CacheEntry() {
        this.data = null;
        this.created = System.currentTimeMillis();
    }
}
