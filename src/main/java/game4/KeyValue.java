/*
 * Plain holder pairing a key string with a value string and an index.
 */
package game4;

public final class KeyValue {
    public String key;
    public String value;

    public int index;
}
