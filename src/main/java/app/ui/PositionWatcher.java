/*
 * Steps through frames 0 to 29. For each frame that differs from Config.lastFrame, it finds the
 * nearest piece for argument 13 and moves the character there if it is more than 22 pixels off on
 * either axis. It then sets the renderer frame, saves the config and sleeps 1 ms. After each frame
 * it checks the action items.
 */
package app.ui;

public final class PositionWatcher
implements Runnable {
    @Override
    public final void run() {
        int n = 0;
        while (n < 30) {
            if (Config.lastFrame != n) {
                Character character = GameScreen2.findNearestPiece(13);
                if (character != null) {
                    if (Math.abs(character.posX - Character.getInstance().posX) > 22 || Math.abs(character.posY - Character.getInstance().posY) > 22) {
                        Character.moveTo(character.posX, character.posY);
                    }
                    Renderer.current().frameAt(n, -1);
                    Config.save();
                    try {
                        Thread.sleep(1L);
                    }
                    catch (InterruptedException interruptedException) {}
                }
            }
            // stop as soon as an active item is pending
            int n2 = 0;
            while (n2 < GameScreen2.actionItems.size()) {
                Item3 item = (Item3)GameScreen2.actionItems.elementAt(n2);
                // An item counts as pending only if it is active, has a positive count and a
                // nonzero kind.
                if (!item.active || item.count <= 0 || item.kind == 0) {
                    ++n2;
                    continue;
                }
                return;
            }
            ++n;
        }
    }
}
