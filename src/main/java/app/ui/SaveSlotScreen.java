package app.ui;

import ui.ActionListener;
import ui.Font;
import ui.Painter;

/**
 * Save-slot select screen with live character preview
 */
public final class SaveSlotScreen extends BaseScreen implements ActionListener {

  /**
   * Lazily created by getInstance() and shared by every caller afterwards.
   */
  private static SaveSlotScreen instance;
  /** Name of the save that was last loaded from a slot. */
  public static String selectedSave = "";

  /** Currently highlighted slot index (0–2), or {@code -1} when no slot is selected. */
  public int selected;
  /**
   * Per-slot indices into GameScreen2.levels, one for each of the four body-part tables drawn in
   * the preview.
   */
  public int[] toneA, toneB, toneC, toneD;
  /**
   * Per-slot values printed after the second slot label; saveNames entries are null for empty
   * slots, and iconIds picks the fallback skill table.
   */
  public int[] details;
  public String[] saveNames;
  public String[] extraInfo;
  public byte[] iconIds;

  /** Auto-load countdown ticks; fires {@link #loadSelected()} when it reaches 0. */
  private int pendingLoadTicks;
  /**
   * Despite the name, this is each slot's horizontal width in the drawn rectangles; panelHeight is
   * the vertical size.
   */
  private int slotHeight = 48;
  private int panelHeight = 85;

  /** {@code true} when no slot has a save; triggers the character-create flow. */
  public boolean empty = true;
  private int slotGap;
  private int originX, originY;
  private TooltipWidget primaryButton;

  /**
   * Layout example for a non-HD 176-wide screen: slotHeight stays 48, so originX = ((176 - 144) >>
   * 1) - 5 = 11. In HD at width 240, (240 - 222) >> 1 = 9, and the narrow-screen branch then gives
   * originX = 3 with a gap of 6.
   */
  public SaveSlotScreen() {
    int screenWidth = CommandDispatcher.screenWidth;
    if (screenWidth < 160) {
      slotHeight = 32;
    }
    slotGap = 7;
    originX = (screenWidth - (slotHeight * 3)) >> 1;
    originX -= 5;
    originY = (CommandDispatcher.centerY - (panelHeight >> 1)) + 10;

    // HD layout overrides every value computed above; at width 400, originX = ((400 - 222) >> 1) -
    // 20 = 69.
    if (CommandDispatcher.isHd && CommandDispatcher.screenWidth > 200) {
      slotHeight = 74;
      slotGap = 25;
      panelHeight = 110;
      originX = (CommandDispatcher.screenWidth - (slotHeight * 3));
      originX >>= 1;
      originX -= 20;
      originY = CommandDispatcher.centerY - (panelHeight >> 1);
      if (CommandDispatcher.screenWidth < 320) {
        slotGap = 6;
        originX = (CommandDispatcher.screenWidth - (slotHeight * 3)) >> 1;
        originX -= 6;
      }
    }

    // The primary button becomes cachedButton before the HD check, which may clear it again.
    cachedButton = null;
    primaryButton = new TooltipWidget(Strings.loadLabel, this, 1000, null);
    secondaryButton = new TooltipWidget("", this, 1000, null);
    backButton = new TooltipWidget(Strings.backLabel, this, 1001, null);
    cachedButton = primaryButton;

    // In HD, secondaryButton and cachedButton are set to null, leaving the load and back buttons.
    if (CommandDispatcher.isHd) {
      secondaryButton = null;
      cachedButton = null;
    }

    // Pins the back button near the bottom-right of centre on wide HD screens.
    if (CommandDispatcher.isHd && CommandDispatcher.screenWidth >= 320) {
      backButton.x = (CommandDispatcher.screenWidth / 2) + 88;
      backButton.y = CommandDispatcher.screenHeight - 26;
    }
  }

  public static SaveSlotScreen getInstance() {
    if (instance == null) {
      instance = new SaveSlotScreen();
    }
    return instance;
  }

  // Enters the game with the currently selected save slot
  private void loadSelected() {
    // A null name means the slot is empty, so the player is sent to character creation instead of
    // loading.
    String nameAtSlot = saveNames[selected];
    if (nameAtSlot != null) {
      selectedSave = nameAtSlot;
      SaveStore.getInstance().loadSave(saveNames[selected]);
      CommandDispatcher.showAlert(Strings.loadError);
      CommandDispatcher.busy = true;
    } else {
      CharCreateScreen.getInstance().activate();
    }
  }

  /**
   * The ids match those given to the buttons in the constructor: 1000 loads the selected slot and
   * 1001 closes the server link and resumes the dispatcher.
   */
  @Override
  public final void onAction(int actionId, Object source) {
    switch (actionId) {
      case 1000:
        if (selected >= 0) {
          loadSelected();
        }
        break;
      case 1001:
        ServerLink.current().close();
        CommandDispatcher.instance.resume();
        break;
    }
  }

  @Override
  public final void render(Painter g) {
    CommandDispatcher.paintLayers(g);

    // The selected slot is shaded so it reads as highlighted; the others are
    // drawn clear, but every slot still gets its frame outline below.
    for (int i = 0; i < 3; i++) {
      if (selected == i) {
        HudRenderer.fillShadowRect(originX + (slotGap + slotHeight) * i, originY, slotHeight, panelHeight, g);
      } else {
        HudRenderer.clearRect(originX + (slotGap + slotHeight) * i, originY, slotHeight, panelHeight, g);
      }
      HudRenderer.drawFrame(originX + (slotGap + slotHeight) * i, originY, slotHeight, panelHeight, g);
    }

    // Draw each slot's character preview (four body sprites) and name/info text.
    int[][][] frameTable = Character.frameTable;
    // Slots without a save keep only their frame, with no preview or text.
    for (int i = 0; i < 3; i++) {
      if (saveNames[i] == null) continue;
      SlotTable tableA = GameScreen2.levels[toneA[i]];
      SlotTable tableB = GameScreen2.levels[toneB[i]];
      SlotTable tableC = GameScreen2.levels[toneC[i]];
      SlotTable tableD = GameScreen2.levels[toneD[i]];

      // The first table counts as usable only if it has at least 8 glyphs and every glyph is
      // non-null with a ready image; otherwise the default skill table for iconIds[i] is used.
      boolean hasGlyphs = tableA.glyphs != null && tableA.glyphs.length >= 8;
      boolean allValid = true;
      if (hasGlyphs) {
        for (int j = 0; j < tableA.glyphs.length; j++) {
          Glyph glyph = tableA.glyphs[j];
          if (glyph == null || !Painter2.isReady(glyph.image)) {
            allValid = false;
            break;
          }
        }
      } else {
        allValid = false;
      }

      if (!allValid) {
        tableA = Character.getInstance().getDefaultSkill(iconIds[i]);
      }

      // Each frameTable[0][k] entry holds a glyph index, an x offset and a y offset; the y offset
      // is subtracted, so positive values lift the sprite. Table D is drawn first, putting it
      // behind A, B and C.
      int slotCenterX = originX + (slotGap + slotHeight) * i + (slotHeight / 2);
      if (!CommandDispatcher.isHd) {
        int figureY = originY + (panelHeight / 2) + 16;
        Glyph glyphD = tableD.glyphs[frameTable[0][3][0]];
        Painter2.drawGlyph(g, glyphD.image, frameTable[0][3][1] + slotCenterX + glyphD.dx, figureY - frameTable[0][3][2] + glyphD.dy, 0, 0);

        Glyph glyphA = tableA.glyphs[frameTable[0][0][0]];
        Painter2.drawGlyph(g, glyphA.image, frameTable[0][0][1] + slotCenterX + glyphA.dx, figureY - frameTable[0][0][2] + glyphA.dy, 0, 0);

        Glyph glyphB = tableB.glyphs[frameTable[0][1][0]];
        Painter2.drawGlyph(g, glyphB.image, frameTable[0][1][1] + slotCenterX + glyphB.dx, figureY - frameTable[0][1][2] + glyphB.dy, 0, 0);

        Glyph glyphC = tableC.glyphs[frameTable[0][2][0]];
        Painter2.drawGlyph(g, glyphC.image, frameTable[0][2][1] + slotCenterX + glyphC.dx, figureY - frameTable[0][2][2] + glyphC.dy, 0, 0);

        // On non-HD screens only the selected slot's name and details appear, centred above the
        // panels rather than inside the slot.
        if (selected == i) {
          Font.Font.drawText(g, Strings.slotLabels[0] + ": " + saveNames[i], CommandDispatcher.centerX, originY - 45, 2);
          Font.smallFont.drawTextColored(g, Strings.slotLabels[1] + ": " + details[i], CommandDispatcher.centerX, originY - 28, 2, Font.textColor);
          Font.smallFont.drawTextColored(g, extraInfo[i], CommandDispatcher.centerX, originY - 16, 2, Font.textColor);
        }
      } else {
        int figureY = originY + (panelHeight / 2) - 5;
        Glyph glyphD = tableD.glyphs[frameTable[0][3][0]];
        Painter2.drawGlyph(g, glyphD.image, frameTable[0][3][1] + slotCenterX + glyphD.dx, figureY - frameTable[0][3][2] + glyphD.dy, 0, 0);

        Glyph glyphA = tableA.glyphs[frameTable[0][0][0]];
        Painter2.drawGlyph(g, glyphA.image, frameTable[0][0][1] + slotCenterX + glyphA.dx, figureY - frameTable[0][0][2] + glyphA.dy, 0, 0);

        Glyph glyphB = tableB.glyphs[frameTable[0][1][0]];
        Painter2.drawGlyph(g, glyphB.image, frameTable[0][1][1] + slotCenterX + glyphB.dx, figureY - frameTable[0][1][2] + glyphB.dy, 0, 0);

        Glyph glyphC = tableC.glyphs[frameTable[0][2][0]];
        Painter2.drawGlyph(g, glyphC.image, frameTable[0][2][1] + slotCenterX + glyphC.dx, figureY - frameTable[0][2][2] + glyphC.dy, 0, 0);

        Font.Font.drawText(g, saveNames[i], slotCenterX, originY + (panelHeight / 2) + 5, 2);
        Font.smallFont.drawText(g, Strings.slotLabels[1] + ": " + details[i], slotCenterX, originY + (panelHeight / 2) + 22, 2);
        // The extra info line is skipped on narrow HD screens.
        if (CommandDispatcher.screenWidth > 200) {
          Font.smallFont.drawText(g, extraInfo[i], slotCenterX, originY + (panelHeight / 2) + 34, 2);
        }
      }
    }

    super.render(g);
  }

  @Override
  public final void activate() {
    Config.save();
    System.gc();
    super.activate();

    // The first non-null name clears empty, so character creation opens only when every entry is
    // null.
    for (int i = 0; i < saveNames.length; i++) {
      if (saveNames[i] != null) {
        empty = false;
        break;
      }
    }
    if (empty) {
      CharCreateScreen.getInstance().activate();
    }
  }

  @Override
  public final void deactivate() {
    // Increment scroll position and cap it
    GameScreen2.scrollX++;
    if (GameScreen2.scrollX > CommandDispatcher.screenWidth * 3 + 100) {
      GameScreen2.scrollX = 100;
    }

    // Auto-load once the countdown set in update() runs out
    if (pendingLoadTicks > 0) {
      pendingLoadTicks--;
      if (pendingLoadTicks == 0 && selected >= 0) {
        loadSelected();
      }
    }
  }

  @Override
  public final void update() {
    super.update();

    // Cycle the selected slot forward (wrapping) on the "next" button.
    if (CommandDispatcher.keyDown[6] && ++selected >= 3) {
      selected = 0;
    }
    if (CommandDispatcher.keyDown[4] && --selected < 0) {
      selected = 2;
    }

    // Drag selects the hovered slot; the second pointer event on a slot schedules
    // its load, and anywhere else clears the selection.
    if (CommandDispatcher.dragging && CommandDispatcher.isPointerInside(originX, originY, (slotHeight + slotGap) * 3, panelHeight)) {
      // Slot index is the pointer offset divided by the slot pitch; with originX 11 and pitch 55,
      // lastX 80 gives 69 / 55 = 1. The clamps keep the result in 0–2 whatever the offset.
      int hoveredSlot = (CommandDispatcher.lastX - originX) / (slotHeight + slotGap);
      if (hoveredSlot > 2) hoveredSlot = 2;
      if (hoveredSlot < 0) hoveredSlot = 0;
      selected = hoveredSlot;
    }
    if (CommandDispatcher.dragging2) {
      if (CommandDispatcher.isPointerInside(originX, originY, (slotHeight + slotGap) * 3, panelHeight)) {
        // Consumed by deactivate(), which loads the selected slot when the count reaches 0.
        pendingLoadTicks = 5; // short delay before loading the selected save
      } else {
        selected = -1;
      }
    }

    // Clearing both key arrays keeps one press from moving the selection on the next call.
    CommandDispatcher.clearKeyPressed();
    CommandDispatcher.clearKeyDown();
  }
}
