/*
 * Keeps the player parked at a saved map, area and position, and walks back whenever it drifts.
 * Once it is in place it refreshes bot state and sends a chat message at intervals. initialize()
 * must run before tick(): it fills in default saved values when any of them is unset (-1), then
 * copies the saved action code and area id into the scheduler fields that tick() compares against
 * GameMap. Each tick() call takes at most one corrective step and sleeps to pace itself.
 */
package game4;

public final class AutoBot extends ActionScheduler {
   /**
    * Zero until the first message is sent, so the first settled tick sends one right away.
    */
   private long lastMessageTime;

   @Override
   public final void tick() {
      if (ActionScheduler.isCurrentPlayerBlocked()) {
         // While the player is blocked, nothing is moved; the 1.5 s sleep paces these repeated
         // calls.
         ActionScheduler.update(true);

         try {
            Thread.sleep(1500L);
         } catch (InterruptedException e) {
         }
      } else {
         // The map and area must match before the position check below means anything, so this
         // tick returns after starting the move.
         if (this.actionCode != GameMap.mapId || currentId != GameMap.mapArea) {
            moveTo(this.actionCode, currentId, originX, this.count);
            return;
         }

         if (BagSlot.getInstance().posX != Bot.savedX || BagSlot.getInstance().posY != Bot.savedY) {
            // With no saved position, the current one is adopted as the anchor instead of moving.
            if (Bot.savedX != -1 && Bot.savedY != -1) {
               BagSlot.moveTo(Bot.savedX, Bot.savedY);
            } else {
               Bot.savedX = BagSlot.getInstance().posX;
               Bot.savedY = BagSlot.getInstance().posY;
            }

            try {
               Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
            return;
         }

         Bot.refreshState();
         // Throttles the message to at most one every 30 s.
         if (System.currentTimeMillis() - this.lastMessageTime >= 30000L) {
            Bot.sendMessage("chao a. e dung day tu chieu");
            this.lastMessageTime = System.currentTimeMillis();
         }
      }

   }

   public final void initialize() {
      super.reset();
      // Defaults replace all three values if any one of them is -1, so a partly saved state is not
      // kept.
      if (Bot.savedActionCode == -1 || Bot.savedX == -1 || Bot.savedY == -1) {
         Bot.savedX = 1500;
         Bot.savedActionCode = 70;
         Bot.savedY = 528;
      }

      this.actionCode = Bot.savedActionCode;
      currentId = Bot.savedCurrentId;
      active = GameMap.isRotatableTile(Bot.savedActionCode);
   }

   @Override
   public final String toString() {
      return "Auto đứng chờ pk";
   }
}
