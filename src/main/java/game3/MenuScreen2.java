package game3;

import ui.Font;
import ui.Painter;

public class MenuScreen2 {

	public PageButton leftButton;
	public PageButton rightButton;
	public PageButton centerButton;
	/**
	 * extraButton fills the left slot, rightButton the center slot and centerButton the right
	 * slot, both when drawn in drawMenu and when hit-tested in isTouched.
	 */
	public PageButton extraButton;
	public static int buttonMargin;
	public static int buttonWidth;
	public static int buttonHeight;
	/**
	 * Slot index of the soft key under the pointer, or -1 after a press has been handled.
	 */
	public static int pressedIndex;

	public void onKeyPressed(final int key) {
	}

	// Soft-key slots: 0 = left, 1 = center, 2 = right
	public static boolean isTouched(PageButton button) {
		if (button == null)
			return false;
		// A button with a zero x or y is treated as a bottom soft key and hit-tested by slot; any
		// other button answers through checkVisible.
		if (button.x == 0 || button.y == 0) {
			if (BackgroundScene.currentScreen != null) {
				if (BackgroundScene.currentScreen.firstTarget != null) {
					// The shift binds looser than the minus, so this is (screenWidth -
					// buttonWidth) / 2, e.g. (240 - 140) >> 1 = 50.
					int x = BackgroundScene.screenWidth - buttonWidth >> 1;
					// The hit box starts 5 px above the button and is 10 px taller, e.g. with
					// screenHeight 320 and buttonHeight 24 it spans y 291 to 325.
					int y = BackgroundScene.screenHeight - buttonHeight - 5;
					if (BackgroundScene.isPointerHit(x, y, buttonWidth, buttonHeight + 10)) {
						// pressedIndex records a hit on the slot even when the queried button
						// belongs to another slot; true is returned only for the matching button
						// while the pointer is held and down.
						pressedIndex = 1;
						if (button == BackgroundScene.currentScreen.firstTarget && BackgroundScene.isHolding && BackgroundScene.isDown)
							return true;
					}
				}
				if (BackgroundScene.currentScreen.leftTarget != null) {
					int x = 0;
					int y = BackgroundScene.screenHeight - buttonHeight - 5;
					if (BackgroundScene.isPointerHit(x, y, buttonWidth, buttonHeight + 10)) {
						pressedIndex = 0;
						if (button == BackgroundScene.currentScreen.leftTarget && BackgroundScene.isHolding && BackgroundScene.isDown)
							return true;
					}
				}
				if (BackgroundScene.currentScreen.secondTarget != null) {
					int x = BackgroundScene.screenWidth - buttonWidth;
					int y = BackgroundScene.screenHeight - buttonHeight - 5;
					if (BackgroundScene.isPointerHit(x, y, buttonWidth, buttonHeight + 10)) {
						pressedIndex = 2;
						// The right slot also answers for the toolbar's right command.
						if ((button == BackgroundScene.currentScreen.secondTarget || button == Toolbar.getState().rightCommand) && BackgroundScene.isHolding && BackgroundScene.isDown)
							return true;
					}
				}
			} else {
				// With no current screen the slots come from activeMenu, so activeMenu must be set
				// before this branch runs.
				if (button == BackgroundScene.activeMenu.extraButton) {
					int x = 0;
					int y = BackgroundScene.screenHeight - buttonHeight - 5;
					if (BackgroundScene.isPointerHit(x, y, buttonWidth, buttonHeight + 10)) {
						pressedIndex = 0;
						if (BackgroundScene.isHolding && BackgroundScene.isDown) {
							return true;
						}
					}
				}
				if (button == BackgroundScene.activeMenu.centerButton) {
					int x = BackgroundScene.screenWidth - buttonWidth;
					int y = BackgroundScene.screenHeight - buttonHeight - 5;
					if(BackgroundScene.isPointerHit(x,y,buttonWidth, buttonHeight + 10)) {
						pressedIndex = 2;
						if (BackgroundScene.isHolding && BackgroundScene.isDown) {
							return true;
						}
					}
				}
				// While a message popup is queued, the center slot matches whatever button is
				// queried.
				if (button == BackgroundScene.activeMenu.rightButton || MessagePopup.head != null) {
					int x = BackgroundScene.screenWidth - buttonWidth >> 1;
					int y = BackgroundScene.screenHeight - buttonHeight - 5;
					if(BackgroundScene.isPointerHit(x,y,buttonWidth, buttonHeight + 10)) {
						pressedIndex = 1;
						if (BackgroundScene.isHolding && BackgroundScene.isDown) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return button.checkVisible();
	}

	public static void updateButtonHeight() {
		// Until this runs, buttonHeight keeps the static default of 22.
		if (BackgroundScene.enabled)
			buttonHeight = 26;
		else
			buttonHeight = 24;
	}

	public void drawMenu(final Painter g) {
		g.translate(-g.getScaledWidth(), -g.getScaledValue());
		g.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight + 1);
		// Slots are filled by priority: a popup's timer in the center slot, then the toolbar
		// commands, then this menu's buttons, the last only when no screen is current and input is
		// closed.
		PanelRenderer.drawDivider(g);
		final MessagePopup popup = MessagePopup.head;
		if (popup != null) {
			PanelRenderer.drawHudSlots(g, null, popup.timer, null);
		} else if (Toolbar.getState().active) {
			PanelRenderer.drawHudSlots(g, Toolbar.getState().leftCommand, Toolbar.getState().middleCommand, Toolbar.getState().rightCommand);
		} else if (BackgroundScene.currentScreen == null && !BackgroundScene.inputState.open) {
			PanelRenderer.drawHudSlots(g, this.extraButton, this.rightButton, this.centerButton);
		}
	}

	public void show() {
		// Press tracking and release edges are cleared first so input from before the switch does
		// not act on the new menu.
		BackgroundScene.releasePressTracking();
		BackgroundScene.clearReleaseEdges();
		if (BackgroundScene.activeMenu != null)
			BackgroundScene.activeMenu.release();
		BackgroundScene.activeMenu = this;
		ScaledInput.instance.setActive(true);
	}

	public void hide() {
	}

	public void handleInput() {
		// Each branch consumes its key flag, resets pressedIndex and clears isDown so the same
		// press is not handled again on the next call.
		if (BackgroundScene.pressedKeys[5] || isTouched(BackgroundScene.activeMenu.rightButton)) {
			BackgroundScene.pressedKeys[5] = false;
			pressedIndex = -1;
			BackgroundScene.isDown = false;
			if (this.rightButton != null)
				this.rightButton.activate();
		}
		if (BackgroundScene.pressedKeys[12] || isTouched(BackgroundScene.activeMenu.extraButton)) {
			BackgroundScene.pressedKeys[12] = false;
			pressedIndex = -1;
			BackgroundScene.isDown = false;
			// While the toolbar is active, keys 12 and 13 trigger its left and right commands
			// instead of this menu's buttons.
			if (Toolbar.getState().active) {
				if (Toolbar.getState().leftCommand != null)
					Toolbar.getState().leftCommand.activate();
			} else if (this.extraButton != null) {
				this.extraButton.activate();
			}
		}
		if (BackgroundScene.pressedKeys[13] || isTouched(BackgroundScene.activeMenu.centerButton)) {
			BackgroundScene.pressedKeys[13] = false;
			pressedIndex = -1;
			BackgroundScene.isDown = false;
			if (Toolbar.getState().active) {
				if (Toolbar.getState().rightCommand != null) {
					Toolbar.getState().rightCommand.activate();
				}
			} else if (this.centerButton != null) {
				this.centerButton.activate();
			}
		}
	}

	public void release() {
	}

	static {
		// Initial values; buttonWidth scales with the painter, and buttonHeight is refreshed by
		// updateButtonHeight.
		buttonMargin = Font.defaultFont.getHeight() + 8;
		MenuScreen2.buttonWidth = Painter.scale * 70;
		MenuScreen2.buttonHeight = 22;
		MenuScreen2.pressedIndex = -1;
	}
}
