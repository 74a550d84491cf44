/*
 * Keeps the player on a set map, area and standing spot, and from there attacks nearby team 3
 * sprites. Each tick takes the first rule that applies: it waits while the player is blocked,
 * travels with moveTo when the map or area differs, walks back to Bot.targetX/targetY, and only
 * then gathers targets and sends attacks. init must run first, because it fills actionCode and
 * currentId from Bot.homeX/homeY. Every 30 seconds it also shows a chat message.
 */
package game4;

import ui.SyncVector;

final public class AutoAttack extends ActionScheduler
{
	@Override
	public final void tick()
	{
		if (isCurrentPlayerBlocked())
		{
			update(true);
			try { Thread.sleep(1500); } catch (InterruptedException e) {}
			return;
		}
		if (actionCode != GameMap.mapId || currentId != GameMap.mapArea)
		{
			moveTo(actionCode, currentId, originX, count);
			return;
		}
		if (BagSlot.getInstance().posX != Bot.targetX || BagSlot.getInstance().posY != Bot.targetY)
		{
			// An unset target (-1) takes the current position, so the next tick passes this check
			// and goes on to attack.
			if (Bot.targetX != -1 && Bot.targetY != -1)
				BagSlot.walkTo(Bot.targetX, Bot.targetY);
			else
			{
				Bot.targetX = BagSlot.getInstance().posX;
				Bot.targetY = BagSlot.getInstance().posY;
			}
			try { Thread.sleep(500); } catch (InterruptedException e) {}
			return;
		}
		if ((System.currentTimeMillis()-lastAttackTime) >= 300)
		{
			SyncVector targets = new SyncVector();
			for (int i = 0; i < GameState2.namedSprites.size(); i++)
			{
				BagSlot target = (BagSlot) GameState2.namedSprites.elementAt(i);
				if (target.hp > 0)
				{
					if (target.team == 3)
					{
						if (Math.abs(BagSlot.getInstance().posX - target.posX) <= 50 && Math.abs(BagSlot.getInstance().posY - target.posY) <= 50)
						{
							// Because the check is <=, up to count+1 targets are gathered; with
							// count 2 that is three.
							if (targets.size() <= currentScreen.count)
							{
								targets.addElement(target);
							
							if (target.hp > 0)
							{
								if (target.team == 3)
								{
									// An attack goes out each time a target is added, carrying the
									// list gathered so far.
									if ((Math.abs(BagSlot.getInstance().posX - target.posX) <= 50))
									{
										Service.current().sendAttack(new SyncVector(), targets, 2);
										lastAttackTime = System.currentTimeMillis();
									}
								}
							}
							}
						}
						
					}
				}
			}
		}
		
		Bot.tickCountdown();
		
		if ((System.currentTimeMillis() - lastNotifyTime) >= 30*1000)
		{
			Bot.showMessage("chao e. a dung day tu chieu");
			lastNotifyTime = System.currentTimeMillis();
		}
	}
	private long lastNotifyTime;
	/**
	 * Static, so every AutoAttack instance shares one 300 ms attack spacing.
	 */
	private static long lastAttackTime;
	
	public final void init()
	{
		super.reset();
		// If any of the three settings is unset, all three get default values; homeY is never
		// given a default.
		if (Bot.homeX == -1 || Bot.targetX == -1 || Bot.targetY == -1)
		{
			Bot.homeX = 70;
			Bot.targetX = 1500;
			Bot.targetY = 528;
		}
		actionCode = Bot.homeX;
		currentId = Bot.homeY;
		active = GameMap.tileFlagsCheck(Bot.homeX);
	}
	
	@Override
	public final String toString()
	{
		return "Auto đánh pk";
	}
}
