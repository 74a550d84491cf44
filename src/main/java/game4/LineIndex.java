/*
 * Splits a texture into equal-height horizontal rows and draws one chosen row at a time with the
 * painter's transformed-image call. The constructor precomputes each row's top offset, and drawRow
 * looks that offset up by index.
 */
package game4;

import gfx.TextureData;
import ui.Painter;

// 이미지를 일정 높이의 행으로 나누어 그리는 객체
public final class LineIndex {
    private TextureData source;
    private int lineWidth;
    private int stride;
    private int total;
    private int count;
    private int[] offsets;

    public LineIndex(TextureData src, int srcWidth, int lineHeight) {
        this.source    = src;
        this.lineWidth = srcWidth;
        this.stride    = lineHeight;
        this.total  = src.getHeight();
        // Integer division drops a partial bottom row: a 100-pixel-tall texture with lineHeight 30
        // gives 3 rows at offsets 0, 30 and 60.
        this.count = this.total / lineHeight;
        this.offsets = new int[this.count];
        for (int i = 0; i < this.count; i++) {
            this.offsets[i] = i * lineHeight;
        }
    }
    
    public final void drawRow(int index, int x, int y, int transform, int anchor, Painter g) {
        if (index >= 0 && index < this.count) 
            g.drawImageTransformed(this.source, 0, this.offsets[index], this.lineWidth, this.stride, transform, x, y, anchor);
    }

}
