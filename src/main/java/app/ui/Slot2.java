/*
 * Holds one slot's state (a shared tile, a list of attribute items, a timestamp and several
 * numeric codes) and classifies it by tile.kind or by type. updateLevel works on a copy: it sets
 * the new sequence and shifts each item's value by a per-flag multiple of the sequence change, so
 * the receiver is left unchanged. copy rebuilds the item list but keeps the same tile reference.
 * It does not carry owner3, handler, offset, startTime, ready or score. The timestamp is shown
 * either as a GMT+7 date or as a coarse duration.
 */
package app.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import ui.SyncVector;
import gfx.TextureData;

public final class Slot2 {

	public int index;
	public int priority;
	public int size;
	public long timestamp;
	public boolean modified;
	public int level5;
	public int sequence;
	public int depth;
	public int code;
	public Tile tile;
	public TextureData handler;
	public SyncVector items;
	public int mode;
			
	public Board owner3;
	public int offset;
	public int rank;
	public int type;
		
	public boolean hidden;
	
	public long startTime = 0;
	public boolean ready = false;
	public int score = 0;

	/**
	 * The copy is always marked modified, even when the sequence is unchanged. Example: sequence 3
	 * and sequenceNumber 5 give h = 2, so flag 6 gains 30, flag 21 gains 300 and flag 16 gains 6.
	 * A lower sequenceNumber subtracts instead, and flags not listed keep their value.
	 */
	public final Slot2 updateLevel(int sequenceNumber) {
		Slot2 z = copy();
		z.modified = true;
    	// h is signed, and a zero difference skips all item adjustments.
    	int h = sequenceNumber - z.sequence;
    	if (h != 0) {
    		z.sequence = sequenceNumber;
        	//чтобы сдвинуть в меньшую или большую сторону, нужно все записи перепроверить на данный фактор
    		if (z.items != null) {
	        	for (int j = 0; j < z.items.size(); j++) {
	        		Item x = (Item)z.items.elementAt(j);
	        		switch(x.template.flags) {
	            case 6: case 7:
            		x.value += (15 * h);
	            	break;
	            case 8: case 9: case 19:
            		x.value += (10 * h);
	            	break;
	            case 10: case 11: case 12: case 13:
	            case 14: case 15: case 17: case 18: case 20:
            		x.value += (5 * h);
	            	break;
	            case 21: case 22: case 23: case 24: case 25: case 26:
            		x.value += (150 * h);
	            	break;
	            case 16:
	            	x.value += (3 * h);
	            	break;
	            	
            	}
	        }
	        	
    		}
        	
    	}
		return z;
    }
	
	//1. Simple types
	public final boolean isBasicType() {
		// Each tile.kind predicate dereferences tile, so calling one on a slot without a tile
		// throws NullPointerException.
		return (0 <= tile.kind) && (tile.kind <= 15);
	}
	//2. Special types
	public final boolean isSpecialType() {
		return (29 <= tile.kind) && (tile.kind <= 33);
	}
	//3. Terminal type
	public final boolean isTerminal() {
		return (tile.kind == 34);
	}
	
	//timestamp as a date in GMT+7
	public final String formatDate() {
		// A zero or negative timestamp counts as unset.
		if (timestamp <= 0) return (Strings.noTime);
		Calendar c = Calendar.getInstance();
    	c.setTimeZone(TimeZone.getTimeZone("GMT+7"));
    	c.setTime(new Date(timestamp));
    	int gio = c.get(Calendar.HOUR_OF_DAY);
    	int phut = c.get(Calendar.MINUTE);
    	// Calendar months are zero-based, hence the +1. Hour and minute are not zero-padded, so
    	// 09:05 prints as 9h5'.
    	return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " " + gio + "h" + phut + "'";
	}
	//timestamp as a coarse duration
	public final String formatElapsed() {
		// Here the timestamp is read as a length in milliseconds, and the largest fitting unit
		// wins, with a month taken as 30 days. Example: 8 days is 691200 seconds, which reaches
		// the 604800-second week threshold and gives 1 week. Truncation drops the remainder, and
		// anything under a minute gives an empty string.
		if (timestamp <= 0) return (Strings.noTime);
		else if ((timestamp / 1000) >= (3600 * 24 * 30L)) return ((timestamp / 1000) / (3600 * 24 * 30L) + " " + Strings.months);
		else if ((timestamp / 1000) >= (3600 * 24 * 7L)) return ((timestamp / 1000) / (3600 * 24 * 7L) + " " + Strings.weeks);
		else if ((timestamp / 1000) >= (3600 * 24L)) return ((timestamp / 1000) / (3600 * 24L) + " " + Strings.days);
		else if ((timestamp / 1000) >= 3600L) return ((timestamp / 1000) / 3600L + " " + Strings.hours);
		else if ((timestamp / 1000) >= 60L) return ((timestamp / 1000) / 60L + " " + Strings.minutes);
		else return "";
	}
	
	//clear timestamp unless special type
	public final void clearTimestamp() {
		// Special-type slots keep their timestamp.
		if (!isSpecialType())
			timestamp = 0;
	}
	
	public final boolean isGroup() {
		
		return (type == 5 || type == 3 || type == 4 || type == 39);
	}
	
	public final boolean isAnyKind() {
		
		return (isPrimary() || isAlert() || isWarning() || isNotice() || isClosedKind());
	}
	
	//subtype check
	public final boolean isPrimary() {
		return (type == 20 || type == 21 || type == 22 || type == 23 || type == 24 || type == 25 
		|| type == 26 || type == 27 || type == 28 || type == 29
		|| type == 16 || type == 17 || type == 18 || type == 19
		|| type == 2 || type == 6 || type == 8 || type == 34);
	}
	public final boolean isPending() {
		return (type == 7 || type == 9);
	}
	public final boolean isAlert() {
		return (type == 14);
		
	}
	public final boolean isWarning() {
		
		return (type == 15);
	}
	public final boolean isNotice() {
		
		return (type == 32);
	}
	public final boolean isClosedKind() {
		
		return (type == 34);
	}
	
	
	public final boolean isPlain() {
		
		return (tile.kind == 0 || tile.kind == 2 || tile.kind == 4 || tile.kind == 6 || tile.kind == 8);
	}
	
	public final boolean isMedia() {
		
		return (tile.kind == 3 || tile.kind == 5 || tile.kind == 7 || tile.kind == 9 );
	}
	
	public final boolean isRead() {
		return (tile.kind == 1);
	}
	
	public final int findIndexOfKind() {
		// Returns the value of the first non-null item whose flags equal the char 'U' (85). It
		// returns -1 when there is no item list or no such item.
		if (items != null) {
			for (int j = 0; j < items.size(); j++) {
	    		Item c = (Item)items.elementAt(j);
	    		if (c != null) {
	    			switch(c.template.flags) {
	            	case 'U':
	            		return c.value;
	            	
	            	default:
	            		break;
	    			}
	    		}
			}
		}
		return -1;
	}
	
	public final boolean hasMarker() {
		
		// Same scan as findIndexOfKind, but it only reports whether an item with flag 155 exists.
		if (items != null) {
			for (int j = 0; j < items.size(); j++) {
	    		Item c = (Item)items.elementAt(j);
	    		if (c != null) {
	    			switch(c.template.flags) {
	            	case 155:
	            		return true;
	            	
	            	default:
	            		break;
	    			}
	    		}
			}
		}
		return false;
	}
	
	public final boolean isAtLevel() {
		// True when sequence equals the block size for the tile's level.
		return (getBlockSize() == sequence);
	}
	
	public boolean isExtended() {
		return (40 <= tile.kind && tile.kind <= 43);
	}
	
    public final int getBlockSize() {
    	// The ranges are 1–19 → 4, 20–39 → 8, 40–49 → 12 and 50–59 → 14. Level 60 and above, and
    	// also level 0 or negative, fall through to 20. For example, level 45 gives 12.
    	if (tile.level >= 1 && tile.level < 20) return (4);
    	else if (tile.level >= 20 && tile.level < 40) return (8);
    	else if (tile.level >= 40 && tile.level < 50) return (12);
    	else if (tile.level >= 50 && tile.level < 60) return (14);
    	else return (20);
    }
    
    public final Slot2 copy() {
    	Slot2 d = new Slot2();
    	// The tile is shared by reference, so changes to it show in both slots.
    	d.tile = tile;
    	if (items != null) {
    		d.items = new SyncVector();
    		for (int i = 0; i < items.size(); i++) {
    			Item n = (Item)items.elementAt(i);
    			// Each item is rebuilt from its flags and value, which lets updateLevel change
    			// values on the copy without touching this slot's items.
    			d.items.addElement(new Item(n.template.flags, n.value));
    		}
    	}
    	d.priority = priority;
    	d.rank = rank;
    	d.size = size;
    	d.timestamp = timestamp;
    	d.modified = modified;
    	d.level5 = level5;
    	d.sequence = sequence;
    	d.depth = depth;
    	d.index = index;
    	d.mode = mode;
    	d.code = code;
    	d.type = type;
    	d.hidden = hidden;
    	
    	return d;
    }

}
