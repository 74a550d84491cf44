/*
 * Shows a timed message banner at the top centre through static state, and runs an on-screen
 * virtual joystick whose instance update turns a lower-left touch into held and pressed direction
 * keys. set or show fills the banner, tick counts it down on each call and clears it at zero, and
 * draw paints it. update moves the knob and picks the active key on each call while the touch is
 * held, and recentres the stick on release.
 */
package game3;

import app.ui.Font;
import ui.Painter;

public final class Bootstrap {
	public int posY;
	public int posX;
	private int savedY;

	/**
	 * Farthest the knob may move from the base, and half the side of the square used to test
	 * whether the touch is over the base.
	 */
	private int radius = 28;

	private int dx;

	public boolean placed = false;
	private static String message;
	private static String subtitle;
	/**
	 * Ticks left before tick clears the banner; zero means no countdown.
	 */
	private static int durationTicks;
	public static boolean persistent;
	private int distSq;
	private int angle;
	private int dy;
	private int savedX;
	private int dist;
	private int lastY;
	private int lastX;
	public int baseY;
	public int baseX;
	public static boolean messageShown;

	public Bootstrap() {
	}

	public static void show(String line) {
		set(line, null, 5000);
		persistent = true;
	}

	public static void set(String line, String subLine, int ticks) {
		// A null line is ignored and leaves the current banner as it is.
		if (line != null) {
			messageShown = true;
			message = line;
			subtitle = subLine;
			durationTicks = ticks;
		}
	}

	public static void draw(Painter g) {
		String message = Bootstrap.message;
		// A non-null override replaces the stored text for drawing only.
		String goal = Config2.messageOverride;
		String actualMessage = (goal != null ? goal : message);
		
		// With the 5000-tick duration used by show and showHint, a persistent banner stays hidden
		// until tick has run ten times.
		if (!messageShown || (persistent && durationTicks > 4990) || GameState2.hudHidden) {
			return;
		}

		App.drawPanel(GameState.centerX - 64, 10, 128, 40, g);
		if (persistent) {
			// The icon sits 10 px left of where the centred text would start, and the text moves 5
			// px right to make room.
			GameState.drawIcon(GameState.centerX - Font.primary.widthOf(actualMessage) / 2 - 10, 30, g);
			Font.primary.draw(g, actualMessage, GameState.centerX + 5, 23, 2);
		} else {
			if (subtitle != null) {
				/* Display message */
				Font.primary.draw(g, actualMessage, GameState.centerX, 22 - 4, 2);
				/* Display information */
				Font.secondary.draw(g, subtitle, GameState.centerX, 22 + 10, 2);
			} else {
				Font.primary.draw(g, actualMessage, GameState.centerX, 22 + 1, 2);
			}
		}
	}

	public static void showHint() {
		set(Strings.hint, null, 5000);

		persistent = true;
	}

	public static void tick() {
		// Only a positive count is decremented, so clear runs on the tick that takes it from 1 to
		// 0.
		if (durationTicks > 0 && --durationTicks == 0) {
			clear();
		}
	}

	public static void clear() {
		message = "";
		subtitle = null;

		persistent = false;
		durationTicks = 0;

		messageShown = false;
	}

	// Fails when one of the last touch points moved more than 2 on both axes.
	private static boolean isPathClear() {
		// In action state 3 the check is skipped and the path counts as clear.
		if (GameState3.current().actionState != 3) {
			// Compares history entry 2 with 1, then 1 with 0; a jump above 2 on one axis alone
			// still passes.
			for (int i = 2; i > 0; i--) {
				try {
					if (MathUtil.abs(GameState.touchHistory[i].x - GameState.touchHistory[i - 1].x) > 2) {
						if (MathUtil.abs(GameState.touchHistory[i].y - GameState.touchHistory[i - 1].y) > 2) {
							return false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A missing or out-of-range history entry counts as clear.
					return true;
				}
			}
			return true;
		}
		return true;
	}

	private static void resetDirections() {
		// Reset all direction flags
		GameState.keyHeld[1] = false;
		GameState.keyHeld[2] = false;
		GameState.keyHeld[3] = false;
		GameState.keyHeld[4] = false;
		GameState.keyHeld[6] = false;
	}

	public final void update() {
		if (GameState.touchDown && !GameState.touchBlocked) {
			lastX = GameState.pressX;
			lastY = GameState.pressY;
			// Only presses in the lower half and at least 100 px left of the screen centre drive
			// the stick; other presses leave the key flags as they are.
			if (lastX > (GameState.screenWidth >> 1) - 100 || lastY < GameState.screenHeight >> 1) {
				System.out.println("NO");
				return;
			}

			// First time activation setup
			if (!placed) {
				int margin = 50;
				posX = margin;
				baseX = margin;
				posY = GameState.screenHeight - margin;
				baseY = posY;
			}

			placed = true;

			dx = GameState.pointerX - baseX;
			dy = GameState.pointerY - baseY;
			dist = (distSq = (int) (Math.pow(dx, 2) + Math.pow(dy, 2)));
			dist = MathUtil.sqrt(dist);

			// Check if direction vector is too small
			if (Math.abs(dx) <= 4 && Math.abs(dy) <= 4) {
				return;
			}

			angle = MathUtil.atan2Deg(dx, dy);

			// Outside the base square the knob is clamped to the radius along the drag direction:
			// for dx 56, dy 0 and dist 56, posX becomes 56*28/56+50 = 78.
			if (!GameState.isTouchInside(baseX - radius, baseY - radius, 2 * radius, 2 * radius)) {
				if (dist != 0) {
					posX = dx * radius / dist + baseX;
					posY = dy * radius / dist + baseY;
					savedX = posX;
					savedY = posY;
				} else {
					posX = savedX;
					posY = savedY;
				}
			} else {
				posX = GameState.pointerX;
				posY = GameState.pointerY;
			}

			// All direction flags are cleared before one is set again, so at most one stays held.
			resetDirections();

			// Check if path is clear for interaction
			if (!isPathClear()) {
				resetDirections();
				return;
			}

			// Determine which direction to press based on angle
			if ((angle <= 360 && angle > 340) || (angle > 0 && angle <= 90)) {
				GameState2.mode = 0;
				GameState.keyHeld[6] = true;
				GameState.keyPressed[6] = true;
			} else if ((angle > 290) && (angle <= 340)) {
				GameState2.mode = 0;
				GameState.keyHeld[3] = true;
				GameState.keyPressed[3] = true;
			} else if ((angle > 250) && (angle <= 290)) {
				GameState2.mode = 0;
				GameState.keyHeld[2] = true;
				GameState.keyPressed[2] = true;
			} else if ((angle > 200) && (angle <= 250)) {
				GameState2.mode = 0;
				GameState.keyHeld[1] = true;
				GameState.keyPressed[1] = true;
			} else if ((angle > 90) && (angle <= 200)) {
				GameState2.mode = 0;
				GameState.keyHeld[4] = true;
				GameState.keyPressed[4] = true;
			} else {
				return;
			}
			return;
		}

		// Reset to initial position
		if (posX != 50 || posY != (GameState.screenHeight - 50)) {
			int margin = 50;
			posX = margin;
			baseX = margin;
			posY = (GameState.screenHeight - margin);
			baseY = posY;

			placed = false;

			resetDirections();
		}
	}
}
