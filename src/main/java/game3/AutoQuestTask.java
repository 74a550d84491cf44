package game3;

/**
 * Runs a mission that, when game.frameIndex2 is 3 and the one-time login has not happened,
 * connects, logs in with the stored user name, waits five seconds and then skips the base tick.
 * Every other tick goes to BaseMission.handleTick. canRun allows the mission only once frameIndex2
 * reaches 17.
 */
public final class AutoQuestTask extends BaseMission {

    /**
     * Starts true when Features.isLicensed() is false, so the login branch never runs for
     * unlicensed use.
     */
    private boolean done = !Features.isLicensed();
    private String userName;

    public AutoQuestTask(String userName) {
        super(6);
        this.userName = userName;
    }

    @Override
    public final void handleTick(Game game, byte a, byte b) {
        if (game.frameIndex2 == 3) {
            if (!done) {
                try {
                    Network.getHandle().connect();
                    Network.getHandle().login(userName, "PASSWORD_PLACEHOLDER", "");
                    // This blocks the calling thread for five seconds. If it is interrupted, done
                    // stays false and the login is tried again on a later tick at frame index 3.
                    Thread.sleep(5000L);
                    done = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        super.handleTick(game, a, b);
    }

    @Override
    public final boolean canRun(Game game) {
        return game.frameIndex2 >= 17;
    }

    @Override
    public final String toString() {
        return "Auto Nhi\u1ec7m V\u1ee5 20S";
    }
}
