/*
 * Runs one sweep pass over the unit's two slot arrays for a single item kind, the value held in
 * capacity. It counts empty slots on each side. Then, when the matching static flag is raised and
 * the other side has room, it switches the arena to phase 4 and asks the screen to show (bag side)
 * or hide (box side) every matching slot. The flags are shared static state, cleared only when
 * their sweep actually runs.
 */
package game2;

public final class CacheSweeper implements Runnable {
    public final int capacity;

    /**
     * Only sweepRight has an explicit initializer, but both start false as static booleans; a
     * raised flag stays raised across runs until its branch executes.
     */
    public static boolean sweepLeft, sweepRight = false;

    public static int countFreeLeft() {
        Message[] slots = Unit.getInstance().bagSlots;
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                count++;
            }
        }
        return count;
    }

    public static int countFreeRight() {
        Message[] slots = Unit.getInstance().boxSlots;
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                count++;
            }
        }
        return count;
    }

    CacheSweeper(int level) {
        this.capacity = level;
    }

    @Override
    public final void run() {
        // All four counts are read before either sweep, so the box-side check uses values taken
        // before the bag-side pass.
        int rightFree = countFreeRight();
        int leftItemCount = Unit.collectById(capacity).size();
        int rightItemCount = Unit.collectBoxes(capacity).size();
        int leftFree = countFreeLeft();

        if (sweepLeft && rightFree > 0 && leftItemCount > 0) {
            Arena.get().setPhase(4);

            int i = 0;
            while (i < Unit.getInstance().bagSlots.length) {
                Message message = Unit.getInstance().bagSlots[i];
                // The slot is identified by message.index, not by the loop position i.
                if ((message != null) && (message.kind == capacity)) {
                    Screen.getInstance().showSlot(message.index);
                }
                i++;
            }
            sweepLeft = false;
        }

        if (sweepRight && rightItemCount > 0 && leftFree > 0) {
            Arena.get().setPhase(4);
            int i = 0;
            while (i < Unit.getInstance().boxSlots.length) {

                Message message = Unit.getInstance().boxSlots[i];
                if (message != null && message.kind == capacity) {
                    Screen.getInstance().hideSlot(message.index);
                }
                i++;
            }
            sweepRight = false;
        }
    }
}
