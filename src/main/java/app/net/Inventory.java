package app.net;

public final class Inventory {
    /** How many bag slots hold an item with this template id. */
    public static int countOfType(int type) {
        TreeNode[] slots = Unit.getInstance().bagSlots;
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].entry.id == type) {
                count++;
            }
        }
        return count;
    }
}
