/*
 * Splits a texture into equal vertical slices of pageSize rows and draws one slice on request. The
 * constructor precomputes each slice's top offset, and draw copies that region through the
 * painter.
 */
package game3;

import gfx.TextureData;
import ui.Painter;

/** Splits a tall sprite sheet into evenly spaced page slices. */
public final class PageIndex {

    private TextureData items;
    private int rowHeight;
    private int pageSize;
    private int count;
    private int pages;
    private int[] offsets;

    public PageIndex(TextureData items, int rowHeight, int pageSize) {
        this.items = items;
        this.rowHeight = rowHeight;
        this.pageSize = pageSize;
        this.count = items.getHeight();
        // Integer division drops leftover rows, and a pageSize of zero throws ArithmeticException.
        // For example, height 100 with pageSize 30 gives 3 pages at offsets 0, 30 and 60, leaving
        // 10 rows unused.
        this.pages = this.count / pageSize;
        this.offsets = new int[this.pages];
        for (int i = 0; i < this.pages; i++) {
            this.offsets[i] = i * pageSize;
        }
    }

    public final void draw(int page, int x, int y, int transform, int anchor, Painter painter) {
        if (page >= 0 && page < this.pages) {
            // An out-of-range page draws nothing. rowHeight is passed as the source width, and
            // pageSize as the source height.
            painter.drawImageTransformed(this.items, 0, this.offsets[page], this.rowHeight, this.pageSize, transform, x, y, anchor);
        }
    }
}
