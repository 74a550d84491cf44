/*
 * Keeps the character parked at a stand point on a chosen map and zone. init fills unset BotState
 * wait settings with defaults and copies the target map and zone into the inherited actionCode and
 * speedY. Each refresh takes one step: run the loop step, travel, walk back to the stand point, or
 * hold and send a throttled chat line.
 */
package app.net;

public final class AutoWaitTask extends Actor2 {

    private long lastAlertTime;

    @Override
    public final void refresh() {
        if (canMoveSelf()) {
            runLoopStep(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
            }
        } else if (this.actionCode != Config2.currentMapId || speedY != Config2.currentZoneId) {
            // Travel is handed to performAction whenever the current map or zone differs from the
            // target that init stored in actionCode and speedY.
            performAction(this.actionCode, speedY, focusIndex, this.count);
        } else {
            if (Unit.getInstance().posX2 != BotState.standX || Unit.getInstance().posY != BotState.standY) {
                // A coordinate of -1 means no stand point yet, so the first arrival adopts the
                // current position instead of moving.
                if (BotState.standX == -1 || BotState.standY == -1) {
                    BotState.standX = Unit.getInstance().posX2;
                    BotState.standY = Unit.getInstance().posY;
                } else {
                    Unit.moveTo(BotState.standX, BotState.standY);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
            } else {
                BotState.holdPosition();
                // lastAlertTime starts at 0, so the first check at the stand point sends the chat
                // line at once, then at most every 30 seconds.
                if (System.currentTimeMillis() - lastAlertTime >= 30000L) {
                    BotState.sendChat("chao a. e dung day tu chieu");
                    lastAlertTime = System.currentTimeMillis();
                }
            }
        }
    }

    public final void init() {
        super.reset();
        // The defaults replace all three values when any one is -1; waitZoneId keeps whatever it
        // holds.
        if (BotState.waitMapId == -1 || BotState.standX == -1 || BotState.standY == -1) {
            BotState.waitMapId = 70;
            BotState.standX = 1500;
            BotState.standY = 528;
        }
        actionCode = BotState.waitMapId;
        speedY = BotState.waitZoneId;
        locked = Config2.isLocked(BotState.waitMapId);
    }

    @Override
    public final String toString() {
        return "Auto đứng chờ pk";
    }
}
