/*
 * Holds one level's text log as a line buffer capped at 50 entries. Both append methods wrap
 * incoming text to width 160, add the pieces and trim the buffer. If the debug view is showing
 * this level with its target on the last line, they also refresh the layout.
 */
package app.ui;

import ui.Font;
import ui.SyncVector;

public final class Level {
   public String label;
   public int index;
   public SyncVector lines = new SyncVector();
   public long lastUpdate = 0L;


   public Level(String label1, int index1) {
      this.label = label1;
      this.index = index1;
   }

   // Keeps at most 50 lines, dropping the oldest after the first one
   private void trim() {
      while(this.lines.size() > 50) {
         this.lines.removeElementAt(1);
      }

   }

   public final void append(String text) {
      // Computed before adding lines because the check compares the target with the old last
      // index, which the added lines would move.
      boolean gameFlag = GameState2.debugMode && GameSession.current().level() == this && GameState2.targetIndex == this.lines.size() - 1;
      SyncVector wrapped = Font.wrapper.wrap(text, 160);

      for(int i = 0; i < wrapped.size(); ++i) {
         this.lines.addElement(wrapped.elementAt(i));
      }

      if(gameFlag) {
         GameState2.getInstance().updateLayout();
      }

      // Trimming runs after the layout refresh, so the refresh can still see more than 50 lines.
      this.trim();
   }

   // Adds a header line tagged "c3@" followed by the wrapped body lines tagged "c0"
   public final void appendTagged(String s, String d) {
      // Same check as in append, taken before the header line changes the size.
      boolean flag = GameState2.debugMode && GameSession.current().level() == this && GameState2.targetIndex == this.lines.size() - 1;
      this.lines.addElement("c3@" + s);
      SyncVector result = Font.wrapper.wrap(d, 160);

      for(int i = 0; i < result.size(); ++i) {
         this.lines.addElement("c0" + result.elementAt(i));
      }

      if(flag) {
         GameState2.getInstance().updateLayout();
      }

      this.trim();
   }
}
