/*
 * Provides integer-only trigonometry plus small helpers. sin and cos fold an angle into 0..359
 * with normalizeAngle and read degree tables scaled by 1024, while angleOf inverts a vector
 * through a tangent table. initTables must run before cos or angleOf, because it builds
 * quarterSine and tanTable from sineTable; sin needs only sineTable. The remaining helpers cover
 * resource loading, countdown formatting, string splitting, random numbers and clipping.
 */
package app.net2;

import ui.Painter;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class TrigUtil
{
    /**
     * Tangent of 0..90 degrees scaled by 1024, filled by initTables; entry 90 is
     * Integer.MAX_VALUE.
     */
    private static int[] tanTable;
    /**
     * Cosine of 0..90 degrees scaled by 1024, i.e. sineTable read backwards.
     */
    private static short[] quarterSine;
    
    // sine of 0..90 degrees in fixed point, scaled by 1024
    private static short[] sineTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
    private static Random rng;
    
    /**
     * Each quadrant maps onto the 0..90 table by symmetry, e.g. 210 gives -sineTable[30] = -512.
     * The input must lie in -360..719, because normalizeAngle adds or subtracts only one turn.
     */
    public static final int sin(final int angle) {
        final int normalized;
        if ((normalized = normalizeAngle(angle)) >= 0 && normalized < 90) {
            return TrigUtil.sineTable[normalized];
        }
        if (normalized >= 90 && normalized < 180) {
            return TrigUtil.sineTable[180 - normalized];
        }
        if (normalized >= 180 && normalized < 270) {
            return -TrigUtil.sineTable[normalized - 180];
        }
        return -TrigUtil.sineTable[360 - normalized];
    }
    
    /**
     * Returns degrees in 0..359 for the vector (dx, dy); with dx of 0, any dy that is not
     * positive, zero included, yields 270.
     */
    public static final int angleOf(final int dx, final int dy) {
        if (dx == 0) {
            if (dy > 0) {
                return 90;
            }
            return 270;
        }
        else {
            // ratio dy/dx in fixed point, matched against the tangent table
            final int abs = Math.abs((dy << 10) / dx);
            int angle = 0;
            int i = 0;
            // Picks the smallest angle whose tangent reaches the ratio: dx=10, dy=10 gives 1024,
            // tanTable[44] is 987 and tanTable[45] is 1024, so 45.
            while (i <= 90) {
                if (TrigUtil.tanTable[i] >= abs) {
                    angle = i;
                    break;
                }
                ++i;
            }
            // The first-quadrant angle is mirrored into the right quadrant, e.g. dx=-10, dy=-10
            // gives 45+180 = 225.
            if (dy >= 0 && dx < 0) {
                angle = 180 - angle;
            }
            if (dy < 0 && dx < 0) {
                angle += 180;
            }
            if (dy < 0 && dx >= 0) {
                return (360 - angle) % 360;
            }
            return angle;
        }
    }
    
    /**
     * Euclidean distance truncated to int; the squares overflow when a difference exceeds about
     * 46340.
     */
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int dx = x1 - x2;
        final int dy = y1 - y2;
        return (int)Math.sqrt(dx * dx + dy * dy);
    }
    
    /**
     * Wraps the stream in a DataInputStream, or returns null when getResourceAsStream finds
     * nothing at path.
     */
    public static DataInputStream openResource(final String path) {
        final InputStream resourceAsStream = "".getClass().getResourceAsStream(path);
        if (resourceAsStream != null) {
            return new DataInputStream(resourceAsStream);
        }
        return null;
    }
    
    /**
     * Formats the time left until startTime + duration ms using the two largest units,
     * zero-padding the smaller one. Examples: 3725 s left gives "1h02m", 90000 s gives "1d01h", 75
     * s gives "1m15s", 5 s gives "05s", and an expired time gives "".
     */
    public static String formatRemaining(final long startTime, final int duration) {
        long seconds = (startTime + duration - System.currentTimeMillis()) / 1000L;
        if (seconds <= 0L) {
            return "";
        }
        long minutes = seconds / 60L;
        long days;
        long hours;
        if (seconds >= 86400L) {
            days = seconds / 86400L;
            hours = seconds % 86400L / 3600L;
        }
        else if (seconds >= 3600L) {
            hours = seconds / 3600L;
            minutes = seconds % 3600L / 60L;
            days = 0L;
        }
        else {
            if (seconds >= 60L) {
                // Below an hour, minutes already came from the total, so seconds keeps only the
                // remainder; under 60 it stays as is.
                seconds %= 60L;
            }
            days = 0L;
            hours = 0L;
        }
        if (days > 0L) {
            if (days >= 10L) {
                if (hours < 1L) {
                    return days + "d";
                }
                if (hours < 10L) {
                    return days + "d0" + hours + "h";
                }
                return days + "d" + hours + "h";
            }
            else if (days < 10L) {
                if (hours < 1L) {
                    return days + "d";
                }
                if (hours < 10L) {
                    return days + "d0" + hours + "h";
                }
                return days + "d" + hours + "h";
            }
        }
        else if (hours > 0L) {
            if (hours >= 10L) {
                if (minutes < 1L) {
                    return hours + "h";
                }
                if (minutes < 10L) {
                    return hours + "h0" + minutes + "m";
                }
                return hours + "h" + minutes + "m";
            }
            else if (hours < 10L) {
                if (minutes < 1L) {
                    return hours + "h";
                }
                if (minutes < 10L) {
                    return hours + "h0" + minutes + "m";
                }
                return hours + "h" + minutes + "m";
            }
        }
        else {
            if (minutes <= 0L) {
                if (seconds < 10L) {
                    return "0" + seconds + "s";
                }
                return seconds + "s";
            }
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    return minutes + "m" + seconds + "s";
                }
                if (seconds < 10L) {
                    return minutes + "m0" + seconds + "s";
                }
            }
            else if (minutes < 10L) {
                if (seconds >= 10L) {
                    return minutes + "m" + seconds + "s";
                }
                if (seconds < 10L) {
                    return minutes + "m0" + seconds + "s";
                }
            }
        }
        return "";
    }
    
    public static void initTables() {
        TrigUtil.quarterSine = new short[91];
        TrigUtil.tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            TrigUtil.quarterSine[i] = TrigUtil.sineTable[90 - i];
            // quarterSine[90] is sineTable[0] = 0, so the tangent at 90 degrees is stored as
            // Integer.MAX_VALUE instead of dividing by zero; that entry also bounds angleOf's
            // search.
            if (TrigUtil.quarterSine[i] == 0) {
                TrigUtil.tanTable[i] = Integer.MAX_VALUE;
            }
            else {
                // E.g. i=30: (512<<10)/887 = 591, about tan 30 times 1024.
                TrigUtil.tanTable[i] = (TrigUtil.sineTable[i] << 10) / TrigUtil.quarterSine[i];
            }
        }
    }
    
    /**
     * Shifts drawing by the negated view width and scaled value, then clips to the full GameScreen
     * size.
     */
    public static void centerView(final Painter painter) {
        painter.translate(-painter.getViewWidth(), -painter.getScaledValue());
        painter.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }
    
    /**
     * Each call cuts off one piece and recurses on the rest; the deepest call allocates the array
     * sized to the piece count, and the pieces are stored while returning. Callers pass index 0,
     * e.g. ("a,b", ",", 0) gives ["a","b"] and empty pieces are kept. The delimiter must be
     * non-empty, otherwise indexOf finds it at 0 and the recursion never ends.
     */
    public static String[] splitString(final String str, final String delimiter, final int index) {
        final int indexOf = str.indexOf(delimiter);
        String[] array;
        int length;
        if (indexOf >= 0) {
            array = splitString(str.substring(indexOf + delimiter.length()), delimiter, index + 1);
            length = indexOf;
        }
        else {
            array = new String[index + 1];
            length = str.length();
        }
        array[index] = str.substring(0, length);
        return array;
    }
    
    /**
     * Same quadrant folding over quarterSine, e.g. 120 gives -quarterSine[60] = -512.
     */
    public static final int cos(final int angle) {
        final int normalized;
        if ((normalized = normalizeAngle(angle)) >= 0 && normalized < 90) {
            return TrigUtil.quarterSine[normalized];
        }
        if (normalized >= 90 && normalized < 180) {
            return -TrigUtil.quarterSine[180 - normalized];
        }
        if (normalized >= 180 && normalized < 270) {
            return -TrigUtil.quarterSine[normalized - 180];
        }
        return TrigUtil.quarterSine[360 - normalized];
    }
    
    /**
     * Returns a value from min inclusive to max exclusive; max must exceed min, since nextInt
     * rejects a bound of zero or less.
     */
    public static int randomInRange(final int min, final int max) {
        return min + TrigUtil.rng.nextInt(max - min);
    }
    
    public static Calendar gmtPlus7Calendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }
    
    /**
     * Adjusts by one turn only: 370 becomes 10 and -30 becomes 330, but 800 becomes 440.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }
    
    public static int randomInt(final int bound) {
        return TrigUtil.rng.nextInt(bound);
    }
    
    /**
     * Newton iteration that stops once successive estimates differ by at most 1, so the result can
     * be one off the floor root. E.g. 10: the guess starts at 5, moves to 3 and stays at 3, so it
     * returns 3.
     */
    public static int sqrt(final int value) {
        if (value <= 0) {
            return 0;
        }
        int guess = (value + 1) / 2;
        int next;
        while (true) {
            next = (guess + value / guess) / 2;
            if (Math.abs(guess - next) <= 1) {
                break;
            }
            guess = next;
        }
        return next;
    }
    
    /**
     * Integer.MIN_VALUE comes back unchanged, because its negation overflows.
     */
    public static int abs(final int value) {
        if (value > 0) {
            return value;
        }
        return -value;
    }
    
    static {
        // One shared Random, created when the class loads, serves randomInt and randomInRange.
        TrigUtil.rng = new Random();
    }
}
