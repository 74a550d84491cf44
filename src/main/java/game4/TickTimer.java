/*
 * A static tick that advances a three-second timestamp and pushes HUD updates on every call.
 */
package game4;

public class TickTimer {

    public static long lastTime;

    public static void tick(){
        long now = System.currentTimeMillis();
        // The HUD calls below run whether or not 3000 ms have passed.
        if(now - lastTime >= 3000){
            lastTime = System.currentTimeMillis();
        }
        Hud.getInstance().show(BagSlot.indexOf(279));
        Hud.getInstance().showLabel((short)1, Settings.label);
    }
}
