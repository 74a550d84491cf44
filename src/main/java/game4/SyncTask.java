/*
 * Loops over slot numbers 0 to 29 and skips the one equal to GameMap.mapArea. For each other slot
 * it finds a level-13 target, moves the bag slot there if it is off by more than 22 on either
 * axis, performs the movement for that slot and waits for a signal.
 */
package game4;

// 대상 위치로 이동하며 각 번호에 대해 동작을 실행하는 작업
public final class SyncTask implements Runnable {

    @Override
    public final void run() {
        int slot;
        for (slot = 0; slot < 30; slot++) { 
            if(GameMap.mapArea != slot) {
                BagSlot target = GameScreen2.findLevel(13);
                if(target != null) {
                    if(Math.abs(target.posX - BagSlot.getInstance().posX) > 22 || Math.abs(target.posY - BagSlot.getInstance().posY) > 22) {
                        BagSlot.moveTo(target.posX, target.posY);
                    }
                    Movement.getInstance().perform(slot, -1);
                    GameMap.waitForSignal();
                    try {
                        Thread.sleep(1);
                    } catch(InterruptedException _ex) {  }
                }
            }
            // After each slot the whole run ends early if any effect is active, has time remaining
            // and has a nonzero level.
            for (int i = 0; i < GameScreen2.effects.size(); i++) {
                final Abilities effect = (Abilities)GameScreen2.effects.elementAt(i);
                if(effect.active && effect.remaining > 0 && effect.level != 0) {
                    return;
                }
            }
        }
    }
    
}
