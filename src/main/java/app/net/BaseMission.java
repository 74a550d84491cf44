package app.net;

/**
 * A bot run as a mission: it may be started only for a player that canStart accepts; each tick
 * it gets the player with his task index and step.
 */
public abstract class BaseMission extends Actor2 {
    /** The kind of mission. */
    public final int kind;

    protected BaseMission(int kind) {
        super.reset();
        this.kind = kind;
    }

    public boolean canStart(Unit player) {
        return true;
    }

    /** The base mission has no step of its own. */
    public void runTick(Unit player, byte task, byte step) {
    }

    @Override
    public final void refresh() {
        Unit player = Unit.getInstance();
        runTick(player, (byte) player.rank, (byte) player.hair.count);
    }
}
