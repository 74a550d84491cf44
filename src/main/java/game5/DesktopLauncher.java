package game5;

import app.net.BlobStore;
import app.net.Panel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

/**
 * Opens the game in a desktop window sized by the stored version: 480x320 drawn at twice the
 * pixel size for the high-density build, 320x240 for Java landscape, 240x320 for Java portrait.
 * The portrait build with the on-screen keypad opens like the plain portrait one.
 */
public class DesktopLauncher
{
	public static void main(final String[] args)
	{
		// The stored version picks the window before the application (and its Gdx.files) exists.
		Gdx.files = new Lwjgl3Files();
		Session.load();
		Platform.highDensity = Session.version == 0;
		int scale = Platform.highDensity ? 2 : 1;
		int width = Session.version >= 2 ? 240 : Session.version == 1 ? 320 : 480;
		int height = Session.version == 1 ? 240 : 320;
		Panel.active = true;

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(BlobStore.appName);
		config.setWindowedMode(width * scale, height * scale);
		config.setResizable(false);
		// One tick per frame: the frame rate is the game's tick rate, so it is fixed, not left to
		// vsync.
		config.setForegroundFPS(60);
		config.useVsync(false);
		new Lwjgl3Application(new GameApp(scale), config);
	}
}
