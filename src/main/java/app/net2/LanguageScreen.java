package app.net2;

import ui.Font;
import ui.Painter;
import ui.Screen;

/**
 * Two-option language picker; selectedIndex is -1 for none, otherwise 0 or 1.
 */
public final class LanguageScreen extends MenuBar implements Screen {
	private int selectedIndex;
	private int panelWidth;
	private int panelHeight;
	private int panelX;
	private int panelY;

	public LanguageScreen() {
		this.selectedIndex = -1;
	}

	@Override
	public final void paint(Painter screen) {
		screen.setLineWidth(0);
		screen.drawRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		GameScreen.paintBackground(screen);
		PanelPainter.drawBevelBox(this.panelX, this.panelY, this.panelWidth, this.panelHeight, screen);
		screen.setLineWidth(PanelPainter.shadowColor);
		// Title box leaves 12 pixels left of the text and 10 right; drawn in shadow color, then in
		// fill color.
		screen.drawCurve(GameScreen.centerX - Font.Font.stringWidth(Config2.title) / 2 - 12, this.panelY + 7,
				Font.Font.stringWidth(Config2.title) + 22, 24, 6, 6);
		screen.setLineWidth(PanelPainter.fillColor);
		screen.drawNoop(GameScreen.centerX - Font.Font.stringWidth(Config2.title) / 2 - 12, this.panelY + 7,
				Font.Font.stringWidth(Config2.title) + 22, 24, 6, 6);
		Font.Font.drawText(screen, Config2.title, GameScreen.centerX, this.panelY + 12, 2);
		String[] optionLabels = Config2.options;
		final int startY = this.panelY + 50;

		for (int i = 0; i < optionLabels.length; ++i) {
			screen.setLineWidth(PanelPainter.shadowColor);
			int x = this.panelX + 10;
			int y = startY + i * 35;
			// Each option row is 28 high on a 35 pitch, leaving 7 between rows.
			screen.drawRect(x, y, this.panelWidth - 20, '\u001c');
			screen.setLineWidth(5720393);
			screen.drawLine(this.panelX + 10, y, this.panelWidth - 20, '\u001c');
			if (i == this.selectedIndex) {
				screen.setLineWidth(PanelPainter.fillColor);
				screen.drawRect(this.panelX + 10, y, this.panelWidth - 20, '\u001c');
				screen.setLineWidth(11053224);
				screen.drawLine(this.panelX + 10, y, this.panelWidth - 20, '\u001c');
			}

			Font.smallFont.drawText(screen, optionLabels[i], this.panelX + this.panelWidth / 2, y + 8,
					2);
		}

		// Menu bar paints after the options so it stays on top.
		super.paint(screen);
		PanelPainter.drawSlotIcons(screen, leftItem, rightItem, centerItem);
	}

	@Override
	public final void show() {
		Client.screenHeight = GameScreen.screenHeight;
		if (GameScreen.phase == 2) {
			GameScreen.setStage((byte) 0);
		} else {
			GameScreen.setStage(AppConfig.savedStage);
		}

		super.show();
		if (Client.instance != null) {
			Client.instance = null;
		}

		// Picks a stage from the clock, 0 to 8; 5 and 6 fold into 4, so the saved stage is never 5
		// or 6.
		byte newStage = (byte) ((int) (System.currentTimeMillis() % 9L));
		AppConfig.savedStage = newStage;
		if (newStage == 5 || newStage == 6) {
			AppConfig.savedStage = 4;
		}

		Client.setLoaded(true);
		Client.scrollOffset = 100;
		this.panelWidth = 170;
		this.panelHeight = 175;
		// Small screens get a narrower, shorter panel.
		if (GameScreen.screenWidth == 128 || GameScreen.screenHeight <= 208) {
			this.panelWidth = 126;
			this.panelHeight = 160;
		}

		// Centres the panel; on a 240 wide screen the 170 panel starts at x 35.
		this.panelX = GameScreen.screenWidth / 2 - this.panelWidth / 2;
		this.panelY = GameScreen.screenHeight / 2 - this.panelHeight / 2;
		if (GameScreen.screenHeight <= 250) {
			this.panelY -= 10;
		}

		// Action 1000 comes back to onAction as the confirm.
		rightItem = new Tooltip(GameScreen.isHighRes ? "" : Config2.okLabel, this, 1000, null);
		centerItem = new Tooltip(Config2.cancelLabel, GameScreen.instance, 8885, null);
		this.selectedIndex = -1;
		// Without high resolution, keys drive the choice, so the first option starts selected.
		if (!GameScreen.isHighRes) {
			this.selectedIndex = 0;
		}

		if (GameScreen.isHighRes && GameScreen.screenWidth >= 320) {
			rightItem.x = GameScreen.screenWidth / 2 - 35;
			centerItem.x = GameScreen.screenWidth / 2 + 88;
			rightItem.y = centerItem.y = GameScreen.screenHeight - 26;
		}

	}

	@Override
	public final void onAction(int actionId, Object extra) {
		if (actionId == 1000) {
			GameScreen.activeDialog = null;
			// Anything but 0, including the unset -1, saves as language 1.
			int index = this.selectedIndex == 0 ? 0 : 1;
			Config2.languageIndex = index;
			Prefs.putInt("indLanguage", index);
			Config2.load();
			Prefs.save();
			GameScreen.initGameObjects();
			GameScreen.menu.show();
		}

	}

	@Override
	public final void reset() {
		// Offset wraps back to 100 past three screen widths plus 100, which is 820 on a 240 wide
		// screen.
		if (++Client.scrollOffset > GameScreen.screenWidth * 3 + 100) {
			Client.scrollOffset = 100;
		}

		super.reset();
	}

	@Override
	public final void update() {
		if (GameScreen.buttonEnabled[2] || GameScreen.buttonEnabled[4] || GameScreen.buttonEnabled[6]
				|| GameScreen.buttonEnabled[8]) {
			// Any of these keys flips between the two options; from -1 it goes to 0.
			this.selectedIndex = this.selectedIndex == 0 ? 1 : 0;
		}

		if (GameScreen.isTouchDragging
				&& GameScreen.isPointerWithin(this.panelX + 10, this.panelY + 45, this.panelWidth - 10, 70)) {
			if (GameScreen.dirty2) {
				// Row under the pointer: 40 below panelY + 45 gives 40 / 35 = 1.
				this.selectedIndex = (GameScreen.lastHeight - (this.panelY + 45)) / 35;
			}

			// Confirms even without a new pointer row, keeping the previous selection.
			this.onAction(1000, null);
		}

		super.update();
		GameScreen.clearPressedKeys();
	}
}
