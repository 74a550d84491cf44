/*
 * Draws heads-up display pieces onto a Painter: a bottom divider strip, a footer row of up to
 * three status slots, framed text panels and tiled title boxes cut from GameScreen2.frameImage.
 * Every method is static and draws at once through the Painter it is given. Screen size, centre
 * and the isHd flag are read from CommandDispatcher at call time, so they must be set before any
 * drawing. isHd switches the footer from plain text to framed slot images, adds corner and title
 * decorations to frames, and turns the divider off.
 */
package app.ui;

import ui.Painter;
import ui.Text;

public final class HudRenderer {
    /**
     * These colour and offset fields are public, static and mutable. Any code may change them, and
     * the next draw uses the new value.
     */
    public static int shadowColor = 9581056;
    public static int borderColor = 3937280;
    public static int highlightColor = 15224576;
    public static int whiteColor = 16777215;
    /**
     * Height of the divider strip above the screen bottom. Example: screenHeight 320 and offset 24
     * fill rows 296 to 320, which is 25 rows, and put the one-pixel line at row 297.
     */
    public static int dividerOffset = 24;
    public static int clearColor = 6562304;

    public static void drawDivider(Painter g) {
        // In HD mode nothing is drawn here.
        if (!CommandDispatcher.isHd) {
            g.setColor(0);
            g.fillRect(0, CommandDispatcher.screenHeight - dividerOffset, CommandDispatcher.screenWidth, dividerOffset + 1);
            g.setColor(8947848);
            g.fillRect(0, CommandDispatcher.screenHeight - (dividerOffset - 1), CommandDispatcher.screenWidth, 1);
        }
    }

    /**
     * The panel is filled and framed first so the text lands on top of it. Each line is drawn at
     * anchor 2 at the panel's horizontal middle, one line height below the last. Nothing checks
     * that the lines fit inside height. An empty array draws only the panel.
     */
    public static void drawTextLines(Painter g, int x, int y, int width, int height, String[] lines) {
        drawFilledFrame(x, y, width, height, g);
        // The first line sits at y + 20 minus one line height. Example: y 100 and line height 15
        // put the lines at 105, 120, 135 and so on.
        int drawY = y + 20 - Text.Font.getLineHeight();
        for (int i = 0; i < lines.length; i++) {
            Text.Font.draw(g, lines[i], x + width / 2, drawY, 2);
            drawY += Text.Font.getLineHeight();
        }
    }

    public static void drawStatusSlots(Painter g, TooltipWidget left, TooltipWidget center, TooltipWidget right) {
        // HD mode uses Text.Painter and drops the text two pixels lower than non-HD mode does
        // (offset 3 instead of 1).
        Text renderFont = CommandDispatcher.isHd ? Text.Painter : Text.Font;
        int textOffset = CommandDispatcher.isHd ? 3 : 1;

        // Non-HD: each null slot is skipped. The left text is drawn at x 5 with anchor 0, the
        // centre text at centerX with anchor 2, and the right one at screenWidth - 5 with anchor
        // 1.
        if (!CommandDispatcher.isHd) {
            if (left != null) {
                renderFont.draw(g, left.text, 5,
                        CommandDispatcher.screenHeight - HudSlot.rowHeight + 4 + textOffset, 0);
            }
            if (center != null) {
                renderFont.draw(g, center.text, CommandDispatcher.centerX,
                        CommandDispatcher.screenHeight - HudSlot.rowHeight + 4 + textOffset, 2);
            }
            if (right != null) {
                // If the right widget has an icon, only the icon is drawn and its text is ignored.
                if (right.icon != null) {
                    g.drawImage(right.icon, CommandDispatcher.screenWidth - 5,
                            CommandDispatcher.screenHeight - 11, 10);
                } else {
                    renderFont.draw(g, right.text, CommandDispatcher.screenWidth - 5,
                            CommandDispatcher.screenHeight - HudSlot.rowHeight + 4 + textOffset, 1);
                }
            }
        } else {
            // HD: a slot is drawn only when its text measures wider than 0, so empty text hides
            // the slot. A widget whose x and y are both positive paints itself; otherwise it goes
            // to its default footer spot.
            if (left != null && renderFont.measure(left.text) > 0) {
                if (left.x > 0 && left.y > 0) {
                    left.paint(g);
                } else {
                    // The slot whose index equals HudSlot.hitSlot (0 left, 1 centre, 2 right) gets
                    // footerItem as its background, and the others get iconFrame.
                    if (HudSlot.hitSlot == 0) {
                        g.drawImage(GameScreen2.footerItem, 1,
                                CommandDispatcher.screenHeight - HudSlot.rowHeight + 1, 0);
                    } else {
                        g.drawImage(GameScreen2.iconFrame, 1,
                                CommandDispatcher.screenHeight - HudSlot.rowHeight + 1, 0);
                    }
                    // The left image starts at x 1 and its text is centred at x 35. The centre
                    // slot uses centerX - 35 and centerX, and the right slot uses screenWidth - 71
                    // and screenWidth - 35.
                    renderFont.draw(g, left.text, 35,
                            CommandDispatcher.screenHeight - HudSlot.rowHeight + 4 + textOffset, 2);
                }
            }
            if (center != null && renderFont.measure(center.text) > 0) {
                if (center.x > 0 && center.y > 0) {
                    center.paint(g);
                } else {
                    if (HudSlot.hitSlot == 1) {
                        g.drawImage(GameScreen2.footerItem, CommandDispatcher.centerX - 35,
                                CommandDispatcher.screenHeight - HudSlot.rowHeight + 1, 0);
                    } else {
                        g.drawImage(GameScreen2.iconFrame, CommandDispatcher.centerX - 35,
                                CommandDispatcher.screenHeight - HudSlot.rowHeight + 1, 0);
                    }
                    renderFont.draw(g, center.text, CommandDispatcher.centerX,
                            CommandDispatcher.screenHeight - HudSlot.rowHeight + 4 + textOffset, 2);
                }
            }
            if (right != null && renderFont.measure(right.text) > 0) {
                if (right.x > 0 && right.y > 0) {
                    right.paint(g);
                } else {
                    if (HudSlot.hitSlot == 2) {
                        g.drawImage(GameScreen2.footerItem, CommandDispatcher.screenWidth - 71,
                                CommandDispatcher.screenHeight - HudSlot.rowHeight + 1, 0);
                    } else {
                        g.drawImage(GameScreen2.iconFrame, CommandDispatcher.screenWidth - 71,
                                CommandDispatcher.screenHeight - HudSlot.rowHeight + 1, 0);
                    }
                    renderFont.draw(g, right.text, CommandDispatcher.screenWidth - 35,
                            CommandDispatcher.screenHeight - HudSlot.rowHeight + 4 + textOffset, 2);
                }
            }
        }
    }

    /**
     * Builds a 27-pixel-high strip from 29 by 27 tiles. active picks source rows 81, 108 and 135,
     * and inactive picks 0, 27 and 54. The strip is a left cap at x, a right cap at x + w - 29,
     * one middle tile at x + w - 58, then (w - 58) / 29 middle tiles from x + 29. Example: for w
     * 150 the loop fills x + 29 to x + 116, and the extra tile at x + 92 to x + 121 covers the
     * remainder before the cap. h is used only for the clip.
     */
    public static void drawTitledBox(Painter g, boolean active, int x, int y, int w, int h, int tx, int ty,
            String title) {
        g.setColor(0);
        // Left cap, right cap and the piece before it, then the middle tiles.
        if (active) {
            g.drawImageTransformed(GameScreen2.frameImage, 0, 81, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 135, 29, 27, 0, x + w - 29, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 108, 29, 27, 0, x + w - 58, y, 0);
            for (int i = 0; i < (w - 58) / 29; i++) {
                g.drawImageTransformed(GameScreen2.frameImage, 0, 108, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        } else {
            g.drawImageTransformed(GameScreen2.frameImage, 0, 0, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 54, 29, 27, 0, x + w - 29, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 27, 29, 27, 0, x + w - 58, y, 0);
            for (int i = 0; i < (w - 58) / 29; i++) {
                g.drawImageTransformed(GameScreen2.frameImage, 0, 27, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        }
        // The clip stays set on the Painter after this returns, so the caller's later drawing is
        // confined to it until reset.
        g.setClip(x + 3, y + 1, w - 4, h - 4);
        Text.Font.draw(g, title, tx, ty, 0);
    }

    /**
     * Uses the same tiling as drawTitledBox but sets no clip and takes no height.
     */
    public static void drawBox(Painter g, boolean active, int x, int y, int w, int tx, int ty, String title) {
        g.setColor(0);
        if (active) {
            g.drawImageTransformed(GameScreen2.frameImage, 0, 81, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 135, 29, 27, 0, x + w - 29, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 108, 29, 27, 0, x + w - 58, y, 0);
            for (int i = 0; i < (w - 58) / 29; i++) {
                g.drawImageTransformed(GameScreen2.frameImage, 0, 108, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        } else {
            g.drawImageTransformed(GameScreen2.frameImage, 0, 0, 29, 27, 0, x, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 54, 29, 27, 0, x + w - 29, y, 0);
            g.drawImageTransformed(GameScreen2.frameImage, 0, 27, 29, 27, 0, x + w - 58, y, 0);
            for (int i = 0; i < (w - 58) / 29; i++) {
                g.drawImageTransformed(GameScreen2.frameImage, 0, 27, 29, 27, 0, x + 29 + i * 29, y, 0);
            }
        }
        Text.Font.draw(g, title, tx, ty, 0);
    }

    /**
     * Draws three nested one-pixel outlines from the outside in, each one pixel inside the last,
     * and leaves the interior untouched.
     */
    public static void drawFrame(int x, int y, int width, int height, Painter g) {
        g.setColor(0);
        g.drawRect(x - 2, y - 2, width + 3, height + 3);
        g.setColor(13948116);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
        g.setColor(5720393);
        g.drawRect(x, y, width - 1, height - 1);
        // In HD mode, dayImages[0] is drawn unchanged at the top-left. A digitOffsetA by
        // digitOffsetB region of it is drawn with transform codes 2, 1 and 3 at the other three
        // corners. dayImages[1] is drawn at the top edge's horizontal middle.
        if (CommandDispatcher.isHd) {
            g.drawImage(CommandDispatcher.dayImages[0], x - 4, y - 3, 0x14);
            g.drawImageTransformed(CommandDispatcher.dayImages[0], 0, 0, CommandDispatcher.digitOffsetA,
                    CommandDispatcher.digitOffsetB, 2, x + width + 4, y - 3, Palette.topRight);
            g.drawImageTransformed(CommandDispatcher.dayImages[0], 0, 0, CommandDispatcher.digitOffsetA,
                    CommandDispatcher.digitOffsetB, 1, x - 4, y + height + 3, Palette.bottomLeft);
            g.drawImageTransformed(CommandDispatcher.dayImages[0], 0, 0, CommandDispatcher.digitOffsetA,
                    CommandDispatcher.digitOffsetB, 3, x + width + 4, y + height + 3, Palette.bottomRight);
            g.drawImage(CommandDispatcher.dayImages[1], x + width / 2, y - 4, Palette.titleTint);
        }
    }

    /**
     * Fills with clearColor, the colour drawFilledFrame also uses for its interior.
     */
    public static void clearRect(int x, int y, int w, int h, Painter g) {
        g.setColor(clearColor);
        g.fillRect(x, y, w, h);
    }

    public static void fillShadowRect(int x, int y, int w, int h, Painter g) {
        g.setColor(shadowColor);
        g.fillRect(x, y, w, h);
    }

    /**
     * Fills the interior with clearColor before drawing the same outlines and HD decorations as
     * drawFrame. The two bodies are duplicated, so a change to one must be mirrored in the other.
     */
    public static void drawFilledFrame(int x, int y, int width, int height, Painter g) {
        g.setColor(clearColor);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x - 2, y - 2, width + 3, height + 3);
        g.setColor(13948116);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
        g.setColor(5720393);
        g.drawRect(x, y, width - 1, height - 1);
        if (CommandDispatcher.isHd) {
            g.drawImage(CommandDispatcher.dayImages[0], x - 4, y - 3, 0x14);
            g.drawImageTransformed(CommandDispatcher.dayImages[0], 0, 0, CommandDispatcher.digitOffsetA,
                    CommandDispatcher.digitOffsetB, 2, x + width + 4, y - 3, Palette.topRight);
            g.drawImageTransformed(CommandDispatcher.dayImages[0], 0, 0, CommandDispatcher.digitOffsetA,
                    CommandDispatcher.digitOffsetB, 1, x - 4, y + height + 3, Palette.bottomLeft);
            g.drawImageTransformed(CommandDispatcher.dayImages[0], 0, 0, CommandDispatcher.digitOffsetA,
                    CommandDispatcher.digitOffsetB, 3, x + width + 4, y + height + 3, Palette.bottomRight);
            g.drawImage(CommandDispatcher.dayImages[1], x + width / 2, y - 4, Palette.titleTint);
        }
    }
}
