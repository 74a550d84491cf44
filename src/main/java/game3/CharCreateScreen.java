/*
 * Runs the character creation screen as a lazily created singleton, where the player picks a class
 * and a look and then confirms or cancels. The static indexes classIndex, lookIndex and focusIndex
 * are shared by handleInput (keys), handleAction (button codes 8000 to 8003) and drawMenu, which
 * reads them each frame to build a three-layer preview from listSetE. On touch screens
 * (BackgroundScene.enabled) the class and look are shown as button labels. Otherwise they are
 * drawn as boxed text rows with a bobbing focus marker. Confirming sends the menu value, the class
 * and the slotTable entry through PacketSender.
 */
package game3;

public final class CharCreateScreen extends MenuScreen2 implements ui.ScreenHandler {

    private static CharCreateScreen instance;
    private PageButton nameButton;
    private PageButton okButton;
    /**
     * These are static, so a second instance built through the public constructor shares and
     * resets the same selection. classIndex picks a row of all three slot arrays, lookIndex a
     * column of slotTable, and focusIndex 0, 1 or 2 selects the menu, class row or look row.
     */
    private static ClientFlags menu;
    private static int classIndex;
    private static int lookIndex;
    private int lastFocus = 0;
    private static int focusIndex;

    /**
     * One row per class and one column per look; the entry is the first preview layer's listSetE
     * index and the third value sent on confirm, e.g. class 1, look 2 gives 24.
     */
    private static int[][] slotTable = {{11, 26, 27, 28},
        {2, 23, 24, 25}};
    /**
     * slotOffsets and slotIndexes give the second and third preview layers per class, e.g. class 0
     * uses tile sets 9 and 10.
     */
    private static int[] slotOffsets = {9, 0};
    private static int[] slotIndexes = {10, 1};

    public static CharCreateScreen getInstance() {
        if (instance == null) {
            instance = new CharCreateScreen();
        }
        return instance;
    }

    public CharCreateScreen() {
        // 128-wide screens get a smaller box pinned to the top; others centre a 170-wide box, e.g.
        // width 240 gives originX 35.
        if (BackgroundScene.screenWidth == 128) {
            setBoxSize(128, 120);
            originX = (BackgroundScene.screenWidth - 128) / 2;
            originY = 0;
        } else {
            setBoxSize(170, 190);
            originX = (BackgroundScene.screenWidth - 170) / 2;
            originY = (BackgroundScene.screenHeight - 220) / 2;
        }

        classIndex = 1;

        menu = new ClientFlags();
        menu.icon = Strings.iconImage;
        menu.height = 100;
        menu.x = originX + 45;
        // menu.height is still 100 here, so this centring uses 100 even on 128-wide screens;
        // drawMenu recomputes x from the current height every frame.
        menu.x = originX + panelWidth / 2 - menu.height / 2;
        menu.y = originY + 62;
        if (BackgroundScene.screenWidth == 128) {
            menu.height = 60;
        }
        menu.gap = 26;
        menu.visible = true;
        menu.setMode(0);
        classIndex = 1;
        lookIndex = 0;

        rightButton = new PageButton(Strings.confirmText, this, 8000, null);
        leftButton = new PageButton(Strings.cancelText, this, 8001, null);

        nameButton = new PageButton("", this, 8002, originX + panelWidth / 2 - buttonWidth / 2, 100 + originY);

        okButton = new PageButton("", this, 8003, originX + panelWidth / 2 - buttonWidth / 2, originY + 140);

        // Starts with the menu owning the centre button, matching focusIndex 0 in handleInput.
        centerButton = menu.focusButton;
    }

    @Override
    public final void handleAction(int action, Object arg) {
        switch (action) {
            case 8000:
                PacketSender.getInstance().sendStatus(menu.currentValue(),
                        classIndex, slotTable[classIndex][lookIndex]);
                break;
            case 8001:
                // Cancel goes back to the slot menu, or to the active background screen when there
                // are no slots.
                if (SlotMenu.getInstance().empty) {
                    BackgroundScene.activeScreen.show();
                } else {
                    SlotMenu.getInstance().show();
                }
                break;
            case 8002:
                lastFocus = 1;
                focusIndex = 1;
                classIndex--;
                if (classIndex < 0) {
                    // Wraps backwards, e.g. class 0 becomes the last class index.
                    classIndex = Strings.classNames.length - 1;
                }
                break;
            case 8003:
                lastFocus = 2;
                focusIndex = 2;
                lookIndex++;
                // The bound comes from lookNames[0], so every class is assumed to offer as many
                // looks as the first.
                if (lookIndex > Strings.lookNames[0].length - 1) {
                    lookIndex = 0;
                    return;
                }
                break;
        }
    }

    @Override
    public final void onKeyPressed(int keycode) {
        menu.select(keycode);
    }

    @Override
    public final void drawMenu(ui.Painter g2d) {
        try {

            BackgroundScene.render(g2d);
            PanelRenderer.drawPanel(originX, originY, panelWidth, panelHeight2, g2d);
            int units;
            if (BackgroundScene.screenWidth == 128) {
                units = 20;
            } else {
                units = 40;
            }
            // For layer k, Game.frameTable[0][k] holds a frame index, an x offset and a y offset;
            // each layer is placed at screen centre plus that x offset plus the frame's dx, and at
            // originY + 50 minus that y offset plus the frame's dy.
            int characterFrameID = slotTable[classIndex][lookIndex];
            int characterTileSetID2 = slotOffsets[classIndex];
            int characterTileSetID3 = slotIndexes[classIndex];
            TileSet characterTileSet1 = listSetE[characterFrameID];
            TileSet characterTileSet2 = listSetE[characterTileSetID2];
            TileSet characterTileSet3 = listSetE[characterTileSetID3];
            int frameOffset = BackgroundScene.screenWidth / 2;
            // character preview, drawn as three layered frames
            SpriteDrawer.drawIcon(g2d, characterTileSet1.frames[Game.frameTable[0][0][0]].sprite, frameOffset + Game.frameTable[0][0][1] + characterTileSet1.frames[Game.frameTable[0][0][0]].dx, originY + 50 - Game.frameTable[0][0][2] + characterTileSet1.frames[Game.frameTable[0][0][0]].dy, 0, 0);
            SpriteDrawer.drawIcon(g2d, characterTileSet2.frames[Game.frameTable[0][1][0]].sprite, frameOffset + Game.frameTable[0][1][1] + characterTileSet2.frames[Game.frameTable[0][1][0]].dx, originY + 50 - Game.frameTable[0][1][2] + characterTileSet2.frames[Game.frameTable[0][1][0]].dy, 0, 0);
            SpriteDrawer.drawIcon(g2d, characterTileSet3.frames[Game.frameTable[0][2][0]].sprite, frameOffset + Game.frameTable[0][2][1] + characterTileSet3.frames[Game.frameTable[0][2][0]].dx, originY + 50 - Game.frameTable[0][2][2] + characterTileSet3.frames[Game.frameTable[0][2][0]].dy, 0, 0);

            if (!BackgroundScene.enabled) {  //button selection marble, e.g on dpad or keys
                for (int i = 0; i < Strings.menuItems.length; i++) {
                    if (focusIndex == i) {
                        // Rows are units apart (20 or 40) and rows after the first are lifted 5
                        // pixels; while step % 7 is 4 to 6 both markers move one pixel inward,
                        // giving a blink-like bob.
                        int yOffset = i > 0 ? -5 : 0;
                        SpriteDrawer.drawIcon(g2d, 989, originX + 10 + (BackgroundScene.step % 7 > 3 ? 1 : 0), originY + 76 + (i * units + yOffset), 2, Images.anchor);
                        SpriteDrawer.drawIcon(g2d, 989, originX + panelWidth - 15 - (BackgroundScene.step % 7 > 3 ? 1 : 0), originY + 76 + (i * units + yOffset), 0, Images.anchor);
                    }
                }
            }
            if (BackgroundScene.enabled)  //class and look shown on the buttons
            {
                nameButton.lines = Strings.classNames[classIndex];
                nameButton.draw(g2d);

                okButton.lines = Strings.lookNames[classIndex][lookIndex];
                okButton.draw(g2d);
            } else {
                PanelRenderer.drawBorderedBox(nameButton.x, nameButton.y, nameButton.width, nameButton.height, g2d);
                // The focused row is filled with the background colour and then its border is
                // drawn again over the fill.
                if (focusIndex == 1) {
                    g2d.setColor(PanelRenderer.backgroundColor);
                    g2d.fillRect(nameButton.x, nameButton.y, nameButton.width, nameButton.height);
                    PanelRenderer.drawBorderedBox(nameButton.x, nameButton.y, nameButton.width, nameButton.height, g2d);
                }
                PanelRenderer.drawBorderedBox(okButton.x, okButton.y, okButton.width, okButton.height, g2d);
                if (focusIndex == 2) {
                    g2d.setColor(PanelRenderer.backgroundColor);
                    g2d.fillRect(okButton.x, okButton.y, okButton.width, okButton.height);
                    PanelRenderer.drawBorderedBox(okButton.x, okButton.y, okButton.width, okButton.height, g2d);
                }

                // Class text sits one row below originY + 66 and look text two rows below,
                // matching the marker spacing.
                ui.Font.glyphs.drawText(g2d, Strings.classNames[classIndex], originX + 85, originY + 66 + units, 2);
                ui.Font.glyphs.drawText(g2d, Strings.lookNames[classIndex][lookIndex], originX + 85, originY + 66 + units * 2, 2);

            }
            // Repositioned each frame so size changes to menu.height keep it centred.
            menu.x = originX + 0 + panelWidth / 2 - menu.height / 2;
            menu.y = originY + 62;
            menu.currentIcon = Strings.iconImage;
            menu.draw(g2d);
            super.drawMenu(g2d);
            g2d.setColor(0);
        } catch (Exception exception) {
            System.out.println("CreateCharScr.paint(): 0");
            exception.printStackTrace();
        }
    }

    @Override
    public final void show() {
        // pick class and look from the frame counter
        classIndex = BackgroundScene.step % 2;
        // Both come from the same counter, e.g. step 5 gives class 1 and look 1, and step 6 gives
        // class 0 and look 2.
        lookIndex = BackgroundScene.step % 4;
        super.show();
    }

    @Override
    public final void hide() {
        // Advances the scroll and wraps back to 100 once it passes three screen widths plus 100,
        // e.g. past 820 on a 240-wide screen.
        ++scrollX;
        if (scrollX > BackgroundScene.screenWidth * 3 + 100) {
            scrollX = 100;
        }

        // On touch screens at least 320 wide the soft buttons are laid out in one row 26 pixels
        // above the bottom edge.
        if (BackgroundScene.enabled && BackgroundScene.screenWidth >= 320) {
            if (leftButton != null) {
                leftButton.x = BackgroundScene.screenWidth / 2 - 160;
                leftButton.y = BackgroundScene.screenHeight - 26;
            }
            if (rightButton != null) {
                rightButton.x = BackgroundScene.screenWidth / 2 - 35;
                rightButton.y = BackgroundScene.screenHeight - 26;
            }
            if (centerButton != null) {
                centerButton.x = BackgroundScene.screenWidth / 2 + 88;
                centerButton.y = BackgroundScene.screenHeight - 26;
            }
        }

        if (okButton != null) {
            okButton.activate();
        }
        if (nameButton != null) {
            nameButton.activate();
        }
    }

    @Override
    public final void handleInput() {
        // Keys 2 and 8 move focus up and down with wraparound over menuItems; keys 4 and 6 then
        // change the class or look on the focused row.
        if (BackgroundScene.keyStates[2]) {
            focusIndex--;
            if (focusIndex < 0) {
                focusIndex = Strings.menuItems.length - 1;
            }
        }
        if (BackgroundScene.keyStates[8]) {
            focusIndex++;
            if (focusIndex >= Strings.menuItems.length) {
                focusIndex = 0;
            }
        }
        if (focusIndex == 0) {
            centerButton = menu.focusButton;
            menu.refresh();
        }
        if (focusIndex == 1) {
            if (BackgroundScene.keyStates[4]) {
                classIndex--;
                if (classIndex < 0) {
                    classIndex = Strings.classNames.length - 1;
                }
            }
            if (BackgroundScene.keyStates[6]) {
                classIndex++;
                if (classIndex > Strings.classNames.length - 1) {
                    classIndex = 0;
                }
            }
            // The class row clears the centre button, the menu row restores it, and the look row
            // leaves whatever was set before.
            centerButton = null;
        }
        if (focusIndex == 2) {
            if (BackgroundScene.keyStates[4]) {
                lookIndex--;
                if (lookIndex < 0) {
                    lookIndex = Strings.lookNames[0].length - 1;
                }
            }
            if (BackgroundScene.keyStates[6]) {
                lookIndex++;
                if (lookIndex > Strings.lookNames[0].length - 1) {
                    lookIndex = 0;
                }
            }
        }
        // A press on the band below the menu top returns focus to the menu.
        if (BackgroundScene.isDown && BackgroundScene.isPointerHit(originX + 5, originY + 65, panelWidth - 5, margin)) {
            focusIndex = 0;
        }

        super.handleInput();

        // Cleared only after super.handleInput(), so the parent reads the same key and pointer
        // states this method did.
        BackgroundScene.resetReleased();
        BackgroundScene.resetPressed();
    }
}
