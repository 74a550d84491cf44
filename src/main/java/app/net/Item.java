/*
 * Holds one mob's index, template id, hp, level, position, category, team and flags as read from a
 * MAP message; the static templates array holds one entry per template id, built by
 * MessageHandler.readTemplates with only its name filled.
 */
package app.net;

public final class Item {
    /**
     * Indexed by template id; null until the TEMPLATES message arrives.
     */
    public static Item[] templates;
    public String name;
    public short index;
    public short templateId;
    public int hp;
    public int maxHp;
    public int level;
    public int x;
    public int y;
    public byte category;
    public byte team;
    public boolean visible;
    public boolean blocksLowSkills;
    public boolean acceptsMidSkills;
    public boolean acceptsTopSkill;

    /**
     * name is left null here.
     */
    public Item(short index, boolean blocksLowSkills, boolean acceptsMidSkills, boolean acceptsTopSkill, boolean flag4, boolean flag5,
            short templateId, int hp, int level, int maxHp, int value4, short x, short y, byte category, byte team, boolean visible, boolean flag7) {
        this.index = index;
        this.blocksLowSkills = blocksLowSkills;
        this.acceptsMidSkills = acceptsMidSkills;
        this.acceptsTopSkill = acceptsTopSkill;
        this.templateId = templateId;
        this.hp = hp;
        this.level = level;
        this.maxHp = maxHp;
        this.x = x;
        this.y = y;
        this.category = category;
        this.team = team;
        this.visible = visible;
    }
}
