package app.net;

import ui.Painter;

public final class Particle {
	/**
	 * Phase of the single-particle mode: 1 while rising toward limit, 2 while homing on the
	 * target.
	 */
	private int state;

	/**
	 * Mode 1 moves one particle at x and y; mode 2 moves five particles held in xs, ys and dirs,
	 * which only the two-argument constructor allocates.
	 */
	private int mode;
	private int baseX;
	private int limit;
	private int[] xs;
	private int[] ys;
	private int[] dirs;
	private int timer;
	private int x;
	private Unit target;
	private int y;

	// Single particle that rises, then flies to the target.
	public Particle(int x, int y, Unit target) {
		this.x = x;
		this.y = y;
		this.baseX = x;
		// The rise stops randomInt(40) + 20 pixels above the start; for example, y = 200 and a
		// roll of 10 give limit 170.
		this.limit = y - (MathUtil.randomInt(40) + 20);
		this.state = 1;
		this.mode = 1;
		this.target = target;
	}

	public final void draw(Painter painter) {
		if (this.mode == 1) {
			// Sprite 1433 shows for frame % 5 of 3 or 4 and sprite 1434 for 0 to 2, so the
			// particle flickers over each five-frame cycle.
			if (GameScreen2.frame % 5 > 2) {
				Draw.draw(painter, 1433, this.x, this.y, 0, 3);
			} else {
				Draw.draw(painter, 1434, this.x, this.y, 0, 3);
			}
		} else {
			for (int i = 0; i < this.xs.length; ++i) {
				if (GameScreen2.frame % 5 > 2) {
					Draw.draw(painter, 1433, this.xs[i], this.ys[i], 0, 3);
					continue;
				}
				Draw.draw(painter, 1434, this.xs[i], this.ys[i], 0, 3);
			}
		}
	}

	public final void update() {
		if (this.mode == 1) {
			if (this.target == null) {
				World.effectList.removeElement(this);
				return;
			}
			if (this.state == 1) {
				if (this.y > this.limit) {
					this.y -= 2;
					// frame % 3 cycles 0, 1, 2, so x jitters by +1, 0, -1 while rising.
					this.x += 1 - GameScreen2.frame % 3;
				} else {
					this.state = 2;
				}
				// The timer is reset on every rising frame, so homing always counts down from 100.
				this.timer = 100;
				return;
			}
			--this.timer;
			// Move slowly while far away, faster once close.
			if (MathUtil.abs(this.target.posX2 - this.x) >= 50
					&& MathUtil.abs(this.target.posY - this.y) >= 50) {
				// Each step covers a tenth of the gap, so a gap of 200 closes by 20 pixels.
				this.x += (this.target.posX2 - this.x) / 10;
				this.y += (this.target.posY - this.y) / 10;
			} else {
				this.x += (this.target.posX2 - this.x) / 4;
				this.y += (this.target.posY - this.y) / 4;
			}
			if (this.timer < 0) {
				// After 100 homing frames the particle snaps to the target's vertical middle, then
				// stays six more frames before removal.
				this.x = this.target.posX2;
				this.y = this.target.posY - this.target.height / 2;
				if (this.timer < -5) {
					World.effectList.removeElement(this);
					return;
				}
			} else {
				if (MathUtil.abs(this.target.posX2 - this.x) < 10
						&& MathUtil.abs(this.target.posY - this.y) < 10) {
					World.effectList.removeElement(this);
					return;
				}
			}
			return;
		}
		if (this.mode == 2) {
			// Each particle rises while swaying within 20 pixels of baseX.
			for (int i = 0; i < this.xs.length; ++i) {
				// Rise speed follows frame % 5, from 0 to 4 pixels per frame.
				this.ys[i] = this.ys[i] - GameScreen2.frame % 5;
				if (this.dirs[i] == -1) {
					this.xs[i]--;
				} else {
					this.xs[i]++;
				}
				if (this.xs[i] > this.baseX - 20) {
					if (this.xs[i] >= this.baseX + 20) {
						this.dirs[i] = -this.dirs[i];
					}
				} else {
					this.dirs[i] = -this.dirs[i];
				}
				if (this.ys[i] >= 0)
					continue;
				World.effectList.removeElement(this);
			}
		}
	}

	// Group of five swaying particles.
	public Particle(int x, int y) {
		this.state = 1;
		this.mode = 2;
		this.baseX = x;
		this.limit = y;
		this.xs = new int[5];
		this.ys = new int[5];
		this.dirs = new int[5];
		this.timer = 300;
		for (int i = 0; i < this.xs.length; ++i) {
			this.xs[i] = MathUtil.randomRange(x - 20, x + 20);
			this.ys[i] = y - 10;
			// Even indexes start moving right and odd ones left.
			this.dirs[i] = i % 2 == 0 ? 1 : -1;
		}
	}
}
