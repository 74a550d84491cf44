/*
 * Sends two requests on the shared connection on every tick and keeps a timestamp.
 */
package app.ui;

public class TickTimer {
    public static long lastTick;
    
    public static void tick() {
        // lastTick moves only after 3000 ms, but both requests below go out on every call.
        if(System.currentTimeMillis() - lastTick >= 3000L) {
            lastTick = System.currentTimeMillis();
        }
        Connection.instance().request(Character.indexOfPiece(279));
        Connection.instance().write((short)1, Config.mode);
    }
}
