/*
 * Holds a label template and the kind code that picks its formatting.
 */
package app.net2;

public final class Segment {
    public String label;
    public int kind;
}
