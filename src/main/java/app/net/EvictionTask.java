/*
 * Closes menus, gathers the unit's items matching key 454 and marks the stored node as the
 * selected cell. If at least 20 match, it moves the last 20 into a shared array, clears their bag
 * slots and sends them with the cell and the target unit's name, then pauses.
 */
package app.net;

import ui.SyncVector;

public final class EvictionTask implements Runnable {

    private final TreeNode slot;

    EvictionTask(TreeNode slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        SyncVector bagItems;
        TreeNode item;
        int counter;
        int pickCount;
        int popIndex;
        try {
            GameScreen2.clearMenus();
            bagItems = Unit.collectByKey(454);
            counter = bagItems.size();
            World.selectedCell = slot;
            // With fewer than 20 matches nothing is sent; only closing the menus and the selected
            // cell take effect.
            if (counter >= 20) {
                World.flagT4 = true;
                // Only indices 0 to 19 get filled, so the last four entries stay null.
                World.bagSlotsH = new TreeNode[24];
                pickCount = 0;
                popIndex = 0;
                // Take the last 20 matching items off the list and clear their bag slots
                while (popIndex < 20) {
                    // Taking from the end means that with 25 matches, elements 24 down to 5 land
                    // in bagSlotsH[0..19].
                    item = (TreeNode) bagItems.elementAt(bagItems.size() - 1);
                    World.bagSlotsH[pickCount] = item;
                    Unit.getInstance().bagSlots[item.index] = null;
                    bagItems.removeElementAt(bagItems.size() - 1);
                    popIndex++;
                    pickCount++;
                }
                PacketSender.getInstance().sendTilePieces(World.selectedCell,
                        World.bagSlotsH);
                PacketSender.getInstance()
                        .sendName(Unit.getInstance().targetUnit.name2);
                Thread.sleep(2000L);
                return;
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends here with a message and is not
            // rethrown.
            GameScreen2.showMessage("Xong or Lỗi !!");
        }
    }
}
