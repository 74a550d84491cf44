/*
 * Keeps the character parked on a fixed spot on each update call. It waits while isSelfTargeted
 * holds, moves back when the stored count or floor differs from AppConfig, and otherwise either
 * holds Bot.targetX/targetY or steers the viewport toward it. setUp must run first, since it fills
 * count, floor and running from Bot's shared static fields.
 */
package app.net2;

public final class AutoWaitTask extends AbstractUnit
{
    private long lastWarnTime;
    
    @Override
    public final void update() {
        try {
            if (isSelfTargeted()) {
                updateFrame(true);
                Thread.sleep(1500L);
                return;
            }
            if (this.count != AppConfig.currentCount || this.floor != AppConfig.currentFloor) {
                this.moveTo(this.count, this.floor, this.cursorX, this.cursorY);
                return;
            }
            if (Character.getInstance().posX == Bot.targetX && Character.getInstance().posY == Bot.targetY) {
                Bot.standStill();
                // lastWarnTime starts at 0, so the first arrival sends the chat at once; each
                // later one needs 30000 ms to have passed.
                if (System.currentTimeMillis() - this.lastWarnTime >= 30000L) {
                    Bot.sendChat("chao a. e dung day tu chieu");
                    this.lastWarnTime = System.currentTimeMillis();
                }
            }
            else {
                if (Bot.targetX != -1 && Bot.targetY != -1) {
                    Character.setViewport(Bot.targetX, Bot.targetY);
                }
                else {
                    // -1 marks an unset target, so the current position becomes the spot to hold.
                    Bot.targetX = Character.getInstance().posX;
                    Bot.targetY = Character.getInstance().posY;
                }
                Thread.sleep(500L);
            }
        }
        catch (InterruptedException ex) {}
    }
    
    public final void setUp() {
        super.reset();
        // If any one of the three is unset, all three are replaced with the defaults together.
        if (Bot.startCount == -1 || Bot.targetX == -1 || Bot.targetY == -1) {
            Bot.startCount = 70;
            Bot.targetX = 1500;
            Bot.targetY = 528;
        }
        this.count = Bot.startCount;
        this.floor = Bot.floor;
        this.running = AppConfig.resolveRunning(Bot.startCount);
    }
    
    @Override
    public final String toString() {
        return "Auto \u0111\u1ee9ng ch\u1edd pk";
    }
}
