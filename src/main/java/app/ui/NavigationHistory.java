/*
 * Queues short text messages and shows them one at a time in a top bar, where each slides in from
 * the right, holds, then scrolls off to the left. push drops repeats or merges new text into the
 * shown or newest queued message before queuing it. advance is a per-frame state machine that
 * moves the shared position and pulls the next message. render draws the current message at that
 * position. All state is static, so advance must run every frame for queued messages to appear.
 */
package app.ui;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class NavigationHistory {

    /**
     * Message on screen; null when nothing is showing, and then render draws nothing.
     */
    private static Packet current;
    /**
     * Frame counter used by the hold and pause states.
     */
    private static int step;
    private static int position;
    /**
     * Width of the current text from stringWidth, so position + offset is its right edge.
     */
    private static int offset;

    private static SyncVector history = new SyncVector();
    private static int state = 5;
    /**
     * Resting x of the text; it is set to 1 on 128-pixel-wide screens.
     */
    private static int limit = 2;

    public static int barHeight = 15;

    public static void push(String text, int count, Font font) {
        if (current != null && current.text != null && text.equals(current.text)) {
            return;
        }

        if (history.size() > 0 && text.equals(((Packet) history.lastElement()).text)) {
            return;
        }

        // Texts sharing the first 8 characters are merged: the differing tail is appended
        if (text.length() >= 8 && current != null && current.text != null && state < 3 && current.text.length() >= 8 && text.substring(0, 8).equals(current.text.substring(0, 8))) {
            int i = 7;
            for (; i < text.length() && i < current.text.length() && text.charAt(i) == current.text.charAt(i); i++) {
            }
            // Back up over digits so a number is taken whole. For example, "Score: 10 pts" then
            // "Score: 15 pts" stops at index 8, backs up to 7, and appends "15 pts", giving
            // "Score: 10 pts, 15 pts".
            while (i > 0 && text.charAt(i - 1) >= '0' && text.charAt(i - 1) <= '9') {
                i--;
            }

            String left = text.substring(i, text.length());
            current.text = current.text + ", " + left;
            offset = current.type.stringWidth(current.text);
            // Restarts the hold for the longer text, but a message still sliding in keeps sliding.
            if (state != 0) {
                state = 2;
            }
            step = 0;
            return;
        }
        // The same merge against the newest queued message, applied in any state.
        if (text.length() >= 8 && history.size() > 0) {
            String ls = ((Packet) history.lastElement()).text;
            if (ls.length() >= 8 && text.substring(0, 8).equals(ls.substring(0, 8))) {
                int i = 7;
                for (; i < text.length() && i < ls.length() && text.charAt(i) == ls.charAt(i); i++) {
                }
                while (i > 0 && text.charAt(i - 1) >= '0' && text.charAt(i - 1) <= '9') {
                    i--;
                }

                String left = text.substring(i, text.length());

                ((Packet) history.lastElement()).text = new StringBuffer(ls).append(", ").append(left).toString();
                return;
            }
        }

        if (GameState.screenWidth == 128) limit = 1;

        // Drops the oldest entry so the queue holds at most 11 entries.
        if (history.size() > 10) {
            history.removeElementAt(0);
        }
        history.addElement(new Packet(text, font, count));
    }

    public static void render(Painter m) {
        int screenWidth = GameState.screenWidth;

        if (current != null) {
            m.setClip(0, 0, screenWidth, GameState.screenHeight);
            if (!GameState.isHd) Backdrop.drawBackdrop(-6, -4, screenWidth+10, barHeight+8, m);
            else {
                m.setColor(0);
                m.fillRect(0, 0, screenWidth, barHeight);
            }
            // Keeps the text within the bar plus 5 pixels below it.
            m.setClip(0, 0, screenWidth, barHeight+5);
            current.type.render(m, current.text, position, 5, 0);
        }
    }

    // States: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take next from history
    public static void advance() {
        if (GameState.isHd) barHeight = 20;
        if (state == 0) {
            // Eases left by a third of the remaining gap each frame. With limit 2 and a start at
            // 240, position becomes 161, then 108, then 73.
            position += (limit - position) / 3;
            if (position - limit < 3) {
                position = limit + 2;
                state = 2;
                step = 0;
            }
        } else if (state == 2) {
            ++step;
            if (step > current.count) {
                state = 3;
                step = 0;
            }
        } else if (state == 3) {
            // Moves in 2-pixel steps while the right edge is still past limit plus screen width
            // minus 160, then in 6-pixel steps; the state ends once the whole text is left of
            // limit.
            if (position + offset < limit + GameState.screenWidth - 160) {
                position -= 6;
            } else {
                position -= 2;
            }
            if (position + offset < limit) {
                state = 4;
                step = 0;
            }
        } else if (state == 4) {
            ++step;
            if (step > 10) {
                state = 5;
                step = 0;
            }
        } else if (state == 5) {
            if (history.size() > 0) {
                Packet c = (Packet) history.firstElement();
                history.removeElementAt(0);
                // A repeat of the shown text is dropped, and the state stays 5 so the next queued
                // message is tried on the following frame.
                if (current == null || !c.text.equals(current.text)) {
                    current = c;
                    offset = c.type.stringWidth(c.text);
                    step = 0;
                    state = 0;
                    position = GameState.screenWidth;
                }
            } else {
                current = null;
                // On HD an empty queue collapses the bar to zero height.
                if (GameState.isHd) barHeight = 0;
            }
        }
    }
}
