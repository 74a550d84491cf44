package app.net2;

import ui.SyncVector;

public final class AutoFighter extends AbstractUnit {
    private static long lastAttackTime;
    private long lastGreetTime;

    @Override
    public final void update() {
        if (isSelfTargeted()) {
            AbstractUnit.updateFrame(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException _ex) {
            }
        } else if ((count == AppConfig.mapId) && (floor == AppConfig.zoneId)) {
            if ((Character.getInstance().posX == Bot.savedX) && (Character.getInstance().posY == Bot.savedY)) {
                long nowMs = System.currentTimeMillis();
                if (nowMs - lastAttackTime >= 300L) {
                    SyncVector targets = new SyncVector();
                    for (int ci = 0; ci < Client.characters.size(); ci++) {
                        Character c = (Character) Client.characters.elementAt(ci);
                        if ((c.attackPower > 0) && (c.facing == 3)
                                && (Math.abs(Character.getInstance().posX - c.posX) <= 50)
                                && (Math.abs(Character.getInstance().posY - c.posY) <= 50)
                                && (targets.size() < activeSkill.maxTargets)) {
                            targets.addElement(c);

                            if ((c.attackPower > 0) && (c.facing == 3)
                                    && (Math.abs(Character.getInstance().posX - c.posX) <= 50)) {
                                GameService.getInstance().sendAttack(new SyncVector(), targets, 2);
                                lastAttackTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
                Bot.tickAtPosition();

                long autoNowMs = System.currentTimeMillis();
                if (autoNowMs - lastGreetTime >= 30000L) {
                    Bot.chat("chao e. a dung day tu chieu");
                    lastGreetTime = System.currentTimeMillis();
                }
            } else {
                if ((Bot.savedX != -1) && (Bot.savedY != -1)) {
                    Character.setViewport(Bot.savedX, Bot.savedY);
                } else {
                    Bot.savedX = Character.getInstance().posX;
                    Bot.savedY = Character.getInstance().posY;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException _ex) {
                }
            }
        } else {
            moveTo(count, floor, cursorX, cursorY);
        }
    }

    public final void setup() {
        super.reset();
        if ((Bot.targetId == -1) || (Bot.savedX == -1) || (Bot.savedY == -1)) {
            Bot.targetId = 70;
            Bot.savedX = 1500;
            Bot.savedY = 528;
        }
        count = Bot.targetId;
        floor = Bot.floorLevel;
        running = AppConfig.lookupMap(Bot.targetId);
    }

    @Override
    public final String toString() {
        return "Auto đánh pk";
    }
}
