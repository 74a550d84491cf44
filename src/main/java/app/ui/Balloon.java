/*
 * Animates a balloon effect that lives in World.temporaries, with one of two behaviours picked by
 * which constructor is used. The three-argument form makes one balloon that rises to a random
 * height, then homes in on a target actor until it reaches it or a countdown runs out. The
 * two-argument form makes a cluster of five that sway sideways while rising. update moves the
 * balloons and removes the object from World.temporaries, and draw alternates two sprite frames
 * keyed on GameState.frameCounter.
 */
package app.ui;

import ui.Painter;

public final class Balloon {
    private int x;
    private int y;
    private int stage;
    private int centerX;
    private int limitY;
    // 1: a single balloon that rises and then homes in on the target; 2: a cluster drifting upwards
    private int mode;
    private Actor target;
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    private int timer;

    public Balloon(int anchorX, int anchorY, Actor target) {
        this.x = anchorX;
        this.y = anchorY;
        this.centerX = anchorX;
        // The rise stops randomInt(40) plus 20 pixels above the anchor.
        this.limitY = anchorY - (MathUtil.randomInt(40) + 20);
        this.stage = 1;
        this.mode = 1;
        this.target = target;
    }

    public final void draw(Painter painter) {
        if (this.mode == 1) {
            // A frameCounter % 5 of 3 or 4 shows frame 1433 and 0 to 2 shows 1434, so the image
            // flips twice in each five-frame cycle.
            if (GameState.frameCounter % 5 > 2) {
                Sprites.drawFrame(painter, 1433, this.x, this.y, 0, 3);
            } else {
                Sprites.drawFrame(painter, 1434, this.x, this.y, 0, 3);
            }
            return;
        }

        // Only the cluster constructor fills xs, ys and dirs.
        for (int i = 0; i < this.xs.length; i++) {
            if (GameState.frameCounter % 5 > 2) {
                Sprites.drawFrame(painter, 1433, this.xs[i], this.ys[i], 0, 3);
            } else {
                Sprites.drawFrame(painter, 1434, this.xs[i], this.ys[i], 0, 3);
            }
        }
    }

    public final void update() {
        if (this.mode == 1) {
            if (this.target == null) {
                World.temporaries.removeElement(this);
                return;
            }

            if (this.stage == 1) {
                if (this.y > this.limitY) {
                    this.y -= 2;
                    // frameCounter % 3 cycles 0, 1, 2, so x drifts by +1, 0, then -1, a small
                    // wobble.
                    this.x += 1 - GameState.frameCounter % 3;
                } else {
                    this.stage = 2;
                }
                // The timer is reset on every rising frame, so homing always starts counting down
                // from 100.
                this.timer = 100;
            } else {
                this.timer--;
                // With ||, being within 50 on either axis picks the faster quarter step: an
                // 80-pixel gap closes by 20 instead of 8.
                if (MathUtil.abs(this.target.posX - this.x) < 50 || MathUtil.abs(this.target.posY - this.y) < 50) {
                    this.x += (this.target.posX - this.x) / 4;
                    this.y += (this.target.posY - this.y) / 4;
                } else {
                    this.x += (this.target.posX - this.x) / 10;
                    this.y += (this.target.posY - this.y) / 10;
                }

                // Once the countdown passes zero the balloon snaps to the target, half its frame
                // height above posY, and is removed when the timer falls below -5.
                if (this.timer < 0) {
                    this.x = this.target.posX;
                    this.y = this.target.posY - this.target.frameHeight / 2;
                    if (this.timer < -5) {
                        World.temporaries.removeElement(this);
                    }
                } else if (MathUtil.abs(this.target.posX - this.x) < 10 && MathUtil.abs(this.target.posY - this.y) < 10) {
                    World.temporaries.removeElement(this);
                }
            }
        } else if (this.mode == 2) {
            for (int i = 0; i < this.xs.length; i++) {
                // Each balloon rises 0 to 4 pixels per frame, following frameCounter % 5.
                this.ys[i] -= GameState.frameCounter % 5;
                if (this.dirs[i] == -1) {
                    this.xs[i]--;
                } else {
                    this.xs[i]++;
                }

                // Direction flips at 20 pixels either side of centerX, which keeps the sway inside
                // that band.
                if (this.xs[i] > this.centerX - 20) {
                    if (this.xs[i] >= this.centerX + 20) {
                        this.dirs[i] = -this.dirs[i];
                    }
                } else {
                    this.dirs[i] = -this.dirs[i];
                }

                // The whole cluster is removed as soon as any one balloon passes the top of the
                // screen.
                if (this.ys[i] < 0) {
                    World.temporaries.removeElement(this);
                }
            }
        }
    }

    public Balloon(int anchorX, int anchorY) {
        this.stage = 1;
        this.mode = 2;
        this.centerX = anchorX;
        this.limitY = anchorY;
        this.xs = new int[5];
        this.ys = new int[5];
        this.dirs = new int[5];
        this.timer = 300;

        for (int i = 0; i < this.xs.length; i++) {
            this.xs[i] = MathUtil.randomInRange(anchorX - 20, anchorX + 20);
            this.ys[i] = anchorY - 10;
            // Neighbouring balloons start out moving in opposite directions.
            this.dirs[i] = i % 2 == 0 ? 1 : -1;
        }
    }
}
