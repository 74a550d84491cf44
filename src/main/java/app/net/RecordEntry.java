/*
 * Plain record of a kind, a start-to-end index range, title and message text, a priority and a
 * delay, all set by the constructor.
 */
package app.net;

public final class RecordEntry {
    public int endIndex;
    public int delay;
    public int priority;

    public String title;
    public String message;
    public int startIndex;
    public int kind;

    /**
     * kind is passed as a byte and widened to int.
     */
    public RecordEntry(byte kind, int startIndex, int endIndex, String title, String message, int priority, int delay) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.kind = kind;
        this.title = title;
        this.message = message;
        this.priority = priority;
        this.delay = delay;
    }
}
