/*
 * Homing projectile that each update turns its heading toward a Character or a Target by at most
 * 15 degrees, moves, and on arrival within 16 units on both axes, or once its tick count passes
 * 60, either calls applyHit on the character or sets the target's closed flag, then removes itself
 * from Entity.entities. The two static spawn methods build a missile and add it to that shared
 * list. Trail markers, power and drawOffset are static, so they are shared by every missile in
 * flight, and the most recent spawnFromPlayer call decides the sprite size and trail kind for all
 * of them. Player-fired missiles draw animated sprites chosen by kind, while the rest draw a slice
 * of Client.missileImage chosen by the direction frame.
 */
package app.net2;

import java.util.Vector;

import graphics.Painter;

public final class Missile extends Entity {

    /**
     * Position used both for drawing and for the 16-unit arrival test; each move adds (velocity +
     * distance) >> 10 to it.
     */
    private int posX;
    private int posY;
    /**
     * Picks the render branch: true draws the per-kind animated sprites, false draws the missile
     * image and the trail markers.
     */
    private boolean fromPlayer;
    /**
     * Character that mode 0 homes on and hits; it is null for missiles built from a Target, which
     * skips the extra steering block in update.
     */
    private Character player;
    private int kind;
    /**
     * Passed unchanged to applyHit when the missile lands; the missile does not use it to draw.
     */
    private int drawX;
    private int drawY;
    private int spriteFrame = 0;
    /**
     * Shared by all missiles and overwritten by whichever missile last chose a direction frame, so
     * every non-player missile draws with that transform.
     */
    private static int drawOffset;
    /**
     * Shared by all missiles; a value of 0 or less matches no branch, so no sprite is drawn and no
     * trail marker is added.
     */
    private static int power;
    /**
     * Heading in degrees; TrigUtil.normalizeAngle is applied after each 15-degree turn.
     */
    private int heading;
    private int variant = 1;
    /**
     * Speed scale for velocity: velocity is the trig value times speed, shifted right by 10, that
     * is, divided by 1024 and rounded down.
     */
    private short speed = 256;
    private int velX;
    private int velY;
    private int frameIndex;
    private int mode;     // 0 = follows player, 1 = follows a target
    private Target target;
    private int ticks;   // frames since spawn; the missile lands after 60

    private static Vector effects = new Vector();
    // sprite row for each direction index
    private static byte[] spriteFrames = new byte[]
            {
                    0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0
            };
    // draw transform for each direction index
    private static int[] frameOffsets = new int[]
            {
                    0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1
            };
    // angle band edges used to pick the direction index
    private static int[] angleBands = new int[]
            {
                    0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370
            };

    /**
     * Target-homing missile in mode 1; it launches at 240 degrees when it starts right of the
     * target, otherwise at 300, and its speed stays at 256 because the speed-up runs only when
     * player is set.
     */
    private Missile(int x, int y, Target target)
    {
        this.mode = 1;
        this.posX = x;
        this.posY = y;
        this.target = target;
        this.heading = 180;
        if (x > target.posX)
        {
            this.setHeading ( 240);
        }
        else
        {
            this.setHeading ( 300);
        }
        this.speed =256;
        this.velX = TrigUtil.cos( this.heading) * this.speed >> 10;
        this.velY = TrigUtil.sin( this.heading) * this.speed >> 10;
    }

    /**
     * Character-homing missile in mode 0; a player-fired one starts at heading 90, and any other
     * one picks 240 or 300 by which side of the victim it starts on.
     */
    private Missile(int x, int y, boolean bPlayer, int t, int dX, int dY, Character victim)
    {
        this.mode = 0;
        this.posX = x;
        this.posY = y;
        this.fromPlayer = bPlayer;
        this.kind = t;
        this.drawX = dX;
        this.drawY = dY;
        this.player = victim;
        if (bPlayer) {
            this.setHeading ( 90);

            // variant starts at 1 for every new instance, so this step moves it to 2.
            if (++this.variant > 3)
                this.variant = 1;
        } else if (x > victim.posX) {
            this.setHeading ( 240);
        } else {
            this.setHeading ( 300);
        }
    }

    // sets the heading in degrees and recomputes the velocity from the current speed
    private void setHeading( int angle)
    {
        // Velocity must be recomputed here because update moves the missile by velX and velY,
        // which would otherwise keep the old direction.
        this.heading = angle;
        this.velX = TrigUtil.cos( this.heading) * this.speed >> 10;
        this.velY = TrigUtil.sin( this.heading) * this.speed >> 10;
    }


    public static void spawnFromTarget(int x, int y, Target target) {
        Entity.entities.addElement(new Missile( x, y, target));
    }

    public static void spawnFromPlayer(int x, int y, boolean bPlayer, short p, int t, int dX, int dY, Character victim) {
        // power selects the sprite size and the trail marker
        power = p;
        Entity.entities.addElement(new Missile( x, y, bPlayer, t, dX, dY, victim));
    }

    @Override
    public final void render(Painter g)
    {
        if( this.fromPlayer)
        {
            // Animation phase from the global frame counter; each kind uses its own cycle length,
            // and spans of 4 frames pick successive sprites.
            int t = GameScreen.frameCounter % 7;
            if( this.kind == 114)
            {
                if( t < 4)
                    SpriteRenderer.drawSpriteFrame( g, 1299, this.posX, this.posY, 0, 3);
                else
                    SpriteRenderer.drawSpriteFrame( g, 1307, this.posX, this.posY, 0, 3);
            }
            else
                if( this.kind == 115)
                {
                    // Over a 20-frame cycle, t 0 to 15 shows four sprites for 4 frames each, and t
                    // 16 to 19 draws nothing, which gives a short blink.
                    t = GameScreen.frameCounter % 20;
                    if( t < 4)
                        SpriteRenderer.drawSpriteFrame( g, 1379, this.posX, this.posY, 0, 3);
                    else {
                        if (t < 8)
                            SpriteRenderer.drawSpriteFrame( g, 1380, this.posX, this.posY, 0, 3);
                        else {
                            if (t < 12)
                                SpriteRenderer.drawSpriteFrame( g, 1379, this.posX, this.posY, 0, 3);
                            else {
                                if (t < 16)
                                    SpriteRenderer.drawSpriteFrame( g, 1382, this.posX, this.posY, 0, 3);
                            }
                        }
                    }
                }
                else
                    if( this.kind == 116)
                    {
                        // A 17-frame cycle, so only t equal to 16 draws nothing.
                        t = GameScreen.frameCounter % 17;
                        if( t < 4)
                            SpriteRenderer.drawSpriteFrame( g, 1399, this.posX, this.posY, 0, 3);
                        else {
                            if (t < 8)
                                SpriteRenderer.drawSpriteFrame( g, 1400, this.posX, this.posY, 0, 3);
                            else {
                                if (t < 12)
                                    SpriteRenderer.drawSpriteFrame( g, 1401, this.posX, this.posY, 0, 3);
                                else {
                                    if (t < 16)
                                        SpriteRenderer.drawSpriteFrame( g, 1402, this.posX, this.posY, 0, 3);
                                }
                            }
                        }
                    }
                    else
                        if( this.kind == 139)
                        {
                            t = GameScreen.frameCounter % 20;
                            if( t < 4)
                                SpriteRenderer.drawSpriteFrame( g, 1459, this.posX, this.posY, 0, 3);
                            else {
                                if (t < 8)
                                    SpriteRenderer.drawSpriteFrame( g, 1380, this.posX, this.posY, 0, 3);
                                else {
                                    if (t < 12)
                                        SpriteRenderer.drawSpriteFrame( g, 1461, this.posX, this.posY, 0, 3);
                                    else {
                                        if (t < 16)
                                            SpriteRenderer.drawSpriteFrame( g, 1382, this.posX, this.posY, 0, 3);
                                    }
                                }
                            }
                        }
                        else
                            if( this.kind == 144 || this.kind ==163)
                            {
                                t = GameScreen.frameCounter % 20;
                                if( t < 4)
                                    SpriteRenderer.drawSpriteFrame( g, 1459, this.posX, this.posY, 0, 3);
                                else {
                                    if (t < 8)
                                        SpriteRenderer.drawSpriteFrame( g, 1380, this.posX, this.posY, 0, 3);
                                    else {
                                        if (t < 12)
                                            SpriteRenderer.drawSpriteFrame( g, 1461, this.posX, this.posY, 0, 3);
                                        else {
                                            if (t < 16)
                                                SpriteRenderer.drawSpriteFrame( g, 1382, this.posX, this.posY, 0, 3);
                                        }
                                    }
                                }
                            }
        }
        else
        {
            // Power bands pick the source region: above 100 uses a 31 by 23 cell in the row
            // spriteFrame * 23, while the lower bands use a fixed 14 by 14 or 8 by 8 corner at the
            // origin.
            if( power > 100)
            {
                g.drawImageTransformed(Client.missileImage, 0, this.spriteFrame * 23, 31, 23, Missile.drawOffset, this.posX, this.posY, 0);
            }
            else if( power > 50 && power<=100)
            {
                g.drawImageTransformed(Client.missileImage, 0, 0, 14, 14, Missile.drawOffset, this.posX, this.posY, 0);
            }
            else if( power > 30 && power<=50)
            {
                g.drawImageTransformed(Client.missileImage, 0, 0, 8, 8, Missile.drawOffset, this.posX, this.posY, 0);
            }
            else if( power > 0 && power<=30)
            {
                g.drawImageTransformed(Client.missileImage, 0, 0, 8, 8, Missile.drawOffset, this.posX, this.posY, 0);
            }


            // Every missile that reaches this loop draws the whole shared trail list, so the same
            // markers can be drawn more than once per frame.
            for( int i = 0; i < Missile.effects.size(); ++i)
            {
                Marker m = (Marker)Missile.effects.elementAt( i);
                if( m != null)
                    m.render( g);
            }
        }
    }

    @Override
    public final void update()
    {
        // Adds one trail marker at the current position each update; the marker type depends on
        // the shared power band.
        if (power > 100) {
            Marker m2 = new Marker(this.posX, this.posY, 2);

            Missile.effects.addElement(m2);
        }else if (power > 50 && power <= 100) {
            Marker m2 = new Marker(this.posX, this.posY, 5);

            Missile.effects.addElement(m2);
        }else if (power > 30 && power <= 50) {
            Marker m2 = new Marker(this.posX, this.posY, 4);

            Missile.effects.addElement(m2);
        }else if (power > 0 && power <= 30) {
            Marker m2 = new Marker(this.posX, this.posY, 3);

            Missile.effects.addElement(m2);
        }

        int dx = 0;
        int dy = 0;
        if (this.player != null) {// steer toward the player's centre and pick the direction frame
            dx = this.player.posX - this.posX;
            // Aims at the vertical centre of the character, which is half its cellWidth above
            // posY.
            dy = this.player.posY - (this.player.cellWidth >> 1) - this.posY;
            ++this.ticks;
            // When the missile is close or out of ticks, this block does nothing, and the switch
            // below then handles the hit.
            if ((TrigUtil.abs(dx) < 16 && TrigUtil.abs(dy) < 16) || this.ticks > 60) {
            }else {
                int m = TrigUtil.angleOf(dx, dy);

                // Turns only if the target lies within 90 degrees of the heading, or farther than
                // 64 units away, because 4096 is 64 squared; for a target that is close and
                // behind, the missile keeps its course.
                if (Math.abs(m - this.heading) < 90 || dx * dx + dy * dy > 4096) {
                    if (Math.abs(m - this.heading) < 15) {
                        this.heading = m;
                    } else {
                        // Picks the shorter way round. For example, with heading 300 and target
                        // angle 10 the difference is -290, which is below -180, so the heading
                        // becomes 315, which crosses 360.
                        if ((m - this.heading >= 0 && m - this.heading < 180) || m - this.heading < -180) {
                            this.heading = TrigUtil.normalizeAngle(this.heading + 15);
                        }
                        else {
                            this.heading = TrigUtil.normalizeAngle(this.heading - 15);
                        }
                    }
                }

                // Speed rises by 1024 per update from 256 until it reaches at least 8192, so it
                // stops at 8448 after 8 steps, which stays within the short range.
                this.speed = (short)((this.speed >= 8192) ? (this.speed) : (this.speed + 1024));
                this.velX = TrigUtil.cos(this.heading) * this.speed >> 10;
                this.velY = TrigUtil.sin(this.heading) * this.speed >> 10;

                // The shift applies to the whole sum, so the move is the velocity plus the raw
                // distance, divided by 1024 and rounded down.
                this.posX += this.velX + dx >> 10;
                this.posY += this.velY + dy >> 10;

                m = TrigUtil.angleOf(this.velX + dx >> 10, -(this.velY + dy >> 10));
                int i = 0;
                // Finds the first band i for which m lies in angleBands[i] to angleBands[i + 1],
                // bounds included. For example, m = 100 falls in 75 to 105, which gives i = 4,
                // sprite row 0 and transform 6.
                while (i < Missile.angleBands.length - 1 && (m < Missile.angleBands[i] || m > Missile.angleBands[i + 1])  ){
                    ++i;
                }

                // Band 16, from 345 to 370, and the no-match result of 17 both wrap to frame 0,
                // the same as band 0.
                if (i >= 16) {
                    i = 0;
                }
                this.frameIndex = i;
                this.spriteFrame = Missile.spriteFrames[this.frameIndex];
                Missile.drawOffset = Missile.frameOffsets[this.frameIndex];
            }
        }

        switch( this.mode)
        {
            case 0:
                dx = this.player.posX - this.posX;
                dy = this.player.posY - 10 - this.posY;
                // ticks is also incremented in the block above whenever player is set, so a mode 0
                // missile reaches the 60-tick limit after about 30 updates.
                ++this.ticks;
                // For character states 5 and 14, the missile closes half of the remaining gap at
                // once before the arrival test.
                if( this.player.mode2 == 5 || this.player.mode2 == 14)
                {
                    this.posX += (this.player.posX - this.posX)/2;
                    this.posY += (this.player.posY - this.posY)/2;
                }
                if( TrigUtil.abs( dx) < 16 && TrigUtil.abs( dy) < 16 ||
                        this.ticks > 60)
                {
                    // Returning here skips the marker update for this frame; the trail list then
                    // ages only when another missile updates.
                    this.player.applyHit( this.drawX, this.drawY, this.fromPlayer, this.kind);
                    Entity.entities.removeElement( this);
                    return;
                }
                break;

            case 1:
                dx = this.target.posX - this.posX;
                dy = this.target.posY - 10 - this.posY;
                ++this.ticks;
                if( ( TrigUtil.abs( dx) < 16 && TrigUtil.abs( dy) < 16) || this.ticks > 60)	
                {
                    // Flags the target and ends the missile without any hit call.
                    this.target.closed = true;
                    Entity.entities.removeElement( this);
                    return;
                }
                break;

            default:
                // Any other mode gets a zero offset, so the steering below targets angle 0 and the
                // move uses velocity alone.
                dx = 0;
                dy = 0;
                break;
        }

        int a = TrigUtil.angleOf( dx, dy);
        if( Math.abs( a - this.heading) < 90 || dx * dx + dy * dy > 4096)
        {
            if( Math.abs( a - this.heading) < 15)
                this.heading = a;
            else if(a - this.heading >= 0 && a - this.heading < 180 ||
                    a - this.heading < -180)
                this.heading = TrigUtil.normalizeAngle( this.heading + 15);
            else
                this.heading = TrigUtil.normalizeAngle( this.heading - 15);
        }
        // Only mode 1 rebuilds its velocity from the new heading here; mode 0 keeps the velocity
        // set in the player block.
        if( this.mode == 1)
        {
            this.velX = TrigUtil.cos( this.heading) * this.speed >> 10;
            this.velY = TrigUtil.sin( this.heading) * this.speed >> 10;
        }

        // In mode 0 this is a second move in the same update, so a character-homing missile
        // advances twice per frame.
        this.posX += this.velX + dx >> 10;
        this.posY += this.velY + dy >> 10;
        for( int i = 0; i < Missile.effects.size(); ++i)
        {
            Marker m = (Marker)Missile.effects.elementAt( i);
            m.update();
            // A marker is dropped once its age passes 3, and the i-- keeps the next element from
            // being skipped after the removal shifts the list.
            if( m.age > 3)
                Missile.effects.removeElementAt( i--);
        }
    }
}
