/*
 * Runs a three-phase automation loop, one step per tick call, with the static flags started and
 * inRaid choosing the phase. Phase 1 travels to Codes.targetMapId and Codes.targetArea, stands on
 * the level-0 point and sends command 11211 with labels from Codes.labels that match entries in
 * GameScreen2.armorTypes. Reaching map 110 moves to phase 2, which keeps sending command 11212
 * until map 160 starts phase 3's timer. Phase 3 waits 59 seconds, then uses currentScreen's skill
 * on the matching entry. Leaving map 160, or finding no match, returns to phase 1.
 */
package game4;

public final class AutoController extends ActionScheduler {
    /**
     * Static, so every instance shares it; with inRaid it selects the phase: both false is phase
     * 1, started alone is phase 2, both true is phase 3.
     */
    private static boolean started;
    private static boolean inRaid;
    /**
     * Set on entering map 160; phase 3 waits 59000 ms from it before acting.
     */
    private long phaseStartTime;
    /**
     * One timestamp for all label matches, so phase 1 sends at most one label per tick and per
     * 5000 ms.
     */
    private long lastSendTime;
    private long lastFocusTime;
    /**
     * Spaces phase 2 requests; it is reset after each move and each request.
     */
    private long lastWaitTime = 0L;

    @Override
    public final void tick() {
        // While blocked nothing else runs: off map 160 update(true) is called, while on map 160
        // the thread only sleeps 500 ms, so the raid phase is kept.
        if (isCurrentPlayerBlocked()) {
            if (GameMap.mapId != 160) {
                update(true);
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException unused) {
            }
        } else if (!started && !inRaid) {
            // Phase 1: reach the target map and area, then send the matching labels
            if (GameMap.mapId == 110) {
                started = true;
                inRaid = false;
            } else if (GameMap.mapId == Codes.targetMapId && GameMap.mapArea == Codes.targetArea) {
                BagSlot findLevel = GameScreen2.findLevel(0);
                // Labels go out only when the player stands exactly on the level-0 point;
                // otherwise the else branch walks there and sleeps one second.
                if (BagSlot.getInstance().posX == findLevel.posX && BagSlot.getInstance().posY == findLevel.posY) {
                    for (int i = 0; i < GameScreen2.armorTypes.size(); i++) {
                        String[] names = Bot.split(Codes.labels, ",");
                        int j = 0;
                        while (j < names.length) {
                            if (names[j].equals(((BagSlot) GameScreen2.armorTypes.elementAt(i)).label) && System.currentTimeMillis() - this.lastSendTime >= 5000) {
                                GameScreen2.openLevel(0);
                                GameScreen2.switchLevel(0, 3, 0);
                                Network.session().sendCommand((short) 11211, names[j]);
                                BackgroundScene.resetMenus();
                                this.lastSendTime = System.currentTimeMillis();
                            }
                            j++;
                        }
                    }
                } else {
                    BagSlot.moveTo(findLevel.posX, findLevel.posY);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException unused2) {
                    }
                }
            } else if (GameMap.mapId != Codes.targetMapId) {
                int mapId = GameMap.mapId;
                // From maps 160, 129 or 149 the route uses moveToTarget after a one-second pause
                // instead of moveTo.
                if (mapId == 160 || mapId == 129 || mapId == 149) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException unused3) {
                    }
                    moveToTarget();
                    return;
                }
                moveTo(Codes.targetMapId, Codes.targetArea, -1, -1);
            } else {
                // Right map but wrong area, so only the zone is changed.
                moveToZone(Codes.targetArea);
            }
        } else if (started && !inRaid) {
            // Phase 2: on map 110, keep requesting entry until map 160 is reached
            int mapId = GameMap.mapId;
            if (mapId == 160) {
                this.phaseStartTime = System.currentTimeMillis();
                started = true;
                inRaid = true;
            } else if (mapId == 110) {
                BagSlot findLevel2 = GameScreen2.findLevel(0);
                if (BagSlot.getInstance().posX != findLevel2.posX || BagSlot.getInstance().posY != findLevel2.posY) {
                    BagSlot.moveTo(findLevel2.posX, findLevel2.posY);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException unused4) {
                    }
                    // Because the timer restarts on arrival, the first request waits 3000 ms after
                    // the player reaches the point.
                    this.lastWaitTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - this.lastWaitTime >= 3000) {
                    GameScreen2.openLevel(0);
                    GameScreen2.switchLevel(0, 1, 0);
                    Network.session().sendCommand((short) 11212, "1000");
                    BackgroundScene.resetMenus();
                    try {
                        // The 3000 ms sleep plus the 3000 ms check keeps requests at least 6000 ms
                        // apart.
                        Thread.sleep(3000);
                    } catch (InterruptedException unused5) {
                    }
                    this.lastWaitTime = System.currentTimeMillis();
                }
            }
        } else if (started && inRaid) {
            // Phase 3: after the wait on map 160, attack the matching target
            if (GameMap.mapId != 160) {
                started = false;
                inRaid = false;
                this.phaseStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - this.phaseStartTime >= 59000) {
                BagSlot target = null;
                // The break leaves only the inner loop, so the last entry in armorTypes whose
                // label matches becomes the target.
                for (int i = 0; i < GameScreen2.armorTypes.size(); i++) {
                    String[] names = Bot.split(Codes.labels, ",");
                    int j = 0;
                    while (true) {
                        if (j >= names.length) {
                            break;
                        }
                        BagSlot candidate = (BagSlot) GameScreen2.armorTypes.elementAt(i);
                        if (candidate.label.equals(names[j])) {
                            target = candidate;
                            break;
                        }
                        j++;
                    }
                }
                if (target == null) {
                    started = false;
                    inRaid = false;
                    this.phaseStartTime = System.currentTimeMillis();
                    return;
                }
                SkillSlot slot = currentScreen;
                // With no skill selected or deadTimer not above zero, the tick does nothing and
                // phase 3 stays active.
                if (slot != null && target.deadTimer > 0) {
                    BagSlot player = BagSlot.getInstance();
                    int kind = slot.info.kind;
                    // Kind 2 sends the skill data and flushes; other kinds send it followed by a
                    // path whose only element is the target.
                    if (kind == 2) {
                        Network.session().sendData(slot.info.data);
                        Network.session().flush();
                    } else {
                        // Focus is set only for kinds 1 and 3, when the target is beyond width+30
                        // or height+30 and at least 1500 ms have passed; with width 100, an x gap
                        // of 131 triggers it.
                        if (!(kind != 1 && kind != 3 || (MathUtil.abs(player.posX - target.posX) <= slot.width + 30 && MathUtil.abs(player.posY - target.posY) <= slot.height + 30) || System.currentTimeMillis() - this.lastFocusTime <= 1500)) {
                            setFocus(target);
                            this.lastFocusTime = System.currentTimeMillis();
                        }
                        itemList.removeAllElements();
                        closedSet.removeAllElements();
                        closedSet.addElement(target);
                        Network.session().sendData(slot.info.data);
                        Network.session().sendPath(itemList, closedSet, 2);
                    }
                    // Gated by the skill's own delay plus 50 ms: delay 500 allows the next begin
                    // 550 ms after slot.lastTime, and lastTime advances even while Bot.paused
                    // skips begin.
                    if (System.currentTimeMillis() - slot.lastTime >= slot.delay + 50) {
                        slot.lastTime = System.currentTimeMillis();
                        slot.dirty = true;
                        if (!Bot.paused) {
                            player.begin(GameScreen2.events[slot.info.id], 0);
                        }
                    }
                    elapsed = System.currentTimeMillis();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Clears the base state through super.reset and both static flags, returning every instance to
     * phase 1; the instance timestamps are left as they are.
     */
    public final void resetState() {
        super.reset();
        started = false;
        inRaid = false;
    }

    @Override
    public final String toString() {
        return "Lôi win";
    }
}
