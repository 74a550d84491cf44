/*
 * Updates lastSyncTime once three seconds have passed since it was last set, then always schedules
 * and sends through GameService.poll().
 */
package game2;

public class TimeSync {

    public static long lastSyncTime;

    public static void sync() {
        if (System.currentTimeMillis() - lastSyncTime >= 1000L * 3) {
            lastSyncTime = System.currentTimeMillis();
        }

        GameService.poll().schedule(GameState3.findIndex(279));
        GameService.poll().send((short) 1, Config.title);
    }
}
