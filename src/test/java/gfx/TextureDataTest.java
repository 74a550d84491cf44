/*
 * Checks TextureData's two static caches under a headless libGDX application. Assets loaded by
 * name are reused, and a load that fails gives null and leaves no cache entry. Images decoded from
 * a byte array are reused for the same array instance but not for a copy with equal content.
 */
package gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

class TextureDataTest {

	private static HeadlessApplication app;

	@BeforeAll
	static void startHeadless() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterAll
	static void stopHeadless() {
		app.exit();
	}

	@Test
	void assetsAreCachedByNameOnlyWhenTheyLoad() {
		TextureData image = TextureData.loadAsset("red3x2.png");
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());
		assertSame(image, TextureData.loadAsset("red3x2.png"));

		assertNull(TextureData.loadAsset("missing.png"));
		assertFalse(TextureData.cacheByName.containsKey("missing.png"));
	}

	@Test
	void byteImagesAreCachedByTheArrayNotItsContent() {
		byte[] png = Gdx.files.internal("BeatdzNSO/red3x2.png").readBytes();
		TextureData image = TextureData.loadFromBytes(png, 0, png.length);
		assertEquals(3, image.getWidth());
		assertSame(image, TextureData.loadFromBytes(png, 0, png.length));
		// The clone holds the same bytes in a new array, so assertNotSame shows the cache is keyed
		// on the array reference, not on its content.
		assertNotSame(image, TextureData.loadFromBytes(png.clone(), 0, png.length));
	}
}
