package app.net2;

import ui.Painter;
import ui.Screen;

/**
 * Grid of server buttons; getInstance shares one instance.
 */
public class ServerScreen extends MenuBar implements Screen {
   private final Tooltip[] buttons;
   private static ServerScreen instance;

   public static ServerScreen getInstance() {
      if (instance == null) {
         instance = new ServerScreen();
      }

      return instance;
   }

   public ServerScreen() {
      int perRow;
      if (Prefs.getInt("typeClient") > 1) {
         perRow = 3;
      } else {
         perRow = 5;
      }

      int slotWidth = Client.slotImage.getWidth();
      int slotHeight = Client.slotImage.getHeight();
      this.buttons = new Tooltip[Config2.serverIds.length];
      int rows = this.buttons.length / perRow;
      int columns = Math.min(Config2.serverIds.length, perRow);
      // Centres one full row of columns buttons plus columns - 1 gaps of 10; five buttons 40 wide
      // on a 240 screen give startX 0.
      int startX = (GameScreen.screenWidth - (columns * slotWidth + (columns * 10 - 10))) / 2;
      boolean touchEnabled = GameScreen.touchEnabled;
      System.out.println(slotWidth);
      int x = startX;
      int y = 20;
      int column = 0;

      // lay the server buttons out in a grid, wrapping after each full row
      for(int index = 0; index < this.buttons.length; ++index) {
         // Action ids are 20000 plus the button index, which onAction subtracts back.
         this.buttons[index] = new Tooltip(Config2.serverLabels[index], this, index + 20000, x, y);
         x += slotWidth + 10;
         ++column;
         if (column == columns) {
            y += slotHeight + 10;
            x = startX;
            column = 0;
         }
      }

      // Action 999 returns to the main menu.
      this.centerItem = new Tooltip(Config2.backLabel, this, 999, (Object)null);
   }

   @Override
   public void onAction(int actionId, Object extra) {
      if (actionId == 999) {
         GameScreen.menu.show();
      } else {
         // The button index maps through serverIds to the entry used for host, name and flag.
         int serverIndex = Config2.serverIds[actionId - 20000];
         Connection2.host = Config2.serverHosts[serverIndex];
         Connection2.name = Config2.serverNames[serverIndex];
         Connection2.flag = Config2.serverFlags[serverIndex];
         Prefs.putInt("indServer", Config2.serverIds[serverIndex]);
         GameScreen.menu.show();
      }
   }

   @Override
   public void paint(Painter screen) {
      screen.setLineWidth(0);
      screen.drawRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      GameScreen.paintBackground(screen);
      Tooltip[] list = this.buttons;
      int count = list.length;

      int index;
      for(index = 0; index < count; ++index) {
         Tooltip button = list[index];
         button.draw(screen);
      }

      // Advances the shared scroll offset each frame, with the same wrap as the language screen.
      ++Client.scrollOffset;
      if (Client.scrollOffset > GameScreen.screenWidth * 3 + 100) {
         Client.scrollOffset = 100;
      }

      super.paint(screen);
   }

   @Override
   public void reset() {
      Tooltip[] list = this.buttons;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Tooltip button = list[index];
         // Re-shows each button when the screen resets.
         button.show();
      }

   }

   public void onReset() {
      // Phase 2 always starts stage 0; otherwise the saved stage is restored.
      if (GameScreen.phase == 2) {
         GameScreen.setStage((byte)0);
      } else {
         GameScreen.setStage(AppConfig.savedStage);
      }

      super.show();
      if (Client.instance != null) {
         Client.instance = null;
      }

      // Replaces the input dialog only when one already exists.
      if (GameScreen.input != null) {
         GameScreen.input = new Dialog();
      }

   }
}
