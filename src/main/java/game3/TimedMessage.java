/*
 * update sets the notifier text and shows it on every call; lastTime advances only once 3000 ms
 * have passed since its stored value.
 */
package game3;

public class TimedMessage {
    public static long lastTime;
    
    public static void update() {
        long nowTime = System.currentTimeMillis();
        
        if(nowTime - lastTime >= 3000) {
            lastTime = nowTime;
        }
        
        Notifier.getInstance().setText(Game.indexOfValue(279));
        
        Notifier.getInstance().showAt((short)1, Settings.title);
    }
}
