/*
 * Runs an automated routine as a three-phase state machine kept in two static flags, armed and
 * active7, which repeated calls to refresh move forward. With both flags clear, the routine
 * travels to Codes.targetScreen and Codes.targetZone, steps onto unit 0, and sends a request
 * naming any unit from the comma-separated Codes.names that is in sight. Map 110 sets armed; there
 * it steps onto unit 0 and sends requests every few seconds until map 160 sets active7. In the
 * last phase it attacks a listed unit with Actor2.lastTile, and leaving 160 or calling reset5
 * clears both flags.
 */
package app.net;

public final class AutoPlayer2 extends Actor2 {
    /**
     * Static, so the phase is shared by every instance and survives across refresh calls.
     */
    private static boolean armed;
    private static boolean active7;
    /**
     * Stamped on entering map 160 (and on resets); the 59-second wait before attacking counts from
     * here.
     */
    private long waitStart;
    private long lastAction;
    private long lastMove;
    /**
     * Starting at 0 lets the first map-110 request go out at once if the unit already stands on
     * unit 0.
     */
    private long lastCheck = 0;

    @Override
    public final void refresh() {
        // While canMoveSelf holds, the normal loop step runs instead, except on map 160 where the
        // call only sleeps half a second and skips the phase logic.
        if (Actor2.canMoveSelf()) {
            if (Config2.currentMapId != 160) {
                Actor2.runLoopStep(true);
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
                return;
            }
            return;
        }
        // Branches: both flags clear means travel and register, armed alone means wait on 110,
        // both set means fight on 160; active7 set without armed matches no branch, so nothing
        // happens then.
        boolean wasArmed = armed;
        if (!wasArmed && !active7) {
            short screen = Config2.currentMapId;
            if (screen == 110) {
                armed = true;
                active7 = false;
                return;
            }
            // Travel order: on the wrong map, change map unless on 160, 129 or 149, where it
            // sleeps and steps away from nearby players; on the right map but wrong zone, switch
            // zone.
            if (screen != Codes.targetScreen || Config2.currentZoneId != Codes.targetZone) {
                if (Config2.currentMapId != Codes.targetScreen) {
                    short screen1 = Config2.currentMapId;
                    if (screen1 == 160 || screen1 == 129 || screen1 == 149) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        Actor2.avoidNearbyPlayer();
                        return;
                    }
                    performAction(Codes.targetScreen, Codes.targetZone, -1, -1);
                    return;
                }
                Actor2.goToZone(Codes.targetZone);
                return;
            }
            // Each move returns after a 1-second sleep, so requests below wait for a later call
            // once both coordinates match exactly.
            Unit s2 = World.getUnit(0);
            if (Unit.getInstance().posX2 != s2.posX2 || Unit.getInstance().posY != s2.posY) {
                Unit.moveTo(s2.posX2, s2.posY);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                return;
            }
            // Send a request for every listed unit in sight, at most once every 5 seconds
            for (int i = 0; i < World.namedSprites.size(); i++) {
                // lastAction is shared by all names, so at most one request goes out per 5 seconds
                // even when several listed units are in sight.
                String[] names = Utils.split(Codes.names, ",");
                for (int j = 0; j < names.length; j++) {
                    Unit unit1 = (Unit) World.namedSprites.elementAt(i);
                    if (names[j].equals(unit1.name2) && System.currentTimeMillis() - lastAction >= 5000) {
                        World.clearSelection(0);
                        World.requestAction(0, 3, 0);
                        PacketSender.getInstance().sendNamedShort2((short) 11211, names[j]);
                        GameScreen2.clearMenus();
                        lastAction = System.currentTimeMillis();
                    }
                }
            }
        } else if (wasArmed && !active7) {
            short screen = Config2.currentMapId;
            // Arriving on 160 ends the waiting phase and starts the 59-second countdown.
            if (screen == 160) {
                waitStart = System.currentTimeMillis();
                armed = true;
                active7 = true;
                return;
            }
            if (screen == 110) {
                Unit target = World.getUnit(0);
                if (Unit.getInstance().posX2 != target.posX2 || Unit.getInstance().posY != target.posY) {
                    Unit.moveTo(target.posX2, target.posY);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    lastCheck = System.currentTimeMillis();
                    return;
                }
                // After a request the 3-second sleep plus this 3-second check space requests about
                // 6 seconds apart.
                if (System.currentTimeMillis() - lastCheck >= 3000) {
                    World.clearSelection(0);
                    World.requestAction(0, 1, 0);
                    PacketSender.getInstance().sendNamedShort2((short) 11212, "1000");
                    GameScreen2.clearMenus();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                    lastCheck = System.currentTimeMillis();
                    return;
                }
            }
        } else if (wasArmed && active7) {
            if (Config2.currentMapId != 160) {
                armed = false;
                active7 = false;
                waitStart = System.currentTimeMillis();
                return;
            }
            // Start fighting once 59 seconds have passed on screen 160
            if (System.currentTimeMillis() - waitStart >= 59000) {
                Unit target = null;
                // The break leaves only the names loop, so target ends as the last listed unit in
                // namedSprites order.
                for (int i = 0; i < World.namedSprites.size(); i++) {
                    String[] names = Utils.split(Codes.names, ",");
                    for (int j = 0; j < names.length; j++) {
                        Unit unit1 = (Unit) World.namedSprites.elementAt(i);
                        if (unit1.name2.equals(names[j])) {
                            target = unit1;
                            break;
                        }
                    }
                }
                // With no listed unit present, the routine drops back to the travel phase.
                if (target == null) {
                    armed = false;
                    active7 = false;
                    waitStart = System.currentTimeMillis();
                    return;
                }
                Attack item = Actor2.lastTile;
                // Fires only when target.curX is positive and cooldown plus 50 ms has passed, e.g.
                // 1050 ms for a 1000 ms cooldown.
                if (item != null && target.curX > 0 && System.currentTimeMillis() - item.lastFired >= item.cooldown + 50L) {
                    Unit unit1 = Unit.getInstance();
                    int type = item.skill.offset;
                    // Type 2 sends only the skill flags; types 1 and 3 first reposition when
                    // either axis gap exceeds range plus 30, at most once per 1.5 seconds.
                    if (type == 2) {
                        PacketSender.getInstance().sendShort2(item.skill.flags);
                        PacketSender.getInstance().flush();
                    } else {
                        if ((type == 1 || type == 3)
                                && (MathUtil.abs(unit1.posX2 - target.posX2) > item.rangeX + 30
                                || MathUtil.abs(unit1.posY - target.posY) > item.rangeY + 30)
                                && System.currentTimeMillis() - lastMove > 1500) {
                            Actor2.switchTo(target);
                            lastMove = System.currentTimeMillis();
                        }
                        // Clearing both lists makes sendItems carry this target as the only entry.
                        actionQueue.removeAllElements();
                        Actor2.allies.removeAllElements();
                        Actor2.allies.addElement(target);
                        PacketSender.getInstance().sendShort2(item.skill.flags);
                        PacketSender.getInstance().sendItems(actionQueue, Actor2.allies, 2);
                    }
                    // lastFired gates the next shot through the cooldown check above.
                    item.lastFired = System.currentTimeMillis();
                    item.triggered = true;
                    if (!BotState.paused) {
                        unit1.beginSession(World.paths[item.skill.flags], 0);
                    }
                    cooldownTicks = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "Lôi win";
    }

    /**
     * Clearing both flags after the base reset puts the next phase-driven refresh back in the
     * travel phase.
     */
    public final void reset5() {
        super.reset();
        armed = false;
        active7 = false;
    }
}
