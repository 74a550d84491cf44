/*
 * Static helpers that paint menu chrome through a ui.Painter: the bottom divider bar, the three
 * soft-key slots along the screen bottom, tiled title panels, and framed or plain filled
 * rectangles. Many of them branch on BackgroundScene.enabled, which switches between a plain look
 * (flat fills, default font, text-only keys) and a decorated one (corner images, compact font,
 * button images). Layout comes from shared static state read at call time: screen size and centre
 * from BackgroundScene, button height and pressed slot from MenuScreen2, and images from
 * MenuScreen. The class keeps no state besides its public colour and row-height fields.
 */
package game3;

import ui.Font;
import ui.Painter;

public final class PanelRenderer {
     /**
      * Fill colour used by fillWithBackground; it is read at each call, so reassigning it changes
      * later fills.
      */
     public static int backgroundColor = 0x923200;
     public static int shadowColor = 0x3C1400;
     public static int highlightColor = 0xE84F00;
     public static int whiteColor = 0xFFFFFF;
     /**
      * Height of the bar drawn by drawDivider; the black fill spans rowHeight + 1 rows, starting
      * rowHeight above the screen bottom.
      */
     public static int rowHeight = 24;
     /**
      * Fill colour for fillRect and drawFramedPanel, read at call time.
      */
     public static int panelColor = 0x642200;

     /**
     * Draw the bottom bar of the screen with a grey divider line.
     */
     public static void drawDivider(Painter painter) {
        // Only the plain look gets this bar; with BackgroundScene.enabled nothing is drawn. With
        // rowHeight 24 and screenHeight 320, the black fill covers y 296 to 320 and the grey line
        // sits at y 297, one pixel under the bar's top edge.
        if (!BackgroundScene.enabled) {
            painter.setColor(0);
            painter.fillRect(0, BackgroundScene.screenHeight - rowHeight, BackgroundScene.screenWidth, rowHeight + 1);
            painter.setColor(0x888888);
            painter.fillRect(0, BackgroundScene.screenHeight - (rowHeight - 1), BackgroundScene.screenWidth, 1);
        }
    }

    public static void drawTextLines(Painter g, int x, int y, int width, int height, String[] lines) {
        // The frame is drawn before the text so the panel fill does not cover it.
        drawFramedPanel(x, y, width, height, g);

        // The first line goes one line height above y + 20, and each later line one line height
        // lower, all at the panel's horizontal centre x + width / 2. With a line height of 14 and
        // y 50, lines land at 56, 70 and 84. Lines are not clipped or limited to height, so
        // callers size the panel themselves.
        int textY = (y + 20) - Font.defaultFont.getLineHeight();
        for (int i = 0; i < lines.length; i++) {
            Font.defaultFont.drawString(g, lines[i], x + width / 2, textY, 2);
            textY += Font.defaultFont.getLineHeight();
        }
    }

    public static void drawHudSlots(Painter g, PageButton slot1, PageButton slot2, PageButton slot3) {
        // Both branches place text at screenHeight - buttonHeight + 4 + yOffset, so decorated
        // labels sit two pixels lower than plain ones.
        Font font = BackgroundScene.enabled ? Font.compactFont : Font.defaultFont;
        int yOffset = BackgroundScene.enabled ? 3 : 1;

        // Plain mode draws bare labels: slot1 at x 5, slot2 at centerX, slot3 at screenWidth - 5.
        // A null slot is skipped, but an empty label is still passed to drawString here, unlike
        // the decorated branch.
        if (!BackgroundScene.enabled) {
            if (slot1 != null) {
                font.drawString(g, slot1.label, 5, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 4 + yOffset, 0);
            }

            if (slot2 != null) {
                font.drawString(g, slot2.label, BackgroundScene.centerX, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 4 + yOffset, 2);
            }

            if (slot3 != null) {
                // An icon replaces slot3's label entirely and is drawn 11 pixels above the screen
                // bottom.
                if (slot3.icon != null) {
                    g.drawImage(slot3.icon, BackgroundScene.screenWidth - 5, BackgroundScene.screenHeight - 11, 10);
                } else {
                    font.drawString(g, slot3.label, BackgroundScene.screenWidth - 5, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 4 + yOffset, 1);
                }
            }
        } else {
            // Decorated mode draws a slot only if its label has positive measured width, so an
            // empty label hides the whole button, image included. slot3's icon field is not read
            // in this branch.
            if (slot1 != null && font.measure(slot1.label) > 0) {
                // A slot with positive x and y draws itself. Otherwise a fixed button image is
                // used, and its selected variant when MenuScreen2.pressedIndex matches the slot
                // (0, 1 or 2).
                if (slot1.x > 0 && slot1.y > 0) {
                    slot1.draw(g);
                } else {
                    if (MenuScreen2.pressedIndex == 0)
                        g.drawImage(MenuScreen.selectedButtonImage, 1, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 1, 0);
                    else g.drawImage(MenuScreen.buttonImage, 1, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 1, 0);
                    // The label is drawn after the button image so the text stays on top; x 35
                    // lines up with the image placed at x 1.
                    font.drawString(g, slot1.label, 35, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 4 + yOffset, 2);
                }
            }

            if (slot2 != null && font.measure(slot2.label) > 0) {
                if (slot2.x > 0 && slot2.y > 0) {
                    slot2.draw(g);
                } else {
                    // Same image-then-label order as slot1, with the image at centerX - 35 and the
                    // label at centerX.
                    if (MenuScreen2.pressedIndex == 1)
                        g.drawImage(MenuScreen.selectedButtonImage, BackgroundScene.centerX - 35, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 1, 0);
                    else g.drawImage(MenuScreen.buttonImage, BackgroundScene.centerX - 35, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 1, 0);
                    font.drawString(g, slot2.label, BackgroundScene.centerX, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 4 + yOffset, 2);
                }
            }

            if (slot3 != null && font.measure(slot3.label) > 0) {
                if (slot3.x > 0 && slot3.y > 0) {
                    slot3.draw(g);
                } else {
                    // The right slot's image starts at screenWidth - 71 and its label is placed at
                    // screenWidth - 35.
                    if (MenuScreen2.pressedIndex == 2)
                        g.drawImage(MenuScreen.selectedButtonImage, BackgroundScene.screenWidth - 71, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 1, 0);
                    else g.drawImage(MenuScreen.buttonImage, BackgroundScene.screenWidth - 71, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 1, 0);
                    font.drawString(g, slot3.label, BackgroundScene.screenWidth - 35, (BackgroundScene.screenHeight - MenuScreen2.buttonHeight) + 4 + yOffset, 2);
                }
            }
        }
    }

    public static void drawLabeledPanel(Painter g, boolean selected, int x, int y, int width, int height, int titleX, int titleY, String title) {
        g.setColor(0);

        // The bar is built from 29 by 27 tiles of MenuScreen.panelTiles: a left cap, repeated
        // middles and a right cap. Selected panels take tiles from source rows 81, 108 and 135;
        // unselected panels take them from rows 0, 27 and 54.
        if (selected) {
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 81, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 135, 29, 27, 0, x + width - 29, y, 0);
            // A middle tile flush against the right cap fills any remainder the loop leaves when
            // width is not a multiple of 29. For width 100, the loop draws (100 - 58) / 29 = 1
            // tile at x + 29, this tile covers x + 42 to x + 71, and the right cap starts at x +
            // 71.
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 108, 29, 27, 0, x + width - 58, y, 0);

            // For width under 58 the count is zero or negative, because integer division truncates
            // toward zero, so no middle tiles are drawn.
            for (int i = 0; i < (width - 58) / 29; i++) {
                g.drawImageTransformed(MenuScreen.panelTiles, 0, 108, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        } else {
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 0, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 54, 29, 27, 0, x + width - 29, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 27, 29, 27, 0, x + width - 58, y, 0);

            for (int i = 0; i < (width - 58) / 29; i++) {
                g.drawImageTransformed(MenuScreen.panelTiles, 0, 27, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        }

        // The clip is set before the title so a long title is cut at the panel's inner edge. It is
        // still in place on return, so the caller resets it before drawing elsewhere.
        g.setClip(x + 3, y + 1, width - 4, height - 4);
        Font.defaultFont.drawString(g, title, titleX, titleY, 0);
    }

    /**
     * Draws the same tiled bar as drawLabeledPanel but sets no clip, so it needs no height and the
     * title can extend past the bar.
     */
    public static void drawPanel(Painter g, boolean selected, int x, int y, int width, int titleX, int titleY, String title) {
        g.setColor(0);

        if (selected) {
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 81, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 135, 29, 27, 0, x + width - 29, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 108, 29, 27, 0, x + width - 58, y, 0);

            for (int i = 0; i < (width - 58) / 29; i++) {
                g.drawImageTransformed(MenuScreen.panelTiles, 0, 108, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        } else {
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 0, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 54, 29, 27, 0, x + width - 29, y, 0);
            g.drawImageTransformed(MenuScreen.panelTiles, 0, 27, 29, 27, 0, x + width - 58, y, 0);

            for (int i = 0; i < (width - 58) / 29; i++) {
                g.drawImageTransformed(MenuScreen.panelTiles, 0, 27, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        }

        Font.defaultFont.drawString(g, title, titleX, titleY, 0);
    }

    /**
     * Draws three one-pixel rectangles, each one pixel inside the last: black outermost, then
     * 0xD4D4D4, then 0x574949 on the box edge itself. The interior is not filled; drawFramedPanel
     * is the filled variant.
     */
    public static void drawBorderedBox(int x, int y, int width, int height, Painter g) {
        g.setColor(0);
        g.drawRect(x - 2, y - 2, width + 3, height + 3);
        g.setColor(0xD4D4D4);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
        g.setColor(0x574949);
        g.drawRect(x, y, width - 1, height - 1);

        // Decorated mode adds bodyImages[0] at all four corners, turned by the Images transforms
        // for the three corners other than top-left, and bodyImages[1] at x + width / 2, four
        // pixels above y. bodyImages must then hold at least two images.
        if (BackgroundScene.enabled) {
            g.drawImage(BackgroundScene.bodyImages[0], x - 4, y - 3, 20);
            g.drawImageTransformed(BackgroundScene.bodyImages[0], 0, 0, BackgroundScene.bodyWidth, BackgroundScene.bodyHeight, 2, x + width + 4, y - 3, Images.topRightTransform);
            g.drawImageTransformed(BackgroundScene.bodyImages[0], 0, 0, BackgroundScene.bodyWidth, BackgroundScene.bodyHeight, 1, x - 4, y + height + 3, Images.bottomLeftTransform);
            g.drawImageTransformed(BackgroundScene.bodyImages[0], 0, 0, BackgroundScene.bodyWidth, BackgroundScene.bodyHeight, 3, x + width + 4, y + height + 3, Images.bottomRightTransform);
            g.drawImage(BackgroundScene.bodyImages[1], x + width / 2, y - 4, Images.titleAnchor);
        }
    }

    /**
     * The painter's colour is left set to panelColor after return.
     */
    public static void fillRect(int x, int y, int width, int height, Painter g) {
        g.setColor(panelColor);
        g.fillRect(x, y, width, height);
    }

    public static void fillWithBackground(int x, int y, int width, int height, Painter g) {
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * The fill comes first so the border and corner images drawn next, the same as in
     * drawBorderedBox, sit over its edges.
     */
    public static void drawFramedPanel(int x, int y, int width, int height, Painter g) {
        g.setColor(panelColor);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x - 2, y - 2, width + 3, height + 3);
        g.setColor(0xD4D4D4);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
        g.setColor(0x574949);
        g.drawRect(x, y, width - 1, height - 1);

        if (BackgroundScene.enabled) {
            g.drawImage(BackgroundScene.bodyImages[0], x - 4, y - 3, 20);
            g.drawImageTransformed(BackgroundScene.bodyImages[0], 0, 0, BackgroundScene.bodyWidth, BackgroundScene.bodyHeight, 2, x + width + 4, y - 3, Images.topRightTransform);
            g.drawImageTransformed(BackgroundScene.bodyImages[0], 0, 0, BackgroundScene.bodyWidth, BackgroundScene.bodyHeight, 1, x - 4, y + height + 3, Images.bottomLeftTransform);
            g.drawImageTransformed(BackgroundScene.bodyImages[0], 0, 0, BackgroundScene.bodyWidth, BackgroundScene.bodyHeight, 3, x + width + 4, y + height + 3, Images.bottomRightTransform);
            g.drawImage(BackgroundScene.bodyImages[1], x + width / 2, y - 4, Images.titleAnchor);
        }
    }
}
