/*
 * Runs a one-shot transfer pass for items whose template height equals this instance's id: bag
 * items go to select() and box items go to clearAt(), each pass gated by its own static pending
 * flag. Both flags are shared by every instance, so the first run whose conditions hold consumes a
 * flag. countEmptyFirst and countEmptySecond count null slots in the bag and box arrays.
 */
package game4;

public final class ScreenRefresher implements Runnable {
    public final int id;
    /**
     * Stays set until a run finds its conditions met; a run that finds no room or no matching
     * items leaves it set for a later run.
     */
    public static boolean pendingFirst = false;
    public static boolean pendingSecond = false;

    ScreenRefresher(int id) {
        this.id = id;
    }

    public static int countEmptyFirst() {
        MessageState[] slots = BagSlot.getInstance().bag;
        int count = 0;

        for (int index = 0; index < slots.length; ++index) {
            if (slots[index] == null) {
                ++count;
            }
        }

        return count;
    }

    public static int countEmptySecond() {
        MessageState[] slots = BagSlot.getInstance().box;
        int count = 0;

        for (int index = 0; index < slots.length; ++index) {
            if (slots[index] == null) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public final void run() {
        // All four counts are taken before either branch acts, so the second branch sees the bag's
        // free slots as they were before the first branch's selections.
        int emptyBoxSlots = countEmptySecond();
        int entityCount = BagSlot.collectEntitiesById(this.id).size();
        int matchCount = BagSlot.collectMatching(this.id).size();
        int emptyBagSlots = countEmptyFirst();
        // Bag entries of this id are handed to select() while the box has free slots
        if (pendingFirst && emptyBoxSlots > 0 && entityCount > 0) {
            GameScreen2.create().selectMode(4);

            for (int index = 0; index < BagSlot.getInstance().bag.length; ++index) {
                MessageState entry = BagSlot.getInstance().bag[index];
                // The loop does not stop at the free-slot count; every bag entry with this id is
                // passed to select().
                if (entry != null && entry.template.height == this.id) {
                    panel.getHandler().select(entry.position);
                }
            }

            pendingFirst = false;
        }

        // Box entries of this id are handed to clearAt() while the bag has free slots
        if (pendingSecond && matchCount > 0 && emptyBagSlots > 0) {
            GameScreen2.create().selectMode(4);

            for (int index = 0; index < BagSlot.getInstance().box.length; ++index) {
                MessageState entry = BagSlot.getInstance().box[index];
                if (entry != null && entry.template.height == this.id) {
                    panel.getHandler().clearAt(entry.position);
                }
            }

            // Cleared only after the whole loop completes, so an exception from clearAt leaves the
            // flag set.
            pendingSecond = false;
        }

    }

}
