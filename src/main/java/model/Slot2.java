/*
 * Slot2 is a record holding a list of CodeInfo options in items, a shared CodeEntry in entry, and
 * plain numeric and flag fields. Most predicates classify the record either by entry.type or by
 * its own type field, so the two codes must not be mixed up. withLevel builds on copy to return a
 * clone whose option values are shifted for a new height. formatTime and formatAge render
 * timestamp either as a GMT+7 calendar date or as a coarse elapsed duration.
 */
package model;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import gfx.TextureData;
import ui.SyncVector;

public final class Slot2 {
    public SyncVector items;
    public int kind;
    public int code;
    public int slot;
    public long timestamp;
    public boolean changed;
    public int level;
    public int height;
    public int rank;
    public int power;
    public int score;
    public int limit;
    public int type;
    public boolean active;
    public Action owner;
    public int count;
    public TextureData effects =null;
    public CodeEntry entry;
    public boolean locked =false;
    public int index = 0;
    public long elapsed=0;

    // Returns a copy at the new height, with each option value scaled by the height difference.
    public final Slot2 withLevel(int newLevel) {
        // copy creates new CodeInfo objects, so the flag changes below never touch this instance's
        // options.
        Slot2 clone = copy();
        // The clone is marked changed even when the height stays the same.
        clone.changed = true;
        // The delta is relative to the current height and is negative when lowering. For example,
        // going from height 3 to 5 gives a delta of 2, so a type 6 option gains 30, a type 16
        // option gains 6 and a type 21 option gains 300.
        int delta = newLevel - clone.height;
        
        if (delta != 0) {
            clone.height = newLevel;
            
            if (clone.items != null) {
                for (int i = 0; i < clone.items.size(); i++) {
                    CodeInfo codeInfo = (CodeInfo) clone.items.elementAt(i);
                    
                    // Option types not listed here keep their flags unchanged.
                    switch (codeInfo.entry.type) {
                        case 6:
                        case 7:
                            codeInfo.flags += delta * 15;
                            break;
                            
                        case 8:
                        case 9:
                        case 19:
                            codeInfo.flags += delta * 10;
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
                            codeInfo.flags += delta * 5;
                            break;
                            
                        case 16:
                            codeInfo.flags += delta * 3;
                            break;
                            
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            codeInfo.flags += delta * 150;
                    }
                }
            }
        }
        
        return clone;
    }

    /**
     * This predicate and the others that read entry.type need entry to be non-null.
     */
    public final boolean isBasic() {
        byte type = entry.type;
        return type >= 0 && type <= 15;
    }

    public final boolean isSpecial() {
        byte type = entry.type;
        return type >= 29 && type <= 33;
    }

    public final boolean isFinal() {
        return entry.type == 34;
    }

    public final String formatTime() {
        // A zero or negative timestamp means no time is set.
        if (timestamp <= 0L) {
            return Strings.noTime;
        }
        Calendar calendar = Calendar.getInstance();
        // The zone is fixed at GMT+7 whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        calendar.setTime(new Date(timestamp));
        
        // The Calendar field numbers are 11 for hour of day, 12 for minute, 5 for day of month, 2
        // for the zero-based month (hence the +1) and 1 for year. Minutes are not zero-padded, so
        // 9:05 renders as 9h5'.
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int day = calendar.get(5);
        int month = calendar.get(2) + 1;
        int year = calendar.get(1);
        
        return day + "/" + month + "/" + year + " " + hour + "h" + minute + "'";
    }

    public final String formatAge() {
        long DAY = 86400L;
        long WEEK = 604800L;
        long MONTH = 2592000L;
        long HOUR=3600;
        long MINUTE=60;
        if (timestamp <= 0L) {
            return Strings.noTime;
        }
        // timestamp is read here as a duration in milliseconds, and a month counts as 30 days.
        // Division truncates, so 90,000,000 ms becomes 90,000 s, which falls in the day band and
        // gives "1" plus Strings.days.
        if (timestamp / 1000 >= MONTH) {
            return timestamp / 1000 / MONTH + " "+Strings.months;
        }
        if (timestamp / 1000 >= WEEK) {
            return timestamp / 1000 / WEEK + " "+Strings.weeks;
        }
        if (timestamp / 1000 >= DAY) {
            return timestamp / 1000 / DAY + " "+Strings.days;
        }
        if (timestamp / 1000 >= HOUR) {
            return timestamp / 1000 / HOUR + " "+Strings.hours;
        }
        if (timestamp /1000 >= MINUTE) {
            return timestamp / 1000 / MINUTE + " "+Strings.minutes;
        }
        // Durations under one minute yield an empty string rather than Strings.noTime.
        return "";
    }

    public final void resetTime() {
        // Special entries (types 29 to 33) keep their timestamp.
        if (!isSpecial()) {
            timestamp = 0L;
        }
    }

    public final boolean isGroupA() {
        return type == 5 || type == 3 || type == 4 || type == 39;
    }

    public final boolean isActive() {
        // The result is true for any type in group B, type 14, 15, 32 or 34.
        return isGroupB() || isGroupD() || isKindFifteen() || isKindThirtyTwo() || isKindThirtyFour();
    }

    public final boolean isGroupB() {
        return type == 20 || type == 21 || type == 22 || type == 23 ||
               type == 24 || type == 25 || type == 26 || type == 27 ||
               type == 28 || type == 29 || type == 16 || type == 17 ||
               type == 18 || type == 19 || type == 2 || type == 6 ||
               type == 8 || type == 34;
    }

    public final boolean isGroupC() {
        return type == 7 || type == 9;
    }

    public final boolean isGroupD() {
        return type == 14;
    }

    public final boolean isKindFifteen() {
        return type == 15;
    }

    public final boolean isKindThirtyTwo() {
        return type == 32;
    }

    public final boolean isKindThirtyFour() {
        return type == 34;
    }

    public final boolean isPairedLow() {
        byte type = entry.type;
        return type == 0 || type == 2 || type == 4 || type == 6 || type == 8;
    }

    public final boolean isOddLow() {
        byte type = entry.type;
        return type == 3 || type == 5 || type == 7 || type == 9;
    }

    public final boolean isOne() {
        return entry.type == 1;
    }

    /**
     * Returns the flags of the first option of type 85, skipping null elements, or -1 when no such
     * option exists or items is null.
     */
    public final int findSlotIndex() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CodeInfo codeInfo = (CodeInfo) items.elementAt(i);
                if (codeInfo != null && codeInfo.entry.type == 85) {
                    return codeInfo.flags;
                }
            }
        }
        return -1;
    }

    public final boolean containsCode155() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CodeInfo codeInfo = (CodeInfo) items.elementAt(i);
                if (codeInfo != null && codeInfo.entry.type == 155) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isAtLevel() {
        // True once height has reached the cap that getMaxSlots derives from entry.level.
        return getMaxSlots() == height;
    }

    public boolean isRange40() {
        byte type = entry.type;
        return type >= 40 && type <= 43;
    }

    /**
     * The bands by entry.level are 1–19 → 4, 20–39 → 8, 40–49 → 12 and 50–59 → 14. Any other
     * level, including 0, negatives and 60 or more, gives 20. For example, level 45 returns 12.
     */
    public final int getMaxSlots() {
        byte level = entry.level;
        if (level >= 1 && level < 20) {
            return 4;
        } else if (level >= 20 && level < 40) {
            return 8;
        } else if (level >= 40 && level < 50) {
            return 12;
        } else if (level >= 50 && level < 60) {
            return 14;
        } else {
            return 20;
        }
    }

    /**
     * entry is shared by reference, while each option is rebuilt from its type and flags. A null
     * items list stays null. owner, count, effects, locked, index and elapsed are not copied and
     * keep their field defaults in the clone.
     */
    public final Slot2 copy() {
        Slot2 clone = new Slot2();
        clone.entry = entry;
        
        if (items != null) {
            clone.items = new SyncVector();
            for (int i = 0; i < items.size(); i++) {
                CodeInfo codeInfo = (CodeInfo) items.elementAt(i);
                clone.items.addElement(new CodeInfo(codeInfo.entry.type, codeInfo.flags));
            }
        }
        
        clone.kind = kind;
        clone.code = code;
        clone.slot = slot;
        clone.timestamp = timestamp;
        clone.changed = changed;
        clone.level = level;
        clone.height = height;
        clone.rank = rank;
        clone.power = power;
        clone.score = score;
        clone.limit = limit;
        clone.type = type;
        clone.active = active;
        
        return clone;
    }
}
