/*
 * Pairs a label with an integer kind; CacheKey picks its key format by kind.
 */
package app.ui;

public final class Metric {
    public String label;
    public int kind;
}
