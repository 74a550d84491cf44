/*
 * Holds the fields of one registry entry, all public and assignable, and classifies its category
 * by range.
 */
package app.net;

public final class RegistryEntry {

    public short id;
    public byte category;
    public byte type;
    public String name, description;
    public byte level;
    public short code;
    public short group;
    public boolean enabled;

    public RegistryEntry(short id, byte category, byte type, String name,
            String description, byte level, short code, short group, boolean enabled) {
        this.id = id;
        this.category = category;
        this.type = type;
        this.name = name;
        this.description = description;
        this.level = level;
        this.code = code;
        this.group = group;
        this.enabled = enabled;
    }

    /**
     * Covers categories 23 to 25 inclusive. An entry can be neither basic nor extended, for
     * example category 20.
     */
    public final boolean isExtended() {
        return (category >= 23 && category <= 25);
    }

    /**
     * Negative categories fail this check too.
     */
    public final boolean isBasic() {
        return (category >= 0 && category <= 15);
    }
}
