/*
 * Resets shared GameState2, and when the id-454 collection holds at least 20 entries, moves twenty
 * of them with this slot to TransferService, then waits two seconds; exceptions are logged rather
 * than thrown.
 */
package game3;

import ui.SyncVector;

public final class CacheEvictor implements Runnable {
    private final Slot2 slot;

    CacheEvictor(final Slot2 slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        try {
            final GameState2 instance = GameState2.instance();
            instance.reset();
            final SyncVector vector = GameState3.collectById(454);
            final int size = vector.size();
            // Set before the size check, so it changes even when nothing is transferred.
            GameState2.hoveredUnit = this.slot;
            if (size >= 20) {
                GameState2.flag = true;
                // Only indexes 0 to 19 are filled; the last four stay null.
                GameState2.pausedUnits = new Slot2[24];
                // Move the last 20 entries out of the vector and clear their bag slots
                for (int i = 0, slotIdx = 0; i < 20; i++, slotIdx++) {
                    // Taking from the end reverses order: with 25 entries, index 0 gets element 24
                    // and index 19 gets element 5.
                    final Slot2 item = (Slot2) vector.elementAt(vector.size() - 1);
                    GameState2.pausedUnits[slotIdx] = item;
                    GameState3.getInstance().bagSlots[item.code] = null;
                    vector.removeElementAt(vector.size() - 1);
                }
                TransferService.instance().assign(GameState2.hoveredUnit, GameState2.pausedUnits);
                TransferService.instance().setActorName(GameState3.getInstance().attachedActor.name);
                Timing.pause(2000L);
                return;
            }
        } catch (final Exception ex) {
            GameState2.log("Xong or Lỗi !!");
        }
    }
}
