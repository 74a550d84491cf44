/*
 * Steps through indices 0 to 29, skipping Config2.currentZoneId, and for each one sends
 * coordinates and saves Config2 while unit 13 exists. It stops as soon as World.units holds a
 * visible, living entity of nonzero category.
 */
package app.net;

public final class CursorWatcher implements Runnable {

  @Override
  public final void run() {
    int maxPanels = 30;

    for (int i = 0; i < maxPanels; i++) {
      if (Config2.currentZoneId != i) {
        Unit unit = World.getUnit(13);

        if (unit != null) {
          // The player moves only when the unit is more than 22 away on either axis; at exactly 22
          // it stays put.
          if (Math.abs(unit.posX2 - Unit.getInstance().posX2) > 22
              || Math.abs(unit.posY - Unit.getInstance().posY) > 22) {
            Unit.moveTo(unit.posX2, unit.posY);
          }

          PacketSender.getInstance().sendCoordinates(i, -1);

          Config2.save();

          try {
            Thread.sleep(1L);
          } catch (InterruptedException e) {
          }
        }
      }

      // stop as soon as any entity is active
      for (int k = 0; k < World.units.size(); k++) {
        // Each element is cast to Item, so a non-Item element here throws ClassCastException.
        Item entity = (Item) World.units.elementAt(k);
        if (entity.visible && entity.hp > 0 && entity.category != 0) {
          return;
        }
      }
    }
  }
}
