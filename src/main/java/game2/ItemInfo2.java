/*
 * Stores an item's id, name, level, cost, description and lines built from the lore.
 */
package game2;

import ui.Font;

public final class ItemInfo2 {

    public int id;
    public String name;

    public ItemInfo2(int id, String name, String lore, short attack, int defense, String info) {
        this.id = id;
        this.name = name;
        this.level = attack;
        this.cost = defense;
        this.description = info;
        // Width 128 or height up to 208 gives 100; a 240x320 screen gives 176.
        int width = GameCanvas.screenWidth == 128 || GameCanvas.screenHeight <= 208 ? 100 : 176;
        this.lines = Font.w.f(lore, width);
    }

    public short level;
    public int cost;
    public String description;
    public String[] lines;
}
