/*
 * Runs an automated combat loop over three arena stages numbered 198 to 200, each paired with a
 * move index, first at level 0 and later at level 4. Each step call either hands off to the base
 * controller (when the current frame is selected, or when Config.x doesn't match the index) or
 * looks for a live unit on the current stage and level. It then may use a type-4 skill on a downed
 * owner, picks a skill from the rotation and attacks. When no live unit remains anywhere, the
 * stage is marked in cleared, and once all three are marked the task stops. The inherited
 * lastCheck timestamp, set after each attack, paces target re-searches and stage changes.
 */
package game2;

public final class HangLevelTask extends AiController
{
    /**
     * Always one of 198, 199 or 200, so stage - 198 is a valid index into cleared. It starts at
     * 199, matching index 157, the same pairing the stage switch in step uses.
     */
    private int stage;     // stage tracker (198, 199, 200)
    /**
     * Set to 4 the first time stage 198 is left and never set back to 0.
     */
    private int level;     // arena level (0 or 4)
    private boolean[] cleared;   // per-stage completion: cleared[0]=198, cleared[1]=199, cleared[2]=200

    /**
     * Starts at stage 199 with move index 157, so the first steps go to tryAction until Config.x
     * equals 157.
     */
    public HangLevelTask()
    {
        super.reset();
        this.index = 157;
        this.blocked = true;
        this.lastY = -2;
        this.stage = 199;
        this.level = 0;
        this.cleared = new boolean[3];
    }

    @Override
    public final void step()
    {
        if(isCurrentSelected())
            { runFrame(true); return; }

        // After a stage change sets a new index, later steps take this branch instead of fighting
        // until Config.x equals that index.
        if(this.index != Config.x)
            { tryAction(this.index, this.lastY, this.curX, this.curY); return; }

        Unit player = Unit.getInstance();

        if(!hasSpecialTarget())
        {
            Animation mob = player.currentTarget;
            // The 5000 ms test forces a fresh search if no attack has refreshed lastCheck for five
            // seconds, even when the current target still looks valid.
            if(mob == null || mob.kind == 0 || !mob.active
                    || System.currentTimeMillis() - lastCheck > 5000L)
            {
                // Find a target on this stage and level
                mob = null;
                for(int n = 0; n < Arena.units.size(); n++)
                {
                    Animation tgt = (Animation)Arena.units.elementAt(n);
                    // Takes the first match in list order. Kinds 0 and 1 are never treated as
                    // targets.
                    if(tgt != null && tgt.hp > 0 && tgt.kind != 0 && tgt.kind != 1
                            && tgt.zone == this.stage && tgt.zoneLevel == this.level)
                        { mob = tgt; break; }
                }

                // Only leaves the stage after at least 1000 ms without an attack, so a short gap
                // between kills doesn't trigger a move.
                if(mob == null && System.currentTimeMillis() - lastCheck > 1000L
                        && !hasEligibleEntry())
                {
                    boolean alive = false;
                    for(int n = 0; n < Arena.units.size(); n++)
                    {
                        Animation other = (Animation)Arena.units.elementAt(n);
                        if(other != null && other.hp > 0 && other.kind != 0 && other.kind != 1)
                            { alive = true; break; }
                    }

                    // No mobs left at all: this stage is cleared
                    if(!alive)
                    {
                        // The stage is marked only when no live unit of any zone remains.
                        // Otherwise the code below still moves on, leaving this stage unmarked for
                        // a later pass.
                        this.cleared[this.stage - 198] = true;
                        if(this.cleared[0] && this.cleared[1] && this.cleared[2])
                            { Main.stopTask(); scheduleMoves(-1); return; }
                    }

                    // Move to next stage
                    switch(this.stage)
                    {
                        case 198: this.stage = 199; this.index = 157;
                            // The level changes only on leaving 198, so the cycle runs 199, 200,
                            // 198 at level 0, then repeats at level 4.
                            if(this.level == 0) this.level = 4;
                            break;
                        case 199: this.stage = 200; this.index = 158; break;
                        case 200: this.stage = 198; this.index = 159; break;
                    }
                    scheduleMoves(-1);
                    return;
                }
            }

            // Use a type-4 skill on another player whose unit is down
            if(Unit.reviveEnabled && Arena.projectiles.size() > 0 && player.mode.value == 6 && player.curX > 0)
            {
                for(int n = 0; n < player.skillList.size(); n++)
                {
                    Cooldown skill = (Cooldown)player.skillList.elementAt(n);
                    if(skill != null && skill.command.type == 4)
                    {
                        // Only the first type-4 skill in the list is considered: the break here
                        // and the break after the inner loop both end the outer loop.
                        if(skill.isReady())
                            break;
                        for(int m = 0; m < Arena.projectiles.size(); m++)
                        {
                            Notice notice = (Notice)Arena.projectiles.elementAt(m);
                            if(notice.unitId != player.xPos)
                            {
                                Unit owner = notice.owner;
                                if(owner != null && owner.curX <= 0)
                                    try
                                    {
                                        // Scrolls only when the owner is more than 50 units away
                                        // on either axis. For example, a dx of 30 and a dy of 60
                                        // still scrolls.
                                        if(Math.abs(player.posX - owner.posX) > 50
                                            || Math.abs(player.posY - owner.posY) > 50)
                                            Unit.scrollTo(owner.posX, owner.posY);
                                        Thread.sleep(500L);
                                        Game.getInstance().selectTarget(notice.unitId);
                                        skill.lastTime = System.currentTimeMillis();
                                        skill.pending = true;
                                        player.reset(Arena.tiles[skill.command.tileIndex], 0);
                                        Thread.sleep(1000L);
                                        scheduleMoves(-1);
                                        return;
                                    }
                                    catch(InterruptedException ex)
                                    {
                                        // On interruption the owner is skipped and the loop tries
                                        // the next notice.
                                        ex.printStackTrace();
                                    }
                            }
                        }
                        break;
                    }
                }
            }

            if(activeCooldown != null && mob != null && mob.active
                    && mob.zone == this.stage && mob.zoneLevel == this.level)
            {
                Cooldown target = activeCooldown;

                // If the active skill is still cooling down, pick another usable one
                if(target.isReady() && Unit.skillRotationEnabled)
                {
                    for(int v = 0; v < player.skillList.size(); v++)
                    {
                        Cooldown candidate = (Cooldown)player.skillList.elementAt(v);
                        // A skill is treated as available 300 ms before its cooldown ends. With
                        // duration 5000 it qualifies after 4700 ms, but the use check further down
                        // still waits the full 5000.
                        if(candidate == null || System.currentTimeMillis() - candidate.lastTime < candidate.duration - 300L)
                            continue;

                        Record cmd = candidate.command;

                        if(cmd.type == 2)
                        {
                            if((player.leader != null || !Unit.soloBuffsEnabled)
                                && cmd.kind >= 67 && cmd.kind <= 72)
                                continue;
                            if(!Unit.extraBuffEnabled && cmd.kind == 31)
                                continue;
                            // The threshold is a percentage of maxStatic. With frameIndex 40 and
                            // maxStatic 1000 the limit is 400, so kind 15 is skipped while curX is
                            // 400 or more.
                            if(cmd.kind == 15 && player.curX >= player.frameIndex * Unit.maxStatic / 100)
                                continue;
                            // Skip buffs whose effect still lasts at least 2 seconds
                            boolean stillActive = false;
                            int nowSec = (int)(System.currentTimeMillis() / 1000L);
                            for(int n = 0; n < player.activeEffects.size(); n++)
                            {
                                Order effect = (Order)player.activeEffects.elementAt(n);
                                if(effect != null)
                                {
                                    Attack ac = effect.attack;
                                    // Counts in whole seconds. A 30-second effect applied 27
                                    // seconds ago leaves 3, so the buff is skipped, while one
                                    // applied 29 seconds ago leaves 1 and is allowed.
                                    int remaining = effect.duration - (nowSec - effect.time);
                                    if(ac.skillId == cmd.count
                                        || (cmd.kind == 58 && ac.group == 7))
                                        if(remaining >= 2)
                                        {
                                            stillActive = true;
                                            break;
                                        }
                                }
                            }
                            if(stillActive) continue;
                        }
                        else if(cmd.type == 3 && mob.zoneLevel == 0 && mob.hp > mob.maxHp / 2)
                        {
                            if(cmd.kind == 4)
                            {
                                if(!Unit.lowHpSkillEnabled)
                                    continue;
                                if(player.curX >= player.frameIndex * Unit.maxStatic / 100)
                                    continue;
                            }
                        }
                        else
                        {
                            byte abKind = cmd.kind;
                            if(abKind != 7 && abKind != 16 && abKind != 25
                                && abKind != 34 && abKind != 43)
                                continue;
                            // With maxHp 1000, a level-0 mob at 400 hp rules these kinds out,
                            // while 500 hp does not.
                            if(mob.zoneLevel == 0 && mob.hp < mob.maxHp / 2)
                                continue;
                            if((abKind == 7 || abKind == 16) && mob.armed)
                                continue;
                            if((abKind == 25 || abKind == 34) && !mob.shielded)
                                continue;
                            if(abKind == 43 && !mob.charged)
                                continue;
                        }

                        try
                        {
                            Thread.sleep(500L);
                            target = candidate;
                            break;
                        }
                        catch(InterruptedException ex)
                        {
                            // No break runs here, so the loop continues and a later passing
                            // candidate can replace this one.
                            target = candidate;
                            ex.printStackTrace();
                        }
                    }
                }

                // Maintain range
                int activeKind = target.command.type;
                // Only types 1 and 3 move toward the mob. Type-2 buffs are cast from where the
                // player stands.
                if(activeKind == 1 || activeKind == 3)
                {
                    if(MathUtil.abs(player.posX - mob.posX) > target.rangeX
                            || MathUtil.abs(player.posY - mob.posY) > target.rangeY)
                        snapToGrid(mob);
                }

                Game.getInstance().selectSkill(target.command.tileIndex);

                // Type-2 skills are cast directly; others target the mob and those near it
                if(target.command.type == 2)
                {
                    Game.getInstance().castSelfBuff();
                }
                else
                {
                    // candidateList is cleared and left empty, so the maxTargets cap counts only
                    // the mob plus nearby units. With maxTargets 3 that is the mob and at most two
                    // neighbours.
                    alliedUnits.removeAllElements();
                    candidateList.removeAllElements();
                    alliedUnits.addElement(mob);

                    for(int n = 0; n < Arena.units.size()
                            && alliedUnits.size() + candidateList.size() < target.maxTargets;
                        n++)
                    {
                        Animation nearby = (Animation)Arena.units.elementAt(n);
                        // The box is 100 to either side on x and 50 on y around the mob, bounds
                        // included.
                        if(nearby.kind != 0 && nearby.kind != 1
                            && !nearby.equals(mob)
                            && mob.posX - 100 <= nearby.posX && nearby.posX <= mob.posX + 100
                            && mob.posY - 50 <= nearby.posY && nearby.posY <= mob.posY + 50)
                            alliedUnits.addElement(nearby);
                    }

                    Game.getInstance().attackTargets(alliedUnits, candidateList, 1);
                }

                // Use the skill once its cooldown has elapsed
                if(System.currentTimeMillis() - target.lastTime >= target.duration)
                {
                    target.lastTime = System.currentTimeMillis();
                    target.pending = true;
                    if(!Main.settingsFlag)
                        player.reset(Arena.tiles[target.command.tileIndex], 0);
                }

                // Refreshed on every attack step whether or not the skill fired, which keeps the
                // 5000 ms and 1000 ms checks above from triggering during combat.
                lastCheck = System.currentTimeMillis();

                // Extra wait after a kind-15 skill
                if(target.command.kind == 15)
                    try { Thread.sleep(2000L); } catch(InterruptedException ex) { ex.printStackTrace(); }
            }
        }

        // Reached after an attack, or when hasSpecialTarget is true or no valid mob was found
        // without a stage change.
        scheduleMoves(-1);
    }

    @Override
    public final String toString()
    {
        // Shows the current level, so the label reads Lvl 0 until stage 198 is first left, then
        // Lvl 4.
        return "Hang 9x Lvl " + this.level;
    }
}
