/*
 * Drives an automated attack loop on one map and zone, chosen by `init`, and labels itself by an
 * animation entry name. Each `step` call either defers to the selected-unit frame or attacks on
 * the target map. Otherwise it leaves the bag for the nearest spot, flushes handlers, moves toward
 * the target, or dispatches pending work when the player is dead and attacking is off.
 */
package game2;

import java.util.Calendar;

public final class MassacreTask extends AiController {

    /**
     * Static, so the last remembered index is shared by all instances.
     */
    public static int level = 134;
    public int taskIndex;

    @Override
    public final void step() {

        Calendar cal = MathUtil.getGmt7Calendar();
        cal.get(11);
        cal.get(12);

        // Remember the last index seen in the 134-137 range
        if (index == 134 || index == 135 || index == 136 || index == 137) {
            level = index;
        }

        if (isCurrentSelected()) {
            if (Unit.runWhenSelected) {
                runFrame(true);
            }
            return;
        }

        // When `index` equals the current map but the zone differs and the map is not blocked,
        // control falls through to `tryAction` rather than attacking.
        if (canAttack || !Unit.getInstance().dead) {
            if (index == MapState.mapId && (blocked || lastY == MapState.zoneId)) {

                if (Unit.jumpWhenBagFull && Main.isRunning()
                        && Unit.countEmptySlots() < 5 && !MapState.isSpecial(MapState.mapId)) {
                    jumpToNearest();
                    return;
                }

                tickAi(
                        taskIndex,
                        buildFlags(
                                Unit.primaryOption,
                                Unit.secondaryOption,
                                Unit.allowSwap
                        )
                );

                scheduleMoves(-1);
                return;
            }

            if (index != MapState.mapId && Guards.idle) {
                Handler.flush();
                return;
            }

            tryAction(index, lastY, curX, curY);
        } else {
            dispatchPending();
        }
    }

    /**
     * Must run before `step`, which reads `index`, `lastY`, `blocked` and `taskIndex`. The reset
     * comes first so these values are set after it.
     */
    public final void init(int taskIndex, int index, int lastY) {
        super.reset();
        this.index = index;
        this.lastY = lastY;
        this.blocked = MapState.isBlocked(index);
        this.taskIndex = taskIndex;
    }

    @Override
    public final String toString() {
        // Indexes outside `Animation.entries`, such as -1, fall back to the plain label.
        return (taskIndex < 0 || taskIndex >= Animation.entries.length)
                ? "Tàn sát" : ("Tàn sát " + Animation.entries[taskIndex].name);
    }
}
