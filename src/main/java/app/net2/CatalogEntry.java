/*
 * Holds one catalog record as public mutable fields, with checks for which category range the
 * record falls into.
 */
package app.net2;

public final class CatalogEntry {
  public short id;
  public byte category;
  public byte mode;
  public String name;
  public String label;
  public byte level;
  public short weight;
  public short offset;
  public boolean enabled;

  public CatalogEntry(
      short id,
      byte category,
      byte mode,
      String name,
      String label,
      byte level,
      short weight,
      short offset,
      boolean enabled
  ) {
    this.id = id;
    this.category = category;
    this.mode = mode;
    this.name = name;
    this.label = label;
    this.level = level;
    this.weight = weight;
    this.offset = offset;
    this.enabled = enabled;
  }

  /**
   * True only for categories 23 through 25 inclusive.
   */
  public final boolean isHighCategory() {
    return this.category >= 23 && this.category <= 25;
  }

  /**
   * Covers categories 0 through 15. Because the byte is signed, negative values fail both checks,
   * as do 16 through 22.
   */
  public final boolean isLowCategory() {
    return this.category >= 0 && this.category <= 15;
  }
}
