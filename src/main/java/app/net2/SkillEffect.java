package app.net2;

import ui.Painter;

public final class SkillEffect extends Entity {
    private Animation animation;
    private int frameIndex;
    private int posX;
    private int posY;
    private Character target;
    private int direction = 1;
    private short loops = 0;
    private long endTime = 0L;

    public static void spawnAt(int animIndex, int posX, int posY, int loops) {
        SkillEffect node = new SkillEffect();
        node.animation = Client.animations[animIndex];
        node.posX = posX;
        node.posY = posY;
        node.loops = (short) loops;
        entities.addElement(node);
    }

    public static void spawnWithDirection(int animIndex, int posX, int posY, int loops, byte direction) {
        SkillEffect node = new SkillEffect();
        node.animation = Client.animations[animIndex];
        node.posX = posX;
        node.posY = posY;
        node.loops = (short) loops;
        node.direction = direction;
        entities.addElement(node);
    }

    public static void spawnOnTarget(int animIndex, Character target, int loops) {
        SkillEffect node = new SkillEffect();
        node.animation = Client.animations[animIndex];
        node.target = target;
        node.loops = (short) loops;
        entities.addElement(node);
    }

    @Override
    public final void render(Painter painter) {
        Frame frameSet;
        // follow the target while one is attached
        if (target != null) {
            posX = target.posX;
            posY = target.posY;
        }
        int x = posX + (frameSet = animation.entries[frameIndex]).offsetX * direction;
        int y = posY + frameSet.start;
        if (GameScreen.isInPlayArea(x, y))
            Renderer.drawAnimFrame(painter, frameSet.end, x, y,
                    (direction != 1 ? 2 : 0), 3);
    }

    @Override
    public final void update() {
        if (endTime != 0L) {
            if (++frameIndex >= animation.entries.length)
                frameIndex = 0;
            if (System.currentTimeMillis() - endTime > 0L) {
                if (animation.ticks == 120)
                    GameScreen.isShaking = false;
                entities.removeElement(this);
            }
        } else if (++frameIndex >= animation.entries.length)
            if (--loops <= 0) {
                if (animation.ticks == 120)
                    GameScreen.isShaking = false;
                entities.removeElement(this);
            } else
                frameIndex = 0;
        // drop effects whose target has left the scene
        if (GameScreen.frameCounter % 11 == 0 && target != null && target != Character.getInstance()
                && !Client.characters.contains(target))
            entities.removeElement(this);
    }
}
