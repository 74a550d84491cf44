/*
 * Shows queued status messages one at a time in a strip at the bottom of the screen. Static state
 * is shared by the three entry points: add queues or merges text, update advances the animation
 * once per tick, and draw paints the current line at scrollPos. Each line slides in from the right
 * edge, holds for its lifetime, scrolls out to the left, and pauses before the next one is taken.
 */
package app.net;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class ConsoleView {

	private static ConsoleLine currentLine;

	private static SyncVector lines = new SyncVector();

	private static int state = 5;

	private static int stateTicks;

	private static int scrollPos;

	private static int scrollOffset;

	private static int cursorX = 2;

	private static int lineHeight = 20;

	public static void add(String s) {
		if (isDuplicate(s)) {
			return;
		}
		// On 128-pixel-wide screens the text starts at x=1 instead of 2.
		if (GameScreen2.screenWidth == 128) {
			cursorX = 1;
		}
		// The oldest line is dropped first, so at most 11 lines stay queued.
		if (lines.size() > 10) {
			lines.removeElementAt(0);
		}
		lines.addElement(new ConsoleLine(s));
	}

	public static void add(String s, int type, Font f) {
		if (isDuplicate(s)) {
			return;
		}
		if (GameScreen2.screenWidth == 128) {
			cursorX = 1;
		}
		if (lines.size() > 10) {
			lines.removeElementAt(0);
		}
		lines.addElement(new ConsoleLine(s, f, type));
	}

	public static void draw(Painter painter) {
		int x = cursorX;
		int y = GameScreen2.screenHeight - 23;
		int width = GameScreen2.screenWidth;
		if (GameScreen2.enabled) {
			if (GameScreen2.screenWidth >= 450) {
				width = GameScreen2.screenWidth - 260;
				x = 130;
			} else {
				width = GameScreen2.screenWidth - 170;
				x = 80;
			}
			y = GameScreen2.screenHeight - 60;
			// update uses cursorX as the slide-in target, so that target follows the panel's left
			// edge.
			cursorX = x + 2;
		}
		if (currentLine != null) {
			if (GameScreen2.overlay == null || GameScreen2.overlay.leftView == null) {
				painter.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				if (GameScreen2.enabled) {
					Panels.drawPanel(x, y - 4, width + 10, lineHeight + 8, painter);
				} else {
					painter.setColor(0);
					painter.fillRect(x - 2, y, width + 2, lineHeight);
				}
				// Clipping to the strip hides text that has slid outside it.
				painter.setClip(x, y, width, lineHeight);
				currentLine.font.drawString(painter, currentLine.text, scrollPos, y + 3, 0);
			}
		}
	}

	public static boolean isEmpty() {
		// True only when no line is animating and none is queued.
		return state == 5 && lines.size() == 0;
	}

	// Returns true if the message repeats the shown or last queued line; messages sharing
	// the first 8 characters are merged into that line instead of being queued.
	private static boolean isDuplicate(String msg) {
		if (currentLine != null && currentLine.text != null) {
			if (msg.equals(currentLine.text)) {
				return true;
			}
		}
		if (lines.size() > 0) {
			if (msg.equals(((ConsoleLine) lines.lastElement()).text)) {
				return true;
			}
		}
		if (msg.length() >= 8) {
			int i;
			if (currentLine != null 
					&& currentLine.text != null
					&& state < 3
					&& currentLine.text.length() >= 8
					&& msg.substring(0, 8).equals(currentLine.text.substring(0, 8))) {
				// The scan stops at the first digit or mismatch. For example, "Picked up 3 arrows"
				// followed by "Picked up 2 bolts" stops at '2', so the shown text becomes "Picked
				// up 3 arrows, 2 bolts".
				for (i = 7; i < msg.length() && i < currentLine.text.length()
						&& (msg.charAt(i) < 48 || msg.charAt(i) > 57) && msg.charAt(i) == currentLine.text.charAt(i); i++) {
				}
				msg = msg.substring(i, msg.length());
				currentLine.text = currentLine.text + ", " + msg;
				// The width is refreshed so that scroll-out covers the longer text.
				scrollOffset = currentLine.font.stringWidth(currentLine.text);
				// A line still sliding in keeps sliding. Otherwise it returns to hold with its
				// timer restarted.
				if (state != 0) {
					state = 2;
				}
				stateTicks = 0;
				return true;
			}
			if (lines.size() > 0) {
				String lastMsg = ((ConsoleLine) lines.lastElement()).text;
				if (lastMsg.length() >= 8
						&& msg.substring(0, 8).equals(lastMsg.substring(0, 8))) {
					for (i = 7; i < msg.length() && i < lastMsg.length()
							&& (msg.charAt(i) < 48 || msg.charAt(i) > 57) && msg.charAt(i) == lastMsg.charAt(i); i++) {
					}
					msg = msg.substring(i, msg.length());
					StringBuffer sb = new StringBuffer(lastMsg);
					sb.append(", ").append(msg);
					((ConsoleLine) lines.lastElement()).text = sb.toString();
					return true;
				}
			}
		}
		return false;
	}

	// States: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take next line
	public static void update() {
		if (state == 0) {
			// The line moves a third of the remaining distance each tick. With cursorX 2 it goes
			// from 240 to 161 on the first tick.
			scrollPos += (cursorX - scrollPos) / 3;
			if (scrollPos - cursorX < 3) {
				scrollPos = cursorX + 2;
				state = 2;
				stateTicks = 0;
			}
			return;
		}
		if (state == 2) {
			stateTicks++;
			if (stateTicks > currentLine.lifetime) {
				state = 3;
				stateTicks = 0;
			}
			return;
		}
		if (state == 3) {
			// The line moves 6 pixels per tick while its right end is within the screen less 20,
			// and 2 pixels otherwise.
			if (scrollPos + scrollOffset < cursorX + GameScreen2.screenWidth - 20) {
				scrollPos -= 6;
			} else {
				scrollPos -= 2;
			}
			if (scrollPos + scrollOffset < cursorX) {
				state = 4;
				stateTicks = 0;
			}
			return;
		}
		if (state == 4) {
			stateTicks++;
			if (stateTicks > 10) {
				state = 5;
				stateTicks = 0;
			}
			return;
		}
		if (state == 5) {
			if (lines.size() > 0) {
				ConsoleLine newLine = (ConsoleLine) lines.firstElement();
				lines.removeElementAt(0);
				// A queued copy of the line already shown is discarded without replaying it.
				if (currentLine == null || !newLine.text.equals(currentLine.text)) {
					currentLine = newLine;
					scrollOffset = newLine.font.stringWidth(newLine.text);
					stateTicks = 0;
					state = 0;
					scrollPos = GameScreen2.screenWidth;
				}
			} else {
				// With nothing queued, clearing the line stops draw from painting.
				currentLine = null;
			}
		}
	}
}
