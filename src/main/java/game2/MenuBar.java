/*
 * A three-slot soft-key footer (left, center, right labels) that draws itself and turns key
 * presses or pointer hits into label clicks. isHovered hit-tests a label against fixed rectangles
 * along the bottom edge and records the slot under the pointer in the shared hitSlot. handleInput
 * runs that test for each slot of the active bar, GameCanvas.network, and clicks the SlotSource
 * label when that source is active, else this bar's own label. activate makes this instance the
 * active bar after deactivating the previous one, and draw chooses between tooltip, SlotSource and
 * own labels.
 */
package game2;

import ui.Font;
import ui.Painter;

public class MenuBar {
   public static int width;
   public static int buttonWidth;
   public static int buttonHeight;
   // Slot under the pointer: 0 = left, 1 = center, 2 = right, -1 = none
   public static int hitSlot;
   public LabelWidget extraSlot;
   public LabelWidget leftSlot;
   public LabelWidget centerSlot;
   public LabelWidget rightSlot;

   static {
      width = Font.defaultFont.getHeight() + 8;
      // Width scales with the painter; at scale 2 this gives 140.
      buttonWidth = 70 * Painter.scale;
      buttonHeight = 22;
      hitSlot = -1;
   }

   /**
    * Labels with nonzero left and top use their own hover check; others are matched against the
    * popup's or the active bar's slots. A true result needs the pointer in the slot rectangle plus
    * dirty and mouseActive, but hitSlot is set on the rectangle test alone, even when false is
    * returned.
    */
   public static boolean isHovered(LabelWidget item) {
      if (item == null) {
         return false;
      } else if (item.left != 0 && item.top != 0) {
         return item.checkHover();
      } else if (GameCanvas.currentPopup != null) {
         if (GameCanvas.currentPopup.primary != null) {
            // Precedence makes the x (screenWidth - buttonWidth) >> 1, centering the button: 240
            // and 70 give 85. The rectangle starts 5 above the button top and is 10 taller, so it
            // runs 5 past the screen bottom.
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - buttonWidth >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               hitSlot = 1;
               if (item == GameCanvas.currentPopup.primary && GameCanvas.dirty && GameCanvas.mouseActive) {
                  return true;
               }
            }
         }

         // Checks run center, left, right, so a later match overwrites hitSlot.
         if (GameCanvas.currentPopup.leftItem != null) {
            if (GameCanvas.isPointerInRect(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               hitSlot = 0;
               if (item == GameCanvas.currentPopup.leftItem && GameCanvas.dirty && GameCanvas.mouseActive) {
                  return true;
               }
            }
         }

         if (GameCanvas.currentPopup.secondary != null) {
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               hitSlot = 2;
               // The right rectangle also answers for SlotSource's right label.
               if ((item == GameCanvas.currentPopup.secondary || item == SlotSource.get().rightSlot) && GameCanvas.dirty && GameCanvas.mouseActive) {
                  return true;
               }
            }
         }

         return false;
      } else {
         if (item == GameCanvas.network.leftSlot) {
            if (GameCanvas.isPointerInRect(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               hitSlot = 0;
               if (GameCanvas.dirty && GameCanvas.mouseActive) {
                  return true;
               }
            }
         }

         if (item == GameCanvas.network.rightSlot) {
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               hitSlot = 2;
               if (GameCanvas.dirty && GameCanvas.mouseActive) {
                  return true;
               }
            }
         }

         // While a tooltip shows, any label passed in is tested against the center rectangle.
         if (item == GameCanvas.network.centerSlot || Tooltip.current != null) {
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - buttonWidth >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               hitSlot = 1;
               if (GameCanvas.dirty && GameCanvas.mouseActive) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   /**
    * Replaces the static initial 22, so call it once isHd is known.
    */
   public static void updateButtonHeight() {
      if (GameCanvas.isHd) {
         buttonHeight = 26;
      } else {
         buttonHeight = 24;
      }
   }

   public void onScroll(int delta) {
   }

   public void draw(Painter g) {
      g.translate(-g.getWidth(), -g.getScaledValue());
      // The clip is one pixel taller than the screen.
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight + 1);
      HudRenderer.drawFooterLine(g);
      // A tooltip wins over every other source and shows only its timer, in the center.
      if (Tooltip.current != null) {
         HudRenderer.drawSlots(g, null, Tooltip.current.timer, null);
      } else if (SlotSource.get().active) {
         HudRenderer.drawSlots(g, SlotSource.get().leftSlot, SlotSource.get().centerSlot, SlotSource.get().rightSlot);
      } else {
         // Own labels are drawn only with no popup and the menu hidden.
         if (GameCanvas.currentPopup == null && !GameCanvas.menu.visible) {
            HudRenderer.drawSlots(g, this.leftSlot, this.centerSlot, this.rightSlot);
         }

      }
   }

   public void activate() {
      GameCanvas.clearFlags1();
      GameCanvas.clearFlags2();
      // On the first activation there is no previous bar to deactivate.
      if (GameCanvas.network != null) {
         GameCanvas.network.deactivate();
      }

      GameCanvas.network = this;
      ZoomController.clock.setActive(true);
   }

   public void onAttach() {
   }

   public void handleInput() {
      // Clearing mouseActive makes later isHovered calls return false, so once a slot fires by
      // pointer the other two can fire only by key in this call.
      if (GameCanvas.keyPressedFlags[5] || isHovered(GameCanvas.network.centerSlot)) {
         GameCanvas.keyPressedFlags[5] = false;
         hitSlot = -1;
         GameCanvas.mouseActive = false;
         if (SlotSource.get().active) {
            if (SlotSource.get().centerSlot != null) {
               SlotSource.get().centerSlot.click();
            }
         } else if (this.centerSlot != null) {
            this.centerSlot.click();
         }
      }

      // Same handling for the left slot, on key flag 12.
      if (GameCanvas.keyPressedFlags[12] || isHovered(GameCanvas.network.leftSlot)) {
         GameCanvas.keyPressedFlags[12] = false;
         hitSlot = -1;
         GameCanvas.mouseActive = false;
         if (SlotSource.get().active) {
            if (SlotSource.get().leftSlot != null) {
               SlotSource.get().leftSlot.click();
            }
         } else if (this.leftSlot != null) {
            this.leftSlot.click();
         }
      }

      // Same handling for the right slot, on key flag 13.
      if (GameCanvas.keyPressedFlags[13] || isHovered(GameCanvas.network.rightSlot)) {
         GameCanvas.keyPressedFlags[13] = false;
         hitSlot = -1;
         GameCanvas.mouseActive = false;
         if (SlotSource.get().active) {
            if (SlotSource.get().rightSlot != null) {
               SlotSource.get().rightSlot.click();
            }
         } else if (this.rightSlot != null) {
            this.rightSlot.click();
         }
      }

   }

   /**
    * Empty; activate calls it on the bar being replaced.
    */
   public void deactivate() {
   }
}
