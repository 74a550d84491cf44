package app.net;

import ui.SyncVector;

/**
 * The chat logs of the session, one Level per title, and the one the chat view shows.
 */
public final class GameSession {
	private static GameSession current = new GameSession();

	private final SyncVector logs = new SyncVector();
	private Level log;

	public static GameSession current() {
		return current;
	}

	/** The log the chat view shows, or null. */
	public Level getLog() {
		return this.log;
	}

	/** The log with this title, made on its first line. */
	public Level getLog(String title) {
		for (int i = 0; i < this.logs.size(); i++) {
			Level level = (Level) this.logs.elementAt(i);
			if (level.title.equals(title)) {
				return level;
			}
		}
		Level level = new Level(title, this.logs.size());
		this.logs.addElement(level);
		return level;
	}
}
