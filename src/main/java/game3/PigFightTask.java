/*
 * Runs one step of an automated routine: a dead bot triggers AgentBase.update, a bot in frame
 * state 20 with spare leg-sprite options walks to location 74 and then calls think, searchPath and
 * bag items, and any other state clears the selection.
 */
package game3;

public final class PigFightTask extends AgentBase {
    public PigFightTask() { super.reset(); }

    @Override
    public final void step() {
        Game bot = Game.getInstance();
        if (bot.healthLeft <= 0) {
            AgentBase.update(true);
        } else if (bot.frameIndex2 == 20 && bot.legSprite.count < bot.legSprite.options.length - 1) {
            if (Draw.x != 74) walkTo(74, -2, -1, -1);
            else {
                think(69, -1);
                searchPath(221);
                if (bot.eventCount < bot.curX / 2) bot.useBagItem(17);
                // Below three quarters of boundsBelow, e.g. under 75 when it is 100, item 16 is
                // used unless a type-21 effect still has time left.
                if (bot.healthLeft < bot.boundsBelow * 3 / 4) {
                    boolean needsItem = true;
                    int seconds = (int) (System.currentTimeMillis() / 1000L);
                    for (int i = 0; i < bot.activeEffects.size(); i++) {
                        Slot slot = (Slot) bot.activeEffects.elementAt(i);
                        // Remaining time is expireAt minus seconds since startedAt; with expireAt
                        // 10 and 9 seconds elapsed only 1 remains, so the item is used.
                        if (slot.item.typeId == 21 && slot.expireAt - (seconds - slot.startedAt) >= 2) { needsItem = false; break; }
                    }
                    if (needsItem) bot.useBagItem(16);
                }
            }
        } else Selection.clearSelection();
    }

    @Override
    public final String toString() {
        return "Đánh Heo";
    }
}
