/*
 * Shows short text messages one at a time in a bar at the top of the screen and queues the ones
 * that arrive meanwhile. navigate queues a message, dropping repeats and joining one whose first
 * eight characters match the shown or newest queued message. update must run once per tick: it
 * slides the current message in from the right, holds it, scrolls it off to the left, pauses, then
 * takes the next. paint draws the bar and text at the position update set, and all three share the
 * static state below.
 */
package game4;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class PageHistory {

   /**
    * Message on display, or null once the queue has run dry.
    */
   private static CachedPage current;
   private static SyncVector pages = new SyncVector();
   /**
    * Ticks spent in the current state, reset on every state change and on a join.
    */
   private static int stateTicks;
   /**
    * Phase: 0 slides in, 2 holds, 3 scrolls out, 4 pauses, 5 fetches the next message, so the
    * first update picks up the first queued one.
    */
   private static int state = 5;
   /**
    * paint uses this as the text's x coordinate.
    */
   private static int scrollY;
   private static int minOffset = 2;
   /**
    * Pixel width of the current text, used to tell when it has fully left the bar.
    */
   private static int scrollBase;
   public static int barHeight = 15;

   public static void navigate(String text, int holdTicks, Font font) {
      CachedPage page;
      if (current != null) {
         page = current;
         if (page.text != null && text.equals(page.text)) {
            return;
         }
      }

      // Drops a message equal to the one queued last.
      if (pages.size() > 0 && text.equals(((CachedPage)pages.lastElement()).text)) {
         return;
      }

      if (text.length() >= 8) {
         page = current;
         // Same 8-character prefix as the shown page: append only the differing tail
         if (page != null && page.text != null && state < 3 && page.text.length() >= 8 && text.substring(0, 8).equals(page.text.substring(0, 8))) {
            int offset;
            String suffix;
            // The scan starts at index 7, so the tail kept begins at the first digit or differing
            // character from there. For "Score: 10" then "Score: 12", offset is 7 and the text
            // becomes "Score: 10, 12".
            for(offset = 7; offset < text.length() && offset < page.text.length() && (text.charAt(offset) < '0' || text.charAt(offset) > '9') && text.charAt(offset) == page.text.charAt(offset); ++offset) {
               ;
            }

            suffix = text.substring(offset, text.length());
            current.text = page.text + ", " + suffix;
            // Remeasured so scrolling out still carries the longer text fully off screen.
            scrollBase = current.font.stringWidth(current.text);
            // While sliding in the text keeps moving; otherwise the hold restarts, giving the
            // joined text a full holdTicks.
            if (state != 0) {
               state = 2;
            }
            stateTicks = 0;
            return;
         }

         // Otherwise try joining the newest queued message, whose width is measured only when it
         // is dequeued.
         if (pages.size() > 0) {
            String prev;
            int offset;
            String suffix;
            if ((prev = ((CachedPage)pages.lastElement()).text).length() >= 8) {
               if (text.substring(0, 8).equals(prev.substring(0, 8))) {
                  for(offset = 7; offset < text.length() && offset < prev.length() && (text.charAt(offset) < '0' || text.charAt(offset) > '9') && text.charAt(offset) == prev.charAt(offset); ++offset) {
                     ;
                  }

                  suffix = text.substring(offset, text.length());
                  ((CachedPage)pages.lastElement()).text = prev + ", " + suffix;
                  return;
               }
            }
         }
      }

      if (ScreenPainter.screenWidth == 128) {
         minOffset = 1;
      }

      // Removing before adding keeps at most 11 messages waiting.
      if (pages.size() > 10) {
         pages.removeElementAt(0);
      }

      pages.addElement(new CachedPage(text, font, holdTicks));
   }

   public static void paint(Painter painter) {
      int width = ScreenPainter.screenWidth;
      if (current != null) {
         painter.setClip(0, 0, width, ScreenPainter.screenHeight);
         if (!ScreenPainter.hasHd) {
            Drawables.drawPanel(-6, -4, width + 10, barHeight + 8, painter);
         } else {
            painter.setColor(0);
            painter.fillRect(0, 0, width, barHeight);
         }

         // Keeps the text within the bar plus 5 pixels.
         painter.setClip(0, 0, width, barHeight + 5);
         CachedPage page = current;
         page.font.drawString(painter, page.text, scrollY, 5, 0);
      }
   }

   public static void update() {
      // Reset every tick because the idle branch below sets it to 0.
      if (ScreenPainter.hasHd) {
         barHeight = 20;
      }

      CachedPage next;
      if (state == 0) {
         // Moves a third of the remaining gap each tick: with screenWidth 240 and minOffset 2,
         // scrollY goes 240, 161, 108, 73.
         scrollY += (minOffset - scrollY) / 3;
         if (scrollY - minOffset < 3) {
            // Integer steps reach zero below a gap of 3, so the text snaps into place and the hold
            // starts.
            scrollY = minOffset + 2;
            state = 2;
            stateTicks = 0;
         }

      } else if (state == 2) {
         ++stateTicks;
         if (stateTicks > current.holdTicks) {
            state = 3;
            stateTicks = 0;
         }

      } else if (state == 3) {
         // Moves 2 pixels a tick while the text's right end is within 160 pixels of the right
         // edge, then 6.
         if (scrollY + scrollBase < minOffset + ScreenPainter.screenWidth - 160) {
            scrollY -= 6;
         } else {
            scrollY -= 2;
         }

         if (scrollY + scrollBase < minOffset) {
            state = 4;
            stateTicks = 0;
         }

      } else if (state == 4) {
         ++stateTicks;
         if (stateTicks > 10) {
            state = 5;
            stateTicks = 0;
         }

      } else {
         CachedPage shown;
         if (state == 5) {
            if (pages.size() > 0) {
               next = (CachedPage)pages.firstElement();
               pages.removeElementAt(0);
               // A duplicate of the shown text is discarded with state left at 5, so the next tick
               // tries the following entry.
               if ((shown = current) != null && next.text.equals(shown.text)) {
                  return;
               }

               current = next;
               scrollBase = next.font.stringWidth(next.text);
               stateTicks = 0;
               state = 0;
               // New text starts just past the right edge.
               scrollY = ScreenPainter.screenWidth;
               return;
            }

            // With the queue empty nothing is drawn, and on HD the bar height drops to 0.
            current = null;
            if (ScreenPainter.hasHd) {
               barHeight = 0;
            }
         }

      }
   }
}
