/*
 * Data holder whose constructor sets createdAt to the current wall-clock time in milliseconds; its
 * array fields stay null until callers assign them.
 */
package app.net;

public final class SessionState
{
  public LookupTable[] blocks;
  public short[] indexes;
  public Extent[] extents;
  public long createdAt;
  public long totalBytes;

    // ── constructor ───────────────────────────────────────────────────────

  public
  SessionState()
  {
    this.totalBytes = 0;
    this.createdAt = System.currentTimeMillis();
  }

}
