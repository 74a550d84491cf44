/*
 * Keeps a titled, size-capped list of display lines for one console and appends plain or tagged
 * text to it. Each append wraps the text to width 160 with the standard font, adds the pieces,
 * refreshes the screen when the view was following the newest line, then trims old lines.
 */
package game2;

import ui.Font;
import ui.SyncVector;

public final class ConsoleBuffer {
    public SyncVector lines;
    public long lastUpdate;
    public String title;
    public int code;

    public ConsoleBuffer(String title, int code) {
        this.lines = new SyncVector();
        this.lastUpdate = 0;
        this.title = title;
        this.code = code;
    }

    // Keeps at most 50 lines, always dropping the second one so the first line stays.
    private void trimLines() {
        while (this.lines.size() > 50) {
            this.lines.removeElementAt(1);
        }
    }

    public final void appendText(String text) {
        // Checked before adding lines, since afterwards the size grows and the target index would
        // no longer match the last line.
        boolean followTail = (GameState2.trackingEnabled && GameSession.current().getConsole() == this && GameState2.targetIndex == this.lines.size() - 1);
        SyncVector vector = Font.standard.wrap(text, 160);
        for (int i = 0; i < vector.size(); i++)
            this.lines.addElement(vector.elementAt(i));
        if (followTail)
            GameState2.getScreen().refresh();
        trimLines();
    }

    public final void appendTagged(String header, String message) {
        boolean followTail = (GameState2.trackingEnabled && GameSession.current().getConsole() == this && GameState2.targetIndex == this.lines.size() - 1);
        // The header goes in as one unwrapped line prefixed "c3@", and each wrapped message line
        // is prefixed "c0".
        this.lines.addElement("c3@" + header);
        SyncVector vector = Font.standard.wrap(message, 160);
        for (int i = 0; i < vector.size(); i++)
            this.lines.addElement("c0" + vector.elementAt(i));
        if (followTail)
            GameState2.getScreen().refresh();
        trimLines();
    }
}
