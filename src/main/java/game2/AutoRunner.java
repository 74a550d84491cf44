/*
 * Runs a timed automation loop, one pass per step() call, driven by two static flags (armed,
 * active) that every instance shares. With neither flag set, it travels to Codes.targetMap and
 * Codes.targetZone, scrolls to the first arena unit and sends request 11211 naming a sprite found
 * in Codes.list. Map 110 sets armed, and map 160 then sets active. Once active for 59 seconds, it
 * attacks a listed sprite with the current cooldown skill. Leaving map 160 or finding no target
 * clears both flags.
 */
package game2;

public final class AutoRunner extends AiController {
	private long lastActionTime2;

	private long activeSince;
	private static boolean armed;
	private static boolean active;
	
	private long pausedSince = 0; // thoi diem bat dau pause scroll
	private long lastMoveTime;

	@Override
	public final void step() {
// 1. Xac dinh su ton tai cua auto
		// 1.1. Dang dau => tu huy auto
		if (isCurrentSelected()) {
			// While selected, any map other than 160 stops the auto. In map 160 the pass only
			// sleeps 500 ms, because the else branch is skipped.
			if (Config2.mapId != 160) {
				stopAuto(true);
				return;
			}
			try { Thread.sleep(500); } catch (InterruptedException ex) {}
		}
		else {
			// 1.2. Chua vao dau mà dang o phong cho
			if (!armed && !active) {
				if (Config2.mapId == 110) {
					armed = true;
					active = false;
					return;
				}
				// Chua o dung map / khu => di chuyen toi do
				if (Config2.mapId != Codes.targetMap || Config2.zoneId != Codes.targetZone) {
					if (Config2.mapId != Codes.targetMap) {
						short mapId = Config2.mapId;
						// In maps 160, 129 and 149 it calls leaveMap after a one-second wait
						// instead of using goTo.
						if (mapId != 160 && mapId != 129 && mapId != 149) {
							goTo(Codes.targetMap, Codes.targetZone, -1, -1);
							return;
						}
						try { Thread.sleep(1000); } catch (InterruptedException ex) {}
						leaveMap();
						return;
					}
					changeZone(Codes.targetZone);
					return;
				}

				Unit vuot = Arena.unitAt(0);
				if ((Unit.getInstance().posX != vuot.posX)
						|| (Unit.getInstance().posY != vuot.posY)) {
					Unit.scrollTo(vuot.posX, vuot.posY);
					// sleep 1 giay
					try { Thread.sleep(1000); } catch (InterruptedException ex) {}
					return;
				}
				
				// Codes.list is split again for every sprite. After one send, lastActionTime2
				// blocks any further matches until five seconds pass.
				for (int e = 0; e < Arena.namedSprites.size(); e++) {
					String[] list2 = Main.split(Codes.list, ",");
					for (int i = 0; i < list2.length; i++) {
						Unit p = (Unit) Arena.namedSprites.elementAt(e);
						if (list2[i].equals(p.displayName)) {
							// 5000 = 5 giay
							if (System.currentTimeMillis() - lastActionTime2 >= 5000) {
								Arena.closePanel(0);
								Arena.openPanel(0, 3, 0);
								Net.session().send((short) 11211, list2[i]);
								GameState.refresh();
								lastActionTime2 = System.currentTimeMillis();
	}	}	}	}	}
			// 1.3. Đã thủ 2 bước active
			else if (armed && !active) {
				if (Config2.mapId == 160) {
					armed = true;
					active = true;
					activeSince = System.currentTimeMillis();
				}
				else if (Config2.mapId == 110) {
					Unit vuot = Arena.unitAt(0);
					if ((Unit.getInstance().posX != vuot.posX)
							|| (Unit.getInstance().posY != vuot.posY)) {
						Unit.scrollTo(vuot.posX, vuot.posY);
						// sleep 1 giay
						try { Thread.sleep(1000); } catch (InterruptedException ex) {}
						// The three-second wait counts from the last scroll. pausedSince starts at
						// 0, so a unit already in place can send on its first check.
						pausedSince = System.currentTimeMillis();
						return;
					} else { // doi nha vuot-nhau thi cho 3s roi rut lui
						// 3000 = 3 giay
						if (System.currentTimeMillis() - pausedSince >= 3000) {
							Arena.closePanel(0);
							Arena.openPanel(0, 1, 0);
							Net.session().send((short) 11212, "1000");
							GameState.refresh();
							// sleep 3 giay
							try { Thread.sleep(3000); } catch (InterruptedException ex) {}
							pausedSince = System.currentTimeMillis();
							return;
	}	}	}	}
			// 1.4. Đã thủ 3 bước active
			else if (armed && active) {
				if (Config2.mapId != 160) {
					armed = false;
					active = false;
					// This value is replaced when map 160 sets active again.
					activeSince = System.currentTimeMillis();
					return;
				}

				// 59000 = 59 giay
				if ((System.currentTimeMillis() - activeSince) >= 59000) {
					// Tim cái co ten trong danh sach
					Unit a = null;
					// The break leaves only the inner loop, so a ends as the last matching sprite
					// in namedSprites order.
					for (int i = 0; i < Arena.namedSprites.size(); i++) {
						String[] list2 = Main.split(Codes.list, ",");
						for (int e = 0; e < list2.length; e++) {
							Unit p = (Unit) Arena.namedSprites.elementAt(i);
							if (p.displayName.equals(list2[e])) {
								a = p;
								break;
					}	}	}
					// Khong tim thay => quay ve buoc dau
					if (a == null) {
						armed = false;
						active = false;
						activeSince = System.currentTimeMillis();
						return;
					}
					Cooldown cc = activeCooldown;
					// A skill is used only if a cooldown exists and the target's curX is positive.
					if ((cc != null) && (a.curX > 0)) {
						Unit b = Unit.getInstance();
						int type = cc.state.type;
						// It adds a 50 ms margin: with delay 1000 and lastUsed 10000, it becomes
						// ready at 11050.
						boolean ready = System.currentTimeMillis() - cc.lastUsed >= (cc.delay + 50);
						if (type == 2) {
							if (ready) Net.session().withSkill(cc.state.id).cast();
						}
						else {
							// Types 1 and 3 reselect the target when it is more than 30 beyond
							// range on either axis, at most once per 1.5 s. For example, with
							// rangeX 100, dx 131 triggers this.
							if (((type == 1)
									|| (type == 3))
									&& ((MathUtil.abs(b.posX - a.posX) > (cc.rangeX + 30))
									|| MathUtil.abs(b.posY - a.posY) > (cc.rangeY + 30))
									&& System.currentTimeMillis() - lastMoveTime > 1500) {
								selectUnit(a);
								lastMoveTime = System.currentTimeMillis();
							}

							// Both lists are cleared so the cast carries only a as the candidate.
							alliedUnits.removeAllElements();
							candidateList.removeAllElements();
							candidateList.addElement(a);
							if (ready) Net.session().withSkill(cc.state.id).castOn(alliedUnits, candidateList, 2);
						}

						// Dung chieu xong, gia lap effect bang tay
						if (ready) {
							// The cooldown and effect are updated locally, as the comment above
							// says.
							cc.lastUsed = System.currentTimeMillis();
							cc.used = true;
							if (!Main.effectsOff) {
								b.reset(Arena.skillEffects[cc.state.id], 0);
						}	}

						lastCheck = System.currentTimeMillis();
					}
				}
			}
		}
	}
	
	/**
	 * The flags are static, so this resets them for every instance.
	 */
	public final void reset8() {
		super.reset();
		armed = false;
		active = false;
	}

	@Override
	public final String toString() {
		return "Lôi win";
	}
}
