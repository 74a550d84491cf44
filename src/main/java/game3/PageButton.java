/*
 * Menu button that draws itself as an icon or as a background image plus label, tests the pointer
 * against its bounds, and dispatches a command. activate() calls checkVisible(), which resets the
 * pressed look and sets it again from BackgroundScene state. If that reports a press, fire() sends
 * pageId and argument to the listener or, when there is none, to the MenuScreen instance.
 */
package game3;

import gfx.TextureData;
import java.util.Objects;
import ui.ActionHandler;
import ui.Font;
import ui.Painter;

public final class PageButton {

	public String label;
	public int x;
	public int y;
	public String[] lines;
	public int width = MenuScreen2.buttonWidth;
	public int height = MenuScreen2.buttonHeight;
	public int pageId;
	public Object argument;
	public TextureData icon;
	public ActionHandler listener;
	/**
	 * Recomputed on every checkVisible call; selects which background image draw uses.
	 */
	private boolean pressed = false;// down effect


	public PageButton(String text, int id, Object arg) {
		label = text;
		pageId = id;
		argument = arg;
	}

	public PageButton(String text, ActionHandler handler, int id, int x, int y) {
		label = text;
		pageId = id;
		listener = handler;
		argument = null;
		this.x = x;
		this.y = y;
		width = MenuScreen2.buttonWidth;
		height = MenuScreen2.buttonHeight;
	}

	public PageButton(String text, ActionHandler handler, int id, Object arg) {
		label = text;
		pageId = id;
		listener = handler;
		argument = arg;
	}

	public PageButton(String text, int id) {
		label = text;
		pageId = id;
	}

	public PageButton(String text, int x, int y) {
		label = text;
		pageId = 0;
		this.x = x;
		this.y = y;
	}


	/**
	 * 按钮显示
	 */
	public final void draw(Painter g)
	{
		if (icon != null) {
			// With an image set, the background and caption are skipped; the image is placed by
			// adding half its width and height to x and y.
			g.drawImage(icon, x + Painter.widthOf(icon)/2, y + Painter.heightOf(icon)/2, 3);
			return;
		}
		
		 // An empty label skips the background but still draws the label text; a null label still
		 // gets a background.
		 if (!Objects.equals(label, "")){
		       if (!pressed) {
		        g.drawImage(MenuScreen.buttonImage, x, y, 0);
		       } else {
		    	   g.drawImage(MenuScreen.buttonImagePressed, x, y, 0);
		       }

		    }
		 
		int x, y;
		x = this.x + 36;
		y = this.y + 6;
	    
	    Font.defaultFont.drawText(g, label, x , y , 2);

		 
	}

	public final boolean checkVisible() {
		this.pressed = false;
		boolean check = false;

		if (BackgroundScene.engine instanceof Features) {
			// Features engines pad the box by 3 on each side, e.g. a button at (10,20) tests from
			// (7,17) with size width+6 by height+6.
			check = BackgroundScene.isPointerHit(x - 3, y - 3, width + 6,
					height + 6);
		} else {
			int check_width, check_height;
			// Otherwise a labelled button tests a fixed 70-wide box of its own height, and an
			// unlabelled one a 30 by 30 square.
			check_width = (!Objects.equals(label, "")) ? 70 : 30;
			
			check_height = (!Objects.equals(label, "")) ? height : 30;
			
			check = BackgroundScene.isPointerHit(x, y, check_width, check_height );
		}

		if (check) {
			// 设置按钮为down状态
			if (BackgroundScene.dirty) {
				this.pressed = true;
			}
			// 如何为true，则执行按钮的事件
			if (BackgroundScene.isDown && BackgroundScene.isHolding) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 事件处理的分发
	 */
	public final void activate() {
		// Buttons at x or y of zero or below never fire; after firing, the scene's dirty flag and
		// pressed look are cleared.
		if ((x > 0) && (y > 0) && checkVisible()) {
			fire();
			BackgroundScene.dirty = false;
			pressed = false;

		}
	}

	/**
	 * 分类处理具体事件
	 */
	public final void fire()
	{
		
		//pageId项保存了具体事件类型
		if (pageId > 0) {
			// Ids of zero or less do nothing, e.g. the text-and-position constructor sets 0.
			if (listener != null) {
				listener.handleCommand(pageId, argument);
			} else {
				MenuScreen.create().handleAction(pageId, argument);
			}
		}
	}
}
