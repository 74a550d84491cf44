package app.net;

import java.util.Hashtable;

/**
 * The map the player stands on, the server picked in the server list, the background stage of
 * the menus and the images cached for the map's tiles.
 */
public final class Config2 {

    public static short currentMapId = -1;
    public static int currentZoneId = -1;
    /** Shown by the top notice in place of its own text while set. */
    public static String overrideText;
    /** Background stage (0 to 8 but 5 and 6) the menus draw. */
    public static byte version;

    public static String serverHost;
    public static int serverPort;
    public static byte serverFlag;

    /** Tile images of the map, keyed by the tile key as a decimal string. */
    public static Hashtable<String, Object> Cache;

    public static void load() {
        Cache = new Hashtable<String, Object>();
    }

    public static void freeMemory() {
        Cache.clear();
    }

    /** Waits up to 5 s for the zone change just asked for to arrive. */
    public static void save() {
        int zone = currentZoneId;
        for (int i = 0; i < 50 && currentZoneId == zone; i++) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a map lets a bot stay in any zone; no map data says so, so none does. */
    public static boolean isLocked(int mapId) {
        return false;
    }

    /** Whether a map is one where the massacre bot keeps fighting however full the bag is. */
    public static boolean isFinished(int mapId) {
        return false;
    }
}
