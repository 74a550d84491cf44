/*
 * Pulls the last 20 entities with id 454 off a collected list, clears their bag slots and hands
 * them, with the stored slot, to the unit controller before targeting the enemy; with fewer than
 * 20 it only resets state and sets the hovered unit.
 */
package game4;

import ui.SyncVector;

public final class CacheTrimTask implements Runnable {

    private final Slot2 slot;

    CacheTrimTask(Slot2 slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        try {
            GameState2.create().reset3();
            SyncVector entities = GameState3.collectEntitiesById(454);
            int size = entities.size();
            GameState2.hoveredUnit = slot;
            if (size >= 20) {
                GameState2.autoMoving = true;
                // Sized 24 but only indices 0 to 19 get filled, so the last four stay null.
                GameState2.pausedUnits = new Slot2[24];
                int i = 0;
                int i1 = 0;
                // Take the last 20 entries off the list and clear their bag slots
                while (i < 20) {
                    Slot2 item = (Slot2) entities.elementAt(entities.size() - 1);
                    GameState2.pausedUnits[i1] = item;
                    GameState3.getInstance().bag[item.height] = null;
                    entities.removeElementAt(entities.size() - 1);
                    i++;
                    i1++;
                }
                UnitController.instance().applyUnits(GameState2.hoveredUnit, GameState2.pausedUnits);
                UnitController.instance().setTarget(GameState3.getInstance().enemy.label);
                ThreadUtil.pause(2000L);
                return;
            }
        } catch (Exception e) {
            // Any exception in the task ends in this log message instead of propagating.
            GameState2.logMessage("Xong or L\u1ed7i !!");
        }
    }
}
