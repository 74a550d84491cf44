/*
 * Runs one step of an automated fight loop that cycles through three target groups, each tied to
 * its own map value. On each update it first travels to the map stored in count. Once there, it
 * picks a living unit whose phase and level match the current group, or advances to the next group
 * when no such unit remains. When a skill is active it may first revive a fallen teammate, then
 * picks a skill and sends the chosen targets through the current Session. It shares lastMoveTime,
 * activeSkill and the static pathCache and blockedTiles with AbstractUnit, and it stops the bot
 * once every group has been found empty.
 */
package app.net2;

public final class HangBot extends AbstractUnit {

    /**
     * Current target group: one of 198, 199 or 200, always set together with its paired count
     * value (199 with 157, 200 with 158, 198 with 159).
     */
    private int phase;
    /**
     * Unit level that targets must match: 0 on the first pass through the groups, then 4 from the
     * second pass on.
     */
    private int level4;
    /**
     * One entry per group, indexed by phase - 198; an entry becomes true when no living
     * non-kind-0/1 unit is left while that group is active.
     */
    private boolean[] flags;

    /**
     * Starts in group 199 on map value 157 at level 0, with no group marked as empty yet.
     */
    public HangBot() {
        super.reset();
        count = 157;
        running = true;
        floor = -2;
        phase = 199;
        level4 = 0;
        flags = new boolean[3];
    }

    @Override
    public final void update() {

        // While isSelfTargeted reports true, only the frame is refreshed and nothing else runs
        // this tick.
        if (AbstractUnit.isSelfTargeted()) {
            AbstractUnit.updateFrame(true);
            return;
        }
        // count holds the map value this group needs; until AppConfig.currentMap equals it, the
        // else branch keeps calling moveTo.
        if (count == AppConfig.currentMap) {
            Character character = Character.getInstance();
            tick:
            if (!AbstractUnit.hasSpecialItem()) {
                Item item = character.headSprite;
                // The current target is kept unless it is gone, of kind 0, inactive, or more than
                // 5000 ms have passed since the last attack, so a target that takes no hits is
                // dropped after 5 seconds.
                if (item == null || item.kind == 0 || !item.active
                        || System.currentTimeMillis() - lastMoveTime > 5000L) {
                    item = null;
                    // Takes the first unit in Client.units order that is alive, not of kind 0 or
                    // 1, and matches both phase and level4; if none matches, item stays null.
                    for (int k = 0; k < Client.units.size(); k++) {
                        Item item2 = (Item) Client.units.elementAt(k);
                        if (item2 != null && item2.hp > 0 && item2.kind != 0 && item2.kind != 1 && item2.phase == phase && item2.level == level4) {
                            item = item2;
                            break;
                        }
                    }

                    // The group only changes after 1000 ms with no attack and when
                    // hasActionableTarget reports false, so a short gap between spawns does not
                    // skip it.
                    if (item == null && System.currentTimeMillis() - lastMoveTime > 1000L && !hasActionableTarget()) {
                        int l = 0;
                        // Looks for any living unit of kind other than 0 or 1, whatever its phase;
                        // finding one only ends the scan, while finding none marks the group as
                        // empty.
                        do {
                            if (l >= Client.units.size()) {
                                // No target left at all: mark this phase as cleared
                                boolean[] cleared = flags;
                                // Example: phase 200 gives index 2, so flags[2] is set.
                                cleared[phase - 198] = true;
                                // When all three groups are marked, the bot stops and neither the
                                // group switch nor the attack code runs.
                                if (cleared[0] && cleared[1] && cleared[2]) {
                                    Bot.stop();
                                    break tick;
                                }
                                break;
                            }
                            Item item3 = (Item) Client.units.elementAt(l);
                            if (item3 != null && item3.hp > 0
                                    && item3.kind != 0 && item3.kind != 1) {
                                break;
                            }
                            l++;
                        } while (true);
                        // Move on to the next phase
                        switch (phase) {
                            // Rotation 199 to 200 to 198 to 199, each with its paired count value,
                            // so the next update moves to that group's map; level4 changes from 0
                            // to 4 only on the 198 to 199 step, which starts the second pass.
                            case 198:
                                phase = 199;
                                count = 157;
                                if (level4 == 0) {
                                    level4 = 4;
                                }
                                break;

                            case 199:
                                phase = 200;
                                count = 158;
                                break;

                            case 200:
                                phase = 198;
                                count = 159;
                                break;
                        }
                        break tick;
                    }
                }

                // Revival is tried only with autoRevive on, at least one entry in Client.commands,
                // resources.code 6 and the character's own attackPower above 0.
                if (Character.autoRevive && Client.commands.size() > 0
                        && character.resources.code == 6
                        && character.attackPower > 0) {
                    for (int i = 0; i < character.pendingEvents.size(); i++) {
                        ActionSlot actionslot = (ActionSlot) character.pendingEvents.elementAt(i);
                        if (actionslot != null
                                && actionslot.descriptor.offset == 4) {
                            // Only the first slot with offset 4 is looked at; if its isReady
                            // reports true no revive happens, and its ready flag is set to true
                            // right after each use below.
                            if (actionslot.isReady()) {
                                break;
                            }

                            for (int j = 0; j < Client.commands.size(); j++) {
                                Unit2 unit2 = (Unit2) Client.commands.elementAt(j);
                                // Skips commands whose owner equals the character's level2, then
                                // looks for a player whose attackPower is 0 or below.
                                if (unit2.owner != character.level2)
                                {
                                    Character character1 = unit2.player;
                                    if (character1 != null && character1.attackPower <= 0) {
                                        try {
                                            // The viewport moves only when the fallen player is
                                            // more than 50 in x or y away from the character.
                                            if (Math.abs(character.posX - character1.posX) > 50
                                                    || Math.abs(character.posY - character1.posY) > 50) {
                                                Character.setViewport(character1.posX,
                                                        character1.posY);
                                            }
                                            Thread.sleep(500L);
                                            Session.current().send(unit2.targetId);
                                            actionslot.lastUse = System.currentTimeMillis();
                                            actionslot.ready = true;
                                            // The slot's lastUse and ready flag are updated here
                                            // just as after a normal attack, so its cooldown
                                            // checks work on later ticks.
                                            character.reset(Client.codes[actionslot.descriptor.code], 0);
                                            Thread.sleep(1000L);
                                            // A revive uses up this tick: the attack code is
                                            // skipped, but processPending still runs afterwards.
                                            break tick;
                                        } catch (InterruptedException interruptedexception) {
                                            interruptedexception.printStackTrace();
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                ActionSlot
                        actioncache = AbstractUnit.activeSkill;
                // Attacks only when a skill is active and the chosen target is still active and
                // still belongs to the current phase and level.
                if (actioncache != null && item != null && item.active && item.phase == phase && item.level == level4) {
                    if (actioncache.isReady() && Character.autoSkill) {
                        slots:
                        for (int j1 = 0; j1 < character.pendingEvents.size(); j1++) {
                            ActionSlot actionslot1 = (ActionSlot) character.pendingEvents.elementAt(j1);
                            // A slot is eligible 300 ms before its full cooldown ends; the first
                            // slot that passes every filter below replaces activeSkill for this
                            // attack.
                            if (actionslot1 != null && System.currentTimeMillis() - actionslot1.lastUse >= (actionslot1.cooldown - 300L)) {
                                try {
                                    ResourceDescriptor skillinfo2 = actionslot1.descriptor;
                                    if (skillinfo2.offset == 2) {
                                        // Slot codes 67 to 72 are skipped while a follower exists
                                        // or when autoSummon is off.
                                        if ((character.follower != null || !Character.autoSummon) && skillinfo2.code >= 67 && skillinfo2.code <= 72) {
                                            continue;
                                        }
                                        if (!Character.useSkill31 && skillinfo2.code == 31) {
                                            continue;
                                        }
                                        // The limit is baseY * menuIndex / 100; for example, baseY
                                        // 1000 with menuIndex 60 gives 600, so code 15 is skipped
                                        // once attackPower reaches 600.
                                        if (skillinfo2.code == 15 && character.attackPower >= (character.baseY
                                                * Character.menuIndex) / 100) {
                                            continue;
                                        }
                                        // Time in whole seconds; an effect's remaining time is
                                        // worked out as duration - (k2 - timestamp).
                                        int k2 = (int) (System.currentTimeMillis() / 1000L);
                                        int k3 = 0;
                                        do {
                                            if (k3 >= character.outputQueue.size()) {
                                                break;
                                            }
                                            // Example: duration 10, applied 7 s ago, gives 3 s
                                            // left, which is at least 2, so the slot is skipped;
                                            // with 9 s gone only 1 s is left and the slot stays
                                            // eligible.
                                            EvilEntry effect = (EvilEntry) character.outputQueue.elementAt(k3);
                                            // Skip this slot while its effect is still active
                                            if (effect != null
                                                    && (effect.source.effectId == actionslot1.descriptor.effectId
                                                    || actionslot1.descriptor.code == 58 && effect.source.category == 7)
                                                    && effect.duration - (k2 - effect.timestamp) >= 2) {
                                                continue slots;
                                            }
                                            k3++;
                                        } while (true);
                                    } else if (skillinfo2.offset == 3 && item.level == 0 && item.hp > item.maxHp / 2) {
                                        // Offset 3 slots reach this branch only against a level-0
                                        // target above half of maxHp; every code other than 4 is
                                        // accepted as it is.
                                        if (skillinfo2.code == 4) {
                                            if (!Character.useSkill4) {
                                                continue;
                                            }
                                            if (character.attackPower >= (character.baseY * Character.menuIndex) / 100) {
                                                continue;
                                            }
                                        }
                                    } else {
                                        // Every other case accepts only codes 7, 16, 25, 34 and
                                        // 43, each subject to the target's flags checked below.
                                        if (skillinfo2.code != 7 && skillinfo2.code != 16
                                                && skillinfo2.code != 25
                                                && skillinfo2.code != 34
                                                && skillinfo2.code != 43) {
                                            continue;
                                        }
                                        if (item.level == 0 && item.hp < item.maxHp / 2) {
                                            continue;
                                        }
                                        if ((skillinfo2.code == 7 || skillinfo2.code == 16) && item.blocksSkill7) {
                                            continue;
                                        }
                                        if ((skillinfo2.code == 25 || skillinfo2.code == 34) && !item.allowsSkill25) {
                                            continue;
                                        }
                                        if (skillinfo2.code == 43 && !item.allowsSkill43) {
                                            continue;
                                        }
                                    }
                                    // The 500 ms pause comes before the choice is made; if it is
                                    // interrupted, the slot is still chosen but the scan goes on,
                                    // so a later slot can replace it.
                                    Thread.sleep(500L);
                                    actioncache = actionslot1;
                                    break;
                                } catch (InterruptedException interruptedexception1) {
                                    actioncache = actionslot1;
                                    interruptedexception1.printStackTrace();
                                }
                            }
                        }
                    }

                    // Offsets 1 and 3 need the target inside the skill's rangeX and rangeY,
                    // otherwise adjustTarget is called first.
                    int l1 = actioncache.descriptor.offset;
                    if ((l1 == 1 || l1 == 3)
                            && (NumberUtil.abs(character.posX - item.posX) > actioncache.rangeX
                            || NumberUtil.abs(character.posY - item.posY) > actioncache.rangeY)) {
                        adjustTarget(item);
                    }
                    Session.current().selectSkill(actioncache.descriptor.code);

                    // Offset 2 skills send no target list; the selection is only flushed.
                    if (actioncache.descriptor.offset == 2) {
                        Session.current().flush();
                    } else {
                        // Both lists are cleared every attack; blockedTiles stays empty here but
                        // still counts against maxTargets.
                        AbstractUnit.pathCache.removeAllElements();
                        AbstractUnit.blockedTiles.removeAllElements();
                        AbstractUnit.pathCache.addElement(item);
                        // Example: maxTargets 3 gives the chosen target plus at most two other
                        // units within 100 in x and 50 in y of it, taken in Client.units order.
                        for (int i2 = 0; i2 < Client.units.size()
                                && AbstractUnit.pathCache.size() + AbstractUnit.blockedTiles.size() < actioncache.maxTargets;
                                i2++) {
                            Item item1 = (Item) Client.units.elementAt(i2);
                            if (item1.kind == 0 || item1.kind == 1 || item1.equals(item)) {
                                continue;
                            }
                            if (item.posX - 100 > item1.posX || item1.posX > item.posX + 100) {
                                continue;
                            }
                            if (item.posY - 50 > item1.posY || item1.posY > item.posY + 50) {
                                continue;
                            }
                            AbstractUnit.pathCache.addElement(item1);
                        }

                        Session.current().sendTargets(AbstractUnit.pathCache, AbstractUnit.blockedTiles, 1);
                    }
                    // Cooldown bookkeeping happens only once the full cooldown has passed since
                    // lastUse, without the 300 ms margin used when picking a slot.
                    if (System.currentTimeMillis() - actioncache.lastUse >= actioncache.cooldown) {
                        actioncache.lastUse = System.currentTimeMillis();
                        actioncache.ready = true;
                        // character.reset is called only when Bot.enabled is false.
                        if (!Bot.enabled) {
                            character.reset(Client.codes[actioncache.descriptor.code], 0);
                        }
                    }
                    // Updating lastMoveTime resets both the 5-second retarget timer and the
                    // 1-second idle check used before switching groups.
                    lastMoveTime = System.currentTimeMillis();
                    // Code 15 is followed by a 2-second pause before the update returns.
                    if (actioncache.descriptor.code == 15) {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException interruptedexception2) {
                            interruptedexception2.printStackTrace();
                        }
                    }
                }
            }
            // Runs after every in-map tick, including ticks cut short by a revive, a group switch
            // or Bot.stop.
            processPending(-1);
        } else {
            // Keeps moving toward the map held in count, using floor and the current cursor
            // position.
            moveTo(count, floor, cursorX, cursorY);
        }
    }

    @Override
    public final String toString() {
        // The label shows level4, which reads 0 on the first pass and 4 afterwards.
        return "Hang 9x Lvl " + level4;
    }
}
