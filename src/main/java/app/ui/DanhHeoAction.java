/*
 * Drives one bot step per update. When fallTimer is not positive it runs the base tick. While
 * shotPower is 20 and bodyGear is short of its last step, it switches to slot 74, then moves,
 * pursues and uses slots 17 and 16 when resources fall low. Otherwise it saves settings.
 */
package app.ui;

public final class DanhHeoAction extends BotBase {

    public DanhHeoAction() {
        super.reset();
    }

    @Override
    public final void update() {
        Character player = Character.getInstance();
        if (player.fallTimer <= 0) {
            BotBase.runTick(true);
            return;
        }
        if (player.shotPower == 20 && player.bodyGear.index < player.bodyGear.steps.length - 1) {
            if (Config.currentSlot != 74) {
                attackAt(74, -2, -1, -1);
                return;
            }
            moveTowardTarget(69, -1);
            pursue(221);
            // Integer halving: with curX 100, energy 49 triggers slot 17.
            if (Character.getInstance().energy < Character.getInstance().curX / 2) {
                Character.getInstance().moveToSlot(17);
            }
            // With curY 250, the threshold is 750 / 4 = 187.
            if (Character.getInstance().fallTimer < Character.getInstance().curY * 3 / 4) {
                boolean hasUnage = false;
                int now = (int)(System.currentTimeMillis() / 1000L);
                for (int i = 0; i < Character.getInstance().groundBox.size(); i++) {
                    Link it = ((Link)Character.getInstance().groundBox.elementAt(i));
                    // Remaining seconds are time minus elapsed since startTime; time 10 started 9
                    // s ago leaves 1, which does not count.
                    if (it.item.kind == 21 && it.time - (now - it.startTime) >= 2) {
                        hasUnage = true;
                        break;
                    }
                }
                if (!hasUnage) {
                    Character.getInstance().moveToSlot(16);
                }
            }
        } else {
            Settings.save();
        }
    }

    @Override
    public final String toString() {
        return "Đánh Heo";
    }
}
