/*
 * Runs one bot step per update, choosing the first matching branch: the base tick when movement is
 * allowed, re-applying this bot's slot and range when the global config differs, walking back to a
 * saved position, or attacking nearby targets. The first and third branches sleep the calling
 * thread to slow the loop. The attack throttle is a static timestamp shared by all instances,
 * while the chat timer belongs to each instance. initConfig fills in default saved values before
 * update relies on them.
 */
package app.ui;

import ui.SyncVector;

public final class AutoAttack extends BotBase {

    /**
     * Static, so the 300 ms gap between attacks holds across every instance.
     */
    private static long lastAttackTime;
    
    private long lastChatTime;

    @Override
    public final void update() {
        if (BotBase.canMove()) {
            BotBase.runTick(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException ie) {
            }
        } else if (this.slot != Config.currentSlot || this.moveRange != Config.range) {
                // Reached only when movement is not allowed and this bot's slot or range no longer
                // matches the global config.
                attackAt(this.slot, this.moveRange, this.currentX, this.currentY);
        } else if (Character.getInstance().posX != Settings.savedX || Character.getInstance().posY != Settings.savedY) {
            // -1 marks an unset position; with none saved, the current position is stored instead
            // of moving.
            if (Settings.savedX != -1 && Settings.savedY != -1) {
                Character.moveTo(Settings.savedX, Settings.savedY);
            } else {
                Settings.savedX = Character.getInstance().posX;
                Settings.savedY = Character.getInstance().posY;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
        } else {
            if (System.currentTimeMillis() - AutoAttack.lastAttackTime >= 300L) {
                SyncVector temp = new SyncVector();
                for (int j = 0; j < GameState2.namedSprites.size(); j++) {
                    Character target = (Character) GameState2.namedSprites.elementAt(j);
                    // Picks team-3 targets with a positive fallTimer within 50 units on both axes;
                    // the size check runs before adding, so temp can reach limit + 1.
                    if (target.fallTimer > 0 && target.team == 3 && Math.abs(Character.getInstance().posX - target.posX) <= 50 && Math.abs(Character.getInstance().posY - target.posY) <= 50 && temp.size() <= BotBase.currentMap.limit) {
                        temp.addElement(target);
                        if (target.fallTimer > 0 && target.team == 3 && Math.abs(Character.getInstance().posX - target.posX) <= 50) {
                            // Sends the list after each addition, so one pass can send several
                            // broadcasts with a growing list.
                            GameService.getInstance().broadcast(new SyncVector(), temp, 2);
                            AutoAttack.lastAttackTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            Settings.refresh();
            // The chat message goes out at most once every 30 seconds per instance.
            if (System.currentTimeMillis() - this.lastChatTime >= 30000L) {
                Settings.sendChat("chao e. a dung day tu chieu");
                this.lastChatTime = System.currentTimeMillis();
            }
        }
    }

    public final void initConfig() {
        super.reset();
        // If any saved value is unset (-1), all three are reset to defaults.
        if (Settings.savedSlot == -1 || Settings.savedX == -1 || Settings.savedY == -1) {
            Settings.savedSlot = 70;
            Settings.savedX = 1500;
            Settings.savedY = 528;
        }
        this.slot = Settings.savedSlot;
        this.moveRange = Settings.savedRange;
        active = Config.lookup(Settings.savedSlot);
    }

    @Override
    public final String toString() {
        return "Auto đánh pk";
    }
}
