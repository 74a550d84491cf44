/*
 * Holds one item's display data; the title and description are wrapped into lines of width 155 in
 * their respective fonts when the object is built.
 */
package app.net;

public final class ItemData {
    public String[] names;
    public String[] descriptions;
    public short count;
    public int flags;
    public String[] labels;
    public short[] codes;

    public ItemData(byte flags, String data1, String data2, String[] labels, short[] codes, short count) {
        // The byte argument is sign-extended into the int field.
        this.flags = flags;
        this.names = ui.Font.titleFont.wrapText(data1, 155);
        this.descriptions = ui.Font.textFont.wrapText(data2, 155);
        this.labels = labels;
        this.codes = codes;
        this.count = count;
    }
}
