/*
 * Runs one attack routine per tick. setup stores a map id in actionCode, an area id in currentId
 * and an index into Abilities.list. tick compares these with GameMap, then fights on the matching
 * map, travels toward it, or disconnects. Static mode keeps the last code from 134 to 137 across
 * instances.
 */
package game4;

import java.util.Calendar;

public final class AttackCommand extends ActionScheduler{
    public int targetIndex;

    public static int mode = 134;

    @Override
    public final void tick() {
        Calendar calendar = MathUtil.gmt7Calendar();
        calendar.get(11);
        calendar.get(12);
        int commandMode = this.actionCode;
        // Only these four codes overwrite the shared static mode; any other code leaves its
        // previous value.
        if (commandMode == 134 || commandMode == 135 || commandMode == 136 || commandMode == 137) {
            mode = commandMode;
        }
        if (ActionScheduler.isCurrentPlayerBlocked()) {
            if (BagSlot.godMode) {
                ActionScheduler.update(true);
            }

        } else if (!ActionScheduler.drawEnabled && BagSlot.getInstance().dead) {
            this.flushPending();

        } else {
            commandMode = this.actionCode;
            int currentMap;

            // Fighting needs the map to match and either active or an exact area match; a matching
            // map in the wrong area falls to the moveTo branch.
            if (commandMode == (currentMap = GameMap.mapId) && (active
                    || this.currentId == GameMap.mapArea)) {
                // When the bag has fewer than five empty slots, the command heads to the target
                // instead of fighting.
                if (BagSlot.allowRun && Settings.isBagCheckEnabled() && BagSlot.countEmptySlots() < 5
                        && !GameMap.isSpecialTile(GameMap.mapId)) {
                    ActionScheduler.moveToTarget();
                    return;
                }

                this.navigate(this.targetIndex, buildFlags( BagSlot.savedFlagP2,  BagSlot.savedFlagQ2,  BagSlot.frozen));
                this.processQueue(-1);
            } else if (commandMode == currentMap || !Session.connected) {
                this.moveTo(commandMode, this.currentId, this.originX, this.count);
            } else {

                Client.disconnect();
            }
        }
    }

    public final void setup(int actionCode, int commandMode, int currentId) {
        super.reset();
        // The first argument goes to targetIndex and the second to actionCode, and both overwrite
        // whatever reset left.
        this.actionCode = commandMode;
        this.currentId = currentId;
        active = GameMap.isRotatableTile(commandMode);
        this.targetIndex = actionCode;
    }

    @Override
    public final String toString() {
        return ((this.targetIndex < 0 || this.targetIndex >= Abilities.list.length) ?
                "Tàn sát":"Tàn sát " + Abilities.list[targetIndex].name);
    }
}
