/*
 * Holds one registry row as mutable public fields set by the constructor, with inclusive range
 * tests on category.
 */
package game2;

public final class TableEntry {
    public short key;
    public byte category;
    public byte mode;
    public String name;
    public String label;
    public byte level;
    public short length;
    public short offset;
    public boolean enabled;

    public TableEntry(short key, byte category, byte mode, String name, String label, byte level, short length, short offset, boolean enabled) {
        this.key = key;
        this.category = category;
        this.mode = mode;
        this.name = name;
        this.label = label;
        this.level = level;
        this.length = length;
        this.offset = offset;
        this.enabled = enabled;
    }

    /**
     * Both bounds are inclusive, so categories 23, 24 and 25 give true, while 22 and 26 give
     * false.
     */
    public final boolean isCategory23To25() {
        return this.category >= 23 && this.category <= 25;
    }

    /**
     * Because category is a signed byte, values from -128 to -1 fail the lower bound; 0 and 15
     * pass, and 16 fails.
     */
    public final boolean isCategory0To15() {
        return this.category >= 0 && this.category <= 15;
    }
}
