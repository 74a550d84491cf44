/*
 * Runs a follow-and-fight routine on map 33, one step per update call. Each step travels to that
 * map if needed and stops the bot on the wrong zoom or a full dialog counter. It asks for a leader
 * with command 17 when there is none, and warps back when more than 200 units from the leader. It
 * then uses a type-2 buff whose effect is not yet active, or else attacks the first valid player,
 * then the first monster, near the leader. Finally it uses item type 17 or 16 when the matching
 * stat drops below a percentage threshold.
 */
package app.net2;

import ui.SyncVector;

public final class LeadMode extends AbstractUnit {

	public LeadMode() {
		this.reset();
		this.floor = AppConfig.defaultFloor;
	}

	/**
	 * Points the viewport at the target and makes it the current target, then pauses the calling
	 * thread for 100 ms. A null destination does nothing.
	 */
	private static void sendTo(Character destination) {
		if (destination != null) {
			try {
				Character me = Character.getInstance();
				Character.setViewport(destination.posX, destination.posY);
				me.targetUnit = destination;
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void update() {
		int i, n;
		// With attack power at or below zero, only the frame update runs.
		if (Character.getInstance().attackPower <= 0) {
			AbstractUnit.updateFrame(true);
			return;
		}
		if ((AppConfig.mapId) != 33) {
			this.moveTo(33, this.floor, -1, -1);
			return;
		}
		Character me = Character.getInstance();
		if (me.zoom != 17 || me.dialogBox.count >= me.dialogBox.values.length - 1) {
			Bot.stop();
			return;
		}
		// Every later step reads the leader's position, so without a leader command 17 is sent and
		// the step ends after a 2 s wait.
		if (me.parent == null) {
			try {
				Client.sendCommand(17, 0, 0);
				Thread.sleep(2000);
				return;
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
		if (TrigUtil.distance(me.posX, me.posY, me.parent.posX, me.parent.posY) > 200) {
			LeadMode.sendTo(me.parent);
		}
		Character room = Character.getInstance();
		ActionSlot buff = AbstractUnit.activeSkill;
		if (Character.flagR2) {
			// Pick a buff skill whose effect is not active yet
			pending:
			for (n = 0; n < room.pendingEvents.size(); ++n) {
				ActionSlot slot = (ActionSlot) room.pendingEvents.elementAt(n);
				// A candidate must be unfinished and have offset 2. Flags 47 qualify only while
				// attack power is below the threshold: baseY 1000 and menuIndex 30 give a limit of
				// 300.
				if (slot != null && !slot.isDone() && slot.resource.offset == 2
						&& (slot.resource.flags != 47 || room.attackPower < room.baseY * Character.menuIndex / 100)) {
					// Reaching the end of the active effects with no size matching effectId means
					// the buff is not active, so it is chosen after 500 ms. A match breaks only
					// this inner loop, and the next pending slot is tried.
					for (i = 0; ; ++i) {
						if (i >= room.outputQueue.size()) {
							try {
								Thread.sleep(500);
								buff = slot;
								break pending;
							} catch (InterruptedException e) {
								e.printStackTrace();
								buff = slot;
								break;
							}
						}
						Buff active = (Buff) room.outputQueue.elementAt(i);
						if (active != null && active.resource.size == slot.resource.effectId) {
							break;
						}
					}
				}
			}
		}
		attack: {
			// A chosen buff skips the target search but still goes through the cooldown step
			// below.
			if (buff.resource.offset == 2) {
				Game.getInstance().select();
			}
			else {
				// First look for a player near the leader
				Character self = Character.getInstance();
				Character mob = null;
				if (self.parent != null) {
					SyncVector sprites = Client.namedSprites;
					for (i = 0; i < sprites.size(); ++i) {
						Character candidate = (Character) sprites.elementAt(i);
						if (candidate == null) {
							continue;
						}
						int status = candidate.mode2;
						if (status == 14 || status == 5 || status == 15) {
							continue;
						}
						// A player is kept only if either side faces 3, or both face 1, or its
						// level2 equals a non-negative attackRange or formationIdA.
						if (candidate.facing != 3 && self.facing != 3 && (candidate.facing != 1 || self.facing != 1)
								&& (self.attackRange < 0 || self.attackRange != candidate.level2)
								&& (self.formationIdA < 0 || self.formationIdA != candidate.level2)) {
							continue;
						}
						if (TrigUtil.distance(candidate.posX, candidate.posY, self.parent.posX, self.parent.posY) < 200) {
							mob = candidate;
							break;
						}
					}
				}
				if (mob != null) {
					// Moves only when the target is near the leader but outside the skill's x or y
					// range.
					if (TrigUtil.distance(mob.posX, mob.posY, room.parent.posX, room.parent.posY) < 200
							&& (TrigUtil.abs(room.posX - mob.posX) > buff.rangeX || TrigUtil.abs(room.posY - mob.posY) > buff.rangeY)) {
						LeadMode.sendTo(mob);
					}
					Game.getInstance().attackTarget(buff.resource.flags);
					AbstractUnit.pathCache.removeAllElements();
					AbstractUnit.blockedTiles.removeAllElements();
					// Players are passed in blockedTiles with mode 2, monsters in pathCache with
					// mode 1.
					AbstractUnit.blockedTiles.addElement(mob);
					Game.getInstance().execute(AbstractUnit.pathCache, AbstractUnit.blockedTiles, 2);
				}
				else {
					// Otherwise look for a monster near the leader
					Character owner = Character.getInstance();
					Monster monster = null;
					if (owner.parent != null) {
						SyncVector units = Client.units;
						for (i = 0; i < units.size(); ++i) {
							Monster candidate = (Monster) units.elementAt(i);
							if (candidate != null && candidate.count > 0 && candidate.kind != 0 && candidate.kind != 1
									&& TrigUtil.distance(candidate.posX, candidate.posY, owner.parent.posX, owner.parent.posY) < 200) {
								monster = candidate;
								break;
							}
						}
					}
					if (monster == null) {
						// Without a target, the cooldown step is skipped.
						break attack;
					}
					if (TrigUtil.distance(monster.posX, monster.posY, room.parent.posX, room.parent.posY) < 200
							&& (TrigUtil.abs(room.posX - monster.posX) > buff.rangeX || TrigUtil.abs(room.posY - monster.posY) > buff.rangeY)) {
						this.adjustTarget(monster);
					}
					Game.getInstance().attackTarget(buff.resource.flags);
					AbstractUnit.pathCache.removeAllElements();
					AbstractUnit.blockedTiles.removeAllElements();
					AbstractUnit.pathCache.addElement(monster);
					Game.getInstance().execute(AbstractUnit.pathCache, AbstractUnit.blockedTiles, 1);
				}
			}
			// Fires at most once per cooldown milliseconds. The animation reset runs only when
			// Bot.enabled is false.
			if (System.currentTimeMillis() - buff.lastFired >= buff.cooldown) {
				buff.lastFired = System.currentTimeMillis();
				buff.ready = true;
				if (!Bot.enabled) {
					room.reset(Client.animFrames[buff.resource.flags], 0);
				}
			}
		}
		if (Character.getInstance().experience < Character.getInstance().frameIndex * Character.menuCount / 100) {
			Character.getInstance().useItemOfType(17);
		}
		if (Character.getInstance().attackPower < Character.getInstance().baseY * Character.menuIndex / 100) {
			int now = (int) (System.currentTimeMillis() / 1000);
			// Skip the item while an effect of type 21 still has at least 2 seconds left
			for (n = 0; n < Character.getInstance().outputQueue.size(); ++n) {
				Buff about = (Buff) Character.getInstance().outputQueue.elementAt(n);
				// With duration 10 and a start 7 s ago, 3 s remain, so the step returns without
				// using item 16.
				if (about.resource.flags == 21 && about.duration - (now - about.startedAt) >= 2) {
					return;
				}
			}
			Character.getInstance().useItemOfType(16);
		}
	}

	@Override
	public final String toString() {
		return "Dẫn trẻ";
	}
}
