/*
 * Mutable session data; createdAt records wall-clock milliseconds at construction, while elapsed
 * starts at zero.
 */
package game4;

public final class SessionRecord {
    public IconData[] slots;
    public short[] codes;
    public Vector3[] vectors;
    public long elapsed = 0L;
    public long createdAt = System.currentTimeMillis();
}
