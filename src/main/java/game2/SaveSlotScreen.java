/*
 * Shows three save slots side by side, each a panel holding a layered character figure, and lets
 * the player load an occupied slot or start character creation from an empty one. The public slot
 * arrays are read by index 0 to 2, and a null entry in slotNames marks an empty slot. Keys,
 * pointer position and a short countdown all change selectedIndex, and loadSelected acts on it.
 * Buttons send action codes 1000 and 1001 back to handleMessage, while activate goes straight to
 * character creation when no slot is occupied.
 */
package game2;

import graphics.Font;
import graphics.Interactive;
import graphics.Painter;

/**
 * Save slot selection screen.
 * Displays 3 save slots with player sprites, allowing selection or new game.
 */
public final class SaveSlotScreen extends MenuBar implements Interactive {

    /** The last/current selected save slot name. */
    public static String selectedName = "";

    // ---- Slot data ----
    public int selectedIndex;
    /**
     * Every array here needs at least three entries, because draw reads indices 0 to 2 unchecked;
     * the head, body, leg and face values index Arena.sprites.
     */
    public String[] slotNames;
    public String[] slotDetails;
    public int[] levels;
    public byte[] iconIds;
    public int[] headIndices;
    public int[] bodyIndices;
    public int[] legIndices;
    public int[] faceIndices;

    // ---- Private Fields ----
    private int selectTimer;
    private int slotWidth = 48;
    private int slotHeight = 85;
    /**
     * Despite its name, this is the gap between neighbouring slots; the horizontal stride of a
     * slot is totalSlotsWidth + slotWidth.
     */
    private int totalSlotsWidth;
    private int startSlotX;
    private int slotAreaY;
    /**
     * Only activate changes this, and it only ever sets it to false.
     */
    public boolean allEmpty = true;

    private EditWidget newGameButton;

    private static SaveSlotScreen instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SaveSlotScreen getInstance() {
        if (instance == null) {
            instance = new SaveSlotScreen();
        }
        return instance;
    }

    public SaveSlotScreen() {
        int sw = GameCanvas.screenWidth;
        if (sw < 160) {
            slotWidth = 32;
        }
        totalSlotsWidth = 7;
        // Shift binds looser than minus, so this centres three slot widths; with sw 176 and width
        // 48, (176 - 144) >> 1 = 16, minus 5 gives 11.
        startSlotX = ((sw - slotWidth * 3 >> 1)) - 5;
        slotAreaY = GameCanvas.halfWidth - (85 >> 1) + 10;
        // HD screens wider than 200 use larger slots; with sw 320, (320 - 222) >> 1 = 49, minus 20
        // gives 29, and screens narrower than 320 use a 6-pixel gap instead.
        if (GameCanvas.isHd && sw > 200) {
            slotWidth = 74;
            totalSlotsWidth = 25;
            slotHeight = 110;
            startSlotX = ((sw - slotWidth * 3 >> 1)) - 20;
            slotAreaY = GameCanvas.halfWidth - (110 >> 1);
            if (GameCanvas.screenWidth < 320) {
                totalSlotsWidth = 6;
                startSlotX = ((sw - slotWidth * 3 >> 1)) - 6;
            }
        }

        OkButton = null;
        newGameButton = new EditWidget(GameText.selectLabel, this, 1000, null);
        leftSoft = new EditWidget("", this, 1000, null);
        EditWidget cancelButton = new EditWidget(GameText.backLabel, this, 1001, null);
        cancelSoft = cancelButton;
        this.OkButton = this.newGameButton;
        // On HD only the back button remains, so a slot is chosen through the pointer and the
        // countdown rather than the select button.
        if (GameCanvas.isHd) {
            leftSoft = null;
            OkButton = null;
        }
        if (GameCanvas.isHd && GameCanvas.screenWidth >= 320) {
            cancelButton.left = GameCanvas.screenWidth / 2 + 88;
            cancelButton.top = GameCanvas.screenHeight - 26;
        }
    }

    // ---- Private Methods ----

    private void loadSelected() {
        // An occupied slot records its name, shows it in the chat log, posts the loading message
        // and halts the canvas; an empty slot falls through to character creation.
        if (slotNames[selectedIndex] != null) {
            selectedName = slotNames[selectedIndex];
            ChatLog.getChat().show(slotNames[selectedIndex]);
            GameCanvas.showFinalMessage(GameText.loadingMessage);
            GameCanvas.halted = true;
            return;
        }
        CharacterCreationScreen.getInstance().activate();
    }

    // ---- Interactive callbacks ----

    @Override
    public final void handleMessage(int action, Object data) {
        switch (action) {
            case 1000:
                loadSelected();
                break;
            case 1001:
                Registry.get().reset();
                GameCanvas.instance.pause();
                break;
        }
    }

    @Override
    public final void draw(Painter p) {
        // Order matters: background first, then panels, figures and text, with super.draw last so
        // the bar's buttons sit on top.
        GameCanvas.paint(p);

        for (int i = 0; i < 3; i++) {
            if (selectedIndex == i) {
                // The selected slot gets a light fill and the others a dark one; with a stride of
                // 48 + 7, slot 2 starts 110 pixels right of startSlotX.
                HudRenderer.fillPanel(startSlotX + (totalSlotsWidth + slotWidth) * i, slotAreaY,
                        slotWidth, slotHeight, p);
            } else {
                HudRenderer.fillDarkPanel(startSlotX + (totalSlotsWidth + slotWidth) * i, slotAreaY,
                        slotWidth, slotHeight, p);
            }
            HudRenderer.drawBevelBorder(startSlotX + (totalSlotsWidth + slotWidth) * i, slotAreaY,
                    slotWidth, slotHeight, p);
        }

        for (int i = 0; i < 3; i++) {
            if (slotNames[i] == null) {
                continue;
            }

            Sprite headSprite = Arena.sprites[headIndices[i]];
            Sprite bodySprite = Arena.sprites[bodyIndices[i]];
            Sprite legSprite = Arena.sprites[legIndices[i]];
            Sprite faceSprite = Arena.sprites[faceIndices[i]];

            // Fall back to the slot's icon sprite when the head sprite is incomplete or not loaded
            if (headSprite.frames == null || headSprite.frames.length < 8) {
                Unit.getInstance();
                headSprite = Unit.getEffectImage(iconIds[i]);
            } else {
                for (int j = 0; j < headSprite.frames.length; j++) {
                    Frame f = headSprite.frames[j];
                    if (f == null || !Sprites.isLoaded(f.image)) {
                        Unit.getInstance();
                        headSprite = Unit.getEffectImage(iconIds[i]);
                        break;
                    }
                }
            }

            // Horizontal centre of slot i, which every part and label of the figure is placed
            // relative to.
            int baseX = startSlotX + (totalSlotsWidth + slotWidth) * i + (slotWidth >> 1);
            int baseY;
            if (!GameCanvas.isHd) {
                baseY = slotAreaY + (slotHeight >> 1) + 16;
                // Parts are drawn face, head, body, legs, so each later part overlaps the earlier
                // ones; levelTable[0][k] supplies the frame index, an x offset and a y offset that
                // is subtracted, so positive values raise the part.
                Frame f = faceSprite.frames[Unit.levelTable[0][3][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][3][1] + f.offsetX,
                        baseY - Unit.levelTable[0][3][2] + f.offsetY, 0, 0);
                f = headSprite.frames[Unit.levelTable[0][0][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][0][1] + f.offsetX,
                        baseY - Unit.levelTable[0][0][2] + f.offsetY, 0, 0);
                f = bodySprite.frames[Unit.levelTable[0][1][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][1][1] + f.offsetX,
                        baseY - Unit.levelTable[0][1][2] + f.offsetY, 0, 0);
                f = legSprite.frames[Unit.levelTable[0][2][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][2][1] + f.offsetX,
                        baseY - Unit.levelTable[0][2][2] + f.offsetY, 0, 0);
                // Without HD, text appears only for the selected slot, stacked above the panels at
                // x GameCanvas.halfHeight.
                if (selectedIndex == i) {
                    Font.font.drawText(p, GameText.statLabels[0] + ": " + slotNames[i], GameCanvas.halfHeight, slotAreaY - 45, 2);
                    Font.small.drawTextColored(p, GameText.statLabels[1] + ": " + levels[i], GameCanvas.halfHeight, slotAreaY - 28, 2, Font.white);
                    Font.small.drawTextColored(p, slotDetails[i], GameCanvas.halfHeight, slotAreaY - 16, 2, Font.white);
                }
            } else {
                baseY = slotAreaY + (slotHeight >> 1) - 5;
                Frame f = faceSprite.frames[Unit.levelTable[0][3][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][3][1] + f.offsetX,
                        baseY - Unit.levelTable[0][3][2] + f.offsetY, 0, 0);
                f = headSprite.frames[Unit.levelTable[0][0][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][0][1] + f.offsetX,
                        baseY - Unit.levelTable[0][0][2] + f.offsetY, 0, 0);
                f = bodySprite.frames[Unit.levelTable[0][1][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][1][1] + f.offsetX,
                        baseY - Unit.levelTable[0][1][2] + f.offsetY, 0, 0);
                f = legSprite.frames[Unit.levelTable[0][2][0]];
                Sprites.draw(p, f.image, baseX + Unit.levelTable[0][2][1] + f.offsetX,
                        baseY - Unit.levelTable[0][2][2] + f.offsetY, 0, 0);
                // On HD every occupied slot labels itself below its centre, and the detail line is
                // dropped on screens 200 wide or less.
                Font.font.drawText(p, slotNames[i], baseX, slotAreaY + (slotHeight >> 1) + 5, 2);
                Font.small.drawText(p, GameText.statLabels[1] + ": " + levels[i], baseX, slotAreaY + (slotHeight >> 1) + 22, 2);
                if (GameCanvas.screenWidth > 200) {
                    Font.small.drawText(p, slotDetails[i], baseX, slotAreaY + (slotHeight >> 1) + 34, 2);
                }
            }
        }
        super.draw(p);
    }

    @Override
    public final void activate() {
        // Settings are saved and a collection requested before the screen shows.
        Config2.save();
        System.gc();
        super.activate();
        for (int i = 0; i < slotNames.length; i++) {
            if (slotNames[i] != null) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            CharacterCreationScreen.getInstance().activate();
        }
    }

    @Override
    public final void onAttach() {
        Arena.ticks++;
        // The counter wraps back to 100 once it passes three screen widths plus 100, e.g. above
        // 628 on a 176-wide screen.
        if (Arena.ticks > GameCanvas.screenWidth * 3 + 100) {
            Arena.ticks = 100;
        }
        if (selectTimer > 0) {
            selectTimer--;
            // Loading fires only on the tick where the countdown reaches zero, and only while a
            // slot is selected, since leaving the strip sets the index to -1.
            if (selectTimer == 0 && selectedIndex >= 0) {
                loadSelected();
            }
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();

        // Flag 6 steps forward and flag 4 back; the increment or decrement runs only when its flag
        // is set, and the index wraps 2 to 0 and 0 to 2.
        if (GameCanvas.keyPressedFlags[6] && ++selectedIndex >= 3) {
            selectedIndex = 0;
        }
        if (GameCanvas.keyPressedFlags[4] && --selectedIndex < 0) {
            selectedIndex = 2;
        }
        if (GameCanvas.busy) {
            if (GameCanvas.isPointerInRect(startSlotX, slotAreaY, (totalSlotsWidth + slotWidth) * 3, slotHeight)) {
                // The strip's width includes the gap after the last slot, so the quotient is
                // clamped to 0..2; with start 11, stride 55 and pointerX 120, 109 / 55 gives slot
                // 1.
                selectedIndex = (GameCanvas.pointerX - startSlotX) / (totalSlotsWidth + slotWidth);
                if (selectedIndex > 2) {
                    selectedIndex = 2;
                }
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
            }
        }
        // Inside the strip this arms a five-tick countdown that onAttach turns into a load;
        // outside it, nothing stays selected.
        if (GameCanvas.mouseActive) {
            if (GameCanvas.isPointerInRect(startSlotX, slotAreaY, (totalSlotsWidth + slotWidth) * 3, slotHeight)) {
                selectTimer = 5;
            } else {
                selectedIndex = -1;
            }
        }
        GameCanvas.clearFlags2();
        GameCanvas.clearFlags1();
    }
}
