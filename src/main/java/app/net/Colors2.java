package app.net;

import com.badlogic.gdx.Gdx;

/**
 * The track startMusic plays, and the platform store Utils.save goes through: save opens an
 * address with the system's handler and close ends the program.
 */
public final class Colors2 {
	public static final Colors2 store = new Colors2();
	public static int songId;
	public static int songMode;

	public void save(String url) {
		Gdx.net.openURI(url);
	}

	public void close() {
		Gdx.app.exit();
	}
}
