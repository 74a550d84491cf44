/*
 * Draws panel decoration onto a Painter: solid fills, bevelled frames, caption bars tiled from a
 * button sheet, and a footer band with three slot entries. Every method is static and reads shared
 * state from Screen, MenuBar, Client and Layout, so those must be set up before any call, and
 * reassigning the public static colour and height fields restyles all later drawing.
 * drawLabelLines builds on drawFrameWithIcons, which fills and then draws the same outline and
 * ornaments as drawBevelBox. Painter colour, and in drawCaptionBar the clip, are left as the last
 * call set them.
 */
package app.net2;

import ui.Font;
import ui.Painter;

/** Static helpers for drawing panel chrome. */
public final class PanelPainter {
    /** Fill color used by {@link #fillFrameArea}. */
    public static int fillColor = 0x923200;
    public static int shadowColor = 0x3c1400;
    public static int highlightColor = 0xe84f00;
    public static int whiteColor = 0xffffff;
    /** Footer band height in low-resolution mode. */
    public static int bandHeight = 24;
    /** Fill color used by {@link #fillBackground} and {@link #drawFrameWithIcons}. */
    public static int frameColor = 0x642200;

    /** Draws the footer divider band in low-resolution mode. */
    public static void drawFooterLine(Painter painter) {
        // Only low-resolution mode draws anything here; in high-resolution mode the method returns
        // with the painter untouched.
        if (!Screen.isHighRes) {
            painter.setColor(0);
            // With bandHeight 24 and screenHeight 320 the black band starts at y 296 and spans 25
            // rows.
            painter.fillRect(0, Screen.screenHeight - bandHeight, Screen.screenWidth, bandHeight + 1);
            painter.setColor(0x888888);
            // The one-pixel grey divider sits one row below the band's top, at y 297 in the
            // example above.
            painter.fillRect(0, Screen.screenHeight - (bandHeight - 1), Screen.screenWidth, 1);
        }
    }

    /** Draws a framed panel with centred text lines. */
    public static void drawLabelLines(Painter painter, int x, int y, int w, int h, String[] lines) {
        drawFrameWithIcons(x, y, w, h, painter);
        // The first line's y is 20 below the frame top minus one line height, so with y 100 and
        // lineHeight 14 the lines are drawn at 106, 120, 134 and so on, each centred on x + w / 2.
        int textY = y + 20 - Font.standard.lineHeight();
        // An empty array draws only the frame; a null array fails here when its length is read.
        for (int i = 0; i < lines.length; i++) {
            Font.standard.drawText(painter, lines[i], x + w / 2, textY, 2);
            textY += Font.standard.lineHeight();
        }
    }

    /** Draws the three footer slot icons/text entries. */
    public static void drawSlotIcons(Painter painter, IconStrip first, IconStrip second, IconStrip third) {
        Font primaryFont = Screen.isHighRes ? Font.highRes : Font.standard;
        // High-resolution text is drawn 3 pixels lower than the slot baseline, low-resolution text
        // 1 pixel lower.
        int textNudge = Screen.isHighRes ? 3 : 1;
        if (Screen.isHighRes) {
            // In high-resolution mode a slot is skipped when it is null or its text measures zero
            // width.
            if (first != null && primaryFont.textWidth(first.lines) > 0) {
                // A slot with a positive x and y draws itself; otherwise the default icon and
                // centred label are drawn in the footer.
                if (first.x > 0 && first.y > 0) {
                    first.draw(painter);
                } else {
                    // MenuBar.side picks which slot gets the highlight icon: 0 is the left slot, 1
                    // the centre and 2 the right; the other slots get the normal icon.
                    if (MenuBar.side == 0) {
                        painter.drawImage(Client.highlightIcon, 1, Screen.screenHeight - MenuBar.height + 1, 0);
                    } else {
                        painter.drawImage(Client.normalIcon, 1, Screen.screenHeight - MenuBar.height + 1, 0);
                    }
                    // Icons sit 1 pixel below the footer top and text 4 + textNudge below it, so
                    // with screenHeight 640, MenuBar.height 40 and nudge 3 the icon is at y 601
                    // and the text at y 607; each label is centred 34 or 35 pixels right of its
                    // icon's left edge.
                    primaryFont.drawText(painter, first.lines, 35, Screen.screenHeight - MenuBar.height + 4 + textNudge, 2);
                }
            }
            if (second != null && primaryFont.textWidth(second.lines) > 0) {
                if (second.x > 0 && second.y > 0) {
                    second.draw(painter);
                } else {
                    if (MenuBar.side == 1) {
                        painter.drawImage(Client.highlightIcon, Screen.centerX - 35, Screen.screenHeight - MenuBar.height + 1, 0);
                    } else {
                        painter.drawImage(Client.normalIcon, Screen.centerX - 35, Screen.screenHeight - MenuBar.height + 1, 0);
                    }
                    primaryFont.drawText(painter, second.lines, Screen.centerX, Screen.screenHeight - MenuBar.height + 4 + textNudge, 2);
                }
            }
            if (third != null && primaryFont.textWidth(third.lines) > 0) {
                if (third.x > 0 && third.y > 0) {
                    third.draw(painter);
                } else {
                    if (MenuBar.side == 2) {
                        painter.drawImage(Client.highlightIcon, Screen.screenWidth - 71, Screen.screenHeight - MenuBar.height + 1, 0);
                    } else {
                        painter.drawImage(Client.normalIcon, Screen.screenWidth - 71, Screen.screenHeight - MenuBar.height + 1, 0);
                    }
                    primaryFont.drawText(painter, third.lines, Screen.screenWidth - 35, Screen.screenHeight - MenuBar.height + 4 + textNudge, 2);
                }
            }
        } else {
            // Low-resolution mode draws text only, with no empty-text check and no self-positioned
            // drawing; the left entry uses anchor 0 at x 5, unlike the centred anchor 2 used for
            // the middle entry.
            if (first != null) {
                primaryFont.drawText(painter, first.lines, 5, Screen.screenHeight - MenuBar.height + 4 + textNudge, 0);
            }
            if (second != null) {
                primaryFont.drawText(painter, second.lines, Screen.centerX, Screen.screenHeight - MenuBar.height + 4 + textNudge, 2);
            }
            if (third != null) {
                // Only the third slot may show an icon instead of text, placed 5 pixels from the
                // right edge and 11 above the bottom.
                if (third.icon != null) {
                    painter.drawImage(third.icon, Screen.screenWidth - 5, Screen.screenHeight - 11, 10);
                } else {
                    // Without an icon, the third slot's text uses anchor 1 against the 5-pixel
                    // right margin.
                    primaryFont.drawText(painter, third.lines, Screen.screenWidth - 5, Screen.screenHeight - MenuBar.height + 4 + textNudge, 1);
                }
            }
        }
    }

    /** Draws the caption bar with an inner fill and a label. */
    public static void drawCaptionBar(Painter painter, boolean highlighted, int x, int y, int width, int height,
            int textX, int textY, String label) {
        // Tiles are 29 by 27 pixels from column 0 of the button sheet; highlighted bars use sheet
        // rows at y 81, 108 and 135, normal bars rows 0, 27 and 54, for left cap, middle and right
        // cap.
        int frame;
        painter.setColor(0);
        if (highlighted) {
            frame = 81;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x, y, 0);
            frame = 135;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 29, y, 0);
            frame = 108;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 58, y, 0);
            // Middle tiles start at x + 29 and number (width - 58) / 29; with width 150 that is 3
            // tiles at x + 29, 58 and 87, plus the explicit middle at x + 92 and right cap at x +
            // 121. Widths under 58 give zero loop tiles because Java division truncates toward
            // zero.
            for (int i = 0; i < (width - 58) / 29; i++) {
                painter.drawImageTransformed(Client.buttonSheet, 0, 108, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        } else {
            frame = 0;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x, y, 0);
            frame = 54;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 29, y, 0);
            frame = 27;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 58, y, 0);
            for (int i = 0; i < (width - 58) / 29; i++) {
                painter.drawImageTransformed(Client.buttonSheet, 0, 27, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        }
        // The clip is inset 3 pixels left and 1 top and stays set after return, so later drawing
        // by the caller is also clipped until it resets the clip.
        painter.setClip(x + 3, y + 1, width - 4, height - 4);
        Font.standard.drawText(painter, label, textX, textY, 0);
    }

    /** Draws the caption bar without the inner fill. */
    public static void drawSmallCaption(Painter painter, boolean highlighted, int x, int y, int width,
            int textX, int textY, String label) {
        // Identical tiling to drawCaptionBar, but with no height and no clip, so the label is not
        // confined to the bar.
        int frame;
        painter.setColor(0);
        if (highlighted) {
            frame = 81;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x, y, 0);
            frame = 135;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 29, y, 0);
            frame = 108;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 58, y, 0);
            for (int i = 0; i < (width - 58) / 29; i++) {
                painter.drawImageTransformed(Client.buttonSheet, 0, 108, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        } else {
            frame = 0;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x, y, 0);
            frame = 54;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 29, y, 0);
            frame = 27;
            painter.drawImageTransformed(Client.buttonSheet, 0, frame, 29, 27, 0, x + width - 58, y, 0);
            for (int i = 0; i < (width - 58) / 29; i++) {
                painter.drawImageTransformed(Client.buttonSheet, 0, 27, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        }
        Font.standard.drawText(painter, label, textX, textY, 0);
    }

    /**
     * Draw a bevelled border box using three outline layers (black, light
     * gray and dark gray) and, in high-resolution mode, corner and top-centre
     * ornaments.
     *
     * @param x      left edge of the box
     * @param y      top edge of the box
     * @param w      interior width of the box
     * @param h      interior height of the box
     * @param painter painter to draw with
     */
    public static void drawBevelBox(int x, int y, int w, int h, Painter painter) {
        // Each outline steps one pixel inward: with x 10 and w 100 the black rect starts at 8 with
        // width 103, the light grey at 9 with width 101 and the dark grey at 10 with width 99.
        painter.setColor(0);
        painter.drawRect(x - 2, y - 2, w + 3, h + 3);
        painter.setColor(0xd4d4d4);
        painter.drawRect(x - 1, y - 1, w + 1, h + 1);
        painter.setColor(0x574949);
        painter.drawRect(x, y, w - 1, h - 1);

        if (Screen.isHighRes) {
            // The high-resolution ornaments are heroImages[0] plain at the top-left and with
            // transforms 2, 1 and 3 at the other corners, each with an anchor from Layout, plus
            // heroImages[1] at the top centre.
            painter.drawImage(Screen.heroImages[0], x - 4, y - 3, 20);
            painter.drawImageTransformed(Screen.heroImages[0], 0, 0, Screen.counter, Screen.hdHeight, 2, x + w + 4, y - 3, Layout.labelColor);
            painter.drawImageTransformed(Screen.heroImages[0], 0, 0, Screen.counter, Screen.hdHeight, 1, x - 4, y + h + 3, Layout.hintColor);
            painter.drawImageTransformed(Screen.heroImages[0], 0, 0, Screen.counter, Screen.hdHeight, 3, x + w + 4, y + h + 3, Layout.valueColor);
            painter.drawImage(Screen.heroImages[1], x + w / 2, y - 4, Layout.titleColor);
        }
    }

    /** Fills a rectangle with the frame color. */
    public static void fillBackground(int x, int y, int w, int h, Painter painter) {
        // fillBackground uses frameColor, the same colour drawFrameWithIcons fills with, while
        // fillFrameArea uses fillColor.
        painter.setColor(frameColor);
        painter.fillRect(x, y, w, h);
    }

    /** Fills a rectangle with the fill color. */
    public static void fillFrameArea(int x, int y, int w, int h, Painter painter) {
        painter.setColor(fillColor);
        painter.fillRect(x, y, w, h);
    }

    /**
     * Draw a filled background rectangle with a bevelled border and, in
     * high-resolution mode, corner icon decorations.
     *
     * @param x      left edge of the frame fill area
     * @param y      top edge of the frame fill area
     * @param w      width of the frame fill area
     * @param h      height of the frame fill area
     * @param painter painter to draw with
     */
    public static void drawFrameWithIcons(int x, int y, int w, int h, Painter painter) {
        // The fill comes first so the outlines are drawn over its edges; the outline and ornament
        // steps repeat drawBevelBox, so a change to one needs the same change in the other.
        painter.setColor(frameColor);
        painter.fillRect(x, y, w, h);
        painter.setColor(0);
        painter.drawRect(x - 2, y - 2, w + 3, h + 3);
        painter.setColor(0xd4d4d4);
        painter.drawRect(x - 1, y - 1, w + 1, h + 1);
        painter.setColor(0x574949);
        painter.drawRect(x, y, w - 1, h - 1);

        if (Screen.isHighRes) {
            painter.drawImage(Screen.heroImages[0], x - 4, y - 3, 20);
            painter.drawImageTransformed(Screen.heroImages[0], 0, 0, Screen.counter, Screen.hdHeight, 2, w + x + 4, y - 3, Layout.labelColor);
            painter.drawImageTransformed(Screen.heroImages[0], 0, 0, Screen.counter, Screen.hdHeight, 1, x - 4, h + y + 3, Layout.hintColor);
            painter.drawImageTransformed(Screen.heroImages[0], 0, 0, Screen.counter, Screen.hdHeight, 3, x + w + 4, h + y + 3, Layout.valueColor);
            painter.drawImage(Screen.heroImages[1], x + w / 2, y - 4, Layout.titleColor);
        }
    }
}
