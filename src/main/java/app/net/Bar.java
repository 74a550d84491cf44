package app.net;

import ui.Font;
import ui.Painter;

/**
 * The single-input form: a wrapped title over one text field (input), the caller's OK button in
 * the centre slot and the field's delete button in the right slot.
 */
public final class Bar extends InputHandler {

	public Panel input;
	private String[] lines;
	private int margin;

	public Bar() {
		input = new Panel();
	}

	/** Opens the form empty, with the field taking inputType (Panel), and makes it the overlay. */
	public final void open(String title, Button okButton, int inputType) {
		input.setText("");
		input.setInputType(inputType);
		margin = GameScreen2.screenWidth <= 176 ? 10 : 40;
		lines = Font.defaultFont.wrapText(title, GameScreen2.screenWidth - margin * 3);
		input.x = margin + 10;
		input.width = GameScreen2.screenWidth - (margin << 1) - 20;
		input.height = MenuScreen.margin + 2;
		input.y = GameScreen2.screenHeight - 34 - input.height;
		input.visible = true;
		leftView = okButton;
		rightView = input.button;
		GameScreen2.overlay = this;
	}

	@Override
	public final void handleKey(int keyCode) {
		input.handleKey(keyCode);
		super.handleKey(keyCode);
	}

	@Override
	public final void update() {
		input.layout();
		// Both buttons share the row 26 above the bottom, like the two-field form's.
		if (leftView != null) {
			leftView.posX = GameScreen2.screenWidth / 2 - 35;
			leftView.posY = GameScreen2.screenHeight - 26;
		}
		if (rightView != null) {
			rightView.posX = GameScreen2.screenWidth / 2 + 88;
			rightView.posY = GameScreen2.screenHeight - 26;
		}
		super.update();
	}

	@Override
	public final void render(Painter p) {
		int lineHeight = Font.defaultFont.getHeight();
		int top = input.y - 12 - lines.length * lineHeight;
		FrameRenderer.drawLabelList(p, margin, top, GameScreen2.screenWidth - (margin << 1),
				input.y + input.height + 8 - top, lines);
		input.draw(p);
		super.render(p);
	}
}
