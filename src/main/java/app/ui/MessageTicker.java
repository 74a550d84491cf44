/*
 * Shows queued messages one at a time in a one-line bar near the bottom of the screen. addText and
 * addStyledText queue a message, but drop exact repeats and fold near-duplicates into an existing
 * message. tick advances a state machine that slides the message in from the right, holds it,
 * scrolls it off to the left, pauses, and then takes the next message. paint draws the current
 * message at scrollX, clipped to the bar. All state is static and shared, so messages only move
 * while tick is called regularly.
 */
package app.ui;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class MessageTicker {
   private static SyncVector queue = new SyncVector();
   private static Packet current;
   /**
    * X position of the current text's left edge; each new message starts at screenWidth, just off
    * the right side.
    */
   private static int scrollX;
   private static int leftMargin = 2;
   private static int textWidth;
   private static int barHeight = 20;
   /**
    * Counts ticks within the hold state (limit is the packet's count) and the pause state (limit
    * 10).
    */
   private static int stateTicks;
   /**
    * 0 slides in, 2 holds, 3 scrolls out, 4 pauses, and 5 fetches the next packet; starting at 5
    * lets the first tick pull from the queue.
    */
   private static int state = 5;

   public static void addText(String text) {
      if (!tryMerge(text)) {
         if (CommandDispatcher.screenWidth == 128) {
            leftMargin = 1;
         }

         // Starting from empty, the queue grows to 11; after that each add drops the oldest first,
         // so it stays at 11.
         if (queue.size() > 10) {
            queue.removeElementAt(0);
         }

         queue.addElement(new Packet(text));
      }

   }

   public static void addStyledText(String text, int count, Font font) {
      if (!tryMerge(text)) {
         if (CommandDispatcher.screenWidth == 128) {
            leftMargin = 1;
         }

         if (queue.size() > 10) {
            queue.removeElementAt(0);
         }

         queue.addElement(new Packet(text, font, count));
      }

   }

   /**
    * In HD mode the bar is narrowed and shifted right, and leftMargin is rewritten so tick's
    * scroll targets match; for example, width 480 gives x 130 and width 220.
    */
   public static void paint(Painter painter) {
      int recycle = leftMargin;
      int temp = CommandDispatcher.screenHeight - 23;
      int barWidth = CommandDispatcher.screenWidth;
      if (CommandDispatcher.isHd) {
         barWidth = CommandDispatcher.screenWidth;
         if (barWidth >= 450) {
            recycle = 130;
            barWidth = barWidth - 260;
         } else {
            recycle = 80;
            barWidth -= 170;
         }

         temp = CommandDispatcher.screenHeight - 60;
         leftMargin = recycle + 2;
      }

      if (current != null) {
         GameScreen dialog = CommandDispatcher.activeDialog;
         // Nothing is drawn while a dialog with a left soft key is showing.
         if (dialog == null || dialog.leftSoftKey == null) {
            painter.setClip(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
            if (CommandDispatcher.isHd) {
               Bubble.drawBubble(recycle, temp - 4, barWidth + 10, barHeight + 8, painter);
            } else {
               painter.setColor(0);
               painter.fillRect(recycle - 2, temp, barWidth + 2, barHeight);
            }

            painter.setClip(recycle, temp, barWidth, barHeight);
            Packet packet = current;
            packet.type.render(painter, packet.text, scrollX, temp + 3, 0);
         }
      }

   }

   public static boolean isIdle() {
      return state == 5 && queue.size() == 0;
   }

   /**
    * Returns true when the text needs no new packet. Texts of 8 or more characters whose first 8
    * match the current packet (only before it starts scrolling out, state < 3) or else the last
    * queued packet get ", " plus their tail appended. For example, "You got 5 gold" then "You got
    * 3 gold" scan from index 7 to the digit at 8, giving "You got 5 gold, 3 gold".
    */
   private static boolean tryMerge(String text) {
      String currentText = null;
      Packet shown = current;
      if (shown != null) {
         currentText = shown.text;
      }

      if (currentText != null && text.equals(currentText)) {
         return true;
      } else if (queue.size() > 0 && text.equals(((Packet)queue.lastElement()).text)) {
         return true;
      } else if (text.length() < 8) {
         return false;
      } else {
         currentText = null;
         shown = current;
         if (shown != null) {
            currentText = shown.text;
         }

         StringBuffer merged;
         if (currentText != null && state < 3 && currentText.length() >= 8 && text.substring(0, 8).equals(current.text.substring(0, 8))) {
            int pos;
            // Skip the shared non-digit prefix of both texts
            for(pos = 7; pos < text.length() && pos < current.text.length() && ((text.charAt(pos) < '0' || text.charAt(pos) > '9') && text.charAt(pos) == current.text.charAt(pos)); ++pos) {
            }

            String suffix = text.substring(pos, text.length());
            merged = new StringBuffer(current.text);
            current.text = merged.append(", ").append(suffix).toString();
            textWidth = current.type.stringWidth(current.text);
            // The longer merged text restarts the hold so it stays readable; a packet still
            // sliding in keeps sliding.
            if (state != 0) {
               state = 2;
            }
            stateTicks = 0;
            return true;
         } else {
            if (queue.size() > 0) {
               Packet last = (Packet)queue.lastElement();
               String lastText = last.text;
               if (lastText.length() >= 8 && text.substring(0, 8).equals(lastText.substring(0, 8))) {
                  int pos;
                  // Skip the shared non-digit prefix of both texts
                  for(pos = 7; pos < text.length() && pos < lastText.length() && ((text.charAt(pos) < '0' || text.charAt(pos) > '9') && text.charAt(pos) == lastText.charAt(pos)); ++pos) {
                  }

                  text = text.substring(pos, text.length());
                  merged = new StringBuffer(lastText);
                  last.text = merged.append(", ").append(text).toString();
                  return true;
               }
            }

            return false;
         }
      }
   }

   public static void tick() {
      int currentState = state;
      if (currentState == 0) {
         int x = scrollX;
         // Eases one third of the remaining distance each tick, for example from 128 to 86 to 58
         // with leftMargin 2. Integer division stops moving once the gap is under 3, hence the
         // snap below.
         x += (leftMargin - x) / 3;
         scrollX = x;
         if (x - leftMargin < 3) {
            scrollX = leftMargin + 2;
            state = 2;
            stateTicks = 0;
            return;
         }
      } else if (currentState == 2) {
         ++stateTicks;
         if (stateTicks > current.count) {
            state = 3;
            stateTicks = 0;
            return;
         }
      } else if (currentState == 3) {
         // Long text scrolls 2 pixels per tick until its right end is 20 pixels inside the right
         // edge, then 6 per tick.
         if (scrollX + textWidth < leftMargin + CommandDispatcher.screenWidth - 20) {
            scrollX -= 6;
         } else {
            --scrollX;
            --scrollX;
         }

         // Leaves the scroll-out state once the text's right end has passed the left margin.
         if (scrollX + textWidth < leftMargin) {
            state = 4;
            stateTicks = 0;
            return;
         }
      } else if (currentState == 4) {
         ++stateTicks;
         if (stateTicks > 10) {
            state = 5;
            stateTicks = 0;
            return;
         }
      } else if (currentState == 5) {
         if (queue.size() > 0) {
            Packet next = (Packet)queue.firstElement();
            queue.removeElementAt(0);
            Packet shown = current;
            // A packet equal to the one just shown is discarded, and the next tick tries the
            // following one.
            if (shown != null && next.text.equals(shown.text)) {
               return;
            }

            current = next;
            textWidth = next.type.stringWidth(next.text);
            stateTicks = 0;
            state = 0;
            scrollX = CommandDispatcher.screenWidth;
            return;
         }

         // With the queue empty, clearing current stops paint from drawing the bar.
         current = null;
      }

   }
}
