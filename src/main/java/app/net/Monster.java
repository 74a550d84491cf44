/*
 * Monster is a Unit whose MonsterType comes from the static monsterTypes table at construction.
 * paint draws nothing when the monster is out of bounds or its state is 15, and hands units of a
 * non-zero team to Unit.paint. Kinds 13, 31 and 27 draw a single image, while any other kind
 * stacks three parts from World.skills, an optional looping effect and a name label. update picks
 * that effect path from World.paths once while frame is null, and resetFrames clears it on every
 * garrison so that it is picked again.
 */
package app.net;

import ui.Font;
import ui.Painter;

public final class Monster extends Unit {
    /**
     * Must be filled before any Monster is built, because the constructor indexes it directly and
     * an out-of-range typeIndex throws.
     */
    public static MonsterType[] monsterTypes;
    public MonsterType type;

    /**
     * unitType is stored as state, so a monster built with unitType 15 is never drawn by paint.
     */
    public Monster(int unitType, int x, int y, int typeIndex) {
        this.posX2 = x;
        this.posY = y;
        this.state = unitType;
        this.type = monsterTypes[typeIndex];
    }

    /**
     * Each World.garrisons element is cast to Monster, so any other element throws
     * ClassCastException; selectedIndex -1 stops paint drawing an effect until update sets a new
     * frame.
     */
    public static void resetFrames() {
        for (int i = 0; i < World.garrisons.size(); i++) {
            Monster m = (Monster) World.garrisons.elementAt(i);
            m.frame = null;
            m.selectedIndex = -1;
        }
    }

    @Override
    public final void paint(Painter g) {
        if (isInsideBounds() && state != 15) {
            if (team != 0) {
                super.paint(g);
                return;
            }
            MonsterType info;
            // A null type draws nothing at all for a team-0 unit.
            if ((info = this.type) != null) {
                int type = info.kind;
                if (type == 13) {
                    // The 988 marker appears only while this monster is the current player's
                    // targetBuilding, placed one pixel above its height.
                    if (Unit.getInstance().targetBuilding != null && Unit.getInstance().targetBuilding.equals(this)) {
                        Draw.draw(g, 988, this.posX2, posY - this.height - 1, 0, 33);
                    }

                    Draw.draw(g, 1060, this.posX2, posY, 0, 33);
                    // The zone number sits 12 pixels plus one textFont line above posY, although
                    // it is drawn in smallFont.
                    Font.smallFont.drawString(g, String.valueOf(Config2.currentZoneId), this.posX2, posY - 12 - Font.textFont.getHeight(), 2);
                } else if (type == 31) {
                    if (Unit.getInstance().targetBuilding != null && Unit.getInstance().targetBuilding.equals(this)) {
                        Draw.draw(g, 988, this.posX2, posY - this.height - 1, 0, 33);
                    }

                    Draw.draw(g, 1291, this.posX2, posY, 0, 33);
                } else if (type == 27) {
                    if (Unit.getInstance().targetBuilding != null && Unit.getInstance().targetBuilding.equals(this)) {
                        Draw.draw(g, 988, this.posX2, posY - this.height - 1, 0, 33);
                    }

                    Draw.draw(g, 1224, this.posX2, posY, 0, 33);
                } else {
                    Skill bodySkill = World.skills[this.type.bodyId];
                    Skill legSkill = World.skills[this.type.legId];
                    Skill hairSkill = World.skills[this.type.weaponId];
                    // frameOffsets rows: [part index, x offset, y offset]
                    if (this.facing == 1) {
                        // Worked example with posX2 100, an x offset of 4 and a frame offsetX of
                        // 2: facing 1 draws at 106, while any other facing draws at 94.
                        Draw.draw(g, bodySkill.frames[frameOffsets[animFrame2][0][0]].span, this.posX2 + frameOffsets[animFrame2][0][1] + bodySkill.frames[frameOffsets[animFrame2][0][0]].offsetX, posY - frameOffsets[animFrame2][0][2] + bodySkill.frames[frameOffsets[animFrame2][0][0]].offsetY, 0, 0);
                        Draw.draw(g, legSkill.frames[frameOffsets[animFrame2][1][0]].span, this.posX2 + frameOffsets[animFrame2][1][1] + legSkill.frames[frameOffsets[animFrame2][1][0]].offsetX, posY - frameOffsets[animFrame2][1][2] + legSkill.frames[frameOffsets[animFrame2][1][0]].offsetY, 0, 0);
                        Draw.draw(g, hairSkill.frames[frameOffsets[animFrame2][2][0]].span, this.posX2 + frameOffsets[animFrame2][2][1] + hairSkill.frames[frameOffsets[animFrame2][2][0]].offsetX, posY - frameOffsets[animFrame2][2][2] + hairSkill.frames[frameOffsets[animFrame2][2][0]].offsetY, 0, 0);
                    } else {
                        // For any facing other than 1, the x offsets are subtracted so the parts
                        // sit mirrored about this.posX2. The y placement matches facing 1.
                        Draw.draw(g, bodySkill.frames[frameOffsets[animFrame2][0][0]].span, this.posX2 - frameOffsets[animFrame2][0][1] - bodySkill.frames[frameOffsets[animFrame2][0][0]].offsetX, posY - frameOffsets[animFrame2][0][2] + bodySkill.frames[frameOffsets[animFrame2][0][0]].offsetY, 2, 24);
                        Draw.draw(g, legSkill.frames[frameOffsets[animFrame2][1][0]].span, this.posX2 - frameOffsets[animFrame2][1][1] - legSkill.frames[frameOffsets[animFrame2][1][0]].offsetX, posY - frameOffsets[animFrame2][1][2] + legSkill.frames[frameOffsets[animFrame2][1][0]].offsetY, 2, 24);
                        Draw.draw(g, hairSkill.frames[frameOffsets[animFrame2][2][0]].span, this.posX2 - frameOffsets[animFrame2][2][1] - hairSkill.frames[frameOffsets[animFrame2][2][0]].offsetX, posY - frameOffsets[animFrame2][2][2] + hairSkill.frames[frameOffsets[animFrame2][2][0]].offsetY, 2, 24);
                    }

                    // The effect is drawn at posX2 plus the entry's offsetX and posY plus its
                    // start.
                    if (this.selectedIndex >= 0 && this.frame != null && this.team == 0) {
                        Range effectFrame = this.frame.entries[this.selectedIndex];
                        Draw.draw(g, effectFrame.end, this.posX2 + effectFrame.offsetX, posY + effectFrame.start, 0, 3);
                        // Because of the short-circuit, the index only advances on even
                        // GameScreen2.frame values, and it wraps to 0 after the last entry.
                        if (GameScreen2.frame % 2 == 0 && ++this.selectedIndex >= this.frame.entries.length) {
                            this.selectedIndex = 0;
                        }
                    }

                    // When targeted, the label rises 4 pixels higher (7 instead of 3) and the
                    // marker sits at height plus 2.
                    if (Unit.getInstance().targetBuilding != null && Unit.getInstance().targetBuilding.equals(this)) {
                        Font.titleFont.drawString(g, String.valueOf(new StringBuilder(String.valueOf(this.type.name)).append(" [").append(this.type.label).append("]")), this.posX2, posY - this.height - Font.textFont.getHeight() - 7, 2, Font.textFont);
                        Draw.draw(g, 988, this.posX2, posY - this.height - 2, 0, 33);
                    } else {
                        Font.titleFont.drawString(g, String.valueOf(new StringBuilder(String.valueOf(this.type.name)).append(" [").append(this.type.label).append("]")), this.posX2, posY - this.height - 3 - Font.textFont.getHeight(), 2, Font.textFont);
                    }
                }
            }

        }
    }

    @Override
    public final void update() {
        // Selection only happens while frame is null, so a chosen effect stays until resetFrames
        // clears it.
        if (this.frame == null) {
            // Maps spawnInfo.kindId to a monster kind; kindId 3 gives kind 10, and slot 0 is never
            // read because of the kindId > 0 test.
            byte[] residentNpcs = new byte[]{-1, 9, 9, 10, 10, 11, 11};
            // This branch is taken only for rank 9 or 10.
            if (Unit.getInstance().rank >= 9 && Unit.getInstance().rank <= 10 && Unit.getInstance().spawnInfo.kindId > 0 && residentNpcs[Unit.getInstance().spawnInfo.kindId] == this.type.kind) {
                if (Unit.getInstance().hair != null) {
                    // With labels.length 4, only count 3 sets paths[62]; any other count leaves
                    // frame null, so the check repeats on the next update.
                    if (Unit.getInstance().hair != null && Unit.getInstance().hair.count + 1 == Unit.getInstance().hair.labels.length) {
                        this.frame = World.paths[62];
                        this.selectedIndex = 0;
                    }
                } else {
                    // When hair is null, a matching kind gets paths[57].
                    this.frame = World.paths[57];
                    this.selectedIndex = 0;
                }
            } else {
                // getInstance() runs before currentPhase() is read, on every update where frame is
                // still null and the rank branch was not taken.
                World.getInstance();
                byte suburbanNpcs = World.currentPhase();
                // Unlike the rank branch, a non-last hair index still sets a frame, paths[57].
                if (Unit.getInstance().hair != null && suburbanNpcs == this.type.kind) {
                    // With labels.length 4, count 3 picks paths[62] and counts 0 to 2 pick
                    // paths[57].
                    if (Unit.getInstance().hair.count + 1 == Unit.getInstance().hair.labels.length) {
                        this.frame = World.paths[62];
                    } else {
                        this.frame = World.paths[57];
                    }

                    this.selectedIndex = 0;
                } else if (Unit.getInstance().hair == null && suburbanNpcs == this.type.kind) {
                    this.frame = World.paths[57];
                    this.selectedIndex = 0;
                }
            }
        }

        // Unit.update runs on every call, after any effect selection.
        super.update();
    }
}
