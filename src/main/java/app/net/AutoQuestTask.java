/*
 * A mission that, on a mobile device only, drops the connection, reconnects to the configured
 * server and re-authenticates once the player's rank is 3, then hands every later tick to the base
 * mission logic. The ready flag keeps this to one successful reconnect per instance, and the
 * mission starts only from rank 17.
 */
package app.net;

public final class AutoQuestTask extends BaseMission {
    private String questName;
    private boolean ready;

    public AutoQuestTask(String name) {
        super(6);
        this.ready = !Device.isMobile();
        this.questName = name;
    }

    @Override
    public final void runTick(Unit player, byte flag, byte flag2) {
        if (player.rank == 3 && !ready) {
            try {
                Connection.getInstance().close(); // disconnect
                Connection.getInstance().connect(Config2.serverHost, Config2.serverPort);
                PacketSender.getInstance().sendAuth(questName, "PASSWORD_PLACEHOLDER", "");
                // If the sleep is interrupted, ready stays false, so the next rank-3 tick repeats
                // the whole reconnect.
                Thread.sleep(5000L); // 5 seconds
                ready = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            super.runTick(player, flag, flag2);
        }
    }

    @Override
    public final boolean canStart(Unit player) {
        return player.rank >= 17;
    }

    @Override
    public final String toString() {
        return "Auto Nhiệm Vụ 20S";
    }
}
