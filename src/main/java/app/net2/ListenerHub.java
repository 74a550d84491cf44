/*
 * Forwards primary and secondary pointer events, with the painter and coordinates, to each
 * non-null element in children in index order. prune ticks each element and removes the ones that
 * come back expired.
 */
package app.net2;

import ui.Painter;
import ui.SyncVector;

// Orchestrates event delivery to UI components
public class ListenerHub
{
    public SyncVector children = new SyncVector();

    public final void dispatchPrimary(Painter g, int mx, int my)
    {
        for (int i = 0; i < children.size(); i++)
        {
            Element e = (Element)children.elementAt(i);
            if (e != null) e.onPrimary(g, mx, my);
        }
    }

    public final void dispatchSecondary(Painter g, int mx, int my)
    {
        for (int i = 0; i < children.size(); i++)
        {
            Element e = (Element)children.elementAt(i);
            if (e != null) e.onSecondary(g, mx, my);
        }
    }

    // Ticks each element and drops expired ones; clears everything for the given state/mode pairs
    public final void prune(byte t, int mode)
    {
        for (int i=0; i<children.size(); i++)
        {
            Element e = (Element)children.elementAt(i);
            if (e!=null) 
			{
                e.tick();
                // Decrementing i keeps the loop from skipping the element that shifts down into
                // the removed slot.
                if (e.expired) { children.removeElement(e); i--; }
            }
        }
        // Clearing comes after the tick pass, so every element still ticks once before everything
        // is dropped.
        if (t==0 && mode==14) children.removeAllElements();
        if (t==1 && mode==0) children.removeAllElements();
    }
}
