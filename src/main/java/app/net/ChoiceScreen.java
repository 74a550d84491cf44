/*
 * Shows a framed, modal list of ChatMessage items as a row of icons, lets the user pick one with
 * keys or the list layout, and shows the picked item's sender and wrapped lines in a scrollable
 * pane below. open() sizes the shared World panel, builds the buttons and registers this screen in
 * World.getInstance().attackBonus before update() and render() run. Selection lives in static
 * World fields (currentIndex, targetIndex, listX, listY) rather than in this class, so update()
 * writes them and render() reads them. Button codes 990001–990003 return through handleMessage,
 * which closes the screen or sends a packet tagged with this screen's id.
 */
package app.net;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class ChoiceScreen {

	private String     title, hint, miscStr;
	private String     subtitle;
	/**
	 * Items in insertion order; World.currentIndex indexes into this vector, with -1 meaning
	 * nothing is selected.
	 */
	private SyncVector v;
	/**
	 * Sent as the second value of every packet from handleMessage.
	 */
	private int        id;

	public ChoiceScreen(int id, String title, String subtitle, String hint, String miscStr) {
		this.id        = id;
		this.title     = title;
		this.subtitle  = subtitle;
		this.hint      = hint;
		this.miscStr   = miscStr;
		this.v         = new SyncVector();
	}

	/**
	 * Called before the frame and again before the detail pane, so the offset that
	 * World.layout.applyOffset set for the icon row does not shift the detail text.
	 */
	private static void drawBackdrop(Painter e_) {
		// Reset the translation and widen the clip above the screen
		e_.translate(-e_.getTranslateX(), -e_.getTranslateY());
		e_.setClip(0, -200, GameScreen2.screenWidth, GameScreen2.screenHeight + 200);
	}

	/**
	 * Clears the left and top buttons before rebuilding them so a button from the previous
	 * selection does not linger; the top button needs a non-empty miscStr and the left button
	 * needs a selected item with a non-empty message.
	 */
	private void queueActions() {
		World.getInstance().leftButton = null;
		World.getInstance().topButton = null;
		if (miscStr != null && !miscStr.equals("")) {
			World.getInstance().topButton = new Button(miscStr, 990003);
		}

		ChatMessage p = World.currentIndex >= 0 ? (ChatMessage) v.elementAt(World.currentIndex) : null;
		if (p != null) {
			if (p.message != null && !p.message.equals("")) {
				World.getInstance().leftButton = new Button(p.message, 990002, p);
			}
		}

		World.getInstance().rightButton = new Button(Strings.closeLabel, 990001);
	}

	/**
	 * Code 990001 hides the panel and restores the saved top button; 990002 sends kind 1 with the
	 * chosen item's id; 990003 sends kind 2 with -1 in the item slot.
	 */
	public final void handleMessage(int i, Object o) {
		switch (i) {
		case 990001:
			World.visible = false;
			World.getInstance().attackBonus = null;
			World.getInstance().leftButton = null;
			World.getInstance().topButton = World.getInstance().savedTopButton;
			World.getInstance().rightButton = null;
			break;

		case 990002: {
			ChatMessage p = (ChatMessage) o;
			PacketSender.getInstance().sendThreeBytes(1, id, p.id);
			break;
		}

		case 990003:
			PacketSender.getInstance().sendThreeBytes(2, id, -1);
			break;
		}
	}

	public final void addItem(ChatMessage p) {
		v.addElement(p);
	}

	public final void render(Painter e_) {
		int x = World.panelX;
		int y = World.panelY;
		int w = World.panelWidthBase;
		int h = World.listHeight;
		int spacing = World.itemHeight;

		drawBackdrop(e_);
		FrameRenderer.drawBorderFrame(x, y, w, h, e_);

		String title = this.title;
		int centerX = World.viewWidth / 2;

		// Title background
		e_.setColor(FrameRenderer.shadowColor);
		e_.drawCurve(
			centerX - Font.titleFont.stringWidth(title) / 2 - 12,
			World.panelY + 5,
			Font.titleFont.stringWidth(title) + 22,
			24,
			6, 6
		);

		// Title box
		e_.setColor(FrameRenderer.whiteColor);
		e_.drawNoop(
			centerX - Font.titleFont.stringWidth(title) / 2 - 12,
			World.panelY + 5,
			Font.titleFont.stringWidth(title) + 22,
			24,
			6, 6
		);

		// Title text
		Font.titleFont.drawString(e_, title, centerX, World.panelY + 9, 2);

		if (subtitle != null && !subtitle.equals("")) {
			Font.smallFont.drawString(e_, subtitle, x + 10, y + 30, 0);
		}

		if (hint != null && !hint.equals("")) {
			Font.smallFont.drawString(e_, hint, x + w - 10, y + 30, 1);
		}

		// Header bar
		e_.setColor(0);
		e_.fillRect(x + 4, y + 44, w - 7, spacing + 3);

		e_.setColor(0xbb6611);
		e_.drawRect(x + 5, y + 45, w - 10, spacing);

		e_.setColor(FrameRenderer.highlightColor);
		e_.drawRect(x + 5, y + 48 + spacing, w - 10, h - 64 - spacing);

		// Item list
		int itemH    = spacing + 2;
		int count    = v.size();
		World.listX  = x + 5;
		World.listY  = y + 45;
		// Items sit side by side, each itemH wide: with spacing 20, itemH is 22 and item 2 is
		// centred at listX + 44 + 10.
		World.layout.configure(count, itemH, World.listX + 1, World.listY, w - 12, itemH, false, 1);
		World.layout.applyOffset(e_);

		for (int i = 0; i < count; i++) {
			ChatMessage p = (ChatMessage) v.elementAt(i);

			Draw.draw(e_, p.colour,
				World.listX + i * itemH + spacing / 2,
				World.listY + spacing / 2,
				0, Painter.divisor | Painter.step
			);

			// Only expiry values from 1 to 16 get an icon; 0, negative and larger values draw
			// none.
			if (p.expiry > 0 && p.expiry <= 16) {
				World.getInstance().drawIcon(World.listX + i * itemH + spacing / 2, World.listY + spacing / 2, p.expiry, e_);
			}

			if (i == World.currentIndex) {
				e_.setColor(16777215);
				e_.drawRect(World.listX + i * itemH + 2, World.listY + 2, spacing - 4, spacing - 4);
				GameScreen2.drawIcon(World.listX + i * itemH, World.listY, e_);
			}
		}

		// Shifts the shared origin so the detail text is indented from the icon row; these statics
		// are rewritten on every render.
		World.listX += 8;
		World.listY += 6;

		if (World.currentIndex >= 0) {
			drawBackdrop(e_);

			ChatMessage p = (ChatMessage) v.elementAt(World.currentIndex);
			// Row count for the scroll pane at 12 px per row: 3 wrapped lines give 7 rows, which
			// is 84 px of content.
			World.layoutPass            = p.wrappedLines.length + 4;
			int scrollTop               = World.listY + spacing + 2;
			int scrollWidth             = w - 6;
			// The scroll pane is listHeight − 70 − spacing tall, leaving room for the header and
			// icon row.
			h -= 70;
			int scrollHeight            = h - spacing;

			World.listScroll.applyOffsetInBounds(e_, x, scrollTop, scrollWidth, scrollHeight);

			// textY is incremented before each draw, so the sender lands at listY + 30 and line i
			// at listY + 42 + 12·i.
			World.getInstance().textY = World.listY + 18;
			Font.smallFont.drawString(e_, p.sender, World.listX + 5, World.getInstance().textY += 12, 0);

			for (int i = 0; i < p.wrappedLines.length; i++) {
				Font.smallFont.drawString(e_, p.wrappedLines[i], World.listX + 5, World.getInstance().textY += 12, 0);
			}

			World.listScroll.configure(World.layoutPass, 12, x, scrollTop, scrollWidth, scrollHeight, true, 1);

			if (World.targetIndex >= 0) {
				// listY + 32 + 12·targetIndex lines the marker up with the text row of the same
				// index.
				Draw.draw(e_, 942, World.listX + 2, World.listY + 32 + World.targetIndex * 12, 0, Colors.anchorTopLeft);
			}
		}
	}

	public final void open() {
		World.setSize(175, 200);
		queueActions();
		World.getInstance().attackBonus = this;
		World.visible               = true;
	}

	public final void update() {
		// Nothing runs while the panel is hidden or another overlay is up, and the input reset at
		// the end is skipped too.
		if (!World.visible || GameScreen2.overlay != null) {
			return;
		}

		// While key 8 is active, left and right navigation is ignored.
		if (!GameScreen2.keyActive[8]) {
			if (GameScreen2.keyActive[4]) {
				World.targetIndex = -1;
				World.currentIndex--;

				if (World.currentIndex < 0) {
					// Stepping back from 0 wraps to the last item; with an empty list this gives
					// -1, meaning no selection.
					World.currentIndex = v.size() - 1;
				}

				MenuScreen menu          = World.getInstance();
				World.getInstance().leftButton = null;
				menu.topButton             = null;
				queueActions();

				// Scrolls the icon row to the new item and puts the detail marker back on row 0.
				World.layout.setTarget(World.currentIndex * World.layout.pageSize);
				World.listScroll.reset();
				World.targetIndex = 0;

			} else if (GameScreen2.keyActive[6]) {
				World.targetIndex = -1;
				World.currentIndex++;

				if (World.currentIndex >= v.size()) {
					World.currentIndex = 0;
				}

				MenuScreen menu          = World.getInstance();
				World.getInstance().leftButton = null;
				menu.topButton             = null;
				queueActions();

				World.layout.setTarget(World.currentIndex * World.layout.pageSize);
				World.listScroll.reset();
				World.targetIndex = 0;
			}
		}

		if (GameScreen2.enabled) {
			State d = World.layout.step();

			if (d.enabled || d.active) {
				if (World.currentIndex != d.index) {
					World.currentIndex = d.index;

					// A layout index past the last item clears the selection.
					if (World.currentIndex >= v.size()) {
						World.currentIndex = -1;
					}

					MenuScreen menu          = World.getInstance();
					World.getInstance().leftButton = null;
					menu.topButton             = null;
					queueActions();
					World.listScroll.reset();
					World.targetIndex = 0;
				}
			} else {
				// The detail pane is stepped only when the icon row reported no activity.
				d = World.listScroll.step();
				if (d.enabled || d.active) {
					if (World.targetIndex != d.index) {
						World.targetIndex = d.index;
					}
				}
			}
		}

		// These resets run after both keys and layout steps have been read.
		GameScreen2.resetReleased();
		GameScreen2.resetPressed();
	}
}
