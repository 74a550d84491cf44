/*
 * Holds a titled log as a list of display lines, capped at fifty entries. Each append wraps text
 * to width 160 with the default font, adds the pieces, then trims. When this buffer is the
 * session's shown log and the target index sits on its last line, the append ends by calling
 * finishLevel.
 */
package game4;

import ui.SyncVector;
import ui.Font;

public final class LogBuffer {

    public String title;
    public int    state;
    public SyncVector lines = new SyncVector();
    public long   updated   = 0;

    public LogBuffer(String title, int state) {
        this.title = title;
        this.state = state;
    }

    /** Ogranicz bufor do 50 linii, zachowujac pierwsza linie */
    private void trim() {
        while (lines.size() > 50) {
            lines.removeElementAt(1);
        }
    }

    /**
     * Dodaj czysty tekst, zawijany do szerokosci 160.
     */
    public final void appendText(String text) {
        // Computed before adding, since adding changes size and the comparison.
        boolean fin = GameState2.showLog
                && GameSession.current().log() == this
                && GameState2.targetIndex == lines.size() - 1;
        SyncVector wrapped = Font.defaultFont.wrap(text, 160);
        for (int i = 0; i < wrapped.size(); i++)
            lines.addElement(wrapped.elementAt(i));
        if (fin) GameState2.create().finishLevel();
        trim();
    }

    /** Dodaj naglowek tagu (c3) i zawinieta tresc logu (c0). */
    public final void appendTagged(String tag, String text) {
        boolean fin = GameState2.showLog
                && GameSession.current().log() == this
                && GameState2.targetIndex == lines.size() - 1;
        // The header is prefixed "c3@" and each wrapped line "c0".
        lines.addElement("c3@" + tag); // naglowek tagu
        SyncVector wrapped = Font.defaultFont.wrap(text, 160);
        for (int i = 0; i < wrapped.size(); i++)
            lines.addElement("c0" + wrapped.elementAt(i));
        if (fin) GameState2.create().finishLevel();
        trim();
    }
}
