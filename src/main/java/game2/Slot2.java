/*
 * Slot2 holds one item-style record: a shared TableEntry, a vector of Token parts, and loose int
 * and flag fields. updateLevel calls copy() first, then shifts each copied part's value by a
 * per-category amount. Most predicates test either entry.category or the type field, and
 * getSlotCount derives a cap from entry.level. formatDate and formatElapsed both render timestamp
 * and fall back to GameText.noTime when it is not positive. entry must be set before any method
 * that reads entry.category or entry.level is called, since those methods dereference it.
 */
package game2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import gfx.TextureData;
import ui.SyncVector;

public final class Slot2 {
   public TableEntry entry;
   /**
    * Every loop in this class casts its elements to Token, so only Token objects should be added.
    */
   public SyncVector parts;
   public int count;
   public int rank;
   public int level;   // cấp / enhance level
   public int priority;
   public boolean selected = false;
   public boolean hidden;
   public int length;
   public int type;
   public int mode;
   public int kind;
   /**
    * formatDate reads this as epoch milliseconds, while formatElapsed reads it as a duration in
    * milliseconds.
    */
   public long timestamp;
   public TextureData attachments;
   public int index;
   public int offset;
   public Path owner;
   public boolean modified;
   public int state;
   public int position = 0;
   public long lastSeen = 0L;

    // Returns a modified copy at the given level, scaling each part's bonus by the level change.
    public final Slot2 updateLevel(int value) {
      // The receiver's Token objects stay untouched because copy() rebuilds them, and the copy is
      // flagged modified even when the level does not change.
      Slot2 slot = this.copy();
      slot.modified = true;
      // A negative delta subtracts the same per-level amount. Example: going from level 3 to 5
      // gives delta 2, so a category 6 part gains 30 and a category 16 part gains 6.
      int delta = value - slot.level;
      if (delta != 0) {
         slot.level = value;
         if (slot.parts != null) {
            for (int i = 0; i < slot.parts.size(); i++) {
               Token token = (Token)slot.parts.elementAt(i);
               // Parts whose category code is not listed keep their value.
               switch (token.category.entry) {
                  case 6:
                  case 7:
                     token.entry += delta * 15;
                     break;
                  case 8:
                  case 9:
                  case 19:
                     token.entry += delta * 10;
                     break;
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                  case 17:
                  case 18:
                  case 20:
                     token.entry += delta * 5;
                     break;
                  case 16:
                     token.entry += delta * 3;
                     break;
                  case 21:
                  case 22:
                  case 23:
                  case 24:
                  case 25:
                  case 26:
                     token.entry += delta * 150;
               }
            }
         }
      }

      return slot;
   }

    public final boolean isSmallCode() {
      byte category = this.entry.category;
      // Negative codes fall outside the range, so only 0 to 15 inclusive count.
      return category < 0 ? false : category <= 15;
   }

    public final boolean isCode29To33() {
      byte category = this.entry.category;
      return 29 <= category && category <= 33;
   }

    public final boolean isCode34() {
      return this.entry.category == 34;
   }

    public final String formatDate() {
      if (this.timestamp <= 0L) {
         return GameText.noTime;
      } else {
         Calendar calendar = Calendar.getInstance();
         // Dates are always rendered in the fixed GMT+7 zone rather than the default zone.
         calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
         calendar.setTime(new Date(this.timestamp));
         // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, and 5, 2 and 1 are day,
         // zero-based month (hence the +1) and year. Nothing is zero-padded, so 9:05 prints as
         // 9h5'.
         int hour = calendar.get(11);
         int minute = calendar.get(12);
         return calendar.get(5)
            + "/"
            + (calendar.get(2) + 1)
            + "/"
            + calendar.get(1)
            + " "
            + hour
            + "h"
            + minute
            + "'";
      }
   }

    public final String formatElapsed() {
      if (this.timestamp <= 0L) {
         return GameText.noTime;
      } else if (this.timestamp / 1000L >= 2592000L) {
         return this.timestamp / 1000L / 2592000L + " " + GameText.monthUnit;
      } else if (this.timestamp / 1000L >= 604800L) {
         return this.timestamp / 1000L / 604800L + " " + GameText.weekUnit;
      } else if (this.timestamp / 1000L >= 86400L) {
         return this.timestamp / 1000L / 86400L + " " + GameText.dayUnit;
      } else if (this.timestamp / 1000L >= 3600L) {
         return this.timestamp / 1000L / 3600L + " " + GameText.hourUnit;
      } else {
         return this.timestamp / 1000L >= 60L
            ? this.timestamp / 1000L / 60L + " " + GameText.minuteUnit
            : "";
      }
   }

    public final void clearTimestamp() {
      // Entries with category codes 29 to 33 keep their timestamp.
      if (!this.isCode29To33()) {
         this.timestamp = 0L;
      }
   }

    public final boolean isTypeGroupA() {
      return this.type == 5
         || this.type == 3
         || this.type == 4
         || this.type == 39;
   }

    public final boolean isAnyKind() {
      // True for any type in isKindGroupB, or for type 14, 15 or 32.
      return this.isKindGroupB() || this.isType14() || this.isType15() || this.isType32() || this.isType34();
   }

    public final boolean isKindGroupB() {
      return this.type == 20 || this.type == 21 || this.type == 22 || this.type == 23 || this.type == 24
            || this.type == 25
            || this.type == 26
            || this.type == 27
            || this.type == 28
            || this.type == 29
            || this.type == 16
            || this.type == 17
            || this.type == 18
            || this.type == 19
            || this.type == 2
            || this.type == 6
            || this.type == 8
            || this.type == 34;
   }

    public final boolean isKind7or9() {
      return this.type == 7 || this.type == 9;
   }

    public final boolean isType14() {
      return this.type == 14;
   }

    public final boolean isType15() {
      return this.type == 15;
   }

    public final boolean isType32() {
      return this.type == 32;
   }

    public final boolean isType34() {
      return this.type == 34;
   }

    public final boolean isEvenCodeUpTo8() {
      byte category = this.entry.category;
      return category == 0 || category == 2 || category == 4 || category == 6 || category == 8;
   }

    public final boolean isOddCodeLow() {
      byte category = this.entry.category;
      return category == 3 || category == 5 || category == 7 || category == 9;
   }

    public final boolean isCodeOne() {
      return this.entry.category == 1;
   }

    /**
     * Returns the stored value of the first part with category 85, not its position. Returns -1
     * when there is no such part or parts is null, and null elements are skipped.
     */
    public final int findCode85Index() {
      if (this.parts != null) {
         for (int i = 0; i < this.parts.size(); i++) {
            Token token = (Token)this.parts.elementAt(i);
            if (token != null && token.category.entry == 85) {
               return token.entry;
            }
         }
      }

      return -1;
   }

    public final boolean hasCode155() {
      if (this.parts != null) {
         for (int i = 0; i < this.parts.size(); i++) {
            Token token = (Token)this.parts.elementAt(i);
            // Only presence matters here, so the first match ends the scan.
            if (token != null && token.category.entry == 155) {
               return true;
            }
         }
      }

      return false;
   }

    public final boolean matchesLevel() {
      // True only when level has reached the cap that getSlotCount derives from entry.level.
      return this.getSlotCount() == this.level;
   }

    public boolean isCode40To43() {
      byte category = this.entry.category;
      return category >= 40 && category <= 43;
   }

    public final int getSlotCount() {
      byte entryLevel = this.entry.level;
      // Bands map as 1–19 to 4, 20–39 to 8, 40–49 to 12 and 50–59 to 14. Any other value,
      // including 0, negatives and 60 or more, gives 20. Example: level 45 gives 12.
      if (entryLevel >= 1 && entryLevel < 20) {
         return 4;
      } else if (entryLevel >= 20 && entryLevel < 40) {
         return 8;
      } else if (entryLevel >= 40 && entryLevel < 50) {
         return 12;
      } else {
         return entryLevel >= 50 && entryLevel < 60 ? 14 : 20;
      }
   }

    public final Slot2 copy() {
      Slot2 slot = new Slot2();
      // entry is shared by reference, while parts is rebuilt so later edits to the copy's tokens
      // do not reach this object.
      slot.entry = this.entry;
      if (this.parts != null) {
         slot.parts = new SyncVector();

         for (int i = 0; i < this.parts.size(); i++) {
            Token source = (Token)this.parts.elementAt(i);
            // Each new Token is built from the source's category code and value, so the copy keeps
            // the same category.
            Token token = new Token(source.category.entry, source.entry);
            slot.parts.addElement(token);
         }
      }

      // selected, attachments, owner, state, position and lastSeen are not copied and keep their
      // defaults in the new object.
      slot.count = this.count;
      slot.index = this.index;
      slot.offset = this.offset;
      slot.timestamp = this.timestamp;
      slot.modified = this.modified;
      slot.priority = this.priority;
      slot.level = this.level;
      slot.rank = this.rank;
      slot.mode = this.mode;
      slot.kind = this.kind;
      slot.length = this.length;
      slot.type = this.type;
      slot.hidden = this.hidden;
      return slot;
   }
}
