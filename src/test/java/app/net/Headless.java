package app.net;

import java.lang.reflect.Field;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import app.font.KeyCodes;
import ui.Font;

/**
 * libGDX's headless backend for a test class, and the canvas on it as the launcher sets it up.
 * The records the program keeps (BlobStore) go to a folder of the tests' own under target, which
 * is emptied when a class starts and when it stops, so no test class sees another's records nor
 * those of a game run in the working folder.
 */
final class Headless {
	private static final String RECORDS = "target/test-records";

	static HeadlessApplication app;

	/** Starts the backend with an empty record store. */
	static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		records();
	}

	/**
	 * start(), then the canvas on a 480x320 screen at scale 1, with the keys mapped and its
	 * layers (login screen, forms) made.
	 */
	static GameScreen2 canvas() {
		start();
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 320;
			}
		};
		KeyCodes.initKeys();
		ScaleController.getInstance().scale = 1;
		GameScreen2 canvas = GameScreen2.getInstance();
		GameScreen2.initLayers();
		return canvas;
	}

	/** Drops the fonts and the records and ends the backend. */
	static void stop() {
		Font.release();
		records();
		app.exit();
	}

	/** Points the program's records at the tests' folder and empties it. */
	static void records() {
		BlobStore.storePrefix = RECORDS;
		Gdx.files.local(RECORDS).deleteDirectory();
	}

	/** A key pressed as the launcher feeds it: libGDX's key, mapped to the program's code. */
	static void press(int gdxKey) {
		ScaleController.getInstance().keyPressed(KeyCodes.getKeyCode(gdxKey));
	}

	/** A pointer pressed and released at (x, y), in screen pixels. */
	static void tap(int x, int y) {
		ScaleController screen = ScaleController.getInstance();
		screen.pointerPressed(x, y);
		screen.pointerReleased(x, y);
	}

	/** The lines the message dialog shows. */
	static String[] shown() throws Exception {
		Field lines = Dialog.class.getDeclaredField("lines");
		lines.setAccessible(true);
		return (String[]) lines.get(GameScreen2.dialog);
	}
}
