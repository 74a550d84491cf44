/*
 * Tests that key codes and pointer events, fed through the ScaleController singleton the way the
 * launcher feeds them, reach the canvas's static key slots and pointer state. All tests share one
 * headless canvas for the class, so each one starts from a menu scene with no overlay, unlocked
 * movement, chat off and every key slot cleared. The tests cover digit and soft-key slots,
 * movement digits that depend on the scene and the lock, dialogs taking keys, tap scaling and edge
 * hits, the popup menu's soft keys, and a drag that is not a tap.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;

import ui.SyncVector;

/** Keys and pointer events as the launcher feeds them: through ScaleController into the canvas. */
class CanvasInputTest {

	/**
	 * The singleton whose scale the tap test changes; it must be put back to 1 because every later
	 * test reads taps through it.
	 */
	private static ScaleController screen;

	@BeforeAll
	static void start() {
		Headless.canvas();
		screen = ScaleController.getInstance();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@BeforeEach
	void clear() {
		// The canvas's state is static and outlives each test, so every field a test may change is
		// reset here.
		GameScreen2.overlay = null;
		GameScreen2.currentScene = new MenuScreen();
		World.movementLocked = false;
		ChatManager.getInstance().enabled = false;
		// Clears the pressed and released slots so one test's keys never show up in the next
		// test's asserts.
		GameScreen2.resetPressed();
		GameScreen2.resetReleased();
	}

	@Test
	void digitsFireAndSoftKeysSetTheirSlots() {
		Headless.press(Keys.NUM_0);
		Headless.press(Keys.NUM_7);
		Headless.press(Keys.NUM_9);
		Headless.press(Keys.ENTER);
		Headless.press(Keys.F1);
		Headless.press(Keys.F2);

		// In the same order as the presses above, slots 0, 7 and 9 are the digits, 5 is ENTER, and
		// 12 and 13 are F1 and F2; each must be both pressed and active.
		for (int slot : new int[] { 0, 7, 9, 5, 12, 13 }) {
			assertTrue(GameScreen2.keyPressed[slot], "slot " + slot);
			assertTrue(GameScreen2.keyActive[slot], "slot " + slot);
		}
	}

	@Test
	void movementDigitsCountOnlyInTheGameSceneAndNotWhileMovementIsLocked() {
		// In the menu scene a movement digit is not marked active.
		Headless.press(Keys.NUM_2);
		assertFalse(GameScreen2.keyActive[2]);

		GameScreen2.currentScene = World.getInstance();
		Headless.press(Keys.NUM_2);
		assertTrue(GameScreen2.keyActive[2]);

		// Clears slot 2 so that the assert below sees only the press made while movement is
		// locked.
		GameScreen2.resetPressed();
		World.movementLocked = true;
		Headless.press(Keys.NUM_2);
		Headless.press(Keys.NUM_1);
		// With the lock on, movement digit 2 stays inactive while digit 1 still counts.
		assertFalse(GameScreen2.keyActive[2]);
		assertTrue(GameScreen2.keyActive[1]);
	}

	@Test
	void anOpenDialogTakesTheKeyAlone() {
		GameScreen2.showMessage("x");
		Headless.press(Keys.NUM_0);

		// The open dialog takes the key, so slot 0 is never pressed and no repeat count starts.
		assertFalse(GameScreen2.keyPressed[0]);
		assertEquals(0, GameScreen2.keyRepeatCount);
	}

	@Test
	void aTapIsScaledDownAndHitsItsRectangleEdgesIncluded() {
		// The reset sits in finally so a failing tap cannot leave scale 2 for the later tests.
		screen.scale = 2;
		try {
			Headless.tap(41, 61);
		} finally {
			screen.scale = 1;
		}

		assertTrue(GameScreen2.pending);
		assertFalse(GameScreen2.busy);
		// At scale 2, (41, 61) becomes (20, 30) by integer division, so the rectangle from (10,
		// 20) of size 10 holds it only because its right and bottom edges count.
		assertTrue(GameScreen2.isPointerInside(10, 20, 10, 10));
		// A rectangle starting at x 21 misses the pointer at x 20, and the next line's one
		// starting at y 31 misses y 30.
		assertFalse(GameScreen2.isPointerInside(21, 20, 10, 10));
		assertFalse(GameScreen2.isPointerInside(10, 31, 10, 10));
	}

	@Test
	void thePopupMenusCentreSoftKeyRunsTheSelectedRowAndTheRightOneCloses() {
		int[] ran = new int[1];
		SyncVector items = new SyncVector();
		items.addElement(new Button("a", (command, data) -> ran[0] = command, 7, null));
		Menu menu = GameScreen2.resources;
		menu.setItems(items);
		// A tap in the footer's middle is the centre soft key; it runs the selected row, whose
		// command 7 lands in ran[0].
		Headless.tap(240, 305);
		menu.dismiss();
		assertEquals(7, ran[0]);
		assertFalse(menu.active);

		ran[0] = 0;
		menu.setItems(items);
		// A tap near the right end of the footer closes the menu without running the row, so
		// ran[0] stays 0.
		Headless.tap(470, 305);
		menu.dismiss();
		assertEquals(0, ran[0]);
		assertFalse(menu.active);
	}

	@Test
	void aPointerThatMovesTenPixelsIsNoTap() {
		// A 9-pixel move already counts as a drag; after the full 10 pixels, the release at (110,
		// 100) must not register as a tap inside a rectangle that covers it.
		screen.pointerPressed(100, 100);
		screen.pointerDragged(109, 100);
		assertTrue(GameScreen2.dragging);
		screen.pointerDragged(110, 100);
		screen.pointerReleased(110, 100);

		assertFalse(GameScreen2.dragging);
		assertFalse(GameScreen2.isPointerInside(100, 90, 20, 20));
	}
}
