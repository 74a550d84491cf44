/*
 * Holds a shared list of Element objects and passes painting and ticking on to each of them in
 * list order. The two paint passes skip null slots and pass the same offsets to every element,
 * while clearMarked advances every element, removes finished ones, and can empty the list.
 */
package game4;

import ui.Painter;
import ui.SyncVector;

public class ElementDispatcher {
    /**
     * Public, so callers can add or remove elements directly; each loop re-reads size() on every
     * step.
     */
    public SyncVector elements = new SyncVector();

    public final void dispatchPrimary(Painter pPainter, int pX, int pY) {
        for (int i = 0; i < elements.size(); i++) {
            Element element = (Element) elements.elementAt(i);
            if (element != null) {
                element.paintPrimary(pPainter, pX, pY);
            }
        }
    }

    public final void dispatchSecondary(Painter pPainter, int pX, int pY) {
        for (int i = 0; i < elements.size(); i++) {
            Element element = (Element) elements.elementAt(i);
            if (element != null) {
                element.paintSecondary(pPainter, pX, pY);
            }
        }
    }

    // Ticks every element and drops finished ones; some type/value pairs clear the whole list.
    public final void clearMarked(byte pType, int pValue) {
        Element element;
        for (int i = 0; i < elements.size(); i++) {
            element = (Element) elements.elementAt(i);
            if (element != null) {
                element.tick();
                if (element.finished) {
                    elements.removeElement(element);
                    // Step back because removal shifts later elements down. For example, removing
                    // index 2 of 5 moves old index 3 into slot 2, which would otherwise be
                    // skipped.
                    i--;
                }
            }
        }
        // These checks run after the tick loop, so every element is ticked before the list is
        // emptied.
        if (pType == 0 && pValue == 14) {
            elements.removeAllElements();
        }
        if (pType == 1 && pValue == 0) {
            elements.removeAllElements();
        }
    }
}
