/*
 * Mutable state record; startedAt is stamped with the creation time in milliseconds.
 */
package app.ui;

public final class Tracker {

    public DataTable[] slots;
    public short indices[];
    public Node[] nodes;
    public long lastAccess = 0L;
    public long startedAt = System.currentTimeMillis();
}
