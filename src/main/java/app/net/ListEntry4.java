/*
 * Plain data holder pairing an index with a value and label.
 */
package app.net;

public final class ListEntry4 {
    public int index;
    public String value;
    public String label;
}
