/*
 * Runs one tick of an automated fight per step call: while AgentBase reports busy it updates and
 * waits, otherwise it walks to the stored location, then to the saved target point, and once there
 * attacks nearby side-3 characters and sends a chat line now and then. init must run first, since
 * it fills the fields that step compares with Draw.x and Draw.level.
 */
package game3;

import ui.SyncVector;

public final class AutoFightTask extends AgentBase {
    private static long lastAttackTime;
    private long lastChatTime;

    @Override
    public final void step() {
        if (AgentBase.isBusy()) {
            AgentBase.update(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException ignored) {
            }
        } else if (this.flags != Draw.x || lastRow != Draw.level) {
            walkTo(this.flags, lastRow, groupSize, this.count);
        } else if (Game.getInstance().posX == Selection.targetX &&
                Game.getInstance().posY == Selection.targetY) {
            // Attacks at most every 300 ms, and because lastAttackTime is static the limit is
            // shared by all instances.
            if (System.currentTimeMillis() - lastAttackTime >= 300L) {
                SyncVector groupList = new SyncVector();
                for (int i = 0; i < MenuScreen.boardList.size(); i++) {
                    Game c = (Game) MenuScreen.boardList.elementAt(i);
                    // The size check runs before adding, so with maxGroup 4 up to five targets can
                    // be collected, each alive and within 50 units on both axes.
                    if (c.healthLeft > 0 && c.side == 3 && Math.abs(Game.getInstance().posX - c.posX) <= 50 && Math.abs(Game.getInstance().posY - c.posY) <= 50 && groupList.size() <= AgentBase.config.maxGroup) {
                        groupList.addElement(c);
                        if (c.healthLeft > 0 && c.side == 3 && Math.abs(Game.getInstance().posX - c.posX) <= 50) {
                            // An attack is sent every time a target is added, carrying the group
                            // gathered so far.
                            Network.instance().attack(new SyncVector(), groupList, 2);
                            lastAttackTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            Selection.refresh();
            if (System.currentTimeMillis() - this.lastChatTime >= 30000L) {
                Selection.sendChat("chao e. a dung day tu chieu");
                this.lastChatTime = System.currentTimeMillis();
            }
        } else {
            // -1 marks an unset target, so the current position becomes the target and the next
            // step takes the fighting branch.
            if (Selection.targetX != -1 && Selection.targetY != -1) {
                Game.scrollTo(Selection.targetX, Selection.targetY);
            } else {
                Selection.targetX = Game.getInstance().posX;
                Selection.targetY = Game.getInstance().posY;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public final void init() {
        super.reset();
        if (Selection.targetId == -1 || Selection.targetX == -1 || Selection.targetY == -1) {
            Selection.targetId = 70;
            Selection.targetX = 1500;
            Selection.targetY = 528;
        }
        this.flags = Selection.targetId;
        lastRow = Selection.targetGroup;
        this.blocked = Draw.lookupClass(Selection.targetId);
    }

    @Override
    public final String toString() {
        return "Auto đánh pk";
    }
}
