package game2;

import ui.SyncVector;

public final class AutoAttackBot extends AiController {
    private static long lastAttackTime = 0;
    private long lastChatTime = 0;

    public final void setup() {
        super.reset();
        if (Main.homeMapId == -1 || Main.homeX == -1 || Main.homeY == -1) {
            Main.homeMapId = 70;
            Main.homeX = 1500;
            Main.homeY = 528;
        }
        this.index = Main.homeMapId;
        this.lastY = Main.homeZone;
        this.blocked = Config2.isBlockedMap(Main.homeMapId);
    }

    @Override
    public final String toString() {
        return "Auto đánh pk";
    }

    @Override
    public final void step() {
        if (isCurrentSelected()) {
            runFrame(true);
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException ignored) {
            }

        } else {
            if (this.index != Config2.currentMapId || this.lastY != Config2.currentZone) {
                tryAction(this.index, this.lastY, this.curX, this.curY);
                return;
            }
            // Walk back to the guard spot before attacking
            if (Unit.getInstance().posX != Main.homeX || Unit.getInstance().posY != Main.homeY) {
                if (Main.homeX != -1 && Main.homeY != -1) {
                    Unit.scrollTo(Main.homeX, Main.homeY);
                } else {
                    Main.homeX = Unit.getInstance().posX;
                    Main.homeY = Unit.getInstance().posY;
                }

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {
                }

            } else {
                if (System.currentTimeMillis() - lastAttackTime >= 300L) {
                    SyncVector targets = new SyncVector();

                    for(int i = 0; i < Arena.namedSprites.size(); ++i) {
                        Unit other = (Unit)Arena.namedSprites.elementAt(i);
                        if (other.curX > 0 && other.team == 3 && Math.abs(Unit.getInstance().posX - other.posX) <= 50 && Math.abs(Unit.getInstance().posY - other.posY) <= 50 && targets.size() < settings.maxTargets) {
                            targets.addElement(other);
                            if (other.curX > 0 && other.team == 3 && Math.abs(Unit.getInstance().posX - other.posX) <= 50) {
                                RequestSender.instance().send(new SyncVector(), targets, 2);
                                lastAttackTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
                Main.idleStep();
                if (System.currentTimeMillis() - this.lastChatTime >= 30000L) {
                    Main.sendChat("chao e. a dung day tu chieu");
                    this.lastChatTime = System.currentTimeMillis();
                }

            }
        }
    }
}
