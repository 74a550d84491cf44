/*
 * Shows queued text messages one at a time in a banner across the top of the screen: each slides
 * in from the right, holds, then scrolls out to the left. addHistoryEntry drops repeats, merges a
 * message whose first eight characters match into the shown line or the last queued line, and
 * otherwise appends it to a bounded first-in-first-out queue. Each update call advances a state
 * machine over the shared static fields, and paint draws the current line at the resulting x
 * position. All state is static, so there is a single banner.
 */
package app.net;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class ScrollController {

    /**
     * The line being displayed; null when nothing is shown, in which case paint draws nothing.
     */
    private static ConsoleLine top;
    /**
     * Ticks spent in the current state; reset on every state change and when a merge extends the
     * shown line.
     */
    private static int     counter;
    /**
     * Current x of the shown text; it starts at the screen width and moves left.
     */
    private static int     position;
    /**
     * Pixel width of top's text, recomputed whenever that text is replaced or extended, so
     * position plus offset is the text's right edge.
     */
    private static int     offset;
    private static SyncVector   history; // pending messages, oldest first.
    private static int state;
    private static int targetPosition;
    public static int height;

    static {
        ScrollController.history = new SyncVector();
        // Starting in state 5 makes the first update pull a message from the queue.
        ScrollController.state = 5;
        // Resting x of the text after it slides in.
        ScrollController.targetPosition = 2;
        ScrollController.height = 15;
    }

    public static void addHistoryEntry(final String s, final int n, final Font font) {
        if (ScrollController.top != null && ScrollController.top.text != null && s.equals(ScrollController.top.text)) {
            return; // Same as the most current msg.
        }
        if (ScrollController.history.size() > 0 && s.equals(((ConsoleLine) ScrollController.history.lastElement()).text)) {
            return; // already in the queue.
        }
        if (s.length() >= 8) {
            // Merging into the shown line happens only while it is sliding in or holding (state
            // below 3); once it is leaving, the message goes to the queue instead.
            if (ScrollController.top != null && ScrollController.top.text != null && ScrollController.state < 3 && ScrollController.top.text.length() >= 8 && s.substring(0, 8).equals(ScrollController.top.text.substring(0, 8))) {
                int n2;
                // The first 8 characters already match, so the scan stops at the first digit or
                // differing index. For example, "Gained: 5 gold" and "Gained: 3 wood" stop at index
                // 8, so the shown text becomes "Gained: 5 gold, 3 wood".
                for (n2 = 7; n2 < s.length() && n2 < ScrollController.top.text.length() && (s.charAt(n2) < 48 || s.charAt(n2) > 57) && s.charAt(n2) == ScrollController.top.text.charAt(n2); ++n2) {}
                final String substring = s.substring(n2, s.length());
                ScrollController.top.text = ScrollController.top.text + ", " + substring;
                ScrollController.offset = ScrollController.top.font.stringWidth(ScrollController.top.text);
                // A line that is still sliding in keeps sliding; a holding line stays in state 2,
                // and the counter reset gives it its full hold time again.
                if (ScrollController.state != 0) {
                    ScrollController.state = 2;
                }
                ScrollController.counter = 0;
                return; // We are combinging messages.
            }
            if (ScrollController.history.size() > 0) {
                final String text = ((ConsoleLine) ScrollController.history.lastElement()).text;
                if (text.length() >= 8 && s.substring(0, 8).equals(text.substring(0, 8))) {
                    int length;
                    // Same scan as above, applied to the last queued line instead of the shown
                    // one.
                    for (length = 7; length < s.length() && length < text.length() && (s.charAt(length) < 48 || s.charAt(length) > 57) && s.charAt(length) == text.charAt(length); ++length) {}
                    final String substring2 = s.substring(length, s.length());
                    ((ConsoleLine) ScrollController.history.lastElement()).text = text + ", " + substring2;
                    return; // We combine message.
                }
            }
        }
        if (GameScreen2.screenWidth == 128) {
            ScrollController.targetPosition = 1;
        }
        // Evicting before adding caps the queue at 11 entries: at size 11 the oldest is removed
        // and the new one brings it back to 11.
        if (ScrollController.history.size() > 10) {
            ScrollController.history.removeElementAt(0);
        }
        ScrollController.history.addElement(new ConsoleLine(s, font, n));
    }

    public static void paint(final Painter painter) {
        final int screenWidth = GameScreen2.screenWidth;
        if (ScrollController.top != null) {
            painter.setClip(0, 0, screenWidth, GameScreen2.screenHeight);
            if (!GameScreen2.enabled) {
                Panels.drawPanel(-6, -4, screenWidth + 10, ScrollController.height + 8, painter);
            } else {
                painter.setColor(0);
                painter.fillRect(0, 0, screenWidth, ScrollController.height);
            }
            // Clipping to height plus 5 cuts off any part of the text below the banner.
            painter.setClip(0, 0, screenWidth, ScrollController.height + 5);
            ScrollController.top.font.drawString(painter, ScrollController.top.text, ScrollController.position, 5, 0);
        }
    }

    // States: 0 slides in, 2 holds, 3 scrolls out, 4 pauses, 5 takes the next queued message.
    public static void update() {
        if (GameScreen2.enabled) {
            ScrollController.height = 20;
        }
        if (ScrollController.state == 0) {
            // Integer division stops moving once the gap is under 3 (for example -2 / 3 is 0), so
            // the snap below is needed to finish the slide. With a gap of -2 (position 4, target
            // 2), position is set to 4 and the state moves to 2.
            ScrollController.position += (ScrollController.targetPosition - ScrollController.position) / 3;
            if (ScrollController.position - ScrollController.targetPosition < 3) {
                ScrollController.position = ScrollController.targetPosition + 2;
                ScrollController.state = 2;
                ScrollController.counter = 0;
            }
        } else if (ScrollController.state == 2) {
            // The line's lifetime is the number of ticks it holds before scrolling out.
            if (++ScrollController.counter > ScrollController.top.lifetime) {
                ScrollController.state = 3;
                ScrollController.counter = 0;
            }
        } else if (ScrollController.state == 3) {
            // While the text's right edge (position plus text width) lies past the screen's right
            // part, it moves 2 per tick so a long text can be read, then 6. The exit ends once that
            // edge passes the target.
            if (ScrollController.position + ScrollController.offset < ScrollController.targetPosition + GameScreen2.screenWidth - 160) {
                ScrollController.position -= 6;
            } else {
                ScrollController.position -= 2;
            }
            if (ScrollController.position + ScrollController.offset < ScrollController.targetPosition) {
                ScrollController.state = 4;
                ScrollController.counter = 0;
            }
        } else if (ScrollController.state == 4) {
            // The gap between messages lasts 11 ticks, since counter must exceed 10.
            if (++ScrollController.counter > 10) {
                ScrollController.state = 5;
                ScrollController.counter = 0;
            }
        } else if (ScrollController.state == 5) {
            if (ScrollController.history.size() > 0) {
                final ConsoleLine lastU = (ConsoleLine) ScrollController.history.firstElement();
                ScrollController.history.removeElementAt(0);
                // A queued line equal to the current one is discarded without a state change, so
                // the next update tries the following entry.
                if (ScrollController.top == null || !lastU.text.equals(ScrollController.top.text)) {
                    ScrollController.top = lastU;
                    ScrollController.offset = ScrollController.top.font.stringWidth(ScrollController.top.text);
                    ScrollController.counter = 0;
                    ScrollController.state = 0;
                    ScrollController.position = GameScreen2.screenWidth;
                }
            } else {
                // With the queue empty, top becomes null and the state stays 5, so a message added
                // later is picked up on the next update.
                ScrollController.top = null;
                if (GameScreen2.enabled) {
                    ScrollController.height = 0;
                }
            }
        }
    }
}
