/*
 * Shows a horizontal strip of selectable items with a scrollable detail pane for the chosen one,
 * and turns key and layout input into selection changes and commands. open() sizes the panel,
 * registers this menu on the screen and sets MenuState visible. After that, update() moves
 * MenuState.currentIndex each frame and draw() renders from it. Selection, scroll layouts and
 * cursor positions live in static MenuState fields rather than in this object. The commands built
 * by rebuildCommands come back through handleCommand, which reports choices to GameController.
 */
package game2;

import engine.Font;
import engine.Painter;
import ui.SyncVector;

public final class ListMenu {
	private int id;
	private String title;
	private String subtitle;
	private String caption;
	private String label;
	/**
	 * ItemInfo2 entries in insertion order, indexed by MenuState.currentIndex in draw, update and
	 * rebuildCommands.
	 */
	private SyncVector items;

	public ListMenu(int id, String title, String subtitle, String caption,
			String label) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.caption = caption;
		this.label = label;
		items = new SyncVector();
	}

	// Resets the translation and fills the area behind the panel
	private static void drawBackdrop(Painter g) {
		// Undoes the active translation so later coordinates are absolute; the clip runs from 200
		// px above the screen top down to its bottom edge.
		g.translate(-g.getOffsetX(), -g.getScaledValue());
		g.setClip(0, -200, GameCanvas.screenWidth,
		GameCanvas.screenHeight + 200);
	}

	/**
	 * Clears both optional commands first so nothing stale from the previous item survives. It
	 * then adds a 990003 tip command only for a non-empty label and a 990002 action command,
	 * carrying the item, only for a non-empty description. A 990001 close command is always added.
	 */
	private void rebuildCommands() {
		MenuState.getScreen().actionCommand = null;
		MenuState.getScreen().tipItem = null;
		if (label != null && !label.equals("")) {
			MenuState.getScreen().tipItem = new LabelWidget(label,
					990003);
		}
		ItemInfo2 item = ((ItemInfo2) items.elementAt(MenuState.currentIndex));
		if (item != null && item.description != null
				&& !item.description.equals("")) {
			MenuState.getScreen().actionCommand = new LabelWidget(
					item.description, 990002, item);
		}
		MenuState.getScreen().backCommand = new LabelWidget(
					Strings.closeLabel,
					990001);
	}

	/**
	 * Dispatches the codes produced by rebuildCommands; any other code does nothing.
	 */
	public final void handleCommand(int command, Object arg) {
		switch (command) {
		case 990001:
			// Close the menu and restore the previous command
			MenuState.visible = false;
			MenuState.getScreen().attackBonus = null;
			MenuState.getScreen().actionCommand = null;
			// Closing returns the tip slot to the screen's default command and detaches this menu
			// from attackBonus, undoing open.
			MenuState.getScreen().tipItem = MenuState.getScreen().defaultCommand;
			MenuState.getScreen().backCommand = null;
			break;
		case 990002:
			ItemInfo2 item = (ItemInfo2) arg;
			// A pick is reported as type 1 with this menu's id and the item's id; the tip command
			// reports type 2 with -1, since it names no item.
			GameController.obtainInstance().updateLabel(
			1, id, item.id);
			break;
		case 990003:
			GameController.obtainInstance()
					.updateLabel(2, id, -1);

		}
	}

	public final void addItem(ItemInfo2 item) {
		items.addElement(item);
	}

	public final void draw(Painter g) {
		int boxX = MenuState.screenWidth;
		int boxY = MenuState.screenHeight;
		int boxW = MenuState.panelWidthBase;
		int boxH = MenuState.listHeight;
		int rowH = MenuState.rowHeight;
		drawBackdrop(g);
		HudRenderer.drawBevelBorder(boxX, boxY, boxW,
		boxH, g);

		String text2 = title;
		int centerX = MenuState.viewWidth / 2;
		g.setColor(HudRenderer.borderColor);
		// The title pill starts 12 px left of the text and is 22 px wider than it, 24 px tall with
		// 6 px corners.
		g.drawCurve(centerX - Font.titleFont.width(text2) / 2 - 12,
				MenuState.screenHeight + 5, Font.titleFont.width(text2) + 22, 24,
				6, 6);
		g.setColor(HudRenderer.whiteColor);
		g.drawNoop(centerX - Font.titleFont.width(text2) / 2 - 12,
				MenuState.screenHeight + 5, Font.titleFont.width(text2) + 22, 24, 6,
				6);
		Font.titleFont.drawString(g, text2, centerX,
				MenuState.screenHeight + 9, 2);

		text2 = subtitle;
		if (text2 != null && !text2.equals("")) {
			Font.smallFont.drawString(g, text2, boxX + 10,
			boxY + 30, 0);
		}

		text2 = caption;
		if (text2 != null && !text2.equals("")) {
			// The caption mirrors the subtitle, 10 px in from the right edge instead of the left.
			Font.smallFont.drawString(g, text2, boxX + boxW
					- 10, boxY + 30, 1);
		}

		// A black strip plus an outline one row tall hold the items. The second outline frames the
		// detail area, whose height boxH - 64 - rowH fills the rest of the panel.
		g.setColor(0);
		g.fillRect(boxX + 4, boxY + 44, boxW - 7,
		rowH + 3);
		g.setColor(12281361);
		g.drawRect(boxX + 5, boxY + 45, boxW - 10,
		rowH);
		g.setColor(HudRenderer.accentColor);
		g.drawRect(boxX + 5, boxY + 48 + rowH, boxW - 10,
		boxH - 64 - rowH);

		int itemCount = items.size();
		MenuState.contentX = boxX + 5;
		MenuState.contentY = boxY + 45;
		MenuState.layout
				.configure(itemCount, rowH + 2,
						MenuState.contentX + 1,
						MenuState.contentY, boxW - 12, rowH + 2, false, 1);
		MenuState.layout.draw(g);

		for (int i = 0; i < itemCount; i++) {
			ItemInfo2 item = (ItemInfo2) items
					.elementAt(i);
			// Each item gets a slot rowH + 2 wide; with rowH 20, item 2 is centred at contentX +
			// 54.
			Sprites.draw(g, item.level,
					MenuState.contentX + 0 + i
							* (rowH + 2) + rowH / 2,
					MenuState.contentY + rowH / 2, 0,
					Painter.divisor | Painter.step);

			// Badges appear only for costs 1 through 16.
			if (item.cost > 0 && item.cost <= 16) {
				MenuState.getScreen().drawBadge(MenuState.contentX + 0
						+ i * (rowH + 2) + rowH / 2,
						MenuState.contentY + rowH / 2, item.cost, g);
			}

			if (i != MenuState.currentIndex)
				continue;
			g.setColor(0xFFFFFF);
			g.drawRect( MenuState.contentX + 0 + i * (rowH + 2) + 2, MenuState.contentY + 2, rowH - 4, rowH - 4);
			MenuState.drawCursor(MenuState.contentX + 0 + i
					* (rowH + 2), MenuState.contentY, g);
		}

		MenuState.contentX = MenuState.contentX + 8;
		MenuState.contentY = MenuState.contentY + 6;

		if (MenuState.currentIndex >= 0) {
			drawBackdrop(g);
			ItemInfo2 item = (ItemInfo2) items
					.elementAt(MenuState.currentIndex);

			// The scroller gets one 12 px row per description line plus four extra rows.
			MenuState.layoutPass = item.lines.length + 4;
			boxY = MenuState.contentY + rowH + 2;
			boxW = boxW - 6;
			// This equals boxH - 70 - rowH; for example, boxH 200 and rowH 20 give 110.
			boxH = boxH - 76 + 6 - rowH;
			MenuState.detailScroller
					.drawInRect(g, boxX, boxY, boxW, boxH);
			int textX = MenuState.contentX;
			int textY = MenuState.contentY;

			// Each string pre-increments textY by 12, so the name lands at textY + 30 and line k
			// at textY + 42 + 12k.
			MenuState.getScreen().textY = textY + 18;
			Font.smallFont.drawString(g, item.name,
			textX + 5, MenuState.getScreen().textY += 12, 0);

			for (int i = 0; i < item.lines.length; i++) {
				Font.bodyFont.drawString(g,
						item.lines[i], textX + 5, MenuState.getScreen().textY += 12, 0);
			}

			MenuState.detailScroller.configure(
					MenuState.layoutPass, 12, boxX, boxY, boxW,
					boxH, true, 1);

			// The marker sits at textY + 32 + 12 * targetIndex, so row 0 lines up with the item
			// name.
			if (MenuState.targetIndex >= 0) {
				Sprites.draw(g, 942, textX + 2, textY + 32
						+ MenuState.targetIndex * 12, 0, Colors.defaultAnchor);
			}
		}
	}

	/**
	 * Sets the panel to 175 by 200 and builds commands for the current selection before
	 * registering the menu and showing it.
	 */
	public final void open() {
		MenuState.setPanelSize(175, 200);
		rebuildCommands();
		MenuState.getScreen().attackBonus = this;
		MenuState.visible = true;
	}

	public final void update() {
		// Input is handled only while the menu is visible and no popup is open; while flag 8 is
		// set, flags 4 and 6 are ignored.
		if (!MenuState.visible
		|| GameCanvas.currentPopup != null)
			return;
		if (!GameCanvas.keyPressedFlags[8]) {
			if (GameCanvas.keyPressedFlags[4]) {
				MenuState.targetIndex = -1;
				// Stepping wraps: with three items, going back from 0 gives 2 and going forward
				// from 2 gives 0.
				if (--MenuState.currentIndex < 0) {
					MenuState.currentIndex = items
							.size() - 1;
				}

				BaseScreen screen = MenuState.getScreen();
				MenuState.getScreen().actionCommand = null;
				screen.tipItem = null;
				rebuildCommands();
				// centerOn takes a pixel offset, the index times the layout's slot size.
				MenuState.layout
						.centerOn(MenuState.currentIndex
								* MenuState.layout.itemSize);
				MenuState.detailScroller.animate();
				// targetIndex is set to -1 during the change and to 0 afterwards, so the detail
				// marker restarts at its first row.
				MenuState.targetIndex = 0;
			} else if (GameCanvas.keyPressedFlags[6]) {
				MenuState.targetIndex = -1;
				if (++MenuState.currentIndex >= items
						.size()) {
					MenuState.currentIndex = 0;
				}

				BaseScreen screen = MenuState.getScreen();
				MenuState.getScreen().actionCommand = null;
				screen.tipItem = null;
				rebuildCommands();
				MenuState.layout
						.centerOn(MenuState.currentIndex
								* MenuState.layout.itemSize);
				MenuState.detailScroller.animate();
				MenuState.targetIndex = 0;
			}
		}

		if (GameCanvas.isHd) {
			// The strip layout is polled first; the detail scroller moves targetIndex only when
			// the strip reports neither a selection nor a change.
			SelectionState result = MenuState.layout
					.advance();
			if (result.selected || result.dirty) {
				if (MenuState.currentIndex != result.index) {
					MenuState.currentIndex = result.index;
					// An index past the last item becomes -1, which draw treats as no selection.
					if (MenuState.currentIndex >= items
							.size()) {
						MenuState.currentIndex = -1;
					}

					BaseScreen screen = MenuState.getScreen();
					MenuState.getScreen().actionCommand = null;
					screen.tipItem = null;
					rebuildCommands();
					MenuState.detailScroller.animate();
					MenuState.targetIndex = 0;
				}
			} else {
				SelectionState detailResult = MenuState.detailScroller
						.advance();
				if ((detailResult.selected || detailResult.dirty)
						&& MenuState.targetIndex != detailResult.index) {
					MenuState.targetIndex = detailResult.index;
				}
			}
		}

		// Flags are cleared every frame, even when nothing was handled, so each press acts only
		// once.
		GameCanvas.clearFlags2();
		GameCanvas.clearFlags1();
	}
}
