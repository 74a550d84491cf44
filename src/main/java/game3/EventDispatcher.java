/*
 * Holds a shared list of elements and passes update and render to each non-null one in list order;
 * clear ticks each element, drops those that then report expired, and may empty the list.
 */
package game3;

import ui.Painter;
import ui.SyncVector;

public class EventDispatcher {
	public SyncVector children = new SyncVector();

	public final void update(Painter g, int xp, int yp) {
		for (int i = 0; i < children.size(); i++) {
			Element element = (Element) children.elementAt(i);
			if (element != null) element.update(g, xp, yp);
		}
	}

	public final void render(Painter g, int xp, int yp) {
		for (int i = 0; i < children.size(); i++) {
			Element element = (Element) children.elementAt(i);
			if (element != null) element.render(g, xp, yp);
		}
	}

	public final void clear(byte state, int size) {
		for (int i = 0; i < children.size(); i++) {
			Element element = (Element) children.elementAt(i);
			if (element != null) {
				element.tick();
				if (element.expired) {
					children.removeElement(element);
					// the next element has shifted into this slot
					i--;
				}
			}
		}
		// After the tick pass, two state and size pairs empty the whole list: state 0 with size
		// 14, or state 1 with size 0.
		if (state == 0 && size == 14) children.removeAllElements();
		if (state == 1 && size == 0) children.removeAllElements();
	}
}
