/*
 * Language picker screen. show sizes and centres a panel, sets up the select and exit buttons, and
 * picks the starting row. drawMenu paints a title box and one row per entry of
 * Strings.languageNames, and handleInput moves the selection with keys or pointer. The selection
 * in selectedIndex5 is shared by input, drawing and handleAction. Action 1000, from the left
 * button or a tap on the list, stores the language, loads it and returns to the main screen.
 */
package game3;

import ui.ActionHandler;
import ui.Font;
import ui.Painter;

public final class GameScreen extends MenuScreen2 implements ActionHandler {
   private int panelWidth;
   private int panelHeight;
   private int panelX;
   private int panelY;
   /**
    * Highlighted row: -1 means none, which is how touch starts, otherwise 0 or 1. handleAction
    * treats any value but 0 as the second language.
    */
   private int selectedIndex5 = -1;

   @Override
   public final void handleAction(int actionId, Object data) {
      if (actionId == 1000) {
         BackgroundScene.popup = null;
         if (this.selectedIndex5 == 0) {
            Strings.languageIndex = 0;
         } else {
            Strings.languageIndex = 1;
         }

         // The choice is saved, the language is loaded and the store is flushed before texts are
         // reloaded and the main screen is shown.
         RmsStore.saveInt("indLanguage", Strings.languageIndex);
         Strings.loadLanguage();
         RmsStore.flush();
         BackgroundScene.reloadTexts();
         BackgroundScene.mainScreen.show();
      }
   }

   @Override
   public final void drawMenu(Painter g) {

      {
         g.setColor(0);
         g.fillRect(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
         BackgroundScene.drawBackground(g);
         PanelRenderer.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);

         {
            // title box centred above the language list
            g.setColor(PanelRenderer.panelColor);
            // The box is the title width + 22 wide and starts 12 px left of the centred title; for
            // a 60 px title it spans centerX-42 to centerX+40.
            g.fillRoundRect(
               BackgroundScene.centerX - Font.titleFont.stringWidth(Strings.languageTitle) / 2 - 12,
               this.panelY + 7,
               Font.titleFont.stringWidth(Strings.languageTitle) + 22,
               24,
               6,
               6
            );
            g.setColor(PanelRenderer.highlightColor);
            g.drawRoundRect(
               BackgroundScene.centerX - Font.titleFont.stringWidth(Strings.languageTitle) / 2 - 12,
               this.panelY + 7,
               Font.titleFont.stringWidth(Strings.languageTitle) + 22,
               24,
               6,
               6
            );
            Font.titleFont.drawString(g, Strings.languageTitle, BackgroundScene.centerX, this.panelY + 12, 2);
            String[] names = Strings.languageNames;

            {
               // Rows are 28 px tall on a 35 px pitch, which leaves a 7 px gap, so row i starts at
               // panelY + 50 + 35*i.
               int listTop = this.panelY + 50;

               {
                  for (int index = 0; index < names.length; index++) {
                     g.setColor(PanelRenderer.panelColor);
                     g.fillRect(this.panelX + 10, listTop + index * 35, this.panelWidth - 20, 28);
                     g.setColor(5720393);
                     g.fillRect(this.panelX + 10, listTop + index * 35, this.panelWidth - 20, 28);
                     if (index == this.selectedIndex5) {
                        g.setColor(PanelRenderer.highlightColor);
                        g.fillRect(this.panelX + 10, listTop + index * 35, this.panelWidth - 20, 28);
                        g.setColor(11053224);
                        g.fillRect(this.panelX + 10, listTop + index * 35, this.panelWidth - 20, 28);
                     }

                     Font.textFont.drawString(g, names[index], this.panelX + this.panelWidth / 2, listTop + index * 35 + 8, 2);
                  }
               }
            }

            super.drawMenu(g);
            PanelRenderer.drawButtons(g, centerButton, leftButton, rightButton);
         }
      }
   }

   @Override
   public final void show() {
      MenuScreen.viewHeight = BackgroundScene.screenHeight;
      if (BackgroundScene.sceneMode == 2) {
         BackgroundScene.setScene(0);
      } else {
         BackgroundScene.setScene(Draw.sceneIndex);
      }

      super.show();
      if (MenuScreen.activeDialog != null) {
         MenuScreen.activeDialog = null;
      }

      // The next scene comes from the clock: millis mod 9 gives 0..8, and 5 or 6 become 4, so
      // those two values never occur.
      Draw.sceneIndex = (byte)((int)(System.currentTimeMillis() % 9L));
      if (Draw.sceneIndex == 5 || Draw.sceneIndex == 6) {
         Draw.sceneIndex = 4;
      }

      MenuScreen.setBackgroundEnabled(true);
      MenuScreen.scrollOffset = 100;
      // The default panel is 170x175; screens 128 wide or at most 208 high get 126x160.
      this.panelWidth = 170;
      this.panelHeight = 175;
      if (BackgroundScene.screenWidth == 128) {
         this.panelWidth = 126;
         this.panelHeight = 160;
      } else if (BackgroundScene.screenHeight <= 208) {
         this.panelWidth = 126;
         this.panelHeight = 160;
      }

      // The panel is centred, so a 240x320 screen gives panelX 35 and panelY 73 (160 - 87);
      // screens no taller than 250 lift it a further 10 px.
      this.panelX = BackgroundScene.screenWidth / 2 - this.panelWidth / 2;
      this.panelY = BackgroundScene.screenHeight / 2 - this.panelHeight / 2;
      if (BackgroundScene.screenHeight <= 250) {
         this.panelY -= 10;
      }

      String selectText;
      if (BackgroundScene.isTouch) {
         selectText = "";
      } else {
         selectText = Strings.selectLabel;
      }

      this.leftButton = new PageButton(selectText, this, 1000, null);
      PageButton exitButton = new PageButton(Strings.exitLabel, BackgroundScene.commandHandler, 8885, null);
      rightButton = exitButton;
      // Touch starts with no row selected; key devices start on the first row.
      this.selectedIndex5 = -1;
      if (!BackgroundScene.isTouch) {
         this.selectedIndex5 = 0;
      }

      // Wide touch screens put both buttons on one line, 26 px above the bottom edge.
      if (BackgroundScene.isTouch && BackgroundScene.screenWidth >= 320) {
         this.leftButton.x = BackgroundScene.screenWidth / 2 - 35;
         exitButton.x = BackgroundScene.screenWidth / 2 + 88;
         int buttonY = BackgroundScene.screenHeight - 26;
         this.leftButton.y = buttonY;
         rightButton.y = buttonY;
      }
   }

   @Override
   public final void update() {
      MenuScreen.scrollOffset++;
      // The offset runs from 100 up to 3*width + 100 and then wraps; at width 240 it resets once
      // it passes 820.
      if (MenuScreen.scrollOffset > BackgroundScene.screenWidth * 3 + 100) {
         MenuScreen.scrollOffset = 100;
      }

      super.update();
   }

   @Override
   public final void handleInput() {

      {
         {
            boolean[] keys = BackgroundScene.keyPressed;
            // Any of keys 2, 4, 6 or 8 flips between the two rows, and from -1 it goes to 0.
            if (keys[2] || keys[4] || keys[6] || keys[8]) {
               this.selectedIndex5 = this.selectedIndex5 == 0 ? 1 : 0;
            }

            // The hit area is 70 px tall from panelY + 45, covering two 35 px bands; a tap at
            // panelY + 80 gives 35 / 35 = row 1.
            if (BackgroundScene.pointerReleased && BackgroundScene.isPointerIn(this.panelX + 10, this.panelY + 45, this.panelWidth - 10, 70)) {
               if (BackgroundScene.pointerActive) {
                  this.selectedIndex5 = (BackgroundScene.pointerY - (this.panelY + 45)) / 35;
               }

               // The action fires on any release inside the area, even when pointerActive is false
               // and the selection is left as it was.
               this.handleAction(1000, null);
            }

            super.handleInput();
            // Key state is cleared only after both this screen and the superclass have read it.
            BackgroundScene.clearKeys();
         }
      }
   }
}
