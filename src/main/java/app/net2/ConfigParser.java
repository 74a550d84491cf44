/*
 * Holds a set of public text and integer fields and turns a multi-line, comma-separated source
 * into the text kept in commands. The constructor sets the String fields to empty, so
 * parseCommands can append to commands straight away. Each call to parseCommands rebuilds commands
 * from empty. For each line, the second field picks a two-character tag and a label from
 * Config2.texts. These wrap the first field, the third field (passed through StringUtils.format)
 * and the fourth field.
 */
package app.net2;

import ui.SyncVector;

public final class ConfigParser {

    public String name;
    public String prefix;
    public String suffix;
    public String separator;

    /**
     * Output of parseCommands: one newline-terminated line per input line that parsed, in input
     * order; empty until that method runs.
     */
    public String commands;
    public ItemRecord[] entries;

    public int count,
            width,
            height,
            health,
            level;

    public int score,
            mode,
            speed,
            posX,
            posY;

    public ConfigParser() {
        name = "";
        prefix = "";
        suffix = "";

        commands = "";
        separator = "";

        new SyncVector();
    }

    // Builds one formatted line per non-empty "name,type,..." entry; malformed entries are skipped.
    public final void parseCommands(final String source) {
        String[] lines = StringUtils.split(source, "\n");
        // Reset before the loop, so a second call replaces the earlier output instead of adding to
        // it.
        commands = "";

        // This outer catch only sees exceptions raised outside the per-line try, such as one from
        // trim; it ends the loop and keeps the lines built so far.
        try {
            for (int i = 0; i < lines.length; i++) {
                // Trimming first means a line holding only spaces or a trailing carriage return
                // counts as blank and is skipped.
                String line = lines[i].trim();

                try {
                    if (line.equals("")) {
                        continue;
                    }

                    String[] s = StringUtils.split(line, ",");

                    String entry = s[0];
                    // A line with fewer than two fields, or a second field that is not an integer,
                    // throws here, and the inner catch drops only that line.
                    int kind = Integer.parseInt(s[1]);

                    // Kind 0 tags c0; kinds 1, 3 and 4 tag c1; kinds 2 and 5 tag c2. Each kind
                    // uses its own label from Config2.texts[1] to texts[6] and ends with
                    // Config2.texts[0] and the fourth field. Kinds 0 and 4 put the label directly
                    // after the name with no space. Any other kind keeps only the first field. For
                    // example, "foo,2,x,y" gives c2foo, texts[3], format("x"), texts[0] and y,
                    // space-separated, while "bar,9" gives bar.
                    entry =
                            kind == 0
                                    ? "c0"
                                    + entry
                                    + Config2.texts[1]
                                    + " "
                                    + StringUtils.format(s[2])
                                    + " "
                                    + Config2.texts[0]
                                    + " "
                                    + s[3]
                                    : (
                                    kind == 1
                                            ? "c1"
                                            + entry
                                            + " "
                                            + Config2.texts[2]
                                            + " "
                                            + StringUtils.format(s[2])
                                            + " "
                                            + Config2.texts[0]
                                            + " "
                                            + s[3]
                                            : (
                                            kind == 2
                                                    ? "c2"
                                                    + entry
                                                    + " "
                                                    + Config2.texts[3]
                                                    + " "
                                                    + StringUtils.format(s[2])
                                                    + " "
                                                    + Config2.texts[0]
                                                    + " "
                                                    + s[3]
                                                    : (
                                                    kind == 3
                                                            ? "c1"
                                                            + entry
                                                            + " "
                                                            + Config2.texts[4]
                                                            + " "
                                                            + StringUtils.format(s[2])
                                                            + " "
                                                            + Config2.texts[0]
                                                            + " "
                                                            + s[3]
                                                            : (
                                                            kind == 4
                                                                    ? "c1"
                                                                    + entry
                                                                    + Config2.texts[5]
                                                                    + " "
                                                                    + StringUtils.format(s[2])
                                                                    + " "
                                                                    + Config2.texts[0]
                                                                    + " "
                                                                    + s[3]
                                                                    : (
                                                                    kind == 5
                                                                            ? "c2"
                                                                            + entry
                                                                            + " "
                                                                            + Config2.texts[6]
                                                                            + " "
                                                                            + StringUtils.format(s[2])
                                                                            + " "
                                                                            + Config2.texts[0]
                                                                            + " "
                                                                            + s[3]
                                                                            : entry
                                                                    )
                                                            )
                                                    )
                                            )
                            );
                    // Kinds 0 to 5 read s[2] and s[3], so such a line with fewer than four fields
                    // throws before this append and adds nothing; lines appended earlier stay.
                    entry = entry + "\n";
                    commands += entry;
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }
}
