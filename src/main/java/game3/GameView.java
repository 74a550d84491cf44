package game3;

import ui.Painter;

public abstract class GameView {
  
  public PageButton firstTarget;
  
  public PageButton secondTarget;
  
  public PageButton centerButton;

  // Marks the key slot matching a device key code as released and pressed.
  public void mapKeyCode(int keyCode) {
      // Two codes lead to each slot, giving pairs for slots 8, 2, 5, 12 and 13; any other code is
      // ignored and leaves every flag unchanged.
      switch (keyCode) {
          case -39:
              scene.isReleased[8] = true;
              scene.keyStates[8] = true;
              return;
          case -38:
              scene.isReleased[2] = true;
              scene.keyStates[2] = true;
              return;
          case 10:
              scene.isReleased[5] = true;
              scene.keyStates[5] = true;
              return;
          case -21:
              scene.isReleased[12] = true;
              scene.keyStates[12] = true;
              return;
          case -22:
              scene.isReleased[13] = true;
              scene.keyStates[13] = true;
              return;
          case -2:
              scene.isReleased[8] = true;
              scene.keyStates[8] = true;
              return;
          case -1:
              scene.isReleased[2] = true;
              scene.keyStates[2] = true;
              return;
          case -7:
              scene.isReleased[13] = true;
              scene.keyStates[13] = true;
              return;
          case -6:
              scene.isReleased[12] = true;
              scene.keyStates[12] = true;
              return;
          case -5:
              scene.isReleased[5] = true;
              scene.keyStates[5] = true;
              return;
          default:
              return;
      }
  }
  
  /**
   * Slots 5, 12 and 13 drive the first, center and second buttons in that order; a null button is
   * skipped, and several can fire in one call.
   */
  public void processInput() {
      PageButton pageButton = firstTarget;
      if (pageButton != null && (scene.keyStates[5] || menuScreen.isTouched(pageButton))) {
          // The slot flag is cleared before activate runs, so one key press fires this button at
          // most once.
          scene.keyStates[5] = false;
          scene.isHolding = false;
          menuScreen.selectedIndex = -1;
          scene.isDown = false;
          PageButton pageButton2 = firstTarget;
          if (pageButton2 != null) {
              pageButton2.activate();
          }
          // Set again after activate, so the index ends at -1 whatever activate leaves in it.
          menuScreen.selectedIndex = -1;
      }
      PageButton pageButton3 = centerButton;
      if (pageButton3 != null && (scene.keyStates[12] || menuScreen.isTouched(pageButton3))) {
          scene.keyStates[12] = false;
          scene.isHolding = false;
          menuScreen.selectedIndex = -1;
          scene.isDown = false;
          PageButton pageButton4 = centerButton;
          if (pageButton4 != null) {
              pageButton4.activate();
          }
          menuScreen.selectedIndex = -1;
      }
      PageButton pageButton5 = secondTarget;
      if (pageButton5 != null && (scene.keyStates[13] || menuScreen.isTouched(pageButton5))) {
          scene.keyStates[13] = false;
          scene.isHolding = false;
          scene.isDown = false;
          menuScreen.selectedIndex = -1;
          PageButton pageButton6 = secondTarget;
          if (pageButton6 != null) {
              pageButton6.activate();
          }
          menuScreen.selectedIndex = -1;
      }
      // Runs only after all three buttons are checked, so each check sees the same key state.
      scene.resetPressed();
      scene.resetReleased();
  }

  public void paint(Painter painter) {
      painter.translate(-painter.getCanvasWidth(), -painter.getScaledValue());
      painter.setClip(0, 0, scene.screenWidth, scene.screenHeight);
      renderer.drawDivider(painter);
      renderer.drawHudSlots(painter, centerButton, firstTarget, secondTarget);
  }
}
