/*
 * Keeps the character parked at a saved spot, with each update call taking exactly one branch. If
 * BotBase.canMove() holds, it runs a tick and pauses 1.5 s. If the task's slot or range differs
 * from Config, it calls attackAt. If the character is on the saved spot, it refreshes Audio and
 * chats at most every 30 s. Otherwise it walks back or records the spot. onStart seeds slot, range
 * and the saved defaults.
 */
package app.ui;

public final class AutoIdleTask extends BotBase {
	
    /**
     * Starts at 0, so the first check on the saved spot passes the 30 000 ms gap.
     */
    private long lastNotifyTime;

    @Override
    public final void update() {
        if (BotBase.canMove()) {
            BotBase.runTick(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
            }
        } else if (this.slot != Config.slot || moveRange != Config.moveRange) {
            attackAt(this.slot, this.moveRange, this.currentX, this.currentY);
        } else if (Character.getInstance().posX == Audio.savedX && Character.getInstance().posY == Audio.savedY) {
            Audio.refresh();
            if (System.currentTimeMillis() - this.lastNotifyTime >= 30000L) {
                Audio.sendChat("chao a. e dung day tu chieu");
                this.lastNotifyTime = System.currentTimeMillis();
            }
        } else {
            // -1 means no saved spot, so the current position is stored and later calls count as
            // arrived.
            if (Audio.savedX != -1 && Audio.savedY != -1) {
                Character.moveTo(Audio.savedX, Audio.savedY);
            } else {
                Audio.savedX = Character.getInstance().posX;
                Audio.savedY = Character.getInstance().posY;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void onStart() {
        super.reset();
        // If any of the three is unset, all three are replaced together with slot 70 at (1500,
        // 528).
        if (Audio.savedSlot == -1 || Audio.savedX == -1 || Audio.savedY == -1) {
            Audio.savedSlot = 70;
            Audio.savedX = 1500;
            Audio.savedY = 528;
        }
        this.slot = Audio.savedSlot;
        this.moveRange = Audio.savedRange;
        this.active = Config.resolveActive(Audio.savedSlot);
    }

    @Override
    public final String toString() {
        return "Auto \u0111\u1ee9ng ch\u1edd pk";
    }
}
