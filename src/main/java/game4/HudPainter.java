/*
 * Draws on-screen interface pieces through a Painter: the bottom bar and its three button labels,
 * buttons tiled from a sprite sheet, and framed boxes and panels that can hold centred text lines.
 * The methods keep no state of their own apart from the public static fields. Screen size, the HD
 * flag and shared images come from BackgroundScene and GameScreen2, so those must be loaded before
 * any of these methods paint. Non-HD mode draws plain rectangles and text, while HD mode adds
 * image backgrounds and corner ornaments. Calls to setColor and setClip stay in effect on the
 * painter after a method returns.
 */
package game4;

import ui.Font;
import ui.Painter;

public final class HudPainter {
   public static int shadowColor = 9581056;
   public static int highlightColor = 3937280;
   public static int accentColor = 15224576;
   public static int whiteColor = 16777215;
   /**
    * Only drawBottomLine reads this height; drawStatusIcons places its labels from
    * Toolbar.barHeight, so changing this value moves only the strip drawn here.
    */
   public static int barHeight = 24;
   public static int fillColor;


   static {
      // fillRect and drawPanel read fillColor on every call, so reassigning it changes later
      // fills.
      fillColor = 6562304;
   }


   /**
    * In non-HD mode this fills a strip barHeight + 1 tall that starts barHeight rows above the
    * bottom, so it runs one row past the screen edge. It then draws a one-row line on the strip's
    * second row: with barHeight 24 and screenHeight 320 the strip starts at row 296 and the line
    * is at row 297. HD mode draws nothing here.
    */
   public static void drawBottomLine(Painter painter) {
      if (!BackgroundScene.hasHd) {
         painter.setColor(0);
         painter.fillRect(0, BackgroundScene.screenHeight - barHeight, BackgroundScene.screenWidth, barHeight + 1);
         painter.setColor(8947848);
         painter.fillRect(0, BackgroundScene.screenHeight - (barHeight - 1), BackgroundScene.screenWidth, 1);
      }

   }

   public static void drawListItems(Painter painter, int x, int y, int width, int height, String[] lines) {
      drawPanel(x, y, width, height, painter);
      y += 20 - Font.defaultFont.getHeight();

      for (int line = 0; line < lines.length; ++line) {
         Font.defaultFont.drawString(painter, lines[line], x + width / 2, y, 2);
         y += Font.defaultFont.getHeight();
      }

   }

   /**
    * Any of the three buttons may be null and is then skipped. Labels sit at screenHeight -
    * Toolbar.barHeight + 4, plus 1 in non-HD mode or 3 in HD mode.
    */
   public static void drawStatusIcons(Painter painter, Button left, Button center, Button right) {
      Font font = BackgroundScene.hasHd ? Font.hdFont : Font.defaultFont;
      int textOffset = BackgroundScene.hasHd ? 3 : 1;
      if (!BackgroundScene.hasHd) {
         if (left != null) {
            font.drawString(painter, left.labels, 5, BackgroundScene.screenHeight - Toolbar.barHeight + 4 + textOffset, 0);
         }

         if (center != null) {
            font.drawString(painter, center.labels, BackgroundScene.baseX, BackgroundScene.screenHeight - Toolbar.barHeight + 4 + textOffset, 2);
         }

         if (right != null) {
            // An icon replaces the right label. Returning here is harmless because right is the
            // last slot.
            if (right.icon != null) {
               painter.drawImage(right.icon, BackgroundScene.screenWidth - 5, BackgroundScene.screenHeight - 11, 10);
               return;
            }

            font.drawString(painter, right.labels, BackgroundScene.screenWidth - 5, BackgroundScene.screenHeight - Toolbar.barHeight + 4 + textOffset, 1);
            return;
         }
      } else {
         // In HD mode a slot is drawn only when its label measures wider than zero, so an empty
         // label hides the button. A button with positive posX and posY draws itself. Otherwise
         // the slot background is fontImage when Toolbar.hoverSide matches the slot index (0 left,
         // 1 centre, 2 right) and bgImage when it does not, and the label goes on top.
         if (left != null && font.measure(left.labels) > 0) {
            if (left.posX > 0 && left.posY > 0) {
               left.draw(painter);
            } else {
               if (Toolbar.hoverSide == 0) {
                  painter.drawImage(GameScreen2.fontImage, 1, BackgroundScene.screenHeight - Toolbar.barHeight + 1, 0);
               } else {
                  painter.drawImage(GameScreen2.bgImage, 1, BackgroundScene.screenHeight - Toolbar.barHeight + 1, 0);
               }

               font.drawString(painter, left.labels, 35, BackgroundScene.screenHeight - Toolbar.barHeight + 4 + textOffset, 2);
            }
         }

         if (center != null && font.measure(center.labels) > 0) {
            if (center.posX > 0 && center.posY > 0) {
               center.draw(painter);
            } else {
               if (Toolbar.hoverSide == 1) {
                  // The centre background starts 35 pixels left of baseX, and its label is drawn
                  // at baseX.
                  painter.drawImage(GameScreen2.fontImage, BackgroundScene.baseX - 35, BackgroundScene.screenHeight - Toolbar.barHeight + 1, 0);
               } else {
                  painter.drawImage(GameScreen2.bgImage, BackgroundScene.baseX - 35, BackgroundScene.screenHeight - Toolbar.barHeight + 1, 0);
               }

               font.drawString(painter, center.labels, BackgroundScene.baseX, BackgroundScene.screenHeight - Toolbar.barHeight + 4 + textOffset, 2);
            }
         }

         if (right != null && font.measure(right.labels) > 0) {
            if (right.posX > 0 && right.posY > 0) {
               right.draw(painter);
               return;
            }

            if (Toolbar.hoverSide == 2) {
               // The right background starts at screenWidth - 71, and its label is drawn at
               // screenWidth - 35.
               painter.drawImage(GameScreen2.fontImage, BackgroundScene.screenWidth - 71, BackgroundScene.screenHeight - Toolbar.barHeight + 1, 0);
            } else {
               painter.drawImage(GameScreen2.bgImage, BackgroundScene.screenWidth - 71, BackgroundScene.screenHeight - Toolbar.barHeight + 1, 0);
            }

            font.drawString(painter, right.labels, BackgroundScene.screenWidth - 35, BackgroundScene.screenHeight - Toolbar.barHeight + 4 + textOffset, 2);
            return;
         }
      }

   }

   /**
    * Builds the button from 29x27 tiles in GameScreen2.labelTable. Pressed tiles come from source
    * rows 81, 108 and 135, and released tiles from rows 0, 27 and 54, for the left cap, middle and
    * right cap. The art is always 27 tall, and height only sizes the clip.
    */
   public static void drawLabeledButton(Painter painter, boolean pressed, int x, int y, int width, int height, int textX, int textY, String text) {
      painter.setColor(0);
      int middleTiles;
      if (pressed) {
         painter.drawRegion(GameScreen2.labelTable, 0, 81, 29, 27, 0, x, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 135, 29, 27, 0, width + x - 29, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 108, 29, 27, 0, width + x - 58, y, 0);
         // For width 145, (145 - 58) / 29 = 3 middle tiles at x+29, x+58 and x+87; the piece at
         // width + x - 58 also lands on x+87 and the right cap on x+116. Any width below 87 yields
         // no middle tiles because integer division truncates.
         middleTiles = (width - 58) / 29;

         // fill the middle with 29px wide tiles after the left cap
         for (int tile = 0; tile < middleTiles; ++tile) {
            painter.drawRegion(GameScreen2.labelTable, 0, 108, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      } else {
         painter.drawRegion(GameScreen2.labelTable, 0, 0, 29, 27, 0, x, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 54, 29, 27, 0, width + x - 29, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 27, 29, 27, 0, width + x - 58, y, 0);
         middleTiles = (width - 58) / 29;

         for (int tile = 0; tile < middleTiles; ++tile) {
            painter.drawRegion(GameScreen2.labelTable, 0, 27, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      }

      // The clip is inset 3 pixels left and 1 pixel top, with width and height each reduced by 4.
      // It remains set after return, so later drawing on this painter stays inside it until the
      // clip is changed.
      painter.setClip(x + 3, y + 1, width - 4, height - 4);
      Font.defaultFont.drawString(painter, text, textX, textY, 0);
   }

   /**
    * Uses the same tiling as drawLabeledButton but sets no clip, so the text is not bounded by the
    * button.
    */
   public static void drawButton(Painter painter, boolean pressed, int x, int y, int width, int textX, int textY, String text) {
      painter.setColor(0);
      int middleTiles;
      if (pressed) {
         painter.drawRegion(GameScreen2.labelTable, 0, 81, 29, 27, 0, x, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 135, 29, 27, 0, width + x - 29, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 108, 29, 27, 0, width + x - 58, y, 0);
         middleTiles = (width - 58) / 29;

         // fill the middle with 29px wide tiles after the left cap
         for (int tile = 0; tile < middleTiles; ++tile) {
            painter.drawRegion(GameScreen2.labelTable, 0, 108, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      } else {
         painter.drawRegion(GameScreen2.labelTable, 0, 0, 29, 27, 0, x, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 54, 29, 27, 0, width + x - 29, y, 0);
         painter.drawRegion(GameScreen2.labelTable, 0, 27, 29, 27, 0, width + x - 58, y, 0);
         middleTiles = (width - 58) / 29;

         for (int tile = 0; tile < middleTiles; ++tile) {
            painter.drawRegion(GameScreen2.labelTable, 0, 27, 29, 27, 0, x + 29 + tile * 29, y, 0);
         }
      }

      Font.defaultFont.drawString(painter, text, textX, textY, 0);
   }

   /**
    * For x = 10 and width 50, the three layers cover columns 8..60, 9..59 and 10..58, which leaves
    * a one-pixel ring of each of the first two colours on every side.
    */
   public static void drawBorderedBox(int x, int y, int width, int height, Painter painter) {
      painter.setColor(0);
      painter.fillRect(x - 2, y - 2, width + 3, height + 3);
      painter.setColor(13948116);
      painter.fillRect(x - 1, y - 1, width + 1, height + 1);
      painter.setColor(5720393);
      painter.fillRect(x, y, width - 1, height - 1);
      if (BackgroundScene.hasHd) {
         // corner ornaments, mirrored per corner
         painter.drawImage(BackgroundScene.cachedTextures[0], x - 4, y - 3, 20);
         // The other three corners take a frameCount by hdSpriteY region of the first texture,
         // drawn with transforms 2, 1 and 3. Each is anchored 4 pixels outside the box
         // horizontally and 3 pixels vertically.
         painter.drawRegion(BackgroundScene.cachedTextures[0], 0, 0, BackgroundScene.frameCount, BackgroundScene.hdSpriteY, 2, width + x + 4, y - 3, Anchor.topRight);
         painter.drawRegion(BackgroundScene.cachedTextures[0], 0, 0, BackgroundScene.frameCount, BackgroundScene.hdSpriteY, 1, x - 4, height + y + 3, Anchor.bottomLeft);
         painter.drawRegion(BackgroundScene.cachedTextures[0], 0, 0, BackgroundScene.frameCount, BackgroundScene.hdSpriteY, 3, width + x + 4, height + y + 3, Anchor.bottomRight);
         // The second texture is centred over the top edge, 4 pixels above it.
         painter.drawImage(BackgroundScene.cachedTextures[1], x + width / 2, y - 4, Anchor.topCenter);
      }

   }

   public static void fillRect(int x, int y, int width, int height, Painter painter) {
      painter.setColor(fillColor);
      painter.fillRect(x, y, width, height);
   }

   /**
    * Differs from fillRect only in drawing with shadowColor instead of fillColor.
    */
   public static void fillRectColored(int x, int y, int width, int height, Painter painter) {
      painter.setColor(shadowColor);
      painter.fillRect(x, y, width, height);
   }

   /**
    * Draws the same layered frame and HD ornaments as drawBorderedBox, with the same geometry;
    * drawListItems uses it as the background for its text.
    */
   public static void drawPanel(int x, int y, int width, int height, Painter painter) {
      painter.setColor(fillColor);
      painter.fillRect(x, y, width, height);
      painter.setColor(0);
      painter.fillRect(x - 2, y - 2, width + 3, height + 3);
      painter.setColor(13948116);
      painter.fillRect(x - 1, y - 1, width + 1, height + 1);
      painter.setColor(5720393);
      painter.fillRect(x, y, width - 1, height - 1);
      if (BackgroundScene.hasHd) {
         painter.drawImage(BackgroundScene.cachedTextures[0], x - 4, y - 3, 20);
         painter.drawRegion(BackgroundScene.cachedTextures[0], 0, 0, BackgroundScene.frameCount, BackgroundScene.hdSpriteY, 2, x + width + 4, y - 3, Anchor.topRight);
         painter.drawRegion(BackgroundScene.cachedTextures[0], 0, 0, BackgroundScene.frameCount, BackgroundScene.hdSpriteY, 1, x - 4, y + height + 3, Anchor.bottomLeft);
         painter.drawRegion(BackgroundScene.cachedTextures[0], 0, 0, BackgroundScene.frameCount, BackgroundScene.hdSpriteY, 3, x + width + 4, y + height + 3, Anchor.bottomRight);
         painter.drawImage(BackgroundScene.cachedTextures[1], x + width / 2, y - 4, Anchor.topCenter);
      }

   }
}
