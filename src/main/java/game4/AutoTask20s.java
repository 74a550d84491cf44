package game4;

public final class AutoTask20s extends Device{
    private String 任务内容;
    /**
     * With features off this starts true, so the text is never sent.
     */
    private boolean 任务是否完成 = !Features.isEnabled();

    public AutoTask20s(String taskText) {
        super(6);
        this.任务内容 = taskText;
    }

    @Override
    public final void update(BagSlot player, byte autoMode, byte autoType) {
        if (player.width3 == 3) {
            // The text is sent once, then this thread sleeps for 5 seconds. The flag is set
            // right after the send, so an interrupt during the sleep does not resend it.
            if (!this.任务是否完成) {
                try {
                    Service.getInstance().prepare();
                    Service.getInstance().send(this.任务内容, "demo_user01", "");
                    this.任务是否完成 = true;
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                // On this path the base update is skipped.
                return;
            }
        }

        super.update(player, autoMode, autoType);
    }

    @Override
    public final boolean isAvailable(BagSlot player) {
        return player.width3 >= 17;
    }

    @Override
    public final String toString() {
        return "Auto Nhi\u1ec7m V\u1ee5 20S";
    }
}
