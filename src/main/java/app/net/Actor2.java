package app.net;

import ui.SyncVector;

/**
 * The base of the bots. The bot thread (BotState) calls refresh() of the running bot once a tick;
 * each refresh does one step and returns. A bot works on one map (actionCode) and zone (speedY,
 * -2 for any zone), reached through the NPC focusIndex (-1 none).
 */
public abstract class Actor2 {
    /** The player's current skill: the one a bot casts when it picks none itself. */
    public static Attack lastTile;
    /** The mobs (Item) and the players (Unit) of the next attack list. */
    public static SyncVector actionQueue = new SyncVector();
    public static SyncVector allies = new SyncVector();
    /** Set while the player walks a path of his own; the massacre then goes on regardless. */
    public static boolean autoPathing;

    public int actionCode;
    public int speedY;
    public int focusIndex;
    public int count;
    public boolean locked;
    /** When the bot last attacked. */
    public long cooldownTicks;

    /** One step of the bot. */
    public abstract void refresh();

    public void reset() {
        actionCode = -1;
        speedY = -1;
        focusIndex = -1;
        count = -1;
        locked = false;
        cooldownTicks = 0L;
        actionQueue.removeAllElements();
        allies.removeAllElements();
    }

    /** Whether the player is dead. */
    public static boolean canMoveSelf() {
        return Unit.getInstance().curX <= 0;
    }

    /** Asks the server to revive the dead player. */
    public static void runLoopStep(boolean inPlace) {
        PacketSender.getInstance().sendBoolean(inPlace);
    }

    /** Goes back to the nearest village, away from the players of the map. */
    public static void avoidNearbyPlayer() {
        PacketSender.getInstance().sendEmpty();
    }

    /** Moves to another zone of the map and waits for it. */
    public static void goToZone(int zone) {
        PacketSender.getInstance().sendCoordinates(zone, -1);
        Config2.save();
    }

    /** Whether dropped items lie on the map, to be picked up before anything else. */
    public static boolean hasQueuedAction() {
        return World.itemList.size() > 0;
    }

    /** Walks next to the player and makes him the target. */
    public static void switchTo(Unit target) {
        Unit.moveTo(target.posX2, target.posY);
        Unit.getInstance().targetUnit = target;
    }

    /**
     * One travel step: asks to go to the map (through the NPC when one is given), or, on the map,
     * to the zone (any zone for -2). The bots ask again each tick until they are there.
     */
    public final void performAction(int map, int zone, int npc, int count) {
        if (map != Config2.currentMapId) {
            PacketSender.getInstance().sendThreeBytes2(map, zone, npc);
        } else if (zone >= 0 && zone != Config2.currentZoneId) {
            goToZone(zone);
        }
    }

    /** The three attack options of the player as bits 0 to 2. */
    public final int buildFlags(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /**
     * The attack step: the nearest live mob of the template (any for -1) is walked to when out of
     * the skill's reach, the skill is selected, and the attack list goes out on it (mode 1), once
     * per cooldown of the skill. What the option bits change is not known; they are taken as given.
     */
    public final void update(int template, int flags) {
        Attack skill = lastTile;
        if (skill == null || skill.isDisabled()) {
            return;
        }
        Unit self = Unit.getInstance();
        Item target = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < World.units.size(); i++) {
            Item mob = (Item) World.units.elementAt(i);
            if (mob == null || mob.hp <= 0 || mob.category == 0 || mob.category == 1
                    || template != -1 && mob.templateId != template) {
                continue;
            }
            int d = MathUtil.distance(self.posX2, self.posY, mob.x, mob.y);
            if (d < best) {
                best = d;
                target = mob;
            }
        }
        if (target == null) {
            return;
        }
        if (Math.abs(self.posX2 - target.x) > skill.rangeX || Math.abs(self.posY - target.y) > skill.rangeY) {
            moveTo(target);
        }
        self.targetItem = target;
        PacketSender.getInstance().sendShort2(skill.skill.flags);
        actionQueue.removeAllElements();
        allies.removeAllElements();
        actionQueue.addElement(target);
        PacketSender.getInstance().sendItems(actionQueue, allies, 1);
        cooldownTicks = System.currentTimeMillis();
        skill.lastFired = cooldownTicks;
    }

    /** Picks up the nearest dropped item of the template (any for -1): walks to it and asks for it. */
    public final void advance(int template) {
        for (int i = 0; i < World.itemList.size(); i++) {
            Item drop = (Item) World.itemList.elementAt(i);
            if (template == -1 || drop.templateId == template) {
                moveTo(drop);
                PacketSender.getInstance().sendShort3(drop.index);
                return;
            }
        }
    }

    /** Drops the attack lists of a step that cannot go on. */
    public final void finishTurn() {
        actionQueue.removeAllElements();
        allies.removeAllElements();
    }

    /** Walks onto the mob or item. */
    public final void moveTo(Item target) {
        Unit.moveTo(target.x, target.y);
    }
}
