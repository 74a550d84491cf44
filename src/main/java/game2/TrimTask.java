/*
 * As a Runnable, this prepares the game state, gathers the bag items found by 454 and, when at
 * least 20 exist, clears the last 20 from their bag slots, hands them with the given slot to the
 * planner and pauses two seconds.
 */
package game2;

import ui.SyncVector;

public final class TrimTask implements Runnable {
    private final Slot2 slot;

    TrimTask(Slot2 slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        try {
            GameState2.current().prepare();
            SyncVector items = GameState3.collectById(454);
            // This is set before the size check, so it changes even when nothing gets scheduled.
            GameState2.hoveredUnit = slot;
            if (items.size() >= 20) {
                GameState2.busy = true;
                // The array holds 24 entries, but only the first 20 get filled, so the last four
                // stay null.
                GameState2.pausedUnits = new Slot2[24];
                int txIndex = 0;
                // Take the last 20 matching items off the bag as one batch.
                for (int i = 0; i < 20; i++) {
                    // Reading the tail and then removing it means each pass picks the new last
                    // element without shifting indexes.
                    Slot2 picked = (Slot2) items.elementAt(items.size() - 1);
                    GameState2.pausedUnits[txIndex++] = picked;
                    GameState3.getInstance().bagSlots[picked.index] = null;
                    items.removeElementAt(items.size() - 1);
                }
                Planner.instance().schedule(GameState2.hoveredUnit, GameState2.pausedUnits);
                Planner.instance().setTargetName(GameState3.getInstance().fallbackView.displayName);
                Timing.sleep(2000L);
            }
        } catch (Exception ignored) {
            // This message appears only when something throws; the normal path shows nothing.
            GameState2.showMessage("Xong or Lỗi !!");
        }
    }
}
