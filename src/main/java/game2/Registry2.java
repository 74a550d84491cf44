/*
 * Static table from each cooldown's short name to the cooldown, filled by register and read by
 * find.
 */
package game2;

public final class Registry2 {
    private static EntryMap cooldowns = new EntryMap();

    public static void register(Cooldown n) {
        cooldowns.put(new Short(n.name), n);
    }

    public static Cooldown find(short n) {
         return (Cooldown) cooldowns.get(new Short(n));
    }
}
