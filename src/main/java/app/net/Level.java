/*
 * Keeps a titled, indexed log of text lines held in a SyncVector. Both append methods wrap text to
 * width 160 with the default font. When the log is the current session's visible chat and the view
 * sits on its last line, they ask the world to refresh. Each append then trims the log.
 */
package app.net;

import ui.Font;
import ui.SyncVector;

public final class Level {
    public String title;
    public int index;
    public SyncVector lines = new SyncVector();
    public long lastUpdate = 0L;

    public Level(String title, int index) {
        this.title = title;
        this.index = index;
    }

    // Caps the log at 50 lines, always keeping the first one.
    private void trimLines() {
        while (lines.size() > 50) {
            lines.removeElementAt(1);
        }
    }

    public final void appendWrapped(String text) {
        boolean atBottom = false;
        // The bottom check must run before adding lines, because the added lines change
        // lines.size() and the check would then fail.
        if (World.chatEnabled && GameSession.current().getLog() == this
                && World.targetIndex == lines.size() - 1) {
            atBottom = true;
        }
        SyncVector wrapped = Font.defaultFont.wrap(text, 160);
        for (int i = 0; i < wrapped.size(); i++) {
            lines.addElement(wrapped.elementAt(i));
        }
        if (atBottom) {
            World.getInstance().refresh();
        }
        trimLines();
    }

    public final void appendWithPrefix(String prefix, String text) {
        boolean atBottom = false;
        if (World.chatEnabled && GameSession.current().getLog() == this
                && World.targetIndex == lines.size() - 1) {
            atBottom = true;
        }
        // The prefix gets its own line, and every wrapped text line is tagged "c0".
        lines.addElement("c3@" + prefix);
        SyncVector wrapped = Font.defaultFont.wrap(text, 160);
        for (int i = 0; i < wrapped.size(); i++) {
            lines.addElement("c0" + wrapped.elementAt(i));
        }
        if (atBottom) {
            World.getInstance().refresh();
        }
        trimLines();
    }
}
