package app.net;

import ui.Font;
import ui.Painter;

/**
 * The debug HUD: ticks and frames counted over the last second, and the memory in use, drawn at
 * the top left.
 */
public final class EventListener {

	private int ticks;
	private int tickRate;
	private long tickSecond;
	private int frames;
	private int frameRate;
	private long frameSecond;

	public final void update() {
		long now = System.currentTimeMillis();
		ticks++;
		if (now - tickSecond >= 1000) {
			tickRate = ticks;
			ticks = 0;
			tickSecond = now;
		}
	}

	public final void onDraw(Painter g) {
		long now = System.currentTimeMillis();
		frames++;
		if (now - frameSecond >= 1000) {
			frameRate = frames;
			frames = 0;
			frameSecond = now;
		}
		Runtime runtime = Runtime.getRuntime();
		long usedKb = (runtime.totalMemory() - runtime.freeMemory()) >> 10;
		Font.smallFont.drawString(g, "fps " + frameRate + " tps " + tickRate + " mem " + usedKb + "K", 2, 2, 0);
	}
}
