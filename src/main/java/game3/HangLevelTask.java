/*
 * Runs an automated agent that cycles through buildings with template ids 198, 199 and 200 at one
 * tier, attacking those that match and moving to the next id when none is found. Each step first
 * yields to the pause state and to walkTo. It then refreshes the target from
 * MenuScreen.bronzeCounter, may revive a fallen party member, and picks a skill cell to send with
 * a group of targets. phase, level, flags4 and the inherited lastTick carry state between steps.
 * Automation stops once all three phases have found no live building.
 */
package game3;

import ui.SyncVector;

public final class HangLevelTask extends AgentBase
{
   /**
    * Template id a target must have. It cycles 199 → 200 → 198 → 199, and flags4 is indexed by
    * phase - 198, so it must stay within 198..200.
    */
   private int phase;
   /**
    * Tier a target must match. It starts at 0 and becomes 4 the first time the cycle returns to
    * 199.
    */
   private int level;
   /**
    * Holds one entry per phase. An entry is set when that phase ends with no live building of type
    * other than 0 or 1 left anywhere.
    */
   private boolean[] flags4;
   
   public HangLevelTask()
   {
      super();
      super.reset();      
      
      // 157 is the x value that the phase switch pairs with phase 199, the starting phase set
      // below.
      this.x    = 157;
      this.flag = true;
      this.y    = -2;

      this.phase = 199;
      this.level = 0;
      this.flags4 = new boolean[3];      
   }


   @Override
   public final void step()
   {
      int              d;
      Building         end;    // may == null
      Building         b1, b2;
      Cell2            mine, c;    // may == null:
      Game             g2, other;
      MenuItem         mi;
      int              k, n, n1;
      boolean          alive;
      int              now;  // seconds
      Slot             be;
      SyncVector       v;
      
      // ui:
      if (AgentBase.isPaused())
      {
         // While paused only update(true) runs, and no target, skill or path work happens.
         AgentBase.update(true);
         return;
      }
      
      d = this.x;
      if (d != Draw.x)
      {                               // walking:
         // Until Draw.x equals this.x, every step only calls walkTo and returns. A phase change
         // that sets x therefore causes a walk before any attack.
         this.walkTo(d, this.y, this.speed, this.count);         
         return;
      }
      
      g2 = Game.getInstance();
      
      body:
      if (!AgentBase.isBusy())
      {
         end = g2.target;             // required at end         
         // The target is chosen again when it is null, type 0 or not ready. It is also chosen
         // again when lastTick is more than 5000 ms old, since lastTick is renewed after each
         // skill is sent.
         if (end == null || end.type == 0 || !end.ready || 
            System.currentTimeMillis() - this.lastTick > 5000) 
         {
            // look for a target of the current phase and level:
            v = MenuScreen.bronzeCounter;
            // Takes the first live building, not of type 0 or 1, whose templateId equals phase and
            // whose tier equals level. end stays null if there is none.
            for (end = null, d = 0; d < v.size(); d++)
            {
               b1 = (Building)v.elementAt(d);
               if (b1 != null && b1.health > 0 && b1.type != 0 && b1.type != 1 && b1.templateId == this.phase && b1.tier == this.level)
               {
                  end = b1;
                  break;
               }
            }
            
            // no target: advance phase
            if (end == null && System.currentTimeMillis() - this.lastTick > 1000 && !this.canDispatch())
            {
               // any building left?
               v = MenuScreen.bronzeCounter;
               // This branch is reached only when there is no match, lastTick is over 1000 ms old
               // and canDispatch is false. The scan asks whether any live building of any template
               // remains.
               alive = false;
               for (d = 0; d < v.size(); d++)
               {
                  b1 = (Building)v.elementAt(d);
                  if (b1 != null && b1.health > 0 && b1.type != 0 && b1.type != 1)
                  {
                     alive = true;
                     break;
                  }
               }
               
               if (!alive)
               {
                  // phase done:
                  this.flags4[this.phase - 198] = true;                           
                  if (this.flags4[0] && this.flags4[1] && this.flags4[2])
                  {
                     Settings.stopAuto();
                     // break body leaves only the labeled block, so searchPath(-1) still runs.
                     break body;
                  }
               }
               
               // The phase advances whether or not buildings remain. Trace from the start: 199 (x
               // 157) → 200 (x 158) → 198 (x 159) → 199 (x 157, level 0 becomes 4).
               switch (this.phase)
               {
               case 198: 
                  this.phase = 199;
                  this.x = 157;
                  if (this.level == 0)
                  {
                     this.level = 4;
                  }
                  break;
               case 199: 
                  this.phase = 200;
                  this.x = 158;
                  break;
               case 200: 
                  this.phase = 198;
                  this.x = 159;                           
                  break;
                  
               default: 
                  break;
               }
               // Leaves the block after the phase change. The new target is looked up on a later
               // step.
               break body;
            }
         }
         
         // revive fallen party members:
         if (Game.flagU3 && MenuScreen.items2.size() > 0 && g2.info.stage == 6 && g2.healthLeft > 0)
         {
            // Runs only when flagU3 is set, items2 is not empty, stage is 6 and g2 still has
            // health. Only the first cell whose header.flags is 4 is examined, because both the
            // isReady break and the break after its members end the scan.
            for (n1 = 0; n1 < g2.cellList.size(); n1++)
            {
               c = (Cell2)g2.cellList.elementAt(n1);
               if (c != null && c.header.flags == 4)
               {
                  if (c.isReady())
                  {
                     break;
                  }
                  
                  for (k = 0; k < MenuScreen.items2.size(); k++)
                  {
                     mi = (MenuItem)MenuScreen.items2.elementAt(k);
                     // Skips the entry for g2's own id and revives only another member whose
                     // healthLeft is at or below zero.
                     if (mi.charId != g2.id)
                     {
                        other = mi.obj;
                        if (other != null && other.healthLeft <= 0)
                        {
                           try
                           {
                              // Scrolls only when the member is more than 50 units away on either
                              // axis.
                              if (Math.abs(g2.posX - other.posX) > 50 || 
                                 Math.abs(g2.posY - other.posY) > 50)
                              {
                                 Game.scrollTo(other.posX, other.posY);
                              }
                              
                              // This thread blocks for 500 ms before the action is sent and for
                              // 1000 ms after it.
                              Thread.sleep(500);
                              Network.getInstance().sendAction(mi.id);
                              c.lastFired = System.currentTimeMillis();
                              c.fired = true;
                              g2.beginAction(MenuScreen.cells[c.header.code], 0);
                              Thread.sleep(1000);
                              // One revive ends the block, so no attack is sent in this step.
                              break body;
                           }
                           catch (InterruptedException e)
                           {
                              // If the sleep is interrupted, the loop goes on to the next party
                              // member.
                              e.printStackTrace();
                           }
                        }
                     }
                  }
                  break;
               }
            }
         }
         
         // mine starts as mapState. The scan below may replace it, and it is used only while end
         // still matches phase and level.
         mine = AgentBase.mapState;
         if (mine != null && end != null && end.ready && end.templateId == this.phase && end.tier == this.level)
         {
            // pick another usable skill:
            if (mine.isReady() && Game.flagR2)
            {
               cells:
               for (n1 = 0; n1 < g2.cellList.size(); n1++)
               {
                  c = (Cell2)g2.cellList.elementAt(n1);
                  // A cell is checked once it is within 300 ms of its interval. For example, an
                  // interval of 5000 with lastFired 4800 ms ago passes.
                  if (c != null && System.currentTimeMillis() - c.lastFired >= c.interval - 300)
                  {
                     try
                     {
                        if (c.header.flags == 2)
                        {
                           if ((g2.leader != null || !Game.flagS) && c.header.code >= 67 && c.header.code <= 72)
                           {
                              continue;
                           }
                           
                           if (!Game.flagT && c.header.code == 31)
                           {
                              continue;
                           }
                           
                           // Code 15 is used only below a health threshold. With boundsBelow 1000
                           // and enemyLimitPercent 30 the threshold is 300, so healthLeft 250
                           // passes and 300 is skipped.
                           if (c.header.code == 15 && g2.healthLeft >= g2.boundsBelow * Game.enemyLimitPercent / 100)
                           {
                              continue;
                           }
                           
                           // buffs: skip while a matching one still lasts
                           now = (int)(System.currentTimeMillis() / 1000);
                           for (n = 0; n < g2.activeEffects.size(); n++)
                           {
                              be = (Slot)g2.activeEffects.elementAt(n);
                              // An effect matches by kind, or for code 58 by attack level 7. For
                              // example, remaining 10, stamp 100 and now 107 leave 3 seconds,
                              // which is at least 2, so the cell is skipped. continue cells skips
                              // to the next cell, not the next effect.
                              if (be != null && (be.attack.kind == c.header.kind || (c.header.code == 58 && be.attack.level == 7)) && 
                                 be.remaining - (now - be.stamp) >= 2)
                              {
                                 continue cells;
                              }
                           }
                        }
                        
                        else if (c.header.flags == 3 && end.tier == 0 && end.health > end.maxHealth / 2)
                        {
                           // This branch covers flags 3 only while end has tier 0 and more than
                           // half of its maxHealth. Code 4 also needs flagU and health below the
                           // threshold; other codes pass.
                           if (c.header.code == 4)
                           {
                              if (!Game.flagU || g2.healthLeft >= g2.boundsBelow * Game.enemyLimitPercent / 100)
                              {
                                 continue;
                              }
                           }
                        }
                        
                        else
                        {
                           // Every other cell ends up here, including flags 3 when the tier or
                           // health test fails. For example, maxHealth 100 with health 50 is not
                           // below half, so it reaches the switch.
                           if (end.tier == 0 && end.health < end.maxHealth / 2)
                           {
                              continue;
                           }
                           
                           // Only codes 7, 16, 25, 34 and 43 can be picked here, each under the
                           // target state it checks. Every other code is skipped.
                           switch (c.header.code)
                           {
                           case 7:
                           case 16:
                              if (end.isShielded) continue;
                              break;
                              
                           case 25:
                           case 34:
                              if (!end.isCharged) continue;
                              break;
                              
                           case 43:
                              if (!end.isCloaked) continue;
                              break;
                              
                           default:
                              continue;
                           }
                        }
                        
                        // The first cell that passes is taken after a 500 ms pause. If that pause
                        // is interrupted, mine is set but the scan goes on, so a later passing
                        // cell can replace it.
                        Thread.sleep(500);
                        mine = c;
                        break;
                     }
                     catch (InterruptedException e)
                     {
                        mine = c;
                        e.printStackTrace();
                     }
                  }
               }
            }
            
            // Cells with flags 1 or 3 need end within rangeX and rangeY. If end is outside either
            // range, applyMove(end) runs before the send.
            if (mine.header.flags == 1 || mine.header.flags == 3)
            {
               if (MathUtil.abs(g2.posX - end.posX) > mine.rangeX || MathUtil.abs(g2.posY - end.posY) > mine.rangeY)
               {
                  this.applyMove(end);
               }
            }
            
            Network.getInstance().selectSkill(mine.header.code);
            // Flags 2 cells send the skill and flush. Other cells also send a list of targets.
            if (mine.header.flags == 2)
            {
               Network.getInstance().flush();
            }
            
            else
            {
               // Both shared lists are cleared before each attack. candidatesB stays empty but
               // still counts toward maxTargets.
               AgentBase.allies.removeAllElements();
               AgentBase.candidatesB.removeAllElements();
               
               // the target and buildings close to it:
               AgentBase.allies.addElement(end);
               // Adds buildings within 100 units of end in x and 50 in y, excluding type 0, type 1
               // and end itself, until the list holds maxTargets. For example, maxTargets 3 gives
               // end plus at most two neighbours.
               for (n1 = 0; n1 < MenuScreen.bronzeCounter.size() && 
                  AgentBase.allies.size() + AgentBase.candidatesB.size() < mine.maxTargets; n1++)
               {
                  b2 = (Building)MenuScreen.bronzeCounter.elementAt(n1);
                  if (b2.type != 0 && b2.type != 1 && !b2.equals(end))
                  {
                     if (end.posX - 100 <= b2.posX && b2.posX <= end.posX + 100 && 
                        end.posY - 50 <= b2.posY && b2.posY <= end.posY + 50)
                     {
                        AgentBase.allies.addElement(b2);
                     }
                  }
               }

               Network.getInstance().sendAttack(AgentBase.allies, AgentBase.candidatesB, 1);
            }
            
            // The cooldown stamp needs the full interval, unlike the 300 ms early check above. A
            // skill sent early keeps its old lastFired.
            if (System.currentTimeMillis() - mine.lastFired >= mine.interval)
            {
               mine.lastFired = System.currentTimeMillis();
               mine.fired = true;
               if (!Settings.soundOff)
               {
                  g2.beginAction(MenuScreen.cells[mine.header.code], 0);
               }
            }
            
            // timeout:
            this.lastTick = System.currentTimeMillis();
            // Renewing lastTick after each send keeps the 5000 ms refresh and the 1000 ms phase
            // advance from firing while attacks go on. Code 15 adds a 2000 ms pause.
            if (mine.header.code == 15)
            {
               try
               {
                  Thread.sleep(2000);
               }
               catch (InterruptedException e)
               {
                  e.printStackTrace();
               }
            }               
         }            
      }
      
      // Runs on every step that is not paused or walking, including after break body.
      this.searchPath(-1);
   }
   
   
   @Override
   public final String toString()
   {
      // Label that includes the current level.
      return "Hang 9x Lvl " + this.level;
   }
}
