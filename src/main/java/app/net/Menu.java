package app.net;

import ui.ClickListener;
import ui.Font;
import ui.Painter;
import ui.SyncVector;

/**
 * The popup menu: a column of button labels above the footer. While it is active, keys 2 and 8
 * move the selection, fire, a tap on a row or on the centre soft key runs that row's button and
 * the right soft key or another tap outside closes it. Its soft keys (Menus.selected()) are
 * "select" in the centre and "close" on the right. selectedIndex stays on the chosen row after the menu closes.
 */
public final class Menu implements ClickListener {

	public boolean active;
	public int selectedIndex;
	public Button startButton;
	public Button centerButton;
	public Button endButton;

	private SyncVector items = new SyncVector();
	private int x;
	private int y;
	private int width;
	private int rowHeight;
	private int visibleRows;
	private int firstRow;

	/** Shows items (Buttons) with the first one selected. */
	public final void setItems(SyncVector items) {
		this.items = items;
		selectedIndex = 0;
		firstRow = 0;
		centerButton = new Button(Strings.confirmLabel, this, 1, null);
		endButton = new Button(Strings.closeLabel, this, 2, null);
		rowHeight = MenuScreen.rowHeight;
		width = 100;
		for (int i = 0; i < items.size(); i++) {
			width = Math.max(width, Font.defaultFont.stringWidth(((Button) items.elementAt(i)).name) + 20);
		}
		width = Math.min(width, GameScreen2.screenWidth - 4);
		int bottom = GameScreen2.screenHeight - MenuScreen.rowHeight - 2;
		visibleRows = Math.max(1, Math.min(items.size(), (bottom - 4) / rowHeight));
		x = 2;
		y = bottom - visibleRows * rowHeight;
		active = items.size() > 0;
	}

	@Override
	public final void handleCommand(int command, Object data) {
		if (command == 1) {
			choose();
		} else {
			active = false;
		}
	}

	private void choose() {
		active = false;
		((Button) items.elementAt(selectedIndex)).dispatch();
	}

	/** Takes this tick's keys and tap, so the screen below does not see them. */
	public final void dismiss() {
		boolean[] keys = GameScreen2.keyActive;
		if (keys[2]) {
			selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : items.size() - 1;
		}
		if (keys[8]) {
			selectedIndex = selectedIndex < items.size() - 1 ? selectedIndex + 1 : 0;
		}
		if (keys[5]) {
			// the held fire key must not also confirm what the entry opens
			GameScreen2.keyPressed[5] = false;
			choose();
		} else if (keys[13]) {
			active = false;
		} else if (GameScreen2.pending) {
			if (GameScreen2.isPointerInside(x, y, width, visibleRows * rowHeight)) {
				if (GameScreen2.dragging) {
					selectedIndex = firstRow + (GameScreen2.lastY - y) / rowHeight;
					choose();
				}
			} else if (GameScreen2.dragging && GameScreen2.isPointerInside((GameScreen2.screenWidth - MenuScreen.barWidth) >> 1,
					GameScreen2.screenHeight - MenuScreen.rowHeight - 5, MenuScreen.barWidth, MenuScreen.rowHeight + 10)) {
				// the centre soft key, as MenuScreen places it
				choose();
			} else {
				active = false;
			}
		}
		GameScreen2.resetPressed();
	}

	/** Scrolls a menu longer than the screen so the selected row is shown. */
	public final void refresh() {
		if (selectedIndex < firstRow) {
			firstRow = selectedIndex;
		}
		if (selectedIndex >= firstRow + visibleRows) {
			firstRow = selectedIndex - visibleRows + 1;
		}
	}

	public final void render(Painter g) {
		Panels.drawPanel(x, y, width, visibleRows * rowHeight, g);
		for (int i = 0; i < visibleRows && firstRow + i < items.size(); i++) {
			int rowY = y + i * rowHeight;
			if (firstRow + i == selectedIndex) {
				g.setColor(FrameRenderer.highlightColor);
				g.fillRect(x + 2, rowY + 2, width - 4, rowHeight - 4);
			}
			Font.defaultFont.drawString(g, ((Button) items.elementAt(firstRow + i)).name, x + 10,
					rowY + (rowHeight - Font.defaultFont.getHeight()) / 2, 0);
		}
	}
}
