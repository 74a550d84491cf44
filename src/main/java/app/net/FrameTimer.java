package app.net;

/**
 * Per-frame task: records the time once at least 3 seconds have passed since the
 * last recorded time, then sends action 279 and a message through the sender.
 */
public class FrameTimer {

    /** System time (ms) last recorded by {@link #tick}. */
    public static long lastTickTime;

    /**
     * Only the time update is limited to once per 3000 ms. The send below runs on every call.
     */
    public static void tick() {
        if (System.currentTimeMillis() - lastTickTime >= 3000L) {
            lastTickTime = System.currentTimeMillis();
        }

        PacketSender.getInstance().sendRequest(Unit.indexOfType(279));
        PacketSender.getInstance().sendNamedShort2((short) 1, Config.message);
    }
}
