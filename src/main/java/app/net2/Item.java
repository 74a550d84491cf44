/*
 * Pairs an entry taken from Client.entries with a number and renders the entry's text with the
 * number substituted for "#" via StringUtils.replace. describe builds the same text and may append
 * a range that ends at the number.
 */
package app.net2;

public final class Item {
    public Entry entry;
    public int value;
    public byte operandSize;

    public Item(int index, int value) {
        this.value = value;
        // An index outside the bounds of Client.entries throws ArrayIndexOutOfBoundsException
        // here.
        entry = Client.entries[index];
    }

    public final String text() {
        return StringUtils.replace(entry.text, "#", String.valueOf(value));
    }

    // Appends a range ending at value; its width depends on the entry's kind.
    public final String describe() {
        // The entry's count acts as the kind code that picks the range width. For example, count 6
        // with value 30 yields " (21-30)", and count 16 with value 30 yields " (28-30)".
        int kind = entry.count;
        if ((kind == 0) || (kind == 1) || (kind == 21) || (kind == 22) || (kind == 23) || (kind == 24)
                || (kind == 25) || (kind == 26)) {
            return StringUtils.replace(entry.text, "#", String.valueOf(value)) + " (" + (value - 49) + "-" + value + ")";
        } else {
            if ((kind == 6) || (kind == 7) || (kind == 8) || (kind == 9) || (kind == 19)) {
                return StringUtils.replace(entry.text, "#", String.valueOf(value)) + " (" + (value - 9) + "-" + value + ")";
            } else {
                if ((kind == 2) || (kind == 3) || (kind == 4) || (kind == 5) || (kind == 10)
                        || (kind == 11) || (kind == 12) || (kind == 13) || (kind == 14) || (kind == 15)
                        || (kind == 17) || (kind == 18) || (kind == 20)) {
                    return StringUtils.replace(entry.text, "#", String.valueOf(value)) + " (" + (value - 4) + "-" + value + ")";
                } else {
                    if (kind == 16) {
                        return StringUtils.replace(entry.text, "#", String.valueOf(value)) + " (" + (value - 2) + "-" + value + ")";
                    } else {
                        // Any kind not listed above, such as 27 or a negative count, gets the
                        // plain text with no range.
                        return StringUtils.replace(entry.text, "#", String.valueOf(value));
                    }
                }
            }
        }
    }
}
