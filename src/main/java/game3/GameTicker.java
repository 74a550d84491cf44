/*
 * Runnable that, when Draw.mapId is 72, switches to screen 30 and repeatedly calls
 * GameController's autoStep and refreshes the scene, sleeping sleepMillis between steps. On any
 * other map it only logs a message and errorCode.
 */
package game3;

import java.util.Random;

public final class GameTicker implements Runnable {
   public static long sleepMillis = 10L;
   public static int tickCount;
   public static int errorCode;
   public static Random random = new Random();
   public final int repeatCount;

   GameTicker(int repeatCount) {
      this.repeatCount = repeatCount;
   }

   @Override
   public final void run() {
      if (Draw.mapId != 72) {
         MenuScreen.logMessage("Đứng ở Okaza để auto");
         MenuScreen.logMessage(String.valueOf(errorCode));
      } else {
         MenuScreen.switchScreen(30, 0, 0);

         int count = 0;

         while (true) {
            count++;
            GameController.getInstance().autoStep();
            BackgroundScene.refresh();

            try {
               Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            // count is checked after each step, so a repeatCount of 3 runs four steps.
            if (count > this.repeatCount) {
               break;
            }
         }
      }
   }
}
