package game2;

import ui.Painter;

public final class EffectSprite extends Effect {
    private Cell frames;
    private int frameIndex;
    private int scale = 1;
    private int x;
    private int y;
    private Unit target;
    private short loopsLeft = 0;
    private long expireAt = 0;

    public static void spawnAt(int spriteId, int x, int y, int loops) {
        EffectSprite effect = new EffectSprite();
        effect.frames = Arena.cells[spriteId];
        effect.x = x;
        effect.y = y;
        effect.loopsLeft = (short) loops;
        active.addElement(effect);
    }

    public static void spawnScaled(int spriteId, int x, int y, int loops, byte scale) {
        EffectSprite effect = new EffectSprite();
        effect.frames = Arena.cells[spriteId];
        effect.x = x;
        effect.y = y;
        effect.loopsLeft = (short) loops;
        effect.scale = scale;
        active.addElement(effect);
    }

    public static void spawnOnTarget(int spriteId, Unit target, int loops) {
        EffectSprite effect = new EffectSprite();
        effect.frames = Arena.cells[spriteId];
        effect.target = target;
        effect.loopsLeft = (short) loops;
        active.addElement(effect);
    }

    @Override
    public final void paint(Painter g) {
        // Follow the target unit while it is attached
        if (this.target != null) {
            this.x = this.target.posX;
            this.y = this.target.posY;
        }

        int drawX = this.x + this.frames.infos[this.frameIndex].offsetX * this.scale;
        int drawY = this.y + this.frames.infos[this.frameIndex].offsetY;

        if (GameCanvas.isInPanel(drawX, drawY)) {
            Sprites.draw(g, this.frames.infos[this.frameIndex].spriteIndex, drawX, drawY,
                    this.scale == 1 ? 0 : 2, 3);
        }
    }

    @Override
    public final void update() {
        if (this.expireAt != 0L) {
            this.frameIndex++;
            if (this.frameIndex >= this.frames.infos.length) {
                this.frameIndex = 0;
            }
            if (System.currentTimeMillis() - this.expireAt > 0L) {
                if (this.frames.lastFrame == 120) {
                    GameCanvas.active2 = false;
                }
                active.removeElement(this);
            }
        } else {
            this.frameIndex++;
            if (this.frameIndex >= this.frames.infos.length) {
                this.loopsLeft--;
                if (this.loopsLeft <= 0) {
                    if (this.frames.lastFrame == 120) {
                        GameCanvas.active2 = false;
                    }
                    active.removeElement(this);
                } else {
                    this.frameIndex = 0;
                }
            }
        }

        // Periodically drop effects whose target has left the scene
        if (GameCanvas.animTick % 11 == 0) {
            if (this.target != null && this.target != Unit.getInstance() && !Arena.namedSprites.contains(this.target)) {
                active.removeElement(this);
            }
        }
    }
}
