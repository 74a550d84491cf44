package game2;

public final class CardGameBot extends AiController {
    public CardGameBot() {
        super.reset();
    }

    @Override
    public final String toString() {
        return "Đánh Heo";
    }

    @Override
    public final void step() {
        Unit player = Unit.getInstance();

        if (player.curX <= 0) {
            runFrame(true);
            return;
        }

        if (player.defense != 20 || player.background.size >= player.background.options.length - 1) {
            Main.stopAuto();
            return;
        }

        if (Config2.currentMapId != 74) {
            tryAction(74, -2, -1, -1);
            return;
        }

        tickAi(69, -1);
        scheduleMoves(221);

        if (player.equipBonus < player.facing / 2) {
            player.findItem(17);
        }

        if (player.curX < player.frameIndex * 3 / 4) {
            int now = (int) (System.currentTimeMillis() / 1000L);
            // Skip item 16 while an effect of type 21 still has at least 2 seconds left
            for (int i = 0; i < player.activeEffects.size(); i++) {
                Order v = (Order) player.activeEffects.elementAt(i);
                int startTime = now - v.duration;
                if (v.template.type == 21 && v.startTime - startTime >= 2) {
                    return;
                }
            }
            player.findItem(16);
        }
    }
}
