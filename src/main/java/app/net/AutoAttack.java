/*
 * Each refresh either defers to the base loop step, travels back to the map and zone held in
 * actionCode and speedY, walks back to the spot saved in BotState, or, once in place, sends attack
 * packets at nearby team-3 units and holds position. Attacks are throttled to one burst per 300 ms
 * by a static timestamp shared by every instance, and a chat line goes out at most every 30 s.
 * init should run first so actionCode, speedY and locked come from BotState.
 */
package app.net;

import ui.SyncVector;

public final class AutoAttack extends Actor2 {

    /**
     * Static and starting at 0, so the first check always passes and all instances share one
     * throttle.
     */
    private static long lastAttackTime = 0L;
    /**
     * Starts at 0, so the chat line is sent on the first refresh that reaches the end.
     */
    private long lastMessageTime;

    @Override
    public final void refresh() {
        if (canMoveSelf()) {
            runLoopStep(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException ignored) {
            }
            return;
        }

        // Leaving the map or zone triggers travel and ends this pass; nothing below runs until
        // both match.
        if (actionCode != Config2.currentMapId || speedY != Config2.currentZoneId) {
            performAction(actionCode, speedY, focusIndex, count);
            return;
        }

        // stay on the saved spot; walk back there when moved away
        if (Unit.getInstance().posX2 != BotState.savedX || Unit.getInstance().posY != BotState.savedY) {
            // -1 marks an unset spot; then the current position is saved, and the next refresh
            // finds the unit already in place.
            if (BotState.savedX != -1 && BotState.savedY != -1) {
                Unit.moveTo(BotState.savedX, BotState.savedY);
            } else {
                BotState.savedX = Unit.getInstance().posX2;
                BotState.savedY = Unit.getInstance().posY;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            return;
        }

        long now = System.currentTimeMillis();

        // Example: last burst at 1000 ms and now 1250 ms gives 250 < 300, so no attack this pass.
        if (now - lastAttackTime >= 300L) {
            SyncVector targets = new SyncVector();

            for (int e = 0; e < World.namedSprites.size(); e++) {
                Unit unit = (Unit) World.namedSprites.elementAt(e);
                // Targets are capped at lastTile.category, so a cap of 0 adds nobody and sends
                // nothing.
                if (unit.curX > 0 && unit.team == 3
                        && Math.abs(Unit.getInstance().posX2 - unit.posX2) <= 50
                        && Math.abs(Unit.getInstance().posY - unit.posY) <= 50
                        && targets.size() < lastTile.category) {
                    targets.addElement(unit);

                    if (unit.curX > 0 && unit.team == 3
                            && Math.abs(Unit.getInstance().posX2 - unit.posX2) <= 50) {
                        // Sent after every addition with the growing list, so three targets send
                        // lists of 1, 2 and 3 units.
                        PacketSender.getInstance().sendItems(new SyncVector(), targets, 2);
                        lastAttackTime = System.currentTimeMillis();
                    }
                }
            }
        }

        // Runs whether or not a burst was sent.
        BotState.holdPosition();

        if (System.currentTimeMillis() - lastMessageTime >= 30000L) {
            BotState.sendChat("chao e. a dung day tu chieu");
            lastMessageTime = System.currentTimeMillis();
        }
    }

    public final void init() {
        super.reset();
        // If any of the three saved values is unset, all three are replaced by defaults.
        if (BotState.savedAction == -1 || BotState.savedX == -1 || BotState.savedY == -1) {
            BotState.savedAction = 0x46;
            BotState.savedX = 0x5dc;
            BotState.savedY = 0x210;
        }
        actionCode = BotState.savedAction;
        speedY = BotState.savedSpeed;
        locked = Config2.isLocked(BotState.savedAction);
    }

    @Override
    public final String toString() {
        return "Auto đánh pk";
    }
}
