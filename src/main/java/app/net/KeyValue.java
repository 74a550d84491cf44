/*
 * Plain holder for a string key and value plus an extra int.
 */
package app.net;

public final class KeyValue {

    public int extra;
    public String key;
    public String value;
}
