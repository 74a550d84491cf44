/*
 * Runs a bounded update loop: on map 72 it starts a timer, then updates the controller, shows the
 * main menu and sleeps sleepMillis on each pass, for id + 1 passes.
 */
package game2;

import java.util.Random;

public final class GameLoopRunner implements Runnable {
    public static long sleepMillis = 10L;
    public static int frames = 0;
    public static int errorCode;
    public static Random random = new Random();
    public final int id;

    GameLoopRunner(int idx) {
        id = idx;
    }

    @Override
    public final void run() {
        // Any other map logs two lines, the second being errorCode, and returns before the timer
        // is started.
        if (Config2.mapId != 72) {
            GameState2.log("Đứng ở Okaza để auto");
            GameState2.log(String.valueOf(errorCode));
            return;
        }
        int i = 0;
        GameState2.startTimer(30, 0, 0);
        do {
            i++;
            Controller.getInstance().update();
            GameCanvas.showMainMenu();
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        } while (i <= id);
    }
}
