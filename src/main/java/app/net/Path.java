package app.net;

public final class Path {
    public Range[] entries;
    /** 120 marks the animation that flashes the background while it plays. */
    public int totalTicks;
}
