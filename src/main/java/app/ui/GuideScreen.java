/*
 * Runs one tick of an automated routine on each update() call, returning early whenever a
 * precondition is unmet so that a later tick retries. It first revives or sets the required
 * action, then makes sure a carried unit exists and stays within 200 of the hero. Next it picks an
 * item entry and applies it either by starting a task or by submitting a nearby character or unit
 * to TaskFactory. It ends with energy and hp checks. assignTarget is shared by the movement steps.
 */
package app.ui;

import app.util.Map;

public final class GuideScreen extends BotBase {
  public GuideScreen() {
    // reset() runs before the background is set, so the background stays Config.defaultBackground.
    reset();
    background = Config.defaultBackground;
  }

  /**
   * Does nothing for null. Otherwise it moves to the target's position, records it as
   * hero.targetUnit and pauses 100 ms.
   */
  private static void assignTarget(Character target) {
    if (target == null) return;
    try {
      Character hero = Character.getInstance();
      Character.moveTo(target.posX, target.posY);
      hero.targetUnit = target;
      Thread.sleep(100L);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final void update() {
    Character hero = Character.getInstance();

    // A dead hero is handed to runTick(true) and the rest of the tick is skipped.
    if (hero.hp <= 0) {
      runTick(true);
      return;
    } else if (Config.actionId != 33) {
      attackAt(33, background, -1, -1);
      return;
    }
    if (hero.shotPower == 17) {
      // This branch runs only while bodyGear.flags is below the last index of tags. If tags is
      // empty the bound is -1, so a non-negative flags value skips it.
      if (hero.bodyGear.flags < (hero.bodyGear.tags.length - 1)) {
        // With no carried unit, it sends command 17, waits 2 s and returns, and the next tick
        // checks again.
        if (hero.carried == null) {
          try {
            GameScene.sendCommand(17, 0, 0);
            Thread.sleep(2000L);
            return;
          } catch (InterruptedException ex) {
            ex.printStackTrace();
            return;
          }
        }
        int carriedDistance = GameUtils.distance(hero.posX, hero.posY,
          hero.carried.posX, hero.carried.posY);
        if (carriedDistance > 200) {
          assignTarget(hero.carried);
        }

        // Re-reads the instance after assignTarget may have moved the hero.
        hero = Character.getInstance();

        // Keeps currentMap unless the search picks an entry. The search assigns only entries whose
        // descriptor length is 2.
        ItemEntry tmptarg = currentMap;
        if (Character.autoItemEnabled) {
          itemsearch:
          for (int j = 0; j < hero.activeItems.size(); j++) {
            ItemEntry it = (ItemEntry) hero.activeItems.elementAt(j);
            if (it == null) continue;
            if (it.isLocked()) continue;
            Descriptor cc = it.descriptor;
            if (cc.length != 2) continue;

            if (cc.flags == 47) {
              // Entries with flags 47 are considered only while hp is below dataId percent of
              // maxStatA. For example, with maxStatA 500 and dataId 40 the threshold is 200.
              if (hero.hp >= (Character.maxStatA * hero.dataId / 100)) continue;
            }

            // An item is chosen only when no slot already holds its descriptor
            for (int i = 0; ; i++) {
              if (i >= hero.slots.size()) {
                try {
                  Thread.sleep(500L);
                  tmptarg = it;
                  break itemsearch;
                } catch (InterruptedException ex1) {
                  ex1.printStackTrace();
                  tmptarg = it;
                  break;
                }
              }
              Slot slot = (Slot) hero.slots.elementAt(i);
              if (slot != null && slot.link.type == it.descriptor.tags) {
                break;
              }
            }
          }
        }

        skillUse:
        {
          // Because chosen entries always have length 2, the else branch runs only when tmptarg is
          // still currentMap with some other length.
          if (tmptarg.descriptor.length == 2) {
            TaskFactory.get().start();
          } else {
            hero = Character.getInstance();

            // Nearest eligible character within 200 of the carried unit
            Character monster = null;
            if (hero.carried != null) {
              Map tmp = GameScene.namedSprites;
              monsterloop:
              for (int i = 0; i < tmp.size(); i++) {
                Character chr = (Character) tmp.elementAt(i);
                if (chr == null) continue;
                if (chr.classType == 14) continue;
                if (chr.classType == 5) continue;
                if (chr.classType == 15) continue;

                // A character passes outright if either side is team 3 or both are team 1.
                // Otherwise its offsetX must equal a non-negative secondaryClass or poisonTimer of
                // the hero.
                if (!(chr.team == 3) && !(hero.team == 3) && !(chr.team == 1 && hero.team == 1)) {
                  if (!(hero.secondaryClass >= 0 && hero.secondaryClass == chr.offsetX)
                    && !(hero.poisonTimer >= 0 && hero.poisonTimer == chr.offsetX)) {
                    continue;
                  }
                }

                int distance = GameUtils.distance(chr.posX, chr.posY,
                  hero.carried.posX, hero.carried.posY);
                if (distance < 200) {
                  monster = chr;
                  break monsterloop;
                }
              }
            }

            if (monster != null) {
              int distance = GameUtils.distance(monster.posX, monster.posY,
                hero.carried.posX, hero.carried.posY);
              if (distance < 200) {
                // Moves only when the monster is outside the tmptarg width and height box. With
                // width 50, the hero at x=100 and the monster at x=160, the gap of 60 exceeds 50,
                // so the hero moves.
                if (GameUtils.abs(hero.posX - monster.posX) > tmptarg.width
                  || GameUtils.abs(hero.posY - monster.posY) > tmptarg.height) {
                  assignTarget(monster);
                }
              }
              TaskFactory.get().select(tmptarg.descriptor.id);
              activeUnits.removeAllElements();
              BotBase.actors.removeAllElements();
              BotBase.actors.addElement(monster);
              // A monster goes in actors with mode 2, while an item goes in activeUnits with mode
              // 1.
              TaskFactory.get().submit(activeUnits, BotBase.actors, 2);
            } else {
              hero = Character.getInstance();
              // Nearest unit of another kind within 200 of the carried unit
              Item3 item = null;
              if (hero.carried != null) {
                Map tmp = GameScene.units;
                itemloop:
                for (int i = 0; i < tmp.size(); i++) {
                  Item3 item_3 = (Item3) tmp.elementAt(i);
                  if (item_3 == null) continue;
                  if (item_3.count <= 0) continue;
                  if (item_3.kind == 0) continue;
                  if (item_3.kind == 1) continue;
                  int distance = GameUtils.distance(item_3.posX, item_3.posY,
                    hero.carried.posX, hero.carried.posY);
                  if (distance < 200) {
                    item = item_3;
                    break itemloop;
                  }
                }
              }
              if (item == null) {
                // With nothing in range, this also skips the cooldown step below.
                break skillUse;
              }
              int distance = GameUtils.distance(item.posX, item.posY,
                hero.carried.posX, hero.carried.posY);
              if (distance < 200) {
                if (GameUtils.abs(hero.posX - item.posX) > tmptarg.width
                  || GameUtils.abs(hero.posY - item.posY) > tmptarg.height) {
                  walkTo(item);
                }
              }
              TaskFactory.get().select(tmptarg.descriptor.id);
              activeUnits.removeAllElements();
              BotBase.actors.removeAllElements();
              activeUnits.addElement(item);
              TaskFactory.get().submit(activeUnits, BotBase.actors, 1);
            }
          }

          // The step fires only once duration has passed since lastTick. With duration 3000 and
          // lastTick 10000, a call at 12500 gives 2500 and is skipped.
          if (System.currentTimeMillis() - tmptarg.lastTick >= tmptarg.duration) {
            tmptarg.lastTick = System.currentTimeMillis();
            tmptarg.cancelButton3 = true;
            if (!Audio.muted) {
              hero.beginTurn(GameScene.effects[tmptarg.descriptor.effectIndex], 0);
            }
          }
        }

        // The energy threshold is dataLevel percent of maxStatB. With maxStatB 400 and dataLevel
        // 30, energy below 120 triggers slot 17.
        if (Character.getInstance().energy < (Character.getInstance().dataLevel * Character.maxStatB / 100)) {
          Character.getInstance().moveToSlot(17);
        }

        if (Character.getInstance().hp < ((Character.getInstance().dataId * Character.maxStatA) / 100)) {
          boolean potionPresent = false;
          for (int i = 0, now = (int) (System.currentTimeMillis() / 1000L);
              i < Character.getInstance().slots.size();
              i++) {
            Slot slot = (Slot) Character.getInstance().slots.elementAt(i);
            if (slot == null) continue;
            if (slot.link.category != 21) continue;
            // A category 21 slot counts only if count minus the seconds since lastUse is at least
            // 2. With count 10 and a last use 9 s ago, the result is 1, so the slot is skipped.
            if (slot.count - (now - slot.lastUse) < 2) continue;
            potionPresent = true;
            break;
          }
          if (!potionPresent) {
            Character.getInstance().moveToSlot(16);
          }
        }
        return;
      }
    }
    // Reached only when shotPower is not 17 or the bodyGear.flags bound fails.
    Audio.stop();
  }

  @Override
  public final String toString() {
    return "Dẫn trẻ";
  }
}
