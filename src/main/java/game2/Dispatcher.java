/*
 * Keeps a shared list of elements and passes draw, update and refresh calls to each non-null one
 * in list order, dropping those that turn stale.
 */
package game2;

import ui.Painter;
import ui.SyncVector;

public class Dispatcher {
    public SyncVector elements = new SyncVector();

    public final void fireEvent(Painter painter, int x, int y) {
        for (int i = 0; i < elements.size(); i++) {
            Element e = (Element) elements.elementAt(i);
            if (e != null)
                e.draw(painter, x, y);
        }
    }

    public final void fireUpdate(Painter painter, int x, int y) {
        for (int i = 0; i < elements.size(); i++) {
            Element e = (Element) elements.elementAt(i);
            if (e != null)
                e.update(painter, x, y);
        }
    }

    public final void prune(byte key, int code) {
        for (int i = 0; i < elements.size(); i++) {
            Element e = (Element) elements.elementAt(i);
            if (e != null) {
                e.refresh();
                if (e.stale) {
                    elements.removeElement(e);
                    // Step back after removal so the element shifted into this index is not
                    // skipped.
                    i--;
                }
            }
        }

        // Either key/code pair checked here empties the whole list once stale pruning is done.
        if (key == 0 && code == 14)
            elements.removeAllElements();

        if (key == 1 && code == 0)
            elements.removeAllElements();
    }
}
