package app.net;

import ui.Painter;

/**
 * Short-lived animations kept in the shared actors list: the three factories fix a spot, fix a
 * spot with a facing, or follow a unit. draw places the current frame using its offsets and the
 * facing, and update advances the frame and removes the effect once its deadline passes, its
 * repeat count runs out, or its tracked unit leaves World.namedSprites.
 */
public final class Effect extends Actor {
    /**
     * Multiplies each frame's offsetX; 1 draws unflipped with transform 0, any other value uses
     * transform 2.
     */
    private int direction;
    private Path animation;
    /**
     * Narrowed to short, so counts beyond the short range wrap.
     */
    private short repeats;
    private long deadline;
    private Unit target;
    private int frameIndex;
    private int posX;
    private int posY;

    public static void spawn(int index, int x, int y, int repeats) {
        Effect effect = new Effect();
        effect.animation = World.paths[index];
        effect.posX = x;
        effect.posY = y;
        effect.repeats = (short) repeats;
        actors.addElement(effect);
    }

    public static void spawnDirected(int index, int x, int y, int repeats, byte direction) {
        Effect effect = new Effect();
        effect.animation = World.paths[index];
        effect.posX = x;
        effect.posY = y;
        effect.repeats = (short) repeats;
        effect.direction = direction;
        actors.addElement(effect);
    }

    /**
     * posX and posY stay unset here because draw copies them from the target each frame.
     */
    public static void spawnTracking(int index, Unit target, int repeats) {
        Effect effect = new Effect();
        effect.animation = World.paths[index];
        effect.target = target;
        effect.repeats = (short) repeats;
        actors.addElement(effect);
    }

    public Effect() {
        direction = 1;
        repeats = 0;
        deadline = 0L;
    }

    @Override
    public final void draw(Painter painter) {
        // a tracking effect follows its target
        if (target != null) {
            posX = target.posX2;
            posY = target.posY;
        }
        int drawX = posX;
        Range range = animation.entries[frameIndex];
        // Example: offsetX 5 with direction -1 draws at posX - 5.
        drawX += range.offsetX * direction;
        int drawY = posY + range.start;

        if (GameScreen2.isInButtonArea(drawX, drawY)) {
            Draw.draw(painter, animation.entries[frameIndex].end, drawX, drawY, direction == 1 ? 0 : 2, 3);
        }
    }

    @Override
    public final void update() {
        // The frame index wraps, so a timed effect loops until removal.
        if (deadline != 0L) {
            // timed effect: loop the frames until the deadline has passed
            frameIndex++;
            if (frameIndex >= animation.entries.length) frameIndex = 0;
            if (System.currentTimeMillis() - deadline > 0L) {
                // Both removal paths clear GameScreen2.active3 when totalTicks is 0x78.
                if (animation.totalTicks == 0x78) GameScreen2.active3 = false;
                actors.removeElement(this);
            }
        } else {
            // counted effect: play the frames a fixed number of times
            if (++frameIndex >= animation.entries.length) {
                // Example: 4 frames and repeats 2 give frames 1–3, a reset to 0, frames 1–3 again,
                // then removal; repeats 0 or 1 ends after one pass.
                repeats--;
                if (repeats <= 0) {
                    if (animation.totalTicks == 0x78) GameScreen2.active3 = false;
                    actors.removeElement(this);
                } else {
                    frameIndex = 0;
                }
            }
        }

        // now and then drop effects whose target has left the scene
        if (GameScreen2.frame % 11 == 0 && target != null && target != Unit.getInstance() && !World.namedSprites.contains(target)) {
            actors.removeElement(this);
        }
    }
}
