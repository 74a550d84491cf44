/*
 * Runs one tick of an escort bot each time step is called. With hp at or below zero the tick goes
 * to AiController.runFrame(true); otherwise the unit first travels to map 33, then stays within
 * 200 of its parent unit, picks a skill and aims it at itself, a nearby unit or a nearby
 * animation, and finally uses items by slot for low energy or health. The shared AiController
 * target vectors are cleared and refilled before each useOn call. When no self-effect skill
 * qualifies, skill choice falls back to AiController.activeCooldown.
 */
package game2;

import ui.SyncVector;

public final class EscortAi extends AiController {
	public EscortAi() {
		super.reset();
		// lastY is passed as the target y to tryAction while the unit is off map 33.
		lastY = Config2.startY;
	}

	@Override
	public final void step() {
		if (Unit.getInstance().hp <= 0) {
			AiController.runFrame(true);
		} else if (Config2.mapId != 33) {
			tryAction(33, lastY, -1, -1);
		} else {
			final Unit lastTarget = Unit.getInstance();
			// Ends the whole run once defense is not 17 or the background index has reached the
			// last entry of levels; with 5 levels, index 4 ends it.
			if ((lastTarget.defense != 17)
					|| (lastTarget.background.index >= lastTarget.background.levels.length - 1)) {
				Settings.finish();
				return;
			}
			// Without a parent there is nothing to follow, so the map is changed and the tick ends
			// after a two second pause; the next tick checks again.
			if (lastTarget.parent == null) {
				try {
					Arena.changeMap(17, 0, 0);
					Thread.sleep(2000L);
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			// A distance above 200 from the parent pulls the unit back before any skill work.
			if (MathUtil.distance(lastTarget.posX, lastTarget.posY, lastTarget.parent.posX,
					lastTarget.parent.posY) > 200) {
				EscortAi.issueMove(lastTarget.parent);
			}
			Unit lockedUnit = Unit.getInstance();
			Cooldown lastMission = AiController.activeCooldown;
			if (Unit.useSkills) {
				// Only skills with template endIndex 2 qualify, and skill 47 only while hp is
				// below the percent threshold; the first one whose effect is not already active
				// replaces the default cooldown and ends the search.
				search: for (int i = 0; i < lockedUnit.skillList.size(); i++) {
					final Cooldown mission = (Cooldown) lockedUnit.skillList.elementAt(i);
					if ((mission != null) && (!mission.isDisabled()) && (mission.template.endIndex == 2)
							&& (((mission.template.skillId != 47)
									|| (lockedUnit.hp < lockedUnit.maxHp * Unit.hpThreshold / 100)))) {
						// skip skills whose effect is already active
						boolean active = false;
						int u = 0;
						while (u < lockedUnit.activeEffects.size()) {
							Order p = (Order) lockedUnit.activeEffects.elementAt(u);
							if ((p != null) && (p.info.id == mission.template.effectId)) {
								active = true;
								break;
							}
							u++;
						}
						if (!active) {
							try {
								Thread.sleep(500L);
								lastMission = mission;
								break search;
							} catch (InterruptedException e) {
								e.printStackTrace();
								lastMission = mission;
							}
						}
					}
				}
			}
			useSkill: {
				// With endIndex 2 the skill is used on the unit itself, so no target search runs.
				if (lastMission.template.endIndex == 2) {
					SkillController.getInstance().useOnSelf();
				} else {
					final Unit unit = Unit.getInstance();
					Unit enemy = null;
					if (unit.parent != null) {
						final SyncVector spriteVec = Arena.namedSprites;
						for (int i = 0; i < spriteVec.size(); i++) {
							final Unit item = (Unit) spriteVec.elementAt(i);
							// Takes the first sprite within 200 of the parent whose state is not
							// 14, 5 or 15 and whose team or group rule matches; && binds tighter
							// than ||, so the team 1 case needs both units on team 1.
							if ((item != null) && (item.state != 14) && (item.state != 5)
									&& (item.state != 15) && (((item.team == 3)
											|| (unit.team == 3) || (item.team == 1) && (unit.team == 1)
											|| (unit.defendGroup >= 0) && (unit.defendGroup == item.groupId)
											|| (unit.attackGroup >= 0) && (unit.attackGroup == item.groupId)))
									&& (MathUtil.distance(item.posX, item.posY, unit.parent.posX,
											unit.parent.posY) < 200)) {
								enemy = item;
								break;
							}
						}
					}
					// Moves only when the target is still near the parent but outside the skill's
					// x or y range.
					if (enemy != null) {
						if ((MathUtil.distance(enemy.posX, enemy.posY, lockedUnit.parent.posX,
								lockedUnit.parent.posY) < 200)
								&& ((MathUtil.abs(lockedUnit.posX - enemy.posX) > lastMission.rangeX)
										|| (MathUtil.abs(lockedUnit.posY - enemy.posY) > lastMission.rangeY))) {
							EscortAi.issueMove(enemy);
						}
						SkillController.getInstance().selectSkill(lastMission.template.slot);
						// Both shared vectors are cleared so no target from an earlier tick is
						// reused; the last argument is 2 for unit targets here and 1 for object
						// targets below.
						AiController.targetObjects.removeAllElements();
						AiController.targetUnits.removeAllElements();
						AiController.targetUnits.addElement(enemy);
						SkillController.getInstance().useOn(AiController.targetObjects,
								AiController.targetUnits, 2);
					} else {
						final Unit finder = Unit.getInstance();
						Animation pickup = null;
						if (finder.parent != null) {
							final SyncVector animationVec = Arena.animations;
							for (int i = 0; i < animationVec.size(); i++) {
								final Animation item = (Animation) animationVec.elementAt(i);
								if ((item != null) && (item.hp > 0) && (item.type != 0) && (item.type != 1)
										&& (MathUtil.distance(item.posX, item.posY, finder.parent.posX,
												finder.parent.posY) < 200)) {
									pickup = item;
									break;
								}
							}
						}
						// With nothing to target, leaving the block skips the cooldown stamp
						// below, so the skill is not marked used.
						if (pickup == null) {
							break useSkill;
						}
						if ((MathUtil.distance(pickup.posX, pickup.posY, lockedUnit.parent.posX,
								lockedUnit.parent.posY) < 200)
								&& ((MathUtil.abs(lockedUnit.posX - pickup.posX) > lastMission.rangeX)
										|| (MathUtil.abs(lockedUnit.posY - pickup.posY) > lastMission.rangeY))) {
							moveToward(pickup);
						}
						SkillController.getInstance().selectSkill(lastMission.template.slot);
						AiController.targetObjects.removeAllElements();
						AiController.targetUnits.removeAllElements();
						AiController.targetObjects.addElement(pickup);
						SkillController.getInstance().useOn(AiController.targetObjects,
								AiController.targetUnits, 1);
					}
				}
				// lastUsed is stamped only after the interval has passed, so casts within the
				// interval leave the timer alone.
				if (System.currentTimeMillis() - lastMission.lastUsed >= lastMission.interval) {
					lastMission.lastUsed = System.currentTimeMillis();
					lastMission.used = true;
					if (!Settings.muted) {
						lockedUnit.reset(Arena.offsetX[lastMission.template.slot], 0);
					}
				}
			}
			// Multiplying before dividing keeps the percentage from truncating; maxEnergy 500 and
			// dropThreshold 20 give 100, and below that slot 17 is looked up.
			if (Unit.getInstance().energy < Unit.getInstance().maxEnergy * Unit.dropThreshold
					/ 100) {
				Unit.getInstance().findItemBySlot(17);
			}
			if (Unit.getInstance().hp < Unit.getInstance().maxHp * Unit.hpThreshold / 100) {
				// Whole seconds, compared with each effect's startTime; with duration 10 and
				// startTime 100, at 107 three seconds remain and the potion is skipped, while at
				// 109 only one remains.
				final int i = (int) (System.currentTimeMillis() / 1000L);
				for (int u = 0; u < Unit.getInstance().activeEffects.size(); u++) {
					final Order regenBuff = (Order) Unit.getInstance().activeEffects
							.elementAt(u);
					// a regeneration effect with time left makes the potion unnecessary
					if ((regenBuff.info.type == 21) && (regenBuff.duration
							- (i - regenBuff.startTime) >= 2)) {
						return;
					}
				}
				Unit.getInstance().findItemBySlot(16);
			}
		}
	}

	@Override
	public final String toString() {
		// Label shown for this controller.
		return "Dẫn trẻ";
	}

	/**
	 * Ignores null; otherwise it scrolls the view to the unit, records it as fallbackView and
	 * pauses 100 ms.
	 */
	private static void issueMove(final Unit unit) {
		if (unit != null) {
			try {
				final Unit u = Unit.getInstance();
				Unit.scrollTo(unit.posX, unit.posY);
				u.fallbackView = unit;
				Thread.sleep(100L);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
