/*
 * Runs an automatic loop only while Config.mapId is 72. It sends one request, then repeatedly
 * calls GameController.performAction and CommandDispatcher.tick, sleeping sleepMillis between
 * rounds. On any other map it shows two messages and returns.
 */
package app.ui;

import java.util.Random;

public final class AutoRunner implements Runnable {
    public static long sleepMillis = 10;
    public static int mode;
    public static int value;
    public static Random random = new Random();
    public final int repeatCount;

    AutoRunner(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public final void run() {
        // only runs on map 72 (Okaza)
        if (Config.mapId != 72) {
            GameState2.showMessage("Đứng ở Okaza để auto");
            GameState2.showMessage(String.valueOf(value));
            return;
        }
        int step = 0;
        GameState2.sendRequest(30, 0, 0);

        // Because step is incremented before the test, repeatCount 2 runs rounds at step 1, 2 and
        // 3, so the loop runs repeatCount + 1 times and always at least once.
        do {
            step++;
            GameController.getInstance()
                    .performAction();
            CommandDispatcher.tick();
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (step <= repeatCount);
    }
}
