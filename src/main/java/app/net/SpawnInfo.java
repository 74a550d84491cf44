package app.net;

/** The player's class; kindId is its id, 1 to 6. */
public final class SpawnInfo {
    public int kindId;
}
