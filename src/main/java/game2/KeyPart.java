/*
 * Name template and numeric code that CompositeKey.getKey reads to format labels.
 */
package game2;

public final class KeyPart {
    public String name;
    public int code;
}
