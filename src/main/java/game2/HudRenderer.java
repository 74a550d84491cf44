/*
 * Draws the bottom HUD: the footer strip, the three soft-key slots, button strips tiled from a
 * shared sprite sheet, and filled panels framed by three nested outlines. All methods are static
 * and keep no state of their own beyond the public color and size fields. They read screen size,
 * HD mode and slot state from GameState, MenuBar and GameState2, and most branch on
 * GameState.isHd. fillBevelPanel does the framing for drawTextList. Every method changes the
 * caller's Painter color, and drawLabeledPanel also changes its clip, without restoring either.
 */
package game2;

import ui.Font;
import ui.Painter;

public final class HudRenderer {
   /**
    * These public mutable fields are read on each call, so reassigning panelColor or shadowColor
    * changes every panel filled afterwards.
    */
   public static int panelColor = 9581056;
   public static int borderColor = 3937280;
   public static int accentColor = 15224576;
   public static int whiteColor = 16777215;
   public static int footerHeight = 24;
   public static int shadowColor = 6562304;

   /**
    * Draws only when not in HD mode. The strip covers the bottom footerHeight rows plus one row
    * below the screen edge. A 1-pixel line is drawn on the strip's second row; with screenHeight
    * 320 the strip starts at y 296 and the line sits at y 297.
    */
   public static void drawFooterLine(Painter g) {
      if(!GameState.isHd) {
         g.setColor(0);
         g.fillRect(0, GameState.screenHeight - footerHeight, GameState.screenWidth, footerHeight + 1);
         g.setColor(8947848);
         g.fillRect(0, GameState.screenHeight - (footerHeight - 1), GameState.screenWidth, 1);
      }

   }

   /**
    * num is passed straight through as the panel height, not as an item count. Every element of
    * arr is drawn whether or not it fits. Text goes at the horizontal midpoint x + width/2, and
    * each line steps down by the font's line height. With y 100 and line height 14, the lines land
    * at y 106, 120 and 134.
    */
   public static void drawTextList(Painter g, int x, int y, int width, int num, String[] arr) {
      fillBevelPanel(x, y, width, num, g);
      int textY = y + 20 - Font.defaultFont.getLineHeight();

      for(int i = 0; i < arr.length; ++i) {
         Font.defaultFont.drawString(g, arr[i], x + width / 2, textY, 2);
         textY += Font.defaultFont.getLineHeight();
      }

   }

   /**
    * A null slot is skipped. In non-HD mode only text is drawn, except the right slot, which shows
    * its icon instead of its label when it has one. In HD mode a slot is skipped when its label
    * has zero width. Otherwise it draws itself if it has a custom position. If not, it gets the
    * active background icon when MenuBar.hitSlot equals its index (left 0, center 1, right 2),
    * then its label.
    */
   public static void drawSlots(Painter g, LabelWidget left, LabelWidget center, LabelWidget right) {
      Font font = GameState.isHd?Font.hdFont:Font.defaultFont;
      // All slot labels sit at screenHeight - buttonHeight + 4 plus this offset, which is 1
      // normally and 3 in HD.
      byte textYOffset = 1;
      if(GameState.isHd) {
         textYOffset = 3;
      }

      if(!GameState.isHd) {
         if(left != null) {
            font.drawString(g, left.label, 5, GameState.screenHeight - MenuBar.buttonHeight + 4 + textYOffset, 0);
         }

         if(center != null) {
            font.drawString(g, center.label, GameState.halfHeight, GameState.screenHeight - MenuBar.buttonHeight + 4 + textYOffset, 2);
         }

         if(right != null) {
            if(right.icon != null) {
               g.drawImage(right.icon, GameState.screenWidth - 5, GameState.screenHeight - 11, 10);
            } else {
               font.drawString(g, right.label, GameState.screenWidth - 5, GameState.screenHeight - MenuBar.buttonHeight + 4 + textYOffset, 1);
            }
         }
      } else {
         if(left != null && font.getWidth(left.label) > 0) {
            // A custom position needs both left and top above zero. A zero on either axis falls
            // back to the default icon-and-label layout.
            if(left.left > 0 && left.top > 0) {
               left.draw(g);
            } else {
               if(MenuBar.hitSlot == 0) {
                  g.drawImage(GameState2.activeIcon, 1, GameState.screenHeight - MenuBar.buttonHeight + 1, 0);
               } else {
                  g.drawImage(GameState2.inactiveIcon, 1, GameState.screenHeight - MenuBar.buttonHeight + 1, 0);
               }

               font.drawString(g, left.label, 35, GameState.screenHeight - MenuBar.buttonHeight + 4 + textYOffset, 2);
            }
         }

         if(center != null && font.getWidth(center.label) > 0) {
            if(center.left > 0 && center.top > 0) {
               center.draw(g);
            } else {
               if(MenuBar.hitSlot == 1) {
                  g.drawImage(GameState2.activeIcon, GameState.halfHeight - 35, GameState.screenHeight - MenuBar.buttonHeight + 1, 0);
               } else {
                  g.drawImage(GameState2.inactiveIcon, GameState.halfHeight - 35, GameState.screenHeight - MenuBar.buttonHeight + 1, 0);
               }

               font.drawString(g, center.label, GameState.halfHeight, GameState.screenHeight - MenuBar.buttonHeight + 4 + textYOffset, 2);
            }
         }

         if(right != null && font.getWidth(right.label) > 0) {
            if(right.left > 0 && right.top > 0) {
               right.draw(g);
            } else {
               if(MenuBar.hitSlot == 2) {
                  // The right background starts 71 pixels from the screen's right edge, and its
                  // label is placed 36 pixels further right at screenWidth - 35.
                  g.drawImage(GameState2.activeIcon, GameState.screenWidth - 71, GameState.screenHeight - MenuBar.buttonHeight + 1, 0);
               } else {
                  g.drawImage(GameState2.inactiveIcon, GameState.screenWidth - 71, GameState.screenHeight - MenuBar.buttonHeight + 1, 0);
               }

               font.drawString(g, right.label, GameState.screenWidth - 35, GameState.screenHeight - MenuBar.buttonHeight + 4 + textYOffset, 2);
            }
         }
      }

   }

   /**
    * Builds the strip from 29x27 tiles. A left cap goes at startX and a right cap at startX +
    * panelWidth - 29. One middle tile is placed at panelWidth - 58, and (panelWidth - 58) / 29
    * more are placed from startX + 29. The lone tile covers the remainder when the width is not a
    * multiple of 29. With width 100: caps at 0 and 71, a middle tile at 42 and a loop tile at 29
    * leave no gap. isHit picks sheet rows 81/108/135 instead of 0/27/54.
    */
   public static void drawLabeledPanel(Painter g, boolean isHit, int startX, int startY, int panelWidth, int panelHeight, int textX, int textY, String label) {
      g.setColor(0);
      int i;
      if(isHit) {
         g.drawImageTransformed(GameState2.uiSheet, 0, 81, 29, 27, 0, startX, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 135, 29, 27, 0, startX + panelWidth - 29, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 108, 29, 27, 0, startX + panelWidth - 58, startY, 0);

         for(i = 0; i < (panelWidth - 58) / 29; ++i) {
            g.drawImageTransformed(GameState2.uiSheet, 0, 108, 29, 27, 0, startX + 29 + i * 29, startY, 0);
         }
      } else {
         g.drawImageTransformed(GameState2.uiSheet, 0, 0, 29, 27, 0, startX, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 54, 29, 27, 0, startX + panelWidth - 29, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 27, 29, 27, 0, startX + panelWidth - 58, startY, 0);

         for(i = 0; i < (panelWidth - 58) / 29; ++i) {
            g.drawImageTransformed(GameState2.uiSheet, 0, 27, 29, 27, 0, startX + 29 + i * 29, startY, 0);
         }
      }

      // The clip is set before the label so the text is cut to the panel interior. It stays set
      // after the method returns.
      g.setClip(startX + 3, startY + 1, panelWidth - 4, panelHeight - 4);
      Font.defaultFont.drawString(g, label, textX, textY, 0);
   }

   /**
    * Uses the same tiling as drawLabeledPanel but draws the label unclipped. The strip is always
    * one 27-pixel tile high.
    */
   public static void drawTaggedBox(Painter g, boolean isHit, int startX, int startY, int panelWidth, int textX, int textY, String label) {
      g.setColor(0);
      int i;
      if(isHit) {
         g.drawImageTransformed(GameState2.uiSheet, 0, 81, 29, 27, 0, startX, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 135, 29, 27, 0, startX + panelWidth - 29, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 108, 29, 27, 0, startX + panelWidth - 58, startY, 0);

         for(i = 0; i < (panelWidth - 58) / 29; ++i) {
            g.drawImageTransformed(GameState2.uiSheet, 0, 108, 29, 27, 0, startX + 29 + i * 29, startY, 0);
         }
      } else {
         g.drawImageTransformed(GameState2.uiSheet, 0, 0, 29, 27, 0, startX, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 54, 29, 27, 0, startX + panelWidth - 29, startY, 0);
         g.drawImageTransformed(GameState2.uiSheet, 0, 27, 29, 27, 0, startX + panelWidth - 58, startY, 0);

         for(i = 0; i < (panelWidth - 58) / 29; ++i) {
            g.drawImageTransformed(GameState2.uiSheet, 0, 27, 29, 27, 0, startX + 29 + i * 29, startY, 0);
         }
      }

      Font.defaultFont.drawString(g, label, textX, textY, 0);
   }

   /**
    * Draws three nested outlines, at 2 pixels, 1 pixel and 0 pixels outside the area. In HD mode
    * it also places hdBackgrounds[0] at each corner, using transform codes 2, 1 and 3 for the
    * other three corners, and hdBackgrounds[1] at the top center.
    */
   public static void drawBevelBorder(int x, int y, int width, int height, Painter g) {
      g.setColor(0);
      g.drawRect(x - 2, y - 2, width + 3, height + 3);
      g.setColor(13948116);
      g.drawRect(x - 1, y - 1, width + 1, height + 1);
      g.setColor(5720393);
      g.drawRect(x, y, width - 1, height - 1);
      if(GameState.isHd) {
         g.drawImage(GameState.hdBackgrounds[0], x - 4, y - 3, 20);
         g.drawImageTransformed(GameState.hdBackgrounds[0], 0, 0, GameState.frameCounter, GameState.hdHeight, 2, x + width + 4, y - 3, Colors.topRightAnchor);
         g.drawImageTransformed(GameState.hdBackgrounds[0], 0, 0, GameState.frameCounter, GameState.hdHeight, 1, x - 4, y + height + 3, Colors.bottomLeftAnchor);
         g.drawImageTransformed(GameState.hdBackgrounds[0], 0, 0, GameState.frameCounter, GameState.hdHeight, 3, x + width + 4, y + height + 3, Colors.bottomRightAnchor);
         g.drawImage(GameState.hdBackgrounds[1], x + width / 2, y - 4, Colors.anchor);
      }

   }

   /**
    * Uses shadowColor, the same fill as fillBevelPanel but without a border.
    */
   public static void fillDarkPanel(int x, int y, int width, int height, Painter g) {
      g.setColor(shadowColor);
      g.fillRect(x, y, width, height);
   }

   public static void fillPanel(int x, int y, int width, int height, Painter g) {
      g.setColor(panelColor);
      g.fillRect(x, y, width, height);
   }

   /**
    * Fills the area, then repeats drawBevelBorder's outlines and HD corners line for line. Any
    * change to one must be copied to the other to keep the two kinds of panel matching.
    */
   public static void fillBevelPanel(int x, int y, int width, int height, Painter g) {
      g.setColor(shadowColor);
      g.fillRect(x, y, width, height);
      g.setColor(0);
      g.drawRect(x - 2, y - 2, width + 3, height + 3);
      g.setColor(13948116);
      g.drawRect(x - 1, y - 1, width + 1, height + 1);
      g.setColor(5720393);
      g.drawRect(x, y, width - 1, height - 1);
      if(GameState.isHd) {
         g.drawImage(GameState.hdBackgrounds[0], x - 4, y - 3, 20);
         g.drawImageTransformed(GameState.hdBackgrounds[0], 0, 0, GameState.frameCounter, GameState.hdHeight, 2, x + width + 4, y - 3, Colors.topRightAnchor);
         g.drawImageTransformed(GameState.hdBackgrounds[0], 0, 0, GameState.frameCounter, GameState.hdHeight, 1, x - 4, y + height + 3, Colors.bottomLeftAnchor);
         g.drawImageTransformed(GameState.hdBackgrounds[0], 0, 0, GameState.frameCounter, GameState.hdHeight, 3, x + width + 4, y + height + 3, Colors.bottomRightAnchor);
         g.drawImage(GameState.hdBackgrounds[1], x + width / 2, y - 4, Colors.anchor);
      }

   }
}
