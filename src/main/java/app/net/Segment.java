/*
 * Holds two SyncVector endpoints; the constructor stores the references it receives, which may be
 * null.
 */
package app.net;

import ui.SyncVector;

public final class Segment {
  public SyncVector start = new SyncVector(),
                    end   = null;
  
  public Segment(SyncVector position, SyncVector position1) {
    end   = new SyncVector();
    start = position;
    end   = position1;
  }
}
