/*
 * Runs a three-slot character selection screen. It draws each occupied slot as a layered figure
 * with its name, score and note, and lets the player move the selection with keys or touch. A
 * single shared instance is created lazily. show() switches to character creation when every name
 * is null. Otherwise update moves the selection each frame, reset runs the confirmation countdown,
 * and paint draws the result. Confirming a slot, by message 1000 or when the flash timer runs out,
 * either sends the stored name on or opens character creation for an empty slot.
 */
package app.net2;

import ui.Font;
import ui.MessageListener;
import ui.Painter;

public final class ReelScreen extends MenuBar implements MessageListener {
    private static ReelScreen instance;
    /**
     * Set to the chosen name in openSelected. It is static, so it is kept across any later use of
     * the class.
     */
    public static String currentText = "";
    /**
     * Ranges from -1 to 2. The value -1 is set when a touch drag leaves the slot area, and
     * onMessage and reset then skip openSelected.
     */
    public int selected;
    /**
     * Each of the four part arrays is read at slot indices 0..2 and used as an index into
     * Client.slotArrays.
     */
    public int[] bodyIndex;
    public int[] headIndex;
    public int[] legIndex;
    public int[] armIndex;
    public int[] scores;
    public String[] names;
    public String[] notes;
    /**
     * Per-slot value passed to getMenuTemplate when that slot's body frames cannot be drawn.
     */
    public byte[] slots;
    /**
     * Counts down once per reset call; a drag inside the slot area sets it to 5, and reaching zero
     * opens the selected slot.
     */
    private int flashTimer;
    private int itemWidth = 48;
    private int itemHeight = 85;
    /**
     * Cleared by show as soon as any name is present and never set back to true.
     */
    public boolean allEmpty = true;
    private int gap;
    private int originX;
    private int originY;
    private Tooltip titleLabel;

    public ReelScreen() {
        int screenW = GameScreen.screenWidth;
        if (screenW < 160) {
            itemWidth = 32;
        }

        gap = 7;
        // Centres three items, then shifts left by 5; for example, width 176 with itemWidth 48
        // gives ((176 - 144) >> 1) - 5 = 11.
        originX = ((screenW - (itemWidth * 3)) >> 1) - 5;
        originY = GameScreen.halfHeight - (85 >> 1) + 10;
        if (GameScreen.isHighRes) {
            int bigW = GameScreen.screenWidth;
            if (bigW > 200) {
                itemWidth = 74;
                gap = 25;
                itemHeight = 110;
                // Width 320 gives ((320 - 222) >> 1) - 20 = 29; narrower high-res screens use the
                // tighter gap below, so width 240 gives ((240 - 222) >> 1) - 6 = 3.
                originX = ((bigW - (74 * 3)) >> 1) - 20;
                originY = GameScreen.halfHeight - (110 >> 1);
                int smallW = GameScreen.screenWidth;
                if (smallW < 320) {
                    gap = 6;
                    originX = ((smallW - (74 * 3)) >> 1) - 6;
                }
            }
        }

        // The title tooltip ends up as the hint label and shares message 1000 with rightItem;
        // high-res layouts drop both of these and keep only the exit item.
        hintLabel = null;
        titleLabel = new Tooltip(Config2.selectLabel, this, 1000, null);
        rightItem = new Tooltip("", this, 1000, null);
        centerItem = new Tooltip(Config2.exitLabel, this, 1001, null);
        hintLabel = titleLabel;

        if (GameScreen.isHighRes) {
            rightItem = null;
            hintLabel = null;
        }

        if (GameScreen.isHighRes && GameScreen.screenWidth >= 320) {
            centerItem.x = (GameScreen.screenWidth >> 1) + 88;
            centerItem.y = GameScreen.screenHeight - 26;
        }
    }

    public static ReelScreen getInstance() {
        if (instance == null) {
            instance = new ReelScreen();
        }

        return instance;
    }

    private void openSelected() {
        // Callers only check selected >= 0, so selected must already be within 0..2 here.
        String name = names[selected];
        if (name != null) {
            currentText = name;
            Notifier.getInstance().show(names[selected]);
            GameScreen.showError(Config2.waitText);
            GameScreen.busy = true;
        } else {
            CreateCharScreen.getInstance().show();
        }
    }

    @Override
    public final void onMessage(int messageId, Object data) {
        switch (messageId) {
            case 1000:
                // Confirm is ignored while nothing is selected.
                if (selected >= 0) {
                    openSelected();
                }
                break;
            case 1001:
                // Exit drops the connection before handing control back to the game screen.
                Connection.getInstance().disconnect();
                GameScreen.instance.activate();
                break;
        }
    }

    @Override
    public final void paint(Painter painter) {
        GameScreen.paintBackground(painter);

        // The selected slot gets the frame fill and the others get the plain background, but every
        // slot gets the bevel border.
        for (int i = 0; i < 3; i++) {
            if (selected == i) {
                PanelPainter.fillFrameArea(originX + (gap + itemWidth) * i, originY, itemWidth, itemHeight, painter);
            } else {
                PanelPainter.fillBackground(originX + (gap + itemWidth) * i, originY, itemWidth, itemHeight, painter);
            }

            PanelPainter.drawBevelBox(originX + (gap + itemWidth) * i, originY, itemWidth, itemHeight, painter);
        }

        for (int i = 0; i < 3; i++) {
            if (names[i] != null) {
                // Figures are drawn only for slots with a name, so empty slots show just their
                // box.
                SlotArrays body = Client.slotArrays[bodyIndex[i]];
                SlotArrays head = Client.slotArrays[headIndex[i]];
                SlotArrays leg = Client.slotArrays[legIndex[i]];
                SlotArrays arm = Client.slotArrays[armIndex[i]];

                // Fall back to the menu template when the body frames are missing or not loaded yet
                if (body.frames == null || body.frames.length < 8) {
                    body = Character.getInstance().getMenuTemplate(slots[i]);
                } else {
                    // A single null or undrawable frame is enough to replace the whole body with
                    // the template.
                    for (int j = 0; j < body.frames.length; j++) {
                        if (body.frames[j] == null || !DrawUtil.isDrawable(body.frames[j].image)) {
                            body = Character.getInstance().getMenuTemplate(slots[i]);
                            break;
                        }
                    }
                }

                // Horizontal centre of slot i; with originX 11, gap 7 and itemWidth 48, slot 1
                // gives 11 + 55 + 24 = 90.
                int centerX = originX + (gap + itemWidth) * i + itemWidth / 2;

                if (!GameScreen.isHighRes) {
                    int baseY = originY + itemHeight / 2 + 16;
                    // Parts are layered arms, torso, head, then legs. Each offsets row holds a
                    // frame index, an x offset and a y offset that is subtracted from baseY.
                    int[] offsets = Character.frameOffsets[0][3];
                    FrameDef arms = arm.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, arms.image, centerX + offsets[1] + arms.offsetX, baseY - offsets[2] + arms.offsetY, 0, 0);
                    offsets = Character.frameOffsets[0][0];
                    FrameDef torso = body.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, torso.image, centerX + offsets[1] + torso.offsetX, baseY - offsets[2] + torso.offsetY, 0, 0);
                    offsets = Character.frameOffsets[0][1];
                    FrameDef headFrame = head.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, headFrame.image, centerX + offsets[1] + headFrame.offsetX, baseY - offsets[2] + headFrame.offsetY, 0, 0);
                    offsets = Character.frameOffsets[0][2];
                    FrameDef legs = leg.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, legs.image, centerX + offsets[1] + legs.offsetX, baseY - offsets[2] + legs.offsetY, 0, 0);

                    if (selected == i) {
                        // In low-res mode, details appear only for the selected slot, above the
                        // row of boxes; high-res mode labels every slot below its figure.
                        Font.bold.drawText(painter, Config2.charInfoLabels[0] + ": " + names[i], GameScreen.centerX, originY - 45, 2);
                        Font.regular.drawColoredText(painter, Config2.charInfoLabels[1] + ": " + scores[i], GameScreen.centerX, originY - 28, 2, Font.textColor);
                        Font.regular.drawColoredText(painter, notes[i], GameScreen.centerX, originY - 16, 2, Font.textColor);
                    }
                } else {
                    int baseY = originY + itemHeight / 2 - 5;
                    int[] offsets = Character.frameOffsets[0][3];
                    FrameDef arms = arm.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, arms.image, centerX + offsets[1] + arms.offsetX, baseY - offsets[2] + arms.offsetY, 0, 0);
                    offsets = Character.frameOffsets[0][0];
                    FrameDef torso = body.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, torso.image, centerX + offsets[1] + torso.offsetX, baseY - offsets[2] + torso.offsetY, 0, 0);
                    offsets = Character.frameOffsets[0][1];
                    FrameDef headFrame = head.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, headFrame.image, centerX + offsets[1] + headFrame.offsetX, baseY - offsets[2] + headFrame.offsetY, 0, 0);
                    offsets = Character.frameOffsets[0][2];
                    FrameDef legs = leg.frames[offsets[0]];
                    DrawUtil.drawFrame(painter, legs.image, centerX + offsets[1] + legs.offsetX, baseY - offsets[2] + legs.offsetY, 0, 0);
                    Font.bold.drawText(painter, names[i], centerX, originY + itemHeight / 2 + 5, 2);
                    Font.regular.drawText(painter, Config2.charInfoLabels[1] + ": " + scores[i], centerX, originY + itemHeight / 2 + 22, 2);
                    // The note line is shown only on screens wider than 200.
                    if (GameScreen.screenWidth > 200) {
                        Font.regular.drawText(painter, notes[i], centerX, originY + itemHeight / 2 + 34, 2);
                    }
                }
            }
        }

        super.paint(painter);
    }

    @Override
    public final void show() {
        // Settings are saved and a collection is requested before the menu is shown and the names
        // are checked.
        AppConfig.save();
        System.gc();
        super.show();
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                allEmpty = false;
                break;
            }
        }

        if (allEmpty) {
            CreateCharScreen.getInstance().show();
        }
    }

    @Override
    public final void reset() {
        // Wraps the shared tick counter back to 100; a width of 176 gives a limit of 628.
        if (++Client.tickCounter > GameScreen.screenWidth * 3 + 100) {
            Client.tickCounter = 100;
        }

        // Short-circuiting keeps an idle timer at zero, so the countdown fires only once per
        // arming.
        if (flashTimer > 0 && --flashTimer == 0) {
            if (selected >= 0) {
                openSelected();
            }
        }
    }

    @Override
    public final void update() {
        super.update();
        // Buttons 6 and 4 step the selection forward and back, wrapping from 2 to 0 and from 0 to
        // 2; from -1, stepping back also lands on 2.
        if (GameScreen.buttonEnabled[6] && ++selected >= 3) {
            selected = 0;
        }

        if (GameScreen.buttonEnabled[4] && --selected < 0) {
            selected = 2;
        }

        if (GameScreen.isTouchActive && GameScreen.isPointerWithin(originX, originY, (itemWidth + gap) * 3, itemHeight)) {
            // Maps the pointer x to a slot; lastWidth 80 with originX 11 and a step of 55 gives 69
            // / 55 = 1. The clamp covers the trailing gap included in the hit area.
            selected = (GameScreen.lastWidth - originX) / (itemWidth + gap);
            if (selected > 2) {
                selected = 2;
            }

            if (selected < 0) {
                selected = 0;
            }
        }

        if (GameScreen.isTouchDragging) {
            // A drag inside the slot area arms the confirm countdown, and a drag outside clears
            // the selection.
            if (GameScreen.isPointerWithin(originX, originY, (itemWidth + gap) * 3, itemHeight)) {
                flashTimer = 5;
            } else {
                selected = -1;
            }
        }

        // Clearing both key sets stops this frame's presses from being handled again on the next
        // update.
        GameScreen.clearReleasedKeys();
        GameScreen.clearPressedKeys();
    }
}
