/*
 * Turns raw key codes and pointer presses into shared static input state. Each key press goes to
 * one handler: an open key listener takes it alone; otherwise the current screen receives it, and
 * the key is also mapped onto one of fourteen virtual button slots, flagged in both keyStates and
 * isReleased. Pointer presses store their coordinates in lastX and lastY and set isDown. The input
 * fields are static, so every instance writes to the same values.
 */
package game3;

import gfx.TextureData;
import ui.KeyInput;

// Canvas that records which virtual buttons are pressed and held, and routes each key
// to the open key listener or to the current screen.
public final class BackgroundScene extends DrawingBase implements KeyInput {

  /**
   * Set to the current time on every key press, so it holds when the last key arrived.
   */
  private static long lastActionTime = 0;
  private static TextureData cachedImage;
  private boolean hasAnchor;
  public int state = 0;
  public static BaseScreen engine;
  public static KeyListener currentScreen;
  public static int bodyWidth;
  /**
   * Holds the last character accepted by the filter in setColor, and is reset to 0 once an open
   * key listener has taken the key.
   */
  public static int keyHoldCount;

  public static boolean active = true;
  /**
   * Indexed by virtual button slot 0 to 13; setColor sets a slot here and in isReleased together,
   * and both arrays have the same length.
   */
  public static boolean[] keyStates = new boolean[14];
  public static boolean[] isReleased = new boolean[14];
  public static boolean isDown, dirty;
  public static int lastX, lastY;

  // Handles a key press: remembers typed characters, hands the key to the open key listener if
  // there is one, else to the current screen, and marks the matching virtual button as pressed.
  @Override
  public final void setColor(int i) {
    lastActionTime = System.currentTimeMillis();
    // Other codes leave keyHoldCount at its previous value.
    if (i >= '0' && i <= '9' || i >= 'A' && i <= 'z' || i == '\n' || i == 8 || i == 13 || i == 32) {
      keyHoldCount = i;
    }
    // Enter and backspace are handled as key code -5.
    if (i == 10 || i == 8) {
      // The remap comes after keyHoldCount is set, so the remembered character is still the raw
      // code; for example, 8 is stored as 8 but dispatched as -5.
      i = -5;
    }
    if (currentScreen != null) {
      currentScreen.handleKey(i);
      keyHoldCount = 0;
    } else {
      engine.keyPressed(i);
      // Several codes share a slot, so a direction code and its matching digit set the same slot;
      // for example, -1, 1 and '2' all set slot 2, and -5 and '5' both set slot 5.
      switch (i) {
        case -39:
        case -2:
        case 6:
          isReleased[8] = true;
          keyStates[8] = true;
          break;

        case -38:
        case -1:
        case 1:
          isReleased[2] = true;
          keyStates[2] = true;
          break;

        case -22:
        case -7:
          isReleased[13] = true;
          keyStates[13] = true;
          break;

        case -21:
        case -6:
          isReleased[12] = true;
          keyStates[12] = true;
          break;

        case -3:
        case 2:
          isReleased[4] = true;
          keyStates[4] = true;
          break;

        case -4:
        case 5:
          isReleased[6] = true;
          keyStates[6] = true;
          break;

        case -5:
        case 10:
          isReleased[5] = true;
          keyStates[5] = true;
          break;

        case 35: // '#'
          isReleased[11] = true;
          keyStates[11] = true;
          break;

        case 42: // '*'
          isReleased[10] = true;
          keyStates[10] = true;
          break;

        case 48: // '0'
          isReleased[0] = true;
          keyStates[0] = true;
          break;

        case 49: // '1'
          // Digits 1 to 6 and 8 count only while the menu screen is the engine, active is set and
          // the audio monitor is not ready; 2, 4, 5, 6 and 8 are also dropped while
          // MenuScreen.movementLocked holds, so pressing '2' then sets nothing.
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready) {
            isReleased[1] = true;
            keyStates[1] = true;
          }
          break;

        case 50: // '2'
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready && !MenuScreen.movementLocked) {
            isReleased[2] = true;
            keyStates[2] = true;
          }
          break;

        case 51: // '3'
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready) {
            isReleased[3] = true;
            keyStates[3] = true;
          }
          break;

        case 52: // '4'
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready && !MenuScreen.movementLocked) {
            isReleased[4] = true;
            keyStates[4] = true;
          }
          break;

        case 53: // '5'
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready && !MenuScreen.movementLocked) {
            isReleased[5] = true;
            keyStates[5] = true;
          }
          break;

        case 54: // '6'
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready && !MenuScreen.movementLocked) {
            isReleased[6] = true;
            keyStates[6] = true;
          }
          break;

        case 55: // '7'
          isReleased[7] = true;
          keyStates[7] = true;
          break;

        case 56: // '8'
          if (engine == MenuScreen.instance && active && !AudioMonitor.current().ready && !MenuScreen.movementLocked) {
            isReleased[8] = true;
            keyStates[8] = true;
          }
          break;

        case 57: // '9'
          isReleased[9] = true;
          keyStates[9] = true;
          break;
      }
    }
  }

  // Records a pointer press at the given position.
  @Override
  protected final void drawLine(int i, int k) {
    // Each pointer press clears dirty and resets BaseScreen.pressedIndex to -1 before storing the
    // coordinates, so no earlier pressed index carries into this press.
    dirty = false;
    isDown = true;
    BaseScreen.pressedIndex = -1;
    lastX = i;
    lastY = k;
  }
}
