/*
 * Shows text in a rounded box above a BagSlot, following the slot's position on each update until
 * the bubble's lifetime runs out or a newer bubble replaces it. createBubble builds and registers
 * a single bubble. show splits text on newlines; when there are several parts, it keeps the active
 * bubble in the static current and chains the parts through onTimer. Each new bubble becomes its
 * owner's listener, which is how it displaces the older one.
 */
package game4;

import ui.Painter;
import ui.TimerListener;

public final class SpeechBubble extends Effect implements TimerListener {
	public MenuItem timer;
	private String[] lines;
	private int lifetime;
	private int width = 100;
	private BagSlot owner;
	private int offsetAbove;
	private int lineIndex;
	private int lineOffset;
	private int anchorX;
	private int anchorY;
	private String[] segments;
	public static SpeechBubble current;

	/**
	 * Width starts at 100, drops to 64 for text under 10 characters, and is forced to 128 on a
	 * 128-wide screen; text wraps 10 pixels narrower, so a 64 box wraps at 54.
	 */
	public static SpeechBubble createBubble(String text, int duration, BagSlot owner) {
		SpeechBubble speechbubble = new SpeechBubble();
		if (text.length() < 10) {
			speechbubble.width = 64;
		}

		if (GameState.screenWidth == 128) {
			speechbubble.width = 128;
		}

		speechbubble.lines = ui.Font.layoutFont.wrap(text, speechbubble.width - 10);
		speechbubble.lifetime = duration;
		speechbubble.owner = owner;
		speechbubble.anchorX = owner.posX;
		speechbubble.anchorY = owner.posY;
		owner.listener = speechbubble;
		// The bubble starts 7*scale pixels low and update lowers this to 1, so it rises into
		// place; at scale 2 it goes from 14 to 1 over 13 updates.
		speechbubble.lineOffset = 7 * Painter.scale;
		Effect.effects.addElement(speechbubble);
		return speechbubble;
	}

	public static void show(String text, BagSlot owner) {
		String[] arrstring = MathUtil.split(text, "\n", 0);
		SpeechBubble speechbubble;
		if (arrstring.length == 1) {
			createBubble(arrstring[0], 1000, owner);
		} else {
			speechbubble = createBubble(arrstring[0], 1000, owner);
			current = speechbubble;
			speechbubble.lineIndex = 0;
			speechbubble.segments = arrstring;
			speechbubble.timer = new MenuItem(Strings.DeviceInfo, speechbubble, 8000, (Object) null);
		}

	}

	@Override
	public final void onTimer(int eventId, Object payload) {
		// Works on the static current, not this. The next segment gets a new bubble sharing
		// segments and timer, which takes over as the owner's listener. Past the last segment, the
		// owner's listener and current are cleared, so "a\nb" ends on the second event.
		if (eventId == 8000) {
			SpeechBubble currentBubble = current;
			int nextIndex = currentBubble.lineIndex + 1;
			if (nextIndex >= currentBubble.segments.length) {
				currentBubble.owner.listener = null;
				current = null;
				return;
			}

			SpeechBubble bubble = createBubble(currentBubble.segments[nextIndex], 1000, currentBubble.owner);
			bubble.lineIndex = nextIndex;
			SpeechBubble currentBubble2 = current;
			bubble.segments = currentBubble2.segments;
			bubble.timer = currentBubble2.timer;
			current = bubble;
		}

	}

	@Override
	public final void draw(Painter g) {
		int x = this.anchorX;
		int y = this.anchorY;
		g.setColor(16777215);
		// The box rises 12 pixels per wrapped line plus one extra row above the anchor-relative
		// tail, so two lines give a 37-pixel-high white box.
		g.drawCurve(x - this.width / 2 - 1, y - this.offsetAbove - 15 + this.lineOffset - this.lines.length * 12 - 10,
				this.width + 2, 12 * (this.lines.length + 1) + 1, 12, 12);
		g.setColor(0);
		g.drawNoop(x - this.width / 2 - 1, y - this.offsetAbove - 15 + this.lineOffset - this.lines.length * 12 - 10,
				this.width + 1, 12 * (this.lines.length + 1), 12, 12);
		Sprites.draw(g, 941, x - 3, y - this.offsetAbove - 15 + this.lineOffset + 2, 0, 17);

		for (int line = 0; line < this.lines.length; ++line) {
			ui.Font.textFont.drawString(g, this.lines[line], x,
					y - this.offsetAbove - 15 + this.lineOffset + line * 12 - this.lines.length * 12 - 4, 2);
		}

	}

	@Override
	public final void update() {
		if (this.owner != null) {
			this.anchorX = this.owner.posX;
			this.anchorY = this.owner.posY;
			this.offsetAbove = this.owner.barWidth + 10;
		}

		if (this.lifetime > 0) {
			--this.lifetime;
		}

		if (this.lineOffset > 1) {
			--this.lineOffset;
		}

		// Stay while this is still the owner's bubble and its lifetime has not run out
		if ((this.owner == null || this.owner.listener == null || this.owner.listener == this)
				&& (this.owner == null || this.owner.listener != null) && this.lifetime != 0) {
			return;
		}

		// Dropped from both lists so it is neither drawn nor kept as an effect.
		Effect.drawList.removeElement(this);
		Effect.effects.removeElement(this);
	}
}
