/*
 * Plain mutable holder pairing a string key and value with an int count.
 */
package game4;

public final class Line {
    public String key;
    public String value;
    public int    count;
}
