/*
 * A visual effect that lives in Animated.active, where one of three spawn factories places it.
 * tick moves it one frame at a time and removes it when its lifetime runs out. draw renders the
 * current frame at a fixed point or on a followed sprite. The damage value counts how many times
 * the frames play.
 */
package game4;

import ui.Painter;

final public class Projectile extends Animated
{
	private Animation template;
	private int posX, posY;
	private int direction = 1;
	private BagSlot target;
	private int frameIndex;
	private short damage = 0;
	private long expireTime = 0;
	
	@Override
	public final void draw(Painter g)
	{
		// A targeted effect follows its sprite on every draw, so spawnTargeted needs no
		// coordinates.
		if (target != null)
		{
			posX = target.posX;
			posY = target.posY;
		}
		// Direction -1 mirrors the horizontal frame offset to match the flipped image.
		int x = posX + template.frames[frameIndex].offsetX * direction;
		int y = posY + template.frames[frameIndex].offsetY;
		// transform 2 flips the frame when facing the other way; anchor 3 centers it
		if (BackgroundScene.isInPlayArea(x, y))
			Renderer.drawFrame(g, template.frames[frameIndex].image, x, y, direction == 1 ? 0 : 2, 3);
	}
	
	@Override
	public final void tick()
	{
		if (expireTime != 0)
		{
			frameIndex++;
			if (frameIndex >= template.frames.length)
				frameIndex = 0;
			
			if (System.currentTimeMillis()-expireTime > 0)
			{
				// Removing a lifetime-120 effect clears BackgroundScene.dirty.
				if (template.lifetime == 120)
					BackgroundScene.dirty = false;
				
				Animated.active.removeElement(this);
			}
		}
		else
		{
			frameIndex++;
			if (frameIndex >= template.frames.length)
			{
				// damage counts full passes through the frames. With dmg 3 the effect plays three
				// times; with dmg 0 or less it still plays once before removal.
				damage--;
				if (damage <= 0)
				{
					if (template.lifetime == 120)
						BackgroundScene.dirty = false;
					Animated.active.removeElement(this);
				}
				else
					frameIndex = 0;
			}
		}
		
		// Every 11th frame, an effect bound to another sprite is dropped once that sprite leaves
		// namedSprites.
		if (BackgroundScene.frameCounter%11 == 0 && target != null)
		{
			if (target != BagSlot.getInstance())
			{
				if (!GameState2.namedSprites.contains(target))
					Animated.active.removeElement(this);
			}
		}
	}
	
	public static final void spawn(int templateIndex, int x, int y, int dmg)
	{
		Projectile h = new Projectile();
		h.template = GameState2.effectDefs[templateIndex];
		h.posX = x;
		h.posY = y;
		// Values outside the short range are cut down by the cast.
		h.damage = (short) dmg;
		Animated.active.addElement(h);
	}

	public static final void spawnDirected(int templateIndex, int x, int y, int dmg, byte dir)
	{
		Projectile h = new Projectile();
		h.template = GameState2.effectDefs[templateIndex];
		h.posX = x;
		h.posY = y;
		h.damage = (short) dmg;
		h.direction = dir;
		Animated.active.addElement(h);
	}
	
	public static final void spawnTargeted(int templateIndex, BagSlot target, int dmg)
	{
		Projectile h = new Projectile();
		h.template = GameState2.effectDefs[templateIndex];
		h.target = target;
		h.damage = (short) dmg;
		Animated.active.addElement(h);
	}
}
