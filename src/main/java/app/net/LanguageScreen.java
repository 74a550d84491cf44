/*
 * Shows a two-row language picker in a centred bordered panel and saves the choice. show() sizes
 * the panel and builds the buttons, render() paints from those bounds, and handleInput() moves the
 * selection by key or pointer and confirms through handleCommand(1000). The panel fields stay zero
 * until show() runs.
 */
package app.net;

import ui.Font;
import ui.Painter;
import ui.ClickListener;

public final class LanguageScreen extends MenuScreen implements ClickListener {
	/**
	 * Chosen row, or -1 for none; only 0 counts as the first language, and any other value
	 * confirms as 1.
	 */
	private int selectedIndex;
	private int panelWidth;
	private int panelHeight;
	private int panelX;
	private int panelY;

	public LanguageScreen() {
		this.selectedIndex = -1;
	}

	/**
	 * Paints the title in a badge 22 pixels wider than its text, then one 28-pixel-high row per
	 * language name every 35 pixels from panelY+50, repainting the selected row in the frame
	 * colour.
	 */
	@Override
	public final void render(Painter screen) {
		screen.setColor(0);
		screen.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		GameScreen2.paintBackground(screen);
		FrameRenderer.drawBorderFrame(this.panelX, this.panelY, this.panelWidth, this.panelHeight, screen);
		screen.setColor(FrameRenderer.shadowColor);
		screen.drawCurve(GameScreen2.halfWidth - Font.defaultFont.stringWidth(Strings.languageTitle) / 2 - 12, this.panelY + 7,
				Font.defaultFont.stringWidth(Strings.languageTitle) + 22, 24, 6, 6);
		screen.setColor(FrameRenderer.frameColor);
		screen.drawNoop(GameScreen2.halfWidth - Font.defaultFont.stringWidth(Strings.languageTitle) / 2 - 12, this.panelY + 7,
				Font.defaultFont.stringWidth(Strings.languageTitle) + 22, 24, 6, 6);
		Font.defaultFont.drawString(screen, Strings.languageTitle, GameScreen2.halfWidth, this.panelY + 12, 2);
		String[] optionLabels = Strings.languageNames;
		final int startY = this.panelY + 50;

		for (int i = 0; i < optionLabels.length; ++i) {
			screen.setColor(FrameRenderer.shadowColor);
			int x = this.panelX + 10;
			int y = startY + i * 35;
			screen.fillRect(x, y, this.panelWidth - 20, '\u001c');
			screen.setColor(5720393);
			screen.drawRect(this.panelX + 10, y, this.panelWidth - 20, '\u001c');
			if (i == this.selectedIndex) {
				screen.setColor(FrameRenderer.frameColor);
				screen.fillRect(this.panelX + 10, y, this.panelWidth - 20, '\u001c');
				screen.setColor(11053224);
				screen.drawRect(this.panelX + 10, y, this.panelWidth - 20, '\u001c');
			}

			Font.titleFont.drawString(screen, optionLabels[i], this.panelX + this.panelWidth / 2, y + 8,
					2);
		}

		// Base-class drawing and the status icons come last so they sit over the panel.
		super.render(screen);
		FrameRenderer.drawStatusIcons(screen, topButton, leftButton, rightButton);
	}

	@Override
	public final void show() {
		World.viewHeight = GameScreen2.screenHeight;
		if (GameScreen2.currentState == 2) {
			GameScreen2.setLayout(0);
		} else {
			GameScreen2.setLayout(Config2.version);
		}

		super.show();
		if (World.instance != null) {
			World.instance = null;
		}

		// Takes a value from 0 to 8 from the clock, with 5 and 6 turned into 4, so a remainder of
		// 6 gives version 4; the layout above already used the previous version.
		byte newStage = (byte) ((int) (System.currentTimeMillis() % 9L));
		Config2.version = newStage;
		if (newStage == 5 || newStage == 6) {
			Config2.version = 4;
		}

		World.setRunning(true);
		World.scrollX = 100;
		this.panelWidth = 170;
		this.panelHeight = 175;
		// Width 128 or height up to 208 gets a 126 by 160 panel; centring then follows, e.g. a
		// 240-wide screen with the 170 panel gives panelX 120-85=35.
		if (GameScreen2.screenWidth == 128 || GameScreen2.screenHeight <= 208) {
			this.panelWidth = 126;
			this.panelHeight = 160;
		}

		this.panelX = GameScreen2.screenWidth / 2 - this.panelWidth / 2;
		this.panelY = GameScreen2.screenHeight / 2 - this.panelHeight / 2;
		if (GameScreen2.screenHeight <= 250) {
			this.panelY -= 10;
		}

		// Action 1000 comes back to handleCommand as the confirm.
		leftButton = new Button(GameScreen2.enabled ? "" : Strings.confirmLabel, this, 1000, null);
		rightButton = new Button(Strings.cancelLabel, GameScreen2.instance, 8885, null);
		// With GameScreen2.enabled set, nothing starts selected and the confirm label is empty;
		// otherwise row 0 starts selected.
		this.selectedIndex = -1;
		if (!GameScreen2.enabled) {
			this.selectedIndex = 0;
		}

		if (GameScreen2.enabled && GameScreen2.screenWidth >= 320) {
			leftButton.posX = GameScreen2.screenWidth / 2 - 35;
			rightButton.posX = GameScreen2.screenWidth / 2 + 88;
			leftButton.posY = rightButton.posY = GameScreen2.screenHeight - 26;
		}

	}

	@Override
	public final void handleCommand(int actionId, Object extra) {
		if (actionId == 1000) {
			GameScreen2.overlay = null;
			// Any selection other than 0, including -1, saves index 1; it is persisted before
			// applyLanguage and initLayers rebuild text and layers.
			int index = this.selectedIndex == 0 ? 0 : 1;
			Strings.languageIndex = index;
			BlobStore.writeByte("indLanguage", index);
			Strings.applyLanguage();
			GameScreen2.initLayers();
			GameScreen2.fontSmall.show();
		}

	}

	@Override
	public final void hide() {
		// Advances the shared scrollX and wraps it to 100 once it passes three screen widths plus
		// 100, e.g. 820 on a 240-wide screen.
		if (++World.scrollX > GameScreen2.screenWidth * 3 + 100) {
			World.scrollX = 100;
		}

		super.hide();
	}

	@Override
	public final void handleInput() {
		// Any of the four direction keys toggles between rows 0 and 1; from -1 the first press
		// selects 0.
		if (GameScreen2.keyActive[2] || GameScreen2.keyActive[4] || GameScreen2.keyActive[6]
				|| GameScreen2.keyActive[8]) {
			this.selectedIndex = this.selectedIndex == 0 ? 1 : 0;
		}

		if (GameScreen2.pending
				&& GameScreen2.isPointerInside(this.panelX + 10, this.panelY + 45, this.panelWidth - 10, 70)) {
			if (GameScreen2.dragging) {
				this.selectedIndex = (GameScreen2.lastY - (this.panelY + 45)) / 35;
			}

			this.handleCommand(1000, null);
		}

		super.handleInput();
		// Pressed flags are cleared after the base handler has seen them.
		GameScreen2.resetPressed();
	}
}
