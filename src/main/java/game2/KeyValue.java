/*
 * Plain holder pairing a key string with a value and an integer score.
 */
package game2;

public final class KeyValue {
    public String key;
    public String value;
    public int score;
}
