package app.ui;

/**
 * Pairs an entry of {@link GameScreen2#listA listA} with a numeric code and
 * builds display text for it.
 */
public final class TypeDescriptor
{
    /** Entry taken from {@link GameScreen2#listA listA}. */
    public Item2 owner;

    /** Number shown together with the entry's text. */
    public int code;

    public byte flags;

    /**
     * Creates an instance that references the specified entry, initializes
     * {@link #code} to the value provided.
     * @param i The entry's index in the global {@link GameScreen2#listA listA}
     * @param c The code.
     */
    public TypeDescriptor(int i, int c)
    {
        code  = c;
        // The index must be valid for listA or this throws; the entry is read once, so later
        // replacing listA[i] leaves owner unchanged.
        owner = GameScreen2.listA[i];
    }

    /**
     * Describes the referenced entry. Depending on the entry's
     * {@link Item2#count}, an offset form of {@link #code} is appended.
     * @return Description of the entry.
     */
    public final String describe()
    {
        // The local code shadows the field: here it holds owner.count, while this.code is the
        // number shown.
        int code = owner.count;

        // Counts 0, 1 and 21 to 26 append a span of 50 values ending at code; code 100 gives
        // "(51-100)".
        if (!(
            code == 0  ||
            code == 1  ||
            code == 21 ||
            code == 22 ||
            code == 23 ||
            code == 24 ||
            code == 25 ||
            code == 26)) {

            // Counts 6 to 9 and 19 append a span of ten, so code 20 gives "(11-20)".
            if (!(
                code == 6  ||
                code == 7  ||
                code == 8  ||
                code == 9  ||
                code == 19)) {

                // These counts append a span of five: code 10 gives "(6-10)".
                if (!(
                    code == 2  ||
                    code == 3  ||
                    code == 4  ||
                    code == 5  ||
                    code == 10 ||
                    code == 11 ||
                    code == 12 ||
                    code == 13 ||
                    code == 14 ||
                    code == 15 ||
                    code == 17 ||
                    code == 18 ||
                    code == 20)) {

                    // Count 16 spans three (code 5 gives "(3-5)"); any other count yields the same
                    // plain text as toText.
                    if (code == 16) {
                        return Format.replace(owner.text, "#", String.valueOf(this.code)) +
                               " (" + (this.code - 2) + "-" + this.code + ")";
                    }
                    else {
                        return Format.replace(owner.text, "#", String.valueOf(this.code));
                    }

                }

                return Format.replace(owner.text, "#", String.valueOf(this.code)) +
                       " (" + (this.code - 4) + "-" + this.code + ")";

            }

            return Format.replace(owner.text, "#", String.valueOf(this.code)) +
                   " (" + (this.code - 9) + "-" + this.code + ")";

        }

        return Format.replace(owner.text, "#", String.valueOf(this.code)) +
               " (" + (this.code - 49) + "-" + this.code + ")";
    }

    /**
     * Formats the entry's text with the code.
     * @return Plain text description of the entry.
     */
    public final String toText()
    {
        return Format.replace(owner.text, "#", String.valueOf(code));
    }
} // class TypeDescriptor
