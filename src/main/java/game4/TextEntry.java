/*
 * Holds a text entry's metadata and its body, pre-wrapped into lines by the regular font.
 */
package game4;

import ui.Font;

public final class TextEntry {

    public int index;
    public String title;
    public String[] lines;
    public short level;
    public int pageCount;
    public String author;
    public TextEntry(int index, String title, String lines, short level, int pageCount, String author) {
        this.index = index;
        this.title = title;
        this.level = level;
        this.pageCount = pageCount;
        this.author = author;
        // The width is 176 unless the screen is 128 wide or at most 208 tall. For example, 240x320
        // gives 176, and 128x160 gives 100.
        final int lw = BackgroundScene.screenWidth != 128 && BackgroundScene.screenHeight > 208 ? 176 : 100;
        this.lines = Font.regular.wrap(lines, lw);
    }
}
