package app.net2;

public final class PigFighter extends AbstractUnit {
    public PigFighter() {
        super.reset();
    }

    @Override
    public final void update() {
        Character hero = Character.getInstance();
        if (hero.attackPower <= 0)
            updateFrame(true);
        else if (hero.zoom == 20 && hero.dialogBox.count < hero.dialogBox.values.length - 1)
            if (AppConfig.mapId != 74)
                moveTo(74, -2, -1, -1);
            else {
                updateTarget(69, -1);
                processPending(221);
                if (Character.getInstance().experience < Character.getInstance().frameIndex / 2)
                    Character.getInstance().useItemOfType(17);
                if (Character.getInstance().attackPower < Character.getInstance().baseY * 3 / 4) {
                    int nowSec = (int) (System.currentTimeMillis() / 1000L);
                    // skip the item while a kind-21 buff still has at least 2 seconds left
                    for (int bi = 0; bi < Character.getInstance().outputQueue.size(); bi++) {
                        Buff buff = (Buff) Character.getInstance().outputQueue.elementAt(bi);
                        if (((buff.source.kind == 21) && ((buff.expiry - (nowSec - buff.startedAt)) >= 2)))
                            return;
                    }
                    Character.getInstance().useItemOfType(16);
                }
            }
        else
            Bot.runDefault();
    }

    @Override
    public final String toString() {
        return "\u0110\u00e1nh Heo";
    }
}
