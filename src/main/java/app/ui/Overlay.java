/*
 * A speech bubble pinned above an actor. create wraps the text, registers the bubble as an effect
 * and sets it as the owner's equipment. show splits text into newline-separated pages, and action
 * 8000 replaces the static current with the next page's bubble until the last page clears the
 * owner's equipment.
 */
package app.ui;

import ui.Font;
import ui.MenuActionListener;
import ui.Painter;

public final class Overlay extends GameObject implements MenuActionListener {
	public static app.ui.Overlay current;
    private int lifetime;
    private int slideOffset;
    private String[] lines;
	private int anchorX;
	private int anchorY;
	private int bottomOffset;
	private app.ui.Actor owner;
	private int pageIndex;
	private String[] pages;
	public app.ui.MenuAction nextAction;
	private int w = 100;

	public static app.ui.Overlay create(String text, int life, app.ui.Actor owner) {
		app.ui.Overlay overlay = new app.ui.Overlay();
		
		// Width starts at 100; text under 10 characters gets 64, but a 128-wide screen overrides
		// both to 128, and wrapping leaves 10 pixels of padding.
		if (text.length() < 10) overlay.w = 64;
		if(app.ui.Screen.screenWidth == 128)
			overlay.w = 128;
		
		overlay.lines = (Font.layoutFont).wrap(text,
				overlay.w - 10);
		overlay.lifetime = life;
		overlay.owner = owner;
		overlay.anchorX = owner.posX;
		overlay.anchorY = owner.posY;
		owner.equipment = overlay;
		// update lowers this offset by one per tick down to 1, so the bubble slides up into place.
		overlay.slideOffset = Painter.scale * 7;
		GameObject.effects
				.addElement(overlay);
		return overlay;
	}

	public static void show(String s, app.ui.Actor j5) {
		String[] as = Quest.split(s, "\n", 0);
		if (as.length == 1) {
			app.ui.Overlay.create(as[0], 1000, j5);
			return;
		}
		app.ui.Overlay overlay = app.ui.Overlay.create(
				as[0], 1000, j5);
		app.ui.Overlay.current = overlay;
		overlay.pageIndex = 0;
		overlay.pages = as;
		// Only multi-page text gets a next-page action; one page just expires.
		overlay.nextAction = new app.ui.MenuAction(
				Strings.nextPage, overlay, 8000, null);
	}

	@Override
	public final void onAction(int msg, Object caller) {
		switch (msg) {
		case 8000:
			// advance to the next page, or close after the last one
			int pageIndex = app.ui.Overlay.current.pageIndex + 1;
			if (pageIndex < app.ui.Overlay.current.pages.length) {
				app.ui.Overlay newOverlay = app.ui.Overlay.create(
						app.ui.Overlay.current.pages[pageIndex],
						app.ui.Overlay.current.lifetime,
						app.ui.Overlay.current.owner);
				newOverlay.pageIndex = pageIndex;
				newOverlay.pages = app.ui.Overlay.current.pages;
				// Each page's bubble shares the same pages array and action, so later presses
				// continue from here.
				newOverlay.nextAction = app.ui.Overlay.current.nextAction;
				app.ui.Overlay.current = newOverlay;
			} else {
				app.ui.Overlay.current.owner.equipment = null;
				app.ui.Overlay.current = null;
			}
			break;
		}
	}
	

	@Override
	public final void draw(Painter painter) {
		int x = anchorX;
		int y = anchorY;
		painter.setColor(0xffffff);
		// For two lines the white box is 37 pixels tall and the black one 36, leaving a one-pixel
		// border.
		painter.drawCurve(x - w / 2 - 1, y - bottomOffset - 15
				+ slideOffset - lines.length * 12 - 10, w + 2, (lines.length + 1) *12 + 1, 12, 12);
		painter.setColor(0);
		painter.drawNoop(x - w / 2 - 1, (y - bottomOffset - 15 + slideOffset - lines.length * 12 - 10), w + 1, (lines.length + 1)* 12, 12, 12);
		app.ui.Painter2.drawSprite(painter, 941, x - 3, ((y - bottomOffset - 15 + slideOffset) + 2), 0, 17);

		int i = 0;
		for (; i < lines.length; i++)
			(Font.drawFont).drawString(painter, lines[i], x, (y - bottomOffset - 15 + slideOffset + i * 12 - lines.length * 12 - 4), 2);
	}

	@Override
	public final void update() {
		if (owner != null) {
			anchorX = owner.posX;
			anchorY = owner.posY;
			bottomOffset = owner.frameHeight + 10;
		}
		// show passes 1000, so a bubble lasts 1000 updates unless replaced sooner.
		if (lifetime > 0)
			lifetime--;
		if (slideOffset > 1)
			slideOffset--;
		// stays until it expires or the owner shows another overlay
		if ((owner == null || owner.equipment == null || owner.equipment == this)
				&& (owner == null || owner.equipment != null) && lifetime != 0)
			return;
		GameObject.objects.removeElement(this);
		GameObject.effects.removeElement(this);
	}
}
