/*
 * Queues short text messages and shows them one at a time in a bar at the bottom of the screen.
 * Each message slides in from the right, holds, then scrolls off to the left. addPage and
 * addPageWithData add to a shared static queue after matchesCached drops exact repeats or merges
 * near repeats. update, called once per frame, drives a state machine over the shared current
 * page, offset and extent, and draw paints the current page at that offset.
 */
package game4;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class PageCache {
    private static SyncVector pages = new SyncVector();
    private static CachedPage current;

    // 0: sliding in, 2: showing, 3: scrolling out, 4: pause, 5: idle
    private static int state = 5;
    private static int stateCounter;
    private static int offset;
    private static int extent;
    private static int baseX = 2;
    private static int rowHeight = 20;

    public static void addPage(String text) {

        if (!PageCache.matchesCached(text)) {
            // On 128-pixel-wide screens the text origin moves from 2 to 1.
            if (BackgroundScene.screenWidth == 128) {
                baseX = 1;
            }
            // The oldest entry is dropped only when more than 10 are queued, so the queue peaks at
            // 11 after the add.
            if (pages.size() > 10) {
                pages.removeElementAt(0);
            }

            pages.addElement(new CachedPage(text));
        }
    }

    public static void addPageWithData(String text, int duration, Font font) {
        if (!PageCache.matchesCached(text)) {
            if (BackgroundScene.screenWidth == 128) {
                baseX = 1;
            }
            if (pages.size() > 10) {
                pages.removeElementAt(0);
            }

            pages.addElement(new CachedPage(text, font, duration));
        }
    }

    public static void draw(Painter g) {
        int x = baseX;
        int y = BackgroundScene.screenHeight - 23;
        int width = BackgroundScene.screenWidth;

        // In HD mode the bar is inset, for example a 480-wide screen gives x 130 and width 220.
        // baseX becomes 132, which update then uses as the slide-in target.
        if (BackgroundScene.hasHd) {
            width = BackgroundScene.screenWidth;
            if (width >= 450) {
                width -= 260;
                x = 130;
            } else {
                width -= 170;
                x = 80;
            }

            y = BackgroundScene.screenHeight - 60;
            baseX = x + 2;
        }

        // Nothing is drawn while a dialog with content is open.
        if (current != null && (BackgroundScene.activeDialog == null || BackgroundScene.activeDialog.content == null)) {
            g.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
            if (BackgroundScene.hasHd) {
                Panel.drawPanel(x, y - 4, width + 10, rowHeight + 8, g);
            } else {
                g.setColor(0);
                g.fillRect(x - 2, y, width + 2, rowHeight);
            }

            // Clipping to the bar cuts off text that is partly slid in or scrolled out.
            g.setClip(x, y, width, rowHeight);
            current.font.drawString(g, current.text, offset, y + 3, 0);
        }
    }

    public static boolean isIdle() {
        return (state == 5) && (pages.size() == 0);
    }

    // Returns true if the text repeats a shown or queued message; messages sharing the
    // first 8 characters are merged by appending the differing tail.
    private static boolean matchesCached(String text) {
        if (current != null && current.text != null && text.equals(current.text)) {
            return true;
        }

        if (pages.size() > 0 && text.equals(((CachedPage) pages.lastElement()).text)) {
            return true;
        }

        String s;
        if (text.length() < 8) {
            return false;
        }

        int i;
        // Merging into the shown message happens only while it is sliding in or showing (state
        // below 3), never while it is scrolling out.
        if (current != null 
                && current.text != null 
                && state < 3 
                && current.text.length() >= 8 
                && text.substring(0, 8).equals(current.text.substring(0, 8))) {
            // Scanning starts at index 7 and stops at the first digit or the first differing
            // character, and the tail from there is appended. For "You got 5 gold" followed by
            // "You got 3 gems", the scan breaks at index 8 on '3', so the text becomes "You got 5
            // gold, 3 gems".
            for (i = 7; i < text.length() && i < current.text.length(); ++i) {
                if ((text.charAt(i) >= '0' && text.charAt(i) <= '9') || text.charAt(i) != current.text.charAt(i)) {
                    break;
                }
            }

            s = text.substring(i, text.length());
            current.text = current.text + ", " + s;
            extent = current.font.stringWidth(current.text);
            // A message still sliding in keeps sliding, while a showing one restarts its hold
            // timer with the new text.
            if (state != 0) {
                state = 2;
            }
            stateCounter = 0;
            return true;
        }

        if (pages.size() > 0) {
            s = ((CachedPage) pages.lastElement()).text;
            if (s.length() >= 8 && text.substring(0, 8).equals(s.substring(0, 8))) {
                for (i = 7; i < text.length() && i < s.length(); ++i) {
                    if ((text.charAt(i) >= '0' && text.charAt(i) <= '9') || text.charAt(i) != s.charAt(i)) {
                        break;
                    }
                }

                String rest = text.substring(i, text.length());
                ((CachedPage) pages.lastElement()).text = s + ", " + rest;
                return true;
            }
        }

        return false;
    }

    public static void update() {
        if (state == 0) {
            // Each frame, offset moves a third of the remaining distance toward baseX using
            // integer division, for example 128 becomes 86 when baseX is 2. Once offset is within
            // 3 of baseX, it snaps to baseX + 2.
            if ((offset += (baseX - offset) / 3) - baseX < 3) {
                offset = baseX + 2;
                state = 2;
                stateCounter = 0;
            }
        } else if (state == 2) {
            ++stateCounter;
            // duration counts update calls.
            if (stateCounter > current.duration) {
                state = 3;
                stateCounter = 0;
            }
        } else if (state == 3) {
            // Long text scrolls at 2 pixels per frame until its right end comes within 20 pixels
            // of the screen edge, then at 6.
            if (offset + extent < baseX + BackgroundScene.screenWidth - 20) {
                offset -= 6;
            } else {
                offset -= 2;
            }

            // The message is finished only when its whole width has passed left of baseX.
            if (offset + extent < baseX) {
                state = 4;
                stateCounter = 0;
            }
        } else if (state == 4) {
            ++stateCounter;
            // The pause lasts 11 frames before the next message can start.
            if (stateCounter > 10) {
                state = 5;
                stateCounter = 0;

                return;
            }
        } else if (state == 5) {
            if (pages.size() > 0) {
                CachedPage page = (CachedPage) pages.firstElement();
                pages.removeElementAt(0);
                // A dequeued page that repeats the last shown text is discarded, and the next page
                // is tried on the following frame.
                if (current == null || !page.text.equals(current.text)) {
                    current = page;
                    extent = page.font.stringWidth(page.text);
                    stateCounter = 0;
                    state = 0;
                    offset = BackgroundScene.screenWidth;
                }
            } else {
                // Clearing current stops draw from painting the bar.
                current = null;
            }
        }
    }
}
