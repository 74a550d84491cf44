/*
 * Runs only when GameMap.mapId is 72: it opens screen 30, then on each pass checks pending screen
 * work and shows the dialog, sleeping delayMs between passes. On any other map it just logs a
 * message and errorCode.
 */
package game4;

import java.util.Random;

public final class GameLoopThread implements Runnable {
    public final int loopCount;
    public static long delayMs = 10L;
    public static int frameCount;
    public static int errorCode;
    public static Random random = new Random();

    GameLoopThread(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public final void run() {
        if (GameMap.mapId != 72) {
            GameScreen2.logMessage("Đứng ở Okaza để auto");
            GameScreen2.logMessage(String.valueOf(errorCode));
        } else {
            int count = 0;
            GameScreen2.openScreen(30, 0, 0);

            // A do-while loop, so it runs max(loopCount, 0) + 1 passes; loopCount 2 gives passes
            // with count 1, 2 and 3.
            do {
                ++count;
                GameScreenHolder.getInstance().checkPending();
                BackgroundScene.showDialog();

                try {
                    Thread.sleep(delayMs);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (count <= this.loopCount);

        }
    }
}
