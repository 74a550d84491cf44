/*
 * Runnable that works on items of one type, given by id, in the character's slots and its box,
 * with each of its two branches gated by a static one-shot flag. run takes all four counts first.
 * Each branch then runs only when its flag is set and both of its counts are positive. A branch
 * that runs switches the client to mode 4 and calls GameService once per matching record. A flag
 * is cleared only when its branch runs.
 */
package app.net2;

public final class FlushTask implements Runnable {

    /**
     * Static, so the flags are shared by every FlushTask, and whichever task first meets the
     * conditions consumes them.
     */
    public static boolean flushFirst;
    public static boolean flushSecond;
    /**
     * Type matched against ItemRecord.type in both loops and passed to Character.findSpritesAt and
     * Character.collectBoxes.
     */
    public final int id;

    FlushTask(int id) {
        this.id = id;
    }

    /**
     * Counts null entries of slotItems; for example, 28 slots with 3 filled returns 25.
     */
    public static int countEmptySlots() {
        Character instance = Character.getInstance();
        ItemRecord[] characterItems = instance.slotItems;
        int emptySlotCount = 0;

        for (int index = 0; index < characterItems.length; index++) {
            if (characterItems[index] == null) {
                emptySlotCount++;
            }
        }

        return emptySlotCount;
    }

    public static int countEmptyBoxSlots() {
        Character instance = Character.getInstance();
        ItemRecord[] boxItems = instance.boxItems;
        int emptySlotCount = 0;

        for (int index = 0; index < boxItems.length; index++) {
            if (boxItems[index] == null) {
                emptySlotCount++;
            }
        }

        return emptySlotCount;
    }

    @Override
    public final void run() {
        // All four counts are read before either branch, so the second branch's checks see the
        // state from before the first branch ran.
        final int emptyBoxSlots = countEmptyBoxSlots();
        final int boxContainerCount = Character.findSpritesAt(id).size();
        final int boxCount = Character.collectBoxes(id).size();
        final int emptySlotCount = countEmptySlots();


        if (flushFirst && (emptyBoxSlots > 0 && boxContainerCount > 0)) {
            Client.getInstance().setMode(4);

            for (int index = 0; index < Character.getInstance().slotItems.length; index++) {
                ItemRecord record = Character.getInstance().slotItems[index];

                // Null slots are skipped; each matching record's count is passed in its own call.
                if (record != null && record.type == id) {
                    GameService.getInstance().setSkillSlot(record.count);
                }
            }

            // Cleared only here, so a run that lacked space or containers leaves the flag set for
            // a later run.
            flushFirst = false;
        }


        if (flushSecond && (boxCount > 0 && emptySlotCount > 0)) {
            Client.getInstance().setMode(4);

            for (int index = 0; index < Character.getInstance().boxItems.length; index++) {
                ItemRecord record = Character.getInstance().boxItems[index];

                if (record != null && record.type == id) {
                    GameService.getInstance().takeFromBox(record.count);
                }
            }

            // As with flushFirst, this stays set whenever the box has no matching items or there
            // are no empty slots.
            flushSecond = false;
        }
    }
}
