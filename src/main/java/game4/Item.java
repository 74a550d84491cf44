/*
 * Mutable record holding a label, a count and an extra integer.
 */
package game4;

public final class Item {
    public String label;
    public int count;
    public int extra;
}
