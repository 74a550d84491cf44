/*
 * Runs a character-creation screen where the player edits a name in a menu panel, cycles two
 * option rows and then confirms by passing the name, the primary option index and a sprite index
 * to PacketSender. One lazily built instance keeps its selections in static fields that
 * handleInput, handleMessage and draw all share. handleInput and the two option buttons change
 * which row has focus and that row's value. draw reads the same indices to choose three preview
 * sprites and the option labels, so each index must stay within slotTable, firstOffsets,
 * secondOffsets and the Strings option arrays.
 */
package game2;

import ui.Font;
import ui.Painter;
import ui.ScreenListener;

public final class CharacterCreationScreen extends MenuBar implements ScreenListener {
    /**
     * Single instance created by getInstance; the constructor overwrites the static fields below,
     * so building a second one resets the shared selection.
     */
    private static CharacterCreationScreen instance;
    private static Panel menu;
    /**
     * Row into slotTable, firstOffsets, secondOffsets and Strings.primaryOptions; only 0 and 1 fit
     * the tables set up in the static block.
     */
    private static int selectedIndex;
    /**
     * Column into slotTable and the secondaryOptions row; it wraps on the length of
     * secondaryOptions[0] for every row.
     */
    private static int cursorColumn;
    /**
     * Focused row: 0 is the name panel, 1 the primary option and 2 the secondary option; it wraps
     * on Strings.rowLabels.length.
     */
    private static int focusIndex;
    /**
     * Each entry is an index into GameState2.sprites and is also the last value sent on confirm.
     */
    private static int[][] slotTable;
    private static int[] firstOffsets;
    private static int[] secondOffsets;
    private int lastButton = 0;
    private LabelWidget prevButton;
    private LabelWidget nextButton;
   
    
    /**
     * GameState2.screenWidth and screenHeight are used here as the top-left corner of a centred
     * panel, not the screen size. For example, a 176-wide screen gives (176 - 170) / 2 = 3.
     */
    public CharacterCreationScreen() {
        if (GameCanvas.screenWidth == 128) {
            GameState2.setPanelSize(128, 120);
            GameState2.screenWidth = (GameCanvas.screenWidth - 128) / 2;
            GameState2.screenHeight = 0;
        } else {
            GameState2.setPanelSize(170, 190);
            GameState2.screenWidth = (GameCanvas.screenWidth - 170) / 2;
            GameState2.screenHeight = (GameCanvas.screenHeight - 220) / 2;
        }
        
        selectedIndex = 1;
        Panel panel = new Panel();
        menu = panel;
        panel.titleFont = Strings.menuTitle;
        panel.width = 100;
        int left = GameState2.screenWidth;
        panel.x = left + 45;
        Panel panelB = menu;
        // Re-centres the panel inside the area, which overrides the left + 45 just set.
        int centerX = left + GameState2.panelWidthBase / 2;
        Panel panelC = menu;
        panelB.x = centerX - panelC.width / 2;
        panelC.top = GameState2.screenHeight + 62;
        if (GameCanvas.screenWidth == 128) {
            menu.width = 60;
        }
        Panel panelD = menu;
        panelD.height = 26;
        panelD.visible = true;
        panelD.select(0);
        selectedIndex = 1;
        cursorColumn = 0;
        centerSlot = new LabelWidget(Strings.confirmLabel, this, 8000, null);
        leftSlot = new LabelWidget(Strings.backLabel, this, 8001, null);
        prevButton = new LabelWidget("", this, 8002, GameState2.screenWidth + GameState2.panelWidthBase / 2 - MenuBar.buttonWidth / 2, GameState2.screenHeight + 100);
        nextButton = new LabelWidget("", this, 8003, GameState2.screenWidth + GameState2.panelWidthBase / 2 - MenuBar.buttonWidth / 2, GameState2.screenHeight + 140);
        // rightSlot starts as the panel's selected item because focus starts on the name row.
        rightSlot = menu.selectedItem;
    }
    public static CharacterCreationScreen getInstance() {
        if(instance == null) {
            instance = new CharacterCreationScreen();
        }
        return instance;
    }
    @Override
    public final void handleMessage(int id, Object data) {
        switch (id) {
            case 8000:
                PacketSender sender = PacketSender.getInstance();
                String text = menu.getValue();
                int selected = selectedIndex;
                // Sends the panel text, the primary index and the sprite index from slotTable. For
                // example, row 0 and column 2 send 27.
                sender.sendStringAndBytes(text, selected, slotTable[selected][cursorColumn]);
                break;
            case 8001:
                
				// Back goes to the main screen when AudioPlayer reports allEmpty, and otherwise
				// returns to AudioPlayer.
				if(AudioPlayer.getInstance().allEmpty)
					GameCanvas.mainScreen.activate();
				else
					AudioPlayer.getInstance().activate();
				break;
            // prevButton cycles the primary option backwards, wrapping from 0 to the last entry,
            // and moves focus to row 1.
            case 8002:
            	this.lastButton = 1;
				this.focusIndex = 1;
                    if (--selectedIndex < 0) {
                        selectedIndex = Strings.primaryOptions.length - 1;
                    }
                break;
            // nextButton cycles the secondary column forwards, wrapping to 0 past the last entry,
            // and moves focus to row 2.
            case 8003:
            	this.lastButton = 2;
				focusIndex = 2;
                    if (++cursorColumn > Strings.secondaryOptions[0].length - 1) {
                        cursorColumn = 0;
                        break;
                    }
                break;
        }
    }
    
    @Override
    public final void onScroll(final int offset) {
        menu.scroll(offset);
    }
    
    @Override
    public final void draw(final Painter painter) {
        // Any exception while painting is printed and the frame is skipped rather than passed to
        // the caller.
        try {
            GameCanvas.paint(painter);
            HudRenderer.fillDarkPanel(GameState2.screenWidth, GameState2.screenHeight, GameState2.panelWidthBase, GameState2.listHeight, painter);
            int rowHeight;
            if (GameCanvas.screenWidth == 128) {
                rowHeight = 20;
            } else {
                rowHeight = 40;
            }
            // The three preview layers come from the current selection. With selectedIndex 0 and
            // cursorColumn 2, the sprites are 27, 9 and 10.
            Sprite sprite1 = GameState2.sprites[slotTable[selectedIndex][cursorColumn]];
            Sprite sprite2 = GameState2.sprites[firstOffsets[selectedIndex]];
            Sprite sprite3 = GameState2.sprites[secondOffsets[selectedIndex]];
            final int halfWidth = GameCanvas.screenWidth / 2;
            final int textY = GameState2.screenHeight + 50;
            // levelTable[0][k] holds a frame index, an x offset added to the screen centre and a y
            // offset subtracted from the baseline.
            final Frame frame1 = sprite1.frames[Unit.levelTable[0][0][0]];
            Colors.drawImage(painter, frame1.image, Unit.levelTable[0][0][1] + halfWidth + frame1.offsetX, textY - Unit.levelTable[0][0][2] + frame1.offsetY, 0, 0);
            final Frame frame2 = sprite2.frames[Unit.levelTable[0][1][0]];
            Colors.drawImage(painter, frame2.image, Unit.levelTable[0][1][1] + halfWidth + frame2.offsetX, textY - Unit.levelTable[0][1][2] + frame2.offsetY, 0, 0);
            final Frame frame3 = sprite3.frames[Unit.levelTable[0][2][0]];
            Colors.drawImage(painter, frame3.image, halfWidth + Unit.levelTable[0][2][1] + frame3.offsetX, textY - Unit.levelTable[0][2][2] + frame3.offsetY, 0, 0);
            // On non-HD screens, arrows flank the focused row. They shift 1 pixel while animTick %
            // 7 is above 3, and rows after the first are raised 5 pixels. Row 1 with a rowHeight
            // of 40 is drawn at screenHeight + 111.
            if (!GameCanvas.isHd) {
				for (int row = 0; row < Strings.rowLabels.length; ++row) {
					if ((this.focusIndex == row)) {

						 int arrowOffset = 0;
						 if(row > 0)
							 arrowOffset = -5;
						 
						 int arrowX = (GameState2.screenWidth + 10) + ((GameCanvas.animTick % 7 > 3) ? 1 : 0);
						 int arrowY = (GameState2.screenHeight + 76);
						 int rowOffset = row * rowHeight;
						 Colors.drawIcon(painter, 989, arrowX, arrowY + rowOffset + arrowOffset, 2, Anchors.standard);
						 Colors.drawIcon(painter,  989, (GameState2.screenWidth + GameState2.panelWidthBase - 15) - ((GameCanvas.animTick % 7 > 3) ? 1
								 					 : 0), GameState2.screenHeight + 76 + rowOffset + arrowOffset, 0, Anchors.standard);
					}
				}
			}
            // In HD the option buttons carry the current labels. Otherwise they are drawn as
            // bevelled boxes, the focused one is filled, and the text is drawn over them one and
            // two row heights below screenHeight + 66.
            if (GameCanvas.isHd) {
            	prevButton.label = Strings.primaryOptions[selectedIndex];
            	prevButton.draw(painter);
            	nextButton.label = Strings.secondaryOptions[selectedIndex][cursorColumn];
      		  	nextButton.draw(painter);
            } else {
            	HudRenderer.drawBevelBorder(prevButton.left, prevButton.top, prevButton.width, prevButton.height, painter);
				 if(focusIndex == 1){
					 painter.setColor(HudRenderer.panelColor);
					 painter.fillRect(prevButton.left, prevButton.top, prevButton.width, prevButton.height);
					 HudRenderer.drawBevelBorder(prevButton.left, prevButton.top, prevButton.width, prevButton.height, painter);
				 }
				 
				 HudRenderer.drawBevelBorder(nextButton.left, nextButton.top, nextButton.width, nextButton.height, painter);
				 if(focusIndex == 2){
				 painter.setColor(HudRenderer.panelColor);
				 painter.fillRect(nextButton.left, nextButton.top, nextButton.width, nextButton.height);
				 HudRenderer.drawBevelBorder(nextButton.left, nextButton.top, nextButton.width, nextButton.height, painter);
				 }
            Font.regular.drawString(painter, Strings.primaryOptions[selectedIndex], GameState2.screenWidth + 85, GameState2.screenHeight + 66 + rowHeight, 2);
            Font.regular.drawString(painter,Strings.secondaryOptions[selectedIndex][cursorColumn], GameState2.screenWidth + 85, GameState2.screenHeight + 66 + (rowHeight << 1), 2);
            }
            // The panel is re-centred on every frame, so it follows any change to the layout
            // origin.
            Panel panel = menu;
            int centerX = GameState2.screenWidth + GameState2.panelWidthBase / 2;
            Panel panelB = menu;
            panel.x = centerX - panelB.width / 2;
            panelB.top = GameState2.screenHeight + 62;
            menu.titleText = Strings.menuTitle;
            menu.draw(painter);
            super.draw(painter);
            painter.setColor(0);

        }
        catch (Exception e2) {
            System.out.println("CreateCharScr.paint(): 0");
            e2.printStackTrace();
        }
    }
    
    @Override
    public final void activate() {
        // The starting selection is picked from the animation tick. The value % 2 and the value %
        // 4 keep it inside slotTable's 2 rows of 4 columns.
        final int animTick = GameCanvas.animTick;
        selectedIndex = animTick % 2;
        cursorColumn = animTick % 4;
        super.activate();
    }

    
    @Override
    public final void onAttach() {
        // The shared tick counter wraps back to 100 once it passes three screen widths plus 100.
        if (++GameState2.ticks > GameCanvas.screenWidth * 3 + 100) {
            GameState2.ticks = 100;
        }
        // On HD screens at least 320 wide, back, confirm and rightSlot are laid out in a row 26
        // pixels above the bottom, relative to the centre.
        if (GameCanvas.isHd) {
			if (GameCanvas.screenWidth >= 320) {
				if (this.leftSlot != null) {
					this.leftSlot.left = (GameCanvas.screenWidth / 2)
							- 160;
					this.leftSlot.top = (GameCanvas.screenHeight)
							- 26;
				}
				if (this.centerSlot != null) {
					this.centerSlot.left = (GameCanvas.screenWidth / 2) - 35;
					this.centerSlot.top = ((GameCanvas.screenHeight))
							- 26;
				}
				if (this.rightSlot != null) {
					this.rightSlot.left = (GameCanvas.screenWidth / 2)
							+ 88;
					this.rightSlot.top = ((GameCanvas.screenHeight))
							- 26;
				}
			}
		}
        // Both option buttons are clicked each time this runs.
        if (nextButton != null) {
			nextButton.click();
      		}
        if(prevButton != null){
			prevButton.click();
        }
    }
    
    @Override
    public final void handleInput() {
    	 boolean[] keys = GameCanvas.keyPressedFlags;
     	
 		// Index 2 and index 8 step focus backwards and forwards through the rows, wrapping at
 		// either end.
 		if (keys[2]) {
 			if (--focusIndex < 0)
 				focusIndex = Strings.rowLabels.length - 1; 
 		}
 		if (keys[8]) {
 			if(++focusIndex >= Strings.rowLabels.length)
 				focusIndex = 0;
 		}
 		// Focus on the name row gives rightSlot to the panel's selected item and refreshes the
 		// panel. The option rows clear rightSlot instead.
 		if (focusIndex == 0) {
 			rightSlot = CharacterCreationScreen.menu.selectedItem;
 			menu.refresh();
 		} 
 		if (focusIndex == 1) {
 			// Indices 4 and 6 step the focused row's value down and up, wrapping at either end of
 			// its option array.
 			if (keys[4]) {
                 if (--selectedIndex < 0) {
                    selectedIndex = Strings.primaryOptions.length - 1;
                }
 			}
 			if (keys[6]) {
                 if (++selectedIndex > Strings.primaryOptions.length - 1) {
                    selectedIndex = 0;
                 }
            }
 			rightSlot = null;
 		}
 		if (focusIndex == 2) {
 			if (keys[4]) {
                 if (--cursorColumn < 0) {
                    cursorColumn = Strings.secondaryOptions[0].length - 1;
                }
 			}
         	if (keys[6]) {
                 if (++cursorColumn > Strings.secondaryOptions[0].length - 1) {
                    cursorColumn = 0;
                }
 			}
 		}	
 		// tapping the name field area moves focus back to it
 		if (GameCanvas.mouseActive) {
 			// Any pointer inside the strip starting at 5 pixels in and 65 down from the layout
 			// origin returns focus to the name row.
 			if (GameCanvas.isPointerInRect(GameState2.screenWidth - -5, GameState2.screenHeight + 65, (GameState2.panelWidthBase - 5), width))	{
 					this.focusIndex = 0;
 		}
 		}	
 		
 		// The flag arrays are cleared only after the base class has read them, so each press acts
 		// once.
 		super.handleInput();
		GameCanvas.clearFlags2();
        GameCanvas.clearFlags1();
    }
    
    static {
        // Each table has one entry per primary option, 2 in all, and slotTable has 4 columns for
        // the secondary option.
        slotTable = new int[][] { { 11, 26, 27, 28 }, { 2, 23, 24, 25 } };
        firstOffsets = new int[] { 9, 0 };
        secondOffsets = new int[] { 10, 1 };
    }
}
