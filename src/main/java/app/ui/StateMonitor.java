/*
 * Runs a staged automation loop driven by Config.x. While canMove() is true it only calls runTick,
 * pausing instead when Config.x is 160. Otherwise it walks to BotSettings.targetA/targetB and
 * sends packet 11211 to listed names, then at 110 sends 11212 every 3 seconds until 160. After 59
 * seconds at 160 it repeatedly acts on a listed target. The static flags lastPaused and paused3
 * hold the stage across calls, and resetState clears them.
 */
package app.ui;

public final class StateMonitor extends BotBase {
   /**
    * With paused3, encodes the stage: false/false first, true/false second, true/true third; being
    * static, the stage is shared by every instance.
    */
   private static boolean lastPaused;
   private static boolean paused3;
   /**
    * Marks entry to, or exit from, the third stage; the 59000 ms wait is measured from it.
    */
   private long stateSince;
   /**
    * One throttle for all names, so at most one 11211 send per 5 seconds even if several listed
    * players are present.
    */
   private long lastSendTime;
   private long lastMoveTime;
   /**
    * Starts at 0, so the first 3000 ms check in the second stage passes at once.
    */
   private long lastCheckTime2 = 0L;

   @Override
   public final void update() {
      if(canMove()) {
         if(Config.x != 160) {
            runTick(true);
         } else {
            try {
               Thread.sleep(500L);
            } catch (InterruptedException e) {
               ;
            }
         }
      } else {
         int i;
         String[] nameList;
         Character character;
         // First stage: go to the configured map and send a request to each listed player found there
         if(!lastPaused && !paused3) {
            if(Config.x == 110) {
               lastPaused = true;
               paused3 = false;
            } else if(Config.x == BotSettings.targetA && Config.subState == BotSettings.targetB) {
               // When not standing on the nearest piece, the method moves, sleeps and returns, and
               // a later update() retries from this check.
               Character nearest = GameScreen2.findNearestPiece(0);
               if(Character.getInstance().posX != nearest.posX || Character.getInstance().posY != nearest.posY) {
                  Character.moveTo(nearest.posX, nearest.posY);
                  try {
                     Thread.sleep(1000L);
                  } catch (InterruptedException e) {
                     ;
                  }

                  return;
               }

               for(i = 0; i < GameScreen2.enemyItems.size(); ++i) {
                  nameList = Audio.split(BotSettings.names, ",");

                  for(int j = 0; j < nameList.length; ++j) {
                     character = (Character)GameScreen2.enemyItems.elementAt(i);
                     // The throttle sits inside the name loop, so if two listed names match in one
                     // call only the first is sent; the second waits at least 5 seconds.
                     if(nameList[j].equals(character.name2) && System.currentTimeMillis() - this.lastSendTime >= 5000L) {
                        GameScreen2.selectLevel(0);
                        GameScreen2.openLevel(0, 3, 0);
                        Packets.instance().send((short)11211, nameList[j]);
                        CommandDispatcher.clearDialogs();
                        this.lastSendTime = System.currentTimeMillis();
                     }
                  }
               }
            } else if(Config.x != BotSettings.targetA) {
               // Away from targetA, the values 160, 129 and 149 trigger a retreat rather than
               // attackAt.
               if(Config.x == 160 || Config.x == 129 || Config.x == 149) {
                  try {
                     Thread.sleep(1000L);
                  } catch (InterruptedException e) {
                     ;
                  }

                  retreat();
                  return;
               }

               attackAt(BotSettings.targetA, BotSettings.targetB, -1, -1);
            } else {
               // Reached when Config.x equals targetA but subState differs from targetB.
               BotBase.moveTo(BotSettings.targetB);
            }
         // Second stage: wait in state 110 until state 160 is reached
         } else if(lastPaused && !paused3) {
            if(Config.x == 160) {
               // Moving to the third stage starts the 59-second timer here.
               this.stateSince = System.currentTimeMillis();
               lastPaused = true;
               paused3 = true;
            } else if(Config.x == 110) {
               character = GameScreen2.findNearestPiece(0);
               if(Character.getInstance().posX != character.posX || Character.getInstance().posY != character.posY) {
                  Character.moveTo(character.posX, character.posY);
                  try {
                     Thread.sleep(1000L);
                  } catch (InterruptedException e) {
                     ;
                  }

                  // Reset after a move, so the next 11212 send waits a full 3 seconds from
                  // arrival.
                  this.lastCheckTime2 = System.currentTimeMillis();
                  return;
               }

               if(System.currentTimeMillis() - this.lastCheckTime2 >= 3000L) {
                  GameScreen2.selectLevel(0);
                  GameScreen2.openLevel(0, 1, 0);
                  Packets.instance().send((short)11212, "1000");
                  CommandDispatcher.clearDialogs();

                  try {
                     Thread.sleep(3000L);
                  } catch (InterruptedException e) {
                     ;
                  }

                  this.lastCheckTime2 = System.currentTimeMillis();
               }
            }
         // Third stage: left state 160, start over
         } else if(lastPaused && paused3 && Config.x != 160) {
            lastPaused = false;
            paused3 = false;
            this.stateSince = System.currentTimeMillis();
         // Third stage: after the waiting period, attack a listed player
         } else if(lastPaused && paused3 && System.currentTimeMillis() - this.stateSince >= 59000L) {
            Character target = null;

            // The break leaves only the inner loop, so target ends as the last enemyItems entry
            // matching any name: with entries [A, B] both listed, B is chosen.
            for(i = 0; i < GameScreen2.enemyItems.size(); ++i) {
               nameList = Audio.split(BotSettings.names, ",");

               for(int j = 0; j < nameList.length; ++j) {
                  Character candidate = (Character)GameScreen2.enemyItems.elementAt(i);
                  if(candidate.name2.equals(nameList[j])) {
                     target = candidate;
                     break;
                  }
               }
            }

            // No listed player present sends the loop back to the first stage.
            if(target == null) {
               lastPaused = false;
               paused3 = false;
               this.stateSince = System.currentTimeMillis();
               return;
            }

            Request request = currentMap;
            if(request != null && target.fallTimer > 0) {
               Character self = Character.getInstance();
               if(request.template.kind == 2) {
                  Packets.instance().setKind(request.template.id);
                  Packets.instance().flush();
               } else {
                  // Moves closer at most every 1500 ms when either axis exceeds range plus 30;
                  // e.g. rangeX 100 and a gap of 140 exceed 130.
                  if((request.template.kind == 1 || request.template.kind == 3) && (MathUtil.abs(self.posX - target.posX) > request.rangeX + 30 || MathUtil.abs(self.posY - target.posY) > request.rangeY + 30) && System.currentTimeMillis() - this.lastMoveTime > 1500L) {
                     setTarget(target);
                     this.lastMoveTime = System.currentTimeMillis();
                  }

                  actionId.removeAllElements();
                  actors.removeAllElements();
                  actors.addElement(target);
                  Packets.instance().setKind(request.template.id);
                  Packets.instance().sendPath(actionId, actors, 2);
               }

               // Throttles beginTurn to once per interval plus 50 ms, using request.lastTime.
               if(System.currentTimeMillis() - request.lastTime >= request.interval + 50L) {
                  request.lastTime = System.currentTimeMillis();
                  request.linked = true;
                  if(!Audio.muted) {
                     self.beginTurn(GameScreen2.unitTypes[request.template.id], 0);
                  }
               }

               lastCheckTime = System.currentTimeMillis();
            }
         }

      }
   }

   public final void resetState() {
      super.reset();
      // Clears the static stage flags that super.reset() does not touch, so the next update()
      // starts at the first stage.
      lastPaused = paused3 = false;
   }

   @Override
   public final String toString() {
      return "L\u00f4i win";
   }
}
