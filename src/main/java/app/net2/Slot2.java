/*
 * Slot2 is a mutable record that pairs a shared CatalogEntry with a SyncVector of OpcodeInfo items
 * and a set of plain numeric and boolean fields. Predicate methods classify a slot by the catalog
 * entry's category or level, or by its own type code. Other methods turn the timestamp into
 * display text. copy() and setLevel() produce new slots, and setLevel() rescales each copied
 * item's operand by how far the level moves.
 */
package app.net2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import gfx.TextureData;
import ui.SyncVector;

public final class Slot2
{
    public CatalogEntry entry;
    /**
     * Holds OpcodeInfo elements, which are cast on every read; null means the slot has no items,
     * and each loop below checks for that first.
     */
    public SyncVector  entries;
    public int       weight;
    public int       count;
    public int       index;
    /**
     * getDateText reads this as epoch milliseconds, while getAgeText reads it as a millisecond
     * count; zero or negative means no time in both.
     */
    public long      timestamp;
    public boolean  dirty;
    public int       flags;
    public int       level;
    public int       rank;
    public int       score;
    public int       bonus;
    public int       penalty;
    public int       type;
    public boolean  locked;
    public int      slot;

    public Animation owner;
    public TextureData extra;
    public int state;
    public long total;
    public boolean hidden;

    public Slot2()
    {
        this.hidden=false;
        this.state=0;
        this.total=0;
    }

    // Returns a copy at the given level; each entry's operand is scaled by the level difference.
    public final Slot2 setLevel(int l)
    {
        // Working on a copy leaves this slot and its items untouched, because copy() builds new
        // OpcodeInfo objects. The result is marked dirty even when the level does not change.
        Slot2 k=copy();
        k.dirty=true;

        // The delta may be negative. For example, going from level 3 to level 1 gives p=-2, so a
        // category 8 operand drops by 20 and a category 21 operand drops by 300.
        int p=l-k.level;
        if(p!=0)
        {
            k.level=l;
            if(k.entries!=null)
            {
                for(int q=0;q<k.entries.size();q++)
                {
                    OpcodeInfo s=(OpcodeInfo)k.entries.elementAt(q);
                    switch(s.descriptor.category)
                    {
                        // Categories not listed here, including 0 to 5, keep their operand as it
                        // is.
                        default:
                            break;
                        case 0x08: //8
                        case 0x09: //9
                        case 0x13: //19
                            s.operandSize=s.operandSize+(p*10);
                            break;
                        case 0x07: //7
                        case 0x06: //6
                            s.operandSize=s.operandSize+(p*15);
                            break;
                        case 0x0B: //11
                        case 0x0E: //14
                        case 0x12: //18
                        case 0x0F: //15
                        case 0x11: //17
                        case 0x0D: //13
                        case 0x0A: //10
                        case 0x0C: //12
                        case 0x14: //20
                            s.operandSize=s.operandSize+(p*5);
                            break;
                        case 0x15: // 21
                        case 0x16: // 22
                        case 0x17: // 23
                        case 0x18: // 24
                        case 0x1A: // 26
                        case 0x19: // 25
                            s.operandSize=s.operandSize+(p*150);
                            break;
                        case 0x10:
                            s.operandSize=s.operandSize+(p*3);
                            break;

                    }
                }
            }
        }
        return k;
    }

    /**
     * All of the category predicates dereference entry, so entry must be set before they are
     * called.
     */
    public final boolean isBasicKind()
    {
        return entry.category>=0 && entry.category<=15;
    }

    public final boolean isSpecialKind()
    {
        return entry.category>=29 && entry.category<=33;
    }

    public final boolean isTerminalKind()
    {
        return entry.category==34;
    }

    // Formats the timestamp as day/month/year hour"h"minute"'" in GMT+7.
    public final String getDateText()
    {
        if(timestamp<=0)
        {
            // The same placeholder text is shared with getAgeText.
            return Config2.noTimeText;
        }
        Calendar c=Calendar.getInstance();
        // Uses a fixed offset, so the text does not depend on the device's time zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        c.setTime(new Date(timestamp));
        int h=c.get(Calendar.HOUR_OF_DAY);
        int m=c.get(Calendar.MINUTE);
        // Calendar months start at 0, hence the +1. Fields are not zero-padded, so 9:05 on 3 April
        // 2020 prints as "3/4/2020 9h5'".
        return c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR)+" "+h+"h"+m+"'";
    }

    // Expresses the timestamp in the largest whole unit (30-day months, weeks, days, hours, minutes).
    public final String getAgeText()
    {
        if(timestamp<=0)
        {
            return Config2.noTimeText;
        }
        // Each test divides milliseconds down to seconds and compares against a unit's length in
        // seconds. A month is taken as 30 days (2592000 s). For example, 90,000,000 ms is 90,000
        // s, which is under a week but at least 86,400 s, so it prints as "1" plus dayUnit.
        if((timestamp/1000)>=2592000L)
        {
            return ((timestamp/1000)/2592000L)+" "+Config2.monthUnit;
        }
        if((timestamp/1000)>=604800L)
        {
            return ((timestamp/1000)/604800L)+" "+Config2.weekUnit;
        }
        if((timestamp/1000)>=86400L)
        {
            return ((timestamp/1000)/86400L)+" "+Config2.dayUnit;
        }
        if((timestamp/1000)>=3600L)
        {
            return ((timestamp/1000)/3600L)+" "+Config2.hourUnit;
        }
        if((timestamp/1000)>=60)
        {
            return ((timestamp/1000)/60)+" "+Config2.minuteUnit;
        }
        // Anything under one minute yields an empty string rather than the placeholder.
        return "";
    }

    public final void resetTimestamp()
    {
        // Slots whose category is 29 to 33 keep their timestamp.
        if(!this.isSpecialKind())
        {
            timestamp=0;
        }
    }

    public final boolean hasPendingSwap()
    {
        return type==5 || type==3 || type==4 || type==39;
    }

    public final boolean isPremiumListing()
    {
        // Type 34 is included through both isTypeGroupA and isTypeF. Group B types 7 and 9 are not
        // part of this check.
        return this.isTypeGroupA() || this.isTypeC() || this.isTypeD() || this.isTypeE() || this.isTypeF();
    }

    public final boolean isTypeGroupA()
    {
        return type==20 || type==21 || type==22 || type==23 || type==24 || type==25 || type==26 || type==27 || type==28 || type==29 ||
                type==16 || type==17 || type==18 || type==19 || type==2 || type==6 || type==8 || type==34;
    }

    public final boolean isTypeGroupB()
    {
        return type==7 || type==9;
    }

    public final boolean isTypeC()
    {
        return type==14;
    }

    public final boolean isTypeD()
    {
        return type==15;
    }

    public final boolean isTypeE()
    {
        return type==32;
    }

    public final boolean isTypeF()
    {
        return type==34;
    }

    public final boolean isEvenKind()
    {
        return entry.category==0 || entry.category==2 || entry.category==4 || entry.category==6 || entry.category==8;
    }

    public final boolean isOddKind()
    {
        return entry.category==3 || entry.category==5 || entry.category==7 || entry.category==9;
    }

    public final boolean isUnitKind()
    {
        return entry.category==1;
    }

    // Operand of the first entry whose category is 85, or -1.
    public final int findFirstMatch()
    {
        if(this.entries!=null)
        {
            for(int o=0;o<this.entries.size();o++)
            {
                OpcodeInfo s=(OpcodeInfo)this.entries.elementAt(o);
                if(s!=null)
                {
                    if(s.descriptor.category==0x55)
                    {
                        // Returns at the first match, so later category-85 items are ignored. Null
                        // elements are skipped.
                        return s.operandSize;
                    }
                }
            }
        }
        return -1;
    }

    // Whether any entry has category 155.
    public final boolean hasMatch()
    {
        if(entries!=null)
        {
            for(int o=0;o<entries.size();o++)
            {
                OpcodeInfo s=(OpcodeInfo)entries.elementAt(o);
                if(s!=null)
                {
                    if(s.descriptor.category==0x9B)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isCurrentTier()
    {
        // True when the slot's own level equals the tier implied by its catalog entry, for example
        // level 12 with an entry level of 45.
        return this.getTier()==this.level;
    }

    public boolean isRangeKind()
    {
        return entry.category>=40 && entry.category<=43;
    }

    // Tier derived from the catalog entry's level.
    public final int getTier()
    {
        // Ranges are half-open. Entry level 20 gives 8 and level 50 gives 14. Levels of 0 or
        // below, as well as 60 and above, fall through to 20.
        if((entry.level>=1) && (entry.level<20))
        {
            return 4;
        }
        else if((entry.level>=20) && (entry.level<40))
        {
            return 8;
        }
        else if((entry.level>=40) && (entry.level<50))
        {
            return 12;
        }
        else if(entry.level>=50 && (entry.level<60))
        {
            return 14;
        }
        else
        {
            return 20;
        }
    }

    public final Slot2 copy()
    {
        Slot2 k = new Slot2();
        
        // Catalog entry is shared by reference
        k.entry = this.entry;
        
        // Entries are deep-copied
        if (this.entries != null)
        {
            k.entries = new SyncVector();
            for (int p = 0; p < this.entries.size(); p++)
            {
                OpcodeInfo s = (OpcodeInfo)this.entries.elementAt(p);
                // Each new OpcodeInfo is built only from the category and the operand, so setLevel
                // can change operands on the copy without affecting this slot. A null element here
                // would throw.
                k.entries.addElement(new OpcodeInfo(s.descriptor.category, s.operandSize));
            }
        }
        
        // Primitive fields (copy as-is)
        k.weight = this.weight;
        // Only the fields assigned here are carried over. slot, owner, extra, state, total and
        // hidden keep the values the constructor gives a fresh Slot2.
        k.count = this.count;
        k.index = this.index;
        k.timestamp = this.timestamp;
        k.dirty = this.dirty;
        k.flags = this.flags;
        k.level = this.level;
        k.rank = this.rank;
        k.score = this.score;
        k.bonus = this.bonus;
        k.penalty = this.penalty;
        k.type = this.type;
        k.locked = this.locked;
        
        return k;
    }



}
