/*
 * Slot2 holds one record: a shared CacheEntry, a list of Instruction pairs (a code in info.count
 * and a value in weight), and plain int, long and boolean fields. Predicates classify it by
 * entry.category, by kind, or by which codes appear in the list. setLevel works on a copy and
 * rescales each instruction's weight by the change in level. formatDateTime and formatAge render
 * timestamp as text, and clearIfExpired can zero it first.
 */
package game4;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import gfx.TextureData;

public final class Slot2
{
  public CacheEntry entry;
  public Containers.ObjectList items;
  public int width;
  public int height;
  public int count;
  public long timestamp;
  public boolean dirty;
  public int offset;
  public int level;
  public int index;
  public int extra;
  public int marker;
  public int group;
  public int kind;
  public boolean locked;
  public Animation owner;
  public int rank;
  public TextureData tracker;
  public boolean ready = false;
  public int step = 0;
  public long total = 0L;
  
  /**
   * Returns a new Slot2 and leaves this one unchanged, since copy rebuilds each Instruction. The
   * result is marked dirty even when the level does not change. Each weight moves by the level
   * difference times a step chosen by its code. For example, going from level 2 to 5 gives a
   * difference of 3, so code 6 gains 45 and code 21 gains 450. Lowering the level subtracts in the
   * same way, and codes not listed keep their weight.
   */
  public final Slot2 setLevel(int newLevel)
  {
    Slot2 result = copy();
    
    result.dirty = true;
    // The difference can be negative, which lowers the weights.
    int i = newLevel - result.level;
    if (i != 0)
    {
      result.level = newLevel;
      // A null list skips the loop, so only level and dirty change.
      for (int j = 0; (result.items != null) && (j < result.items.size()); j++)
      {
        Instruction instruction = (Instruction)result.items.elementAt(j);
        switch (instruction.info.count)
        {
        case 6: 
        case 7: 
          instruction.weight += i * 15;
          break;
        case 8: 
        case 9: 
        case 19: 
          instruction.weight += i * 10;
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
          instruction.weight += i * 5;
          break;
        case 21: 
        case 22: 
        case 23: 
        case 24: 
        case 25: 
        case 26: 
          instruction.weight += i * 150;
          break;
        case 16: 
          instruction.weight += i * 3;
        }
      }
    }
    return result;
  }
  
  public final boolean isSmallCode()
  {
    return (this.entry.category >= 0) && (this.entry.category <= 15);
  }
  
  public final boolean isCode29To33()
  {
    return (this.entry.category >= 29) && (this.entry.category <= 33);
  }
  
  public final boolean isCode34()
  {
    return this.entry.category == 34;
  }
  
  /**
   * Renders the time in a fixed GMT+7 zone as day/month/year followed by hours and minutes.
   * Calendar months start at zero, hence the +1. Minutes are not zero-padded, so 09:05 prints as
   * 9h5'. A zero or negative timestamp returns Strings.noDate instead.
   */
  public final String formatDateTime()
  {
    if (this.timestamp <= 0L) {
      return Strings.noDate;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
    calendar.setTime(new Date(this.timestamp));
    int i = calendar.get(11);
    int j = calendar.get(12);
    return calendar.get(5) + "/" + (calendar.get(2) + 1) + "/" + calendar.get(1) + " " + i + "h" + j + "'";
  }
  
  // Largest whole unit (30-day months down to minutes); empty below one minute
  public final String formatAge()
  {
    long time = this.timestamp;
    if (time <= 0L) {
      return Strings.noDate;
    }
    // Here timestamp is treated as a length of time in milliseconds, and each unit uses integer
    // division. For example, 90,000,000 ms is 90,000 s, which is below a week but at least a day,
    // so it prints 1 day.
    if (time / 1000L >= 2592000L) {
      return this.timestamp / 1000L / 2592000L + " " + Strings.months;
    }
    if (time / 1000L >= 604800L) {
      return this.timestamp / 1000L / 604800L + " " + Strings.weeks;
    }
    if (time / 1000L >= 86400L) {
      return this.timestamp / 1000L / 86400L + " " + Strings.days;
    }
    if (time / 1000L >= 3600L) {
      return this.timestamp / 1000L / 3600L + " " + Strings.hours;
    }
    if (time / 1000L >= 60L) {
      return this.timestamp / 1000L / 60L + " " + Strings.minutes;
    }
    return "";
  }
  
  /**
   * Zeroes timestamp unless the category is 29 to 33, so both formatters then return
   * Strings.noDate.
   */
  public final void clearIfExpired()
  {
    if (!isCode29To33()) {
      this.timestamp = 0L;
    }
  }
  
  public final boolean isKindFiveGroup()
  {
    return (this.kind == 5) || (this.kind == 3) || (this.kind == 4) || (this.kind == 39);
  }
  
  public final boolean isAnyKindGroup()
  {
    return (isKindTwentyGroup()) || (isKindFourteen()) || (isKindFifteen()) || (isKindThirtyTwo()) || (isKindThirtyFour());
  }
  
  public final boolean isKindTwentyGroup()
  {
    return (this.kind == 20) || (this.kind == 21) || (this.kind == 22) || (this.kind == 23) || (this.kind == 24) || (this.kind == 25) || (this.kind == 26) || (this.kind == 27) || (this.kind == 28) || (this.kind == 29) || (this.kind == 16) || (this.kind == 17) || (this.kind == 18) || (this.kind == 19) || (this.kind == 2) || (this.kind == 6) || (this.kind == 8) || (this.kind == 34);
  }
  
  public final boolean isKindSevenOrNine()
  {
    return (this.kind == 7) || (this.kind == 9);
  }
  
  public final boolean isKindFourteen()
  {
    return this.kind == 14;
  }
  
  public final boolean isKindFifteen()
  {
    return this.kind == 15;
  }
  
  public final boolean isKindThirtyTwo()
  {
    return this.kind == 32;
  }
  
  public final boolean isKindThirtyFour()
  {
    return this.kind == 34;
  }
  
  public final boolean isEvenSmallCode()
  {
    return (this.entry.category == 0) || (this.entry.category == 2) || (this.entry.category == 4) || (this.entry.category == 6) || (this.entry.category == 8);
  }
  
  public final boolean isOddSmallCode()
  {
    return (this.entry.category == 3) || (this.entry.category == 5) || (this.entry.category == 7) || (this.entry.category == 9);
  }
  
  public final boolean isCodeOne()
  {
    return this.entry.category == 1;
  }
  
  /**
   * Despite the name, this returns the weight of the first instruction with code 85, not its
   * position. It returns -1 when the list is null or holds no such code.
   */
  public final int indexOfCode85()
  {
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++)
      {
        Instruction instruction = (Instruction)this.items.elementAt(i);
        if ((instruction != null) && (instruction.info.count == 85)) {
          return instruction.weight;
        }
      }
    }
    return -1;
  }
  
  public final boolean containsCode155()
  {
    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++)
      {
        Instruction instruction = (Instruction)this.items.elementAt(i);
        if ((instruction != null) && (instruction.info.count == 155)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * True when level equals the tier derived from entry.level. For example, entry.level 45 gives
   * tier 12.
   */
  public final boolean isLevelMatched()
  {
    return getTier() == this.level;
  }
  
  public boolean isCode40To43()
  {
    return (this.entry.category >= 40) && (this.entry.category <= 43);
  }
  
  /**
   * Maps entry.level ranges 1–19, 20–39, 40–49 and 50–59 to 4, 8, 12 and 14. Anything else,
   * including 0, negatives and 60 or more, gives 20.
   */
  public final int getTier()
  {
    if ((this.entry.level >= 1) && (this.entry.level < 20)) {
      return 4;
    }
    if ((this.entry.level >= 20) && (this.entry.level < 40)) {
      return 8;
    }
    if ((this.entry.level >= 40) && (this.entry.level < 50)) {
      return 12;
    }
    if ((this.entry.level >= 50) && (this.entry.level < 60)) {
      return 14;
    }
    return 20;
  }
  
  /**
   * entry is shared by reference, while each Instruction is rebuilt from its code and weight so
   * that later weight changes stay off the original. owner, rank, tracker, ready, step and total
   * are not carried over and keep their defaults in the copy.
   */
  public final Slot2 copy()
  {
    Slot2 result = new Slot2();
    result.entry = this.entry;
    if (this.items != null)
    {
      result.items = new Containers.ObjectList();
      for (int i = 0; i < this.items.size(); i++) {
        result.items.addElement(new Instruction(((Instruction)this.items.elementAt(i)).info.count, ((Instruction)this.items.elementAt(i)).weight));
      }
    }
    result.width = width;
    result.height = height;
    result.count = count;
    result.timestamp = timestamp;
    result.dirty = dirty;
    result.offset = offset;
    result.level = level;
    result.index = index;
    result.extra = extra;
    result.marker = marker;
    result.group = group;
    result.kind = kind;
    result.locked = locked;
    return result;
  }
}
