/*
 * Plain mutable holder pairing a line of text with a tag and an integer.
 */
package game2;

public final class StyledLine {
    public String text;
    public String tag;
    public int extra;
}
