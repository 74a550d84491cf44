/*
 * Draws a speech bubble of wrapped text above a Game and removes itself once its lifetime runs out
 * or the owner's input stops pointing at it. Each new popup claims owner.input, which pushes out
 * the previous one on its next update. For multiline text, show builds only the first popup and
 * one PageButton timer. Timer events with code 8000 go through the static head to create the
 * following popups, and after the last one they clear head and the owner's input.
 */
package game3;

import ui.Font;
import ui.Painter;
import ui.TimerListener;

public final class MessagePopup extends Entity implements TimerListener {

	public static MessagePopup head; // current popup of a multiline sequence
	
	private int lifetime, padding;
	
	private String[] lines;
	
	private Game owner;
	
	private int width = 100;
	
	private int index; // for multiline popups, index = 0, 1, 2...
	
	private int anchorX, anchorY, anchorTop;

	private String[] allLines;
	
	/**
	 * Width defaults to 100, drops to 64 for text under 10 characters and becomes 128 on a
	 * 128-wide screen. Text wraps to width minus 10, so 64 gives 54. The owner must be non-null
	 * because its position is read at once.
	 */
	public static MessagePopup create(String text, int lifetime, Game owner) {
		MessagePopup mp = new MessagePopup();
		if (text.length() < 10)
			mp.width = 64;
		if (BackgroundScene.screenWidth == 128)
			mp.width = 128;
		mp.lines = Font.wrapper.wrap(text, mp.width - 10);
		mp.lifetime = lifetime;
		mp.owner = owner;
		mp.anchorX = owner.posX;
		mp.anchorY = owner.posY;
		owner.input = mp;
		mp.padding = Painter.scale * 7;
		entities.addElement(mp);
		return mp;
	}
	
	/**
	 * Split messages by new lines
	 */
	public static void show(String text, final Game owner) {
		String[] messages = TrigUtil.splitString(text, "\n", 0);
		if (messages.length == 1) {
			create(messages[0], 1000, owner);
		} else {
			MessagePopup o = create(messages[0], 1000, owner);
			MessagePopup.head = o;
			o.index = 0;
			o.allLines = messages;
			// Only this first popup receives the timer. Each later popup copies the same reference
			// in onTimer.
			o.timer = new PageButton(Strings.screen, o, 8000, null);
		}
		
	}
	
	@Override
	public final void draw(Painter e) {
		int ax = anchorX, ay = anchorY;
		e.setColor(0xFFFFFF);
		// The bubble sits lines times 12 above the owner's top. Padding starts at Painter.scale
		// times 7 and shrinks each update, so the bubble slides up to its final place.
		e.drawCurve(ax - width / 2 - 1, ay - anchorTop - 15 + padding - lines.length*12-10, width + 2, (lines.length+1)*12+1, 12, 12);
		e.setColor(0);
		e.drawNoop(ax - width / 2 - 1, ay - anchorTop - 15 + padding - lines.length*12-10, width + 1, (lines.length+1)*12, 12, 12);
		Icons.drawIcon(e, 941, ax - 3, ay - anchorTop - 15 + padding + 2, 0, 17);
		for (int i=0; i< lines.length; i++) {
			Font.textRenderer.drawText(e, lines[i], ax, ay - anchorTop - 15 + padding + i*12 - lines.length*12 - 4, 2);
		}
	}
	
	@Override
	public final void update() {
		if (owner != null) {
			anchorX = owner.posX;
			anchorY = owner.posY;
			anchorTop = owner.bodyHeight + 10;
		}
		if (lifetime > 0) {
			lifetime--;
		}
		if (padding > 1) {
			padding--;
		}
		// With an owner, the popup stays only while owner.input is this popup and lifetime is
		// nonzero. With no owner, it stays only while lifetime is nonzero.
		if ((owner == null || owner.input == null || owner.input == this)
			&& (owner == null || owner.input != null) && lifetime != 0)
			return;
		activeList.removeElement(this);
		entities.removeElement(this);
	}

	public PageButton timer;
	
	@Override
	public final void onTimer(int code, Object data) {
		if (code == 8000) {
			
			// This reads head, not this, so the sequence advances whichever popup gets the event.
			// With three messages, the event after index 2 gives 3, which ends the sequence.
			int nextIndex = head.index+1;
			if (nextIndex >= head.allLines.length) {
				head.owner.input = null;
				head = null;
			} else {
				// The next popup inherits head's remaining lifetime, not a fresh 1000.
				MessagePopup mp = create(head.allLines[nextIndex], head.lifetime, head.owner);
				mp.index = nextIndex;
				MessagePopup hp = head;
				mp.allLines = head.allLines;
				mp.timer = hp.timer;
				head = mp;
			}
		}
		
	}
}
