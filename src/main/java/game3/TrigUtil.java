/*
 * Integer trigonometry on degree tables scaled by 1024, plus small helpers for distance, square
 * root, random numbers, splitting, resources, clipping and countdown text. quarterTable is given,
 * and initTables() derives sinTable and tanTable from it, so it must run before sin() or
 * atan2Deg() read them.
 */
package game3;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import ui.Painter;

public final class TrigUtil {
    private static Random random;
    /**
     * Entry i holds quarterTable[90 - i], so index 0 is 1024 and index 90 is 0.
     */
    private static short[] sinTable;
    // Sine of 0..90 degrees, scaled by 1024
    private static short[] quarterTable = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
    /**
     * Entry i is quarterTable[i] * 1024 / quarterTable[90 - i], rising with i; entry 45 is 1024
     * and entry 90, with a zero divisor, is Integer.MAX_VALUE.
     */
    private static int[] tanTable;

    public static Calendar getGmtPlus7Calendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }

    /**
     * Returns whole degrees counted from the positive y axis toward positive x. The ratio |x *
     * 1024 / y| is matched to the first tanTable entry not below it, then moved into its quadrant:
     * x = 1, y = 1 gives 45, x = 1, y = -1 gives 135, x = -1, y = 1 gives 315.
     */
    public static final int atan2Deg(int targetY, int targetX) {
        if (targetY == 0) {
            return (targetX > 0) ? 90 : 270;
        } else {
            int ratio = Math.abs((targetX << 10) / targetY);
            int angle = 0;
            for (int i = 0; i <= 90; ++i) {
                // Entry 90 is Integer.MAX_VALUE, so the scan always stops by then.
                if (tanTable[i] >= ratio) {
                    angle = i;
                    break;
                }
            }
            if (targetX >= 0 && targetY < 0) {
                angle = 180 - angle;
            }
            if (targetX < 0 && targetY < 0) {
                angle += 180;
            }
            if (targetX < 0 && targetY >= 0) {
                angle = 360 - angle;
            }
            return angle;
        }
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        // Truncates toward zero: (0, 0) to (3, 4) is 5, to (1, 1) is 1.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static DataInputStream openResource(String resourcePath) {
        // Resolving through the String class makes a path without a leading slash relative to
        // java.lang; a missing resource gives null.
        InputStream inputStream = "".getClass().getResourceAsStream(resourcePath);
        return (inputStream != null) ? new DataInputStream(inputStream) : null;
    }

    // Formats the time left until the given moment as days/hours, hours/minutes or minutes/seconds
    public static String formatRemaining(long expiresAtMs, int initialSeconds) {
        // initialSeconds is added to the millisecond timestamp as it stands; zero or fewer whole
        // seconds left gives an empty string.
        long seconds = (expiresAtMs + initialSeconds - System.currentTimeMillis()) / 1000L;
        if (seconds <= 0L) {
            return "";
        }
        long minutes = seconds / 60L;
        long days;
        long hours;
        // 90061 seconds gives 1d01h, 3725 gives 1h02m, 125 gives 2m05s, 7 gives 07s.
        if (seconds >= 86400L) {
            days = seconds / 86400L;
            hours = seconds % 86400L / 3600L;
        } else if (seconds >= 3600L) {
            days = 0L;
            hours = seconds / 3600L;
            minutes = seconds % 3600L / 60L;
        } else {
            days = (hours = 0L);
            if (seconds >= 60L) {
                // Minutes already came from the full count above, so only seconds are reduced.
                seconds = seconds % 60L;
            }
        }
        // The smaller unit is padded to two digits, and dropped when zero for days and hours.
        if (days > 0L) {
            if (days >= 10L) {
                if (hours < 1L) {
                    return days + "d";
                }
                if (hours < 10L) {
                    return days + "d0" + hours + "h";
                }
                return days + "d" + hours + "h";
            } else {
                if (days < 10L) {
                    if (hours < 1L) {
                        return days + "d";
                    }
                    if (hours < 10L) {
                        return days + "d0" + hours + "h";
                    }
                    return days + "d" + hours + "h";
                }
            }
        } else if (hours > 0L) {
            if (hours >= 10L) {
                if (minutes < 1L) {
                    return hours + "h";
                }
                if (minutes < 10L) {
                    return hours + "h0" + minutes + "m";
                }
                return hours + "h" + minutes + "m";
            } else {
                if (hours < 10L) {
                    if (minutes < 1L) {
                        return hours + "h";
                    }
                    if (minutes < 10L) {
                        return hours + "h0" + minutes + "m";
                    }
                    return hours + "h" + minutes + "m";
                }
            }
        } else if (minutes > 0L) {
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    return minutes + "m" + seconds + "s";
                }
                if (seconds < 10L) {
                    return minutes + "m0" + seconds + "s";
                }
            } else if (minutes < 10L) {
                if (seconds >= 10L) {
                    return minutes + "m" + seconds + "s";
                }
                if (seconds < 10L) {
                    return minutes + "m0" + seconds + "s";
                }
            }
        } else {
            if (seconds < 10L) {
                return "0" + seconds + "s";
            }
            return seconds + "s";
        }
        return "";
    }

    /**
     * Derives both tables from quarterTable, guarding the zero divisor at index 90.
     */
    public static void initTables() {
        sinTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            sinTable[i] = quarterTable[90 - i];
            tanTable[i] = ((sinTable[i] == 0) ? Integer.MAX_VALUE : ((quarterTable[i] << 10) / sinTable[i]));
        }
    }

    public static void drawCentered(Painter g) {
        // Shifts the origin back by the painter's width and scaled value, then clips to the
        // BackgroundScene screen size.
        g.translate(-g.getWidth(), -g.getScaledValue());
        g.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
    }

    // Recursively splits the source string, allocating the array once the last part is reached
    public static String[] splitString(String source, String delimiter, int index) {
        // Each call stores the text before the first delimiter at index and recurses on the rest;
        // the deepest call allocates the array. With index 0, "a,b," gives ["a", "b", ""].
        int delimiterIndex = source.indexOf(delimiter);
        String[] parts;
        int end;
        if (delimiterIndex >= 0) {
            parts = splitString(source.substring(delimiterIndex + delimiter.length()), delimiter, index + 1);
            end = delimiterIndex;
        } else {
            parts = new String[index + 1];
            end = source.length();
        }
        parts[index] = source.substring(0, end);
        return parts;
    }

    public static int abs(int value) {
        return (value > 0) ? value : -value;
    }

    public static final int sin(int value) {
        int angle = normalizeAngle(value);
        // Picks a sinTable entry by quadrant; 100 reads -sinTable[80], 300 reads sinTable[60].
        return angle >= 0 && angle < 90 ? sinTable[angle] : ((angle >= 90 && angle < 180) ? (-sinTable[180 - angle]) : ((angle >= 180 && angle < 270) ? (-sinTable[angle - 180]) : sinTable[360 - angle]));
    }

    public static int randomRange(int min, int max) {
        // Result runs from min to max - 1; max must exceed min or Random.nextInt throws.
        return min + random.nextInt(max - min);
    }

    /**
     * One correction each way, so only -360 to 719 land in 0..359; 450 gives 90, -30 gives 330.
     */
    public static final int normalizeAngle(int value) {
        if (value >= 360) {
            value -= 360;
        }
        if (value < 0) {
            value += 360;
        }
        return value;
    }

    public static final int cos(int value) {
        int angle = normalizeAngle(value);
        // Reads quarterTable by quadrant; 120 gives quarterTable[60], 887, and 200 gives
        // -quarterTable[20], -350.
        return angle >= 0 && angle < 90 ? quarterTable[angle] : ((angle >= 90 && angle < 180) ? quarterTable[180 - angle] : ((angle >= 180 && angle < 270) ? (-quarterTable[angle - 180]) : (-quarterTable[360 - angle])));
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // Integer square root by Newton's iteration
    public static int sqrt(int n) {
        if (n <= 0) {
            return 0;
        }

        int x = (n + 1) / 2;
        int y;
        while (true) {
            // Stops when successive estimates differ by at most one; for n = 10 they run 5, 3, 3,
            // returning 3.
            y = (x + n / x) / 2;
            if (Math.abs(x - y) <= 1) {
                break;
            }
            x = y;
        }
        return y;
    }

    static {
        // Created at class load, so the random helpers work without initTables().
        random = new Random();
    }
}
