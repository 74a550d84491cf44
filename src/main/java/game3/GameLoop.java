/*
 * Runs one tick of an automated escort routine. If health is gone it defers to the base update,
 * and if off map 33 it walks back there. While frameIndex2 is 17 and legSprite.count is below its
 * last option index, it stays near the partner, picks a skill and targets an actor or building
 * near the partner, then uses bag items when values run low. Otherwise it finishes the task. State
 * is shared through the GameState3 singleton and the static AgentBase lists.
 */
package game3;

import ui.SyncVector;

public final class GameLoop extends AgentBase {

	public GameLoop() {
		super.reset();
		// Captured once here; walkTo reuses it as the row to return to on map 33.
		lastRow = Config2.currentRow;
	}

	/**
	 * Scrolls to the target and stores it as attachedActor, then pauses 100 ms. A null target does
	 * nothing, and an interrupt is only printed.
	 */
	private static void assignTarget(GameState3 target) {
		if (target == null) return;
		try {
			GameState3 self = GameState3.getInstance();
			GameState3.scrollTo(target.posX, target.posY);
			self.attachedActor = target;
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void step() {
		GameState3 self = GameState3.getInstance();
		if (self.healthLeft <= 0) {
			AgentBase.update(true);
			return;
		}
		if (Config2.mapId != 33) {
			walkTo(33, lastRow, -1, -1);
			return;
		}

		// Dẫn trẻ
		// ------------------------------------------------------------------
		if (self.frameIndex2 == 17 && self.legSprite.count < self.legSprite.options.length - 1) {
			// With no partner, it switches to screen 17, waits 2 s and returns, so the next step
			// checks again.
			if (self.partner == null) {
				// Chưa có người đi cùng: chuyển sang màn 17
				try {
					GameState2.switchScreen(17, 0, 0);
					Thread.sleep(2000);
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			
			// If the partner is more than 200 units away, the agent moves toward the partner
			// before fighting.
			if (MathUtil.distance(self.posX, self.posY, self.partner.posX, self.partner.posY) > 200)
				assignTarget(self.partner);
			
			// Chọn kỹ năng
			// ------------------------------------------------------------------
			self = GameState3.getInstance();
			// This is the default skill, kept when flagR2 is false or no candidate passes the
			// filters.
			Cell2 match = AgentBase.mapState;
			if (GameState3.flagR2) {
				search:
				for (int i = 0; i < self.cells.size(); i++) {
					Cell2 candidate = (Cell2) self.cells.elementAt(i);
					if (candidate == null) continue;
					if (candidate.isActive()) continue;
					
					if (candidate.header.flags != 2) continue;
					
					// Kind 47 is held back while health is high. For example, with boundsBelow
					// 1000 and enemyLimitPercent 30, it is skipped while healthLeft is 300 or
					// more.
					if (candidate.header.kind == 47
							&& self.healthLeft >= self.boundsBelow * GameState3.enemyLimitPercent / 100) continue;
										
					boolean flag2 = false;
					// A candidate is rejected when an active effect already carries its index.
					for (int j = 0; j < self.activeEffects.size(); j++) {
						Slot effect = (Slot) self.activeEffects.elementAt(j);
						if (effect == null) continue;
						if (effect.header.skillIndex == candidate.header.index) {
							flag2 = true;
							break;
						}
					}
												
					if (!flag2) {
						try {
							Thread.sleep(500);
							match = candidate;
							break search;
						} catch (InterruptedException e) {
							e.printStackTrace();
							// bị ngắt thì vẫn tìm tiếp
							match = candidate;
						}
					}
				}
			}

			// Tấn công
			// ------------------------------------------------------------------
			fight: {
				// A skill with flags 2 opens the menu instead of choosing targets.
				if (match.header.flags == 2) Director.current().openMenu();
				else {
					GameState3 get2Actor = null;
					if (self.partner != null) {
						SyncVector get2 = GameState2.namedSprites;
						for (int i = 0; i < get2.size(); i++) {
							GameState3 kk1 = (GameState3) get2.elementAt(i);
							if (kk1 == null || kk1.kind == 14
									|| kk1.kind == 5
									|| kk1.kind == 15)
								continue;
							// bỏ qua nếu không phải đối thủ và không liên quan tới mình
							if (kk1.side != 3
									&& self.side != 3
									&& (kk1.side != 1
									|| self.side != 1)
									&& (self.oldY < 0
											|| self.oldY != kk1.actorId)
									&& (self.lastAttackerId < 0
											|| self.lastAttackerId != kk1.actorId))
								continue;
							// The first actor that passes the filter and is within 200 units of
							// the partner becomes the target.
							if (MathUtil.distance(
									kk1.posX, kk1.posY,
									self.partner.posX, self.partner.posY) < 200) {
								get2Actor = kk1;
								break;
							}
						}
					}
									
					if (get2Actor != null) {
						// The agent moves only when the target lies beyond the skill's threshold
						// on either axis.
						if (MathUtil.distance(get2Actor.posX, get2Actor.posY,
								self.partner.posX, self.partner.posY) < 200
								&& (MathUtil.abs(self.posX - get2Actor.posX) > match.thresholdX
								|| MathUtil.abs(self.posY - get2Actor.posY) > match.thresholdY)) {
							assignTarget(get2Actor);
						}
						Director.current().selectSkill(match.header.templateIndex);
						AgentBase.allies.removeAllElements();
						AgentBase.candidatesB.removeAllElements();
						// An actor target goes into candidatesB with mode 2, while a building goes
						// into allies with mode 1.
						AgentBase.candidatesB.addElement(get2Actor);
						Director.current().setTargets(AgentBase.allies,
								AgentBase.candidatesB, 2);
					} else {
						Building get3Building = null;
						if (self.partner != null) {
							SyncVector get3 = GameState2.units;
							for (int i = 0; i < get3.size(); i++) {
								Building hmm = (Building) get3.elementAt(i);
								if (hmm == null || hmm.health <= 0
										|| hmm.type == 0
										|| hmm.type == 1)
									continue;
								if (MathUtil.distance(hmm.posX,
										hmm.posY,
										self.partner.posX, self.partner.posY) < 200) {
									get3Building = hmm;
									break;
								}
							}
						}
						
						// With no building found, the agent leaves the block, which also skips the
						// cast timer.
						if (get3Building == null) break fight;
						
						if (MathUtil.distance(get3Building.posX, get3Building.posY,
								self.partner.posX, self.partner.posY) < 200
								&& (MathUtil.abs(self.posX - get3Building.posX) > match.thresholdX
								|| MathUtil.abs(self.posY - get3Building.posY) > match.thresholdY)) {
							applyMove(get3Building);
						}
						Director.current().selectSkill(match.header.templateIndex);
						AgentBase.allies.removeAllElements();
						AgentBase.candidatesB.removeAllElements();
						AgentBase.allies.addElement(get3Building);
						Director.current().setTargets(AgentBase.allies,
								AgentBase.candidatesB, 1);
					}
				}
				// The cast is throttled by interval. lastTick and ready update even when casting
				// is disabled.
				if (System.currentTimeMillis() - match.lastTick >= match.interval) {
					match.lastTick = System.currentTimeMillis();
					match.ready = true;
					if (!Settings.castDisabled) {
						self.beginAction(GameState2.cells[match.header.templateIndex], 0);
					}
				}
			}

			// Dùng vật phẩm 17 khi eventCount thấp
			// ------------------------------------------------------------------
			if (GameState3.getInstance().eventCount < GameState3.getInstance().curX * GameState3.lossPercent / 100)
				GameState3.getInstance().useBagItem(17);

			// Uống
			// ------------------------------------------------------------------
			if (GameState3.getInstance().healthLeft < GameState3.getInstance().boundsBelow * GameState3.enemyLimitPercent / 100) {
				boolean had = false;
				// now is in whole seconds, so effect times are compared in seconds.
				int now = (int) (System.currentTimeMillis() / 1000);
				for (int i = 0; i < GameState3.getInstance().activeEffects.size(); i++) {
					Slot effect = (Slot) GameState3.getInstance().activeEffects.elementAt(i);
					// For example, duration 10 with startTime 9 s ago leaves 1 s, which is under
					// 2, so item 16 is used.
					if (effect.header.kind == 21
							&& effect.duration - (now - effect.startTime) >= 2) {
						had = true;
						break;
					}
				}
				if (!had) {
					GameState3.getInstance().useBagItem(16);
					// Returns right after drinking, which ends this tick.
					return;
				}
			}
		} else Settings.finishTask();
	}

	@Override
	public final String toString() {
		return "Dẫn trẻ";
	}
}
