/*
 * Shows queued text messages one at a time in a strip near the bottom of the screen. The two add
 * methods append a ConsoleLine after isDuplicate has had a chance to drop it or merge it into the
 * shown or last queued line. update, called once per tick, runs the shown line through states 5
 * (pick next), 0 (slide in from the right), 2 (hold), 3 (slide out to the left) and 4 (pause).
 * draw paints the strip and the line at scrollPos. All state is static, so draw and update share
 * scrollPos, offsetX and current.
 */
package game2;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class MessageBox {
    private static SyncVector messages;
    /**
     * The line being animated; null when nothing is shown, and draw then paints nothing.
     */
    private static ConsoleLine current;
    private static int stateTicks;
    /**
     * X coordinate at which the current text is drawn; update moves it and draw reads it.
     */
    private static int scrollPos;
    /**
     * Holds the pixel width of the current text as returned by getWidth, not a height.
     */
    private static int itemHeight;
    private static int state;
    /**
     * Left edge that the slide-in settles on; draw resets it in HD layouts.
     */
    private static int offsetX;
    private static int rowHeight;

    static {
        MessageBox.offsetX = 2;
        MessageBox.rowHeight = 20;
        MessageBox.messages = new SyncVector();
        // Starts in state 5 so the first update picks up the first queued message.
        MessageBox.state = 5;
    }

    public static void addMessage(final String text) {
        if (!isDuplicate(text)) {
            if (GameCanvas.screenWidth == 128) {
                MessageBox.offsetX = 1;
            }
            // The oldest entry is dropped when more than 10 are queued, so the queue holds at most
            // 11 after adding.
            if (messages.size() > 10) {
                messages.removeElementAt(0);
            }
            messages.addElement(new ConsoleLine(text));
        }
    }

    public static void addMessageWithIcon(final String text, final int duration, final Font font) {
        if (!isDuplicate(text)) {
            if (GameCanvas.screenWidth == 128) {
                MessageBox.offsetX = 1;
            }
            if (messages.size() > 10) {
                messages.removeElementAt(0);
            }
            messages.addElement(new ConsoleLine(text, font, duration));
        }
    }

    public static void draw(final Painter painter) {
        int x = MessageBox.offsetX;
        int y = GameCanvas.screenHeight - 23;
        int width = GameCanvas.screenWidth;
        // HD layouts centre the box between side margins, e.g. width 800 gives x 130 and width
        // 540, and width 400 gives x 80 and width 230.
        if (GameCanvas.isHd) {
            if (GameCanvas.screenWidth >= 450) {
                final int boxWidth = GameCanvas.screenWidth - 260;
                x = 130;
                width = boxWidth;
            } else {
                final int boxWidth = GameCanvas.screenWidth - 170;
                x = 80;
                width = boxWidth;
            }
            y = GameCanvas.screenHeight - 60;
            // Recomputed on every draw, even with no message, so the slide target follows the box
            // layout.
            MessageBox.offsetX = x + 2;
        }
        if (MessageBox.current == null) {
            return;
        }
        final Controller currentPopup = GameCanvas.currentPopup;
        if (currentPopup != null && currentPopup.primary != null) {
            return;
        }
        painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.isHd) {
            FramePainter.drawFrame(x, y - 4, width + 10, MessageBox.rowHeight + 8, painter);
        } else {
            painter.setColor(0);
            painter.fillRect(x - 2, y, width + 2, MessageBox.rowHeight);
        }
        // Clipping to the strip hides the text while it is still off to the right or already past
        // the left edge.
        painter.setClip(x, y, width, MessageBox.rowHeight);
        MessageBox.current.kind.draw(painter, MessageBox.current.text, MessageBox.scrollPos, y + 3, 0);
    }

    public static boolean isIdle() {
        return MessageBox.state == 5 && MessageBox.messages.size() == 0;
    }

    // Returns true when the text repeats the shown or last queued message; messages sharing
    // their first 8 characters are merged into the shown one instead.
    private static boolean isDuplicate(final String s) {
        if (MessageBox.current != null && MessageBox.current.text != null && s.equals(MessageBox.current.text)) {
            return true;
        }
        if (MessageBox.messages.size() > 0 && s.equals(((ConsoleLine) MessageBox.messages.lastElement()).text)) {
            return true;
        }
        // Shorter texts can only match exactly, never by prefix.
        if (s.length() < 8) {
            return false;
        }
        // Merging into the shown line happens only while it slides in or holds (states 0 and 2).
        if (MessageBox.current != null && MessageBox.current.text != null && MessageBox.state < 3 && MessageBox.current.text.length() >= 8 && s.substring(0, 8).equals(MessageBox.current.text.substring(0, 8))) {
            int pos;
            // skip the shared non-digit prefix
            for (pos = 7; pos < s.length() && pos < MessageBox.current.text.length()
                    && (s.charAt(pos) < '0' || s.charAt(pos) > '9')
                    && s.charAt(pos) == MessageBox.current.text.charAt(pos); ++pos) {
            }
            final String substring = s.substring(pos, s.length());
            final StringBuilder sb = new StringBuilder().append(MessageBox.current.text).append(", ");
            MessageBox.current.text = sb.append(substring).toString();
            // Width is recomputed so the slide-out runs until the longer text has left the strip.
            MessageBox.itemHeight = MessageBox.current.kind.getWidth(MessageBox.current.text);
            // Restarts the hold so the merged text gets a full display time; a sliding line
            // finishes its slide first.
            if (MessageBox.state != 0) {
                MessageBox.state = 2;
            }
            MessageBox.stateTicks = 0;
            return true;
        }
        // A queued line is not yet shown, so merging into it changes no animation state.
        if (MessageBox.messages.size() > 0) {
            final String text = ((ConsoleLine) MessageBox.messages.lastElement()).text;
            if (text.length() >= 8 && s.substring(0, 8).equals(text.substring(0, 8))) {
                int pos;
                // skip the shared non-digit prefix
                for (pos = 7; pos < s.length() && pos < text.length()
                        && (s.charAt(pos) < '0' || s.charAt(pos) > '9')
                        && s.charAt(pos) == text.charAt(pos); ++pos) {
                }
                final String substring2 = s.substring(pos, s.length());
                final StringBuilder sb2 = new StringBuilder(text).append(", ");
                ((ConsoleLine) MessageBox.messages.lastElement()).text = sb2.append(substring2).toString();
                return true;
            }
        }
        return false;
    }

    // Advances the slide-in, hold, slide-out and pause phases of the shown message.
    public static void update() {
        final int currentState = MessageBox.state;
        if (currentState == 0) {
            // Moves a third of the remaining distance; e.g. from 128 toward 2 it goes 86, 58, 40
            // and so on. Integer division gives a zero step once the gap is under 3, so the check
            // below ends the slide.
            MessageBox.scrollPos += (MessageBox.offsetX - MessageBox.scrollPos) / 3;
            if (MessageBox.scrollPos - MessageBox.offsetX < 3) {
                MessageBox.scrollPos = MessageBox.offsetX + 2;
                MessageBox.state = 2;
                MessageBox.stateTicks = 0;
            }
        } else if (currentState == 2) {
            ++MessageBox.stateTicks;
            // Hold length in ticks comes from the line's own size.
            if (MessageBox.stateTicks > MessageBox.current.size) {
                MessageBox.state = 3;
                MessageBox.stateTicks = 0;
            }
        } else if (currentState == 3) {
            // Moves 6 pixels per tick once the text's right end is within 20 pixels of the right
            // edge; before that only 2.
            if (MessageBox.scrollPos + MessageBox.itemHeight < MessageBox.offsetX + GameCanvas.screenWidth - 20) {
                MessageBox.scrollPos -= 6;
            } else {
                MessageBox.scrollPos -= 2;
            }
            // Done once the whole text is left of the box.
            if (MessageBox.scrollPos + MessageBox.itemHeight < MessageBox.offsetX) {
                MessageBox.state = 4;
                MessageBox.stateTicks = 0;
            }
        } else if (currentState == 4) {
            ++MessageBox.stateTicks;
            // Because the check is strictly greater, the pause lasts 11 ticks.
            if (MessageBox.stateTicks > 10) {
                MessageBox.state = 5;
                MessageBox.stateTicks = 0;
            }
        } else if (currentState == 5) {
            if (MessageBox.messages.size() > 0) {
                final ConsoleLine current = (ConsoleLine) MessageBox.messages.firstElement();
                MessageBox.messages.removeElementAt(0);
                // A queued line equal to the one just shown is discarded; the state stays 5, so
                // the next tick takes the following entry.
                if (MessageBox.current == null || !current.text.equals(MessageBox.current.text)) {
                    MessageBox.current = current;
                    MessageBox.itemHeight = current.kind.getWidth(current.text);
                    MessageBox.stateTicks = 0;
                    MessageBox.state = 0;
                    MessageBox.scrollPos = GameCanvas.screenWidth;
                }
            } else {
                // With the queue empty the finished line is released, so draw stops painting the
                // strip.
                MessageBox.current = null;
            }
        }
    }
}
