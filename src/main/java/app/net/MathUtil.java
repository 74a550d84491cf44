/*
 * Integer trigonometry in whole degrees with results scaled by 1024, built from the quarterSine
 * table, plus helpers for countdown text, string splitting, random numbers, resource loading and a
 * GMT+7 calendar. initTables must run before cos or angleOf, since both read the tables it fills.
 * sin needs only quarterSine. sin and cos fold any angle into the first quadrant through
 * normalizeAngle and restore the sign per quadrant.
 */
package app.net;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import ui.Painter;

public final class MathUtil {

    /**
     * initTables fills this with quarterSine reversed, so entry i is the cosine of i degrees times
     * 1024. Only cos reads it.
     */
    private static short[] sinTable;
    /**
     * Entry i is the tangent of i degrees times 1024, rising with i and set to MAX_VALUE at 90.
     * angleOf scans it.
     */
    private static int[] tanTable;
    // Sine of 0..90 degrees, scaled by 1024
    private static short[] quarterSine = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
    private static Random random = new Random();

    public static final int sin(int angle) {
        int i = normalizeAngle(angle);
        if (i >= 0 && i < 90) {
            return quarterSine[i];
        }
        if (i >= 90 && i < 180) {
            // This mirrors around 90 degrees: sin(150) reads quarterSine[30], which is 512.
            return quarterSine[180 - i];
        }
        if (i >= 180 && i < 270) {
            return -quarterSine[i - 180];
        }
        return -quarterSine[360 - i];
    }

    // Angle in degrees of the vector (dx, dy), looked up in the tangent table
    public static final int angleOf(int dx, int dy) {
        if (dx == 0) {
            return dy > 0 ? 90 : 270;
        } else {
            // The slope is expressed in the tangent table's 1024 scale. For dx=10, dy=10 it is
            // 1024, first reached at entry 45 (724*1024/724). The MAX_VALUE entry at 90 guarantees
            // that the scan finds a match.
            int slope = Math.abs((dy << 10) / dx);
            int baseAngle = 0;
            for (int i = 0; i <= 90; i++) {
                if (tanTable[i] >= slope) {
                    baseAngle = i;
                    break;
                }
            }
            // The first-quadrant angle is mirrored into the vector's quadrant. dx=-10, dy=-10
            // gives 180+45=225, and dx=10, dy=-10 gives 315. The modulo turns a base of 0 into 0
            // rather than 360.
            if (dy >= 0 && dx < 0) {
                baseAngle = 180 - baseAngle;
            }
            if (dy < 0 && dx < 0) {
                baseAngle += 180;
            }
            if (dy < 0 && dx >= 0) {
                return (360 - baseAngle) % 360;
            } else {
                return baseAngle;
            }
        }
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        // The root is truncated toward zero, so (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives 1.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static DataInputStream openResource(String path) {
        // The lookup goes through String's class, so a name without a leading '/' resolves inside
        // the java.lang package. A missing resource yields null.
        InputStream stream = "".getClass().getResourceAsStream(path);
        if (stream != null) {
            return new DataInputStream(stream);
        }
        return null;
    }

    public static String formatRemaining(long endTime, int serverOffset) {
        long now = System.currentTimeMillis();
        long targetTime = endTime + serverOffset;
        // The offset shifts the end time before the whole seconds left are counted. Zero or less
        // gives an empty string.
        long diff = (targetTime - now) / 1000L;

        if (diff <= 0)
            return "";
        long minutes = diff / 60L;
        long hours = 0L;
        long days = 0L;

        // Only the two leading units are kept, with the second padded to two digits. 90061 s gives
        // "1d01h", 3725 s gives "1h02m", 125 s gives "2m05s" and 7 s gives "07s".
        if (diff >= 86400L) {
            days = diff / 86400L;
            hours = diff % 86400L / 3600L;
        } else if (diff >= 3600L) {
            hours = diff / 3600L;
            minutes = diff % 3600L / 60L;
        } else if (diff >= 60L) {
            diff %= 60L;
        }

        if (days > 0L) {
            if (days >= 10L) {
                if (hours < 1L)
                    return String.valueOf(days) + "d";
                if (hours < 10L)
                    return String.valueOf(days) + "d0" + hours + "h";
                return String.valueOf(days) + "d" + hours + "h";
            }
            if (days < 10L) {
                if (hours < 1L)
                    return String.valueOf(days) + "d";
                if (hours < 10L)
                    return String.valueOf(days) + "d0" + hours + "h";
                return String.valueOf(days) + "d" + hours + "h";
            }
        } else if (hours > 0L) {
            if (hours >= 10L) {
                if (minutes < 1L)
                    return String.valueOf(hours) + "h";
                if (minutes < 10L)
                    return String.valueOf(hours) + "h0" + minutes + "m";
                return String.valueOf(hours) + "h" + minutes + "m";
            }
            if (hours < 10L) {
                if (minutes < 1L)
                    return String.valueOf(hours) + "h";
                if (minutes < 10L)
                    return String.valueOf(hours) + "h0" + minutes + "m";
                return String.valueOf(hours) + "h" + minutes + "m";
            }
        } else if (minutes > 0L) {
            if (minutes >= 10L) {
                if (diff >= 10L) {
                    return String.valueOf(minutes) + "m" + diff + "s";
                }
                if (diff < 10L)
                    return String.valueOf(minutes) + "m0" + diff + "s";
            } else if (minutes < 10L) {
                if (diff >= 10L)
                    return String.valueOf(minutes) + "m" + diff + "s";
                if (diff < 10L)
                    return String.valueOf(minutes) + "m0" + diff + "s";
            }
        } else {
            if (diff < 10L)
                return "0" + String.valueOf(diff) + "s";
            return String.valueOf(diff) + "s";
        }
        return "";
    }

    public static void initTables() {
        sinTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            sinTable[i] = quarterSine[90 - i];
            if (sinTable[i] == 0) {
                tanTable[i] = Integer.MAX_VALUE;
            } else {
                // This gives sine over cosine in the 1024 scale. At 90 the cosine entry is 0,
                // which is why that entry is MAX_VALUE instead of a division.
                tanTable[i] = (quarterSine[i] << 10) / sinTable[i];
            }
        }
    }

    public static void drawCentered(Painter painter) {
        // This cancels any current translation and clips to the whole screen, so later drawing
        // uses absolute screen coordinates.
        painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
        painter.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    public static String[] split(String src, String delimiter, int index) {
        // Each delimiter found recurses on the rest. The last piece allocates an array sized by
        // the depth reached, and every level writes its own piece on the way back. split("a,b,c",
        // ",", 0) gives {"a","b","c"}, and a trailing delimiter adds an empty last element.
        int pos = src.indexOf(delimiter);
        String[] parts;
        String remainder;
        if (pos >= 0) {
            remainder = src.substring(pos + delimiter.length());
            parts = split(remainder, delimiter, index + 1);
        } else {
            parts = new String[index + 1];
            pos = src.length();
        }
        parts[index] = src.substring(0, pos);
        return parts;
    }

    public static final int cos(int angle) {
        int i = normalizeAngle(angle);
        if (i >= 0 && i < 90) {
            return sinTable[i];
        }
        if (i >= 90 && i < 180) {
            return -sinTable[180 - i];
        }
        if (i >= 180 && i < 270) {
            return -sinTable[i - 180];
        }
        return sinTable[360 - i];
    }

    public static int randomRange(int min, int max) {
        // The result runs from min inclusive to max exclusive. max must exceed min, or nextInt
        // throws IllegalArgumentException.
        return min + random.nextInt(max - min);
    }

    public static Calendar getCalendar() {
        // A fixed GMT+7 offset is used, with no daylight saving.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }

    public static final int normalizeAngle(int angle) {
        // Only one wrap is applied, so inputs from -360 to 719 land in 0..359. 400 becomes 40 and
        // -30 becomes 330.
        int result = angle;
        if (result >= 360) {
            result -= 360;
        }
        if (result < 0) {
            result += 360;
        }
        return result;
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // Integer square root by Newton iteration
    public static int isqrt(int x) {
        if (x <= 0)
            return 0;
        // The iteration stops once successive guesses differ by at most 1. For x=10, the guesses
        // go 5, then 3, then 3, so it returns 3.
        int guess = (x + 1) / 2;
        while (true) {
            int nextGuess = (guess + x / guess) / 2;
            if (Math.abs(guess - nextGuess) <= 1)
                return nextGuess;
            guess = nextGuess;
        }
    }

    public static int abs(int x) {
        return x > 0 ? x : -x;
    }
}
