/*
 * Draws and animates a unit that is held in GameState2.garrisons. The constructor takes its
 * SpriteDef from the shared sprites table. For team 0, paint draws either one fixed sprite for
 * three special codes or three layered part cells, then an effect frame and a name label. Other
 * teams fall back to BagSlot painting. update attaches an effect definition when the progress or
 * action code matches the unit's code, and resetAllUnits clears that effect on every garrison
 * entry.
 */
package game4;

import ui.Font;
import gfx.Surface;

// A unit drawn from three sprite parts, with its name and code shown above it.
public final class SpriteUnit extends BagSlot {
    /**
     * Shared lookup table that must be filled before any unit is built; an index outside it makes
     * the constructor throw.
     */
    public static SpriteDef[] sprites;

    public SpriteDef sprite;

    public SpriteUnit(int state, int posX, int posY, int index) {
        super.posX = posX;
        super.posY = posY;
        super.state = state;
        this.sprite = SpriteUnit.sprites[index];
    }

    /**
     * Casts every garrison element, so the vector must hold only SpriteUnit objects. A
     * selectedIndex of -1 makes paint skip the effect frame until update assigns a new effect.
     */
    public static void resetAllUnits() {
        for (int i = 0; i < GameState2.garrisons.size(); ++i) {
            SpriteUnit unit;
            (unit = (SpriteUnit)GameState2.garrisons.elementAt(i)).pet = null;
            unit.selectedIndex = -1;
        }

    }

    @Override
    public final void paint(Surface surface) {
        // Units outside the bounds or in state 15 draw nothing at all.
        if (super.inBounds() && super.state != 15) {
            if (super.team != 0) {
                super.paint(surface);
            } else {
                if (this.sprite != null) {
                    // Codes 13, 31 and 27 each draw a single fixed sprite, with the focus marker
                    // above it when focused, and return before the parts and the label. Code 13
                    // also writes GameMap.mapArea as text.
                    if (this.sprite.code == 13) {
                        if (BagSlot.getInstance().focusItem != null && BagSlot.getInstance().focusItem.equals(this)) {
                            Painter.drawSprite(surface, 988, super.posX, super.posY - super.barWidth - 1, 0, 33);
                        }

                        Painter.drawSprite(surface, 1060, super.posX, super.posY, 0, 33);
                        Font.textWriter.drawText(surface, String.valueOf(GameMap.mapArea), super.posX, super.posY - 12 - Font.labelFont.getHeight(), 2);
                        return;
                    }

                    if (this.sprite.code == 31) {
                        if (BagSlot.getInstance().focusItem != null && BagSlot.getInstance().focusItem.equals(this)) {
                            Painter.drawSprite(surface, 988, super.posX, super.posY - super.barWidth - 1, 0, 33);
                        }

                        Painter.drawSprite(surface, 1291, super.posX, super.posY, 0, 33);
                        return;
                    }

                    if (this.sprite.code == 27) {
                        if (BagSlot.getInstance().focusItem != null && BagSlot.getInstance().focusItem.equals(this)) {
                            Painter.drawSprite(surface, 988, super.posX, super.posY - super.barWidth - 1, 0, 33);
                        }

                        Painter.drawSprite(surface, 1224, super.posX, super.posY, 0, 33);
                        return;
                    }

                    Sprite firstSprite = GameState2.parts[this.sprite.firstPart];
                    Sprite secondSprite = GameState2.parts[this.sprite.secondPart];
                    Sprite thirdSprite = GameState2.parts[this.sprite.thirdPart];
                    Cell3 cell;
                    int[] offsets;
                    // For direction2 1 the x offsets are added; otherwise they are subtracted and
                    // other draw flags are passed, which mirrors the layout. Example: posX 100,
                    // offsets[1] 5 and kind 3 give x 108 facing one way and 92 the other.
                    if (super.direction2 == 1) {
                        // Each offsetTable row for effectCount holds one triple per part: element
                        // 0 picks the cell, element 1 shifts x and element 2 is subtracted from y.
                        cell = firstSprite.cells[(offsets = BagSlot.offsetTable[super.effectCount][0])[0]];
                        Painter.drawSprite(surface, cell.spriteId, super.posX + offsets[1] + cell.kind, super.posY - offsets[2] + cell.level, 0, 0);
                        cell = secondSprite.cells[(offsets = BagSlot.offsetTable[super.effectCount][1])[0]];
                        Painter.drawSprite(surface, cell.spriteId, super.posX + offsets[1] + cell.kind, super.posY - offsets[2] + cell.level, 0, 0);
                        cell = thirdSprite.cells[(offsets = BagSlot.offsetTable[super.effectCount][2])[0]];
                        Painter.drawSprite(surface, cell.spriteId, super.posX + offsets[1] + cell.kind, super.posY - offsets[2] + cell.level, 0, 0);
                    } else {
                        cell = firstSprite.cells[(offsets = BagSlot.offsetTable[super.effectCount][0])[0]];
                        Painter.drawSprite(surface, cell.spriteId, super.posX - offsets[1] - cell.kind, super.posY - offsets[2] + cell.level, 2, 24);
                        cell = secondSprite.cells[(offsets = BagSlot.offsetTable[super.effectCount][1])[0]];
                        Painter.drawSprite(surface, cell.spriteId, super.posX - offsets[1] - cell.kind, super.posY - offsets[2] + cell.level, 2, 24);
                        cell = thirdSprite.cells[(offsets = BagSlot.offsetTable[super.effectCount][2])[0]];
                        Painter.drawSprite(surface, cell.spriteId, super.posX - offsets[1] - cell.kind, super.posY - offsets[2] + cell.level, 2, 24);
                    }

                    // Draws the current frame of the attached effect, offset from the unit's
                    // position.
                    if (this.selectedIndex >= 0 && super.pet != null && super.team == 0) {
                        EffectStep step = super.pet.frames[this.selectedIndex];
                        Painter.drawSprite(surface, step.spriteId, super.posX + step.offsetX, super.posY + step.offsetY, 0, 3);
                        // advance the animation every second frame
                        if (BackgroundScene.frameCounter % 2 == 0 && ++this.selectedIndex >= super.pet.frames.length) {
                            // Wraps so the effect loops; with 4 frames the index runs 0,1,2,3,0,
                            // stepping only on even frame counts.
                            this.selectedIndex = 0;
                        }
                    }

                    // The focused label sits 4 pixels higher (7 versus 3) to leave room for the
                    // marker drawn just below it.
                    if (BagSlot.getInstance().focusItem != null && BagSlot.getInstance().focusItem.equals(this)) {
                        Font.textDrawer.drawText(surface, this.sprite.name + " [" + this.sprite.code + "]", super.posX, super.posY - super.barWidth - Font.labelFont.getHeight() - 7, 2, Font.labelFont);
                        Painter.drawSprite(surface, 988, super.posX, super.posY - super.barWidth - 2, 0, 33);
                    } else {
                        Font.textDrawer.drawText(surface, this.sprite.name + " [" + this.sprite.code + "]", super.posX, super.posY - super.barWidth - 3 - Font.labelFont.getHeight(), 2, Font.labelFont);
                    }
                }

            }
        }
    }

    @Override
    public final void update() {
        // An effect is only chosen when none is attached, so it stays until resetAllUnits clears
        // it.
        if (super.pet == null) {
            // unit code expected for each progress step
            byte[] codeTable = new byte[]{-1, 9, 9, 10, 10, 11, 11};
            // Applies when width3 is 9 or 10 and the step is positive. Index 0 holds -1 but is
            // never read here; step 3, for example, matches code 10. A step above 6 would index
            // past the table.
            if (BagSlot.getInstance().width3 >= 9 && BagSlot.getInstance().width3 <= 10 && BagSlot.getInstance().progress.step > 0 && codeTable[BagSlot.getInstance().progress.step] == this.sprite.code) {
                // With no cache entry, effect 57 is used; on the last cache value (index + 1
                // equals length), effect 62 is used. A middle cache value attaches nothing in this
                // branch.
                if (BagSlot.getInstance().cacheEntry == null) {
                    super.pet = GameState2.effectDefs[57];
                    this.selectedIndex = 0;
                } else if (BagSlot.getInstance().cacheEntry != null && BagSlot.getInstance().cacheEntry.index + 1 == BagSlot.getInstance().cacheEntry.values.length) {
                    super.pet = GameState2.effectDefs[62];
                    this.selectedIndex = 0;
                }
            } else {
                // Here the match is against GameState2's action code instead. A cache entry that
                // is not on its last value still gets effect 57, unlike the branch above.
                GameState2.create();
                byte actionCode = GameState2.getActionCode();
                if (BagSlot.getInstance().cacheEntry == null && actionCode == this.sprite.code) {
                    super.pet = GameState2.effectDefs[57];
                    this.selectedIndex = 0;
                } else if (BagSlot.getInstance().cacheEntry != null && actionCode == this.sprite.code) {
                    if (BagSlot.getInstance().cacheEntry.index + 1 == BagSlot.getInstance().cacheEntry.values.length) {
                        super.pet = GameState2.effectDefs[62];
                    } else {
                        super.pet = GameState2.effectDefs[57];
                    }
                    this.selectedIndex = 0;
                }
            }
        }

        // The superclass update runs on every call, whether or not an effect was assigned.
        super.update();
    }
}
