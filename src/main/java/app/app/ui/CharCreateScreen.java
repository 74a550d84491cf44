/*
 * The code is a character-creation screen. The player types a name, picks a class and a slot
 * variant, and sees a three-sprite preview. Confirming sends the name, the class index and the
 * matching sprite index through PacketSender. The shared static state is selectedClass,
 * selectedSlot and focusRow: update() changes it from keys and touch, onAction() changes it from
 * button ids 8000–8003, and render() reads it. The constructor writes the panel geometry into
 * GameState2, and render and update rely on it after that.
 */
package app.ui;

import ui.Font;
import ui.Listener;
import ui.Painter;

/**
 * Reached through getInstance(). Selection state is static, so it lasts as long as the class does,
 * not one object.
 */
public final class CharCreateScreen extends HudSlot implements Listener {
	private static CharCreateScreen instance;
	private static Settings2 panel;
	private static int selectedClass = 0;
	private static int selectedSlot = 0;
	/**
	 * focusRow stays within 0 to Texts.rowLabels.length - 1 and wraps at both ends in update().
	 */
	private static int focusRow = 0; // 0=name, 1=class, 2=slot

	// Sprite index per class and slot
	private static int slotSpriteIndex[][] = {
		{11, 26, 27, 28},
		{2, 23, 24, 25}
	};

	// Further preview sprite indices per class
	private static int combatSpriteA[] = {9, 0};
	/**
	 * combatSpriteA and combatSpriteB are indexed by selectedClass, so each needs one entry per
	 * row of slotSpriteIndex.
	 */
	private static int combatSpriteB[] = {10, 1};

	private int selectionKind = 0;

	// Button hit areas
	private TooltipWidget prevButton;
	private TooltipWidget nextButton;

	public CharCreateScreen() {
		// GameState2.screenWidth/screenHeight are reused here as the panel's top-left offset. For
		// example, a 240 px screen gives (240 - 170) / 2 = 35.
		if (CommandDispatcher.screenWidth == 128) {
			// Small screen: narrow panel
			GameState2.layoutPanel(128, 120);
			GameState2.screenWidth = (CommandDispatcher.screenWidth - 128) / 2;
			GameState2.screenHeight = 0;
		} else {
			// Wider panel, vertically centred
			GameState2.layoutPanel(170, 190);
			GameState2.screenWidth = (CommandDispatcher.screenWidth - 170) / 2;
			// A 320 px tall screen gives (320 - 220) / 2 = 50.
			GameState2.screenHeight = (CommandDispatcher.screenHeight - 220) / 2;
		}
		// This is only the construction default; activate() picks class and slot again from the
		// frame counter.
		selectedClass = 1;

		panel = new Settings2();
		panel.title = Texts.panelTitle;
		panel.width = 100;
		panel.x = GameState2.screenWidth + 45;
		// Centres the name panel inside the layout. With panelWidthBase 170 and offset 35: 35 + 85
		// - 50 = 70. render() recomputes x each frame using the current width.
		panel.x = GameState2.screenWidth + (GameState2.panelWidthBase / 2) - (panel.width / 2);
		panel.y = GameState2.screenHeight + 62;

		if (CommandDispatcher.screenWidth == 128) {
			panel.width = 60;
		}

		panel.height = 26;
		panel.visible = true;
		panel.setIndex(0);
		selectedSlot = 0; selectedClass = 1;

		// Ids 8000 and 8001 come back into onAction() as confirm and back.
		right = new TooltipWidget(Texts.confirmLabel, this, 8000, null);
		left = new TooltipWidget(Texts.backLabel, this, 8001, null);

		// Prev/Next buttons
		prevButton = new TooltipWidget("", this, 8002,
			GameState2.screenWidth + GameState2.panelWidthBase / 2 - HudSlot.itemWidth / 2, GameState2.screenHeight + 100);
		// Both selector buttons are centred horizontally, 40 px apart. Ids 8002 and 8003 route to
		// onAction().
		nextButton = new TooltipWidget("", this, 8003,
			GameState2.screenWidth + GameState2.panelWidthBase / 2 - HudSlot.itemWidth / 2, GameState2.screenHeight + 140);

		// The centre soft button starts bound to the name panel's selected item; update() rebinds
		// it or clears it as focus moves.
		center = panel.selectedItem;
	}

	/**
	 * Created on the first call; later calls return the same object, so the constructor layout
	 * runs once.
	 */
	public static CharCreateScreen getInstance() {
		if (instance == null) instance = new CharCreateScreen();
		return instance;
	}

	@Override
	public final void onAction(int actionId, Object source) {
		switch (actionId) {
			case 8000: // Confirm
				PacketSender sender = PacketSender.getInstance();
				String name = panel.getText();
				int classIndex = selectedClass;
				// The sent sprite index comes from the table. For example, class 1 with slot 2
				// sends 24.
				sender.sendEntry(name, classIndex, slotSpriteIndex[classIndex][selectedSlot]);
				return;

			case 8001: // Back
				// With no saved entries, back returns to the loader; otherwise it reopens the
				// save-slot screen.
				if (SaveSlotScreen.getInstance().empty) {
					CommandDispatcher.loader.show();
				} else {
					SaveSlotScreen.getInstance().activate();
				}
				return;

			case 8002: // Prev class
				selectionKind = 1;
				focusRow = 1;
				selectedClass--;
				// Stepping below 0 wraps to the last class name.
				if (selectedClass < 0) selectedClass = Texts.classNames.length - 1;
				break;

			case 8003: // Next slot
				selectionKind = 2;
				focusRow = 2;
				selectedSlot++;
				// Past the last slot name of row 0 it wraps to 0.
				if (selectedSlot > Texts.slotNames[0].length - 1) {
					selectedSlot = 0;
					return;
				}
				break;
		}
	}
	@Override
	public final void onStep(int step) {
		// Steps are forwarded only to the name panel.
		this.panel.step(step);
	}

	@Override
	public final void render(Painter e) {
		// Any exception while painting is printed, and the rest of that frame is skipped.
		try {
			CommandDispatcher.paintLayers(e);

			HudRenderer.drawPanel(
				GameState2.screenWidth, GameState2.screenHeight,
				GameState2.panelWidthBase, GameState2.listHeight, e);

		// rowH spaces the arrow rows: 20 px on 128-wide screens, 40 px otherwise.
		int rowH = CommandDispatcher.screenWidth == 128 ? 20 : 40;

		// === Character preview: 3 sprites drawn at the same anchor ===
		{
			// Each frameTable[0][k] entry gives a glyph index, an x offset that is added, and a y
			// offset that is subtracted from the anchor.
			int spriteIdx = slotSpriteIndex[selectedClass][selectedSlot];
			int saIdx = combatSpriteA[selectedClass];
			int sbIdx = combatSpriteB[selectedClass];

			SlotTable spr = GameState2.sprites[spriteIdx];
			SlotTable saSprite = GameState2.sprites[saIdx];
			SlotTable sbSprite = GameState2.sprites[sbIdx];

			int baseY = GameState2.screenHeight + 50;
			// The preview is centred on the whole screen, not on the panel offset.
			int centerX = CommandDispatcher.screenWidth / 2;

			// Frame 0: sprite of the selected slot
			{
				Glyph g = spr.glyphs[Character.frameTable[0][0][0]];
				Painter2.draw(e, g.imageId,
					centerX + Character.frameTable[0][0][1] + g.offsetX,
					baseY - Character.frameTable[0][0][2] + g.offsetY, 0, 0);
			}

			// Frame 1
			{
				Glyph g = saSprite.glyphs[Character.frameTable[0][1][0]];
				Painter2.draw(e, g.imageId,
					centerX + Character.frameTable[0][1][1] + g.offsetX,
					baseY - Character.frameTable[0][1][2] + g.offsetY, 0, 0);
			}

			// Frame 2
			{
				Glyph g = sbSprite.glyphs[Character.frameTable[0][2][0]];
				Painter2.draw(e, g.imageId,
					centerX + Character.frameTable[0][2][1] + g.offsetX,
					baseY - Character.frameTable[0][2][2] + g.offsetY, 0, 0);
			}
		}

		if (!CommandDispatcher.isHd) {
			// Animated arrows on both sides of the focused row
			for (int row = 0; row < Texts.rowLabels.length; row++) {
				if (focusRow == row) {
					// Rows after the name row are drawn 5 px higher.
					int arrowYOff = row > 0 ? -5 : 0;
					// Left arrow
					int arrowX1 = GameState2.screenWidth + 10;
					// frameCounter % 7 is 4, 5 or 6 for three of every seven frames. The arrows
					// then step 1 px inward, which makes them pulse.
					if (CommandDispatcher.frameCounter % 7 > 3) arrowX1++;
					Painter2.draw(e, 989, arrowX1, GameState2.screenHeight + 76 + row * rowH + arrowYOff, 2, Palette.accent);
					// Right arrow
					int arrowX2 = GameState2.screenWidth + GameState2.panelWidthBase - 15;
					if (CommandDispatcher.frameCounter % 7 > 3) arrowX2--;
					Painter2.draw(e, 989, arrowX2, GameState2.screenHeight + 76 + row * rowH + arrowYOff, 0, Palette.accent);
				}
			}
		}

if (CommandDispatcher.isHd) {
			// In HD mode the buttons carry the current class and slot names as their own labels.
			prevButton.text = Texts.classNames[selectedClass];
			prevButton.paint(e);
			nextButton.text = Texts.slotNames[selectedClass][selectedSlot];
			nextButton.paint(e);
		} else {
			// Draw Prev/Next buttons
			// Prev button
			HudRenderer.drawFrame(prevButton.x, prevButton.y, prevButton.width, prevButton.height, e);
			// The frame is redrawn after the highlight fill so the border stays visible on top.
			if (focusRow == 1) {
				e.setColor(HudRenderer.highlightColor);
				e.fillRect(prevButton.x, prevButton.y, prevButton.width, prevButton.height);
				HudRenderer.drawFrame(prevButton.x, prevButton.y, prevButton.width, prevButton.height, e);
			}
			// Next button
			HudRenderer.drawFrame(nextButton.x, nextButton.y, nextButton.width, nextButton.height, e);
			if (focusRow == 2) {
				e.setColor(HudRenderer.highlightColor);
				e.fillRect(nextButton.x, nextButton.y, nextButton.width, nextButton.height);
				HudRenderer.drawFrame(nextButton.x, nextButton.y, nextButton.width, nextButton.height, e);
			}

			// Draw class and slot values
			Font.renderer.drawText(e, Texts.classNames[selectedClass], GameState2.screenWidth + 85, GameState2.screenHeight + 66 + (CommandDispatcher.screenWidth == 128 ? 20 : 40), 2);
			// Wide screens put class and slot text at +106 and +146, just below the buttons at
			// +100 and +140. Small screens use +86 and +106.
			Font.renderer.drawText(e, Texts.slotNames[selectedClass][selectedSlot], GameState2.screenWidth + 85, GameState2.screenHeight + 66 + (CommandDispatcher.screenWidth == 128 ? 40 : 80), 2);
		}

		// Name input panel (center)
		panel.x = GameState2.screenWidth + (GameState2.panelWidthBase / 2) - (panel.width / 2);
		// Position is recomputed every frame, so the narrower 60 px width on small screens is
		// applied here.
		panel.y = GameState2.screenHeight + 62;

		panel.subtitle = Texts.panelTitle;
			panel.render(e);

			// The soft buttons are drawn by the superclass after the screen content.
			super.render(e);
			e.setColor(0);

		} catch (Exception ex) {
			System.out.println("CreateCharScr.paint(): 0");
			ex.printStackTrace();
		}
	}

	@Override
	public final void activate() {
		int frame = CommandDispatcher.frameCounter;
		// Class comes from frame % 2 and slot from frame % 4, e.g. frame 7 gives class 1, slot 3.
		// This keeps slot inside the four columns of slotSpriteIndex.
		selectedClass = frame % 2;
		selectedSlot = frame % 4;
		super.activate();
	}

	@Override
	public final void deactivate() {
		int count;
		// The count resets to 100 once it passes 3 * screenWidth + 100. On a 240 px screen, 821
		// becomes 100.
		if ((count = ++GameState2.tickCount) > 3 * CommandDispatcher.screenWidth + 100) {
			count = 100;
		}

		GameState2.tickCount = count;

		// Wide HD screens line the soft buttons up 26 px above the bottom. A 480 px screen puts
		// left at 80, right at 205 and centre at 328.
		if (CommandDispatcher.isHd && CommandDispatcher.screenWidth >= 320) {
			TooltipWidget button;
			if ((button = this.left) != null) {
				button.x = CommandDispatcher.screenWidth / 2 - 160;
				button.y = CommandDispatcher.screenHeight - 26;
			}

			if ((button = this.right) != null) {
				button.x = CommandDispatcher.screenWidth / 2 - 35;
				button.y = CommandDispatcher.screenHeight - 26;
			}

			if ((button = this.center) != null) {
				button.x = CommandDispatcher.screenWidth / 2 + 88;
				button.y = CommandDispatcher.screenHeight - 26;
			}
		}

		if (this.nextButton != null) {
			this.nextButton.activate();
		}

		if (this.prevButton != null) {
			this.prevButton.activate();
		}
	}

	@Override
	public final void update() {
		int maxRows = Texts.rowLabels.length;

		// Navigation: up/down arrows move between rows
		if (CommandDispatcher.keyDown[2] && --focusRow < 0) focusRow = maxRows - 1;
		// keyDown[2] and keyDown[8] move focus up and down, wrapping at both ends.
		if (CommandDispatcher.keyDown[8] && ++focusRow >= maxRows) focusRow = 0;

		// Name input (row 0)
		if (focusRow == 0) {
			// Only the name row keeps the centre button bound and advances the text panel.
			center = panel.selectedItem;
			panel.advance();
		}

		// Class selector (row 1) — left/right arrow keys
		if (focusRow == 1) {
			if (CommandDispatcher.keyDown[4] && --selectedClass < 0) selectedClass = Texts.classNames.length - 1;
			// Left and right cycle classes, wrapping in both directions.
			if (CommandDispatcher.keyDown[6] && ++selectedClass > Texts.classNames.length - 1) selectedClass = 0;
			center = null;
		}

		// Slot selector (row 2) — left/right arrow keys
		if (focusRow == 2) {
			if (CommandDispatcher.keyDown[4] && --selectedSlot < 0) selectedSlot = Texts.slotNames[0].length - 1;
			if (CommandDispatcher.keyDown[6] && ++selectedSlot > Texts.slotNames[0].length - 1) selectedSlot = 0;
		}

		// Touch: tapping the name row focuses it
		if (CommandDispatcher.dragging2) {
			// A drag inside the name row's rectangle moves focus back to the name.
			if (CommandDispatcher.isPointerInside(GameState2.screenWidth + 5, GameState2.screenHeight + 65, GameState2.panelWidthBase - 5, HudSlot.offsetX)) {
				focusRow = 0;
			}
		}

		super.update();
		// Key state is cleared after each update, so one press is handled once.
		CommandDispatcher.clearKeyPressed();
		CommandDispatcher.clearKeyDown();
	}
}
