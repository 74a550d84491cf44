package game3;

/**
 * Holds an item's id, option arrays, values and count, and splits its name and details into lines
 * for display.
 */
public final class ItemTemplate {

    public int id;
    public String[] names;
    public String[] descriptions;
    public String[] options;
    public short[] values;
    public short count;

    public ItemTemplate(byte id, String name, String details, String[] options, short[] values, short count) {
        this.id = id;
        // Both texts are split with the argument 155: the name with the regular font and the
        // details with the bold font, so the breaks depend on each font.
        this.names = ui.Font.regular.readLines(name, 155);
        this.descriptions = ui.Font.bold.readLines(details, 155);
        this.options = options;
        this.values = values;
        this.count = count;
    }
}
