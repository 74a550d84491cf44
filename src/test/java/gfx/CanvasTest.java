/*
 * Checks that Canvas's static colour cache keeps one string-keyed entry per distinct colour
 * filled, and that it is emptied once it would grow past 400 entries. A headless libGDX
 * application is started once for the class, so a SpriteBatch and a Canvas can be built without a
 * display, and it exits after all tests.
 */
package gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

class CanvasTest {

	private static HeadlessApplication app;

	@BeforeAll
	static void startHeadless() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		// The headless backend leaves Gdx.gl unset and reports a 0x0 screen: a GL20 that accepts
		// every call (shaders compile, handles are 1) and a 240x320 screen stand in.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] { GL20.class }, (proxy, method, args) -> {
					if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) {
						return 1;
					}
					if (type == boolean.class) {
						return false;
					}
					// Every other return type, void included, gets null.
					return type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 240;
			}

			@Override
			public int getHeight() {
				return 320;
			}
		};
	}

	@AfterAll
	static void stopHeadless() {
		app.exit();
	}

	@Test
	void colourCacheIsDroppedOncePastFourHundredEntries() {
		// The cache is static, so it is emptied first so that the counts below start from zero.
		Canvas.cache.clear();
		Canvas canvas = new Canvas(new SpriteBatch());
		canvas.begin();
		for (int colour = 0; colour <= 400; colour++) {
			canvas.setColor(colour);
			canvas.fillRect(0, 0, 2, 2);
		}
		assertEquals(401, Canvas.cache.size());

		// The 402nd distinct colour empties the whole cache rather than one entry, so only the new
		// fill's key is left.
		canvas.setColor(401);
		canvas.fillRect(0, 0, 2, 2);
		assertEquals(1, Canvas.cache.size());
		// The test builds the key from "fr" followed by red, blue, green and alpha, with blue
		// ahead of green.
		assertTrue(Canvas.cache.containsKey("fr" + canvas.red + canvas.blue + canvas.green + canvas.alpha));
		canvas.reset();
	}
}
