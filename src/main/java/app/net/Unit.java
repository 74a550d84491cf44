package app.net;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public class Unit {
    /**
     * Per pose (0 standing, 1 and 2 walking), per part (head, body, legs, fourth part): the frame
     * of the part's Skill, the x offset and the height above the feet. Stand-in values.
     */
    public static int[][][] frameOffsets = {
        {{0, -8, 36}, {0, -8, 24}, {0, -8, 12}, {0, -8, 6}},
        {{0, -8, 37}, {1, -8, 25}, {1, -8, 12}, {0, -8, 6}},
        {{0, -8, 37}, {2, -8, 25}, {2, -8, 12}, {0, -8, 6}},
    };
    private static Unit instance;

    public static boolean debugNoTarget;
    public static boolean autoCastEnabled;
    public static boolean autoTarget2;
    public static boolean partyBuffsEnabled;
    public static boolean skill31Enabled;
    public static boolean selfHealEnabled;
    public static boolean fogOn;
    public static boolean avoidPlayers;
    public static boolean keepOpen;
    public static boolean mirrored;
    public static boolean idleKick;
    public static int energyLowPercent;
    public static int healthLowPercent;
    /** The clan record. */
    public static ScriptParser selection;

    /** The unit's id on the server. */
    public int health;
    public String name2;
    public int posX2;
    public int posY;
    /** Hit points and their maximum. */
    public int curX;
    public int bodyHeight;
    public int energy;
    public int maxEnergy;
    /** Index of the current task; hair holds that task, hair.count its current step. */
    public int rank;
    public ItemData hair;
    public SpawnInfo spawnInfo;
    public int team;
    public int state;
    public boolean active;
    public int charId;
    public int escortId;
    public int forbiddenMapId;
    public int balance;
    /** Sent as the byte of message 74. */
    public int mode;
    public Unit leader;
    public Unit linkedUnit;
    public Unit targetUnit;
    public Monster targetBuilding;
    public Item targetItem;
    public Item carriedItem;
    public Tooltip bag;
    public int height = 40;
    public int facing = 1;
    public int animFrame2;
    /** The animation playing on this unit and its current frame, -1 when none. */
    public Path frame;
    public int selectedIndex = -1;
    public int headId;
    public int bodyId;
    public int legId;
    public SyncVector activeEffects = new SyncVector();
    public SyncVector attacks = new SyncVector();
    public TreeNode[] bagSlots = new TreeNode[0];
    public TreeNode[] boxSlots = new TreeNode[0];
    public TreeNode[] backupSlots;
    private int lastX;
    private int lastY;

    public static Unit getInstance() {
        if (instance == null) {
            instance = new Unit();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public static void moveTo(int x, int y) {
        Unit self = getInstance();
        self.posX2 = x;
        self.posY = y;
    }

    public static int countEmptySlots() {
        TreeNode[] slots = getInstance().bagSlots;
        int free = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }

    public static SyncVector findBagItems(int group) {
        return findItems(getInstance().bagSlots, group);
    }

    /** The bag items with this template id, in bag order. */
    public static SyncVector collectByKey(int key) {
        SyncVector found = new SyncVector();
        TreeNode[] slots = getInstance().bagSlots;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].entry.id == key) {
                found.addElement(slots[i]);
            }
        }
        return found;
    }

    public static SyncVector findBoxItems(int group) {
        return findItems(getInstance().boxSlots, group);
    }

    private static SyncVector findItems(TreeNode[] slots, int group) {
        SyncVector found = new SyncVector();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].entry.group == group) {
                found.addElement(slots[i]);
            }
        }
        return found;
    }

    /** Bag index of the first item with this template id, or -1. */
    public static int indexOfType(int type) {
        TreeNode[] slots = getInstance().bagSlots;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].entry.id == type) {
                return i;
            }
        }
        return -1;
    }

    /** Uses the first bag item with this template id; does nothing when there is none. */
    public final void findItem(int type) {
        for (int i = 0; i < bagSlots.length; i++) {
            if (bagSlots[i] != null && bagSlots[i].entry.id == type) {
                PacketSender.getInstance().sendRequest(i);
                return;
            }
        }
    }

    /** Default head for gender 0 or 1, the first look CreateCharScreen offers. */
    public final Skill getSkillTemplate(int gender) {
        return World.skills[gender == 0 ? 11 : 2];
    }

    /** Plays the skill's animation on this unit from the given frame. */
    public final void beginSession(Path animation, int startFrame) {
        this.frame = animation;
        this.selectedIndex = startFrame;
    }

    /** A missile has landed on this unit: takes off the hit points and energy it carried. */
    public final void applyDamage(int hpLoss, int energyLoss, boolean fromPlayer, int kind) {
        curX = Math.max(0, curX - hpLoss);
        energy = Math.max(0, energy - energyLoss);
    }

    public final boolean isInsideBounds() {
        return GameScreen2.isInButtonArea(posX2, posY);
    }

    public void paint(Painter g) {
        if (!isInsideBounds()) {
            return;
        }
        int[] parts = {headId, bodyId, legId};
        // Parts are drawn legs first, so the body and head cover them.
        for (int k = parts.length - 1; k >= 0; k--) {
            ByteOffset part = World.skills[parts[k]].frames[frameOffsets[animFrame2][k][0]];
            if (facing == 1) {
                Draw.draw(g, part.span, posX2 + frameOffsets[animFrame2][k][1] + part.offsetX, posY - frameOffsets[animFrame2][k][2] + part.offsetY, 0, 0);
            } else {
                Draw.draw(g, part.span, posX2 - frameOffsets[animFrame2][k][1] - part.offsetX, posY - frameOffsets[animFrame2][k][2] + part.offsetY, 2, 24);
            }
        }
        if (frame != null && selectedIndex >= 0) {
            Range step = frame.entries[selectedIndex];
            Draw.draw(g, step.end, posX2 + step.offsetX * facing, posY + step.start, facing == 1 ? 0 : 2, 3);
            if (++selectedIndex >= frame.entries.length) {
                frame = null;
                selectedIndex = -1;
            }
        }
        if (name2 != null) {
            Font.smallFont.drawString(g, name2, posX2, posY - height - 3 - Font.smallFont.getHeight(), 2);
        }
        if (getInstance().targetUnit == this) {
            Draw.draw(g, 988, posX2, posY - height - 1, 0, 33);
        }
    }

    public void update() {
        // Walking poses alternate while the unit moves; it faces the way it last moved.
        if (posX2 != lastX || posY != lastY) {
            if (posX2 != lastX) {
                facing = posX2 > lastX ? 1 : -1;
            }
            animFrame2 = animFrame2 == 1 ? 2 : 1;
        } else {
            animFrame2 = 0;
        }
        lastX = posX2;
        lastY = posY;
        int now = (int) (System.currentTimeMillis() / 1000L);
        for (int i = activeEffects.size() - 1; i >= 0; i--) {
            Effect2 effect = (Effect2) activeEffects.elementAt(i);
            if (effect.duration - (now - effect.startTime) <= 0) {
                activeEffects.removeElementAt(i);
            }
        }
    }
}
