/*
 * Runs one per-tick decision for a unit, choosing between moving, running queued commands,
 * avoiding a nearby player and updating its target, based on shared state in Character, AppConfig
 * and InputState. init resets the base state and then sets count, floor, running and type, which
 * update reads. The static lastType keeps the last count seen in the range 134 to 137 and is
 * shared by all instances.
 */
package app.net2;

import java.util.Calendar;

public final class Strike extends AbstractUnit
{

    public int type;
    
    /**
     * Starts at 134, and within this class it is set only to a count from 134 to 137.
     */
    public static int lastType = 0x86;

    @Override
    public final void update()
    {
        Calendar calendar = TrigUtil.gmtPlus7Calendar();
        // Hour of day and minute are read but not used.
        calendar.get(11);
        calendar.get(12);
        // Remember the last of the types 134 to 137.
        if (count == 134 || count == 135 || count == 136 || count == 137)
            lastType = count;
        // When the unit targets itself, an update happens only with debugMode2 set, and otherwise
        // the call does nothing.
        if (AbstractUnit.isSelfTargeted())
        {
            if (Character.debugMode2)
            {
                AbstractUnit.updateFrame(true);
                return;
            }
        } else
        {
            // When the unit is not paused and the Character is dirty, control goes to
            // processCommands instead.
            if (paused || !Character.getInstance().dirty2)
            {
                // This branch is taken when the count differs from the current one, or when the
                // unit is not running and the floor differs.
                if (count != AppConfig.currentCount || !running && floor != AppConfig.floorType)
                {
                    // runAll is reached only when the count differs and input is pressed; every
                    // other case here moves.
                    if (count == AppConfig.currentCount || !InputState.pressed)
                    {
                        moveTo(count, floor, cursorX, cursorY);
                        return;
                    }
                    else
                    {
                        Commands.runAll();
                        return;
                    }
                } else
                {
                    // When flagY2 is set, the bot is enabled, fewer than five slots are free and
                    // the count is unlocked, the unit steers away from a nearby player instead of
                    // targeting.
                    if (Character.flagY2 && Bot.isEnabled() && Character.countEmptySlots() < 5 && !AppConfig.isLocked(AppConfig.currentCount))
                    {
                        AbstractUnit.avoidNearbyPlayer();
                        return;
                    } else
                    {
                        // Otherwise the target is refreshed with the action type and flags built
                        // from three Character settings, and then pending work is processed with
                        // -1.
                        int flag_param = buildFlags(Character.flagP3, Character.flagQ3, Character.debugMode3);
                        updateTarget(type, flag_param);
                        processPending(-1);
                        return;
                    }
                }
            } else
            {
                processCommands();
                return;
            }
        }
    }

    public final void init(int action, int count, int floor)
    {
        super.reset();
        // super.reset runs first, so it cannot overwrite the values assigned here.
        this.count = count;
        this.floor = floor;
        running = AppConfig.isMoving(count);
        type = action;
    }

    @Override
    public final String toString()
    {
        // An out-of-range type returns the bare label text instead of indexing Item.types.
        if (type < 0 || type >= Item.types.length)
        {
            return "T\340n s\341t";
        } else
        {
            return "T\340n s\341t " + Item.types[type].label;
        }
    }

}
