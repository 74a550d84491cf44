package app.net;

/** The duel bot's (AutoPlayer2) map and zone of the arena and the names it challenges, comma-separated. */
public final class Codes {
    public static int targetScreen;
    public static int targetZone;
    public static String names = "";

    private Codes() {
    }
}
