/*
 * Plain mutable holder pairing an item record and label with row, column and level.
 */
package app.net2;

public final class Anchor {
    public ItemRecord item;
    public String label = "";
    public int row;
    public int col;
    public int level;
}
