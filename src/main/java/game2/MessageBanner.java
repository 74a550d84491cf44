/*
 * Shows a timed on-screen banner through static state, and drives an on-screen thumbstick from
 * pointer input. display or show fills the text and countdown, tick counts down once per call and
 * calls reset at zero, and paint draws only while active. chase moves the knob toward the pointer,
 * turns its angle into one direction key flag, and releases the knob when input stops.
 */
package game2;

import graphics.Font;
import ui.Painter;

public final class MessageBanner {

	private static String text;
	private static String subtext = null;
	/**
	 * Counted down by tick; zero means no countdown, so display with a time of 0 keeps the banner
	 * until reset.
	 */
	private static int timeLeft = 0;
	public static boolean shown = false;
	public static boolean active = false;

	//mouse
	public int baseX;
	public int baseY;
	public int dstX;
	public int dstY;
	/**
	 * Largest distance the knob may sit from the base; the pointer is followed directly only
	 * inside a square of twice this side around the base.
	 */
	private int radius = 28;
	public boolean engaged = false;
	private int touchX;
	private int touchY;
	/**
	 * Last clamped knob position, reused when the pointer offset has zero length.
	 */
	private int savedX;
	private int savedY;
	private int dist;
	private int deltaX;
	private int deltaY;
	private int length;
	private int angle;

	public MessageBanner() {
	}

	public static void show(String msg) {
		display(msg, null, 5000);
		shown = true;
	}

	public static void display(String msg, String sub, int time) {
		if (msg == null)
			return;
		active = true;
		text = msg;
		subtext = sub;
		timeLeft = time;
	}

	public static void paint(Painter g) {
		String display = text;
		String mainText = Config2.title;
		if (mainText == null)
			mainText = display;

		if (!active)
			return;
		// With a 5000 countdown, the first ten tick calls after show leave the banner undrawn.
		if (shown && timeLeft > 4990)
			return;
		if (GameState2.inMenu)
			return;

		Panels.drawPanel(GameCanvas.halfHeight - 64, 10, 128, 40, g);
		if (shown) {
			GameCanvas.drawCursor(GameCanvas.halfHeight - Font.Font.stringWidth(mainText) / 2 - 10, 30, g);
			Font.Font.drawString(g, mainText, GameCanvas.halfHeight + 5, 23, 2);
		} else if (subtext != null) {
			Font.Font.drawString(g, mainText, GameCanvas.halfHeight, 18, 2);
			Font.smallFont.drawString(g, subtext, GameCanvas.halfHeight, 32, 2);
		} else {
			Font.Font.drawString(g, mainText, GameCanvas.halfHeight, 23, 2);
		}
	}

	public static void showDefault() {
		display(GameText.defaultMessage, null, 5000);
		shown = true;
	}

	public static void tick() {
		if (timeLeft > 0) {
			timeLeft--;
			if (timeLeft == 0) {
				reset();
			}
		}
	}

	public static void reset() {
		text = "";
		subtext = null;
		shown = false;
		timeLeft = 0;
		active = false;
	}

	private static boolean isPathClear() {
		if (Unit.getInstance().state != 3) {
			for (int i = 2; i > 0; i--) {
				try {
					// Returns false only when two neighbouring buttons differ by more than 2 in
					// both startX and y.
					if (TrigUtil.abs(GameCanvas.buttons[i].startX - GameCanvas.buttons[i - 1].startX) > 2
							&& TrigUtil.abs(GameCanvas.buttons[i].y - GameCanvas.buttons[i - 1].y) > 2) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Clears the same key indices chase sets, so at most one direction stays flagged; pressed
	 * flags are left as they are.
	 */
	private static void clearFlags() {
		GameCanvas.keyReleasedFlags[1] = false;
		GameCanvas.keyReleasedFlags[2] = false;
		GameCanvas.keyReleasedFlags[3] = false;
		GameCanvas.keyReleasedFlags[4] = false;
		GameCanvas.keyReleasedFlags[6] = false;
	}

	public final void chase() {
		int currentY;
		if (GameCanvas.busy && !GameCanvas.mouseActive) {
			touchX = GameCanvas.lastInput;
			touchY = GameCanvas.pendingAction;
			// Only touches in the lower-left area drive the stick.
			if (touchX > (GameCanvas.width >> 1) - 100 || touchY < GameCanvas.height >> 1) {
				System.out.println("NO");
				return;
			}
			if (!engaged) {
				currentY = GameCanvas.height;
				baseX = dstX = 50;
				baseY = dstY = currentY - 50;
			}
			engaged = true;
			deltaX = GameCanvas.pointerX - baseX;
			deltaY = GameCanvas.pointerY - baseY;
			dist = (int) (Math.pow(deltaX, 2.0) + Math.pow(deltaY, 2.0));
			length = TrigUtil.isqrt(dist);
			// Offsets of 4 or less on both axes form a dead zone that leaves the flags untouched.
			if (Math.abs(deltaX) <= 4 && Math.abs(deltaY) <= 4) {
				return;
			}
			angle = TrigUtil.atan2Degrees(deltaX, deltaY);
			currentY = radius;
			if (GameCanvas.isPointerInRect(baseX - currentY, baseY - currentY, currentY << 1, currentY << 1)) {
				dstX = GameCanvas.pointerX;
				dstY = GameCanvas.pointerY;
			} else {
				if (length != 0) {
					// Scales the offset to radius; for example deltaX 56, deltaY 0 and length 56
					// put the knob at baseX plus 28.
					dstY = deltaY * radius / length;
					savedX = deltaX * radius / length + baseX;
					savedY = dstY + baseY;
					dstX = savedX;
					dstY = savedY;
				} else {
					dstX = savedX;
					dstY = savedY;
				}
			}
		} else {
			// Snaps the knob back to (50, height - 50) once input stops and drops any direction
			// flag.
			if (dstX != 50 || dstY != GameCanvas.height - 50) {
				baseX = dstX = 50;
				dstY = GameCanvas.height - 50;
				baseY = dstY;
				engaged = false;
				clearFlags();
				return;
			}
			return;
		}
		clearFlags();
		if (!isPathClear()) {
			clearFlags();
		} else if (angle <= 360 && angle > 340 || angle > 0 && angle <= 90) {
			GameState2.mode = 0;
			GameCanvas.keyReleasedFlags[6] = true;
			GameCanvas.keyPressedFlags[6] = true;
		} else if (angle > 290 && angle <= 340) {
			GameState2.mode = 0;
			GameCanvas.keyReleasedFlags[3] = true;
			GameCanvas.keyPressedFlags[3] = true;
		} else if (angle > 250 && angle <= 290) {
			GameState2.mode = 0;
			GameCanvas.keyReleasedFlags[2] = true;
			GameCanvas.keyPressedFlags[2] = true;
		} else if (angle > 200 && angle <= 250) {
			GameState2.mode = 0;
			GameCanvas.keyReleasedFlags[1] = true;
			GameCanvas.keyPressedFlags[1] = true;
		} else if (angle > 90 && angle <= 200) {
			GameState2.mode = 0;
			GameCanvas.keyReleasedFlags[4] = true;
			GameCanvas.keyPressedFlags[4] = true;
		}
	}
}
