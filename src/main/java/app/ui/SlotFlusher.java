/*
 * Moves items of one kind between the bag and box slot arrays of the current inventory when a
 * static pending flag asks for it. Each instance holds the kind to match. run checks free space
 * and item counts, switches the game mode to 4, then acts on every matching slot.
 */
package app.ui;

public final class SlotFlusher implements Runnable {
   public static boolean pendingPrimary;
   public static boolean pendingSecondary;
   public final int slot;

   SlotFlusher(int slot) {
      this.slot = slot;
   }

   /**
    * Counts null entries, so a full array yields zero and blocks the matching transfer in run.
    */
   public static int freePrimarySlots() {
      Slot2[] slots = Inventory.current().bagSlots;
      int count = 0;

      for(int index = 0; index < slots.length; ++index) {
         if (slots[index] == null) {
            ++count;
         }
      }

      return count;
   }

   public static int freeSecondarySlots() {
      Slot2[] slots = Inventory.current().boxSlots;
      int count = 0;

      for(int index = 0; index < slots.length; ++index) {
         if (slots[index] == null) {
            ++count;
         }
      }

      return count;
   }

   @Override
   public final void run() {
      // All four counts are read once, before either transfer, so the second check sees free bag
      // space as it was before the first block ran.
      int freeSecondary = freeSecondarySlots();
      int primaryCount = Inventory.primaryItems(this.slot).size();
      int secondaryCount = Inventory.secondaryItems(this.slot).size();
      int freePrimary = freePrimarySlots();
      if (pendingPrimary && freeSecondary > 0 && primaryCount > 0) {
         GameState2.getInstance().selectMode(4);
         int index = 0;

         while(true) {
            if (index >= Inventory.current().bagSlots.length) {
               // The flag clears only after a full pass over the bag. If the guard fails, the flag
               // stays set for a later run.
               pendingPrimary = false;
               break;
            }

            Slot2 entry = Inventory.current().bagSlots[index];
            if (entry != null && entry.template.kind == this.slot) {
               Player.getInstance().selectTemplate(entry.itemId);
            }

            ++index;
         }
      }

      if (pendingSecondary && secondaryCount > 0 && freePrimary > 0) {
         GameState2.getInstance().selectMode(4);

         for(int index = 0; index < Inventory.current().boxSlots.length; ++index) {
            Slot2 entry = Inventory.current().boxSlots[index];
            if (entry != null && entry.template.kind == this.slot) {
               Player.getInstance().useItem(entry.itemId);
            }
         }

         pendingSecondary = false;
      }

   }
}
