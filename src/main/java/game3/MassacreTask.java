package game3;

import java.util.Calendar;

/**
 * Steps an agent task: it copies its flags into the shared static mode when flags is 134 to 137,
 * then takes one action. It updates when over, dispatches pending work while movable and not
 * paused, and clears its queue or thinks and searches when on the active task and blocked or at
 * Draw.limit. It applies effects when another task is held, and otherwise walks. init sets the
 * fields that step reads.
 */
public final class MassacreTask extends AgentBase {

    public static int mode = 134;
    public int index;

    @Override
    public final void step() {
        Calendar cal = TrigUtil.getGmtPlus7Calendar();
        cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.MINUTE);
        int task = this.flags;
        if (task == 134 | task == 135 | task == 136 | task == 137) {
            mode = task;
        }

        // When over, update(true) runs only if Game.flagI3 is set; either way the step ends here.
        if (isOver()) {
            if (Game.flagI3) {
                update(true);
            }
            return;
        }

        if (!paused && Game.getInstance().canMove) {
            dispatchPending();
            return;
        }

        if (flags == Draw.activeTask && (blocked || lastRow == Draw.limit)) {
            // Clears the queue only when flagY is set, selection is enabled, fewer than five slots
            // are free and the active task is not locked. Otherwise it thinks with index and the
            // three flags and searches with -1.
            if (Game.flagY && Selection.isEnabled() && Game.countFreeSlots() < 5 && !Draw.isLocked(Draw.activeTask)) {
                clearQueue();
            } else {
                think(index, buildFlags(Game.flagP3, Game.flagQ3, Game.flagR3));
                searchPath(-1);
            }
            return;
        }

        if (flags != Draw.activeTask && Sensor.held) {
            Effects.apply();
            return;
        }

        walkTo(flags, lastRow, groupSize, this.count);
    }

    public final void init(int newFlags, int index, int row) {
        super.reset();

        // flags takes the parameter named index, and index takes the first parameter, newFlags.
        this.flags = index;
        this.lastRow = row;
        this.blocked = Draw.blockedFor(index);

        this.index = newFlags;
    }

    @Override
    public final String toString() {
        // The bounds check falls back to the bare label when index is negative or past the units
        // array.
        return index >= 0 && index < Building.units.length
            ? "T\u00e0n s\u00e1t " + Building.units[index].label
            : "T\u00e0n s\u00e1t";
    }
}
