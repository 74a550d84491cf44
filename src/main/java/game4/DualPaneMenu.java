/*
 * A dialog that shows a wrapped message above two labelled input panes, with only one pane active
 * at a time. setMessages lays out both panes, and setup resets their text and selection, wraps the
 * message and installs the dialog as GameCanvas.activeDialog. setup wraps text using the margin
 * that setMessages sets, so setMessages should run first; otherwise the margin is 0. On each
 * frame, checkClicks picks the active pane from keys or touch, shows only that pane and makes its
 * button the right command, and keyPressed routes keys to the same pane.
 */
package game4;

import ui.Font;
import ui.KeyHandler;
import ui.Painter;

public final class DualPaneMenu extends GameScreen implements KeyHandler {

	private String[] options;
	private int lineHeight;
	/**
	 * Index of the active pane: 0 for the first pane, any other value for the second.
	 */
	private int slot1;
	private int optionCount;
	private int offset;
	public Listener firstPane;
	public Listener secondPane;
	
	public DualPaneMenu() {
		new Button("", 1000, null);
		
		this.firstPane = new Listener();
		this.secondPane = new Listener();
	}

	@Override
	public final void onKey(int command, Object source) {
	}

	@Override
	public final void keyPressed(int keyCode) {
		// Keys go to the active pane before the base screen handles them.
		if(this.slot1 == 0) {
			this.firstPane.keyPressed(keyCode);
		} else {
			this.secondPane.keyPressed(keyCode);
		}
		super.keyPressed(keyCode);
	}

	@Override
	public final void paint(Painter painter) {
		// The message box grows by 13 pixels per wrapped line plus 80, so three lines give a box
		// 119 pixels high.
		HudPainter.drawListItems(painter, this.lineHeight, GameCanvas.screenHeight - 85 - Toolbar.barHeight - this.optionCount * 13, GameCanvas.screenWidth - this.lineHeight * 2, this.optionCount * 13 + 80, this.options);
		// Labels end 5 pixels before the x offset minus the widest label width, so both labels
		// line up.
		Font.font.drawText(painter, String.valueOf(this.firstPane.label) + ": ", this.firstPane.x - this.offset - 5, this.firstPane.y + 5, 0);
		this.firstPane.draw(painter);
		painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Font.font.drawText(painter, String.valueOf(this.secondPane.label) + ": ", this.secondPane.x - this.offset - 5, this.secondPane.y + 5, 0);
		this.secondPane.draw(painter);
		super.paint(painter);
	}
	
	public final void setMessages(String firstLabel, String secondLabel) {
		// labels are right-aligned against the wider of the two
		if(Font.font.stringWidth(firstLabel) > Font.font.stringWidth(secondLabel)) {
			this.offset = Font.font.stringWidth(firstLabel);
		} else {
			this.offset = Font.font.stringWidth(secondLabel);
		}
		// The side margin is 40, or 10 on screens 176 pixels wide or narrower.
		this.lineHeight = 40;
		this.slot1 = 0;
		if(GameCanvas.screenWidth <= 176) {
			this.lineHeight = 10;
		}
		// With a 240 wide screen, a margin of 40 and an offset of 50, x is 100 and the width is
		// 240 - 80 - 50 - 20 = 90.
		this.firstPane.x = this.lineHeight + this.offset + 10;
		this.firstPane.y = GameCanvas.screenHeight - Toolbar.slotWidth * 2 - 50;
		this.firstPane.width = GameCanvas.screenWidth - this.lineHeight * 2 - this.offset - 20;
		this.firstPane.height = Toolbar.slotWidth + 2;
		this.firstPane.visible = true;
		this.firstPane.label = firstLabel;
		this.secondPane.x = this.lineHeight + this.offset + 10;
		// The second pane sits slotWidth + 7 below the first, and each pane is slotWidth + 2 high,
		// which leaves a 5 pixel gap.
		this.secondPane.y = GameCanvas.screenHeight - Toolbar.slotWidth - 43;
		this.secondPane.width = GameCanvas.screenWidth - this.lineHeight * 2 - this.offset - 20;
		this.secondPane.height = Toolbar.slotWidth + 2;
		this.secondPane.label = secondLabel;
		this.rightCommand = this.firstPane.button;
	}

	public final void setup(String message, Button left, Button center, int firstSelection, int secondSelection) {
		this.firstPane.setText("");
		this.firstPane.setSelection(firstSelection);
		this.secondPane.setText("");
		this.secondPane.setSelection(secondSelection);
		this.options = Font.font.wrapText(message, GameCanvas.screenWidth - this.lineHeight * 3);
		// The line count sizes the message box in paint.
		this.optionCount = Font.font.wrapLines(message, GameCanvas.screenWidth - this.lineHeight * 3).size();
		this.centerIcon = left;
		this.leftCommand = center;
		GameCanvas.activeDialog = this;
	}
	
	@Override
	public final void checkClicks() {
		boolean[] keyHeld = GameCanvas.keyHeld;
		// If both keys are held, key 8 wins because it is checked last.
		if(keyHeld[2]) {
			this.slot1 = 0;
		}
		if(keyHeld[8]) {
			this.slot1 = 1;
		}
		if(this.slot1 == 0) {
			this.firstPane.visible = true;
			this.secondPane.visible = false;
			this.rightCommand = this.firstPane.button;
			this.firstPane.select();
		} else {
			this.firstPane.visible = false;
			this.secondPane.visible = true;
			this.rightCommand = this.secondPane.button;
			this.secondPane.select();
		}
		// A touch changes slot1 only after visibility is set, so the switch shows on the next
		// frame.
		if(GameCanvas.hasHd && GameCanvas.dirty3 && GameCanvas.hasTouch) {
			if(GameCanvas.pointerInRectChecked(this.firstPane.x, this.firstPane.y, this.firstPane.width, this.firstPane.height)) {
				this.slot1 = 0;
			}
			if(GameCanvas.pointerInRectChecked(this.secondPane.x, this.secondPane.y, this.secondPane.width, this.secondPane.height)) {
				this.slot1 = 1;
			}
		}
		if(this.centerIcon != null) {
			// The three buttons share the bottom row at fixed offsets from the screen center.
			this.centerIcon.x = GameCanvas.screenWidth / 2 - 160;
			this.centerIcon.y = GameCanvas.screenHeight - 26;
		}
		if(this.leftCommand != null) {
			this.leftCommand.x = GameCanvas.screenWidth / 2 - 35;
			this.leftCommand.y = GameCanvas.screenHeight - 26;
		}
		if(this.rightCommand != null) {
			this.rightCommand.x = GameCanvas.screenWidth / 2 + 88;
			this.rightCommand.y = GameCanvas.screenHeight - 26;
		}
		super.checkClicks();
	}
}
