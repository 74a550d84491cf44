/*
 * Shows short text messages one at a time in a strip near the bottom of the screen, animating each
 * through slide-in, hold, slide-out and pause phases. enqueue and enqueueTimed add entries to a
 * shared queue, first folding a new text into the shown or last queued message when isDuplicate
 * finds a match. update is expected once per frame: it advances the phase machine and, when idle,
 * pulls the next entry into current. draw paints current at scrollPos, and in high-res mode also
 * moves anchorX, which update uses as its slide target.
 */
package app.net2;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class MessageBanner {
	
	private static final int PHASE_SLIDE_IN   = 0;   /// >>--- Slides message in from right
	private static final int PHASE_HOLD       = 2;   /// |-    hold message on screen for a bit
	private static final int PHASE_FLIP       = 3;   /// |----->-- message back off to left
	private static final int PHASE_BETWEEN    = 4;   /// |=|  some chill time between messages
	private static final int PHASE_IDLE       = 5;
	
	/**
	 * Pending entries, oldest first; the oldest is dropped when more than 10 are waiting, so at
	 * most 11 are held.
	 */
	private static SyncVector queue = new SyncVector();
	
	private static MessageEntry current;
	
	private static int phase = PHASE_IDLE;
	/**
	 * Frame counter for the hold and between phases, reset on each phase change.
	 */
	private static int stepCount;
	private static int anchorX = 2;           // left edge of the banner (set to 1 on 128px screens, repositioned in high-res draw)
	private static int scrollPos;             // current x of the text's left edge as it slides; starts at screenWidth and moves toward anchorX
	private static int lineSpan;              // cached pixel width of current.text
	private static int rowHeight = 20;        // banner strip height
	

	/**
	 * Text equal to, or merged into, current or the last queued entry is not added again.
	 */
	public static void enqueue(String text) {
		if (!isDuplicate(text)) {
			if (GameScreen.screenWidth == 128) {
				anchorX = 1;
			}
			if (queue.size() > 10) {
				queue.removeElementAt(0);
			}
			queue.addElement(new MessageEntry(text));
		}
	}
	public static void enqueueTimed(String text, int dur, Font f) {
		if (!isDuplicate(text)) {
			if (GameScreen.screenWidth == 128) {
				anchorX = 1;
			}
			if (queue.size() > 10) {
				queue.removeElementAt(0);
			}
			queue.addElement(new MessageEntry(text, f, dur));
		}
	}
	public static void draw(Painter g) {
		int ax = anchorX;
		int ay = GameScreen.screenHeight - 23;
		int aw = GameScreen.screenWidth;
		if (GameScreen.isHighRes) {
			aw = GameScreen.screenWidth;
			// Wide high-res screens reserve 130px on each side, narrower ones 80 on the left and
			// 90 on the right; width 400 gives ax 80 and aw 230.
			if (aw >= 450) {
				aw -= 260;
				ax = 130;
			} else {
				aw -= 170;
				ax = 80;
			}
			ay = GameScreen.screenHeight - 60;
			// anchorX follows the drawn frame, so update slides text to two pixels inside it.
			anchorX = ax + 2;
		}
		if (current != null) {
			BaseScreen cd = GameScreen.activeDialog;
			// Nothing is drawn while the active dialog has a primary soft key, though update keeps
			// animating.
			if (cd == null||cd.primarySoftKey == null) {
				g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
				if (GameScreen.isHighRes) {
					Bubble.drawFrame(ax, ay - 4, aw + 10, rowHeight + 8, g);
				}else {
					g.setColor(0);
					g.fillRect(ax - 2, ay, aw + 2, rowHeight);
				}
				// The clip cuts the text at the strip edges as it slides in from the right or out
				// to the left.
				g.setClip(ax, ay, aw, rowHeight);
				MessageEntry m = current;
				m.font.drawString(g, m.text, scrollPos, ay + 3, 0);
			}
		}
	}
	
	public static boolean isIdle() {
		// current may still be set here; the next update that finds the queue empty clears it.
		return phase == PHASE_IDLE && queue.size() == 0;
	}

	 
	private static boolean isDuplicate( String msg) {
		if (current != null && null != current.text) {
			if (msg.equals(current.text)) {
				return true;
			}
		}
		if (queue.size() > 0 && msg.equals(((MessageEntry) queue.lastElement()).text)) {
			return true; // filter duplicate by last element.
		}
		int i;
		int j;
		// Prefix merging compares the first 8 characters, so shorter texts never merge.
		if (msg.length() < 8) {
			return false;
		}
		// Merging into current happens only while it slides in or holds. For example, "Picked up 3
		// arrows" followed by "Picked up 2 bolts" stops the scan at the digit at index 10, and
		// current becomes "Picked up 3 arrows, 2 bolts".
		if (current != null && null != current.text && phase < PHASE_FLIP
				&& current.text.length() >= 8
				&& msg.substring(0, 8).equals(current.text.substring(0, 8))) {
			// skip the shared non-digit prefix, stopping at the first digit or difference
			for (i = 7; i < msg.length() && i < current.text.length(); i++) { 
				if (msg.charAt(i) < '0' || msg.charAt(i) > '9') {
					if (msg.charAt(i) != current.text.charAt(i)) {
						break;
					} else {
						continue;
					}
				}
				break;
			}
			String suffix = msg.substring(i, msg.length());
			current.text += ", " + suffix;
			// The width is recomputed so the flip phase knows when the longer text has left.
			lineSpan = current.font.stringWidth(current.text);
			// Restarts the hold so the merged text stays up for a full duration; a message still
			// sliding in finishes its slide first.
			if (phase != PHASE_SLIDE_IN) {
				phase = PHASE_HOLD;
			}
			stepCount = 0;
			return true;
		}
		// The same merge is applied to the newest queued entry, which is edited in place instead
		// of adding a new entry.
		if (queue.size() > 0) {
			String lastItem = ((MessageEntry) queue.lastElement()).text;
			if (lastItem.length() >= 8 && msg.substring(0, 8).equals(lastItem.substring(0, 8))) {
				for (j = 7; j < msg.length() && j < lastItem.length(); j++) { 
					if (msg.charAt(j) < '0' || msg.charAt(j) > '9') {
						if (msg.charAt(j) != lastItem.charAt(j)) {
							break;
						} else {
							continue;
						}
					}
					break;
				}
				String suffix = msg.substring(j, msg.length());
				StringBuffer newStr = new StringBuffer(lastItem);
				newStr.append(", ").append(suffix);
				((MessageEntry) queue.lastElement()).text = newStr.toString();
				return true;
			}
		}

		return false;
	}

	 
	public static void update() {
		MessageEntry m;
		if (phase == PHASE_SLIDE_IN) {
			// Each frame moves a third of the remaining distance, using integer division; from 176
			// toward anchor 2 the steps give 118, then 80.
			scrollPos += (anchorX - scrollPos) / 3;
			// Within 3 pixels the step would shrink to 0 or 1, so the position snaps and the hold
			// begins.
			if (scrollPos - anchorX < 3) {
				scrollPos = anchorX + 2;
				phase = PHASE_HOLD;
				stepCount = 0;
			}
		} else if (phase == PHASE_HOLD) {
			stepCount++;
			if (stepCount > current.duration) {
				phase = PHASE_FLIP;
				stepCount = 0;
			}
		} else if (phase == PHASE_FLIP) {
			// The text moves 6 pixels a frame once its right end is 20px inside the right edge,
			// otherwise 2, so long text leaves slowly at first.
			if (scrollPos + lineSpan < anchorX + GameScreen.screenWidth - 20) {
    				scrollPos -= 6;
			} else {
					scrollPos -= 2;
				}
			// The phase ends when the whole text has passed the left anchor.
			if (scrollPos + lineSpan < anchorX) {
				phase = PHASE_BETWEEN;
				stepCount = 0;
			}
		} else if (phase == PHASE_BETWEEN) {
			stepCount++;
			// The pause lasts 11 updates before the next message may start.
			if (stepCount > 10) {
				phase = PHASE_IDLE;
				stepCount = 0;
			}
		} else if (phase == PHASE_IDLE) {
			if (queue.size() > 0) {
				m = (MessageEntry) queue.firstElement();
				queue.removeElementAt(0);
				// A queued entry whose text equals current is discarded and the phase stays idle,
				// so the next update tries the following entry.
				if (current == null || !m.text.equals(current.text)) {
					current = m;
					lineSpan = m.font.stringWidth(m.text);
					stepCount = 0;
					phase = PHASE_SLIDE_IN;
					scrollPos = GameScreen.screenWidth;
				}
			} else {
				current = null;
			}
		}
	}
}
