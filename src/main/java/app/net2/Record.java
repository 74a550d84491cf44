/*
 * Plain holder pairing a title and a value with an ordering number.
 */
package app.net2;

public final class Record {
    public int order;

    public String title;

    public String value;
}
