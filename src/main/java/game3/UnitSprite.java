/*
 * Represents a unit on the board and draws it in one of three ways. Three type codes draw a single
 * image. Other types draw a body and two limbs placed by the current animation frame, mirrored
 * when direction is not 1, then a looping buff effect and a name label. update attaches a buff
 * effect when the unit's type code matches a pending drop or the menu's action code.
 * clearAllAnimations resets that effect state on every sprite in MenuScreen.activeLabels.
 */
package game3;

public final class UnitSprite extends Game {

    public UnitType type;
    /**
     * Shared lookup indexed by the constructor's typeIndex, so it must be filled before any sprite
     * is built; an out-of-range index throws.
     */
    public static UnitType[] unitTypes;

    public UnitSprite(int kind, int posX, int posY, int typeIndex) {
        this.posX = posX;
        this.posY = posY;
        this.kind = kind;
        this.type = unitTypes[typeIndex];
    }

    public static void clearAllAnimations() {
        // Each element is cast, so a non-UnitSprite in the list throws ClassCastException; nulling
        // buffFrames lets update pick a fresh effect on its next call.
        for (int i = 0; i < MenuScreen.activeLabels.size(); i++) {
            UnitSprite sprite = (UnitSprite) MenuScreen.activeLabels.elementAt(i);
            sprite.buffFrames = null;
            sprite.selectedIndex = -1;
        }
    }

    @Override
    public final void paint(ui.Surface painter) {
        if (!inCellBounds()) return;
        if (kind == 15) return;

        // Sprites with a nonzero side use the superclass drawing and never reach the buff or label
        // code below.
        if (side != 0) {
            super.paint(painter);
            return;
        }

        if (type == null) return;

        int typeCode = type.code;

        // Codes 27, 13 and 31 each draw one image, with image 988 above it when this sprite is the
        // active target; code 13 also prints Draw.coins.
        if (typeCode == 27) {
            if (Game.getInstance().activeTarget != null && Game.getInstance().activeTarget.equals(this)) {
                Painter.draw(painter, 988, posX, posY - bodyHeight - 1, 0, 33);
            }
            Painter.draw(painter, 1224, posX, posY, 0, 33);
            return;
        }

        if (typeCode == 13) {
            if (Game.getInstance().activeTarget != null && Game.getInstance().activeTarget.equals(this)) {
                Painter.draw(painter, 988, posX, posY - bodyHeight - 1, 0, 33);
            }
            Painter.draw(painter, 1060, posX, posY, 0, 33);
            ui.Font.smallWriter.draw(painter, String.valueOf(Draw.coins), posX, posY - 12 - ui.Font.metrics.height(), 2);
            return;
        }

        if (typeCode == 31) {
            if (Game.getInstance().activeTarget != null && Game.getInstance().activeTarget.equals(this)) {
                Painter.draw(painter, 988, posX, posY - bodyHeight - 1, 0, 33);
            }
            Painter.draw(painter, 1291, posX, posY, 0, 33);
            return;
        }

        TileSet body = MenuScreen.listSetE[type.bodyIndex];
        TileSet leftLimb = MenuScreen.listSetE[type.leftIndex];
        TileSet rightLimb = MenuScreen.listSetE[type.rightIndex];
        // Each frame row holds a part index, an x offset and a y offset, for the body, left limb
        // and right limb in that order.
        int[][] frame = Game.frameTable[animFrame];

        if (direction == 1) {
            Vector2 part;
            part = body.parts[frame[0][0]];
            Painter.draw(painter, part.imageId, posX + frame[0][1] + part.dx, posY - frame[0][2] + part.dy, 0, 0);

            part = leftLimb.parts[frame[1][0]];
            Painter.draw(painter, part.imageId, posX + frame[1][1] + part.dx, posY - frame[1][2] + part.dy, 0, 0);

            part = rightLimb.parts[frame[2][0]];
            Painter.draw(painter, part.imageId, posX + frame[2][1] + part.dx, posY - frame[2][2] + part.dy, 0, 0);
        } else {
            // mirrored drawing
            Vector2 part;
            // Mirroring subtracts both x offsets: with posX 100, frame x 4 and part dx 3, the part
            // lands at 93 instead of 107.
            part = body.parts[frame[0][0]];
            Painter.draw(painter, part.imageId, posX - frame[0][1] - part.dx, posY - frame[0][2] + part.dy, 2, 24);

            part = leftLimb.parts[frame[1][0]];
            Painter.draw(painter, part.imageId, posX - frame[1][1] - part.dx, posY - frame[1][2] + part.dy, 2, 24);

            part = rightLimb.parts[frame[2][0]];
            Painter.draw(painter, part.imageId, posX - frame[2][1] - part.dx, posY - frame[2][2] + part.dy, 2, 24);
        }

        if (selectedIndex >= 0 && buffFrames != null && side == 0) {
            AnimFrame bf = buffFrames.frames[selectedIndex];
            Painter.draw(painter, bf.imageId, posX + bf.offsetX, posY + bf.offsetY, 0, 3);

            // Advances only on even frame counts and wraps to 0, so a 4-image effect cycles over 8
            // ticks.
            if ((BackgroundScene.frameCounter % 2) == 0) {
                selectedIndex++;
                if (selectedIndex >= buffFrames.frames.length) selectedIndex = 0;
            }
        }

        // The active target's label sits 7 pixels above the body instead of 3, leaving room for
        // the marker image.
        if (Game.getInstance().activeTarget != null && Game.getInstance().activeTarget.equals(this)) {
            ui.Font.labelWriter.draw(painter, type.name + " [" + type.code + "]", posX, posY - bodyHeight - ui.Font.metrics.height() - 7, 2, ui.Font.metrics);
            Painter.draw(painter, 988, posX, posY - bodyHeight - 2, 0, 33);
        } else {
            ui.Font.labelWriter.draw(painter, type.name + " [" + type.code + "]", posX, posY - bodyHeight - 3 - ui.Font.metrics.height(), 2, ui.Font.metrics);
        }

    }

    @Override
    public final void update() {
        // Only chooses an effect while none is attached, so a running effect is not restarted each
        // tick.
        if (buffFrames == null) {
            // Maps pendingDrop.index to a unit type code, for example index 3 to 10; entry 0 is
            // excluded by the index > 0 test.
            byte[] levelToUnitType = {-1, 9, 9, 10, 10, 11, 11};

            if (Game.getInstance().frameIndex2 >= 9 && Game.getInstance().frameIndex2 <= 10 && Game.getInstance().pendingDrop.index > 0 && levelToUnitType[Game.getInstance().pendingDrop.index] == type.code) {
                // With a leg sprite, effect 62 starts only on its last step; without one, effect
                // 57 starts at once.
                if (Game.getInstance().legSprite != null) {
                    if (Game.getInstance().legSprite != null && Game.getInstance().legSprite.step + 1 == Game.getInstance().legSprite.selected.length) {
                        buffFrames = MenuScreen.effects[62];
                        selectedIndex = 0;
                    }
                } else {
                    buffFrames = MenuScreen.effects[57];
                    selectedIndex = 0;
                }
            } else {
                // Outside frames 9 and 10, a match against the menu's action code picks 62 on the
                // leg sprite's last step and 57 otherwise.
                MenuScreen.create();
                byte deployedUnit = MenuScreen.getActionCode();
                if (Game.getInstance().legSprite == null && deployedUnit == type.code) {
                    buffFrames = MenuScreen.effects[57];
                    selectedIndex = 0;
                } else if (Game.getInstance().legSprite != null && deployedUnit == type.code) {
                    if (Game.getInstance().legSprite.step + 1 == Game.getInstance().legSprite.selected.length) {
                        buffFrames = MenuScreen.effects[62];
                    } else {
                        buffFrames = MenuScreen.effects[57];
                    }
                    selectedIndex = 0;
                }
            }
        }

        // Runs after the effect choice, so the superclass update sees the new buffFrames.
        super.update();
    }
}
