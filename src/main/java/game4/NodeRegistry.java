/*
 * Keeps one static EntryMap keyed by boxed Short ids, so lookup only matches nodes registered
 * under an equal short value.
 */
package game4;

public final class NodeRegistry {
    private static EntryMap registry = new EntryMap();

    public static void register(Slot2 pNode) {
        registry.put(new Short(pNode.id), pNode);
    }

    public static Slot2 lookup(short pId) {
        return (Slot2) registry.get(new Short(pId));
    }
}
