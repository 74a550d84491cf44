/*
 * Groups two Tile arrays with a size count and no behavior.
 */
package app.ui;

public final class ItemSlots {
    public Tile[] primary;
    public Tile[] secondary;
    public int size;
}
