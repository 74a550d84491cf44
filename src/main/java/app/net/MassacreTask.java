package app.net;

import java.util.Calendar;

/**
 * Chooses one branch per refresh call, based on movement, auto-pathing and the current action
 * code.
 */
public final class MassacreTask extends Actor2 {
    public int target;
    /**
     * Static, so every instance shares it and the last task to refresh with a code from 134 to 137
     * sets it.
     */
    public static int mode4 = 134;

    @Override
    public final void refresh() {
        Calendar cal = MathUtil.getCalendar();
        cal.get(11); // hour
        cal.get(12); // minute

        // remember the last selected mode code
        switch (actionCode) {
            // Only these four codes are stored; any other action leaves mode4 as it was.
            case 134:
            case 135:
            case 136:
            case 137:
                mode4 = actionCode;
        }

        if (Actor2.canMoveSelf()) {
            if (Unit.debugNoTarget) {
                Actor2.runLoopStep(true);
            }
        } else if (Actor2.autoPathing || !Unit.getInstance().active) {
            // The target is only worked for the massacre action, and only when locked or the speed
            // equals the current zone.
            if (actionCode == Config2.currentMapId && (locked || speedY == Config2.currentZoneId)) {
                // Steers away only when avoidance is on in both places, fewer than 5 slots are
                // empty and the action is unfinished.
                if (!Unit.avoidPlayers || !BotState.isAvoidEnabled() || Unit.countEmptySlots() >= 5
                        || Config2.isFinished(Config2.currentMapId)) {
                    update(target, buildFlags(Unit.keepOpen, Unit.mirrored, Unit.idleKick));
                    advance(-1);
                } else {
                    Actor2.avoidNearbyPlayer();
                }
            } else {
                // Other actions wait while movement is locked and drop the attack lists instead.
                if (actionCode != Config2.currentMapId && World.movementLocked) {
                    finishTurn();
                } else {
                    performAction(actionCode, speedY, focusIndex, count);
                }
            }
        } else {
            finishTurn();
        }
    }

    public final void configure(int mapId, int actionCode, int speedY) {
        super.reset(); // reset
        this.actionCode = actionCode;
        this.speedY = speedY;
        locked = Config2.isLocked(actionCode);
        this.target = mapId;
    }

    @Override
    public final String toString() {
        // Negative or too-large targets fall back to the bare label instead of indexing templates.
        return target < 0 || target >= Item.templates.length ? "Tàn sát" : "Tàn sát " + Item.templates[target].name;
    }
}
