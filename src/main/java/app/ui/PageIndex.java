/*
 * Splits a texture vertically into fixed-height pages and draws one page by index.
 */
package app.ui;

import gfx.TextureData;
import ui.Painter;

public final class PageIndex {
    private TextureData source;
    private int pageSize;
    private int pages;
    private int[] offsets;
    private int startOffset;
    private int count;

    public PageIndex(TextureData textureData, int n, int n2) {
        this.source = textureData;
        this.startOffset = n;
        this.pageSize = n2;
        this.count = this.source.getHeight();
        // Integer division drops leftover rows: a height of 100 with page size 32 gives 3 pages at
        // offsets 0, 32 and 64. A page size of 0 throws an ArithmeticException.
        this.pages = this.count / this.pageSize;
        this.offsets = new int[this.pages];
        n = 0;
        while (n < this.pages) {
            this.offsets[n] = n * this.pageSize;
            ++n;
        }
    }

    public final void drawPage(int n, int n2, int n3, int n4, int n5, Painter painter) {
        // An index outside the page range draws nothing.
        if (n >= 0 && n < this.pages) {
            painter.drawImageTransformed(this.source, 0, this.offsets[n], this.startOffset, this.pageSize, n4, n2, n3, n5);
        }
    }
}
