/*
 * Integer helpers: sine, cosine and inverse tangent in whole degrees from tables, plus distance,
 * square root, random numbers, a countdown formatter, splitting and resource loading. sin reads
 * quarterSine directly, but cos and atan2Degrees read sineTable and tanTable, which stay null
 * until initTables builds them, so initTables must run first.
 */
package game2;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import ui.Painter;

public final class MathUtil {
   /**
    * Filled by initTables with quarterSine reversed, so index i holds quarterSine[90 - i].
    */
   private static short[] sineTable;
   /**
    * Filled by initTables with quarterSine[i] * 1024 / sineTable[i]; its entries never decrease,
    * which the linear search in atan2Degrees relies on.
    */
   private static int[] tanTable;
   /**
    * Holds 91 entries, indexed 0 to 90 by whole degrees; all three tables and both sin and cos are
    * derived from it.
    */
   private static short[] quarterSine = new short[]{
      0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
       178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
       350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
       512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
       658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
       784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
       887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
       962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
       1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024,
       1024
   };
   private static Random random = new Random();

   public static final int sin(int degrees) {
      // Mirrors each quadrant onto the 0..90 table, e.g. 200 gives -quarterSine[20] and 300 gives
      // -quarterSine[60].
      int angle = normalizeAngle(degrees);
      if (angle >= 0 && angle < 90) {
         return quarterSine[angle];
      } else if (angle >= 90 && angle < 180) {
         return quarterSine[180 - angle];
      } else {
         return angle >= 180 && angle < 270 ? -quarterSine[angle - 180] : -quarterSine[360 - angle];
      }
   }

   public static final int atan2Degrees(int dx, int dy) {
      if (dx == 0) {
         // dy = 0 also gives 270 here; this branch keeps the division below off zero.
         return dy > 0 ? 90 : 270;
      } else {
         // Uses the same 1024 scale as tanTable: dx = -5, dy = 5 gives 1024, the loop stops at
         // tanTable[45] = 1024, and the second-quadrant rule turns 45 into 135.
         int ratio = Math.abs((dy << 10) / dx);
         int angle = 0;

         // Takes the first angle whose ratio reaches the target; the search always stops by i =
         // 90, whose entry is Integer.MAX_VALUE.
         for(int i = 0; i <= 90; ++i) {
            if (tanTable[i] >= ratio) {
               angle = i;
               break;
            }
         }

         if (dy >= 0 && dx < 0) {
            angle = 180 - angle;
         }

         if (dy < 0 && dx < 0) {
            angle += 180;
         }

         if (dy < 0 && dx >= 0) {
            // The modulo keeps an angle of 0 at 0 instead of 360.
            angle = (360 - angle) % 360;
         }

         return angle;
      }
   }

   public static int distance(int x1, int y1, int x2, int y2) {
      int dx = x1 - x2;
      int dy = y1 - y2;
      return (int)Math.sqrt(dx * dx + dy * dy);
   }

   public static DataInputStream openResource(String path) {
      InputStream is = "".getClass().getResourceAsStream(path);
      return is != null ? new DataInputStream(is) : null;
   }

   // Formats the time left until targetTimeMs + durationMs, e.g. "2d05h", "3h07m", "5m09s".
   public static String formatRemaining(long targetTimeMs, int durationMs) {
      // Integer division truncates, so 999 ms left gives 0 seconds and an empty string.
      long seconds = (targetTimeMs + durationMs - System.currentTimeMillis()) / 1000L;
      if (seconds <= 0L) {
         return "";
      } else {
         long minutes = seconds / 60L;
         long days;
         long hours;
         if (seconds >= 86400L) {
            days = seconds / 86400L;
            hours = seconds % 86400L / 3600L;
         } else if (seconds >= 3600L) {
            // For example, 3725 seconds gives hours 1 and minutes 2, formatted below as 1h02m.
            hours = seconds / 3600L;
            minutes = seconds % 3600L / 60L;
            days = 0L;
         } else {
            if (seconds >= 60L) {
               // minutes was already set at the top, so 125 seconds gives 2m05s.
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

            if (days < 10L) {
               if (hours < 1L) {
                  return days + "d";
               }

               if (hours < 10L) {
                  return days + "d0" + hours + "h";
               }

               return days + "d" + hours + "h";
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
            }

            if (hours < 10L) {
               if (minutes < 1L) {
                  return hours + "h";
               }

               if (minutes < 10L) {
                  return hours + "h0" + minutes + "m";
               }

               return hours + "h" + minutes + "m";
            }
         } else {
            // Under a minute only seconds show, zero-padded below 10, e.g. 7 gives 07s.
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
            } else if (minutes < 10L) {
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
   }

   public static void initTables() {
      sineTable = new short[91];
      tanTable = new int[91];

      for(int i = 0; i <= 90; ++i) {
         sineTable[i] = quarterSine[90 - i];
         short val = sineTable[i];
         if (val == 0) {
            // i = 90 divides by quarterSine[0], which is 0, so that entry is pinned to
            // Integer.MAX_VALUE.
            tanTable[i] = 2147483647;
         } else {
            // For example, i = 45 gives (724 << 10) / 724 = 1024.
            tanTable[i] = (quarterSine[i] << 10) / val;
         }
      }

   }

   public static void renderFrame(Painter g) {
      g.translate(-g.getScaledWidth(), -g.getScaledValue());
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }

   public static String[] splitRecursive(String data, String delimiter, int index) {
      // Each call strips one token and recurses on the rest; the deepest call knows the count and
      // allocates the array, which the levels fill on return. Starting at index 0, "a,b,,c" gives
      // a, b, empty, c.
      int idx = data.indexOf(delimiter);
      int length;
      String[] tokens;
      if (idx >= 0) {
         tokens = splitRecursive(data.substring(idx + delimiter.length()), delimiter, index + 1);
         length = idx;
      } else {
         tokens = new String[index + 1];
         length = data.length();
      }

      tokens[index] = data.substring(0, length);
      return tokens;
   }

   public static final int cos(int degrees) {
      // Signs follow the quadrant, e.g. 120 gives -sineTable[60] and 300 gives sineTable[60].
      int angle = normalizeAngle(degrees);
      if (angle >= 0 && angle < 90) {
         return sineTable[angle];
      } else if (angle >= 90 && angle < 180) {
         return -sineTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270 ? -sineTable[angle - 180] : sineTable[360 - angle];
      }
   }

   public static int randomRange(int min, int max) {
      // min is inclusive and max exclusive, e.g. (3, 7) yields 3 to 6; Random.nextInt throws
      // IllegalArgumentException unless max > min.
      return min + random.nextInt(max - min);
   }

   public static Calendar getGmt7Calendar() {
      return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
   }

   public static final int normalizeAngle(int degrees) {
      // Corrects by 360 only once, so only inputs from -360 to 719 land in 0..359; 720 gives 360,
      // which sin and cos still map to index 0.
      if (degrees >= 360) {
         degrees -= 360;
      }

      if (degrees < 0) {
         degrees += 360;
      }

      return degrees;
   }

   public static int randomInt(int bound) {
      return random.nextInt(bound);
   }

   /**
    * Newton iteration; isqrt(10) steps 5, 3, 3 and returns 3.
    */
   public static int isqrt(int n) {
      if (n <= 0) {
         return 0;
      } else {
         // This start keeps every estimate at least 1, e.g. 1 for n = 1, so n / x never divides by
         // zero.
         int x = (n + 1) / 2;

         int y;
         do {
            y = (x + n / x) / 2;
            if (Math.abs(x - y) <= 1) {
               return y;
            }

            x = y;
         } while(true);
      }
   }

   public static int abs(int val) {
      // Integer.MIN_VALUE comes back unchanged, since its negation overflows to itself.
      return val > 0 ? val : -val;
   }
}
