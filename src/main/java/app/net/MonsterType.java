/*
 * A plain data record: an id, two texts, a kind and three more ids.
 */
package app.net;

public final class MonsterType {
    public int id;
    public String name;
    public String label;
    public int kind;
    public int bodyId;
    public int legId;
    public int weaponId;
}
