/*
 * Holds one item description, with title and summary wrapped into lines by their fonts at width
 * 155 when constructed.
 */
package game4;

import ui.Font;

public final class ItemTemplate {
    public String titles[];
    public String summaries[];
    public String urls[];
    public short levels[];
    public short rank;
    public int type;

    /**
     * The byte type is widened to int, and the urls and levels arrays are stored as passed.
     */
    public ItemTemplate(byte type, String title, String summary, String urls[],
            short levels[], short rank) {
        this.type = type;
        this.titles = Font.titleFont.splitLines(title, 155);
        this.summaries = Font.textFont.splitLines(summary, 155);
        this.urls = urls;
        this.levels = levels;
        this.rank = rank;
    }
}
