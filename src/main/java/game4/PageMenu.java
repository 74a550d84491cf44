/*
 * PageMenu shows a list of TextEntry pages as a horizontal row of cells, with a detail pane for
 * the chosen entry. The menu shares its state through GameScreen2 statics: selectedIndex3 is the
 * chosen cell, with -1 meaning none, and selectedIndex4 is the cursor row in the detail pane.
 * show() lays out the panel, builds the buttons and registers the menu as openMenu. After that,
 * handleInput moves the selection and rebuilds the buttons, and draw renders from the same
 * indices. Pressing a button sends its code to handleMessage, which either closes the menu or
 * passes code to MenuController.
 */
package game4;

import graphics.Font;
import graphics.Painter;
import ui.SyncVector;

public final class PageMenu
{
   /**
    * Passed as the second argument of every showMenu call in handleMessage.
    */
   private int code;
   private String title;
   private String leftText;
   private String rightText;
   private String name;
   /**
    * Holds only TextEntry objects, since every read casts to TextEntry; an element's index is its
    * cell position and its selectedIndex3 value.
    */
   private SyncVector pages;
   
   public PageMenu(int code, String title, String leftText, String rightText, String name)
   {
      this.code = code;
      this.title = title;
      this.leftText = leftText;
      this.rightText = rightText;
      this.name = name;
      pages = new SyncVector();
   }
   
   /**
    * Translates by the negated painter width and scaled value, then clips from 200 above the
    * origin to 200 past the screen height.
    */
   private static void drawBackdrop(Painter painter)
   {
      painter.translate(-painter.getWidth(), -painter.getScaledValue());
      painter.setClip(0, -200, BackgroundScene.screenWidth, BackgroundScene.screenHeight + 200);
   }
   
   /**
    * Rebuilds the buttons for the current selection; the action button and menu button are cleared
    * first so none is left over from a previous entry.
    */
   private void queueRequests()
   {
      GameScreen2.create().actionButton = null;
      GameScreen2.create().menuButton = null;
      if (name != null && !name.equals(""))
         GameScreen2.create().menuButton = new Button(name, 990003);    
      // Checking for a negative index first keeps elementAt from being called with -1 when nothing
      // is selected.
      final TextEntry entry = GameScreen2.selectedIndex3 >= 0 ? (TextEntry) pages.elementAt(GameScreen2.selectedIndex3) : null;
      if (entry != null && entry.author != null && !entry.author.equals(""))
         GameScreen2.create().actionButton = new Button(entry.author, 990002, entry); 
      GameScreen2.create().backButton = new Button(Strings.backLabel, 990001);
   }
   
   /**
    * Codes here match the ones given to the buttons in queueRequests; any other command is
    * ignored.
    */
   public final void handleMessage(int command, Object argument)
   {
      switch (command)
      {
      // Closes the menu: it clears openMenu and the gameOver flag that show() set, removes the
      // action and back buttons, and puts the default menu button back.
      case 990001:
         GameScreen2.gameOver = false;
         GameScreen2.create().openMenu = null;
         GameScreen2.create().actionButton = null;
         GameScreen2.create().menuButton = GameScreen2.create().defaultMenuButton;
         GameScreen2.create().backButton = null;
         break;
      case 990002:
         final TextEntry entry = (TextEntry) argument;
         MenuController.getSharedInstance().showMenu(1, code, entry.entryId);
         break;
      case 990003:
         MenuController.getSharedInstance().showMenu(2, code, -1);
         break;
      }
   }
   
   public final void addPage(TextEntry page)
   {
      pages.addElement(page);
   }
   
   /**
    * The scroll bar is configured again on every frame from the current page count, so pages added
    * later appear without extra calls.
    */
   public final void draw(graphics.Painter painter)
   {
      final int x = GameScreen2.panelX;
      final int y = GameScreen2.originY2;
      final int width = GameScreen2.panelWidth;
      final int height = GameScreen2.panelHeight;
      final int cellSize = GameScreen2.cellSize;
      drawBackdrop(painter);
      PanelStyle.drawBorderedBox(x, y, width, height, painter);
      final String titleText = title;
      final int centerX = GameScreen2.screenWidth / 2;
      painter.setColor(PanelStyle.highlightColor);
      // The title box is sized from the title width: for a width of 100 it starts at centerX-62
      // and is 122 wide.
      painter.drawCurve(centerX - Font.titleFont.stringWidth(titleText) / 2 - 12, GameScreen2.originY2 + 5, Font.titleFont.stringWidth(titleText) + 22, 24, 6, 6);
      painter.setColor(PanelStyle.whiteColor);
      painter.drawNoop(centerX - Font.titleFont.stringWidth(titleText) / 2 - 12, GameScreen2.originY2 + 5, Font.titleFont.stringWidth(titleText) + 22, 24, 6, 6);
      Font.titleFont.drawString(painter, titleText, centerX, GameScreen2.originY2 + 9, 2);
      if (leftText != null && !leftText.equals(""))
         Font.normalFont.drawString(painter, leftText, x + (1 << 1) + 8, y + 30, 0);
      if (rightText != null && !rightText.equals(""))
         Font.normalFont.drawString(painter, rightText, x + width - (1 << 1) - 8, y + 30, 1);
      painter.setColor(0);
      painter.fillRect(x + 4, y + 15 + 29, width - 7, cellSize + 3);
      painter.setColor(12281361);
      painter.drawRect(x + 5, y + 15 + 29 + 1, width - 10, cellSize);
      painter.setColor(PanelStyle.accentColor);
      // The lower frame is 48+cellSize below y and height-64-cellSize tall.
      painter.drawRect(x + 5, y + 48 + cellSize, width - 10, height - (4 << 4) - cellSize);
      final int size = pages.size();
      GameScreen2.gridX = x + 5;
      GameScreen2.gridY = y + 30 + 15;
      // The item size cellSize+2 matches the cell spacing used below, so scrollTo(index*itemSize)
      // in handleInput lands on that cell.
      GameScreen2.scrollBar.configure(size, cellSize + 2, GameScreen2.gridX + 1, GameScreen2.gridY, width - 12, cellSize + 2, false, 1);
      GameScreen2.scrollBar.draw(painter);
      for (int index = 0; index < size; ++index)
      {
         final TextEntry entry = (TextEntry) pages.elementAt(index);

         final short level;
         // The centre of a cell is gridX + index*(cellSize+2) + cellSize/2; with cellSize 40 and
         // index 2 that is gridX+104.
         Sprites.drawSprite(painter, level = entry.level, GameScreen2.gridX + index * (cellSize + 2) + cellSize / 2, GameScreen2.gridY + cellSize / 2, 0, Painter.HCENTER | Painter.VCENTER);

         final int pageCount;
         // The count is only drawn when it is between 1 and 16; zero, negative and larger counts
         // draw no cell.
         if ((pageCount = entry.pageCount) > 0 && pageCount <= 16)
            GameScreen2.create().drawCell(GameScreen2.gridX + index * (cellSize + 2) + cellSize / 2, GameScreen2.gridY + cellSize / 2, entry.pageCount, painter);
         if (index == GameScreen2.selectedIndex3)
         {
            painter.setColor(16777215);
            painter.drawRect(GameScreen2.gridX + index * (cellSize + 2) + 2, GameScreen2.gridY + 2, cellSize - 4, cellSize - 4);
            GameScreen2.drawCursor(GameScreen2.gridX + index * (cellSize + 2), GameScreen2.gridY, painter);
         }
      }
      // The grid origin is moved after the cells are drawn, so only the detail pane below uses the
      // shifted position.
      GameScreen2.gridX += 8;
      GameScreen2.gridY += 2 + 4;
      if (GameScreen2.selectedIndex3 >= 0)
      {
         drawBackdrop(painter);
         final TextEntry entry = (TextEntry) pages.elementAt(GameScreen2.selectedIndex3);
         // The item count is the number of lines plus 4, which leaves room for the title and the
         // spacing around it.
         GameScreen2.itemCount = (entry.lines.length + 4);
         final int detailY = GameScreen2.gridY + cellSize + 2;
         final int detailWidth = width - (3 << 1);
         final int detailHeight = height - 70 - cellSize;
         GameScreen2.detailBar.drawRegion(painter, x, detailY, detailWidth, detailHeight);
         GameScreen2.create().cursorY = GameScreen2.gridY + 18;
         // cursorY is increased by 12 before each draw, so the title lands at gridY+30 and each
         // line goes 12 pixels lower.
         Font.normalFont.drawString(painter, entry.title, GameScreen2.gridX + (1 << 2) + 1, GameScreen2.create().cursorY += (1 << 3) + (1 << 2), 0);
         String[] lines;
         for (int line = 0; line < (lines = entry.lines).length; ++line)
            Font.smallFont.drawString(painter, lines[line], GameScreen2.gridX + (1 << 2) + 1, GameScreen2.create().cursorY += (1 << 3) + (1 << 2), 0);
         GameScreen2.detailBar.configure(GameScreen2.itemCount, (1 << 3) + (1 << 2), x, detailY, detailWidth, detailHeight, true, 1);
         if (GameScreen2.selectedIndex4 >= 0)
            Sprites.drawSprite(painter, 942, GameScreen2.gridX + (1 << 1), GameScreen2.gridY + 32 + GameScreen2.selectedIndex4 * ((1 << 3) + (1 << 2)), 0, Colors.cursorAnchor);
      }
   }
   
   public final void show()
   {
      GameScreen2.layoutPanel(175, 200);
      queueRequests();
      GameScreen2.create().openMenu = this;
      GameScreen2.gameOver = true;
   }
   
   /**
    * This method does nothing unless show() has set gameOver and no dialog is open.
    */
   public final void handleInput()
   {
      if (GameScreen2.gameOver && BackgroundScene.activeDialog == null)
      {
         // While key 8 is held, keys 4 and 6 do not move the selection.
         if (!BackgroundScene.keyHeld[8])
         {
            if (BackgroundScene.keyHeld[4])
            {
               GameScreen2.selectedIndex4 = -1;
               // Moving left from the first cell wraps to the last one.
               if (--GameScreen2.selectedIndex3 < 0)
                  GameScreen2.selectedIndex3 = pages.size() - 1;
               BaseScreen screen = GameScreen2.create();
               GameScreen2.create().actionButton = null;
               screen.menuButton = null;
               queueRequests();
               GameScreen2.scrollBar.scrollTo(GameScreen2.selectedIndex3 * GameScreen2.scrollBar.itemSize);
               GameScreen2.detailBar.animate();
               GameScreen2.selectedIndex4 = 0;
            } else if (BackgroundScene.keyHeld[6])
            {
               GameScreen2.selectedIndex4 = -1;
               // Moving right from the last cell wraps to the first one.
               if (++GameScreen2.selectedIndex3 >= pages.size())
                  GameScreen2.selectedIndex3 = 0;
               BaseScreen screen = GameScreen2.create();
               GameScreen2.create().actionButton = null;
               screen.menuButton = null;
               queueRequests();
               GameScreen2.scrollBar.scrollTo(GameScreen2.selectedIndex3 * GameScreen2.scrollBar.itemSize);
               GameScreen2.detailBar.animate();
               GameScreen2.selectedIndex4 = 0;
            }
         }
         if (BackgroundScene.hasHd)
         {
            final Selection selection;
            // The detail bar is only polled on frames when the cell scroll bar reports neither a
            // change nor a click.
            if ((selection = GameScreen2.scrollBar.onFrame()).dirty || selection.clicked)
            {
               if (GameScreen2.selectedIndex3 != selection.selectedIndex)
               {
                  GameScreen2.selectedIndex3 = selection.selectedIndex;
                  // An index past the last page clears the selection, so draw skips the detail
                  // pane and queueRequests makes no action button.
                  if (GameScreen2.selectedIndex3 >= pages.size())
                     GameScreen2.selectedIndex3 = -1;
                  BaseScreen screen = GameScreen2.create();
                  GameScreen2.create().actionButton = null;
                  screen.menuButton = null;
                  queueRequests();
                  GameScreen2.detailBar.animate();
                  GameScreen2.selectedIndex4 = 0;
               }
            } else
            {
               final Selection detailSelection;
               if ((detailSelection = GameScreen2.detailBar.onFrame()).dirty || detailSelection.clicked)
                  if (GameScreen2.selectedIndex4 != detailSelection.selectedIndex)
                     GameScreen2.selectedIndex4 = detailSelection.selectedIndex;
            }
         }
         // Key state is cleared only while this menu handles input, so a key press is not handled
         // again on the next frame.
         BackgroundScene.clearReleased();
         BackgroundScene.clearPressed();
      }
   }
}
