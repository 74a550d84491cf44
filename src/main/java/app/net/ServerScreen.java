/*
 * Shows a grid of server buttons and stores the chosen server's host, port and flag in Config2.
 * The constructor lays the buttons out once and getInstance() keeps one shared screen. Each hide()
 * call polls the buttons, whose clicks reach handleCommand as 20000 plus the index, or 999 for
 * back. Both outcomes return to the fontSmall screen, and a server choice is persisted under
 * "indServer".
 */
package app.net;

import ui.Painter;
import ui.ClickListener;

public class ServerScreen extends MenuScreen implements ClickListener {
   private final Button[] buttons;
   /**
    * Lazily created by getInstance(); the public constructor can still build other instances.
    */
   private static ServerScreen instance;

   public static ServerScreen getInstance() {
      if (instance == null) {
         instance = new ServerScreen();
      }

      return instance;
   }

   public ServerScreen() {
      int perRow;
      // Rows hold 3 buttons when the stored typeClient byte exceeds 1, otherwise 5.
      if (BlobStore.readFirstByte("typeClient") > 1) {
         perRow = 3;
      } else {
         perRow = 5;
      }

      int slotWidth = Painter.widthOf(World.buttonTexture);
      int slotHeight = Painter.heightOf(World.buttonTexture);
      this.buttons = new Button[Strings.serverOrder.length];
      int rows = this.buttons.length / perRow;
      int columns = Math.min(Strings.serverOrder.length, perRow);
      // Centres the first row: with 7 servers, 5 per row and 40-pixel slots, 5 columns span
      // 5*40+40=240, so a 240-wide screen gives startX 0.
      int startX = (GameScreen2.screenWidth - (columns * slotWidth + (columns * 10 - 10))) / 2;
      System.out.println(slotWidth);
      int x = startX;
      int y = 20;
      int column = 0;

      // lay the server buttons out in a grid, wrapping after each full row
      for(int index = 0; index < this.buttons.length; ++index) {
         // Action ids are 20000 plus the button index, which handleCommand subtracts back.
         this.buttons[index] = new Button(Strings.serverNames[index], this, index + 20000, x, y);
         x += slotWidth + 10;
         ++column;
         if (column == columns) {
            y += slotHeight + 10;
            x = startX;
            column = 0;
         }
      }

      this.rightButton = new Button(Strings.backLabel, this, 999, (Object)null);
   }

   @Override
   public void handleCommand(int actionId, Object extra) {
      if (actionId == 999) {
         GameScreen2.fontSmall.show();
      } else {
         // The button index maps through serverOrder to the entry used for host, port and flag.
         int serverIndex = Strings.serverOrder[actionId - 20000];
         Config2.serverHost = Strings.serverHosts[serverIndex];
         Config2.serverPort = Strings.serverPorts[serverIndex];
         Config2.serverFlag = Strings.serverFlags[serverIndex];
         // The stored value is the serverOrder entry, not the button index.
         BlobStore.writeByte("indServer", Strings.serverOrder[actionId - 20000]);
         GameScreen2.fontSmall.show();
      }
   }

   @Override
   public void render(Painter screen) {
      screen.setColor(0);
      screen.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      GameScreen2.paintBackground(screen);
      Button[] list = this.buttons;
      int count = list.length;

      int index;
      for(index = 0; index < count; ++index) {
         Button button = list[index];
         button.draw(screen);
      }

      // Each frame advances scrollX with the same wrap to 100 past three screen widths plus 100.
      ++World.scrollX;
      if (World.scrollX > GameScreen2.screenWidth * 3 + 100) {
         World.scrollX = 100;
      }

      super.render(screen);
   }

   @Override
   public void hide() {
      Button[] list = this.buttons;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Button button = list[index];
         // Each tick, a tapped button runs its command.
         button.handleClick();
      }

   }

   /**
    * Repeats the layout choice and world clearing done in LanguageScreen.show, and swaps any
    * existing dialog for a fresh Dialog; the buttons are not rebuilt.
    */
   public void onReset() {
      if (GameScreen2.currentState == 2) {
         GameScreen2.setLayout(0);
      } else {
         GameScreen2.setLayout(Config2.version);
      }

      super.show();
      if (World.instance != null) {
         World.instance = null;
      }

      if (GameScreen2.dialog != null) {
         GameScreen2.dialog = new Dialog();
      }

   }
}
