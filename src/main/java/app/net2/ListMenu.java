/*
 * Runs a modal menu that shows a list of MenuItems as a row of sprite slots, with a scrollable
 * detail panel for the selected item, and turns menu-bar choices into CommandChannel commands.
 * show() sizes the menu, installs the menu-bar tooltips and marks the game as open. While it is
 * open, update() moves the selection from keys or the high-resolution layout cursor, and paint()
 * draws from the same state. The methods share static Game fields rather than instance state:
 * currentIndex (selected slot), targetIndex (detail-panel row), layout, detailScroll and
 * contentX/contentY. handleMessage() answers the tooltip ids that setupCommands() assigns.
 */
package app.net2;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

/** Menu backed by a list of MenuItems.
 */

public final class ListMenu {
	
	/**
	 * Sent as the second argument of every CommandChannel command so the receiver can tell which
	 * menu the choice came from.
	 */
	private int id;
	
    private String title;
    private String subtitle;
    private String footer;
    private String hint;

    /**
     * Holds MenuItem objects; elements are cast back to MenuItem on every read.
     */
    private SyncVector items;

    public ListMenu(int menuId, String title, String subtitle, String footer,
            String hint) {
		this.id = menuId;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.hint = hint;
        this.items = new SyncVector();
    }

    /**
     * Shifts the painter origin by minus its width and minus its scaled value, then clips to the
     * screen widened by 200 pixels above and below.
     */
    private static void drawBackdrop(Painter painter) {
    	// translate canvas, draw backdrop
        painter.translate(-painter.getWidth(),
                -painter.getScaledValue());
        painter.setClip(0, -200, GameScreen.screenWidth,
                GameScreen.screenHeight + 200);
    }
    
    /**
     * Rebuilds the menu-bar tooltips for the current selection, so it must run again whenever
     * Game.currentIndex changes. The ids given to each Tooltip are the message ids that
     * handleMessage switches on.
     */
    private void setupCommands() {
    	
    	// Cleared first so an item without a label, or a menu without a hint, does not keep the
    	// previous tooltip.
    	Game.getMenuBar().rightItem = null;
    	Game.getMenuBar().hintTip = null;
    	
    	// add hint command
    	if ((this.hint != null) && (!this.hint.equals(""))) {
    		Game.getMenuBar().hintTip = new Tooltip(this.hint, 990003);
    	}
    	
    	// add the selected item
    	MenuItem item = (MenuItem) this.items.elementAt(Game.currentIndex);
    	if (item != null) {
    		if ((item.commandLabel != null) && (!item.commandLabel.equals(""))) {
    			Game.getMenuBar().rightItem = new Tooltip(item.commandLabel, 990002, item);
    		}
    	}
    	
    	// always add the close command
    	Game.getMenuBar().centerItem = new Tooltip(Strings.CLOSE, 990001);
    }

    /** Responder for commands issued by this menu
     */
	
    public final void handleMessage(int messageId, Object payload) {
        switch (messageId) {	
            case 990003: // select hint
            	CommandChannel.getSharedInstance().sendCommand(2,
						this.id, -1);
                break;
            case 990002: // select item
            	MenuItem item = (MenuItem) payload;
            	CommandChannel.getSharedInstance().sendCommand(1,
						this.id, item.payload);
                break;
            case 990001: // exit
            	Game.isOpen = false;
            	Game.getMenuBar().activeMenu = null;
            	Game.getMenuBar().rightItem = null;
            	// Exiting puts back the saved hint tooltip instead of leaving it empty.
            	Game.getMenuBar().hintTip = Game.getMenuBar().savedTip;
            	Game.getMenuBar().centerItem = null;
                break;
        }
    }

    public final void addItem(MenuItem item) {
        this.items.addElement(item);
    }

    public final void paint(Painter painter) {
    	int contentX = Game.menuX;
    	int contentY = Game.menuY;
    	int panelWidth = Game.menuWidth;
    	int panelHeight = Game.menuHeight;
    	
    	int horizontalMargin = Game.slotSize;
    	
    	// draw backdrop and background box
    	drawBackdrop(painter);
        PanelPainter.drawBevelBox(contentX, contentY, panelWidth, panelHeight, painter);
        
        // draw menu title
        String titleText = this.title;
        
        // draw title box
        int centerX = Game.canvasWidth / 2;
        
        painter.setColor(PanelPainter.shadowColor);
        // The box is centred on the title with the text width plus 22. For example, with a
        // 60-pixel title and centerX 120, it starts at 78 and is 82 wide. The same rectangle is
        // drawn in shadow colour and then in white.
        painter.drawCurve(centerX - Font.titleFont.stringWidth(titleText) / 2 - 12,
        		Game.menuY + 5, Font.titleFont.stringWidth(titleText) + 22, 24, 6, 6);
        painter.setColor(PanelPainter.whiteColor);
        painter.drawNoop(centerX - Font.titleFont.stringWidth(titleText) / 2 - 12,
        		Game.menuY + 5, Font.titleFont.stringWidth(titleText) + 22, 24, 6, 6);
        Font.titleFont.draw(painter, titleText, centerX, Game.menuY + 9, 2);
        
        // draw subtitle, if available
        if (this.subtitle != null && !this.subtitle.equals("")) {
        	Font.labelFont.draw(painter, this.subtitle,
        			contentX + 10,contentY + 30, 0);
        }
        
        // draw footer, if available
        if (this.footer != null && !this.footer.equals("")) {
        	Font.labelFont.draw(painter, this.footer, contentX
                    + panelWidth - 10, contentY + 30, 1);
        }
        
        // draw item box on top
        painter.setColor(0);
    	// Dark strip behind the row of item slots, one slot tall plus 3. The second rectangle
    	// below frames the detail area, which starts 3 pixels under the slots and is panelHeight -
    	// 64 - slotSize tall.
    	painter.fillRect(contentX + 4, contentY + 44, panelWidth - 7,
                horizontalMargin + 3);
    	painter.setColor(12281361);
    	painter.drawRect(contentX + 5, contentY + 45,
                panelWidth - 10, horizontalMargin);
    	painter.setColor(PanelPainter.highlightColor);
    	painter.drawRect(contentX + 5 , contentY + 45 + 3 + horizontalMargin, panelWidth - 10,
    			panelHeight - 16*4 - horizontalMargin);
    	
    	// create item layout and draw items
    	int itemCount = this.items.size();
    	Game.contentX = contentX + 5;
    	Game.contentY = contentY + 45;
    	// Lays the items out as a row of cells slotSize + 2 wide. update() scrolls this layout
    	// with setTargetOffset using the same itemSize.
    	Game.layout.configure(
                itemCount,
                horizontalMargin + 2,
                Game.contentX + 1,
                Game.contentY,
                panelWidth - 12,
                horizontalMargin + 2,
                false, 1);
        Game.layout.paintBackground(painter);
        
        
        // draw icon elements
        for (int i=0;i<itemCount;i++){
        	MenuItem item = (MenuItem) this.items.elementAt(i);
        	
        	short objectNumber = item.spriteId;
        	// Slot centre is contentX + i*(slotSize+2) + slotSize/2. With slotSize 20 and i = 2,
        	// it lands 54 pixels right of Game.contentX.
        	Sprites.drawSprite(painter, objectNumber, Game.contentX + i*(horizontalMargin + 2) + horizontalMargin/2,
        			Game.contentY + horizontalMargin/2, 0, Painter.divisor | Painter.step);
        	
        	// draw object icon
            if (item.iconIndex > 0 && item.iconIndex <= 16) {
                Game.getMenuBar().drawIcon(
                        Game.contentX + (i*(horizontalMargin + 2)) + horizontalMargin / 2,
                        Game.contentY + horizontalMargin / 2,
                        item.iconIndex, 
                        painter);
            }
            
            // draw object selection box
            if (i == Game.currentIndex) {
                painter.setColor(16777215);
                // The white selection frame is inset 2 pixels inside the slot, so it is slotSize -
                // 4 square.
                painter.drawRect(Game.contentX + (i*(horizontalMargin + 2)) + 2,
                		Game.contentY + 2,
                        horizontalMargin - 4,
                        horizontalMargin - 4);
                Game.drawCursor(Game.contentX + (i*(horizontalMargin + 2)), Game.contentY,
                        painter);
            }
        }
        
        // draw selected item name and description
        Game.contentX += 8;
        Game.contentY += 6;
        
        // A currentIndex of -1, which update sets when the cursor points past the last item, skips
        // the whole detail panel.
        if (Game.currentIndex >= 0) {
        	
        	// draw information panel
        	drawBackdrop(painter);
        	       
            MenuItem currentItem = (MenuItem) this.items
                    .elementAt(Game.currentIndex);
            // The detail scroll gets one row per description line plus 4. For example, a 3-line
            // description gives 7 rows of 12 pixels.
            Game.layoutPass = currentItem.description.length + 4;
            Game.detailScroll.paintRegion(painter, contentX,
            		Game.contentY + horizontalMargin + 2, panelWidth - 6,
                    panelHeight - 70 - horizontalMargin);
            
            MenuBar bar = Game.getMenuBar();
            bar.lineY = Game.contentY + 18;
            Font.labelFont.draw(painter, currentItem.name, Game.contentX
                    + 5, bar.lineY += 12, 0);
            for (int i = 0; i < currentItem.description.length; i++) {
                Font.textFont.draw(painter, currentItem.description[i], Game.contentX
                        + 5, bar.lineY += 12, 0);
            }
            Game.detailScroll.configure(Game.layoutPass, 12, contentX,
            		Game.contentY + horizontalMargin + 2, panelWidth - 6,
                    panelHeight - 70 - horizontalMargin, true, 1);
            
            // The marker row follows targetIndex at 12 pixels per row. For example, targetIndex 1
            // puts it at contentY + 44.
            if (Game.targetIndex >= 0) {
            	Sprites.drawSprite(painter,
                        942, Game.contentX + 2,
                        Game.contentY + 32 + (Game.targetIndex * 12),
                        0, Flags2.SELECTED);
            }
        }
        
    }

    /** Opens this menu. */
    public final void show() {
        // The size is set before setupCommands and before the menu registers itself as the menu
        // bar's active menu.
        Game.setMenuSize(175, 200);
        this.setupCommands();
        Game.getMenuBar().activeMenu = this;
        Game.isOpen = true;
    }
    
    public final void update() {

        // Skips all input while closed or while a dialog is up. Key state is not cleared in that
        // case, because the clearing at the end is never reached.
        if (!Game.isOpen || GameScreen.activeDialog != null) {
            return;
        }

        // Index 4 steps the selection back and index 6 steps it forward, both only while button 8
        // is not enabled.
        if (!GameScreen.buttonEnabled[8]) {
            if (GameScreen.buttonEnabled[4]) {
                Game.targetIndex = -1;
                // Wraps around, so with 3 items, stepping back from 0 selects 2.
                if (--Game.currentIndex < 0) {
                    Game.currentIndex = this.items.size() - 1;
                }
                
                MenuBar bar = Game.getMenuBar();
            	bar.rightItem = null;
                bar.hintTip = null;
                this.setupCommands();
                
                // Scrolls the slot row to the new item and restarts the detail scroll. targetIndex
                // ends at 0 so the panel marker starts on the first row.
                Game.layout
                        .setTargetOffset(Game.currentIndex
                                * Game.layout.itemSize);
                Game.detailScroll.animate();
                Game.targetIndex = 0;
            } else if (GameScreen.buttonEnabled[6]) {
                Game.targetIndex = -1;
                // Wraps forward, so with 3 items, stepping on from 2 selects 0.
                if (++Game.currentIndex >= this.items.size()) {
                    Game.currentIndex = 0;
                }
                
                MenuBar bar = Game.getMenuBar();
            	bar.rightItem = null;
                bar.hintTip = null;
                this.setupCommands();
                
                Game.layout
                        .setTargetOffset(Game.currentIndex
                                * Game.layout.itemSize);
                Game.detailScroll.animate();
                Game.targetIndex = 0;
            }
        }

        // handle screen interaction
        if (GameScreen.isHighRes) {
        	// In high-resolution mode, the slot layout is stepped first. The detail scroll is
        	// stepped only when the layout reports neither busy nor dirty.
        	Cursor maybe = Game.layout
                    .step();
            if (maybe.busy || maybe.dirty) {
                if (Game.currentIndex != maybe.selected) {
                    Game.currentIndex = maybe.selected;
                    // A selection past the last item becomes -1, meaning no selection.
                    if (Game.currentIndex >= this.items
                            .size()) {
                        Game.currentIndex = -1;
                    }
                    
                    MenuBar bar = Game.getMenuBar();
                    bar.rightItem = null;
                    bar.hintTip = null;
                    this.setupCommands();
                    
                    Game.detailScroll.animate();
                    Game.targetIndex = 0;
                }
            } else {
                maybe = Game.detailScroll.step();
                if (maybe.busy || maybe.dirty) {
                    // In the detail scroll, the selected row becomes the marker position that
                    // paint() draws.
                    if (Game.targetIndex != maybe.selected) {
                        Game.targetIndex = maybe.selected;
                    }
                }
            }
        }

        // Key state is cleared after each processed update, so a press is acted on only once.
        GameScreen.clearReleasedKeys();
        GameScreen.clearPressedKeys();
        
    }
    
}
