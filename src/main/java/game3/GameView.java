/*
 * Turns device key codes and touches into activation of up to three buttons, and draws them.
 * mapKeyCode writes into the shared BackgroundScene keyStates and isReleased arrays. processInput
 * reads slots 5, 12 and 13, or a touch on the matching button, and activates that button. It then
 * clears all pressed and released state. paint shifts and clips the painter before drawing the
 * divider and the buttons.
 */
package game3;

import ui.Painter;

public abstract class GameView {
  
  /**
   * Fired by key slot 5 or a touch on it; null means it is skipped.
   */
  public PageButton firstTarget;
  
  /**
   * Fired by key slot 13 or a touch on it; null means it is skipped.
   */
  public PageButton secondTarget;
  
  /**
   * Fired by key slot 12 or a touch on it; null means it is skipped.
   */
  public PageButton centerButton;

  // Marks the key slot matching a device key code as released and pressed.
  public void mapKeyCode(int keyCode) {
      // Two codes feed each slot: -39 and -2 feed slot 8, -38 and -1 slot 2, 10 and -5 slot 5, -21
      // and -6 slot 12, -22 and -7 slot 13. Any other code changes nothing.
      switch (keyCode) {
          case -39:
              BackgroundScene.isReleased[8] = true;
              BackgroundScene.keyStates[8] = true;
              return;
          case -38:
              BackgroundScene.isReleased[2] = true;
              BackgroundScene.keyStates[2] = true;
              return;
          case 10:
              BackgroundScene.isReleased[5] = true;
              BackgroundScene.keyStates[5] = true;
              return;
          case -21:
              BackgroundScene.isReleased[12] = true;
              BackgroundScene.keyStates[12] = true;
              return;
          case -22:
              BackgroundScene.isReleased[13] = true;
              BackgroundScene.keyStates[13] = true;
              return;
          case -2:
              BackgroundScene.isReleased[8] = true;
              BackgroundScene.keyStates[8] = true;
              return;
          case -1:
              BackgroundScene.isReleased[2] = true;
              BackgroundScene.keyStates[2] = true;
              return;
          case -7:
              BackgroundScene.isReleased[13] = true;
              BackgroundScene.keyStates[13] = true;
              return;
          case -6:
              BackgroundScene.isReleased[12] = true;
              BackgroundScene.keyStates[12] = true;
              return;
          case -5:
              BackgroundScene.isReleased[5] = true;
              BackgroundScene.keyStates[5] = true;
              return;
          default:
              return;
      }
  }
  
  public void processInput() {
      PageButton pageButton = firstTarget;
      // The slot and the hold and down flags are cleared before activate runs, so the handled key
      // reads as not pressed.
      if (pageButton != null && (BackgroundScene.keyStates[5] || MenuScreen2.isTouched(pageButton))) {
          BackgroundScene.keyStates[5] = false;
          BackgroundScene.isHolding = false;
          MenuScreen2.pressedIndex = -1;
          BackgroundScene.isDown = false;
          PageButton pageButton2 = firstTarget;
          if (pageButton2 != null) {
              pageButton2.activate();
          }
          // Set to -1 again after activate, so whatever activate leaves there is cleared.
          MenuScreen2.pressedIndex = -1;
      }
      PageButton pageButton3 = centerButton;
      // Each check is separate, so one call can fire more than one button.
      if (pageButton3 != null && (BackgroundScene.keyStates[12] || MenuScreen2.isTouched(pageButton3))) {
          BackgroundScene.keyStates[12] = false;
          BackgroundScene.isHolding = false;
          MenuScreen2.pressedIndex = -1;
          BackgroundScene.isDown = false;
          PageButton pageButton4 = centerButton;
          if (pageButton4 != null) {
              pageButton4.activate();
          }
          MenuScreen2.pressedIndex = -1;
      }
      PageButton pageButton5 = secondTarget;
      if (pageButton5 != null && (BackgroundScene.keyStates[13] || MenuScreen2.isTouched(pageButton5))) {
          BackgroundScene.keyStates[13] = false;
          BackgroundScene.isHolding = false;
          BackgroundScene.isDown = false;
          MenuScreen2.pressedIndex = -1;
          PageButton pageButton6 = secondTarget;
          if (pageButton6 != null) {
              pageButton6.activate();
          }
          MenuScreen2.pressedIndex = -1;
      }
      // Runs on every call, whether or not a button fired.
      BackgroundScene.resetPressed();
      BackgroundScene.resetReleased();
  }

  public void paint(Painter painter) {
      // Moves the origin back by the canvas width and the scaled value, then clips to the screen
      // size.
      painter.translate(-painter.getCanvasWidth(), -painter.getScaledValue());
      painter.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
      PanelRenderer.drawDivider(painter);
      PanelRenderer.drawHudSlots(painter, centerButton, firstTarget, secondTarget);
  }
}
