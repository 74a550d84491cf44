/*
 * Base for game screens that records key presses in BackgroundScene's shared key arrays, draws the
 * HUD and fires the three toolbar commands. keyPressed sets a slot for a recognised key code.
 * checkClicks later reads slots 5, 12 and 13, or a touch target from Toolbar, and calls tryClick
 * on the matching item.
 */
package game4;

import ui.Painter;

public abstract class GameScreen
{
  public MenuItem leftCommand;
  public MenuItem rightCommand;
  public MenuItem centerIcon;

  public void keyPressed(int keyCode) {
	  // Each matched code sets the same slot in both heldKeys and keyHeld and returns, so only the
	  // first match applies; unmatched codes change nothing.
	  if (keyCode == -39 || keyCode == -2) {
	      BackgroundScene.heldKeys[8] = true;
	      BackgroundScene.keyHeld[8] = true;
	      return;
	  }

	  if (keyCode == -38 || keyCode == -1) {
	      BackgroundScene.heldKeys[2] = true;
	      BackgroundScene.keyHeld[2] = true;
	      return;
	  }

	  if (keyCode == -22 || keyCode == -7) {
	      BackgroundScene.heldKeys[13] = true;
	      BackgroundScene.keyHeld[13] = true;
	      return;
	  }

	  if (keyCode == -21 || keyCode == -6) {
	      BackgroundScene.heldKeys[12] = true;
	      BackgroundScene.keyHeld[12] = true;
	      return;
	  }

	  if (keyCode == -5 || keyCode == 10) {
	      BackgroundScene.heldKeys[5] = true;
	      BackgroundScene.keyHeld[5] = true;
	  }
	}


  public void paint(Painter painter) {
	    painter.translate(-painter.getOriginX(), -painter.getScaledValue());
	    // The clip covers screenWidth by screenHeight from the origin set by the line above.
	    painter.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);

	    // The HUD draws inside the full-screen clip.
	    HudPainter.drawBottomLineTarget(painter);
	    HudPainter.drawStatusIcons(painter, centerIcon, leftCommand, rightCommand);
	}

	
	public void checkClicks() {
	    // leftCommand: key slot 5 or a touch on it
	    if (leftCommand != null && (BackgroundScene.keyHeld[5] || Toolbar.isTargeted(leftCommand))) {
	        // The slot and touch state are cleared before tryClick, so this press is consumed once
	        // even if tryClick changes the commands.
	        BackgroundScene.keyHeld[5] = false;
	        BackgroundScene.hasTouch = false;
	        Toolbar.hoverSide = -1;
	        BackgroundScene.dirty3 = false;

	        if (leftCommand != null) {
	        	leftCommand.tryClick();
	        }
	        Toolbar.hoverSide = -1;
	    }

	    
	    MenuItem centerItem = centerIcon;
	    // centerIcon: key slot 12 or a touch on it
	    if (centerItem != null && (BackgroundScene.keyHeld[12] || Toolbar.isTargeted(centerItem))) {
	        BackgroundScene.keyHeld[12] = false;
	        BackgroundScene.hasTouch = false;
	        Toolbar.hoverSide = -1;
	        BackgroundScene.dirty3 = false;

	        // Reads the field again, so the item clicked is whatever centerIcon holds at this
	        // point.
	        centerItem = centerIcon;
	        if (centerItem != null) {
	        	centerItem.tryClick();
	        }
	        Toolbar.hoverSide = -1;
	    }

	    // rightCommand: key slot 13 or a touch on it
	    if (rightCommand != null && (BackgroundScene.keyHeld[13] || Toolbar.isTargeted(rightCommand))) {
	        BackgroundScene.keyHeld[13] = false;
	        BackgroundScene.hasTouch = false;
	        BackgroundScene.dirty3 = false;
	        Toolbar.hoverSide = -1;

	        if (rightCommand != null) {
	        	rightCommand.tryClick();
	        }
	        Toolbar.hoverSide = -1;
	    }

	    // Runs after all three commands are checked, whether or not any fired.
	    BackgroundScene.clearPressed();
	    BackgroundScene.clearReleased();
	}

}
