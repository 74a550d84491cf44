/*
 * Level keeps a level's text as a list of display lines and appends incoming text wrapped to width
 * 160. When this level is the one on screen and the scroll sits on its last line, an append
 * scrolls to the new end. Each append then trims the list to 50 lines.
 */
package app.net2;

public final class Level {
    public ui.SyncVector lines = new ui.SyncVector();
    public long timestamp = 0L;
    public String title;
    public int kind;

    public Level(String title, int kind) {
        this.title = title;
        this.kind = kind;
    }

    /**
     * Удаляет старые строки (начиная со второй), пока их больше 50
     */
    private void trimLines() {
        while (lines.size() > 50) {
            lines.removeElementAt(1);
        }
    }

    public final void appendText(String text) {
        // Auto-scroll is considered only while the screen is active and this object is the
        // session's current level.
        boolean isActive = State.screenActive && GameSession.getInstance().getCurrentLevel() == this;

        // прокрутка стояла на последней строке до добавления
        boolean wasAtEnd = isActive && State.scrollIndex == lines.size()-1;
        ui.SyncVector wrapped = ui.Font.regular.wrapLines(text, 160);
        for (int i = 0; i < wrapped.size(); i++) {
            lines.addElement(wrapped.elementAt(i));
        }
        if (wasAtEnd) State.getInstance().scrollToEnd();
        trimLines();
    }

    public final void appendLabeled(String label, String text) {
        boolean isActive = State.screenActive && GameSession.getInstance().getCurrentLevel() == this;

        // прокрутка стояла на последней строке до добавления
        boolean wasAtEnd = isActive && State.scrollIndex == lines.size()-1;
        // A labeled append adds the label as its own "c3@" line, then each wrapped body line with
        // a "c0" prefix.
        lines.addElement("c3@" + label);
        ui.SyncVector wrapped = ui.Font.regular.wrapLines(text, 160);
        for (int i = 0; i < wrapped.size(); i++) {
            lines.addElement("c0" + wrapped.elementAt(i));
        }

        if (wasAtEnd) State.getInstance().scrollToEnd();
        trimLines();
    }
}
