/*
 * Keeps short visual effects in Entity.sprites: the spawn methods build one from
 * MenuScreen.effects at a point or attached to a character, draw places the current frame by its
 * offset, and update advances frames until the effect removes itself.
 */
package game3;

public final class Sprite extends Entity {
    private Action frames;
    private int frameIndex;
    private int x;
    private int y;
    private Game owner;
    /**
     * 1 draws unmirrored; any other value flips the image and negates the horizontal offset.
     */
    private int direction = 1;
    /**
     * Full animation passes left before removal.
     */
    private short ticks = 0;
    private long deadline = 0L;

    public static void spawnAt(int i, int px, int py, int ticks) {
        Sprite s = new Sprite();
        s.frames = MenuScreen.effects[i];
        s.x = px;
        s.y = py;
        s.ticks = (short) ticks;
        Entity.sprites.addElement(s);
    }

    public static void spawnWithDirection(int i, int px, int py, int maxTicks, byte dir) {
        Sprite s = new Sprite();
        s.frames = MenuScreen.effects[i];
        s.x = px;
        s.y = py;
        s.ticks = (short) maxTicks;
        s.direction = dir;
        Entity.sprites.addElement(s);
    }

    public static void spawnFollowing(int i, Game owner, int maxTicks) {
        Sprite s = new Sprite();
        s.frames = MenuScreen.effects[i];
        s.owner = owner;
        s.ticks = (short) maxTicks;
        Entity.sprites.addElement(s);
    }

    @Override
    public final void draw(ui.Painter painter) {
        // A following effect copies its owner's position on every draw so it moves with that
        // character.
        if (this.owner != null) {
            this.x = this.owner.posX;
            this.y = this.owner.posY;
        }
        int px = this.x + frames.animFrames[frameIndex].offsetX * this.direction;
        int py = this.y + frames.animFrames[frameIndex].offsetY;
        if (BackgroundScene.isInsidePanel(px, py))
            ImageRenderer.drawImage(painter, frames.animFrames[frameIndex].imageId, px, py,
                    this.direction == 1 ? 0 : 2, 3);
    }

    @Override
    public final void update() {
        // A nonzero deadline makes lifetime time-based: frames loop until the clock passes the
        // deadline.
        if (this.deadline != 0L) {
            this.frameIndex++;
            if (this.frameIndex >= this.frames.animFrames.length) this.frameIndex = 0;
            if (System.currentTimeMillis() - this.deadline > 0L) {
                // Effects with shakeFrame 120 end the background shake when they are removed.
                if (this.frames.shakeFrame == 120) {
                    BackgroundScene.isShaking = false;
                }
                Entity.sprites.removeElement(this);
            }
        } else if (++this.frameIndex >= this.frames.animFrames.length) {
            // With ticks 2 the animation plays twice and is then removed; otherwise it restarts at
            // frame 0.
            if (--this.ticks <= 0) {
                if (this.frames.shakeFrame == 120) {
                    BackgroundScene.isShaking = false;
                }
                Entity.sprites.removeElement(this);
            } else this.frameIndex = 0;
        }
        // Periodically drop effects whose owner is no longer on the board.
        if (BackgroundScene.frameCounter % 11 == 0 && this.owner != null
                && this.owner != Game.getInstance()
                && !MenuScreen.boardList.contains(this.owner)) {
            // The player's own character is exempt, so effects attached to it stay even though it
            // is not on the board list.
            Entity.sprites.removeElement(this);
        }
    }
}
