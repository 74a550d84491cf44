/*
 * Shows a text bubble above a unit, wrapped to a width and drawn with an outline and a sprite, and
 * removes it after a countdown. create wraps the text, anchors it to the unit, records it as the
 * unit's bag and adds it to Actor.overlays. Each update then follows the unit and drops the
 * tooltip once it expires or another tooltip takes the bag. show splits text on newlines. The
 * static current holds the piece on screen, and each command 8000 (the code given to the ticker
 * Button) replaces it with the next line until the last one clears the bag.
 */
package app.net;

import ui.Font;
import ui.Painter;
import ui.ClickListener;

public final class Tooltip extends Actor implements ClickListener {
   /**
    * This is the newest piece of a multi-line chain. handleCommand advances from here rather than
    * from the instance it was called on.
    */
   public static Tooltip current;
   private Unit target;
   private int lineIndex;
   private String[] allLines;
   public Button ticker;
   private int maxWidth = 100;
   private String[] lines;
   /**
    * Starts at 7 times Painter.scale and drops by one per update down to 1, which slides the
    * bubble and text upward as it appears.
    */
   private int paddingY;
   /**
    * Counts updates left. Created with 0, the tooltip goes on its first update; a negative value
    * never counts down.
    */
   private int ttl;
   private int anchorX;
   private int anchorY;
   private int yOffset;

   /**
    * Wrap width is maxWidth minus 10: 90 by default, 54 under ten chars, 118 on 128-wide screens.
    * Setting unit.bag makes any older tooltip on that unit remove itself on its next update.
    */
   public static Tooltip create(String text, int ttl, Unit unit) {
      Tooltip msg = new Tooltip();
      if (text.length() < 10) {
         msg.maxWidth = 64;
      }

      if (GameScreen2.screenWidth == 128) {
         msg.maxWidth = 128;
      }

      msg.lines = Font.defaultFont.wrapText(text, msg.maxWidth - 10);
      msg.ttl = ttl;
      msg.target = unit;
      msg.anchorX = unit.posX2;
      msg.anchorY = unit.posY;
      unit.bag = msg;
      msg.paddingY = 7 * Painter.scale;
      Actor.overlays.addElement(msg);
      return msg;
   }

   public static void show(String text, Unit unit) {
      String[] parts = MathUtil.split(text, "\n", 0);
      if (parts.length == 1) {
         create(parts[0], 1000, unit);
      } else {
         Tooltip first = create(parts[0], 1000, unit);
         current = first;
         first.lineIndex = 0;
         first.allLines = parts;
         // Only the first piece gets a ticker; later pieces copy the same reference in
         // handleCommand.
         first.ticker = new Button(Strings.timerHost, first, 8000, null);
      }
   }

   @Override
   public final void handleCommand(int command, Object arg) {
      // Advance a multi-line tooltip to its next line
      if (command == 8000) {
         // The ticker is bound to the first piece, so the chain must advance from the static
         // current to reach the piece actually shown.
         Tooltip head = current;
         int next;
         // With three lines, commands move 0 to 1 and 1 to 2; the third sees next equal 3 and ends
         // the chain. Clearing bag makes the last piece remove itself on its next update.
         if ((next = head.lineIndex + 1) >= head.allLines.length) {
            head.target.bag = null;
            current = null;
         } else {
            // create sets target.bag to the new piece, so the previous piece fails its bag check
            // and removes itself.
            Tooltip tooltip = create(head.allLines[next], 1000, head.target);
            tooltip.lineIndex = next;
            Tooltip previous = current;
            tooltip.allLines = previous.allLines;
            tooltip.ticker = previous.ticker;
            current = tooltip;
         }
      }
   }

   @Override
   public final void draw(Painter g) {
      int x = this.anchorX;
      int y = this.anchorY;
      g.setColor(16777215);
      // The bubble is centered on anchorX and is maxWidth plus 2 wide. With 2 lines its height is
      // 37, and its top sits 34 above top plus padding.
      int left = x - this.maxWidth / 2 - 1;
      int top = y - this.yOffset - 15;
      int padding = this.paddingY;
      int lineCount = this.lines.length;
      g.drawCurve(left, top + padding - lineCount * 12 - 10, this.maxWidth + 2, (lineCount + 1) * 12 + 1, 12, 12);
      g.setColor(0);
      left = x - this.maxWidth / 2 - 1;
      top = y - this.yOffset - 15;
      padding = this.paddingY;
      lineCount = this.lines.length;
      // This second pass in color 0 uses the same corner but is one narrower and one shorter than
      // the white pass.
      g.drawNoop(left, top + padding - lineCount * 12 - 10, this.maxWidth + 1, (lineCount + 1) * 12, 12, 12);
      Draw.draw(g, 941, x - 3, y - this.yOffset - 15 + this.paddingY + 2, 0, 17);
      int line = 0;

      while (line < this.lines.length) {
         // Baselines step down by 12 from a start set by the line count. With 2 lines they sit 28
         // and 16 above y minus yOffset minus 15 plus paddingY.
         Font.textFont.drawString(g, this.lines[line], x, y - this.yOffset - 15 + this.paddingY + line * 12 - this.lines.length * 12 - 4, 2);
         ++line;
      }
   }

   @Override
   public final void update() {
      if (this.target != null) {
         this.anchorX = this.target.posX2;
         this.anchorY = this.target.posY;
         // Raising the anchor by the target's height plus 10 keeps the bubble above the unit as it
         // moves.
         this.yOffset = this.target.height + 10;
      }

      if (this.ttl > 0) {
         --this.ttl;
      }

      if (this.paddingY > 1) {
         --this.paddingY;
      }

      // Stay while still attached to the target and not yet expired
      if ((this.target == null || this.target.bag == null || this.target.bag == this) && (this.target == null || this.target.bag != null) && this.ttl != 0) {
         return;
      }

      // The tooltip is removed from both lists, although create only adds it to overlays.
      Actor.actors.removeElement(this);
      Actor.overlays.removeElement(this);
   }
}
