/*
 * On map 72, requests world action 30 once, then repeatedly refreshes the running bot state, opens
 * the main menu and sleeps. Off that map it only shows two messages. The sleep time is a shared
 * static, so changing it affects every runner.
 */
package app.net;

import java.util.Random;

public final class AutoRunner implements Runnable {
   public static long sleepMillis = 10L;
   public static int tickCount;
   public static int lastStatus;
   public static Random random = new Random();
   public final int mode;

   AutoRunner(int mode) {
      this.mode = mode;
   }

   @Override
   public final void run() {
      // Runs only on map 72; elsewhere it logs and returns.
      if (Config2.currentMapId != 72) {
         GameScreen2.showMessage("Đứng ở Okaza để auto");
         GameScreen2.showMessage(String.valueOf(lastStatus));
      } else {
         int steps = 0;
         World.requestAction(30, 0, 0);

         // The do-while runs mode + 1 ticks, so mode 0 still runs once.
         do {
            ++steps;
            // Refresh is skipped when no bot state is set, but the menu still opens.
            if (BotState.running != null) BotState.running.refresh();
            GameScreen2.openMainMenu();

            try {
               Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
               // An interrupt only prints the trace; the loop keeps counting and does not stop
               // early.
               e.printStackTrace();
            }
         } while(steps <= this.mode);

      }
   }
}
