/*
 * Runs one automated task through tick(), which the scheduler calls repeatedly. Each tick either
 * hands control back when deadTimer is zero or below, travels to map 33, or, while task 17 still
 * has steps left, follows player.next, picks a skill, attacks a nearby character or else an item
 * near player.next, and refills energy and deadTimer with items. The constructor records the zone
 * where the task started, and tick() passes it to goToMap. The shared scheduler lists itemList and
 * closedSet are cleared and refilled before each enqueue. Once the step index reaches the last
 * url, or taskId is not 17, AutoController.finish() ends the run.
 */
package game4;

import ui.ObjectList;

public final class AutoPilot extends ActionScheduler {
    public AutoPilot() {
        super.init();
        // The zone current at construction is kept for every later goToMap call, not the zone
        // current on that tick.
        this.currentId = GameMap.zoneId;
    }

    /**
     * Walks the player to the target and sets it as player.enemy, then pauses 100 ms; a null
     * target does nothing, and an interrupt is only printed after the move and assignment have
     * happened.
     */
    private static void moveToTarget(BagSlot target) {
        if (target != null) {
            try {
                BagSlot player;
                player = BagSlot.getInstance();
                BagSlot.moveTo(target.posX, target.posY);
                player.enemy = target;
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void tick() {
        BagSlot player;
        // With deadTimer at zero or below nothing else runs this tick.
        if (BagSlot.getInstance().deadTimer <= 0) {
            ActionScheduler.update(true);
            return;
        }

        if (GameMap.id != 33) {
            goToMap(33, this.currentId, -1, -1);
            return;
        }

        player = BagSlot.getInstance();
        BagSlot self;
        // The run continues while index is below the last url. With 5 urls it continues at index 0
        // to 3, and at 4 it goes to finish().
        if (player.taskId == 17 && player.cacheEntry.index < player.cacheEntry.urls.length - 1) {
            // Without a next point it opens screen 17, waits 2 s and returns, so the next tick
            // checks again.
            if (player.next == null) {
                try {
                    GameScreen2.openScreen(17, 0, 0);
                    Thread.sleep(2000L);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }

            // The player only moves toward next when farther than 200 units from it.
            if (MathUtils.distance(player.posX, player.posY, player.next.posX, player.next.posY) > 200) {
                moveToTarget(player.next);
            }

            self = BagSlot.getInstance();
            // currentScreen is the default skill, and the loop below may replace it with a buff
            // slot.
            Slot2 skill = currentScreen;
            if (BagSlot.allowFly) {
                for (int slotIndex = 0; slotIndex < self.slotList.size(); ++slotIndex) {
                    Slot2 slot = (Slot2) self.slotList.elementAt(slotIndex);
                    if (slot != null && !slot.isEmpty()) {
                        ResourceDescriptor command = slot.command;
                        // Slots with command.index 2 qualify, but actionType 47 qualifies only
                        // below the cursor share of maxLives. For example, cursor 30 and maxLives
                        // 1000 give a threshold of 300.
                        if (command.index == 2 && (command.actionType != 47 || self.deadTimer < self.cursor * BagSlot.maxLives / 100)) {
                            // a buff whose effect is already active is skipped
                            boolean active = false;
                            for (int effectIndex = 0; effectIndex < self.activeEffects.size(); ++effectIndex) {
                                Member effect = (Member) self.activeEffects.elementAt(effectIndex);
                                if (effect != null && effect.template.id == slot.info.id) {
                                    active = true;
                                    break;
                                }
                            }
                            if (active) {
                                continue;
                            }

                            // After a 500 ms pause the first qualifying inactive slot is taken and
                            // the loop stops. On interrupt the slot is taken but the loop goes on,
                            // so a later slot may replace it.
                            try {
                                Thread.sleep(500L);
                                skill = slot;
                                break;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                skill = slot;
                            }
                        }
                    }
                }
            }

            selectTarget:
            {
                // A skill with index 2 calls display() instead of searching for a target.
                if (skill.command.index == 2) {
                    RequestSender.getInstance().display();
                } else {
                    BagSlot searcher = BagSlot.getInstance();
                    BagSlot target = null;
                    if (searcher.next != null) {
                        ObjectList characters = GameScreen2.armorTypes;

                        for (int j = 0; j < characters.size(); ++j) {
                            BagSlot candidate = (BagSlot) characters.elementAt(j);
                            // The first character that matches wins. It must not be in state 14, 5
                            // or 15, must pass one of the team or channel tests, and must be
                            // within 200 of searcher.next.
                            if (candidate != null && candidate.state != 14 && candidate.state != 5 && candidate.state != 15
                                    && (candidate.team == 3 || searcher.team == 3 || (candidate.team == 1 && searcher.team == 1)
                                        || (searcher.alternateGroup >= 0 && searcher.alternateGroup == candidate.channel)
                                        || (searcher.guardChannel >= 0 && searcher.guardChannel == candidate.channel))
                                    && MathUtils.distance(candidate.posX, candidate.posY, searcher.next.posX, searcher.next.posY) < 200) {
                                target = candidate;
                                break;
                            }
                        }
                    }

                    if (target != null) {
                        // The player moves only when the target is near next but outside the
                        // skill's range box. For example, rangeX 50 with posX 100 against 160
                        // gives a gap of 60, which is over 50, so the player moves.
                        if (MathUtils.distance(target.posX, target.posY, self.next.posX, self.next.posY) < 200 && (MathUtils.abs(self.posX - target.posX) > skill.rangeX || MathUtils.abs(self.posY - target.posY) > skill.rangeY)) {
                            moveToTarget(target);
                        }

                        // Characters go in closedSet with mode 2, and items go in itemList with
                        // mode 1.
                        RequestSender.getInstance().attach(skill.command.focus);
                        itemList.removeAllElements();
                        closedSet.removeAllElements();
                        closedSet.addElement(target);
                        RequestSender.getInstance().enqueue(itemList, closedSet, 2);
                    } else {
                        BagSlot finder = BagSlot.getInstance();
                        Abilities item = null;
                        if (finder.next != null) {
                            ObjectList items = GameScreen2.effects;

                            for (int j = 0; j < items.size(); ++j) {
                                Abilities candidate = (Abilities) items.elementAt(j);
                                // Items need count above 0, a type other than 0 or 1, and a
                                // position within 200 of next.
                                if (candidate != null && candidate.count > 0 && candidate.type != 0 && candidate.type != 1 && MathUtils.distance(candidate.x, candidate.y, finder.next.posX, finder.next.posY) < 200) {
                                    item = candidate;
                                    break;
                                }
                            }
                        }

                        if (item == null) {
                            // With no character and no item the cooldown block is skipped and only
                            // the refills run.
                            break selectTarget;
                        }

                        if (MathUtils.distance(item.x, item.y, self.next.posX, self.next.posY) < 200 && (MathUtils.abs(self.posX - item.x) > skill.rangeX || MathUtils.abs(self.posY - item.y) > skill.rangeY)) {
                            adjustPosition(item);
                        }

                        RequestSender.getInstance().attach(skill.command.focus);
                        itemList.removeAllElements();
                        closedSet.removeAllElements();
                        itemList.addElement(item);
                        RequestSender.getInstance().enqueue(itemList, closedSet, 1);
                    }
                }

                // This block is also reached after display(). Once cooldown has elapsed it stamps
                // lastTime, marks the skill ready and, unless silent, starts the skill's event.
                if (System.currentTimeMillis() - skill.lastTime >= skill.cooldown) {
                    skill.lastTime = System.currentTimeMillis();
                    skill.ready = true;
                    if (!AutoController.silent) {
                        self.begin(GameScreen2.events[skill.command.eventIndex], 0);
                    }
                }
            }

            // When energy is below the exp share of maxEnergy, item 17 is used.
            if (BagSlot.getInstance().energy < BagSlot.getInstance().exp * BagSlot.maxEnergy / 100) {
                BagSlot.getInstance().useItem(17);
            }

            if (BagSlot.getInstance().deadTimer < BagSlot.getInstance().cursor * BagSlot.maxLives / 100) {
                int now = (int) (System.currentTimeMillis() / 1000L);

                for (int effectIndex = 0; effectIndex < BagSlot.getInstance().activeEffects.size(); ++effectIndex) {
                    Member effect = (Member) BagSlot.getInstance().activeEffects.elementAt(effectIndex);
                    // A kind 21 effect with at least 2 s left blocks item 16. For example,
                    // timestamp 10 with lastTime 9 s ago leaves 1 s, which does not block.
                    if (effect.template.kind == 21 && effect.timestamp - (now - effect.lastTime) >= 2) {
                        return;
                    }
                }

                BagSlot.getInstance().useItem(16);
            }
        } else {
            // Reached when taskId is not 17 or no steps remain.
            AutoController.finish();
        }
    }

    @Override
    public final String toString() {
        return "Dẫn trẻ";
    }
}
