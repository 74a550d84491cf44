/*
 * A plain pair of public int fields, id and type.
 */
package app.net;

public final class EffectType {
    public int id;
    public int type;
}
