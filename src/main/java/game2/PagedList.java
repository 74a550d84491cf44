/*
 * Splits a vertical strip image into equal-height pages and draws one page by index. The page
 * count is the image height divided by the page height, rounded down, so a partial strip at the
 * bottom is never drawn.
 */
package game2;

public final class PagedList {
    private gfx.TextureData image;
    private int width;
    private int height;
    private int count;
    private int length;
    private int[] starts;

    public PagedList(gfx.TextureData anImage, int aWidth, int aHeight) {
        image = anImage;
        width = aWidth;
        height = aHeight;
        count = image.getHeight();
        length = count / height;
        starts = new int[length];
        for (int i = 0; i < length; i++) starts[i] = i*height;
    }

    public final void drawPage(int page, int x, int y, int transform, int anchor, ui.Painter pigm) {
        // Out-of-range indices draw nothing.
        if (page < 0 || page >= length) return;
        pigm.drawImageTransformed(image, 0, starts[page], width, height, transform, x, y, anchor);
    }
}
