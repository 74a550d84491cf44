/*
 * Holds one task's fields as passed in, with no validation; the byte eventId is stored in type as
 * an int.
 */
package game4;

public final class TaskInfo {
    public int id;
    public int level;
    public int type;
    public String title;
    public String description;
    public int cost;
    public int duration;

    /**
     * eventId comes first in the arguments but is stored in type.
     */
    public TaskInfo(byte eventId, int id, int level, String title, String description, int cost, int duration) {
        this.id = id;
        this.level = level;
        this.type = eventId;
        this.title = title;
        this.description = description;
        this.cost = cost;
        this.duration = duration;
    }
}
