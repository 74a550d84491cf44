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

	/** Shows the log at this index in the chat view; past the last log it shows none. */
	public Level open(int index) {
		this.log = index >= 0 && index < this.logs.size() ? (Level) this.logs.elementAt(index) : null;
		return this.log;
	}

	/** The number of logs. */
	public int count() {
		return this.logs.size();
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
