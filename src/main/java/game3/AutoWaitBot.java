/*
 * Keeps the character waiting at one stored spot. start() resets the task, fills default target
 * values when any is -1 and copies the target flags and row into fields. Each step() then handles
 * one case in priority order: sleep while suspended, walk until the current flags and row match,
 * scroll until the base position matches the target, and otherwise refresh settings and chat at
 * most every 30 seconds.
 */
package game3;

public final class AutoWaitBot extends BotTask {
    /**
     * Zero until the first chat, so the first idle step chats at once.
     */
    private long lastChatTime;

    public final void start() {
        super.reset();
        if (Settings.targetFlags == -1 || Settings.targetX == -1 || Settings.targetY == -1) {
            Settings.targetFlags = 70;
            Settings.targetX = 1500;
            Settings.targetY = 528;
        }
        flags = Settings.targetFlags;
        lastRow = Settings.targetRow;
        blocked = Config2.lookupFlags(flags);
    }

    @Override
    public final void step() {
        if (isSuspended()) {
            update(true);
            try {
                Thread.sleep(1500L);
                
            } catch (InterruptedException e) {}
        } else if (flags != Config2.currentFlags || lastRow != Config2.configRow) {
            walkTo(flags, lastRow, groupSize, count);
        } else if (GameState3.current().baseX != Settings.targetX || GameState3.current().baseY != Settings.targetY) {
            if (Settings.targetX != -1 && Settings.targetY != -1) {
                GameState3.scrollTo(Settings.targetX, Settings.targetY);
            } else {
                // No stored spot yet: remember the current position
                Settings.targetX = GameState3.current().baseX;
                Settings.targetY = GameState3.current().baseY;
            }
            try {
                Thread.sleep(500L);
                
            } catch (InterruptedException e) {}
        } else {
            Settings.refresh();
            if (System.currentTimeMillis() - lastChatTime >= 30000L) {
                Settings.sendChat("chao a. e dung day tu chieu");
                lastChatTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final String toString() {
        return "Auto \u0111\u1ee9ng ch\u1edd pk";
    }
}
