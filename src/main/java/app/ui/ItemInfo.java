/*
 * Item record holding name and description already split into lines, plus labels, codes and a
 * count.
 */
package app.ui;

import ui.Text;

public final class ItemInfo
{
    public int id;
    public String[] names;
    public String[] descriptions;
    public String[] labels;
    public short[] codes;
    public short count;
    
    public ItemInfo(final byte id, final String nameText, final String descriptionText, final String[] labels, final short[] codes, final short count) {
        this.id = id;
        // Both texts wrap at width 155 but through different Text instances, primary for names and
        // secondary for descriptions.
        this.names = Text.primary.splitLines(nameText, 155);
        this.descriptions = Text.secondary.splitLines(descriptionText, 155);
        this.labels = labels;
        this.codes = codes;
        this.count = count;
    }
}
