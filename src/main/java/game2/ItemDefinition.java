/*
 * Holds one item's kind, flags, option strings and values, plus its names and descriptions already
 * wrapped into display lines at construction time.
 */
package game2;

public final class ItemDefinition {

    public int kind;
    public short flags;
    public String[] descriptions;

    public String[] names;
    public short[] values;
    public String[] options;

    public ItemDefinition(byte kind, String names, String descriptions,
                          String[] options, short[] value, short flags) {
        this.kind = kind;
        // Text is wrapped to a width of 155, title font for names and text font for descriptions,
        // so the arrays hold ready-to-draw lines.
        this.names = ui.Font.titleFont.splitLines(names, 155);
        this.descriptions = ui.Font.textFont.splitLines(descriptions, 155);
        // The caller's arrays are stored by reference, so later changes to them show through.
        this.options = options;
        this.values = value;
        this.flags = flags;
    }
}
