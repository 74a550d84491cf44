package app.net;

/**
 * While rank is 20 and hair.count is below the last label index, it goes to map 0x4a, calls update
 * and advance, and uses item 0x11 at low energy and item 0x10 at low curX; any other state clears
 * BotState.
 */
public final class PigFight extends Actor2 {

    public PigFight() {
        super.reset();
    }

    @Override
    public final void refresh() {
        Unit self = Unit.getInstance();

        if (self.curX <= 0) {
            runLoopStep(true);
            return;
        }

        // Example: 5 labels keep this branch active while count is under 4.
        if (self.rank == 20 && self.hair.count < self.hair.labels.length - 1) {
            if (Config2.currentMapId != 0x4a) {
                performAction(0x4a, -2, -1, -1);
                return;
            }

            update(0x45, -1);
            advance(0xdd);

            // Integer halving: maxEnergy 101 gives a threshold of 50.
            if (Unit.getInstance().energy < Unit.getInstance().maxEnergy / 2) {
                Unit.getInstance().findItem(0x11);
            }

            // Example: bodyHeight 100 gives a threshold of 75.
            if (Unit.getInstance().curX < Unit.getInstance().bodyHeight * 3 / 4) {
                int now = (int) (System.currentTimeMillis() / 1000L);
                int e = 0;

                // skip if an effect of type 0x15 still has at least 2 seconds left
                for (; e < Unit.getInstance().activeEffects.size(); e++) {
                    Effect2 fx = (Effect2) Unit.getInstance().activeEffects.elementAt(e);
                    // Times are in seconds; duration 10 started 9 s ago leaves 1, so it does not
                    // stop item 0x10.
                    if (fx.template.type == 0x15 && fx.duration - (now - fx.startTime) >= 2) {
                        return;
                    }
                }

                Unit.getInstance().findItem(0x10);
            }
            return;
        }

        BotState.clear();
    }

    @Override
    public final String toString() {
        return "Đánh Heo";
    }
}
