/*
 * Shows a three-slot character picker: the constructor sizes a row of tiles from the screen width
 * and HD flag, draw paints each tile and, for occupied slots, a figure layered from four sprites
 * plus its name and value, and processClicks moves the selection by key or pointer. A choice is
 * confirmed either through the select button (message 1000) or by a pointer release inside the
 * row, which starts a countdown that onEnter runs down before calling openSelected. The slot data
 * lives in public parallel arrays indexed 0 to 2, and activate falls through to the
 * character-creation screen when every name is null.
 */
package game4;

import ui.Font;
import ui.MessageHandler;
import ui.Painter;

public final class SlotMenuScreen extends BaseScreen implements MessageHandler {

    /**
     * Lazily created single instance shared through getInstance; the layout is computed once in
     * the constructor, so later screen-size changes are not picked up.
     */
    private static SlotMenuScreen instance;
    /**
     * Set by openSelected to the name of the last slot the player confirmed.
     */
    public static String selectedName = "";
    /**
     * Ranges 0 to 2 while a slot is selected, or -1 after a pointer release outside the row; the
     * select paths check for a non-negative value first.
     */
    public int selectedIndex;
    /**
     * These parallel arrays are all indexed by slot; draw reads entries 0 to 2, so each needs at
     * least three elements, and a null name marks a free slot.
     */
    public int[] leftIconIds;
    public int[] centerIconIds;
    public int[] rightIconIds;
    public int[] bottomIconIds;
    public int[] values;
    public String[] names;
    public String[] descriptions;
    public byte[] itemTypes;
    /**
     * Frames left before a pointer-confirmed selection is opened; 0 means nothing is pending.
     */
    private int countdown;
    private int itemWidth;
    private int itemHeight;
    /**
     * Cleared by activate when it finds a named slot.
     */
    public boolean empty;
    private int gap;
    private int startX;
    private int startY;
    private Button actionButton;

    public SlotMenuScreen() {

        itemWidth = 48;
        itemHeight = 85;
        empty = true;

        int screenWidth = BackgroundScene.screenWidth;
        if (screenWidth < 160) {

            itemWidth = 32;
        }

        gap = 7;
        // The shift binds looser than the subtraction, so this centres the three tiles and shifts
        // them 5 left; at width 176, (176 - 144) >> 1 = 16, minus 5 gives startX 11.
        startX = (screenWidth - itemWidth * 3 >> 1) - 5;
        // Uses the fixed base height 85 even when itemWidth shrank, so startY is halfHeight - 32.
        startY = BackgroundScene.halfHeight - (85 >> 1) + 10;

        if (BackgroundScene.hasHd) {

            screenWidth = BackgroundScene.screenWidth;
            if (screenWidth > 200) {

                itemWidth = 74;
                gap = 25;
                itemHeight = 110;
                // HD tiles are 74 wide; at width 360, (360 - 222) >> 1 = 69, minus 20 gives startX
                // 49 with a 25 pixel gap.
                startX = (screenWidth - 74 * 3 >> 1) - 20;
                startY = BackgroundScene.halfHeight - (110 >> 1);

                screenWidth = BackgroundScene.screenWidth;
                if (screenWidth < 320) {

                    gap = 6;
                    // Narrower HD screens get a 6 pixel gap; at width 240, (240 - 222) >> 1 = 9,
                    // minus 6 gives startX 3.
                    startX = (screenWidth - 74 * 3 >> 1) - 6;
                }
            }
        }

        centerButton = null;
        // The select and blank left buttons both send message 1000, and the back button sends
        // 1001.
        actionButton = new Button(Strings.selectLabel, this, 1000, null);
        leftButton = new Button("", this, 1000, null);

        Button pageButton = new Button(Strings.backLabel, this, 1001, null);
        rightButton = pageButton;

        centerButton = actionButton;

        // On HD only the back button remains, so selection there relies on the pointer path in
        // processClicks.
        if (BackgroundScene.hasHd) {

            leftButton = null;
            centerButton = null;
        }

        if (BackgroundScene.hasHd) {

            screenWidth = BackgroundScene.screenWidth;
            if (screenWidth >= 320) {

                // Pins the back button to a fixed spot 88 pixels right of centre and 26 above the
                // bottom on wide HD screens.
                pageButton.posX = screenWidth / 2 + 88;
                pageButton.posY = BackgroundScene.screenHeight - 26;
            }
        }
    }

    public static SlotMenuScreen getInstance() {

        if (instance == null) {

            instance = new SlotMenuScreen();
        }
        return instance;
    }

    private void openSelected() {

        // A null name means the slot is free, so confirming it opens character creation instead of
        // selecting.
        String candidateName = names[selectedIndex];
        if (candidateName != null) {

            selectedName = candidateName;
            // Requests the character from the current client and shows a wait alert, leaving
            // further progress to whatever handles the reply.
            Client.getCurrent().selectCharacter(names[selectedIndex]);
            BackgroundScene.showAlert(Strings.waitMessage);
            BackgroundScene.dirty2 = true;
        } else {

            CreateCharScreen.getInstance().activate();
        }
    }

    @Override
    public final void handleMessage(int messageId, Object data) {

        switch (messageId) {

            case 1000: {

                // Guards against -1, left by a pointer release outside the tile row.
                if (selectedIndex >= 0) {

                    openSelected();
                }
                break;
            }

            case 1001: {

                // Back closes the session before returning to the previous screen.
                Session.getInstance().close();
                BackgroundScene.handler.goBack();
                break;
            }
        }
    }

    @Override
    public final void draw(Painter g) {

        BackgroundScene.paint(g);

        int i;
        // First pass draws all three tile backgrounds, filling the selected one in colour, so the
        // figures drawn in the second pass sit on top.
        for (i = 0; i < 3; i++) {

            if (selectedIndex == i) {

                HudPainter.fillRectColored(startX + (gap + itemWidth) * i, startY, itemWidth, itemHeight, g);
            } else {

                HudPainter.fillRect(startX + (gap + itemWidth) * i, startY, itemWidth, itemHeight, g);
            }

            HudPainter.drawBorderedBox(startX + (gap + itemWidth) * i, startY, itemWidth, itemHeight, g);
        }

        for (i = 0; i < 3; i++) {

            if (names[i] != null) {

                Sprite topSprite = GameScreen2.parts[leftIconIds[i]];
                Sprite middleSprite = GameScreen2.parts[centerIconIds[i]];
                Sprite bottomSprite = GameScreen2.parts[rightIconIds[i]];
                Sprite underwearSprite = GameScreen2.parts[bottomIconIds[i]];

                // fall back to the default part when the sprite's images are not all loaded
                if ((topSprite.cells != null)
                        && (topSprite.cells.length >= 8)) {

                    int cellIndex = 0;
                    while (cellIndex < topSprite.cells.length) {

                        Cell3 partCell = topSprite.cells[cellIndex];
                        if ((partCell == null)
                                || (!ImageUtil.isLoaded(partCell.image))) {

                            BagSlot.loadDefaultParts();
                            topSprite = BagSlot.getDefaultPart(itemTypes[i]);
                            break;
                        } else {

                            cellIndex++;
                        }
                    }
                } else {

                    BagSlot.loadDefaultParts();
                    topSprite = BagSlot.getDefaultPart(itemTypes[i]);
                }

                // Horizontal centre of tile i; with startX 11, gap 7 and width 48, tile 1 is
                // centred at 11 + 55 + 24 = 90.
                int drawCenterX = startX + (gap + itemWidth) * i + itemWidth / 2;
                if (!BackgroundScene.hasHd) {

                    int drawBottomY = startY + itemHeight / 2 + 16;

                    // Each offsetTable[0][k] row holds a cell index, an x offset and a y offset;
                    // the parts are layered in the order row 3, 0, 1, then 2, so later ones cover
                    // earlier ones.
                    Cell3 underwearCell = underwearSprite.cells[BagSlot.offsetTable[0][3][0]];
                    ImageUtil.drawImage(g, underwearCell.image, 
                            BagSlot.offsetTable[0][3][1] + drawCenterX + underwearCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][3][2] + underwearCell.offsetY, 0, 0);

                    Cell3 bodyCell = topSprite.cells[BagSlot.offsetTable[0][0][0]];
                    ImageUtil.drawImage(g, bodyCell.image, 
                            BagSlot.offsetTable[0][0][1] + drawCenterX + bodyCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][0][2] + bodyCell.offsetY, 0, 0);

                    Cell3 pantsCell = middleSprite.cells[BagSlot.offsetTable[0][1][0]];
                    ImageUtil.drawImage(g, pantsCell.image, 
                            BagSlot.offsetTable[0][1][1] + drawCenterX + pantsCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][1][2] + pantsCell.offsetY, 0, 0);

                    Cell3 headCell = bottomSprite.cells[BagSlot.offsetTable[0][2][0]];
                    ImageUtil.drawImage(g, headCell.image, 
                            drawCenterX + BagSlot.offsetTable[0][2][1] + headCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][2][2] + headCell.offsetY, 0, 0);

                    if (selectedIndex == i) {

                        // Without HD only the selected slot's details are shown, in three lines
                        // above the tile row at baseX.
                        Font.boldFont.drawString(g, Strings.slotLabels[0] + ": " + names[i], BackgroundScene.baseX, startY - 45, 2);
                        Font.plainFont.drawStringColor(g, Strings.slotLabels[1] + ": " + values[i],
                                BackgroundScene.baseX, startY - 28, 2, Font.textColor);
                        Font.plainFont.drawStringColor(g, descriptions[i], 
                                BackgroundScene.baseX, startY - 16, 2, Font.textColor);
                    }
                } else {

                    // The HD figure sits 21 pixels higher than the non-HD one, leaving room for
                    // the text under it.
                    int drawBottomY = startY + itemHeight / 2 - 5;

                    Cell3 underwearCell = underwearSprite.cells[BagSlot.offsetTable[0][3][0]];
                    ImageUtil.drawImage(g, underwearCell.image, 
                            BagSlot.offsetTable[0][3][1] + drawCenterX + underwearCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][3][2] + underwearCell.offsetY, 0, 0);

                    Cell3 bodyCell = topSprite.cells[BagSlot.offsetTable[0][0][0]];
                    ImageUtil.drawImage(g, bodyCell.image, 
                            BagSlot.offsetTable[0][0][1] + drawCenterX + bodyCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][0][2] + bodyCell.offsetY, 0, 0);

                    Cell3 pantsCell = middleSprite.cells[BagSlot.offsetTable[0][1][0]];
                    ImageUtil.drawImage(g, pantsCell.image, 
                            BagSlot.offsetTable[0][1][1] + drawCenterX + pantsCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][1][2] + pantsCell.offsetY, 0, 0);

                    Cell3 headCell = bottomSprite.cells[BagSlot.offsetTable[0][2][0]];
                    ImageUtil.drawImage(g, headCell.image, 
                            drawCenterX + BagSlot.offsetTable[0][2][1] + headCell.offsetX, 
                            drawBottomY - BagSlot.offsetTable[0][2][2] + headCell.offsetY, 0, 0);

                    Font.boldFont.drawString(g, names[i], drawCenterX, startY + itemHeight / 2 + 5, 2);
                    Font.plainFont.drawString(g, Strings.slotLabels[1] + ": " + values[i], 
                            drawCenterX, startY + itemHeight / 2 + 22, 2);

                    int screenWidth = BackgroundScene.screenWidth;
                    // Descriptions are drawn only on screens wider than 200, where the wider tile
                    // spacing leaves room.
                    if (screenWidth > 200) {

                        Font.plainFont.drawString(g, descriptions[i], 
                                drawCenterX, startY + itemHeight / 2 + 34, 2);
                    }
                }
            }
        }

        // The base class draws the buttons last so they overlay the tiles.
        super.draw(g);
    }

    @Override
    public final void activate() {

        GameMap.releaseImages();
        // Releasing map images and requesting garbage collection before the screen activates frees
        // memory while the picker is shown.
        System.gc();
        super.activate();

        int i = 0;
        // Stops at the first named slot; if none is found, empty keeps its current value and a
        // true value sends the player to character creation.
        do {

            if (i >= names.length) {

                break;
            }
            if (names[i] != null) {

                empty = false;
                break;
            }
            i++;
        } while (true);

        if (empty) {

            CreateCharScreen.getInstance().activate();
        }
    }

    @Override
    public final void onEnter() {

        // Advances a shared counter each call and wraps it back to 100 once it passes three screen
        // widths plus 100.
        GameScreen2.level2++;
        if (GameScreen2.level2 > BackgroundScene.screenWidth * 3 + 100) {

            GameScreen2.level2 = 100;
        }
        // The countdown set by a pointer release runs out after five calls, then opens the
        // selection if one is still active.
        if (countdown > 0) {

            countdown--;
            if ((countdown == 0)
                    && (selectedIndex >= 0)) {

                openSelected();
            }
        }
    }

    @Override
    public final void processClicks() {

        super.processClicks();

        // Key index 6 steps forward and index 4 steps back, each wrapping within 0 to 2.
        if (BackgroundScene.keyHeld[6]) {

            selectedIndex++;
            if (selectedIndex >= 3) {

                selectedIndex = 0;
            }
        }
        if (BackgroundScene.keyHeld[4]) {

            selectedIndex--;
            if (selectedIndex < 0) {

                selectedIndex = 2;
            }
        }

        if (BackgroundScene.pointerDown
                && BackgroundScene.pointerInRectChecked(startX, startY, (itemWidth + gap) * 3, itemHeight)) {

            // Maps the pointer x to a tile by stride; with startX 11 and stride 55, x = 131 gives
            // 120 / 55 = 2. The hit area includes a trailing gap, so the result is clamped to 0 to
            // 2.
            selectedIndex = (BackgroundScene.lastX - startX) / (itemWidth + gap);
            if (selectedIndex > 2) {

                selectedIndex = 2;
            }
            if (selectedIndex < 0) {

                selectedIndex = 0;
            }
        }

        if (BackgroundScene.dirty3) {

            // A release inside the row arms the 5-frame countdown, while a release outside
            // deselects by setting -1.
            if (BackgroundScene.pointerInRectChecked(startX, startY, (itemWidth + gap) * 3, itemHeight)) {

                countdown = 5;
            } else {

                selectedIndex = -1;
            }
        }

        // Clears the press and release state once this screen has read it.
        BackgroundScene.clearReleased();
        BackgroundScene.clearPressed();
    }
}
