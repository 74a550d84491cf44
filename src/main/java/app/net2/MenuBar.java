/*
 * Draws and handles a three-slot soft-key bar along the bottom of the screen. Each frame, update()
 * runs the left, center or right action when its key flag is set or when isHovered() sees a touch
 * drag inside that slot's bottom zone. paint() draws the matching items, giving a dialog box's
 * next item or an active menu's items priority over this bar's own. The static width and height
 * set the zone size, and the static side records the last zone the pointer hit.
 */
package app.net2;

import ui.Font;
import ui.Painter;

public class MenuBar {
	public static int padding;
	public Tooltip leftItem;
	public Tooltip rightItem;
	public Tooltip centerItem;
	public Tooltip selected;
	public MenuBar() {
	}
	public static int width;
	public static int height;
	// Last touched soft key area: 0 left, 1 center, 2 right, -1 none
	public static int side=-1;
	static {
		padding=Font.defaultFont.getHeight()+8;
		width=70 * Painter.scale;
		// Starts at 22; updateHeight() later replaces it with 24 or 26.
		height=22;
	}

	/**
	 * Items with both x and y nonzero answer from canShow() alone. Otherwise a match needs the
	 * pointer inside a zone height+10 tall starting 5 above the bar, plus dirty2 and an ongoing
	 * touch drag. With a dialog open, side is set for any zone the pointer is in whose soft key
	 * exists, even when item is not that key.
	 */
	public static boolean isHovered(Tooltip item){
		if(item==null) return false;
		if((item.x!=0)&&(item.y!=0))return item.canShow();
		BaseScreen dialog = GameScreen.activeDialog;
		if(dialog!=null){
			if(dialog.primarySoftKey!=null)
			if(GameScreen.isPointerWithin((GameScreen.screenWidth-width)>>1, GameScreen.screenHeight-height-5, width, height+10)){
				side=1;
				if((item==GameScreen.activeDialog.primarySoftKey)&& GameScreen.dirty2&& GameScreen.isTouchDragging)
					return true;
			}
			if(GameScreen.activeDialog.leftSoftKey!=null)
			if(GameScreen.isPointerWithin(0, GameScreen.screenHeight-height-5, width, height+10)){
				side=0;
				if((item==GameScreen.activeDialog.leftSoftKey)&& GameScreen.dirty2&& GameScreen.isTouchDragging)
					return true;
			}
			if(GameScreen.activeDialog.secondarySoftKey!=null)
			if(GameScreen.isPointerWithin(GameScreen.screenWidth-width, GameScreen.screenHeight-height-5, width, height+10)){
				side=2;
				if(((item==GameScreen.activeDialog.secondarySoftKey)||(item==MenuManager.getMenu().rightItem))&& GameScreen.dirty2&& GameScreen.isTouchDragging)
					return true;
			}
		}
		else{
			// Without a dialog, selected maps to the left zone, centerItem to the right and
			// rightItem to the center, the same slot order paint() uses.
			if((item==GameScreen.currentScreen.selected)){
				if(GameScreen.isPointerWithin(0, GameScreen.screenHeight-height-5, width, height+10)){
					side=0;
					if(GameScreen.dirty2&& GameScreen.isTouchDragging)
						return true;
				}
			}
			if((item==GameScreen.currentScreen.centerItem)){
				if(GameScreen.isPointerWithin(GameScreen.screenWidth-width, GameScreen.screenHeight-height-5, width, height+10)){
					side=2;
					if(GameScreen.dirty2&& GameScreen.isTouchDragging)
						return true;
				}
			}
			// Any open DialogBox makes the center zone count for every non-null item passed in.
			if((item==GameScreen.currentScreen.rightItem)||(DialogBox.current!=null)){
				if(GameScreen.isPointerWithin((GameScreen.screenWidth-width)>>1, GameScreen.screenHeight-height-5, width, height+10)){
					side=1;
					if(GameScreen.dirty2&& GameScreen.isTouchDragging)
						return true;
				}
			}
		}
		return false;
	}
	public static void updateHeight(){
		if(GameScreen.isHighRes){
			height=26;
			return;
		}
		height=24;
	}

	public void setOpacity(int opacity) {
	}



	public void paint(Painter g) {
		g.translate(-g.getWidth(), -g.getScaledValue());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight+1);
		PanelPainter.drawFooterLine(g);
		DialogBox overlay = DialogBox.current;
		// An open dialog box shows only its nextBox, in the middle slot, and none of the bar's own
		// items.
		if(overlay!=null){
			PanelPainter.drawSlotIcons(g, null, overlay.nextBox, null);
			return;
		}
		if(MenuManager.getMenu().active){
			PanelPainter.drawSlotIcons(g, MenuManager.getMenu().leftItem, MenuManager.getMenu().centerItem, MenuManager.getMenu().rightItem);
			return;
		}
		if((GameScreen.activeDialog==null)&&(!GameScreen.mainMenu.visible)){
			// Bar items are drawn only when neither a dialog nor the main menu is showing.
			PanelPainter.drawSlotIcons(g, selected, rightItem, centerItem);
		}
	}
	public void show() {
		// Key states are cleared first so a press made on the previous screen does not trigger an
		// action here.
		GameScreen.clearPressedKeys();
		GameScreen.clearReleasedKeys();
		if (GameScreen.currentScreen != null)
			GameScreen.currentScreen.hide();
		GameScreen.currentScreen = this;
		ScaledCanvas.instance.setEnabled(true);
	}

	public void reset() {
	}

	public void update() {
		if (GameScreen.buttonEnabled[5] || isHovered(GameScreen.currentScreen.rightItem)) {
			// Each flag is consumed and isTouchDragging cleared so one press or drag fires the
			// action only once. With isTouchDragging false, the zone checks in isHovered() report
			// no hover until a new drag starts.
			GameScreen.buttonEnabled[5] = false;
			side = -1;
			GameScreen.isTouchDragging = false;
			if (this.rightItem != null) {
				this.rightItem.show();
			}
		}
		if (GameScreen.buttonEnabled[12 ] || isHovered(GameScreen.currentScreen.selected)) {
			GameScreen.buttonEnabled[12 ] = false;
			side = -1;
			GameScreen.isTouchDragging = false;
			// While the global menu is active, the left and center inputs run that menu's left and
			// right items instead of this bar's.
			if (MenuManager.getMenu().active) {
				if (MenuManager.getMenu().leftItem != null)
					MenuManager.getMenu().leftItem.show();
			}
			else if (this.selected != null)
				this.selected.show();
		}
		if (GameScreen.buttonEnabled[13 ] || isHovered(GameScreen.currentScreen.centerItem)) {
			GameScreen.buttonEnabled[13 ] = false;
			side = -1;
			GameScreen.isTouchDragging = false;
			if (MenuManager.getMenu().active) {
				if (MenuManager.getMenu().rightItem != null)
					MenuManager.getMenu().rightItem.show();
			}
			else if (this.centerItem != null)
				this.centerItem.show();
		}
	}

	public void hide() {

	}
}
