package app.net2;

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
      if (AppConfig.mapId != 72) {
         Client.log("Đứng ở Okaza để auto");
         Client.log(String.valueOf(lastStatus));
      } else {
         int steps = 0;
         Client.sendKey(30, 0, 0);

         // The do-while runs mode + 1 ticks, so mode 0 still runs once.
         do {
            ++steps;
            GameLoop.getInstance().step();
            GameScreen.showDialog();

            try {
               Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         } while(steps <= this.mode);

      }
   }
}
