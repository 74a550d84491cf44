/*
 * Walks slots 0 to 29 and, for each one other than the current slot, looks up the unit for 13.
 * When that unit exists, it scrolls to the unit if it is more than 22 pixels away from the main
 * unit on either axis, sends the slot, refreshes the config and sleeps briefly. After each slot it
 * returns early if an active animation has a positive counter and nonzero flags.
 */
package game2;

public final class Poller implements Runnable {
    @Override
    public final void run() {
        for (int i = 0; i < 30; i++) {
            if (Config2.currentSlot != i) {
                Unit u = GameState2.findUnit(13);
                if (u != null) {
                    if (Math.abs(u.posX - Unit.getInstance().posX) > 22 ||
                            Math.abs(u.posY - Unit.getInstance().posY) > 22) {
                        Unit.scrollTo(u.posX, u.posY);
                    }
                    Dispatcher.sender().send(i, -1);
                    Config2.refresh();
                    try {
                        // The 1 ms pause comes after each send; an interruption is ignored and the
                        // loop goes on.
                        Thread.sleep(1);
                    } catch (InterruptedException ignored) { }
                }
            }
            // stop as soon as any active entry still has work pending
            for (int j = 0; j < GameState2.units.size(); j++) {
                Animation z = (Animation) GameState2.units.elementAt(j);
                if (z.active) {
                    if (z.counter > 0) {
                        if (z.flags != 0) {
                            return;
                        }
                    }
                }
            }
        }
    }
}
