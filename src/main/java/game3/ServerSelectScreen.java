/*
 * Server chooser. A single, lazily created instance lays out one button per entry of
 * Strings.serverIds in centred rows. Picking a button copies that server's host, port and options
 * into ClientInfo, saves its index and returns to the main screen. The layout is fixed when the
 * instance is built, using the screen size at that moment.
 */
package game3;

import ui.ActionHandler;
import ui.Painter;

public class ServerSelectScreen extends MenuScreen2 implements ActionHandler {
   private static ServerSelectScreen instance;
   private final PageButton[] serverButtons;

   public ServerSelectScreen() {
      // Five columns, or three when the stored typeClient is above 1, capped at the number of
      // servers.
      int columns = 5;
      if (RmsStore.loadInt("typeClient") > 1) {
         columns = 3;
      }

      int buttonWidth = MenuScreen.buttonImage.getWidth();
      int buttonHeight = MenuScreen.buttonImage.getHeight();
      this.serverButtons = new PageButton[Strings.serverIds.length];
      int rows = Strings.serverIds.length / columns;
      if (Strings.serverIds.length < columns) {
         columns = Strings.serverIds.length;
      }

      // Row width is columns*buttonWidth plus a 10 px gap between buttons; on a 240 px screen with
      // five 40 px buttons that comes to 240, so rows start at x 0.
      int rowStartX = (BackgroundScene.screenWidth - (columns * buttonWidth + columns * 10 - 10)) / 2;
      boolean compactLayout = BackgroundScene.compactLayout;
      int buttonY = 20;
      int buttonX = rowStartX;
      int column = 0;

      // buttons are laid out in centred rows; action id is 20000 + index
      for (int index = 0; index < this.serverButtons.length; index++) {
         this.serverButtons[index] = new PageButton(Strings.serverNames[index], this, 20000 + index, buttonX, buttonY);
         buttonX += buttonWidth + 10;
         if (++column == columns) {
            column = 0;
            buttonY = buttonY + buttonHeight + 10;
            buttonX = rowStartX;
         }
      }

      rightButton = new PageButton(Strings.backLabel, this, 999, null);
   }

   public static ServerSelectScreen getInstance() {
      if (instance == null) {
         instance = new ServerSelectScreen();
      }

      return instance;
   }

   @Override
   public void handleAction(int actionId, Object data) {
      if (actionId == 999) {
         BackgroundScene.mainScreen.show();
      } else {
         // The action id minus 20000 is the button's position, and serverIds maps it to the index
         // used in the host, port and option tables.
         int serverIndex = Strings.serverIds[actionId - 20000];
         ClientInfo.host = Strings.serverHosts[serverIndex];
         ClientInfo.port = Strings.serverPorts[serverIndex];
         ClientInfo.options = Strings.serverOptions[serverIndex];
         RmsStore.saveInt("indServer", serverIndex);
         BackgroundScene.mainScreen.show();
      }
   }

   @Override
   public void drawMenu(Painter g) {

      {
         g.setColor(0);
         g.fillRect(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
         BackgroundScene.drawBackground(g);

         {
            for (int index = 0; index < this.serverButtons.length; index++) {
               this.serverButtons[index].draw(g);
            }

            // The scrolling offset advances here, during drawing, with the same 3*width + 100 wrap
            // as the language screen.
            MenuScreen.scrollOffset++;
            if (MenuScreen.scrollOffset > BackgroundScene.screenWidth * 3 + 100) {
               MenuScreen.scrollOffset = 100;
            }

            super.drawMenu(g);
         }
      }
   }

   @Override
   public void update() {
      for (int index = 0; index < this.serverButtons.length; index++) {
         this.serverButtons[index].activate();
      }
   }

   public void exitScreen() {
      if (BackgroundScene.sceneMode == 2) {
         BackgroundScene.setScene(0);
      } else {
         BackgroundScene.setScene(Draw.sceneIndex);
      }

      super.show();
      if (MenuScreen.activeDialog != null) {
         MenuScreen.activeDialog = null;
      }

      // The menu is replaced only when one already exists.
      if (BackgroundScene.menu != null) {
         BackgroundScene.menu = new Menu();
      }
   }
}
