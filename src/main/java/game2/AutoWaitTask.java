/*
 * Moves the unit to a position saved in Main and then holds it there. init() fills that shared
 * state, using defaults where it is unset, and copies the saved mode and target into the fields
 * that step() compares against Config2.
 */
package game2;

public final class AutoWaitTask extends AiController {
   private long lastWarnTime;

   @Override
   public final void step() {
      if (isCurrentSelected()) {
         AiController.runFrame(true);

         try {
            Thread.sleep(1500L);
         } catch (InterruptedException e) {
         }
      } else if (this.index != Config2.x || this.lastY != Config2.u) {
         // Re-applies the task's own index and lastY whenever Config2.x or Config2.u differs from
         // them.
         this.tryAction(this.index, this.lastY, this.curX, this.curY);
      } else if (Unit.getInstance().posX == Main.savedX && Unit.getInstance().posY == Main.savedY) {
         Main.refresh();
         // Shows at most one message per 30 seconds while the unit stays put; lastWarnTime starts
         // at 0, so the first message shows at once.
         if (System.currentTimeMillis() - this.lastWarnTime >= 30000L) {
            Main.showMessage("chao a. e dung day tu chieu");
            this.lastWarnTime = System.currentTimeMillis();
         }
      } else {
         if (Main.savedX != -1 && Main.savedY != -1) {
            Unit.scrollTo(Main.savedX, Main.savedY);
         } else {
            Main.savedX = Unit.getInstance().posX;
            Main.savedY = Unit.getInstance().posY;
         }

         try {
            Thread.sleep(500L);
         } catch (InterruptedException e) {
         }

      }
   }

   public final void init() {
      super.reset();
      // Any unset value (-1) resets mode and position together to the defaults; savedTarget is not
      // defaulted.
      if (Main.savedMode == -1 || Main.savedX == -1 || Main.savedY == -1) {
         Main.savedMode = 70;
         Main.savedX = 1500;
         Main.savedY = 528;
      }

      this.index = Main.savedMode;
      this.lastY = Main.savedTarget;
      this.blocked = Config2.lookup(Main.savedMode);
   }

   @Override
   public final String toString() {
      return "Auto đứng chờ pk";
   }
}
