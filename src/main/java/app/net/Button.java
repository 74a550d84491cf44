package app.net;

import gfx.TextureData;
import java.util.Objects;
import ui.ClickListener;
import ui.Font;
import ui.Painter;

/**
 * A button drawn either as an icon or as a background texture with its name.
 * When clicked, it passes its page id and data to its handler, or else opens that page.
 */
public final class Button {
	public ClickListener handler;

	public Object data;
	public int pageId;
	public int height = MenuScreen.rowHeight;

	public TextureData icon;
	public String[] lines;
	public String name;
	public int posX = 0;
	public int posY = 0;
	public int width = MenuScreen.barWidth;

	private boolean background = false;

	public Button(final String name, final int pageId) {
		this.name = name;
		this.pageId = pageId;
	}

	public Button(final String name, final int pageId, final Object data) {
		this.name = name;
		this.pageId = pageId;
		this.data = data;
	}

	public Button(final String name, final int posX, final int posY) {
		this.name = name;
		this.pageId = 0;

		this.posX = posX;
		this.posY = posY;
	}

	public Button(final String name, final ClickListener handler, final int pageId, final Object data) {
		this.name = name;
		this.pageId = pageId;
		this.handler = handler;
		this.data = data;
	}

	public Button(final String name, final ClickListener handler, int pageId, int posX, int posY) {

		this.name = name;
		this.pageId = pageId;
		this.handler = handler;
		this.data = null;

		this.posX = posX;
		this.posY = posY;
		this.width = MenuScreen.barWidth;
		this.height = MenuScreen.rowHeight;
	}

	public final void draw(final Painter painter) {
		/// an icon replaces the background and the name
		if (icon != null) {
			// Offset by half the icon's size: a 32 by 32 icon at (10, 10) goes to (26, 26).
			painter.drawImage(icon, posX + Painter.widthOf(icon) / 2,
					posY + Painter.heightOf(icon) / 2, 3);
			return;
		}

		if (!Objects.equals(name, "")) { /// do not draw a background for a button without name
			if (background == false) {
				painter.drawImage(World.buttonTexture, posX, posY, 0);
			} else {
				painter.drawImage(World.buttonPressedTexture, posX, posY, 0);
			}
		}

		/// the name is drawn at a fixed offset from the button's top-left corner
		Font.defaultFont.drawString(painter, name, posX + 36, posY + 6, 2);
	}

	/// returns true when the pointer is released over the button; also updates the pressed look
	public final boolean contains() {
		// Cleared on every call, so the pressed look lasts only while the pointer is inside and
		// busy is set.
		background = false;
		if (GameScreen2.currentScene instanceof Device) {
			// Device scenes pad the hit area by 3 pixels per side: a 100 by 40 button at (10, 20)
			// tests 106 by 46 from (7, 17).
			if (GameScreen2.isPointerInside(posX - 3, posY - 3, width + 6, height + 6)) {
				if (GameScreen2.busy) {
					background = true;
				}
				if (GameScreen2.pending) {
					if (GameScreen2.dragging) {
						return true;
					}
				}
			}
		} else { /// named buttons are 70 wide, unnamed ones 30 by 30
			if (GameScreen2.isPointerInside(posX, posY, //
					Objects.equals(name, "") == false ? 70 : 30, //
					Objects.equals(name, "") == false ? height : 30)) {
				if (GameScreen2.busy) {
					background = true;
				}
				if (GameScreen2.pending) {
					if (GameScreen2.dragging) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public final void handleClick() {
		// Buttons at 0 or less on either axis, as from the constructors without a position, never
		// react here.
		if (posX > 0 && posY > 0) { /// only for positioned buttons
			if (contains()) {
				dispatch();
				GameScreen2.busy = false;
				background = false;
			}
		}
	}

	public final void dispatch() {
		// A handler takes precedence over opening the page; a pageId of 0 or less does nothing.
		if (pageId > 0 && handler != null) {
			handler.handleCommand(pageId, data);
		} else if (pageId > 0) {
			World.getInstance().openPage(pageId, data);
		}
	}
}
