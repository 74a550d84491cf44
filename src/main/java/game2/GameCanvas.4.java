/*
 * Turns pointer and key events into static input state that other code reads. drawRect stores the
 * pointer position and switches to pointer mode. setColor stamps the event time and records typed
 * keys in keyRepeat. An open popup takes each key on its own; otherwise the key goes to network,
 * then sets the same slot in both flag arrays.
 */
package game2;

import gfx.TextureData;
import ui.Callback;

public final class GameCanvas extends Canvas
  implements Callback
{
  private static TextureData cachedScreen;
  public static int frameCounter;
  public static BaseScreen network;
  public static boolean busy;
  /**
   * Last key code that was a digit, in 65–122, or 10, 8, 13 or 32; a key consumed by a popup
   * resets it to 0.
   */
  public static int keyRepeat;
  /**
   * Both arrays hold slots 0–13 and are always set together by setColor.
   */
  public static boolean[] keyPressedFlags = new boolean[14];
  public static boolean[] keyReleasedFlags = new boolean[14];
  public static boolean mouseActive;
  public static int pointerX;
  public static int pointerY;
  public static boolean enabled = true;
  /**
   * While this is non-null it receives every key, and no flags are set.
   */
  public static KeyListener currentPopup;
  private boolean active;
  public int countdown2 = 0;

  @Override
  protected final void drawRect(int x, int y)
  {
    // A pointer event clears busy and marks pointer input as active before storing the
    // coordinates.
    busy = false;
    mouseActive = true;
    BaseScreen.moveStep = -1;
    pointerX = x;
    pointerY = y;
  }

  private static long lastEventMillis = 0L;

  @Override
  public final void setColor(int keyCode)
  {
    lastEventMillis = System.currentTimeMillis();
    if (((keyCode >= 48) && (keyCode <= 57)) || ((keyCode >= 65) && (keyCode <= 122)) || (keyCode == 10) || (keyCode == 8) || (keyCode == 13) || (keyCode == 32))
      keyRepeat = keyCode;
    // This runs after keyRepeat is set, so keyRepeat keeps the raw code while popup, network and
    // the switch see -5; for example 8 gives keyRepeat 8, then slot 5.
    if ((keyCode == 10) || (keyCode == 8))
      keyCode = -5;
    KeyListener popup = currentPopup;
    if (popup != null)
    {
      popup.handleKey(keyCode);
      // The popup consumes the key, so network never sees it and no slot flag is set.
      keyRepeat = 0;
      return;
    }
    // network receives every key the popup did not take, before slot mapping, including keys that
    // match no slot.
    network.onKey(keyCode);
    // Map the key code to its action slot
    if ((keyCode == -39) || (keyCode == -2) || (keyCode == 6))
    {
      keyReleasedFlags[8] = true;
      keyPressedFlags[8] = true;
      return;
    }
    switch (keyCode)
    {
    case 48:
      keyReleasedFlags[0] = true;
      keyPressedFlags[0] = true;
      return;
    case 49:
      // Digits 49–54 and 56 set their slot only when network is GameState2.instance, input is
      // enabled and InputGuard is not blocked; 50, 52, 53, 54 and 56 also need directionKeysLocked
      // false. If the check fails, nothing is set.
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked))
      {
        keyReleasedFlags[1] = true;
        keyPressedFlags[1] = true;
      }
      break;
    case 50:
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked) && (!GameState2.directionKeysLocked))
      {
        keyReleasedFlags[2] = true;
        keyPressedFlags[2] = true;
        return;
      }
      break;
    case 51:
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked))
      {
        keyReleasedFlags[3] = true;
        keyPressedFlags[3] = true;
        return;
      }
      break;
    case 52:
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked) && (!GameState2.directionKeysLocked))
      {
        keyReleasedFlags[4] = true;
        keyPressedFlags[4] = true;
        return;
      }
      break;
    case 53:
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked) && (!GameState2.directionKeysLocked))
      {
        keyReleasedFlags[5] = true;
        keyPressedFlags[5] = true;
        return;
      }
      break;
    case 54:
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked) && (!GameState2.directionKeysLocked))
      {
        keyReleasedFlags[6] = true;
        keyPressedFlags[6] = true;
        return;
      }
      break;
    case 55:
      keyReleasedFlags[7] = true;
      keyPressedFlags[7] = true;
      return;
    case 56:
      if ((network == GameState2.instance) && (enabled) && (!InputGuard.current().blocked) && (!GameState2.directionKeysLocked))
      {
        keyReleasedFlags[8] = true;
        keyPressedFlags[8] = true;
        return;
      }
      break;
    case 57:
      keyReleasedFlags[9] = true;
      keyPressedFlags[9] = true;
      return;
    case 42:
      keyReleasedFlags[10] = true;
      keyPressedFlags[10] = true;
      return;
    case 35:
      keyReleasedFlags[11] = true;
      keyPressedFlags[11] = true;
      return;
    // Codes 2, 5, -1, 1, -3, -4 and -38 map to slots 4, 6 and 2 without the digit-key gating.
    case 2:
      keyReleasedFlags[4] = true;
      keyPressedFlags[4] = true;
      return;
    case 5:
      keyReleasedFlags[6] = true;
      keyPressedFlags[6] = true;
      return;
    case -1:
    case 1:
      keyReleasedFlags[2] = true;
      keyPressedFlags[2] = true;
      return;
    case -3:
      keyReleasedFlags[4] = true;
      keyPressedFlags[4] = true;
      return;
    case -4:
      keyReleasedFlags[6] = true;
      keyPressedFlags[6] = true;
      return;
    // Codes -6 and -21 share slot 12, and codes -7 and -22 share slot 13.
    case -6:
      keyReleasedFlags[12] = true;
      keyPressedFlags[12] = true;
      return;
    case -7:
      keyReleasedFlags[13] = true;
      keyPressedFlags[13] = true;
      return;
    case -5:
    case 10:
      keyReleasedFlags[5] = true;
      keyPressedFlags[5] = true;
      return;
    case -38:
      keyReleasedFlags[2] = true;
      keyPressedFlags[2] = true;
      return;
    case -22:
      keyReleasedFlags[13] = true;
      keyPressedFlags[13] = true;
      return;
    case -21:
      keyReleasedFlags[12] = true;
      keyPressedFlags[12] = true;
      return;
    default:
      return;
    }
  }

}
