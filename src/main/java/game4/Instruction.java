/*
 * Pairs an integer code with an Item looked up in GameScreen2.cursors and turns the pair into
 * display text. Both describe methods put the code in place of "#" in the item's label;
 * describeCode also appends a range whose width depends on the item's count.
 */
package game4;

public final class Instruction {

    public byte kind;
    public int code;
    public Item info;

    public Instruction(int index, int value) {
        this.code = value;
        // The item is fetched once, here; an index outside the cursors array throws
        // ArrayIndexOutOfBoundsException.
        this.info = GameScreen2.cursors[index];
    }

    // Fills the label with the code and, for known item kinds, appends a range ending at the code
    public final String describeCode() {
        // The count picks the range width, with the code as its upper end: count 0 and code 100
        // give " (51-100)".
        switch (this.info.count) {
            case 0:
            case 1:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                return MiscUtils.replaceAll(this.info.label, "#", String.valueOf(this.code)) + " (" + (this.code - 49) + "-" + this.code + ")";
            }
            case 9:
            case 19:
            case 6:
            case 7:
            case 8: {
                // Ten-wide range: code 100 gives " (91-100)".
                return MiscUtils.replaceAll(this.info.label, "#", String.valueOf(this.code)) + " (" + (this.code - 9) + "-" + this.code + ")";
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 20: {
                // Five-wide range: code 100 gives " (96-100)".
                return MiscUtils.replaceAll(this.info.label, "#", String.valueOf(this.code)) + " (" + (this.code - 4) + "-" + this.code + ")";
            }
            case 16: {
                // Three-wide range: code 100 gives " (98-100)".
                return MiscUtils.replaceAll(this.info.label, "#", String.valueOf(this.code)) + " (" + (this.code - 2) + "-" + this.code + ")";
            }
            default:
                break;
        }
        // Any other count, such as 27, gets the label with no range.
        return MiscUtils.replaceAll(this.info.label, "#", String.valueOf(this.code));
    }

    public final String describeItem() {
        return MiscUtils.replaceAll(this.info.label, "#", String.valueOf(this.code));
    }

}
