/*
 * Runs one step of an automated routine per refresh call. It first recovers when curX is at or
 * below zero, or travels to map 33. Then, while the singleton unit has rank 17 and its hair
 * counter is below the last label index, it stays near the linked unit, picks a skill and casts it
 * at a nearby ally or item, and uses items when energy or curX run low. Each cast clears and
 * refills the shared Actor2.actionQueue and Actor2.allies lists before PacketSender.sendItems.
 * Otherwise it calls BotState.clear().
 */
package app.net;

public final class GameScreen extends Actor2 {

	public GameScreen() {
		super.reset();
		// The zone id is captured at construction; refresh passes it to performAction when
		// travelling to map 33.
		speedY = Config2.currentZoneId;
	}

	/**
	 * Moves the singleton unit to the target's position and sets it as targetUnit, then waits 100
	 * ms before returning; a null target does nothing.
	 */
	private static void sendToTarget(final Unit target) {
		if (target != null) {
		  try {
			Unit mainAuto = Unit.getInstance();
			Unit.moveTo(target.posX2, target.posY);
			mainAuto.targetUnit = target;
			Thread.sleep(100);
		  } catch (InterruptedException e) {
			e.printStackTrace();
		  }
		}
	  }

	@Override
	public final void refresh() {
		 // When curX is at or below zero, control goes to runLoopStep(true) and the rest of the
		 // step is skipped.
		 if(Unit.getInstance().curX <= 0){
		    	Actor2.runLoopStep(true);
		      	return;
		    }

		    if (Config2.currentMapId != 33) {
		      performAction(33, speedY, -1, -1);
		      return;
		    }

	    Unit mainAuto = Unit.getInstance();
	    if (mainAuto.rank == 17) {
		      if (mainAuto.hair.count < mainAuto.hair.labels.length - 1) {
		        // With no linked unit yet, it requests action 17 and waits 2 seconds; the next
		        // refresh checks again.
		        if (mainAuto.linkedUnit == null) {
				  try {
					World.requestAction(17, 0, 0);
					Thread.sleep(2000);
					return;
				  } catch (InterruptedException e) {
					e.printStackTrace();
				  }
		        }
		        // A distance over 200 pulls the unit back to the linked unit before casting.
		        if (
		        	MathUtil.distance(
							mainAuto.posX2, mainAuto.posY,
							mainAuto.linkedUnit.posX2, mainAuto.linkedUnit.posY)
							> 
						      200) {
		            sendToTarget(mainAuto.linkedUnit);
		        }
		        Unit autoTarget = Unit.getInstance();
		        // Actor2.lastTile is the fallback skill when no buff qualifies.
		        Attack skillExecution = Actor2.lastTile;
		        // prefer a buff skill whose effect is not active yet
		        if (Unit.autoCastEnabled) {
		          for (int j = 0; j < autoTarget.attacks.size(); j++) {
		            Attack attack = (Attack)autoTarget.attacks.elementAt(j);
		            // A skill whose flags are 47 qualifies only when curX is below
		            // energyLowPercent of bodyHeight; for example, bodyHeight 1000 at 30 percent
		            // gives a threshold of 300.
		            if (
		                (attack != null) &&
		                (!attack.isDisabled()) && 
		                (attack.skill.offset == 2) && 
		                ((attack.skill.flags != 47) || 
		                (autoTarget.curX < autoTarget.bodyHeight * Unit.energyLowPercent / 100)))
		            {
		              boolean temp = false;
		              for (int k = 0; k < autoTarget.activeEffects.size(); k++) {
		            	Effect2 effect2 = (Effect2)autoTarget.activeEffects.elementAt(k);
		                // An active effect whose template id equals skill.count means this buff is
		                // already on, so the skill is passed over.
		                if ((effect2 != null) && (effect2.template.id == attack.skill.count)) {
		                  temp = true;
		                  break;
		                }
		              }
		              if (!temp) {
		  				  try {
		  					Thread.sleep(500);
		  					skillExecution = attack;
		  					break;
		  				  } catch (InterruptedException e) {
		  					e.printStackTrace();
		  					skillExecution = attack;
		  				  }
		              }
		            }
		          }
		        }

		  skillUse: {
		    // Skills with offset 2 only flush the sender, but the cooldown check after this block
		    // still runs for them.
		    if (skillExecution.skill.offset == 2) {
		      PacketSender.getInstance().flush();
		    } else {
		      Unit autoSa = Unit.getInstance();
		      Unit ally = null;
		      boolean found = false;
			  if (autoSa.linkedUnit != null) {
					// look for a player near the escorted unit
					for (int j = 0; j < World.namedSprites.size(); j++) {
				        ally = (Unit)World.namedSprites.elementAt(j);
				        
					        if (ally == null) {
					          continue;
					        }
					        
					        if ((ally.state == 14) || (ally.state == 5) || (ally.state == 15)) {
					          continue;
					        }
					        
					        // Unless one side is team 3 or both are team 1, a sprite is kept only
					        // if its charId equals a non-negative escortId or forbiddenMapId.
					        if ((ally.team != 3) && (autoSa.team != 3) && ((ally.team != 1) || (autoSa.team != 1))) {
					        	if(autoSa.escortId < 0 || autoSa.escortId != ally.charId) {
						        	if(autoSa.forbiddenMapId < 0 || autoSa.forbiddenMapId != ally.charId) {
								    	continue;
								    }
						        }
						    }
				        	
				       if (MathUtil.distance(ally.posX2, ally.posY, autoSa.linkedUnit.posX2, autoSa.linkedUnit.posY) < 200) {
				    	   found = true;
				    	   break;
				       }
					}
			  }
				
			if (found && ally != null) {
				// The unit moves only when the ally lies outside the skill's rangeX or rangeY box.
				if (
						MathUtil.distance(ally.posX2, ally.posY, autoTarget.linkedUnit.posX2, autoTarget.linkedUnit.posY) < 200
						&&
						(
							(MathUtil.abs(autoTarget.posX2 - ally.posX2) > skillExecution.rangeX)
							||
							(MathUtil.abs(autoTarget.posY - ally.posY) > skillExecution.rangeY)
						)
					){
						sendToTarget(ally);
				}
			  PacketSender.getInstance().sendShort2(skillExecution.skill.flags);
		      
		      // Clearing both shared lists before refilling stops earlier targets from being sent
		      // again; mode 2 carries the ally, and mode 1 below carries the item.
		      Actor2.actionQueue.removeAllElements();
		      Actor2.allies.removeAllElements();
		      Actor2.allies.addElement(ally);
		      PacketSender.getInstance().sendItems(Actor2.actionQueue, Actor2.allies, 2);
		      
			} else {
		     
		    	Unit ss = Unit.getInstance();
		    	Item item = null;
		    	boolean foundItem = false;
		      if (ss.linkedUnit != null) {
		    	  for (int k = 0; k < World.units.size(); k++) {
				       item = (Item)World.units.elementAt(k);
				        
					        if (item == null) {
					          continue;
					        }
					        
					        // Only items with hp above zero and a category other than 0 or 1 count
					        // as targets.
					        if (item.hp > 0 && item.category != 0 && item.category != 1) {
						       if (MathUtil.distance(item.x, item.y, ss.linkedUnit.posX2, ss.linkedUnit.posY) < 200) {
						    	   foundItem = true;
						    	   break;
						       }
					        } 
				        	
					}
		      }
		    	
			// With no item found, breaking out of skillUse skips the cooldown update, so the skill
			// is not marked as fired.
			if (!foundItem || item == null) {
				break skillUse;
			}
				if (
						MathUtil.distance(item.x, item.y, autoTarget.linkedUnit.posX2, autoTarget.linkedUnit.posY) < 200
						&&
						(
							(MathUtil.abs(autoTarget.posX2 - item.x) > skillExecution.rangeX)
							||
							(MathUtil.abs(autoTarget.posY - item.y) > skillExecution.rangeY)
						)
				) {
					moveTo(item);
				}
			  PacketSender.getInstance().sendShort2(skillExecution.skill.flags);
		      
		      Actor2.actionQueue.removeAllElements();
		      Actor2.allies.removeAllElements();
		      Actor2.actionQueue.addElement(item);
		      PacketSender.getInstance().sendItems(Actor2.actionQueue, Actor2.allies, 1);
		      }
		    }
		    // For example, with lastFired 1000 ms ago and a cooldown of 800, the skill fires:
		    // lastFired resets, triggered is set, and a session starts from World.paths indexed by
		    // the skill flags unless BotState.paused.
		    if (System.currentTimeMillis() - skillExecution.lastFired >= skillExecution.cooldown) {
		      skillExecution.lastFired = System.currentTimeMillis();
		      skillExecution.triggered = true;
		      if (!BotState.paused) {
		        autoTarget.beginSession(World.paths[skillExecution.skill.flags], 0);
		      }
		    }
		  }
		  // Energy below healthLowPercent of maxEnergy triggers findItem(17).
		  if (Unit.getInstance().energy < Unit.getInstance().maxEnergy * Unit.healthLowPercent / 100)
		  {
		    Unit.getInstance().findItem(17);
		  }
		  if (Unit.getInstance().curX < Unit.getInstance().bodyHeight * Unit.energyLowPercent / 100)
		  {
		    int l = (int)(System.currentTimeMillis() / 1000L);
		    // skip if a type-21 effect still has at least 2 seconds left
		    for (int ability = 0; ability < Unit.getInstance().activeEffects.size(); ability++)
		    {
		      Effect2 itemUsage = (Effect2)Unit.getInstance().activeEffects.elementAt(ability);
		      // Times are in seconds: an effect with duration 10 that started 7 s ago has 3 s
		      // left, so the step returns without using item 16.
		      if ((itemUsage.template.type == 21) && (itemUsage.duration - (l - itemUsage.startTime) >= 2)) {
		        return;
		      }
		    }
		    Unit.getInstance().findItem(16);
		    return;
		  }
		  return;
		}
	 }
	 // Reached when rank is not 17 or the hair counter has reached labels.length - 1.
	 BotState.clear();
	}

	@Override
	public final String toString() {
		return "Dẫn trẻ";
	}
}
