/*
 * Keeps one static table of ActionSlot objects keyed by their short id, boxed as Short for
 * lookups.
 */
package app.net2;

public final class Registry 
{
    private static ShortKeyedMap table = new ShortKeyedMap();
    
    public static void register(ActionSlot n) 
    { 
        table.put(new Short(n.id), n); 
    }
    public static ActionSlot find(short key) 
    { 
        return (ActionSlot)table.get(new Short(key)); 
    }
}
