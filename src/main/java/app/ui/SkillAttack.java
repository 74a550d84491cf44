/*
 * Bot behaviour that attacks at a configured slot: each update keeps moving, fights when the slot
 * is Config's current one, or travels there. configure must precede update because it resets base
 * state and sets slot, range, active flag and target index.
 */
package app.ui;

import java.util.Calendar;

public final class SkillAttack extends BotBase
{
    /**
     * Shared by all instances; the last update whose slot is 134 to 137 overwrites it, starting
     * from 134.
     */
    public static int skillLevel;
    
    public int index;
    
    public final void configure(final int index, final int slot, final int moveRange) {
        super.init();
        this.slot = slot;
        this.moveRange = moveRange;
        this.active = Config.isSlotActive(slot);
        this.index = index;
    }
    
    @Override
    public final void update() {
        final Calendar instance = TimeUtil.now();
        instance.get(11);
        instance.get(12);
        if (this.slot == 134 || this.slot == 135 || this.slot == 136 || this.slot == 137) {
            SkillAttack.skillLevel = this.slot;
        }
        if (BotBase.canMove()) {
            if (Character.runWhileMoving) {
                BotBase.runTick(true);
            }
        }
        else if (BotBase.debugMode || !Character.current().visible) {
            if (this.slot == Config.currentSlot && (this.active || this.moveRange == Config.currentRange)) {
                // Retreats when returning is enabled, fewer than 5 bag slots are free and the
                // current slot is not a safe one.
                if (Character.returnWhenFull && Settings.isReturnEnabled() && Character.countEmptyBagSlots() < 5 && !Config.isSafeSlot(Config.currentSlot)) {
                    BotBase.retreat();
                    return;
                }
                moveTowardTarget(this.index, this.buildFlags(Character.flagPrimary, Character.flagSecondary, Character.debugMode));
                this.pursue(-1);
            }
            else {
                // Leaving for another slot is refused while TravelGuard blocks travel; the queued
                // action state is cleared instead.
                if (this.slot != Config.currentSlot && TravelGuard.blocked) {
                    ActionQueue.clearState();
                    return;
                }
                this.attackAt(this.slot, this.moveRange, this.currentX, this.currentY);
            }
        }
        else {
            this.flushQueue();
        }
    }
    
    @Override
    public final String toString() {
        // An out-of-range index, e.g. -1, falls back to the bare label.
        if (this.index < 0 || this.index >= Item3.entries.length) {
            return "Tàn sát";
        }
        return "Tàn sát " + Item3.entries[this.index].name;
    }
    
    static {
        SkillAttack.skillLevel = 134;
    }
}
