/*
 * Takes the last 20 entries that Character.findSpritesAt(454) returns, clears them from the
 * character's bagItems, and submits them through Tasks along with the item given at construction.
 * Shared Client fields carry the state: hoveredUnit, busy and pausedUnits.
 */
package app.net2;

import ui.SyncVector;

/**
 * Берёт последние 20 предметов с id = 454 из сумки и передаёт их дальше.
 */
public final class EvictionTask implements Runnable {

    private final ItemRecord slot;

    EvictionTask(ItemRecord item) {
        this.slot = item;
    }

    @Override
    public final void run() {
        try {
            Client.getInstance().prepare();
            SyncVector items = app.net2.Character.findSpritesAt(454);
            int size = items.size();
            Client.hoveredUnit = slot;
            // With fewer than 20 matches nothing is taken or submitted, though hoveredUnit is
            // already set.
            if (size >= 20) {
                Client.busy = true;
                // The array has 24 slots, but only indices 0 to 19 get filled.
                Client.pausedUnits = new ItemRecord[24];
                int taken = 0;
                int index = 0;
                while (taken < 20) {
                    // Entries are taken from the end, so pausedUnits[0] holds the vector's last
                    // entry. The item's count serves as its index into bagItems.
                    ItemRecord item = (ItemRecord) items.elementAt(items.size() - 1);
                    Client.pausedUnits[index] = item;
                    Character.getInstance().bagItems[item.count] = null;
                    items.removeElementAt(items.size() - 1);
                    taken++;
                    index++;
                }
                Tasks.instance().submitItems(Client.hoveredUnit, Client.pausedUnits);
                Tasks.instance().setTarget(Character.getInstance().targetUnit.id);
                Threads.sleep(2000L);
            }
        } catch (Exception e) {
            // Any exception raised in the steps above ends up here and calls Client.closeButton
            // with a fixed message.
            Client.closeButton("Xong or Lỗi !!");
        }
    }

}
