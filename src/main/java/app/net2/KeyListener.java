/*
 * Turns raw key codes into button flags in the shared GameState arrays, draws the three soft-key
 * slots in a footer, and releases those slots again. mapKeyCode sets the pressed and enabled flags
 * that releaseSoftKeys later reads and clears, so a press is acted on once per release pass.
 */
package app.net2;

import ui.Painter;

public abstract class KeyListener {

    /**
     * Each slot is tied to one button index: primary to 5, center to 12, secondary to 13; a null
     * slot is skipped when releasing.
     */
    public Tooltip primarySoftKey,centerItem,secondarySoftKey;
    
	// Maps a raw device key code to a button slot and marks it pressed and enabled.
	public void mapKeyCode(int keyCode) {
		switch(keyCode){
		// Two codes lead to each slot: 10 and -5 to 5, -38 and -1 to 2, -39 and -2 to 8, -21 and
		// -6 to 12, -22 and -7 to 13; other codes change nothing.
		case 10:
			GameState.buttonPressed[5] = true;
			GameState.buttonEnabled[5] = true;
			break;
		case -38:
			GameState.buttonPressed[2] = true;
			GameState.buttonEnabled[2] = true;
			break;
		case -22:
			GameState.buttonPressed[13] = true;
			GameState.buttonEnabled[13] = true;
			break;
		case -21:
			GameState.buttonPressed[12] = true;
			GameState.buttonEnabled[12] = true;
			break;
		case -39:
			GameState.buttonPressed[8] = true;
			GameState.buttonEnabled[8] = true;
			break;
		case -1:
			GameState.buttonPressed[2] = true;
			GameState.buttonEnabled[2] = true;
			break;
		case -2:
			GameState.buttonPressed[8] = true;
			GameState.buttonEnabled[8] = true;
			break;
		case -5:
			GameState.buttonPressed[5] = true;
			GameState.buttonEnabled[5] = true;
			break;
		case -6:
			GameState.buttonPressed[12] = true;
			GameState.buttonEnabled[12] = true;
			break;
		case -7:
			GameState.buttonPressed[13] = true;
			GameState.buttonEnabled[13] = true;
			break;
	
		}
	}

	 
    
    public void render(Painter g) {
		// Cancels the current offset so the clip starts at the screen's top-left corner.
		g.translate(-g.getOffsetX(),-g.getScaledValue());
        g.setClip(0,0, GameState.screenWidth, GameState.screenHeight);
   
        // The footer and icons draw inside the full-screen clip.
        PanelPainter.drawFooterLine(g);
        PanelPainter.drawSlotIcons(g, centerItem, primarySoftKey, secondarySoftKey);

	}

	 /**
	  * A slot is released when its button flag is set or the pointer hovers it; clearing that flag
	  * keeps the same press from firing again.
	  */
	 public void releaseSoftKeys() {
	     if (primarySoftKey != null) {
	    	 if(GameState.buttonEnabled[5] || MenuBar.isHovered(primarySoftKey)) {
	    		 	GameState.buttonEnabled[5] = false;
					GameState.dirty2 = false;
					MenuBar.side=-1;
					GameState.isTouchDragging = false;
					if(primarySoftKey != null)
						primarySoftKey.hide();
					MenuBar.side=-1;
	    	 }
	     }
	     if (centerItem != null) {
	    	 if(GameState.buttonEnabled[12] || MenuBar.isHovered(centerItem)) {
	    		 	GameState.buttonEnabled[12] = false;
					GameState.dirty2 = false;
					MenuBar.side=-1;
					GameState.isTouchDragging = false;
					if(centerItem != null)
						centerItem.hide();
					MenuBar.side=-1;
	    	 }
	     }
	     
	     if (secondarySoftKey != null) {
	    	 if(GameState.buttonEnabled[13] || MenuBar.isHovered(secondarySoftKey)) {
	    		 	GameState.buttonEnabled[13] = false;
					GameState.dirty2 = false;
					GameState.isTouchDragging = false;
					MenuBar.side=-1;
					if(secondarySoftKey != null)
						secondarySoftKey.hide();
					MenuBar.side=-1;
	    	 }
	     }
		 // Runs after all three checks, even when no slot was released.
		 GameState.clearPressedKeys();
		 GameState.clearReleasedKeys();
		 }
	
}
