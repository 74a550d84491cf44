/*
 * Shows a dialog with a wrapped message above two labelled input panels, only one of which is
 * shown and gets keys at a time. setTexts lays out both panels and should run before show, whose
 * wrap width uses the rowHeight that setTexts sets. After show makes this the active dialog,
 * update picks the active panel and places the soft keys each frame, and render draws the message
 * box, labels and panels.
 */
package app.net2;

import ui.Font;
import ui.Painter;
import ui.ToolBarsHost;

public final class ToolBars extends BaseScreen implements ToolBarsHost {
	
	/**
	 * 0 means the left panel, 1 the right; it decides which panel is visible and which receives
	 * keys.
	 */
	private int activePanel;
	
	/**
	 * Pixel width of the wider of the two labels, used to shift both panels and their labels by
	 * the same amount.
	 */
	private int textBottom;
	
	public Panel leftPanel;
	
	public Panel rightPanel;
	
	private int rowHeight;
	
	private int lineCount;
	
	private String[] lines;
	
	public ToolBars() {
		new Tooltip("", 1000, null);
		leftPanel = new Panel();
		rightPanel = new Panel();
	}

	@Override
	public final void handleCommand(int command, Object source) {}

	@Override
	public final void mapKeyCode(int i) {
		if(activePanel == 0) {
			leftPanel.onKey(i);
		} else {
			rightPanel.onKey(i);
		}
		super.mapKeyCode(i);
	}

	@Override
	public final void render(Painter g) {
		int i = rowHeight;
		// The message box grows upward by 13 pixels per wrapped line: with 3 lines it starts 39
		// pixels higher and l is 119.
		int j = (GameScreen.screenHeight - 85 - MenuBar.height) - lineCount * 13;
		int k = GameScreen.screenWidth - (i << 1);
		int l = lineCount * 13 + 80;
		PanelPainter.drawLabelLines(g, i, j, k, l, lines);
		Font.Font.drawText(g, leftPanel.text + ": ", (leftPanel.height - textBottom) - 5, leftPanel.y + 5, 0);
		leftPanel.paint(g);
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		Font.Font.drawText(g, rightPanel.text + ": ", (rightPanel.height - textBottom) - 5, rightPanel.y + 5, 0);
		rightPanel.paint(g);
		super.render(g);
	}

	public final void show(String s, Tooltip pTip, Tooltip sTip, int lPosts, int rPosts) {
		leftPanel.setText("");
		leftPanel.setLineCount(lPosts);
		rightPanel.setText("");
		rightPanel.setLineCount(rPosts);
		lines = Font.Font.wrapText(s, GameScreen.screenWidth - rowHeight * 3);
		lineCount = Font.Font.wrapLines(s, GameScreen.screenWidth - rowHeight * 3).size();
		leftTooltip = pTip;
		primarySoftKey = sTip;
		GameScreen.activeDialog = this;
	}

	public final void setTexts(String lText, String rText) {
		if(Font.Font.stringWidth(lText) > Font.Font.stringWidth(rText)) {
			textBottom = Font.Font.stringWidth(lText);
		} else {
			textBottom = Font.Font.stringWidth(rText);
		}
		rowHeight = 40;
		activePanel = 0;
		// Screens 176 pixels wide or less use 10 instead of 40; with labels 50 wide on a 240
		// screen, each panel gets height 100 and width 240 - 80 - 50 - 20 = 90.
		if(GameScreen.screenWidth <= 176) {
			rowHeight = 10;
		}
		leftPanel.height = rowHeight + textBottom + 10;
		leftPanel.y = GameScreen.screenHeight - MenuBar.padding * 2 - 50;
		leftPanel.width = GameScreen.screenWidth - rowHeight * 2 - textBottom - 20;
		leftPanel.x = MenuBar.padding + 2;
		leftPanel.visible = true;
		leftPanel.text = lText;
		rightPanel.height = rowHeight + textBottom + 10;
		rightPanel.y = GameScreen.screenHeight - MenuBar.padding - 43;
		rightPanel.width = GameScreen.screenWidth - rowHeight * 2 - textBottom - 20;
		rightPanel.x = MenuBar.padding + 2;
		rightPanel.text = rText;
		secondarySoftKey = leftPanel.tooltip;
	}

	@Override
	public final void update() {
		if(GameScreen.buttonEnabled[2]) {
			activePanel = 0;
		}
		// Button 8 is checked after button 2, so if both are held the right panel wins.
		if(GameScreen.buttonEnabled[8]) {
			activePanel = 1;
		}
		// Visibility uses the active panel as set before the touch check below, so a tapped panel
		// is shown on the next update.
		if(activePanel == 0) {
			leftPanel.visible = true;
			rightPanel.visible = false;
			secondarySoftKey = leftPanel.tooltip;
			leftPanel.reset();
		} else {
			leftPanel.visible = false;
			rightPanel.visible = true;
			secondarySoftKey = rightPanel.tooltip;
			rightPanel.reset();
		}
		if(GameScreen.isHighRes && GameScreen.isTouchDragging && GameScreen.dirty2) {
			if(GameScreen.isPointerWithin(leftPanel.height, leftPanel.y, leftPanel.width, leftPanel.x)) {
				activePanel = 0;
			}
			if(GameScreen.isPointerWithin(rightPanel.height, rightPanel.y, rightPanel.width, rightPanel.x)) {
				activePanel = 1;
			}
		}
		if(leftTooltip != null) {
			leftTooltip.x = (GameScreen.screenWidth / 2) - 160;
			leftTooltip.y = GameScreen.screenHeight - 26;
		}
		if(primarySoftKey != null) {
			primarySoftKey.x = (GameScreen.screenWidth / 2) - 35;
			primarySoftKey.y = GameScreen.screenHeight - 26;
		}
		if(secondarySoftKey != null) {
			secondarySoftKey.x = (GameScreen.screenWidth / 2) + 88;
			secondarySoftKey.y = GameScreen.screenHeight - 26;
		}
		super.update();
	}
}
