/*
 * Integer degree trigonometry scaled by 1024, plus small helpers for distance, square roots,
 * random numbers, countdown text, string splitting, resource loading and graphics reset. sin()
 * reads the fixed 0..90 degree table directly. cos() and angle() read tables that initTables()
 * derives from it, so initTables() must run first. Angles go through normalizeAngle(), which
 * corrects by only one turn.
 */
package game4;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import ui.GameGraphics;

public final class MathUtil {
   /**
    * Cosine of 0..90 degrees, scaled by 1024, built as the sine table reversed.
    */
   private static short[] quarterSineTable;
   /**
    * Tangent of 0..90 degrees, scaled by 1024. Entry 90 is Integer.MAX_VALUE because the cosine
    * there is 0.
    */
   private static int[] tangentTable;
   // Sine of 0..90 degrees, scaled by 1024
   private static short[] sineTable = new short[]{
      0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573,
      587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949,
      956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
   };
   private static Random random = new Random();

   public static final int sin(int degree) {
      // Only one turn is removed, so inputs must lie in -360..719 to index the table safely.
      degree = normalizeAngle(degree);
      if (degree >= 0 && degree < 90) {
         return sineTable[degree];
      } else if (degree >= 90 && degree < 180) {
         // Mirrors into the first quadrant, e.g. sin(150) = sineTable[30] = 512.
         return sineTable[180 - degree];
      } else if (degree >= 180 && degree < 270) {
         return -sineTable[degree - 180];
      } else {
         return -sineTable[360 - degree];
      }
   }

   public static final int angle(int dx, int dy) {
      if (dx == 0) {
         return dy > 0 ? 90 : 270;
      } else {
         // The slope is scaled by 1024 to match tangentTable. The loop then always stops by index
         // 90, whose entry is MAX_VALUE.
         int ratio = Math.abs((dy << 10) / dx);
         int tableLength = tangentTable.length;
         int result = 0;
         int index = 0;

         // Smallest angle in the first quadrant whose tangent reaches the ratio
         while(index < tableLength) {
            if (tangentTable[index] >= ratio) {
               result = index;
               break;
            }

            ++index;
         }

         // Maps the first-quadrant angle to its quadrant. For dx=-10, dy=10 the ratio is 1024,
         // entry 45 is the first to reach it (entry 44 is 987), and the result is 135. dx=0, dy=0
         // gives 270.
         if (dy >= 0 && dx < 0) {
            result = 180 - result;
         }

         if (dy < 0 && dx < 0) {
            result += 180;
         }

         if (dy < 0 && dx >= 0) {
            return 360 - result;
         }

         return result;
      }
   }

   public static int distance(int x1, int y1, int x2, int y2) {
      x1 -= x2;
      y1 -= y2;
      // The squared sum is computed in int, so each axis difference must stay below about 46340.
      // The root is truncated.
      return (int)Math.sqrt((double)(x1 * x1 + y1 * y1));
   }

   public static DataInputStream openResource(String path) {
      // Class.getResourceAsStream resolves a leading "/" from the classpath root. A missing
      // resource gives null.
      InputStream stream = "".getClass().getResourceAsStream(path);
      return stream != null ? new DataInputStream(stream) : null;
   }

   public static String formatTimeLeft(long startTime, int duration) {
      // duration is in milliseconds, like startTime. The text shows two units, with the smaller
      // one zero-padded.
      long seconds = (startTime + (long)duration - System.currentTimeMillis()) / 1000L;
      if (seconds <= 0L) {
         return "";
      } else {
         long minutes = seconds / 60L;
         long days;
         long hours;
         // 90061 s gives days=1 and hours=1, so "1d01h". 3725 s gives hours=1 and minutes=2, so
         // "1h02m". 75 s gives "1m15s". 5 s gives "05s".
         if (seconds >= 86400L) {
            days = seconds / 86400L;
            hours = seconds % 86400L / 3600L;
         } else if (seconds >= 3600L) {
            hours = seconds / 3600L;
            minutes = seconds % 3600L / 60L;
            days = 0L;
         } else {
            if (seconds >= 60L) {
               seconds %= 60L;
            }

            days = 0L;
            hours = 0L;
         }

         if (days > 0L) {
            if (days >= 10L) {
               if (hours < 1L) {
                  return days + "d";
               } else {
                  return hours < 10L ? days + "d0" + hours + "h" : days + "d" + hours + "h";
               }
            } else if (days < 10L) {
               if (hours < 1L) {
                  return days + "d";
               } else {
                  return hours < 10L ? days + "d0" + hours + "h" : days + "d" + hours + "h";
               }
            } else {
               return "";
            }
         } else if (hours > 0L) {
            if (hours >= 10L) {
               if (minutes < 1L) {
                  return hours + "h";
               } else {
                  return minutes < 10L ? hours + "h0" + minutes + "m" : hours + "h" + minutes + "m";
               }
            } else if (hours < 10L) {
               if (minutes < 1L) {
                  return hours + "h";
               } else {
                  return minutes < 10L ? hours + "h0" + minutes + "m" : hours + "h" + minutes + "m";
               }
            } else {
               return "";
            }
         } else if (minutes <= 0L) {
            return seconds < 10L ? "0" + seconds + "s" : seconds + "s";
         } else if (minutes >= 10L) {
            if (seconds >= 10L) {
               return minutes + "m" + seconds + "s";
            } else {
               return seconds < 10L ? minutes + "m0" + seconds + "s" : "";
            }
         } else if (minutes < 10L) {
            if (seconds >= 10L) {
               return minutes + "m" + seconds + "s";
            } else {
               return seconds < 10L ? minutes + "m0" + seconds + "s" : "";
            }
         } else {
            return "";
         }
      }
   }

   public static void initTables() {
      quarterSineTable = new short[91];
      tangentTable = new int[91];

      for(int index = 0; index <= 90; ++index) {
         // Reading the sine table backwards gives the cosine, since cos(i) = sin(90-i).
         short value = sineTable[90 - index];
         quarterSineTable[index] = value;
         if (value == 0) {
            tangentTable[index] = Integer.MAX_VALUE;
         } else {
            tangentTable[index] = (sineTable[index] << 10) / value;
         }
      }
   }

   public static void recenter(GameGraphics graphics) {
      graphics.translate(-graphics.getScaledX(), -graphics.getScaledValue());
      graphics.setClip(0, 0, Screen.width, Screen.height);
   }

   /**
    * Call with index 0. Each level splits off one part, and the deepest call allocates an array
    * sized to the total count. The parts are then filled in as the calls return. "a,b,,c" split on
    * "," yields a, b, "" and c, and a trailing separator yields a trailing empty string. The
    * separator must be non-empty, or the recursion never ends.
    */
   public static String[] split(String text, String separator, int index) {
      int position = text.indexOf(separator);
      String[] parts;
      if (position >= 0) {
         parts = split(text.substring(position + separator.length()), separator, index + 1);
      } else {
         position = text.length();
         parts = new String[index + 1];
      }

      parts[index] = text.substring(0, position);
      return parts;
   }

   public static final int cos(int degree) {
      degree = normalizeAngle(degree);
      if (degree >= 0 && degree < 90) {
         // Quadrant signs follow cosine, e.g. cos(120) = -quarterSineTable[60] = -512.
         return quarterSineTable[degree];
      } else if (degree >= 90 && degree < 180) {
         return -quarterSineTable[180 - degree];
      } else if (degree >= 180 && degree < 270) {
         return -quarterSineTable[degree - 180];
      } else {
         return quarterSineTable[360 - degree];
      }
   }

   public static int randomRange(int min, int max) {
      // min is inclusive and max exclusive. max must exceed min, or nextInt throws.
      return min + random.nextInt(max - min);
   }

   public static Calendar gmt7Calendar() {
      // A fixed UTC+7 offset with no daylight-saving shifts.
      return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
   }

   public static final int normalizeAngle(int degree) {
      if (degree >= 360) {
         degree -= 360;
      }

      if (degree < 0) {
         degree += 360;
      }

      return degree;
   }

   public static int randomInt(int bound) {
      return random.nextInt(bound);
   }

   public static int isqrt(int value) {
      if (value <= 0) {
         return 0;
      } else {
         // Newton iteration. It stops when successive guesses differ by at most 1, so the result
         // can be one above the floor root. For 8: 4, then 3, and 3 is returned. For 10: 5, 3, 3,
         // and 3 is returned.
         int guess = (value + 1) / 2;

         while(true) {
            int next = (guess + value / guess) / 2;
            if (Math.abs(guess - next) <= 1) {
               return next;
            }

            guess = next;
         }
      }
   }

   public static int abs(int value) {
      return value > 0 ? value : -value;
   }
}
