/*
 * Integer helpers for whole-degree trig, distances, square roots, resource loading, countdown
 * text, string splitting and shared randomness. sinQuarter holds the 0..90 degree sine entries,
 * with 1024 as the scale at 90. initTables derives the cosine and tangent tables from it, so cos
 * and angleOf depend on initTables having run, while sin does not.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import ui.Painter;

public final class GameUtils {
	
    /**
     * sinTable stays null until initTables fills it.
     */
    private static short[] sinTable, sinQuarter = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
    private static int[] tanTable;
    private static Random random = new Random();

    public static final int sin(int angle) {
        // For 200 the index is 200, which gives -sinQuarter[20].
        int index = normalizeAngle(angle);
        if (index >= 0 && index < 90) {
            return sinQuarter[index];
        }
        if (index >= 90 && index < 180) {
            return sinQuarter[180 - index];
        }
        if (index >= 180 && index < 270) {
            return -sinQuarter[index - 180];
        }
        return -sinQuarter[360 - index];
    }

    public static final int angleOf(int deltaX, int deltaY) {
        int angle;
        if (deltaX == 0) {
            if (deltaY > 0) {
                return 90;
            }
            return 270;
        }
        // This is |dy/dx| scaled by 1024, so dx=10, dy=10 gives 1024, which tanTable first reaches
        // at 45.
        int ratio = Math.abs((deltaY << 10) / deltaX);
        angle = 0;
        // tanTable[90] is Integer.MAX_VALUE, so the search always stops by 90.
        for (int i = 0; i <= 90; ++i) {
            if (tanTable[i] < ratio) {
                continue;
            }
            angle = i;
            break;
        }
        // The first-quadrant angle is mirrored into its quadrant: dx=-10, dy=10 gives 180-45=135.
        if (deltaY >= 0 && deltaX < 0) {
            angle = 180 - angle;
        }
        if (deltaY < 0 && deltaX < 0) {
            angle += 180;
        }
        if (deltaY < 0 && deltaX >= 0) {
            return 360 - angle;
        }
        return angle;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        // The square root is truncated toward zero.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static int abs(int value) {
        if (value > 0) {
            return value;
        }
        return -value;
    }

    public static DataInputStream openResourceStream(String name) {
        DataInputStream stream = null;
        // Class.getResourceAsStream resolves a name without a leading "/" relative to String's
        // package, and returns null when nothing is found.
        InputStream input = "".getClass().getResourceAsStream(name);
        if (input != null) {
            stream = new DataInputStream(input);
        }
        return stream;
    }

    public static String formatRemainingTime(long timestamp, int extraMillis) {
        // The time left until timestamp plus extraMillis, in whole seconds truncated; nothing is
        // shown once it reaches zero.
        long totalSeconds = (timestamp + (long) extraMillis - System.currentTimeMillis()) / 1000L;
        if (totalSeconds <= 0L) {
            return "";
        }
        long seconds = totalSeconds;
        long minutes = totalSeconds / 60L;
        long hours = 0L;
        long days = 0L;

        // Only the two largest units are kept, and seconds are dropped from an hour up.
        if (totalSeconds < 3600L) {
            if (totalSeconds >= 60L) {
                seconds = totalSeconds % 60L;
            }
        } else if (totalSeconds < 86400L) {
            hours = totalSeconds / 3600L;
            minutes = totalSeconds % 3600L / 60L;
        } else {
            days = totalSeconds / 86400L;
            hours = totalSeconds % 86400L / 3600L;
        }

        // 90061 s gives 1 day and 1 hour, producing "1d01h". A zero lower unit is omitted.
        if (days > 0L) {
            if (days < 10L) {
                if (hours < 1L) {
                    return days + "d";
                }
                if (hours < 10L) {
                    return days + "d0" + hours + "h";
                }
                return days + "d" + hours + "h";
            }
            if (hours < 1L) {
                return days + "d";
            }
            if (hours < 10L) {
                return days + "d0" + hours + "h";
            }
            return days + "d" + hours + "h";
        }

        // 3725 s gives 1 hour and 2 minutes, producing "1h02m".
        if (hours > 0L) {
            if (hours < 10L) {
                if (minutes < 1L) {
                    return hours + "h";
                }
                if (minutes < 10L) {
                    return hours + "h0" + minutes + "m";
                }
                return hours + "h" + minutes + "m";
            }
            if (minutes < 1L) {
                return hours + "h";
            }
            if (minutes < 10L) {
                return hours + "h0" + minutes + "m";
            }
            return hours + "h" + minutes + "m";
        }

        // Under a minute, the seconds are padded to two digits: 5 s gives "05s".
        if (minutes <= 0L) {
            if (seconds < 10L) {
                return "0" + seconds + "s";
            }
            return seconds + "s";
        }

        // 65 s gives "1m05s".
        if (minutes < 10L) {
            if (seconds >= 10L) {
                return minutes + "m" + seconds + "s";
            }
            if (seconds < 10L) {
                return minutes + "m0" + seconds + "s";
            }
        } else if (seconds >= 10L) {
            return minutes + "m" + seconds + "s";
        } else if (seconds < 10L) {
            return minutes + "m0" + seconds + "s";
        }
        return "";
    }

    public static void initTables() {
        GameUtils.sinTable = new short[91];
        GameUtils.tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            // Reversing sinQuarter gives the cosine of i.
            GameUtils.sinTable[i] = GameUtils.sinQuarter[90 - i];
            if (GameUtils.sinTable[i] != 0) {
                // The ratio is sine over cosine scaled by 1024; at 45 both entries match, giving
                // exactly 1024.
                GameUtils.tanTable[i] = (GameUtils.sinQuarter[i] << 10) / GameUtils.sinTable[i];
            } else {
                // At 90 the cosine entry is 0, so the maximum stands in and ends the search in
                // angleOf.
                GameUtils.tanTable[i] = Integer.MAX_VALUE;
            }
        }
    }

    public static void render(Painter painter) {
        // The painter's origin is moved back by its centerX and scaled value, then the clip is set
        // to the full screen size.
        painter.translate(-painter.centerX(), -painter.getScaledValue());
        painter.setClip(0, 0, CommandDispatcher.screenWidth, CommandDispatcher.screenHeight);
    }

    /**
     * The caller passes 0. Each call consumes one separator and recurses, the deepest call sizes
     * the array, and the pieces are filled on the way back: "a,,b" with "," gives ["a","","b"].
     * The separator must be non-empty, since an empty one is found at 0 and the text never
     * shrinks.
     */
    public static String[] splitString(String value, String separator, int index) {
        String[] result;
        int position = value.indexOf(separator);
        if (position >= 0) {
            String tail = value.substring(position + separator.length());
            result = splitString(tail, separator, index + 1);
        } else {
            result = new String[index + 1];
            position = value.length();
        }
        result[index] = value.substring(0, position);
        return result;
    }

    public static final int cos(int angle) {
        int index = normalizeAngle(angle);
        if (index >= 0 && index < 90) {
            // For 120, cos returns -sinTable[60].
            return sinTable[index];
        }
        if (index >= 90 && index < 180) {
            return -sinTable[180 - index];
        }
        if (index >= 180 && index < 270) {
            return -sinTable[index - 180];
        }
        return sinTable[360 - index];
    }

    public static int randomInRange(int min, int max) {
        // min is inclusive and max is exclusive; Random.nextInt throws IllegalArgumentException
        // when max is not greater than min.
        return min + random.nextInt(max - min);
    }

    public static Calendar getGmtPlus7Calendar() {
        // This is a fixed offset with no daylight saving.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }

    public static final int normalizeAngle(int degrees) {
        int angle = degrees;
        // There is only one correction each way, so only -360..719 land in 0..359: 400 becomes 40
        // and -30 becomes 330.
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    public static int sqrt(int value) {
        int sqrt = 0;
        if (value <= 0) {
            return sqrt;
        }
        // This is Newton's iteration starting from half the value. For 10, the estimate goes 5,
        // then 3, then 3, and it stops once successive estimates differ by at most 1.
        int previous = (value + 1) / 2;
        boolean done = false;
        do {
            sqrt = (previous + value / previous) / 2;
            if (Math.abs(previous - sqrt) <= 1) {
                done = true;
                continue;
            }
            previous = sqrt;
        } while (!done);
        return sqrt;
    }
}
