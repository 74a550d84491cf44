/*
 * Holds a label template and a code, which CachedLabel reads to build its text.
 */
package app.net;

public final class Timing {
    public String label;
    public int code;
}
