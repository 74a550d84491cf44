/*
 * Homing projectiles that sit in the shared Effect.effects list and close on either a BagSlot
 * player or a Label target, removing themselves on arrival or once they age out. Each update drops
 * a trail particle into a static list shared by every missile, turns the heading by at most 15
 * degrees per steering pass, and moves by the stored velocity. For player-aimed missiles, update
 * also picks a direction band that chooses the sprite row and transform draw uses. circleSpeed,
 * particles and circleStartY are static, so the most recent spawnWithPower call and the most
 * recently steered missile set them for all instances.
 */
package game4;

import graphics.Painter;
import java.util.Vector;

public final class Missile
extends Effect
{
    /**
     * Set only by spawnWithPower; it picks both the trail particle type in update and the sprite
     * cell size in draw, for every live missile at once.
     */
    private static int           circleSpeed;
    /**
     * Trail particles from all missiles; every update call ages the whole list, so with several
     * missiles alive the particles expire sooner.
     */
    private static Vector        particles      = new Vector();
    /**
     * Passed as the transform argument to drawImageTransformed; overwritten from arcSpeeds by
     * whichever missile last steered.
     */
    private static int           circleStartY   = 0;
    /**
     * Sprite row per direction band, multiplied by 23 in draw; band never exceeds 15, so only the
     * first 16 entries are read.
     */
    private static byte[]        arcAngles      = {
        0, 1, 2, 1, 0, 1, 2, 1, 0, 1,
        2, 1, 0, 1, 2, 1, 0, 1, 2, 1,
        0, 1, 2, 1, 0
    };
    private static int[]         arcSpeeds      = {
        0, 0, 0, 7, 6, 6, 6, 2, 2, 3,
        3, 4, 5, 5, 5, 1
    };
    /**
     * Ascending angle boundaries; band q covers GeoArcs[q] to GeoArcs[q+1], giving 17 bands of
     * which band 16 is folded back to 0.
     */
    private static int[]         GeoArcs        = {
        0, 15, 37, 52, 75, 105, 127, 142, 165, 195,
        217, 232, 255, 285, 307, 322, 345, 370
    };
    /**
     * Lifetime counter; when player is set it is incremented twice per update, so such a missile
     * is removed on its 31st update (age 62 > 60), while a Label-targeted one lasts until its
     * 61st.
     */
    private int age;
    private int band;
    /**
     * Velocity magnitude; velocity components are this times the trig value, shifted right by 10.
     */
    private short curSpeed = 256;
    private int offset = 1;
    private int angleIndex = 0;
    /**
     * 0 aims at player and damages it on arrival; 1 aims at target and marks it dirty on arrival.
     */
    private int targetMode;
    private int x;
    private int y;
    private Label target;
    private int angle;
    private int xd;
    private int yd;
    private boolean GeoType = false;

    private int kind;
    private int sx;
    private int sy;
    private BagSlot player;


    /**
     * Player-aimed constructor: GeoType missiles start heading 90, others 240 or 300 depending on
     * which side of the player they start.
     */
    private Missile(int x, int y, boolean GeoType, int kind, int sx, int sy, BagSlot player)
    {
        targetMode = 0;
        this.x = x;
        this.y = y;
        this.GeoType = GeoType;
        this.kind = kind;
        this.sx = sx;
        this.sy = sy;
        this.player = player;

        if (GeoType)
        {
            setAngle(90);
            if ((++offset) > 3)
            {
                offset = 1;
            }

        }
        else if (x > player.posX)
        {
            setAngle(240);
        }
        else
        {
            setAngle(300);
        }
    }


    private void setAngle(int i)
    {
        angle = i;
        // Derives the velocity from the current speed; any later change to angle or curSpeed needs
        // the same recompute before xd and yd follow it.
        xd = ((curSpeed * GeoMath.cos(i)) >> 10);
        yd = ((curSpeed * GeoMath.sin(i)) >> 10);
    }


    public static void spawnHoming(int i, int j, Label b)
    {
        Effect.effects.addElement(new Missile(i, j, b));
    }


    /**
     * circleSpeed is stored before the missile is added, so draw and update of every existing
     * missile switch to the new power too.
     */
    public static void spawnWithPower(int x, int y, boolean GeoType, short power, int kind, int sx, int sy, BagSlot player)
    {
        circleSpeed = power;
        Effect.effects.addElement(new Missile(x, y, GeoType, kind, sx, sy, player));
    }


    @Override
    public final void draw(Painter g)
    {
        if (GeoType)
        {
            // GeoType missiles animate from the global frame counter; kind 114 shows frame 1299
            // for counts 0 to 3 of each 7 and 1307 for the rest.
            int s = BackgroundScene.frameCounter % 7;
            if (kind == 114)
            {
                if (s < 4)
                {
                    FrameDrawer.drawFrame(g, 1299, x, y, 0, 3);
                }
                else
                {
                    FrameDrawer.drawFrame(g, 1307, x, y, 0, 3);
                }
            }
            else if (kind == 115)
            {
                // Cycle of 20: four 4-frame steps, then counts 16 to 19 draw nothing, leaving a
                // blink.
                s = BackgroundScene.frameCounter % 20;
                if (s < 4)
                {
                    FrameDrawer.drawFrame(g, 1379, x, y, 0, 3);
                }
                else if (s < 8)
                {
                    FrameDrawer.drawFrame(g, 1380, x, y, 0, 3);
                }
                else if (s < 12)
                {
                    FrameDrawer.drawFrame(g, 1379, x, y, 0, 3);
                }
                else if (s < 16)
                {
                    FrameDrawer.drawFrame(g, 1382, x, y, 0, 3);
                }
            }
            else if (kind == 116)
            {
                // Cycle of 17, so only count 16 draws nothing.
                s = BackgroundScene.frameCounter % 17;
                if (s < 4)
                {
                    FrameDrawer.drawFrame(g, 1399, x, y, 0, 3);
                }
                else if (s < 8)
                {
                    FrameDrawer.drawFrame(g, 1400, x, y, 0, 3);
                }
                else if (s < 12)
                {
                    FrameDrawer.drawFrame(g, 1401, x, y, 0, 3);
                }
                else if (s < 16)
                {
                    FrameDrawer.drawFrame(g, 1402, x, y, 0, 3);
                }
            }
            else if (kind == 139)
            {
                s = BackgroundScene.frameCounter % 20;
                if (s < 4)
                {
                    FrameDrawer.drawFrame(g, 1459, x, y, 0, 3);
                }
                else if (s < 8)
                {
                    FrameDrawer.drawFrame(g, 1380, x, y, 0, 3);
                }
                else if (s < 12)
                {
                    FrameDrawer.drawFrame(g, 1461, x, y, 0, 3);
                }
                else if (s < 16)
                {
                    FrameDrawer.drawFrame(g, 1382, x, y, 0, 3);
                }
            }
            else if (kind == 144 || kind == 163)
            {
                s = BackgroundScene.frameCounter % 20;
                if (s < 4)
                {
                    FrameDrawer.drawFrame(g, 1459, x, y, 0, 3);
                }
                else if (s < 8)
                {
                    FrameDrawer.drawFrame(g, 1380, x, y, 0, 3);
                }
                else if (s < 12)
                {
                    FrameDrawer.drawFrame(g, 1461, x, y, 0, 3);
                }
                else if (s < 16)
                {
                    FrameDrawer.drawFrame(g, 1382, x, y, 0, 3);
                }
            }
        }
        else
        {
            // Sprite size follows the shared circleSpeed; with circleSpeed 0 or below only the
            // particles are drawn.
            if (circleSpeed > 100)
            {
                // Only the largest size uses angleIndex, taking a 31x23 cell at row angleIndex*23.
                g.drawImageTransformed(GameScreen2.commandList, 0, angleIndex * 23, 31, 23, circleStartY, x, y, 0);
            }
            else if (circleSpeed > 50 && circleSpeed <= 100)
            {
                g.drawImageTransformed(GameScreen2.commandList, 0, 0, 14, 14, circleStartY, x, y, 0);
            }
            else if (circleSpeed > 30 && circleSpeed <= 50)
            {
                g.drawImageTransformed(GameScreen2.commandList, 0, 0, 8, 8, circleStartY, x, y, 0);
            }
            else if (circleSpeed > 0 && circleSpeed <= 30)
            {
                g.drawImageTransformed(GameScreen2.commandList, 0, 0, 8, 8, circleStartY, x, y, 0);
            }
            // Every non-GeoType missile draws the whole shared particle list.
            for (int q = 0; q < particles.size(); q++)
            {
                Drawable m = (Drawable) particles.elementAt(q);
                if (m != null)
                {
                    m.draw(g);
                }
            }
        }
    }

    /**
     * Label-targeted constructor; player stays null, so the steering block in update is skipped
     * for these missiles.
     */
    private Missile(int i, int j, Label b)
    {
        targetMode = 1;
        x = i;
        y = j;
        target = b;
        if (i > b.posX)
        {
            setAngle(240);
        }
        else
        {
            setAngle(300);
        }

        // Overrides what setAngle produced, so this missile always starts with the 180-degree
        // velocity whichever side branch ran.
        curSpeed = 256;
        angle = 180;
        xd = ((curSpeed * GeoMath.cos(180)) >> 10);
        yd = ((curSpeed * GeoMath.sin(angle)) >> 10);
    }


    @Override
    public final void update()
    {
        // Trail type by power band: above 100 gives 2, 51 to 100 gives 5, 31 to 50 gives 4, 1 to
        // 30 gives 3, and 0 or less spawns none.
        if (circleSpeed > 100)
        {
            Drawable m = new Drawable(x, y, 2);
            particles.addElement(m);
        }
        else if (circleSpeed > 50 && circleSpeed <= 100)
        {
            Drawable m = new Drawable(x, y, 5);
            particles.addElement(m);
        }
        else if (circleSpeed > 30 && circleSpeed <= 50)
        {
            Drawable m = new Drawable(x, y, 4);
            particles.addElement(m);
        }
        else if (circleSpeed > 0 && circleSpeed <= 30)
        {
            Drawable m = new Drawable(x, y, 3);
            particles.addElement(m);
        }
        if (player != null)
        {
            int tx = player.posX - x;
            // Aims at the middle of the player's bar rather than its top.
            int ty = player.posY - (player.barWidth >> 1) - y;
            age++;
            if (GeoMath.abs(tx) < 16 && GeoMath.abs(ty) < 16 || age > 60)
            {

            }
            else
            {
                // turn towards the target by at most 15 degrees per step
                int ang = GeoMath.angle(tx, ty);
                // A heading off by 90 degrees or more is only corrected while the target is more
                // than 64 pixels away (64 squared is 4096).
                if (Math.abs(ang - angle) < 90 || tx * tx + ty * ty > 4096)
                {
                    if (Math.abs(ang - angle) < 15)
                    {
                        angle = ang;
                    }
                    else if (ang - angle >= 0 && ang - angle < 180 || ang - angle < -180)
                    {
                        // Turns the short way round: with angle 350 and target 10 the difference
                        // is -340, below -180, so angle becomes normalizeAngle(365).
                        angle = GeoMath.normalizeAngle(angle + 15);
                    }
                    else
                    {
                        angle = GeoMath.normalizeAngle(angle - 15);
                    }
                }

                // Speed climbs 256, 1280 and so on to 7424, then one more step gives 8448, after
                // which it stops growing.
                if (curSpeed < 8192)
                {
                    curSpeed += 1024;
                }
                xd = ((curSpeed * GeoMath.cos(angle)) >> 10);
                yd = ((curSpeed * GeoMath.sin(angle)) >> 10);
                // The offset to the target adds to the velocity before the shift: with xd 3072 and
                // tx 100, (3172 >> 10) moves x by 3 pixels.
                x = x + ((tx + xd) >> 10);
                y = y + ((ty + yd) >> 10);
                // The y component is negated so p is measured with y pointing up, matching the
                // GeoArcs bands.
                int p = GeoMath.angle((tx + xd) >> 10, -((ty + yd) >> 10));
                // pick the sprite band matching the direction of travel
                band = 0;
                // Takes the first band containing p: p 40 fails 0..15 and 15..37 and matches
                // 37..52, giving band 2; p 350 matches band 16, which the next check turns into 0.
                for (int q = 0; q < GeoArcs.length - 1; q++)
                {
                    if (p < GeoArcs[q] || p > GeoArcs[q + 1])
                    {
                        band = 0;
                        continue;
                    }
                    band = q;
                    break;

                }

                if (band >= 16)
                {
                    band = 0;
                }
                // These writes go to the static circleStartY and the instance angleIndex that draw
                // reads.
                angleIndex = arcAngles[band];
                circleStartY = arcSpeeds[band];
            }
        }
        int tx;
        int ty;
        if (targetMode == 0)
        {
            tx = player.posX - x;
            ty = player.posY - 10 - y;
            age++;
            // In player states 5 and 14 the missile closes half the remaining distance at once.
            if (player.state == 5 || player.state == 14)
            {
                x = x + tx / 2;
                y = y + ty / 2;
            }
            // Arrival within 16 pixels on both axes, or old age, deals the damage and removes the
            // missile; the return skips the particle aging below for this call.
            if (GeoMath.abs(tx) < 16 && GeoMath.abs(ty) < 16 || age > 60)
            {
                player.takeDamage(sx, sy, GeoType, kind);
                Effect.effects.removeElement(this);
                return;
            }
        }
        else if (targetMode == 1)
        {
            tx = target.posX - x;
            // Uses the target's width field as its vertical reference.
            ty = target.width - 10 - y;
            age++;
            if (GeoMath.abs(tx) < 16 && GeoMath.abs(ty) < 16 || age > 60)
            {
                target.dirty = true;
                Effect.effects.removeElement(this);
                return;
            }
        }
        else
        {
            tx = 0;
            ty = 0;
        }
        int ang = GeoMath.angle(tx, ty);
        // The same turn rule as the steering block, applied again; xd and yd are not recomputed
        // here, so this heading change reaches the velocity only through setAngle or the steering
        // block on a later update.
        if (Math.abs(ang - angle) >= 90 && tx * tx + ty * ty <= 4096)
        {
        }
        else if (Math.abs(ang - angle) < 15)
        {
            angle = ang;
        }
        else if (ang - angle >= 0 && ang - angle < 180 || ang - angle < -180)
        {
            angle = GeoMath.normalizeAngle(angle + 15);
        }
        else
        {
            angle = GeoMath.normalizeAngle(angle - 15);
        }
        // A player-aimed missile has already moved once in the steering block, so it moves twice
        // per update.
        tx = (tx + xd) >> 10;
        x += tx;
        ty = (ty + yd) >> 10;
        y += ty;

        for (int q = 0; q < particles.size(); q++)
        {
            Drawable m = (Drawable) particles.elementAt(q);
            m.update();
            if (m.age > 3)
            {
                // Particles older than 3 are dropped; q is stepped back so the element shifted
                // into slot q is not skipped.
                particles.removeElementAt(q);
                q--;
            }
        }
    }
}
