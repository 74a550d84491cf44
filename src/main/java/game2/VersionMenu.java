/*
 * Shows a centred panel with a title and four fixed rows; the player picks a row with the keys or
 * the pointer. activate sizes and places the panel from the screen size, sets a clock-based
 * Config2.version and builds the centre and right slots. draw repaints the background, panel, rows
 * and slots on each call. handleInput changes selectedIndex, and a pointer over the rows sends
 * command 1000 to onCommand. That command passes selectedIndex to Host, closes the connection,
 * resets the screens, releases fonts and ends the process. onAttach steps the shared
 * GameState2.tick, keeping it between 100 and three screen widths plus 100.
 */
package game2;

import game5.Host;
import ui.Font;
import ui.MenuCallbacks;
import ui.Painter;

public final class VersionMenu extends MenuBar implements MenuCallbacks {
   /**
    * Panel size and top-left corner, set in activate; draw uses them for layout and handleInput
    * for hit testing.
    */
   private int menuWidth;
   private int menuHeight;
   private int menuX;
   private int menuY;
   /**
    * Row index 0 to 3, or -1 when no row is highlighted.
    */
   private int selectedIndex = -1;

   @Override
   public final void onCommand(int cmd, Object data) {
      // Only command 1000 is handled; the selection reaches Host before the connection closes and
      // the process exits.
      switch(cmd) {
      case 1000:
         GameCanvas.currentPopup = null;
         Host.onVersionSelected(this.selectedIndex);
         Host.connection.close();
         GameCanvas.initScreens();
         GameCanvas.mainScreen.activate();
         Font.release();
         System.exit(-1);
      default:
      }
   }

   @Override
   public final void draw(Painter g) {
      g.setColor(0);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      GameCanvas.paint(g);
      HudRenderer.fillPanel(this.menuX, this.menuY, this.menuWidth, this.menuHeight, g);
      g.setColor(HudRenderer.borderColor);
      // The title badge is centred horizontally on GameCanvas.halfHeight and is 22 pixels wider
      // than the title text. The badge is drawn with drawCurve first, then passed to drawNoop with
      // the same bounds.
      g.drawCurve(GameCanvas.halfHeight - Font.Font.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") / 2 - 12, this.menuY + 7, Font.Font.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") + 22, 24, 6, 6);
      g.setColor(HudRenderer.panelColor);
      g.drawNoop(GameCanvas.halfHeight - Font.Font.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") / 2 - 12, this.menuY + 7, Font. Font.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") + 22, 24, 6, 6);
      Font.Font.drawString(g, "Ch\u1ecdn Phi\u00ean B\u1ea3n", GameCanvas.halfHeight, this.menuY + 12, 2);
      String[] items = new String[]{"B\u1ea3n \u0110\u1eb9p", "B\u1ea3n Java Ngang", "B\u1ea3n Java D\u1ecdc", "B\u1ea3n Java D\u1ecdc + B\u00e0n Ph\u00edm \u1ea2o"};
      int by = this.menuY + 50;

      // Each row is 28 pixels tall, with rows 35 pixels apart starting at menuY+50. Text sits 8
      // pixels down, centred in the panel, and the selected row is repainted over its normal look.
      for(int i = 0; i < 4; ++i) {
         g.setColor(HudRenderer.borderColor);
         g.fillRect(this.menuX + 10, by + i * 35, this.menuWidth - 20, 28);
         g.setColor(5720393);
         g.drawRect(this.menuX + 10, by + i * 35, this.menuWidth - 20, 28);
         if (i == this.selectedIndex) {
            g.setColor(HudRenderer.panelColor);
            g.fillRect(this.menuX + 10, by + i * 35, this.menuWidth - 20, 28);
            g.setColor(11053224);
            g.drawRect(this.menuX + 10, by + i * 35, this.menuWidth - 20, 28);
         }

         Font.body.drawString(g, items[i], this.menuX + this.menuWidth / 2, by + i * 35 + 8, 2);
      }

      // The slots are drawn after the base menu, so they appear on top.
      super.draw(g);
      HudRenderer.drawSlots(g, this.leftSlot, this.centerSlot, this.rightSlot);
   }

   @Override
   public final void activate() {
      GameState2.savedHeight = GameCanvas.screenHeight;

      // setLevel reads Config2.version before it is replaced below, so the level follows the
      // previous version.
      if (GameCanvas.levelId == 2) {
         GameCanvas.setLevel(0);
      } else {
         GameCanvas.setLevel(Config2.version);
      }

      super.activate();
      if (GameState2.instance != null) {
         GameState2.instance = null;
      }

      // Random version from the clock; 5 and 6 fall back to 4
      Config2.version = (byte)((int)(System.currentTimeMillis() % 9L));
      if (Config2.version == 5 || Config2.version == 6) {
         Config2.version = 4;
      }

      GameState2.setMenuMode(true);
      GameState2.tick = 100;
      this.menuWidth = 170;
      this.menuHeight = 200;
      // For example, a 240x320 screen gets a 170x200 panel at (35, 60); a 128-wide or short screen
      // gets 126x160.
      if (GameCanvas.screenWidth == 128 || GameCanvas.screenHeight <= 208) {
         this.menuWidth = 126;
         this.menuHeight = 160;
      }

      this.menuX = GameCanvas.screenWidth / 2 - this.menuWidth / 2;
      this.menuY = GameCanvas.screenHeight / 2 - this.menuHeight / 2;
      // Short screens move the panel up 10 pixels.
      if (GameCanvas.screenHeight <= 250) {
         this.menuY -= 10;
      }

      this.centerSlot = new LabelWidget(GameCanvas.isHd ? "" : GameText.versionLabel, this, 1000, (Object)null);
      this.rightSlot = new LabelWidget(GameText.continueLabel, GameCanvas.instance, 8885, (Object)null);
      this.selectedIndex = -1;
      // Non-HD screens start on the first row, while HD screens start with nothing selected.
      if (!GameCanvas.isHd) {
         this.selectedIndex = 0;
      }

      // Wide HD screens place both slots 26 pixels above the bottom edge, offset from the centre.
      if (GameCanvas.isHd && GameCanvas.screenWidth >= 320) {
         this.centerSlot.left = GameCanvas.screenWidth / 2 - 35;
         this.rightSlot.left = GameCanvas.screenWidth / 2 + 88;
         this.rightSlot.top = GameCanvas.screenHeight - 26;
         this.centerSlot.top = GameCanvas.screenHeight - 26;
      }

   }

   @Override
   public final void onAttach() {
      ++GameState2.tick;
      // Counts up from 100 and goes back to 100 once past three screen widths plus 100, which is
      // 820 on a 240-wide screen.
      if (GameState2.tick > GameCanvas.screenWidth * 3 + 100) {
         GameState2.tick = 100;
      }

      super.onAttach();
   }

   @Override
   public final void handleInput() {
      if (GameCanvas.keyPressedFlags[2] || GameCanvas.keyPressedFlags[4] || GameCanvas.keyPressedFlags[6] || GameCanvas.keyPressedFlags[8]) {
         // Any arrow key steps to the next row and wraps within 0 to 3; -1 goes to 0.
         ++this.selectedIndex;
         this.selectedIndex %= 4;
      }

      // The hit box starts 45 pixels below menuY and is 140 pixels tall, four 35-pixel rows. Any
      // pointer inside it sends command 1000, whether or not the row changed this frame.
      if (GameCanvas.mouseActive && GameCanvas.isPointerInRect(this.menuX + 10, this.menuY + 45, this.menuWidth - 10, 140)) {
         if (GameCanvas.dirty) {
            // Rows are 35 pixels apart
            this.selectedIndex = (GameCanvas.pointerY - (this.menuY + 45)) / 35;
         }

         this.onCommand(1000, (Object)null);
      }

      super.handleInput();
      GameCanvas.clearFlags1();
   }
}
