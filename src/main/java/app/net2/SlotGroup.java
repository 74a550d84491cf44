/*
 * Plain holder of two skill effect arrays and an integer flags field.
 */
package app.net2;

public final class SlotGroup {
    public SkillEffect[] primary;
    public SkillEffect[] secondary;
    public int flags;
}
