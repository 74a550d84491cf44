/*
 * Turns newline-separated records of comma-separated fields into display text: parse reads each
 * record's name, kind code, number and trailing field, and appends one formatted line per record
 * to output. For kinds 0 to 5 the kind picks a two-character prefix and a label from
 * GameText.labels, and labels[0] goes before the trailing field.
 */
package game2;

import ui.SyncVector;

public final class LayoutBuilder {
    public String header = "";
    public String prefix = "";
    public String suffix = "";

    public String output = "";
    public String footer = "";
    public int rowSpan;
    public int colSpan;
    public int marginTop;
    public int marginLeft;
    public int paddingTop;
    public int paddingLeft;
    public int height;
    public int width;
    public Message[] slots;
    public int lineIndex;
    public int columnIndex;

    public LayoutBuilder() {
        new SyncVector();
    }

    public final void parse(String text) {
        String[] lines = MenuUtils.split(text, "\n");
        // output is reset first, so each call replaces earlier results rather than appending to
        // them.
        this.output = "";
        try {
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // Trimming before the empty check also drops lines made only of whitespace.
                line = line.trim();

                if (line.equals("")) {
                    continue;
                }

                try {
                    String fragment = "";
                    // Fields are name, kind, number and trailing value; a missing field or a
                    // non-numeric kind throws inside the inner try, so only that record is
                    // dropped.
                    String[] parts = MenuUtils.split(line, ",");

                    fragment = parts[0];

                    // For example "Sword,1,500,3" yields "c1Sword " + labels[2] + " " +
                    // formatNumber("500") + " " + labels[0] + " 3".
                    int kind = Integer.parseInt(parts[1]);
                    if (kind == 0) {
                        // Kinds 0 and 4 place the label directly after the name with no space,
                        // unlike the other kinds.
                        fragment = "c0" + fragment + GameText.labels[1] + " "
                                + MenuUtils.formatNumber(parts[2]) + " " + GameText.labels[0] + " " + parts[3];
                    } else if (kind == 1) {

                        fragment = "c1" + fragment + " " + GameText.labels[2] + " "
                                + MenuUtils.formatNumber(parts[2]) + " " + GameText.labels[0] + " " + parts[3];
                    } else if (kind == 2) {

                        fragment = "c2" + fragment + " " + GameText.labels[3] + " "
                                + MenuUtils.formatNumber(parts[2]) + " " + GameText.labels[0] + " " + parts[3];
                    } else if (kind == 3) {

                        fragment = "c1" + fragment + " " + GameText.labels[4] + " "
                                + MenuUtils.formatNumber(parts[2]) + " " + GameText.labels[0] + " " + parts[3];
                    } else if (kind == 4) {

                        fragment = "c1" + fragment + GameText.labels[5] + " "
                                + MenuUtils.formatNumber(parts[2]) + " " + GameText.labels[0] + " " + parts[3];
                    } else if (kind == 5) {

                        fragment = "c2" + fragment + " " + GameText.labels[6] + " "
                                + MenuUtils.formatNumber(parts[2]) + " " + GameText.labels[0] + " " + parts[3];

                    }
                    // A kind outside 0 to 5 leaves fragment as the bare name, still followed by a
                    // newline.
                    this.output = this.output + fragment + "\n";
                } catch (Exception e) {
                    // a malformed line is skipped
                }
            }
        } catch (Exception e) {
            // an unreadable line ends parsing
        }
    }
}
