/*
 * Queues short text lines and shows them one at a time in a bar across the top of the screen.
 * addEntry drops repeats, merges a line into the shown or last queued one when the first 8
 * characters match, and otherwise appends it to a capped queue. update, called once per frame,
 * moves the shown line through a cycle: it slides in from the right, holds, scrolls left until its
 * right edge passes target, pauses, then takes the next queued line. paint draws the current line
 * at offset; all state is static and shared by the three methods.
 */
package game2;

public final class HistoryPanel {
    private static ui.SyncVector entries = new ui.SyncVector();
    public static int barHeight = 15;
    private static ConsoleLine current;
    // 0 = sliding in, 2 = holding, 3 = scrolling out, 4 = pause, 5 = idle
    private static int state = 5;
    private static int stepCount;
    private static int target = 2;
    private static int offset;
    /**
     * Pixel width of the current text, used with offset to find the text's right edge.
     */
    private static int baseline;

    public static void addEntry(String entryText, int font, ui.Font id) {
        if (current != null && current.text != null && entryText.equals(current.text)) {
            return;
        }
        if (entries.size() > 0 && entryText.equals(((ConsoleLine) entries.lastElement()).text)) {
            return;
        }
        // Entries sharing the first 8 characters are merged into one line
        if (entryText.length() >= 8) {
            // Merging stops once scrolling begins, so text already leaving the screen never grows.
            if (current != null && current.text != null && state < 3 && current.text.length() >= 8 && entryText.substring(0, 8).equals(current.text.substring(0, 8))) {
                // Starting at 7, i stops at the first digit or differing character, so "Gained: 5
                // gold" then "Gained: 7 gold" gives "Gained: 5 gold, 7 gold".
                int i = 7;
                while (i < entryText.length() && i < current.text.length() && (entryText.charAt(i) < '0' || entryText.charAt(i) > '9') && entryText.charAt(i) == current.text.charAt(i)) {
                    i++;
                }
                String trimmed = entryText.substring(i, entryText.length());
                current.text = new StringBuffer(String.valueOf(current.text)).append(", ").append(trimmed).toString();
                // The width is measured again so the scroll-out ends only after the longer text
                // has passed.
                baseline = current.kind.getWidth(current.text);
                if (state != 0) {
                    state = 2;
                }
                // Restarting the hold count gives the merged text a full hold time.
                stepCount = 0;
                return;
            } else if (entries.size() > 0) {
                String lastText = ((ConsoleLine) entries.lastElement()).text;
                if (lastText.length() >= 8 && entryText.substring(0, 8).equals(lastText.substring(0, 8))) {
                    int i = 7;
                    while (i < entryText.length() && i < lastText.length() && (entryText.charAt(i) < '0' || entryText.charAt(i) > '9') && entryText.charAt(i) == lastText.charAt(i)) {
                        i++;
                    }
                    String trimmed = entryText.substring(i, entryText.length());
                    ((ConsoleLine) entries.lastElement()).text = new StringBuffer(lastText).append(", ").append(trimmed).toString();
                    return;
                }
            }
        }
        // On 128-pixel-wide screens the text stops at x = 1 instead of 2.
        if (GameCanvas.screenWidth == 128) {
            target = 1;
        }
        // Removing before adding keeps at most 11 lines queued.
        if (entries.size() > 10) {
            entries.removeElementAt(0);
        }
        entries.addElement(new ConsoleLine(entryText, id, font));
    }

    public static void paint(ui.Painter g) {
        int width = GameCanvas.screenWidth;
        if (current != null) {
            g.setClip(0, 0, width, GameCanvas.screenHeight);
            if (!GameCanvas.isHd) {
                // Outside HD, the background is drawn a few pixels beyond the bar on every side.
                Arena.drawBackground(-6, -4, width + 10, barHeight + 8, g);
            } else {
                g.setColor(0);
                g.fillRect(0, 0, width, barHeight);
            }
            g.setClip(0, 0, width, barHeight + 5);
            current.kind.drawString(g, current.text, offset, 5, 0);
        }
    }

    public static void update() {
        if (GameCanvas.isHd) {
            barHeight = 20;
        }
        if (state == 0) {
            // Each step covers a third of the remaining gap. With width 240 and target 2, offset
            // goes from 240 to 161, because integer division gives -238 / 3 = -79.
            offset += (target - offset) / 3;
            if (offset - target < 3) {
                offset = target + 2;
                state = 2;
                stepCount = 0;
            }
        } else if (state == 2) {
            stepCount++;
            if (stepCount > current.size) {
                state = 3;
                stepCount = 0;
            }
        } else if (state == 3) {
            // The line moves 2 pixels per step while its right edge is near the right side, then 6
            // pixels per step once that edge is past the point 160 pixels short of target plus the
            // screen width.
            if (offset + baseline < (target + GameCanvas.screenWidth) - 160) {
                offset -= 6;
            } else {
                offset -= 2;
            }
            if (offset + baseline < target) {
                state = 4;
                stepCount = 0;
            }
        } else if (state == 4) {
            stepCount++;
            // The pause lasts 11 updates before the line is replaced.
            if (stepCount > 10) {
                state = 5;
                stepCount = 0;
            }
        } else if (state == 5) {
            if (entries.size() > 0) {
                ConsoleLine next = (ConsoleLine) entries.firstElement();
                entries.removeElementAt(0);
                // A queued copy of the shown text is dropped, and the next update tries the
                // following entry.
                if (current != null && next.text.equals(current.text)) {
                    return;
                } else {
                    current = next;
                    baseline = next.kind.getWidth(next.text);
                    stepCount = 0;
                    state = 0;
                    offset = GameCanvas.screenWidth;
                }
            } else {
                current = null;
                if (GameCanvas.isHd) {
                    // update resets barHeight to 20 at the start of each call, so in HD it stays 0
                    // only while nothing is shown or queued.
                    barHeight = 0;
                }
            }
        }
    }
}
