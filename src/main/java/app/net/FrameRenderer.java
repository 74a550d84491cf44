/*
 * Draws the game's interface chrome (a footer band, soft-key labels, sprite-tiled buttons and
 * ringed panels) onto a Painter passed in on each call. Screen sizes, hover state and sprites are
 * read from GameScreen2, MenuScreen and World on every call. The public color and height fields
 * here are static and writable, so a change takes effect on the next draw. drawLabelList paints
 * its panel through drawFilledBorderFrame, and drawFilledBorderFrame repeats drawBorderFrame's
 * outline and sprite code rather than calling it, so an edit to the frame look must be made in
 * both places.
 */
package app.net;

import ui.Font;
import ui.Painter;

/**
 * Static drawing helpers for frames, buttons and the footer bar; every method branches on
 * GameScreen2.enabled or takes a Painter and keeps no state of its own.
 */
public final class FrameRenderer {
   /**
    * Colors are passed straight to Painter.setColor; brownColor feeds fillRect and
    * drawFilledBorderFrame, and frameColor feeds fillFrameRect.
    */
   public static int frameColor = 9581056;
   public static int shadowColor = 3937280;
   public static int highlightColor = 15224576;
   public static int whiteColor = 16777215;
   /**
    * Sets both the footer band's height and the position of its separator row in drawFooterLine.
    */
   public static int footerHeight = 24;
   public static int brownColor = 6562304;

   public static void drawFooterLine(Painter painter) {
      if (!GameScreen2.enabled) {
         painter.setColor(0);
         // The band starts footerHeight above screenHeight and is footerHeight + 1 tall, so with 24
         // it runs from screenHeight - 24 for 25 px.
         painter.fillRect(0, GameScreen2.screenHeight - footerHeight, GameScreen2.screenWidth, footerHeight + 1);
         // Drawn after the band, so this 1 px row at screenHeight - 23 stays on top of it.
         painter.setColor(8947848);
         painter.fillRect(0, GameScreen2.screenHeight - (footerHeight - 1), GameScreen2.screenWidth, 1);
      }

   }

   public static void drawLabelList(Painter painter, int x, int y, int width, int height, String[] lines) {
      drawFilledBorderFrame(x, y, width, height, painter);
      // The first line is drawn at y + 20 - font height, so a 14 px font starts at y + 6; each
      // later line moves down one font height. Lines are not limited by height and can run below
      // the panel. An empty array draws only the panel.
      int lineY = y + 20 - Font.defaultFont.getHeight();

      for(int index = 0; index < lines.length; ++index) {
         // Anchor 2 is the value drawStatusIcons uses to center labels on halfWidth, so each line
         // is centered on the panel's middle column.
         Font.defaultFont.drawString(painter, lines[index], x + width / 2, lineY, 2);
         lineY += Font.defaultFont.getHeight();
      }

   }

   public static void drawStatusIcons(Painter painter, Button leftButton, Button centerButton, Button rightButton) {
      Font font;
      if (GameScreen2.enabled) {
         font = Font.defaultFont;
      } else {
         font = Font.defaultFont;
      }

      // In both modes the label y is screenHeight - rowHeight + 4 + textOffset, so labels sit 2 px
      // lower in the sprite layout.
      int textOffset = GameScreen2.enabled ? 3 : 1;
      if (!GameScreen2.enabled) {
         // Plain layout: the left label uses anchor 0 at x = 5, the center label anchor 2 at
         // halfWidth, and the right label anchor 1 at screenWidth - 5. A right button with an icon
         // shows the icon at screenHeight - 11 instead of its name.
         if (leftButton != null) {
            font.drawString(painter, leftButton.name, 5, GameScreen2.screenHeight - MenuScreen.rowHeight + 4 + textOffset, 0);
         }

         if (centerButton != null) {
            font.drawString(painter, centerButton.name, GameScreen2.halfWidth, GameScreen2.screenHeight - MenuScreen.rowHeight + 4 + textOffset, 2);
         }

         if (rightButton != null) {
            if (rightButton.icon != null) {
               painter.drawImage(rightButton.icon, GameScreen2.screenWidth - 5, GameScreen2.screenHeight - 11, 10);
            } else {
               font.drawString(painter, rightButton.name, GameScreen2.screenWidth - 5, GameScreen2.screenHeight - MenuScreen.rowHeight + 4 + textOffset, 1);
            }
         }
      } else {
         // Buttons with a set position draw themselves; the others get an icon and a label in the footer
         if (leftButton != null && font.stringWidth(leftButton.name) > 0) {
            // Both coordinates must be positive. A button at x = 0 or y = 0 falls back to the
            // footer layout. A button whose name measures 0 wide is skipped entirely in this
            // layout.
            if (leftButton.posX > 0 && leftButton.posY > 0) {
               leftButton.draw(painter);
            } else {
               // hoverSide 0, 1 and 2 select the left, center and right slot for the selected
               // icon. Each label's center lies about 35 px right of its icon's left edge. With
               // screenWidth 240, the right icon starts at 169 and its label is centered at 205.
               if (MenuScreen.hoverSide == 0) {
                  painter.drawImage(World.selectedIcon, 1, GameScreen2.screenHeight - MenuScreen.rowHeight + 1, 0);
               } else {
                  painter.drawImage(World.unselectedIcon, 1, GameScreen2.screenHeight - MenuScreen.rowHeight + 1, 0);
               }

               font.drawString(painter, leftButton.name, 35, GameScreen2.screenHeight - MenuScreen.rowHeight + 4 + textOffset, 2);
            }
         }

         if (centerButton != null && font.stringWidth(centerButton.name) > 0) {
            if (centerButton.posX > 0 && centerButton.posY > 0) {
               centerButton.draw(painter);
            } else {
               if (MenuScreen.hoverSide == 1) {
                  painter.drawImage(World.selectedIcon, GameScreen2.halfWidth - 35, GameScreen2.screenHeight - MenuScreen.rowHeight + 1, 0);
               } else {
                  painter.drawImage(World.unselectedIcon, GameScreen2.halfWidth - 35, GameScreen2.screenHeight - MenuScreen.rowHeight + 1, 0);
               }

               font.drawString(painter, centerButton.name, GameScreen2.halfWidth, GameScreen2.screenHeight - MenuScreen.rowHeight + 4 + textOffset, 2);
            }
         }

         if (rightButton != null && font.stringWidth(rightButton.name) > 0) {
            if (rightButton.posX > 0 && rightButton.posY > 0) {
               rightButton.draw(painter);
            } else {
               if (MenuScreen.hoverSide == 2) {
                  painter.drawImage(World.selectedIcon, GameScreen2.screenWidth - 71, GameScreen2.screenHeight - MenuScreen.rowHeight + 1, 0);
               } else {
                  painter.drawImage(World.unselectedIcon, GameScreen2.screenWidth - 71, GameScreen2.screenHeight - MenuScreen.rowHeight + 1, 0);
               }

               font.drawString(painter, rightButton.name, GameScreen2.screenWidth - 35, GameScreen2.screenHeight - MenuScreen.rowHeight + 4 + textOffset, 2);
            }
         }
      }

   }

   /**
    * Builds the button from 29x27 cells in World.buttonSheet. The unselected cells are at source y
    * 0 (left cap), 27 (middle) and 54 (right cap); the selected ones are at 81, 108 and 135. The
    * extra middle cell at x + width - 58 fills the remainder when width is not a multiple of 29.
    * For width 100, one loop cell covers x + 29 and the extra covers x + 42, meeting the right cap
    * at x + 71. Widths under 58 make the caps overlap.
    */
   public static void drawButton(Painter painter, boolean selected, int x, int y, int width, int height, int textX, int textY, String text) {
      painter.setColor(0);
      int tile;
      if (selected) {
         painter.drawImageTransformed(World.buttonSheet, 0, 81, 29, 27, 0, x, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 135, 29, 27, 0, x + width - 29, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 108, 29, 27, 0, x + width - 58, y, 0);

         for(tile = 0; tile < (width - 58) / 29; ++tile) {
            painter.drawImageTransformed(World.buttonSheet, 0, 108, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      } else {
         painter.drawImageTransformed(World.buttonSheet, 0, 0, 29, 27, 0, x, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 54, 29, 27, 0, x + width - 29, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 27, 29, 27, 0, x + width - 58, y, 0);

         for(tile = 0; tile < (width - 58) / 29; ++tile) {
            painter.drawImageTransformed(World.buttonSheet, 0, 27, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      }

      // The sprites are always 27 px tall, so height is only used here, to inset the text clip by
      // 3 px left and 1 px top. The clip is still set when the method returns.
      painter.setClip(x + 3, y + 1, width - 4, height - 4);
      ui.Font.defaultFont.drawString(painter, text, textX, textY, 0);
   }

   /**
    * Uses the same cell layout as drawButton, but sets no clip, so long text is not cut at the
    * tab's edge.
    */
   public static void drawTabButton(Painter painter, boolean selected, int x, int y, int width, int textX, int textY, String text) {
      painter.setColor(0);
      int tile;
      if (selected) {
         painter.drawImageTransformed(World.buttonSheet, 0, 81, 29, 27, 0, x, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 135, 29, 27, 0, x + width - 29, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 108, 29, 27, 0, x + width - 58, y, 0);

         for(tile = 0; tile < (width - 58) / 29; ++tile) {
            painter.drawImageTransformed(World.buttonSheet, 0, 108, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      } else {
         painter.drawImageTransformed(World.buttonSheet, 0, 0, 29, 27, 0, x, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 54, 29, 27, 0, x + width - 29, y, 0);
         painter.drawImageTransformed(World.buttonSheet, 0, 27, 29, 27, 0, x + width - 58, y, 0);

         for(tile = 0; tile < (width - 58) / 29; ++tile) {
            painter.drawImageTransformed(World.buttonSheet, 0, 27, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      }

      ui.Font.defaultFont.drawString(painter, text, textX, textY, 0);
   }

   /**
    * Draws three outlines, each one pixel further in: black at x - 2, then the next two colors at
    * x - 1 and at x, with the innermost sized width - 1 by height - 1.
    */
   public static void drawBorderFrame(int x, int y, int width, int height, Painter painter) {
      painter.setColor(0);
      painter.drawRect(x - 2, y - 2, width + 3, height + 3);
      painter.setColor(13948116);
      painter.drawRect(x - 1, y - 1, width + 1, height + 1);
      painter.setColor(5720393);
      painter.drawRect(x, y, width - 1, height - 1);
      // Each corner sprite sits 4 px outside the frame horizontally and 3 px outside vertically.
      // The ornament is centered on the top edge, 4 px above it. The mirrored copies take the
      // source region from 0,0 with size hdHeight by hdBarHeight.
      if (GameScreen2.enabled) {
         // Corner sprites, mirrored per corner, plus a top-center ornament
         painter.drawImage(GameScreen2.bgSpriteArr[0], x - 4, y - 3, 20);
         painter.drawImageTransformed(GameScreen2.bgSpriteArr[0], 0, 0, GameScreen2.hdHeight, GameScreen2.hdBarHeight, 2, x + width + 4, y - 3, Colors.anchorTopRight);
         painter.drawImageTransformed(GameScreen2.bgSpriteArr[0], 0, 0, GameScreen2.hdHeight, GameScreen2.hdBarHeight, 1, x - 4, y + height + 3, Colors.anchorBottomLeft);
         painter.drawImageTransformed(GameScreen2.bgSpriteArr[0], 0, 0, GameScreen2.hdHeight, GameScreen2.hdBarHeight, 3, x + width + 4, y + height + 3, Colors.anchorBottomRight);
         painter.drawImage(GameScreen2.bgSpriteArr[1], x + width / 2, y - 4, Colors.anchorTopCenter);
      }

   }

   /**
    * Reads brownColor when called, so a reassigned field changes later fills.
    */
   public static void fillRect(int x, int y, int width, int height, Painter painter) {
      painter.setColor(brownColor);
      painter.fillRect(x, y, width, height);
   }

   public static void fillFrameRect(int x, int y, int width, int height, Painter painter) {
      painter.setColor(frameColor);
      painter.fillRect(x, y, width, height);
   }

   /**
    * The fill comes first so the three outlines paint over its edge pixels. Reversing the order
    * would hide the innermost ring.
    */
   public static void drawFilledBorderFrame(int x, int y, int width, int height, Painter painter) {
      painter.setColor(brownColor);
      painter.fillRect(x, y, width, height);
      painter.setColor(0);
      painter.drawRect(x - 2, y - 2, width + 3, height + 3);
      painter.setColor(13948116);
      painter.drawRect(x - 1, y - 1, width + 1, height + 1);
      painter.setColor(5720393);
      painter.drawRect(x, y, width - 1, height - 1);
      // These corner and ornament placements match drawBorderFrame exactly, so the two kinds of
      // panel line up when drawn side by side.
      if (GameScreen2.enabled) {
         painter.drawImage(GameScreen2.bgSpriteArr[0], x - 4, y - 3, 20);
         painter.drawImageTransformed(GameScreen2.bgSpriteArr[0], 0, 0, GameScreen2.hdHeight, GameScreen2.hdBarHeight, 2, x + width + 4, y - 3, Colors.anchorTopRight);
         painter.drawImageTransformed(GameScreen2.bgSpriteArr[0], 0, 0, GameScreen2.hdHeight, GameScreen2.hdBarHeight, 1, x - 4, y + height + 3, Colors.anchorBottomLeft);
         painter.drawImageTransformed(GameScreen2.bgSpriteArr[0], 0, 0, GameScreen2.hdHeight, GameScreen2.hdBarHeight, 3, x + width + 4, y + height + 3, Colors.anchorBottomRight);
         painter.drawImage(GameScreen2.bgSpriteArr[1], x + width / 2, y - 4, Colors.anchorTopCenter);
      }

   }
}
