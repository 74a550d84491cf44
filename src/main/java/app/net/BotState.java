package app.net;

/**
 * The running bot and what the bots keep between runs: the PK spot and map of AutoAttack
 * (saved*), the waiting spot and map of AutoWaitTask (stand*, wait*). -1 is unset. The bot thread
 * calls refresh() of the running bot once a tick while the session is up, and ends when no bot
 * runs.
 */
public final class BotState implements Runnable {
    /** How long the bot thread waits between two steps. */
    public static final long TICK = 100L;

    public static volatile Actor2 running;

    public static int savedAction = -1;
    public static int savedSpeed;
    public static int savedX = -1;
    public static int savedY = -1;

    public static int waitMapId = -1;
    public static int waitZoneId;
    public static int standX = -1;
    public static int standY = -1;

    /** Skill animations are not played for the bots' casts. */
    public static boolean paused;

    private static Thread thread;

    private BotState() {
    }

    /** Makes the bot the running one and starts the bot thread when none runs. */
    public static synchronized void start(Actor2 bot) {
        running = bot;
        if (thread == null) {
            thread = new Thread(new BotState());
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** The bot to step next; none ends the bot thread. */
    private static synchronized Actor2 next() {
        if (running == null) {
            thread = null;
        }
        return running;
    }

    /** Stops the running bot. */
    public static void clear() {
        running = null;
    }

    public static boolean isAvoidEnabled() {
        return running != null;
    }

    /** Stands still on the spot for a tick. */
    public static void holdPosition() {
        try {
            Thread.sleep(TICK);
        } catch (InterruptedException e) {
        }
    }

    public static void sendChat(String text) {
        PacketSender.getInstance().sendText(text);
    }

    @Override
    public void run() {
        Actor2 bot;
        while ((bot = next()) != null) {
            if (Connection.getInstance().running) {
                try {
                    bot.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
