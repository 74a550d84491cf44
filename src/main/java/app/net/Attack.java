package app.net;

public final class Attack {
    public short name;
    /** The skill this level belongs to: flags is its id, offset its kind, count the effect it gives. */
    public RecordHeader skill;
    public int cooldown;
    public long lastFired;
    public boolean triggered;
    public int rangeX;
    public int rangeY;
    /** How many targets one cast reaches. */
    public int category;

    /** True while the cooldown since the last cast is still running. */
    public final boolean isDisabled() {
        return System.currentTimeMillis() - lastFired < cooldown;
    }
}
