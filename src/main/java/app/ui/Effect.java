/*
 * Animated effects kept in the shared object list, placed at a fixed point, facing a direction, or
 * following a character. update advances the frame and removes the effect once a nonzero
 * expireTime has passed or its loop countdown runs out. draw offsets the current frame from the
 * anchor and mirrors the x offset when direction is not 1. Every removal path clears the
 * dispatcher's blackout flag when the animation tick is 120.
 */
package app.ui;

import ui.Painter;

public final class Effect extends GameObject {

    private Board frames;

    private int frameIndex;

    private int posX;

    private int posY;

    private Character target;

    /**
     * A value of 1 draws normally; any other value negates the frame's x offset and passes draw
     * flag 2.
     */
    private int direction = 1;

    /**
     * Full animation loops left before removal when expireTime is zero.
     */
    private short countdown;

    private long expireTime;

    public static void spawn(int index, int x, int y, int countdown) {
        Effect e = new Effect();
        e.frames = GameState2.animations[index];
        e.posX = x;
        e.posY = y;
        e.countdown = (short) countdown;
        GameObject.objects.addElement(e);
    }

    public static void spawnDirectional(int index, int x, int y, int countdown, byte direction) {
        Effect e = new Effect();
        e.frames = GameState2.animations[index];
        e.posX = x;
        e.posY = y;
        e.countdown = (short) countdown;
        e.direction = direction;
        GameObject.objects.addElement(e);
    }

    /**
     * No fixed position is stored; draw copies the target's coordinates on every frame.
     */
    public static void spawnTracking(int index, Character target, int countdown) {
        Effect e = new Effect();
        e.frames = GameState2.animations[index];
        e.target = target;
        e.countdown = (short) countdown;
        GameObject.objects.addElement(e);
    }

    @Override
    public final void draw(Painter g) {
        int effectX;
        int effectY;
        if (this.target != null) {
            this.posX = this.target.posX;
            this.posY = this.target.posY;
        }
        effectX = this.posX + this.frames.parts[this.frameIndex].offsetX * this.direction;
        effectY = this.posY + this.frames.parts[this.frameIndex].offsetY;
        // Frames whose drawn point falls outside the board are skipped.
        if (!CommandDispatcher.isInsideBoard(effectX, effectY)) {
            return;
        }
        Painter2.draw(g, this.frames.parts[this.frameIndex].image, effectX, effectY,
                this.direction == 1 ? 0 : 2, 3);
    }

    @Override
    public final void update() {

        if (this.expireTime != 0L) {
            // With an expiry time set, frames wrap to 0 forever and only the clock ends the
            // effect.
            this.frameIndex = ++this.frameIndex >= this.frames.parts.length ? 0 : this.frameIndex;
            if (System.currentTimeMillis() - this.expireTime > 0L) {
                if (this.frames.tick == 120) {
                    CommandDispatcher.blackout = false;
                }
                GameObject.objects.removeElement(this);
            }
        } else if (++this.frameIndex >= this.frames.parts.length) {
            // A countdown of 3 plays the animation three times; a countdown of 1 plays it once.
            --this.countdown;
            if (this.countdown <= 0) {
                if (this.frames.tick == 120) {
                    CommandDispatcher.blackout = false;
                }
                GameObject.objects.removeElement(this);
            } else {
                this.frameIndex = 0;
            }
        }
        
        // Every 11th frame, drop effects whose tracked target is no longer on screen
        if (CommandDispatcher.frameCounter % 11 == 0 && this.target != null && this.target != Character.getInstance() && !GameState2.namedSprites.contains(this.target)) {
            if (this.frames.tick == 120) {
                CommandDispatcher.blackout = false;
            }
            GameObject.objects.removeElement(this);
        }
    }
}
