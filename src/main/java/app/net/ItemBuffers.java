/*
 * Plain holder that pairs source and target Tile2 arrays with a count.
 */
package app.net;

public final class ItemBuffers {

    public Tile2[] sourceItems;
    public Tile2[] targetItems;
    public int count;
}
