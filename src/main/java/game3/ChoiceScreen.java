/*
 * Shows a wrapped question above two labelled input panels near the bottom of the screen and moves
 * focus between them. layout must run first, because it sets the padding and label-column width
 * that setChoices uses to wrap the question and paint uses to place labels. setChoices fills the
 * panels, wires the buttons and makes this screen current; each update syncs focus and pins the
 * buttons to the bottom edge.
 */
package game3;

import ui.Font;
import ui.Painter;
import ui.Selectable;

public final class ChoiceScreen extends GameView implements Selectable {
	public ClientFlags rightPanel;
	private int numLines;
	public ClientFlags leftPanel;
	private String[] textLines;
	private int padding;
	private int panelWidth;
	/**
	 * 0 gives focus to leftPanel (upper), 1 to rightPanel (lower).
	 */
	private int selected;
	@Override
	public final  void paint(Painter g2) {
        // The text box grows upward 13 pixels per wrapped line plus 80; with 3 lines it is 119
        // high and its top sits 124 above screenHeight minus buttonHeight.
        PanelRenderer.drawTextLines(g2, padding, (BackgroundScene.screenHeight - 85 - MenuScreen2.buttonHeight) - (13 * numLines), (BackgroundScene.screenWidth - (padding << 1)), (numLines * 13) + 80, textLines);
        // The label x works out to padding + 5 for both panels, so the labels share one
        // left-aligned column.
        Font.Font.drawString(g2, leftPanel.text + ": ", leftPanel.x - panelWidth - 5, leftPanel.y + 5, 0);
        leftPanel.draw(g2);
        g2.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
        Font.Font.drawString(g2, rightPanel.text + ": ", rightPanel.x - panelWidth - 5, rightPanel.y + 5, 0);
        rightPanel.draw(g2);
        super.paint(g2);
    }

	public ChoiceScreen() {
        new PageButton("", 1000, null);
        leftPanel = new ClientFlags();
        rightPanel = new ClientFlags();
    }

	@Override
	public final void onMessage(int id, Object data) {
    }

	public final void layout(String leftText, String rightText) {
        // The wider label sets panelWidth so both panels start at the same x.
        if (Font.Font.width(leftText) > Font.Font.width(rightText))
            panelWidth = Font.Font.width(leftText);
        else
            panelWidth = Font.Font.width(rightText);
        padding = 40;
        selected = 0;
        if (BackgroundScene.screenWidth <= 176)
            padding = 10;
        // With screenWidth 240 and panelWidth 50: x = 100, width = 240 - 80 - 50 - 20 = 90, so the
        // right edge is 190, which is screenWidth - padding - 10.
        leftPanel.x = padding + panelWidth + 10;
        leftPanel.y = (BackgroundScene.screenHeight - ((MenuScreen2.margin << 1) + 50));
        leftPanel.width = BackgroundScene.screenWidth - (padding << 1) - panelWidth - 20;
        leftPanel.height = MenuScreen2.margin + 2;
        leftPanel.selected = true;
        leftPanel.text = leftText;
        rightPanel.x = padding + panelWidth + 10;
        rightPanel.y = (BackgroundScene.screenHeight - MenuScreen2.margin - 43);
        rightPanel.width = BackgroundScene.screenWidth - (padding << 1) - panelWidth - 20;
        rightPanel.height = MenuScreen2.margin + 2;
        rightPanel.text = rightText;
        secondTarget = leftPanel.button;
    }

	@Override
	public final void mapKeyCode(int keyCode) {
        // Only the focused panel receives the key before the base class handles it.
        if (selected == 0)
            leftPanel.onKey(keyCode);
        else
            rightPanel.onKey(keyCode);
        super.mapKeyCode(keyCode);
    }

	public final void setChoices(String questionText, PageButton leftBtn, PageButton rightBtn, int defaultSelected, int rightSelected) {
        leftPanel.setText("");
        leftPanel.setSelected(defaultSelected);
        rightPanel.setText("");
        rightPanel.setSelected(rightSelected);
        // Wrap width is screenWidth minus three paddings, e.g. 240 - 120 = 120; before layout
        // runs, padding is 0 and the text wraps at the full width.
        textLines = Font.Font.wrap(questionText, BackgroundScene.screenWidth - (padding * 3));
        numLines = Font.Font.wrapLines(questionText, BackgroundScene.screenWidth - (padding * 3)).size();
        leftButton = leftBtn;
        firstTarget = rightBtn;
        BackgroundScene.currentScreen = this;
    }

	@Override
	public final void update() {
        boolean[] keyStates = BackgroundScene.keyStates;
        // Key index 2 focuses the upper panel and 8 the lower; if both are down, 8 wins.
        if (keyStates[2])
            selected = 0;
        if (keyStates[8])
            selected = 1;
        if (selected == 0) {
            leftPanel.selected = true;
            rightPanel.selected = false;
            secondTarget = leftPanel.button;
            leftPanel.refresh();
        } else {
            leftPanel.selected = false;
            rightPanel.selected = true;
            secondTarget = rightPanel.button;
            rightPanel.refresh();
        }

        // A pointer hit changes selected after the flags were synced, so the highlight follows on
        // the next update.
        if (BackgroundScene.enabled && BackgroundScene.isDown && BackgroundScene.isHolding) {
            if (BackgroundScene.isPointerHit(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height))
                selected = 0;
            if (BackgroundScene.isPointerHit(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height))
                selected = 1;
        }
        // The buttons sit 26 pixels above the bottom at offsets of -160, -35 and +88 from centre;
        // secondTarget tracks the focused panel's button.
        if (leftButton != null) {
            leftButton.x = BackgroundScene.screenWidth / 2 - 160;
            leftButton.y = BackgroundScene.screenHeight - 26;
        }
        if (firstTarget != null) {
            firstTarget.x = BackgroundScene.screenWidth / 2 - 35;
            firstTarget.y = BackgroundScene.screenHeight - 26;
        }
        if (secondTarget != null) {
            secondTarget.x = BackgroundScene.screenWidth / 2 + 88;
            secondTarget.y = BackgroundScene.screenHeight - 26;
        }
        super.update();
    }
}
