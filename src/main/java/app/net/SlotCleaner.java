/*
 * Moves all items of one group between the bag and the box by sending a request per item. The two
 * static pending flags are shared by every instance and say which direction to flush. Each
 * direction runs only when its flag is set, the source holds matching items and the target has at
 * least one empty slot. The flag is then cleared, so each request is served by one run.
 */
package app.net;

public final class SlotCleaner implements Runnable {
   public static boolean flushMainPending;
   public static boolean flushSecondPending;
   public final int value;

   SlotCleaner(int value) {
      this.value = value;
   }

   /**
    * An empty slot is a null entry, so the result ranges from zero to the bag's length.
    */
   public static int countFreeMainSlots() {
      TreeNode[] slots = Unit.getInstance().bagSlots;
      int free = 0;
      for (int index = 0; index < slots.length; index++) {
         if (slots[index] == null) {
            free++;
         }
      }
      return free;
   }

   public static int countFreeSecondSlots() {
      TreeNode[] slots = Unit.getInstance().boxSlots;
      int free = 0;
      for (int index = 0; index < slots.length; index++) {
         if (slots[index] == null) {
            free++;
         }
      }
      return free;
   }

   // Moves every item of this group between bag and box once a move was requested and there is room.
   @Override
   public final void run() {
      // All four counts are taken before any request is sent, so both checks use the state from
      // the start of this run.
      int freeSecond = countFreeSecondSlots();
      int bagCount = Unit.findBagItems(value).size();
      int boxCount = Unit.findBoxItems(value).size();
      int freeMain = countFreeMainSlots();
      // Only one free slot is required, yet the loop below sends a request for every matching bag
      // item. If the check fails, the flag stays set for a later run.
      if (SlotCleaner.flushMainPending && freeSecond > 0 && bagCount > 0) {
         World.getInstance().setState(4);
         for (int index = 0; index < Unit.getInstance().bagSlots.length; index++) {
            TreeNode node = Unit.getInstance().bagSlots[index];
            if (node != null && node.entry.group == value) {
               PacketSender.getInstance().sendInt7(node.index);
            }
         }
         SlotCleaner.flushMainPending = false;
      }
      // Mirrors the bag flush in the other direction, using the box slots and a different send
      // call.
      if (flushSecondPending && boxCount > 0 && freeMain > 0) {
         World.getInstance().setState(4);
         for (int index = 0; index < Unit.getInstance().boxSlots.length; index++) {
            TreeNode node = Unit.getInstance().boxSlots[index];
            if (node != null && node.entry.group == value) {
               PacketSender.getInstance().sendByte9(node.index);
            }
         }
         flushSecondPending = false;
      }
   }
}
