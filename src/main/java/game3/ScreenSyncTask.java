/*
 * Visits up to 30 slots, skipping Draw.slot. For each slot where MenuScreen.findNearest(13)
 * returns a target, it scrolls the view toward that target, updates the slot and flushes drawing.
 * It stops early once a qualifying building appears in MenuScreen.bronzeCounter.
 */
package game3;

public final class ScreenSyncTask implements Runnable {

    @Override
    public final void run() {
        for (int slot = 0; slot < 30; slot++) {
            // every slot except the current one
            if (Draw.slot != slot) {
                Game target = MenuScreen.findNearest(13);
                if (target != null) {
                    // Scrolling happens only when the target is more than 22 units away on either
                    // axis.
                    if (Math.abs(target.posX - Game.getInstance().posX) > 22 || Math.abs(target.posY - Game.getInstance().posY) > 22) {
                        Game.scrollTo(target.posX, target.posY);
                    }
                    SlotController.getInstance().update(slot, -1);
                    Draw.flush();
                    try {
                        // The 1 ms sleep yields between slot updates.
                        Thread.sleep(1L);
                    } catch (InterruptedException e) {
                    }
                }
            }

            // stop once a built building with health and stock exists
            for (int i = 0; i < MenuScreen.bronzeCounter.size(); i++) {
                // Elements of the vector are assumed to be Building, so any other type throws
                // ClassCastException.
                final Building building = (Building) MenuScreen.bronzeCounter.elementAt(i);
                if (building.built && building.health > 0 && building.stock != 0) {
                    return;
                }
            }
        }
    }
}
