/*
 * A plain holder for an item's type, code, level, cost, reward, title and description, filled once
 * by the constructor with no checks.
 */
package game2;

public final class ItemInfo {

    public int type, code, level, cost, reward;

    public String title, description;

    public ItemInfo(byte type, int code, int level, String title,
            String description, int cost, int reward) {
        this.code = code;
        this.level = level;
        this.type = type;
        this.title = title;
        this.description = description;
        this.cost = cost;
        this.reward = reward;
    }

}
