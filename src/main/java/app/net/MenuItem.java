/*
 * Builds menu entries that map a small kind code to a numeric type id and carry a title. It also
 * keeps each entry's link to its owning unit current. Entries live in World.menuItems.
 * relinkOwners re-resolves each owner through World.findUnit, and detachById clears one entry's
 * owner, so callers run these after the unit set changes.
 */
package app.net;

public final class MenuItem {
   public short typeId;
   public String label;
   public int ownerId;
   public int slot;
   public int priority;
   public Unit owner;
   public boolean visible;

   /**
    * A kind outside 0 to 6 leaves typeId at 0. Kind 6 sets 1119 and then reaches the default
    * break, which ends the switch the same way.
    */
   public MenuItem(int ownerId, byte kind, String title, boolean visible) {
      this.ownerId = ownerId;
      this.visible = visible;

      label:
      switch (kind) {
         case 0:
            this.typeId = 647;
            break;
         case 1:
            this.typeId = 1182;
            break;
         case 2:
            this.typeId = 1181;
            break;
         case 3:
            this.typeId = 643;
            break;
         case 4:
            this.typeId = 645;
            break;
         case 5:
            this.typeId = 676;
            break;
         case 6:
            this.typeId = 1119;
         default:
            break label;
      }

      this.label = title;
      // The local player's unit is not kept in the world's unit lookup
      if (ownerId == Unit.getInstance().health) {
         this.owner = Unit.getInstance();
      } else {
         this.owner = World.findUnit(ownerId);
      }
   }

   /**
    * This slot-based entry sets only typeId, label, slot and priority, so ownerId stays 0, owner
    * stays null and visible stays false.
    */
   public MenuItem(byte kind, int slot, String title, int priority) {
      label:
      switch (kind) {
         case 0:
            this.typeId = 647;
            break;
         case 1:
            this.typeId = 1182;
            break;
         case 2:
            this.typeId = 1181;
            break;
         case 3:
            this.typeId = 643;
            break;
         case 4:
            this.typeId = 645;
            break;
         case 5:
            this.typeId = 676;
            break;
         case 6:
            this.typeId = 1119;
         default:
            break label;
      }

      this.label = title;
      this.slot = slot;
      this.priority = priority;
   }

   /**
    * Entries whose ownerId equals the local unit's health keep the owner they already have,
    * because that unit is never found through World.findUnit.
    */
   public static void relinkOwners() {
      for (int index = 0; index < World.menuItems.size(); index++) {
         MenuItem item = (MenuItem) World.menuItems.elementAt(index);
         if (item.ownerId != Unit.getInstance().health) {
            item.owner = World.findUnit(item.ownerId);
         }
      }
   }

   /**
    * Only the first entry with a matching ownerId is cleared; any later entry with the same id
    * keeps its owner.
    */
   public static void detachById(int id) {
      for (int index = 0; index < World.menuItems.size(); index++) {
         MenuItem item = (MenuItem) World.menuItems.elementAt(index);
         if (item.ownerId == id) {
            item.owner = null;
            break;
         }
      }
   }
}
