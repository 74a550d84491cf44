/*
 * A stand-in for the music player: the program has no audio files, so it plays nothing.
 */
package app.net;

public final class MusicPlayer {
	private static MusicPlayer instance;

	public static MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	public void play(int track, int mode) {
	}

	public void playTrack(int track, Object data) {
	}
}
