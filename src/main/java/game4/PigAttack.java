/*
 * Farms on map 74 while the player is alive, width3 is 20 and the rank is below the last index of
 * urls; otherwise it calls Bot.returnToBase. Each farming tick moves, processes the queue, and
 * uses items to restore energy and hp.
 */
package game4;

final public class PigAttack extends ActionScheduler
{
	@Override
	public final void tick()
	{
		BagSlot me = BagSlot.getInstance();
		if (me.hp <= 0)
		{
			update(true);
			return;
		}
		// With a urls length of 5, ranks 0 to 3 keep farming and rank 4 returns to base.
		if (me.width3 == 20 && me.cacheEntry.rank < me.cacheEntry.urls.length-1)
		{
			if (GameMap.mapId != 74)
			{
				moveTo(74, -2, -1, -1);
				return;
			}
			navigate(69, -1);
			processQueue(221);
			
			if (BagSlot.getInstance().energy < BagSlot.getInstance().exp / 2)
				BagSlot.getInstance().useItem(17);
			
			// For cursor 1000 the threshold is 750, so item 16 is used when hp is below 750.
			if (BagSlot.getInstance().hp < BagSlot.getInstance().cursor * 3 / 4)
			{
				// Uses whole seconds so it can be compared with each effect's startTime and
				// duration.
				int now = (int) (System.currentTimeMillis()/1000);
				for (int i = 0; i < BagSlot.getInstance().activeEffects.size(); i++)
				{
					Member eh = (Member) BagSlot.getInstance().activeEffects.elementAt(i);
					if (eh.template.type == 21)
					{
						// the effect still has at least two seconds left
						if (eh.duration - (now-eh.startTime) >= 2)
							return;
					}
				}
				BagSlot.getInstance().useItem(16);
			}
		}
		else
			Bot.returnToBase();
	}
	
	public PigAttack()
	{
		super.reset();
	}
	
	@Override
	public final String toString()
	{
		return "Đánh Heo";
	}
}
