/*
 * Drives a shared list of Elements: dispatchFirst calls render and dispatchSecond calls renderLate
 * on every entry, while update ticks each one and drops any that mark themselves removable.
 */
package app.ui;

import ui.Painter;
import ui.SyncVector;

public class Registry {

    public SyncVector entries = new SyncVector();

    public final void dispatchFirst(Painter painter, int i, int j) {
        for (int k = 0; k < entries.size(); k++) {
            Element element = (Element) entries.elementAt(k);
            // Null slots are passed over rather than rendered.
            if (element != null)
                element.render(painter, i, j);
        }

    }

    public final void dispatchSecond(Painter painter, int i, int j) {
        for (int k = 0; k < entries.size(); k++) {
            Element element = (Element) entries.elementAt(k);
            if (element != null)
                element.renderLate(painter, i, j);
        }

    }

    public final void update(byte byte0, int i) {
        for (int j = 0; j < entries.size(); j++) {
            Element element = (Element) entries.elementAt(j);
            if (element != null) {
                element.tick();
                if (element.removable) {
                    entries.removeElement(element);
                    // Step back so the entry that shifted into this slot after removal is not
                    // skipped.
                    j--;
                }
            }
        }

        // Two specific byte0 and i pairs clear the whole list after the tick pass.
        if (byte0 == 0 && i == 14)
            entries.removeAllElements();
        if (byte0 == 1 && i == 0)
            entries.removeAllElements();
    }
}
