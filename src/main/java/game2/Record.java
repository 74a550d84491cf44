/*
 * Bundles names and cooldown items with start and end indexes, count and flags.
 */
package game2;

public final class Record {
    public String name;

    public String[] names;

    public Cooldown[] items;
    public int startIndex;
    public int endIndex;
    public int count;
    public byte flags;
} // class Record
