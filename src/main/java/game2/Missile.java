/*
 * Animates homing projectiles as entries in the shared Effect.effects list: spawn makes one that
 * flies at a FriendEntry and then marks it visible, while spawnFull makes one aimed at a Unit that
 * calls applyHit on arrival or timeout. Each update drops a Spark into a trail list shared by all
 * missiles, steers toward the goal by at most 15 degrees, moves by the gap plus velocity shifted
 * right by 10, and ages the sparks. render draws kind-based sprite frames for player shots, or a
 * slice of Arena.missileImage sized by the static tier followed by the trail.
 */
package game2;

import java.util.Vector;

public final class Missile extends Effect
{
	/**
	 * Shared by every missile: each update appends one Spark and each non-player render draws the
	 * whole list, so trails of all live missiles are drawn together.
	 */
	private static Vector<Spark> particles = new Vector<Spark>();
	/**
	 * Static, so the kind given to the last spawnFull call (tier) and the transform picked by the
	 * last homing update (spriteId) apply to every missile at once.
	 */
	private static int spriteId = 0, tier;
	
	private static byte[] frameCycle = {
		0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0
	};
	
	private static int[] frameDelays = { 0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1 };
	/**
	 * Inclusive bucket edges in degrees; a heading in angleBreaks[i]..angleBreaks[i+1] picks index
	 * i into frameCycle for the frame row and frameDelays for the draw transform.
	 */
	private static int[] angleBreaks = { 0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370 };
	private int ageTicks;
	private int angleIndex;
	private short speed = 0x100;
	private int variant = 1;
	private int frame = 0;
	private int mode = 0;
	private int posX, posY;
	private FriendEntry target;
	private int heading, velocityX, velocityY;
	private boolean fromPlayer;
	private int kind;
	private int aimX;
	private int aimY;
	private Unit ship;
	
	/**
	 * Velocity is speed times the MathUtil cosine or sine of the heading, shifted right by 10.
	 */
	private void setHeading(int aHeading)
	{
		heading = aHeading;
		velocityX = ((speed * MathUtil.cos(aHeading)) >> 10);
		velocityY = ((speed * MathUtil.sin(aHeading)) >> 10);
	}
	
	public static void spawn(int aX, int aY, FriendEntry aTarget)
	{
		Effect.effects.addElement(new Missile(aX, aY, aTarget));
	}
	
	/**
	 * aKind goes to the static tier shared by all missiles, while st becomes this missile's kind,
	 * used for sprite choice and passed to applyHit.
	 */
	public static void spawnFull(int aX, int aY, boolean aFromPlayer, short aKind, int st, int aAimX, int aAimY, Unit aShip)
	{
		tier = aKind;
		Effect.effects.addElement(new Missile(aX, aY, aFromPlayer, st, aAimX, aAimY, aShip));
	}
	
	/**
	 * Player shots start at heading 90; others start at 240 when spawned right of the ship and 300
	 * otherwise.
	 */
	private Missile(int aX, int aY, boolean aFromPlayer, int aKind, int aAimX, int aAimY, Unit aShip)
	{
		posX = aX;
		posY = aY;
		fromPlayer = aFromPlayer;
		kind = aKind;
		aimX = aAimX;
		aimY = aAimY;
		ship = aShip;
		
		if(fromPlayer)
		{
			setHeading(90);
			
			if(++variant > 3)
			{
				variant = 1;
			}
		}
		else
		{
			if(aX > aShip.posX)
			{
				setHeading(240);
			}
			else
			{
				setHeading(300);
			}
		}
	}
	
	/**
	 * Mode 1 leaves ship null, so update skips the homing block; the side-based heading is then
	 * replaced by a fixed 180 with velocity recomputed at speed 0x100.
	 */
	private Missile(int aX, int aY, FriendEntry aTarget)
	{
		mode = 1;
		posX = aX;
		posY = aY;
		target = aTarget;
		
		if(aX > aTarget.posX)
		{
			setHeading(240);
		}
		else
		{
			setHeading(300);
		}
		
		speed = 0x100;
		heading = 180;
		velocityX = ((speed * MathUtil.cos(heading)) >> 10);
		velocityY = ((speed * MathUtil.sin(heading)) >> 10);
	}

	@Override
	public final void render(graphics.Painter painter)
	{
		if(fromPlayer)
		{
			// Frames change every four ticks of animTick; for kind 114 the period is 7, showing
			// 1299 for ticks 0-3 and 1307 for 4-6.
			int cycle = GameCanvas.animTick % 7;
			
			if(kind == 114)
			{
				if(cycle < 4)
				{
					Sprites.drawFrame(painter, 1299, posX, posY, 0, 3);
					return;
				}
				
				Sprites.drawFrame(painter, 1307, posX, posY, 0, 3);
				return;
			}
			
			if(kind == 115)
			{
				// Ticks 0-15 of the 20-tick period show four frames; ticks 16-19 fall through and
				// draw nothing.
				cycle = GameCanvas.animTick % 20;
				if(cycle < 4)
				{
					Sprites.drawFrame(painter, 1379, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 8)
				{
					Sprites.drawFrame(painter, 1380, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 12)
				{
					Sprites.drawFrame(painter, 1379, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 16)
				{
					Sprites.drawFrame(painter, 1382, posX, posY, 0, 3);
					return;	
				}
			}
			else if(kind == 116)
			{
				// With a period of 17, only tick 16 falls through and draws nothing.
				cycle = GameCanvas.animTick % 17;
				if(cycle < 4)
				{
					Sprites.drawFrame(painter, 1399, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 8)
				{
					Sprites.drawFrame(painter, 1400, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 12)
				{
					Sprites.drawFrame(painter, 1401, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 16)
				{
					Sprites.drawFrame(painter, 1402, posX, posY, 0, 3);
					return;	
				}
			}
			else if(kind == 139)
			{
				cycle = GameCanvas.animTick % 20;
				if(cycle < 4)
				{
					Sprites.drawFrame(painter, 1459, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 8)
				{
					Sprites.drawFrame(painter, 1380, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 12)
				{
					Sprites.drawFrame(painter, 1461, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 16)
				{
					Sprites.drawFrame(painter, 1382, posX, posY, 0, 3);
					return;	
				}
			}
			else if(kind == 144 || kind == 163)
			{
				cycle = GameCanvas.animTick % 20;
				if(cycle < 4)
				{
					Sprites.drawFrame(painter, 1459, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 8)
				{
					Sprites.drawFrame(painter, 1380, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 12)
				{
					Sprites.drawFrame(painter, 1461, posX, posY, 0, 3);
					return;
				}
				
				if(cycle < 16)
				{
					Sprites.drawFrame(painter, 1382, posX, posY, 0, 3);
					return;	
				}
			}
		}
		else
		{
			// Above 100 the source is a 31x23 cell at row frame*23, so frame 2 reads from y 46;
			// 51-100 uses 14x14, 1-50 uses 8x8, and tier 0 or below draws only the trail.
			if(tier > 100)
			{
				painter.drawImageTransformed(Arena.missileImage, 0, frame * 23, 31, 23, spriteId, posX, posY, 0);
			}
			else if(tier > 50 && tier <= 100)
			{
				painter.drawImageTransformed(Arena.missileImage, 0, 0, 14, 14, spriteId, posX, posY, 0);
			}
			else if(tier > 30 && tier <= 50)
			{
				painter.drawImageTransformed(Arena.missileImage, 0, 0, 8, 8, spriteId, posX, posY, 0);
			}
			else if(tier > 0 && tier <= 30)
			{
				painter.drawImageTransformed(Arena.missileImage, 0, 0, 8, 8, spriteId, posX, posY, 0);
			}
			
			for(int i = 0; i < particles.size(); ++i)
			{
				Spark spark = (Spark)particles.elementAt(i);

				if(spark != null)
					spark.render(painter);
			}
		}
	}

	@Override
	public final void update()
	{
		Spark s;
		
		// Spark types follow the same tier brackets as render, from highest tier down: 2, 5, 4, 3;
		// tier 0 or below adds none.
		if(tier > 100)
		{
			s = new Spark(posX, posY, 2);
			particles.addElement(s);
		}
		else if(tier > 50 && tier <= 100)
		{
			s = new Spark(posX, posY, 5);
			particles.addElement(s);
		}
		else if(tier > 30 && tier <= 50)
		{
			s = new Spark(posX, posY, 4);
			particles.addElement(s);
		}
		else if(tier > 0 && tier <= 30)
		{
			s = new Spark(posX, posY, 3);
			particles.addElement(s);
		}
		
		int heading;
		int velX, velY;

		int dx, dy;
		
		// Only spawnFull missiles have a ship; this block homes on the ship's middle height
		// (barHeight halved), accelerates and picks the sprite frame.
		if(ship != null)
		{
			dx = ship.posX - posX;
			dy = ship.posY - (ship.barHeight >> 1) - posY;

			// The mode 0 branch also advances ageTicks, so a spawnFull missile ages two per
			// update: homing stops after update 30 and the hit fires on update 31.
			++ageTicks;
			
			int absDx, absDy;
			
			absDx = MathUtil.absValue(dx);
			absDy = MathUtil.absValue(dy);
						

			if((!((absDx < 16) && (absDy < 16))) && ageTicks <= 60)
			{
				// update heading
				heading = MathUtil.atan2Degrees(dx, dy);

				// turn toward the target by at most 15 degrees while roughly facing it or still far away
				if(Math.abs(heading - this.heading) < 90 || dx * dx + dy * dy > 64 * 64)
				{
					if(Math.abs(heading - this.heading) < 15)
					{
						this.heading = heading;
					}
					else
					{
						// Example: goal 100 and current 20 differ by 80, so the heading steps +15
						// to 35; goal 10 and current 350 differ by -340, under -180, so it also
						// steps +15, turning the short way across 0.
						if(heading - this.heading >= 0 && heading - this.heading < 180
								|| heading - this.heading < -180)
						{
							this.heading = MathUtil.normalizeAngle(this.heading + 15);
						}
						else
						{
							this.heading= MathUtil.normalizeAngle(this.heading - 15);
						}
					}
				}

				// From 0x100, eight steps of 0x400 take speed to 0x2100, after which it stops
				// growing.
				if(speed < 0x2000)
				{
					speed += 0x400;
				}

				velocityX = ((speed * MathUtil.cos(this.heading)) >> 10);
				velocityY = ((speed * MathUtil.sin(this.heading)) >> 10);

				// The move is the remaining gap plus velocity, shifted right by 10: a gap of 2048
				// with zero velocity moves 2 units.
				velX = dx + velocityX;
				velY = dy + velocityY;

				posX += velX >> 10;
				posY += velY >> 10;

				// pick the sprite frame for the direction of travel
				heading = MathUtil.atan2Degrees(velX >> 10, -(velY >> 10));
				
				int i = 0;
				
				// Finds the first bucket holding the heading; 40 lands in 37..52, i = 2, giving
				// frame 2 and transform 0, while a heading outside every bucket stops at 17.
				while(i < angleBreaks.length - 1 && !(heading >= angleBreaks[i] && heading <= angleBreaks[i + 1] ))
				{
					++i;
				}

				// Bucket 16 (345..370) and the no-match 17 both fold into bucket 0, which covers
				// headings near 0.
				if(i >= 16)
					i = 0;
				
				angleIndex = i;
				frame = frameCycle[i];
				spriteId = frameDelays[i];
			}
		}

		if(mode == 0)
		{
			// aim for the ship
			dx = ship.posX - posX;
			dy = ship.posY - 10 - posY;

			++ageTicks;

			// In ship states 5 or 14 the missile closes half the remaining gap on top of its
			// normal move.
			if(ship.state == 5 || ship.state == 14)
			{
				posX += (ship.posX - posX) / 2;
				posY += (ship.posY  - posY) / 2;
			}
			
			// Arrival or timeout both count as a hit: applyHit gets the stored aim point, side and
			// kind, and the missile leaves the list before steering runs.
			if((MathUtil.absValue(dx) < 16 && MathUtil.absValue(dy) < 16) || ageTicks > 60)
			{
				ship.applyHit(aimX, aimY, fromPlayer, kind);
				Effect.effects.removeElement(this);
				return;
			}
		}
		else if(mode == 1)
		{
			// aim for the target entry
			dx = target.posX - posX;
			// The vertical goal is taken from target.width minus 10.
			dy = target.width - 10 - posY;

			++ageTicks;

			if((MathUtil.absValue(dx) < 16 && MathUtil.absValue(dy) < 16) || ageTicks > 60)
			{
				target.visible = true;
				Effect.effects.removeElement(this);
				return;
			}
		}
		else
		{
			// Any other mode keeps the gap at zero, so the missile moves by velocity alone.
			dx = 0;
			dy = 0;
		}

		// update heading
		heading = MathUtil.atan2Degrees(dx, dy);

		// turn toward the target by at most 15 degrees while roughly facing it or still far away
		if(Math.abs(heading - this.heading) < 90 || dx * dx + dy * dy > 64 * 64)
		{
			if(Math.abs(heading - this.heading) < 15)
			{
				this.heading = heading;
			}
			else
			{
				if(heading - this.heading >= 0 && heading - this.heading < 180
						|| heading - this.heading < -180)
				{
					this.heading = MathUtil.normalizeAngle(this.heading + 15);
				}
				else
				{
					this.heading= MathUtil.normalizeAngle(this.heading - 15);
				}
			}
		}

		// Velocity is not recomputed here, so the heading steered above changes movement only
		// through the next homing update.
		velX = dx + velocityX;
		velY = dy + velocityY;

		posX += velX >> 10;
		posY += velY >> 10;

		// update particles
		Spark spark;
		
		for(int i = 0; i < particles.size(); ++i)
		{
			spark = (Spark)particles.elementAt(i);
			spark.update();

			// removeElementAt(i--) keeps the index on the element that slid into the gap, so none
			// is skipped; sparks leave once stage passes 3.
			if(spark.stage > 3)
				particles.removeElementAt(i--);
		}
	}
}
