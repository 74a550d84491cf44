/*
 * Draws and animates garrison units on the map. paint takes one of three paths: a unit with a
 * non-zero team uses the base Unit drawing, animations with frame type 13, 31 or 27 draw one fixed
 * sprite, and all others draw three layered sprite parts, an optional looping overlay and a name
 * label. update picks an overlay animation from Arena.paths when none is active, based on the
 * shared Unit.getInstance() state, and then defers to Unit.update. resetAll clears the overlay on
 * every garrison unit so that the next update picks again. animationTable is static and must be
 * filled before any constructor runs.
 */
package game2;

import ui.Font;
import ui.Painter;

/**
 * Haritada üç parçalı bir sprite animasyonu ve "ad [tür kodu]" etiketiyle
 * çizilen birim.
 */
public final class AnimatedSprite extends Unit {

    /**
     * Kurucuda indeksle seçilen animasyon verileri tablosu.
     */
    public static AnimationData[] animationTable;
    /**
     * Bu nesnenin animasyon verisi.
     */
    public AnimationData currentAnimation;

    /**
     * @param state nesnenin durumu
     * @param x nesnenin x koordinatı
     * @param y nesnenin y koordinatı
     * @param index {@link #animationTable} içindeki animasyon verisinin indeksi
     */
    public AnimatedSprite(int state, int x, int y, int index) {
        posX = x;
        posY = y;
        this.state = state;
        // The index is not checked here, so an index outside animationTable throws, and so does a
        // null table.
        currentAnimation = animationTable[index];

    }

    /**
     * Tüm garnizon birimlerinin etkin animasyonunu ve kare indeksini sıfırlar.
     */
    public static void resetAll() {
        // Each element of Arena.garrisons is cast to AnimatedSprite, so any other element type
        // throws ClassCastException.
        for (int i = 0; i < Arena.garrisons.size(); i++) {
            Unit unit = (AnimatedSprite) (Arena.garrisons.elementAt(i));
            unit.activeTask = null;
            // A targetIndex of -1 stops paint from drawing the overlay until update assigns a new
            // animation and sets the index back to 0.
            unit.targetIndex = -1;
        }
    }

    /**
     * Nothing is drawn when the unit is outside the grid, has state 15, or has no animation data.
     * The team check comes before the null check, so a unit with a non-zero team is drawn even
     * when its data is null.
     */
    @Override
    public final void paint(Painter g) {
        if (!(this.isInsideGrid() && state != 15)) {
            return;
        }

        if (team != 0) {
            super.paint(g);
            return;
        }

        if (currentAnimation == null) {
            return;
        }

        // These three frame types skip the three-part drawing, the overlay and the label. Each
        // draws sprite 988 above the unit when it is the linked unit, and type 13 also prints
        // Config2.value above its sprite.
        if (currentAnimation.frameType == 13) {
            if (Unit.getInstance().linkedUnit != null && Unit.getInstance().linkedUnit.equals(this)) Sprites.draw(g, 988, this.posX, posY - barHeight - 1, 0, 33);
            Sprites.draw(g, 1060, this.posX, posY, 0, 33);
            Font.face.drawText(g, String.valueOf(Config2.value), this.posX, posY - 12 - Font.metrics.height(), 2);
            return;
        } else if (currentAnimation.frameType == 31) {
            if (Unit.getInstance().linkedUnit != null && Unit.getInstance().linkedUnit.equals(this)) Sprites.draw(g, 988, this.posX, posY - barHeight - 1, 0, 33);
            Sprites.draw(g, 1291, this.posX, posY, 0, 33);
            return;
        } else if (currentAnimation.frameType == 27) {
            if (Unit.getInstance().linkedUnit != null && Unit.getInstance().linkedUnit.equals(this)) Sprites.draw(g, 988, this.posX, posY - barHeight - 1, 0, 33);
            Sprites.draw(g, 1224, this.posX, posY, 0, 33);
            return;
        }

        /*Animasyonun üç parçasına ait sprite'lar alınır.*/
        Sprite terrainSprite = Arena.sprites[currentAnimation.terrainIndex];
        Sprite barrackSprite = Arena.sprites[currentAnimation.barrackIndex];
        Sprite troopSprite = Arena.sprites[currentAnimation.troopIndex];

        /* Her parça, seviye tablosundaki kare ve konum bilgisiyle çizilir;
         yön 1 değilse parçalar yatay çevrilerek çizilir.*/
        {
            if (direction == 1) {
                // Each levelTable[animState][part] row holds a frame index, an x offset added to
                // posX and a y offset subtracted from posY. For example, row {2, 5, 3} with posX
                // 100, posY 50 and a frame with mapX 4 and mapY -1 draws at (109, 46).
                TileCoord i = terrainSprite.frames[Unit.levelTable[animState][0][0]];
                Sprites.draw(g, i.spriteId, (this.posX) + Unit.levelTable[animState][0][1] + i.mapX,
                        (posY) - Unit.levelTable[animState][0][2] + i.mapY, 0, 0);

                i = barrackSprite.frames[Unit.levelTable[animState][1][0]];
                Sprites.draw(g, i.spriteId, (this.posX) + Unit.levelTable[animState][1][1] + i.mapX,
                        (posY) - Unit.levelTable[animState][1][2] + i.mapY, 0, 0);

                i = troopSprite.frames[Unit.levelTable[animState][2][0]];
                Sprites.draw(g, i.spriteId, (this.posX) + Unit.levelTable[animState][2][1] + i.mapX,
                        (posY) - Unit.levelTable[animState][2][2] + i.mapY, 0, 0);
            } else {
                // The mirrored drawing subtracts both x offsets instead, so the same row and frame
                // give x = 100 - 5 - 4 = 91 while y stays 46.
                TileCoord i = terrainSprite.frames[Unit.levelTable[animState][0][0]];
                Sprites.draw(g, i.spriteId, (this.posX)
                        - Unit.levelTable[animState][0][1] - i.mapX,
                        (posY) - Unit.levelTable[animState][0][2] +


                        i.mapY, 2, 24);

                i = barrackSprite.frames[Unit.levelTable[animState][1][0]];
                Sprites.draw(g, i.spriteId, (this.posX)
                        - Unit.levelTable[animState][1][1] - i.mapX,
                        (posY) - Unit.levelTable[animState][1][2] +


                        i.mapY, 2, 24);

                i = troopSprite.frames[Unit.levelTable[animState][2][0]];
                Sprites.draw(g, i.spriteId, (this.posX)
                        - Unit.levelTable[animState][2][1] - i.mapX,
                        (posY) - Unit.levelTable[animState][2][2] +


                        i.mapY, 2, 24);
            }
        }
        if (this.targetIndex >= 0 && activeTask != null && team == 0) {
            /*Etkin animasyonun geçerli karesi çizilir; kare her iki tikte bir ilerler.*/
            FrameInfo2 s = activeTask.frames[this.targetIndex];
            Sprites.draw(g, s.imageId, this.posX + s.offsetX,
                    posY + s.offsetY, 0, 3);
            if ((GameCanvas.animTick % 2) == 0) {
                // With four frames the index goes from 3 to 4 and wraps to 0, so the overlay loops
                // until resetAll clears it.
                if (++this.targetIndex >= activeTask.frames.length) {
                    this.targetIndex = 0;
                }

            }
        }

        // The linked unit's label sits four pixels higher to leave room for marker sprite 988,
        // drawn just above its bar.
        if (Unit.getInstance().linkedUnit != null && Unit.getInstance().linkedUnit.equals(this)) {
            Font.box.drawBox(g, currentAnimation.name + " [" + currentAnimation.typeCode + "]",
                    this.posX, posY - barHeight - Font.metrics.height() - 7, 2,

                    Font.metrics);
            Sprites.draw(g, 988, this.posX, posY - barHeight - 2, 0, 33);
        } else {
            Font.box.drawBox(g, currentAnimation.name + " [" + currentAnimation.typeCode + "]",
                    this.posX, posY - barHeight - 3 - Font.metrics.height(), 2,

                    Font.metrics);
        }
    }

    @Override
    public final void update() {


        // Etkin animasyon yoksa duruma göre 57 ya da 62 numaralı animasyon seçilir.
        if (activeTask == null) {
            // This array is indexed by the world tile type. Index 0 is never read because of the
            // tileType > 0 check, and a tile type above 6 would throw.
            final byte[] tileTypeCodes = {-1, 9, 9, 10, 10, 11, 11};
            // When defense is 9 or 10 and the tile code matches typeCode, animation 57 is chosen
            // if there is no background. If a background is at its last dirty index, animation 62
            // is chosen. Otherwise nothing is set and the check repeats on the next update.
            if (Unit.getInstance().defense >= 9 && Unit.getInstance().defense <= 10
                    && ((Unit.getInstance().world.tileType > 0)
                    && (tileTypeCodes[Unit.getInstance().world.tileType]
                    == currentAnimation.typeCode))) {
                if (Unit.getInstance().background != null) {
                    if ((Unit.getInstance().background != null)
                            && ((Unit.getInstance().background.currentIndex + 1)
                            == (Unit.getInstance().background.dirty.length))) {
                        activeTask = Arena.paths[62];
                        this.targetIndex = 0;
                }
                } else {
                    activeTask = Arena.paths[57];
                    this.targetIndex = 0;
                }
            } else {
                // Otherwise the next id from Arena decides. If it matches typeCode, no background
                // gives 57, and a background gives 62 at its last index or 57 before it. If it
                // differs, no animation is assigned.
                Arena.refresh();
                byte currentId = Arena.nextId();
                if ((Unit.getInstance().background != null)
                        || (currentId != currentAnimation.typeCode)) {
                    if ((Unit.getInstance().background != null) && (currentId
                            == currentAnimation.typeCode)) {
                        if ((Unit.getInstance().background.currentIndex
                                + 1) == (Unit.getInstance().background.dirty.length)) {
                            activeTask = Arena.paths[62];
                        } else {
                            activeTask = Arena.paths[57];
                        }
                        this.targetIndex = 0;
                    }
                    } else {
                    activeTask = Arena.paths[57];
                    this.targetIndex = 0;
                    }
            }
        }

        // This runs on every update, whether or not an animation was chosen above.
        super.update();
    }
}
