/*
 * Holds one node's numeric state, its registry entry and a vector of SlotRef children, and answers
 * classification questions about them. Most predicates test either the node's own type or
 * entry.category, while the child scans look at each SlotRef's entry.position. copy() duplicates
 * the scalar fields and rebuilds the child refs, and copyWithLevel() uses it so that level changes
 * only affect the copy. The two timestamp formatters read the same timestamp field in different
 * ways: one as a calendar instant, the other as an elapsed span.
 */
package app.net;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import gfx.TextureData;
import ui.SyncVector;

public final class TreeNode {
    public boolean hidden;
    public int type;
    public int level;
    public int phase;
    public boolean dirty;
    public TextureData handler;
    public Path owner;
    public RegistryEntry entry;
    public int score;
    public int rank;
    public int depth;
    public int priority;
    public int weight;
    public long timestamp;
    public int index;
    public int amount;
    public boolean locked;
    public int cursor = 0;
    public int group;
    public long lastSeen = 0;
    public SyncVector children;
    public int mark;

    // Returns a copy at the given level, scaling each child's value by the level difference.
    public final TreeNode copyWithLevel(int targetLevel) {
        // Work on a copy so the original node and its children keep their values; copy() builds
        // new child refs, so changing their values here does not touch this node.
        var c = copy();
        // The copy is marked dirty even when the level does not change, so callers can always tell
        // it apart from an untouched node.
        c.dirty = true;
        // For example, going from level 3 to level 5 gives a delta of 2, so a child at position 8
        // gains 20. A negative delta lowers the indexes by the same rule.
        int delta = targetLevel - c.level;
        if (delta != 0) {
            c.level = targetLevel;
            if (c.children != null) {
                for (int i = 0; i < c.children.size(); i++) {
                    // Each child is assumed to be a SlotRef with a non-null entry, because the
                    // cast and the field read are not guarded.
                    SlotRef ref = (SlotRef) c.children.elementAt(i);
                    int code = ref.entry.position;
                    // Step per level by position: 6 and 7 add 15; 8, 9 and 19 add 10; 10 to 15,
                    // 17, 18 and 20 add 5; 21 to 26 add 150; 16 adds 3. Any other position is left
                    // unchanged.
                    if (code != 6 && code != 7) {
                        if (code == 8 || code == 9 || code == 19) {
                            ref.index += delta * 10;
                        } else if (code != 10 && code != 11 && code != 12
                                && code != 13 && code != 14 && code != 15
                                && code != 17 && code != 18 && code != 20) {
                            if (code != 21 && code != 22 && code != 23
                                    && code != 24 && code != 25 && code != 26) {
                                if (code == 16) {
                                    ref.index += delta * 3;
                                }
                            } else {
                                ref.index += delta * 150;
                            }
                        } else {
                            ref.index += delta * 5;
                        }
                    } else {
                        ref.index += delta * 15;
                    }
                }
            }
        }
        return c;
    }

    public final boolean isLowCode() {
        var code = entry.category;
        // The range 0 to 15 is inclusive at both ends.
        return code >= 0 && code <= 15;
    }

    public final boolean isMidCode() {
        var code = entry.category;
        return 29 <= code && code <= 33;
    }

    public final boolean isSpecialCode() {
        var code = entry.category;
        return code == 34;
    }

    public final String formatTimestamp() {
        // A zero or negative timestamp is treated as unset and yields the shared placeholder text.
        if (timestamp <= 0) return Strings.noTimeText;

        var cal = Calendar.getInstance();
        // The zone is fixed at GMT+7, so the printed hour does not depend on the device's default
        // zone.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        cal.setTime(new Date(timestamp));

        var h = cal.get(Calendar.HOUR_OF_DAY);
        var m = cal.get(Calendar.MINUTE);
        var d = cal.get(Calendar.DATE);
        var mo = 1 + cal.get(Calendar.MONTH);
        var y = cal.get(Calendar.YEAR);

        // Fields are not zero-padded, so minute 7 prints as 7' rather than 07'.
        return d + "/" + mo + "/" + y + " " + h + "h" + m + "'";
    }

    // Formats the timestamp as a duration in the largest whole unit; empty below one minute.
    public final String timeAgo() {
        if (timestamp <= 0) return Strings.noTimeText;

        var us = timestamp;
        // The timestamp is read as a span in milliseconds, and every unit is computed from whole
        // seconds with integer division.
        var m = us / 1000 / 60;
        var h = us / 1000 / 3600;
        var d = us / 1000 / 86400;

        var W = us / 1000 / 604800;
        var M = us / 1000 / 2592000;

        // The thresholds are tested from largest to smallest, with a month counted as 30 days. For
        // example, 90,000,000 ms is 90,000 s, which fails the month and week tests and passes the
        // day test, giving 1 and the days text.
        if (us / 1000 >= 2592000) return M + " " + Strings.monthsText;
        if (us / 1000 >= 604800) return W + " " + Strings.weeksText;
        if (us / 1000 >= 86400) return d + " " + Strings.daysText;
        if (us / 1000 >= 3600) return h + " " + Strings.hoursText;
        if (us / 1000 >= 60) return m + " " + Strings.minutesText;

        // Spans under 60 seconds return an empty string rather than the placeholder.
        return "";
    }

    public final void resetTimestamp() {
        // Nodes whose category is 29 to 33 keep their timestamp.
        if (!isMidCode())
            this.timestamp = 0;
    }

    public final boolean isGroupA() {
        return type == 5 || type == 3 || type == 4 || type == 39;
    }

    public final boolean isSpecialType() {
        // Type 34 also satisfies isSeriesType, so the final check adds no further cases.
        return isSeriesType() || isTypeFourteen() || isTypeFifteen() || isTypeThirtyTwo() || isTypeThirtyFour();
    }

    public final boolean isSeriesType() {
        return type == 20 || type == 21 || type == 22 || type == 23
                || type == 24 || type == 25 || type == 26 || type == 27
                || type == 28 || type == 29 || type == 16 || type == 17
                || type == 18 || type == 19 || type == 2 || type == 6
                || type == 8 || type == 34;
    }

    public final boolean isAltType() {
        return type == 7 || type == 9;
    }

    public final boolean isTypeFourteen() {
        return type == 14;
    }

    public final boolean isTypeFifteen() {
        return type == 15;
    }

    public final boolean isTypeThirtyTwo() {
        return type == 32;
    }

    public final boolean isTypeThirtyFour() {
        return type == 34;
    }

    public final boolean isEvenCode() {
        var code = entry.category;
        // Category 1 is covered separately by isCodeOne.
        return code == 0 || code == 2 || code == 4 || code == 6 || code == 8;
    }

    public final boolean isOddCode() {
        var code = entry.category;
        return code == 3 || code == 5 || code == 7 || code == 9;
    }

    public final boolean isCodeOne() {
        var code = entry.category;
        return code == 1;
    }

    public final int indexOfCode85() {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                var ref = (SlotRef) children.elementAt(i);
                // Returns the kind of the first child at position 85, not its position in the
                // vector; -1 means there is no such child or there are no children.
                if (ref != null && ref.entry.position == 85) return ref.kind;
            }
        }
        return -1;
    }

    public final boolean hasCode155() {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                var ref = (SlotRef) children.elementAt(i);
                if (ref != null && ref.entry.position == 155) return true;
            }
        }
        return false;
    }

    public final boolean isLevelMatched() {
        // True when the node's level equals the step derived from its entry's level, for example
        // level 12 with an entry level of 45.
        return weightForGrade() == level;
    }

    public boolean isCodeInRange40() {
        var code = entry.category;
        return code >= 40 && code <= 43;
    }

    public final int weightForGrade() {
        var grade = entry.level;
        // Bands: 1 to 19 gives 4, 20 to 39 gives 8, 40 to 49 gives 12, 50 to 59 gives 14. Zero,
        // negatives and 60 or more all fall through to 20.
        return grade >= 1 && grade < 20 ? 4
                : grade >= 20 && grade < 40 ? 8
                : grade >= 40 && grade < 50 ? 12
                : grade >= 50 && grade < 60 ? 14
                : 20;
    }

    public final TreeNode copy() {
        var result = new TreeNode();

        // The entry is shared by reference, so both nodes see any change made to it.
        result.entry = entry;
        if (children != null) {
            result.children = new SyncVector();
            for (int i = 0; i < children.size(); i++) {
                var ref = (SlotRef) children.elementAt(i);
                // Only the position and the index are carried into each new SlotRef, so the copy's
                // child values can change without touching the source.
                var refCopy = new SlotRef(ref.entry.position, ref.index);
                result.children.addElement(refCopy);
            }
        }

        result.depth = depth;
        result.rank = rank;
        result.weight = weight;
        result.timestamp = timestamp;
        result.dirty = dirty;
        result.score = score;
        result.level = level;
        result.index = index;
        result.amount = amount;
        result.mark = mark;
        result.phase = phase;
        result.group = group;
        result.type = type;

        result.hidden = hidden;

        return result;
    }
}
