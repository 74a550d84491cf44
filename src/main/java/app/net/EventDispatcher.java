/*
 * Keeps a shared list of Element objects and passes painter calls to each one: dispatchUpdate
 * calls update and dispatchRefresh calls refresh, both with the same painter and px/py offsets,
 * and both skip null slots. prune calls tick on each element and removes any element that is
 * marked removable after its tick. It then empties the whole list for action type 0 with code 14,
 * or for type 1 with code 0.
 */
package app.net;

import ui.Painter;
import ui.SyncVector;

public class EventDispatcher
{
    // ── fields ────────────────────────────────────────────────────────────

  public
  SyncVector elements;

    // ── constructor ───────────────────────────────────────────────────────

  public
  EventDispatcher()
  {
    this.elements = new SyncVector();
  }

    // ── dispatchUpdate ────────────────────────────────────────────────────

  public final
  void
  dispatchUpdate(Painter g, int px, int py)
  {
    int i;

    for (i = 0; i < this.elements.size(); ++i)
      {

        Element e;

        e = (Element) this.elements.elementAt(i);

        if (e != null) e.update(g, px, py);

      }

  }

    // ── dispatchRefresh ───────────────────────────────────────────────────

  public final
  void
  dispatchRefresh(Painter g, int px, int py)
  {
    int i;

    for (i = 0; i < this.elements.size(); ++i)
      {

        Element e;

        e = (Element) this.elements.elementAt(i);

        if (e != null) e.refresh(g, px, py);

      }

  }

    // ── prune: ticks every element and removes those marked removable; ───
    // ── clears all elements for the two given action/code pairs ─────────

  public final
  void
  prune(byte actionType, int actionCode)
  {
    int i;

    for (i = 0; i < this.elements.size(); ++i)
      {

        Element e;

        e = (Element) this.elements.elementAt(i);

        if (e != null)
          {

            e.tick();

            // The --i makes the next pass read index i again, so the element now in the removed
            // element's slot is still ticked.
            if (e.removable) { this.elements.removeElement(e); --i; }
          }

      }

    // Both clear checks run after the tick loop, so every element is ticked once even when the
    // list is about to be emptied.
    if (actionType == 0 && actionCode == 14) this.elements.removeAllElements();

    if (actionType == 1 && actionCode == 0) this.elements.removeAllElements();

  }

}
