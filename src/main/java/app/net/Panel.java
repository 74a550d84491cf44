package app.net;

import ui.ClickListener;
import ui.Font;
import ui.Painter;

/**
 * A one-line text field. While it is visible (focused), keys with a printable code add their
 * character at the end, up to maxLength; -8 and the field's own button delete the last one.
 * Input type 1 takes digits only and type 2 shows the text as stars; any other type takes every
 * printable character. The caption (text) is shown inside the box while the field is empty, and
 * the caret while it is visible.
 */
public final class Panel implements ClickListener {

	/** The device has a full keyboard; the client info sent at login reports it. */
	public static boolean active;

	public String name;
	public String text;
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean visible;
	public int maxLength = 20;
	/** The soft key that deletes the last character. */
	public Button button;

	private String content = "";
	private int inputType;
	private int caretTicks;

	public Panel() {
		button = new Button(Strings.activeLabel, this, 1, null);
	}

	public String getText() {
		return content;
	}

	public void setText(String text) {
		content = text;
	}

	public void setInputType(int type) {
		inputType = type;
	}

	public void handleKey(int key) {
		if (!visible) {
			return;
		}
		if (key == -8) {
			backspace();
			return;
		}
		if (key < 32 || key > 126 || content.length() >= maxLength) {
			return;
		}
		if (inputType == 1 && (key < '0' || key > '9')) {
			return;
		}
		content = content + (char) key;
	}

	public void backspace() {
		if (content.length() > 0) {
			content = content.substring(0, content.length() - 1);
		}
	}

	@Override
	public void handleCommand(int command, Object data) {
		backspace();
	}

	/** Runs once per tick while the field is shown: the caret blinks. */
	public void layout() {
		caretTicks++;
	}

	/**
	 * Ends editing: the caret goes and the field takes no keys until it is shown again. Closing
	 * takes effect at once; the delay the callers pass (500 ms) is not needed for that.
	 */
	public void close(int delay) {
		visible = false;
	}

	public void draw(Painter g) {
		g.setColor(FrameRenderer.shadowColor);
		g.fillRect(x, y, width, height);
		g.setColor(visible ? FrameRenderer.highlightColor : FrameRenderer.frameColor);
		g.fillRect(x, y, width, 1);
		g.fillRect(x, y + height - 1, width, 1);
		g.fillRect(x, y, 1, height);
		g.fillRect(x + width - 1, y, 1, height);

		String shown = content;
		if (inputType == 2) {
			shown = "";
			for (int i = 0; i < content.length(); i++) {
				shown += "*";
			}
		}
		int textY = y + (height - Font.defaultFont.getHeight()) / 2;
		if (shown.length() == 0 && text != null) {
			Font.smallFont.drawString(g, text, x + 4, textY, 0);
		}
		// A text wider than the box shows its end.
		while (shown.length() > 0 && Font.defaultFont.stringWidth(shown) > width - 10) {
			shown = shown.substring(1);
		}
		Font.defaultFont.drawString(g, shown, x + 4, textY, 0);
		if (visible && caretTicks % 16 < 8) {
			g.setColor(FrameRenderer.whiteColor);
			g.fillRect(x + 5 + Font.defaultFont.stringWidth(shown), y + 4, 1, height - 8);
		}
	}
}
