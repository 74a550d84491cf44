/*
 * Drives an automated hunting loop over three mob template ids (198, 199 and 200), each tied to a
 * map slot. It attacks the first matching live mob and switches kind and map when none is found.
 * Each update first defers to runTick when canMove holds, then to attackAt while the current map
 * differs from slot, and only then scans GameScreen2.actionItems. Shared state is phase,
 * phaseLevel and the phaseDone flags, and a labeled block lets any branch jump straight to
 * finishTick(-1). Reviving party members, picking a substitute skill and gathering extra targets
 * all happen inside the same tick.
 */
package app.ui;

public final class HangBot extends BotBase {
    /**
     * phase holds the mob templateId being hunted; the switch below keeps it within 198 to 200, so
     * phase - 198 is always a valid phaseDone index.
     */
    private int phase;
    /**
     * This level must match alongside phase; it starts at 0 and becomes 4 the first time the cycle
     * wraps from 198 back to 199.
     */
    private int phaseLevel;
    /**
     * One flag per mob kind, set when that kind's search failed while the screen held no live mob
     * at all.
     */
    private boolean[] phaseDone;

    public HangBot() {
        // reset is called before the fields below are assigned, so these assignments are the
        // values the bot starts with.
        reset();
        // The bot starts on map 157 hunting template 199 at level 0, which is where the switch
        // cycle returns to after template 198.
        this.slot = 157;
        active = true;
        this.moveRange = -2;

        this.phase = 199;
        this.phaseLevel = 0;
        this.phaseDone = new boolean[3];
    }

    @Override
    public final void update() {
        if (canMove()) {
            runTick(true);
            return;
        }
        if (slot != Config.currentMap) {
            attackAt(slot, moveRange, currentX, currentY);
            return;
        }

        Character c = Character.getInstance();

        tick:
        {
            if (!isCharging()) {
                Item3 found = c.pendingCard;
                // The cached pendingCard is reused only while it is non-null, has non-zero status,
                // is active and the last attack was under 5000 ms ago; otherwise the list is
                // rescanned.
                if (found == null || found.status == 0 || !found.active || System.currentTimeMillis() - lastCheckTime > 5000) {
                    found = null;
                    for (int i = 0; i < GameScreen2.actionItems.size(); i++) {
                        Item3 it = (Item3) GameScreen2.actionItems.elementAt(i);
                        // Statuses 0 and 1 count as not alive here and in every later scan; a
                        // match also needs hp above zero and both phase and phaseLevel equal.
                        if (it != null && it.hp > 0 && it.status != 0 && it.status != 1 && it.templateId == this.phase && it.level == this.phaseLevel) {
                            found = it;
                            break;
                        }
                    }
                    // An empty search advances the phase only after more than 1000 ms without an
                    // attack and with no pending action; otherwise the tick continues with found
                    // still null.
                    if (found == null && System.currentTimeMillis() - this.lastCheckTime > 1000 && !hasPendingAction()) {
                        boolean isClear = true;
                        for (int i = 0; i < GameScreen2.actionItems.size(); i++) {
                            Item3 it = (Item3) GameScreen2.actionItems.elementAt(i);
                            if (it != null && it.hp > 0 && it.status != 0 && it.status != 1) {
                                isClear = false;
                                break;
                            }
                        }

                        if (isClear) {
                            // Example: with phase 199 the flag at index 1 is set. Clearing
                            // requires that no live mob of any kind remains, not just the hunted
                            // kind.
                            this.phaseDone[this.phase - 198] = true;
                            if (this.phaseDone[0] && this.phaseDone[1] && this.phaseDone[2]) {
                                Audio.playNotification();
                                // Once all three flags are set the phase stops advancing; the
                                // flags are never cleared in this class, so every later empty
                                // search ends the tick here.
                                break tick;
                            }
                        }
                        // Switch to the next mob kind and the map it lives on
                        switch (this.phase) {
                            // The cycle goes: 199 on map 157, then 200 on 158, then 198 on 159,
                            // then back to 199 on 157. phaseLevel rises from 0 to 4 only on the
                            // first wrap.
                            case 198:
                                this.phase = 199;
                                this.slot = 157;
                                if (this.phaseLevel == 0) {
                                    this.phaseLevel = 4;
                                }
                                break;
                            case 199:
                                this.phase = 200;
                                this.slot = 158;
                                break;
                            case 200:
                                this.phase = 198;
                                this.slot = 159;
                                break;
                            default:
                                break;
                        }
                        // Ending the tick here lets the next update reach the new slot through
                        // attackAt before any search runs.
                        break tick;
                    }
                }

                // Revive dead party members with a type-4 skill
                if (Character.autoRevive && GameScreen2.cardPiles.size() > 0 && c.classInfo.classId == 6 && c.hp > 0) {
                    for (int i = 0; i < c.requests.size(); i++) {
                        Request cmd = (Request) c.requests.elementAt(i);
                        if (cmd != null && cmd.template.type == 4) {
                            // A revive skill that is still cooling down ends the revive pass at
                            // once, so attacking can go ahead this tick.
                            if (cmd.isOnCooldown()) {
                                break;
                            }
                            for (int j = 0; j < GameScreen2.cardPiles.size(); j++) {
                                Member member = (Member) GameScreen2.cardPiles.elementAt(j);
                                if (member.charId != c.id) {
                                    Character monster = member.character;
                                    if (monster != null && monster.hp <= 0) {
                                        try {
                                            // The character walks to the dead member only when it
                                            // is more than 50 away on either axis.
                                            if (Math.abs(c.posX - monster.posX) > 50 || Math.abs(c.posY - monster.posY) > 50) {
                                                Character.moveTo(monster.posX, monster.posY);
                                            }

                                            // These sleeps block the calling thread for 500 ms
                                            // before selecting and 1000 ms after casting; an
                                            // interrupt moves on to the next member instead of
                                            // ending the tick.
                                            Thread.sleep(500);
                                            Dispatcher.getInstance().selectPlayer(member.charId);
                                            cmd.lastUseTime = System.currentTimeMillis();
                                            cmd.used = true;

                                            c.castSkill(GameScreen2.unitTypes[cmd.template.skillId], 0);

                                            Thread.sleep(1000);
                                            // A successful revive ends the whole tick and skips
                                            // the attack.
                                            break tick;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Only the first type-4 request is tried, whether or not a dead member
                            // was found.
                            break;
                        }
                    }
                }

                Request skill = selectedRequest;
                // An attack happens only when a skill is selected and the target still matches the
                // current phase and level; found is null when the scan failed but the phase did
                // not advance.
                if (skill != null && found != null && found.active && found.templateId == this.phase && found.level == this.phaseLevel) {
                    // The selected skill is cooling down: pick another ready one
                    if (skill.isOnCooldown() && Character.autoSkill) {
                        pick:
                        for (int i = 0; i < c.requests.size(); i++) {
                            Request candidate = (Request) c.requests.elementAt(i);
                            // A candidate counts as ready 300 ms before its cooldown ends.
                            if (candidate != null && System.currentTimeMillis() - candidate.lastUseTime >= candidate.cooldown - 300) {
                                SkillTemplate template = candidate.template;
                                int type = template.type;
                                // For type 2, skill ids 67 to 72 are skipped while a companion
                                // exists or summon skills are off. Skill 15 is kept only below the
                                // hp threshold: with maxHp 1000 and a threshold of 40, that means
                                // under 400 hp.
                                if (type == 2) {
                                    if (c.companion != null || !Character.allowSummonSkills) {
                                        byte skillId = template.skillId;
                                        if (skillId >= 67 && skillId <= 72) {
                                            continue;
                                        }
                                    }
                                    if (!Character.allowSkill31 && template.skillId == 31) {
                                        continue;
                                    }
                                    if (template.skillId == 15 && c.hp >= c.maxHp * Character.hpThresholdPercent / 100) {
                                        continue;
                                    }
                                    int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                                    // Skip buffs whose effect is still active for at least 2 seconds
                                    for (int j = 0; j < c.effects.size(); j++) {
                                        Effect effect = (Effect) c.effects.elementAt(j);
                                        if (effect != null) {
                                            EffectTemplate effectTemplate = effect.template;
                                            int effectId = effectTemplate.id;
                                            if (effectId != template.effectId) {
                                                if (template.skillId != 58) {
                                                    continue;
                                                }
                                                if (effectTemplate.kind != 7) {
                                                    continue;
                                                }
                                            }
                                            if (effect.duration - (nowSeconds - effect.startTime) >= 2) {
                                                continue pick;
                                            }
                                        }
                                    }
                                } else if (type == 3 && (found.level == 0 && found.hp > found.maxHp / 2)) {
                                    if (template.skillId == 4) {
                                        if (!Character.useHealSkill) {
                                            continue;
                                        }
                                        if (c.hp >= c.maxHp * Character.hpThresholdPercent / 100) {
                                            continue;
                                        }
                                    }
                                } else {
                                    // Every remaining candidate must be skill 7, 16, 25, 34 or 43.
                                    // It is refused against a level 0 mob under half hp, or when
                                    // the mob's effectApplied, acceptsSecondEffect or
                                    // acceptsThirdEffect flag rules that skill out.
                                    byte skillId = template.skillId;
                                    if (skillId != 7 && skillId != 16 && skillId != 25 && skillId != 34 && skillId != 43) {
                                        continue;
                                    }
                                    if (found.level == 0 && found.hp < found.maxHp / 2) {
                                        continue;
                                    }
                                    if ((skillId == 7 || skillId == 16) && found.effectApplied) {
                                        continue;
                                    }
                                    if ((skillId == 25 || skillId == 34) && !found.acceptsSecondEffect) {
                                        continue;
                                    }
                                    if (skillId == 43 && !found.acceptsThirdEffect) {
                                        continue;
                                    }
                                }
                                // The first accepted candidate replaces skill after a 500 ms
                                // pause; on an interrupt it is still taken but the loop continues,
                                // so a later candidate can override it.
                                try {
                                    Thread.sleep(500);
                                    skill = candidate;
                                    break;
                                } catch (InterruptedException e) {
                                    skill = candidate;
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Types 1 and 3 need the mob within the skill's rangeX and rangeY; otherwise
                    // moveToMob is called first.
                    int type = skill.template.type;
                    if ((type == 1 || type == 3)
                            && (GameMath.abs(c.posX - found.posX) > skill.rangeX
                            || GameMath.abs(c.posY - found.posY) > skill.rangeY)) {
                        moveToMob(found);
                    }
                    Dispatcher.getInstance().selectSkill(skill.template.skillId);
                    if (skill.template.type == 2) {
                        Dispatcher.getInstance().useBuffSkill();
                    } else {
                        // Both target lists are rebuilt for each attack: the found mob first, then
                        // other live mobs within 100 horizontally and 50 vertically of it, until
                        // maxTargets is reached. Example: maxTargets 3 adds at most two
                        // neighbours.
                        mobTargets.removeAllElements();
                        playerTargets.removeAllElements();
                        mobTargets.addElement(found);
                        // Add nearby mobs up to the skill's target limit
                        for (int i = 0; i < GameScreen2.actionItems.size() && mobTargets.size() + playerTargets.size() < skill.maxTargets; i++) {
                            Item3 it = (Item3) GameScreen2.actionItems.elementAt(i);
                            if (it == null) {
                                continue;
                            }
                            int status = it.status;
                            if (status != 0 && status != 1 && !it.equals(found)) {
                                if (found.posX - 100 <= it.posX && it.posX <= found.posX + 100
                                        && found.posY - 50 <= it.posY && it.posY <= found.posY + 50) {
                                    mobTargets.addElement(it);
                                }
                            }
                        }
                        Dispatcher.getInstance().attack(mobTargets, playerTargets, 1);
                    }
                    // lastUseTime is updated only after the full cooldown has passed, so a skill
                    // picked 300 ms early does not restart its timer.
                    if (System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown) {
                        skill.lastUseTime = System.currentTimeMillis();
                        skill.used = true;
                        if (!Audio.busy) {
                            c.castSkill(GameScreen2.unitTypes[skill.template.skillId], 0);
                        }
                    }
                    // This timestamp gates both the 5000 ms reuse of the cached target and the
                    // 1000 ms wait before the phase advances.
                    this.lastCheckTime = System.currentTimeMillis();
                    // Skill 15 holds the thread for 2000 ms after use.
                    if (skill.template.skillId == 15) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Every path that does not return early, including each break tick, ends here.
        finishTick(-1);
    }

    @Override
    public final String toString() {
        // The label reports the current phaseLevel, which reads 0 until the first full cycle and 4
        // after it.
        return "Hang 9x Lvl " + this.phaseLevel;
    }
}
