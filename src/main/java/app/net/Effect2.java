package app.net;

public final class Effect2 {
    public EffectType template;
    /** Seconds. */
    public int duration;
    /** Seconds since the epoch. */
    public int startTime;
}
