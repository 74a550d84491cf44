/*
 * Checks that KeyCodes, once initialised, maps libGDX key constants to the program's own codes,
 * and gives 0 for a key it does not map.
 */
package app.font;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;

class KeyCodesTest {

	@Test
	void libgdxKeyNamesMapToTheProgramsCodes() {
		// initKeys runs before any lookup, as GameApp.create also does.
		KeyCodes.initKeys();
		// Letters map to lower-case character codes: A gives 0x61, which is 'a'.
		assertEquals(0x61, KeyCodes.getKeyCode(Input.Keys.A));
		assertEquals(32, KeyCodes.getKeyCode(Input.Keys.SPACE));
		assertEquals(-22, KeyCodes.getKeyCode(Input.Keys.TAB));
		// F12 has no code and gives 0; GameApp's key listeners pass nothing on for a 0.
		assertEquals(0, KeyCodes.getKeyCode(Input.Keys.F12));
	}
}
