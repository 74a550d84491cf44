/*
 * Pairs an integer code with a name string, with no behavior.
 */
package game4;

public final class Tag {
    public int code;
    public String name;
}
