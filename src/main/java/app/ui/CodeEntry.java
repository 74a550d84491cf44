/*
 * Holds one registry record in public mutable fields filled by the constructor; the kind byte is
 * classified by range.
 */
package app.ui;

/**
 * Одна запись реестра кодов.
 */
public final class CodeEntry {

    public short code;
    /**
     * Ranges 0..15 and 23..25 are tested separately, so kinds 16..22 or negative count as neither
     * low nor descriptive.
     */
    public byte kind;
    /**
     * Group 2 matches any requested group in name lookup.
     */
    public byte group;
    public String name;
    public String label;
    public byte level;
    public short value;
    public short weight;
    public boolean enabled;

    public CodeEntry(short code, byte kind, byte group, String name,
            String label, byte level, short value, short weight, boolean enabled) {
        this.code = code; this.kind = kind; this.group = group; this.name = name;
        this.label = label; this.level = level; this.value = value;
        this.weight = weight; this.enabled = enabled;
    }

    /** Вид кода в диапазоне 23..25. */
    public final boolean isDescriptive() { return kind >= 23 && kind <= 25; }

    /** Вид кода в диапазоне 0..15. */
    public final boolean isLowKind() { return kind >= 0 && kind <= 15; }
}
