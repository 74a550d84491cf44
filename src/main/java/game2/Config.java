/*
 * Holds program-wide settings as mutable static fields readable from any class.
 */
package game2;

public final class Config
{
    public static boolean debugEnabled;
    public static boolean soundEnabled;
    public static String  title  = "";
    public static boolean flag;
}
