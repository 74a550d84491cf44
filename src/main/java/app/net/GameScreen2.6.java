package app.net;

import game5.Config;
import gfx.TextureData;
import graphics.Painter;
import graphics.Renderable;
import ui.SyncVector;

public final class GameScreen2 extends Canvas implements Renderable {

   public static int frame = 0;
   public static int cooldown = 0;
   public static boolean fastTick = false;
   public static boolean isPlaying = false;
   private static long lastFastTickTime = 0;
   public static int idleCountdown = 0;
   private static long lastSlowTickTime = 0;
   public static long lastIdleCheckTime = 0;
   public static long currentTime = 0;
   public static TextureData background = null;
   public static EventListener hudData = null;
   public static MenuScreen currentScene = null;
   public static InputHandler overlay = null;
   public static Dialog dialog;
   public static boolean disabled = false;
   public static boolean active2 = true;
   private static TextureData cachedImage = null;
   public static boolean flagJ = false;
   public static int frameCount = 0;

   public static int keyRepeatCount = 0;
   public static boolean[] keyActive = new boolean[14];
   private static boolean[] flagsArray = new boolean[14];
   public static boolean[] keyPressed = new boolean[14];

   public static boolean dragging = false;
   public static int lastX = 0;
   public static int lastY = 0;
   public static int dragStartX = 0;
   public static int dragStartY = 0;
   private static TextureData[][] enemySprites = null;
   public static Button[] layers = new Button[4];
   public static Menu resources = new Menu();
   private static int cursor = 0;

   private boolean active;
   private int[] layoutA;
   private int[] columnWidths;
   private int[] counters;

    // Key released: clears the held state of the mapped slot and, for most keys, marks it as released.
    @Override
    public final void handleKey(int keyCode) {
       keyRepeatCount = 0;
         // Code 27 is folded into -7, so it releases slot 13 and sets its released flag like -7.
         if (keyCode == 27)  keyCode = -7;

         // Keys that only clear keyPressed, without setting flagsArray, report no release event;
         // several codes share slots 2, 4, 5, 6, 8, 12 and 13.
         if (keyCode == -38)       keyPressed[2] = false;
         else if (keyCode == -22)        { keyPressed[13] = false; flagsArray[13] = true; }
         else if (keyCode == -21)          { keyPressed[12] = false; flagsArray[12] = true; }

         else if (keyCode == 1)          keyPressed[2] = false;
         else if (keyCode == 2)          keyPressed[4] = false;
         else if (keyCode == 5)          keyPressed[6] = false;
         else if (keyCode == -39 || keyCode == 6 || keyCode == -2)      keyPressed[8] = false;
         else if (keyCode == 10)         { keyPressed[5] = false; flagsArray[5] = true; }
         else if (keyCode == 35)        { keyPressed[11] = false; flagsArray[11] = true; }
         else if (keyCode == 42)        { keyPressed[10] = false; flagsArray[10] = true; }
         else if (keyCode == -7)       { keyPressed[13] = false; flagsArray[13] = true; }
         else if (keyCode == -6)       { keyPressed[12] = false; flagsArray[12] = true; }
         else if (keyCode == -5)       { keyPressed[5] = false; flagsArray[5] = true; }
         else if (keyCode == -4)       keyPressed[6] = false;
         else if (keyCode == -3)       keyPressed[4] = false;
         else if (keyCode == -1)       keyPressed[2] = false;
      else
      {
            switch ( keyCode )
            {
            case 48:
                  keyPressed[0] = false;
                  flagsArray[0] = true;
                  break;
            case 49:
               // Digit keys 1 to 6 and 8 release only in GameState2.instance with active2 set and
               // no press in progress; otherwise the slot stays held. Keys 0, 7 and 9 always
               // release.
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[1] = false; flagsArray[1] = true; }
               break;
            case 50:
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[2] = false; flagsArray[2] = true; }
               break;
            case 51:
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[3] = false; flagsArray[3] = true; }
               break;
            case 52:
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[4] = false; flagsArray[4] = true; }
               break;
            case 53:
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[5] = false; flagsArray[5] = true; }
               break;
            case 54:
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[6] = false; flagsArray[6] = true; }
               break;
            case 55:
               keyPressed[7] = false;
               flagsArray[7] = true;
               break;
            case 56:
               if(currentScene == GameState2.instance && active2 && !Input.state().pressed) { keyPressed[8] = false; flagsArray[8] = true; }
               break;
            case 57:
               keyPressed[9] = false;
               flagsArray[9] = true;
               break;
            default:
               break;
            }
      }
    }

   @Override
   protected final void pointerPressed(int x, int y) {
      // Moving 10 or more pixels away from the start point cancels dragging.
      if(MathUtil.abs(x - dragStartX) >= 10 || MathUtil.abs(y - dragStartY) >= 10) dragging = false;
      lastX = x;
      lastY = y;
      // The cursor is pre-incremented and wraps after 3, so the four layers form a ring where the
      // oldest Button is overwritten; the first press fills index 1.
      if(++cursor > 3) cursor = 0;
      layers[cursor] = new Button(x, y);
   }

   public final void showMessage(String leftOption, String rightOption, String leftAction, String promptText) {
      dialog.setContent(promptText, new MenuItem(leftOption, this, 8881, leftAction), null, new MenuItem(rightOption, this, 8882, null));
      // Setting overlay makes tick update the dialog instead of dismissing an open resources menu.
      overlay = dialog;
   }

   public final void showMessageWithData(String leftLabel, String rightOption, short data, String data2, String promptText) {
        SyncVector eventList = new SyncVector();
        // The action payload is ordered: element 0 is the Short, element 1 is the string.
        eventList.addElement(new Short(data));
        eventList.addElement(data2);
      dialog.setContent(promptText, new MenuItem(leftLabel, this, 8883, eventList), null, new MenuItem(rightOption, this, 8882, null));
      overlay = dialog;
    }

   /**
    * Id 1 maps to slot 0 and every other id to slot 1. A counter of -1 means free; a claim fails
    * when disabled or already taken, and otherwise starts the counter at 0.
    */
   public final boolean claimSlot(int id, int px, int py) {
      if(disabled) return false;
      int n = id == 1 ? 0 : 1;
      if(this.counters[n] != -1) return false;
      this.counters[n] = 0;
      this.layoutA[n] = px;
      this.columnWidths[n] = py;
      return true;
   }

   /**
    * counters[i] indexes enemySprites[i], so each row needs more frames than the highest counter
    * value.
    */
   public final void paintSelections(Painter painter) {
      if(disabled) return;
      for (int i = 0; i < 2; ++i)
         if(this.counters[i] != -1 && isInButtonArea(this.layoutA[i], this.columnWidths[i]))
            painter.drawImage(enemySprites[i][this.counters[i]], this.layoutA[i], this.columnWidths[i], 3);
   }

	   @Override
	   public final void tick() {
	      long now;

	      // The countdown drops at most once per second, so a value of 5 stops the worker about 5
	      // seconds later.
	      if (idleCountdown > 0) {
	         currentTime = System.currentTimeMillis();
	         if (currentTime - lastIdleCheckTime >= 1000L) {
	            idleCountdown--;
	            if (idleCountdown == 0) {
	               Worker.instance().stop();
	            }
	            lastIdleCheckTime = currentTime;
	         }
	      } else {
	         // Without a countdown, a busy worker idle for over 300000 ms (5 minutes) is stopped.
	         if (Worker.instance().busy && (System.currentTimeMillis() - Worker.instance().lastActive) > 300000L) {
	            Worker.instance().stop();
	         }
	      }

	      // One-frame pulses: fastTick about every 780 ms, isPlaying about every 7800 ms.
	      now = System.currentTimeMillis();
	      // The !fastTick test forces the flag back to false on the next tick, keeping each pulse
	      // one frame long.
	      if((now - lastFastTickTime) >= 780L && !fastTick) {
	         lastFastTickTime = now;
	         fastTick = true;
	      } else {
	         fastTick = false;
	      }
	      if((now - lastSlowTickTime) >= 7800L && !isPlaying) {
	         lastSlowTickTime = now;
	         isPlaying = true;
	      } else {
	         isPlaying = false;
	      }

	      if(cooldown > 0) cooldown--;
	      // Frame runs 0 to 10000, then wraps to 0.
	      if(++frame > 10000) frame = 0;

	      if(Config.showHud && hudData != null) hudData.update();
	      if(currentScene != null) {
	         if(overlay != null) overlay.update();
	         else {
	            Menu menu = resources;
	            if(menu.open) {
	               menu.dismiss();
	               resources.refresh();
	            }
	         }

	         if(!flagJ) currentScene.hide();
	         currentScene.handleInput();
	      }

	      now = System.currentTimeMillis();
	      // Loaded is cleared before playing, so a track failure is not retried; a version of 0 or
	      // less plays nothing.
	      if (BlobStore.loaded && now > BlobStore.timestamp) {
	         BlobStore.loaded = false;
	         try { if (BlobStore.version > 0) GameState2.sound().playTrack(BlobStore.version, null); } catch (Exception e) {}
	      }

	      Overlay.tick();

	      if (this.active) {
	          this.reset();
	      }
	      Display.clock.update();
	      Display.clock.postUpdate();
	   }

}
