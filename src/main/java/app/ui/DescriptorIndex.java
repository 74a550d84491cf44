/*
 * Static lookup from a short name to the Request registered under it, shared across the whole
 * program.
 */
package app.ui;

public final class DescriptorIndex {

    private static EntryMap index = new EntryMap();

    public static void register(Request descriptor) {
        index.put(new Short(descriptor.name), descriptor);
    }

    public static Request find(short name) {
        return (Request) index.get(new Short(name));
    }
}
