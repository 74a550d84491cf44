/*
 * Runs one tick of an automated hunt that rotates through three unit template ids (199, 200, 198),
 * each paired with an action code (157, 158, 159), and ends the bot session once all three are
 * marked cleared. A tick first defers to the base loop or to performAction, then picks a target
 * from World.units, may use a menu item, chooses an attack and sends the attack packets. The
 * fields phase, level and stepFlags persist across ticks, and cooldownTicks holds the time of the
 * last attack, which gates target rescans and phase changes. Every path that does not return early
 * ends in advance(-1).
 */
package app.net;

import ui.SyncVector;

public final class HangTask extends Actor2 {
    private int phase;
    private int level;
    /**
     * Indexed by phase - 198, so phase 198 maps to slot 0, 199 to slot 1 and 200 to slot 2.
     */
    private boolean[] stepFlags;

    public HangTask() {
        super.reset();
        this.actionCode = 157;
        this.locked = true;
        this.speedY = -2;
        // Starts at phase 199 with action code 157 and team level 0, with no phase marked cleared.
        this.phase = 199;
        this.level = 0;
        this.stepFlags = new boolean[3];
    }

    @Override
    public String toString() {
        return "Hang 9x Lvl " + this.level;
    }

    @Override
    public void refresh() {
        // While the base class can move on its own, only its loop step runs, and this tick skips
        // advance(-1).
        if (Actor2.canMoveSelf()) {
            Actor2.runLoopStep(true);
            return;
        }
        int action = this.actionCode;
        // actionCode is compared with the current map id; on any other map it goes to
        // performAction and the tick ends without advance(-1).
        if (action != Config2.currentMapId) {
            performAction(action, speedY, focusIndex, this.count);
            return;
        }
        Unit leader = Unit.getInstance();
        // Every break hunt jumps straight to advance(-1) at the end of the method.
        hunt:
        {
            if (!Actor2.hasQueuedAction()) {
                Item target = leader.targetItem;
                // The leader's current target is kept unless it is null, of category 0 or
                // invisible, or 5 s have passed since the last attack, in which case World.units
                // is rescanned.
                if ((target == null || target.category == 0 || !target.visible)
                    || System.currentTimeMillis() - this.cooldownTicks > 5000L) {
                    int i = 0;
                    SyncVector col = World.units;
                    while (true) {
                        // The scan takes the first living unit of category other than 0 or 1 whose
                        // templateId equals phase and whose team equals level. target is
                        // overwritten on each step, so running off the end must reset it to null.
                        if (i < col.size()) {
                            target = (Item) col.elementAt(i++);
                            if (target != null && target.hp > 0 && target.category != 0 && target.category != 1
                                && target.templateId == this.phase && target.team == this.level) {
                                break;
                            }
                        } else {
                            target = null;
                            break;
                        }
                    }
                    // The phase can only advance once 1 s has passed since the last attack and
                    // no dropped item is left to pick up.
                    if (target == null && System.currentTimeMillis() - this.cooldownTicks > 1000L && !Actor2.hasQueuedAction()) {
                        // A phase only counts as cleared when nothing alive is left to hunt
                        boolean liveFound = false;
                        // This check ignores template and team, so any living unit of another
                        // template still blocks the cleared flag.
                        for (int j = 0; j < col.size(); j++) {
                            Item u = (Item) col.elementAt(j);
                            if (u != null && u.hp > 0 && u.category != 0 && u.category != 1) {
                                liveFound = true;
                                break;
                            }
                        }
                        if (!liveFound) {
                            // For example, clearing phase 200 with nothing alive sets
                            // stepFlags[2].
                            this.stepFlags[this.phase - 198] = true;
                            if (this.stepFlags[0] && this.stepFlags[1] && this.stepFlags[2]) {
                                BotState.clear();
                                break hunt;
                            }
                        }
                        // The phase still rotates when living units of other templates remain;
                        // only the cleared flag depends on liveFound. Order is 199, 200, 198, back
                        // to 199, and the action codes 157, 158, 159 move with it, so the next
                        // tick calls performAction. After the first full rotation, level goes from
                        // 0 to 4 and stays there.
                        switch (this.phase) {
                            case 199:
                                this.phase = 200;
                                this.actionCode = 158;
                                break;
                            case 200:
                                this.phase = 198;
                                this.actionCode = 159;
                                break;
                            case 198:
                                this.phase = 199;
                                this.actionCode = 157;
                                if (this.level == 0) {
                                    this.level = 4;
                                }
                                break;
                            default:
                                break;
                        }
                        break hunt;
                    }
                }
                // Only the first kind-4 attack is looked at (see the break after the inner loop).
                // If it is still cooling down, no menu item is used.
                if (Unit.fogOn && World.menuItems.size() > 0 && leader.spawnInfo.kindId == 6 && leader.curX > 0) {
                    for (int mi = 0; mi < leader.attacks.size(); mi++) {
                        Attack rec = (Attack) leader.attacks.elementAt(mi);
                        if (rec == null || rec.skill.offset != 4) {
                            continue;
                        }
                        if (rec.isDisabled()) {
                            break;
                        }
                        int j = 0;
                        while (j < World.menuItems.size()) {
                            MenuItem actions = (MenuItem) World.menuItems.elementAt(j++);
                            // Items whose ownerId equals the leader's health value are skipped, as
                            // are items whose owner is null or has curX above 0.
                            if (actions.ownerId == leader.health) {
                                continue;
                            }
                            Unit unit = actions.owner;
                            if (unit == null || unit.curX > 0) {
                                continue;
                            }
                            try {
                                // The leader walks to the owner only when more than 50 away on
                                // either axis.
                                if (Math.abs(leader.posX2 - unit.posX2) > 50 || Math.abs(leader.posY - unit.posY) > 50) {
                                    Unit.moveTo(unit.posX2, unit.posY);
                                }
                                // These sleeps block the calling thread: 500 ms before the send
                                // and 1000 ms after starting the session.
                                Thread.sleep(500L);
                                PacketSender.getInstance().sendInt5(actions.ownerId);
                                rec.lastFired = System.currentTimeMillis();
                                rec.triggered = true;
                                leader.beginSession(World.paths[rec.skill.flags], 0);
                                Thread.sleep(1000L);
                                break hunt;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
                // Attacks go ahead only while the target is still visible and matches the current
                // phase and level. A target kept from the leader without a rescan must pass the
                // same test.
                Attack chosen = Actor2.lastTile;
                if (chosen != null && target != null && target.visible && target.templateId == this.phase && target.team == this.level) {
                    // A disabled attack is replaced only with autoTarget2 on, by an attack whose
                    // cooldown ends within 300 ms.
                    if (chosen.isDisabled() && Unit.autoTarget2) {
                        for (int mi = 0; mi < leader.attacks.size(); mi++) {
                            Attack attack = (Attack) leader.attacks.elementAt(mi);
                            if (attack != null && System.currentTimeMillis() - attack.lastFired >= attack.cooldown - 300L) {
                                try {
                                    int cat = attack.skill.offset;
                                    // Offset 2 attacks skip flags 67 to 72 when the leader has a
                                    // leader or party buffs are off. They skip flag 31 unless
                                    // enabled. Flag 15 is skipped unless curX is below
                                    // energyLowPercent of bodyHeight: with bodyHeight 1000 and 30
                                    // percent, curX must be under 300.
                                    if (cat == 2) {
                                        if (leader.leader != null || !Unit.partyBuffsEnabled) {
                                            byte tag = attack.skill.flags;
                                            if (tag >= 67 && tag <= 72) {
                                                continue;
                                            }
                                        }
                                        if (!Unit.skill31Enabled && attack.skill.flags == 31) {
                                            continue;
                                        }
                                        if (attack.skill.flags == 15 && leader.curX >= leader.bodyHeight * Unit.energyLowPercent / 100) {
                                            continue;
                                        }
                                        // Whole seconds since the epoch, matching the units of the
                                        // effects' startTime and duration.
                                        int elapsed = (int) (System.currentTimeMillis() / 1000L);
                                        boolean already = false;
                                        int k = 0;
                                        while (k < leader.activeEffects.size()) {
                                            Effect2 effect = (Effect2) leader.activeEffects.elementAt(k++);
                                            if (effect == null) {
                                                continue;
                                            }
                                            EffectType effectType = effect.template;
                                            // An effect matches when its template id equals
                                            // skill.count, or, for flag 58, when it has type 7.
                                            if (effectType.id != attack.skill.count && (attack.skill.flags != 58 || effectType.type != 7)) {
                                                continue;
                                            }
                                            // For example, duration 10, startTime 100 and elapsed
                                            // 107 leave 3 s, so the attack is not reused.
                                            if (effect.duration - (elapsed - effect.startTime) >= 2) {
                                                already = true;
                                                break;
                                            }
                                        }
                                        if (already) {
                                            continue;
                                        }
                                    } else if (cat == 3 && target.team == 0 && target.hp > target.maxHp / 2) {
                                        if (attack.skill.flags == 4 && (!Unit.selfHealEnabled || leader.curX >= leader.bodyHeight * Unit.energyLowPercent / 100)) {
                                            continue;
                                        }
                                    } else {
                                        // Every other case, including offset 3 failing the test
                                        // above, accepts only tags 7, 16, 25, 34 and 43, each
                                        // subject to the target's own skill flags.
                                        byte tag = attack.skill.flags;
                                        if (tag != 7 && tag != 16 && tag != 25 && tag != 34 && tag != 43) {
                                            continue;
                                        }
                                        if (target.team == 0 && target.hp < target.maxHp / 2) {
                                            continue;
                                        }
                                        if ((tag == 7 || tag == 16) && target.blocksLowSkills) {
                                            continue;
                                        }
                                        if ((tag == 25 || tag == 34) && !target.acceptsMidSkills) {
                                            continue;
                                        }
                                        if (tag == 43 && !target.acceptsTopSkill) {
                                            continue;
                                        }
                                    }
                                    // The first attack that passes every filter replaces the
                                    // disabled one, followed by a 500 ms pause.
                                    chosen = attack;
                                    Thread.sleep(500L);
                                    break;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // If no alternative passed, chosen is still the disabled lastTile and is used
                    // anyway.
                    int kind = chosen.skill.offset;
                    // Only offsets 1 and 3 need the target inside the attack's rangeX and rangeY
                    // box.
                    if (kind == 1 || kind == 3) {
                        if (MathUtil.abs(leader.posX2 - target.x) > chosen.rangeX || MathUtil.abs(leader.posY - target.y) > chosen.rangeY) {
                            moveTo(target);
                        }
                    }
                    PacketSender.getInstance().sendShort2(chosen.skill.flags);
                    // Offset 2 sends the skill id and flushes; every other offset sends a target
                    // list instead.
                    if (chosen.skill.offset == 2) {
                        PacketSender.getInstance().flush();
                    } else {
                        Actor2.actionQueue.removeAllElements();
                        Actor2.allies.removeAllElements();
                        Actor2.actionQueue.addElement(target);
                        // Gather further targets near the main one, up to the skill's target count
                        for (int k = 0; k < World.units.size() && Actor2.actionQueue.size() + Actor2.allies.size() < chosen.category; k++) {
                            Item t = (Item) World.units.elementAt(k);
                            if (t.category == 0 || t.category == 1) {
                                continue;
                            }
                            if (!t.equals(target)) {
                                if (target.x - 100 > t.x || t.x > target.x + 100 || target.y - 50 > t.y || t.y > target.y + 50) {
                                    continue;
                                }
                                Actor2.actionQueue.addElement(t);
                            }
                        }
                        PacketSender.getInstance().sendItems(Actor2.actionQueue, Actor2.allies, 1);
                    }
                    // Cooldown bookkeeping and the session start happen only once the full
                    // cooldown has passed, and the session is skipped while the bot is paused.
                    if (System.currentTimeMillis() - chosen.lastFired >= chosen.cooldown) {
                        chosen.lastFired = System.currentTimeMillis();
                        chosen.triggered = true;
                        if (!BotState.paused) {
                            leader.beginSession(World.paths[chosen.skill.flags], 0);
                        }
                    }
                    // Updated after every attack. This feeds the 5 s rescan test and the 1 s
                    // phase-change test.
                    this.cooldownTicks = System.currentTimeMillis();
                    // Flag 15 holds the thread another 2 s after use.
                    if (chosen.skill.flags == 15) {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reached after completion, a phase change, a tick with no target, or an attack.
        advance(-1);
    }
}
