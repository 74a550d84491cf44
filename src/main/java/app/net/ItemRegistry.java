package app.net;

/**
 * Static registry shared by every caller in the process, keyed by each item's short name.
 */
public final
class ItemRegistry
{

    // ── static storage ────────────────────────────────────────────────────

  private static ShortKeyedMap items;

    // ── static init ───────────────────────────────────────────────────────

  static
  { ItemRegistry.items = new ShortKeyedMap();
  }

    // ── register(Attack): stores an item under its name ──────────────────

  public static
  void
  register(Attack item)
  { ItemRegistry.items.put(new Short(item.name), item);
  }

    // ── lookup(short): retrieves an item by its name ──────────────────────

  public static
  Attack
  lookup(short name)
  { return (Attack) ItemRegistry.items.get(new Short(name));
  }

}
