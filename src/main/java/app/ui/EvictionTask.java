package app.ui;

import ui.SyncVector;

public final class EvictionTask implements Runnable {

    private final MessageNode slot;

    EvictionTask(MessageNode slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        SyncVector bagItems;
        MessageNode item;
        int counter;
        int pickCount;
        int popIndex;
        try {
            GameScreen2.getInstance().reset3();
            bagItems = Character.collectByKey(454);
            counter = bagItems.size();
            GameScreen2.selectedCell = slot;
            // With fewer than 20 matches nothing is sent; only the reset and the selected cell
            // take effect.
            if (counter >= 20) {
                GameScreen2.flagT4 = true;
                // Only indexes 0 to 19 get filled, so the last four of the 24 entries are sent as
                // null.
                GameScreen2.bagSlotsH = new MessageNode[24];
                pickCount = 0;
                popIndex = 0;
                // Take the last 20 matching items off the list and clear their bag slots
                while (popIndex < 20) {
                    item = (MessageNode) bagItems.elementAt(bagItems.size() - 1);
                    GameScreen2.bagSlotsH[pickCount] = item;
                    Character.getInstance().bagSlots[item.rank] = null;
                    bagItems.removeElementAt(bagItems.size() - 1);
                    popIndex++;
                    pickCount++;
                }
                Relay.relay().sendSelection(GameScreen2.selectedCell,
                        GameScreen2.bagSlotsH);
                Relay.relay()
                        .sendName(Character.getInstance().targetUnit.name2);
                // Holds this thread for 2000 ms after both sends.
                Pacer.pause(2000L);
                return;
            }
        } catch (Exception e) {
            // Any exception only logs, and bag slots already cleared stay cleared.
            GameScreen2.logMessage("Xong or Lỗi !!");
        }
    }
}
