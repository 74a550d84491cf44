/*
 * Base screen that owns four soft-key buttons and routes presses on them from hardware keys or
 * from a pointer on the bottom bar. The bar has three slots: left at x = 0, a centered one, and
 * right at the screen's right edge. isPressed hit-tests a button against these slots or against
 * its own bounds. handleInput turns key flags or pointer presses into button dispatches, and
 * render draws the matching status icons. show() hides the old GameScreen2.currentScene before
 * installing this one, and the static hoverSide is shared across all screens.
 */
package app.net;

import ui.Font;
import ui.Painter;

public class MenuScreen {

	public static int margin = Font.defaultFont.getHeight() + 8;
	/**
	 * The bar width grows with Painter.scale; at scale 2 each slot is 140 px wide.
	 */
	public static int barWidth = Painter.scale * 70;
	public static int rowHeight = 22;
	/**
	 * Slot under the pointer: -1 is none, 0 is left, 1 is center and 2 is right. Hit-testing sets
	 * it and every dispatch clears it.
	 */
	public static int hoverSide = -1;
	public Button topButton;
	public Button leftButton;
	public Button rightButton;
	public Button extraButton;

	// Buttons without a position are hit-tested against the soft-key bar at the bottom of the screen.
	public static boolean isPressed(Button button) {
		if (button == null) {
			return false;
		}
		// A zero in either coordinate marks the button as unpositioned. Positioned buttons fall
		// through to their own contains() test.
		if (button.posX == 0 || button.posY == 0) {
			// With an overlay, the slots are matched against the overlay's views. hoverSide is
			// still updated when the pointer is over a slot whose button differs from the one
			// asked about. A press counts only while both dragging and pending are set.
			InputHandler overlay = GameScreen2.overlay;
			if (overlay != null) {
				if (overlay.leftView != null) {
					// Center slot. Each slot's hit box starts 5 px above the bar row and is
					// rowHeight + 10 tall. With rowHeight 22 that is y = screenHeight - 27 and h =
					// 32.
					int x = (GameScreen2.screenWidth - barWidth) >> 1;
					int y = (GameScreen2.screenHeight - rowHeight) - 5;
					int w = barWidth;
					int h = rowHeight + 10;
					if (GameScreen2.isPointerInside(x, y, w, h)) {
						hoverSide = 1;
						if (button == GameScreen2.overlay.leftView && GameScreen2.dragging
								&& GameScreen2.pending) {
							return true;
						}
					}
				}
				if (GameScreen2.overlay.extraButton != null) {
					int x = 0;
					int y = (GameScreen2.screenHeight - rowHeight) - 5;
					int w = barWidth;
					int h = rowHeight + 10;
					if (GameScreen2.isPointerInside(x, y, w, h)) {
						hoverSide = 0;
						if (button == GameScreen2.overlay.extraButton && GameScreen2.dragging
								&& GameScreen2.pending) {
							return true;
						}
					}
				}
				if (GameScreen2.overlay.rightView != null) {
					int x = GameScreen2.screenWidth - barWidth;
					int y = (GameScreen2.screenHeight - rowHeight) - 5;
					int w = barWidth;
					int h = rowHeight + 10;
					if (GameScreen2.isPointerInside(x, y, w, h)) {
						hoverSide = 2;
						// The right slot also fires for the selected menu's endButton.
						if ((button == GameScreen2.overlay.rightView || button == Menus.selected().endButton)
								&& GameScreen2.dragging && GameScreen2.pending) {
							return true;
						}
					}
				}
			} else {
				// Without an overlay, the button is compared with the current scene's own soft
				// keys.
				if (button == GameScreen2.currentScene.extraButton) {
					int x = 0;
					int y = (GameScreen2.screenHeight - rowHeight) - 5;
					int w = barWidth;
					int h = rowHeight + 10;
					if (GameScreen2.isPointerInside(x, y, w, h)) {
						hoverSide = 0;
						if (GameScreen2.dragging && GameScreen2.pending) {
							return true;
						}
					}
				}
				if (button == GameScreen2.currentScene.rightButton) {
					int x = GameScreen2.screenWidth - barWidth;
					int y = (GameScreen2.screenHeight - rowHeight) - 5;
					int w = barWidth;
					int h = rowHeight + 10;
					if (GameScreen2.isPointerInside(x, y, w, h)) {
						hoverSide = 2;
						if (GameScreen2.dragging && GameScreen2.pending) {
							return true;
						}
					}
				}
				// While Tooltip.current is set, the center slot matches any button passed in.
				if (button == GameScreen2.currentScene.leftButton || Tooltip.current != null) {
					int x = (GameScreen2.screenWidth - barWidth) >> 1;
					int y = (GameScreen2.screenHeight - rowHeight) - 5;
					int w = barWidth;
					int h = rowHeight + 10;
					if (GameScreen2.isPointerInside(x, y, w, h)) {
						hoverSide = 1;
						if (GameScreen2.dragging && GameScreen2.pending) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return button.contains();
	}

	public static void adjustRowHeight() {
		// Replaces the initial 22, which moves every slot's hit box. At 26 the box is y =
		// screenHeight - 31 and h = 36.
		if (GameScreen2.enabled == true) {
			rowHeight = 26;
		} else {
			rowHeight = 24;
		}
	}

	public void onWheel(int rotation) {
	}

	public void render(Painter painter) {
		// Subtracting the current translation returns the origin to 0,0, so the footer is drawn in
		// screen coordinates.
		painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
		painter.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight + 1);
		FrameRenderer.drawFooterLine(painter);
		// Precedence: the tooltip's ticker first, then the selected menu's buttons. This screen's
		// own buttons are drawn only with no overlay and inactive resources.
		if (Tooltip.current != null) {
			FrameRenderer.drawStatusIcons(painter, null, Tooltip.current.ticker, null);
		} else if (Menus.selected().active) {
			FrameRenderer.drawStatusIcons(painter, Menus.selected().startButton, Menus.selected().centerButton,
					Menus.selected().endButton);
		} else if (GameScreen2.overlay == null && !GameScreen2.resources.active) {
			FrameRenderer.drawStatusIcons(painter, extraButton, leftButton, rightButton);
		}
	}

	public void show() {
		GameScreen2.resetPressed();
		GameScreen2.resetReleased();
		// previous.hide() runs while currentScene still refers to the old screen.
		MenuScreen previous = GameScreen2.currentScene;
		if (previous != null) {
			previous.hide();
		}
		GameScreen2.currentScene = this;
		ScaleController.instance.setActive(true);
	}

	public void onClose() {
	}

	public void handleInput() {
		// Key index 5 or a center-slot press. Clearing the key flag and pending makes a single
		// press dispatch once. The hit test uses currentScene's buttons, but the dispatch uses
		// this instance's.
		if (GameScreen2.keyActive[5] || isPressed(GameScreen2.currentScene.leftButton)) {
			GameScreen2.keyActive[5] = false;
			hoverSide = -1;
			GameScreen2.pending = false;
			if (leftButton != null) {
				leftButton.dispatch();
			}
		}
		// Key index 12 is the left slot. While a menu is active, it triggers the menu's
		// startButton instead of extraButton.
		if (GameScreen2.keyActive[12] || isPressed(GameScreen2.currentScene.extraButton)) {
			GameScreen2.keyActive[12] = false;
			hoverSide = -1;
			GameScreen2.pending = false;
			if (Menus.selected().active) {
				if (Menus.selected().startButton != null) {
					Menus.selected().startButton.dispatch();
				}
			} else {
				Button button = extraButton;
				if (button != null) {
					button.dispatch();
				}
			}
		}
		// Key index 13 is the right slot, with the same menu redirection to endButton.
		if ((GameScreen2.keyActive[13] || isPressed(GameScreen2.currentScene.rightButton))) {
			GameScreen2.keyActive[13] = false;
			hoverSide = -1;
			GameScreen2.pending = false;
			if (Menus.selected().active) {
				if (Menus.selected().endButton != null) {
					Menus.selected().endButton.dispatch();
				}
			} else {
				if (rightButton != null) {
					rightButton.dispatch();
				}
			}
		}
	}

	public void hide() {
	}
}
