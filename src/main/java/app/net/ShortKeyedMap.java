package app.net;

import java.util.Hashtable;

/**
 * A table keyed by boxed short ids.
 */
public final class ShortKeyedMap extends Hashtable<Object, Object> {
}
