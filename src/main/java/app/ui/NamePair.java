/*
 * Plain holder for a name string, a value string and integer flags.
 */
package app.ui;

public final class NamePair {
    public String name;
    public String value;
    public int flags;
}
