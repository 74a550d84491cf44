/*
 * Builds and animates a jagged lightning effect from a start cell to a list of target cells.
 * generateBolt turns the targets into one vector of cells per target, where each cell's mode holds
 * the index of the cell it links back to, and adds short side sparks. render walks those links and
 * draws each one. spawn filters the targets and builds the first bolt. update rebuilds it on odd
 * frames, optionally hopping the origin forward to the first target, until it removes itself from
 * name after its fifth rebuild.
 */
package game4;

import graphics.Painter;
import ui.SyncVector;

public final class LightningBolt extends Animated {
    private SyncVector[] branches;
    private Cell2 origin;
    private long lastStepTime;
    private boolean growing;
    private int frameCount;
    private int frameIndex;
    private int drawCount;
    /**
     * Index 0 is the core colour; index 1 is the trail colour, replaced by spawn's endColor.
     */
    private int[] colors = {0xfcfcfd, 0xaab7fc};
    private SyncVector segments = new SyncVector();
    private boolean glow = true;
    /**
     * Number of segments render may draw this frame while growing; it rises by 7 each time the
     * limit is hit, so the bolt reveals itself in steps of 7.
     */
    private int maxDraws = 7;

    /**
     * Rebuilds branches from the targets in points, all anchored at chainStartRef. Ordered mode
     * chains each target from the previous one; otherwise targets are sorted by column and linked
     * from the start in random order. Unordered picking needs every target's slot to be -1 on
     * entry, which update arranges.
     */
    private void generateBolt(SyncVector points, Cell2 chainStartRef, boolean useOrdered) {
        if (points.size() == 0) return;

        growing = useOrdered;
        if (!useOrdered) {
            // sort the targets by column
            for (int i = 0; i < points.size() - 1; i++) {
                Cell2 a = (Cell2) points.elementAt(i);
                for (int j = i + 1; j < points.size(); j++) {
                    Cell2 b = (Cell2) points.elementAt(j);
                    // Selection sort ascending by column: a tracks the current minimum for
                    // position i.
                    if (a.column > b.column) {
                        points.setElementAt(a, j);
                        points.setElementAt(b, i);
                        a = b;
                    }
                }
            }
        }

        segments = points;
        origin = chainStartRef;
        branches = new SyncVector[points.size()];

        for (int i = 0; i < branches.length; i++) {
            branches[i] = new SyncVector();
        }

        // Mode -1 gives the start cell no link, so nothing is drawn from it.
        chainStartRef.mode = -1;
        branches[0].addElement(chainStartRef);

        int totalSegments = 0;
        int chainIdx = -1;
        // Each pass builds one branch, so the loop ends after one pass per target.
        while (totalSegments < points.size()) {
            int parentCol = chainStartRef.column;
            int parentRow = chainStartRef.row;
            // in ordered mode each branch starts at the previous target
            if (useOrdered && chainIdx != -1) {
                Cell2 previous = (Cell2) points.elementAt(chainIdx);
                parentCol = previous.column;
                parentRow = previous.row;
            }

            if (useOrdered) {
                chainIdx++;
            } else {
                // pick a random target that has not been reached yet
                boolean picked = false;
                int count = 0;
                for (int i = 0; i < points.size(); i++) {
                    if (((Cell2) points.elementAt(i)).slot == -1) count++;
                }
                if (count != 0) {
                    // Chooses the pick-th unreached target; slot 0 marks it reached so later
                    // passes skip it.
                    int pick = GeoMath.randomInt(count);
                    int ptr = 0;
                    for (chainIdx = 0; chainIdx < points.size(); chainIdx++) {
                        Cell2 s = (Cell2) points.elementAt(chainIdx);
                        if (s.slot == -1) {
                            if (pick == ptr) {
                                s.slot = 0;
                                picked = true;
                                break;
                            }
                            ptr++;
                        }
                    }
                }
                if (!picked) {
                    chainIdx = -1;
                }
            }

            // Each new cell links to the previous one in the branch; a branch's first cell gets -1
            // and no link, except in branch 0, where cell 0 is the start.
            int mode = branches[chainIdx].size() - 1;

            Cell2 chainTo = (Cell2) points.elementAt(chainIdx);
            // The row delta is negated here and the sine term is negated below, so the angle is
            // measured with rows flipped.
            int targetPixel = GeoMath.angle(chainTo.column - parentCol, -(chainTo.row - parentRow));
            int dashLen = GeoMath.randomInt(15) + 10;

            int stepIndex = 0;
            while (true) {
                int angle = 0;
                if (stepIndex != 0) {
                    // Step 0 places the first cell exactly on the parent; later steps jitter the
                    // heading slightly around the target.
                    angle = targetPixel - 5 + GeoMath.randomInt(10);
                }

                int normAngle = GeoMath.normalizeAngle(angle);
                // Points lie dashLen*stepIndex from the parent along the heading; the >> 10
                // divides the product by 1024.
                int col = parentCol + ((GeoMath.cos(normAngle) * (dashLen * stepIndex)) >> 10);
                int row = parentRow + ((-(dashLen * stepIndex) * GeoMath.sin(normAngle)) >> 10);

                int mode2 = mode + 1;
                Cell2 newCell = new Cell2(col, row, mode);
                branches[chainIdx].addElement(newCell);

                int dstToParent = GeoMath.distance(parentCol, parentRow, col, row);
                int targetDst = GeoMath.distance(parentCol, parentRow, chainTo.column, chainTo.row) - 20;

                // Stops 20 short of the target, leaving the closing link to reach it. Example:
                // dashLen 20 and a target 100 away give targetDst 80, so cells at 0, 20, 40, 60
                // and 80 are made and the fifth ends the branch.
                if (dstToParent >= targetDst) {
                    totalSegments++;
                    break;
                }

                mode = mode2;
                stepIndex++;
            }
        }

        // close each branch at its target and add short side sparks
        int chainI = 0;
        while (chainI < branches.length) {
            // chainSize is taken before the closing cell and sparks are added, so sparks only grow
            // from path cells.
            int chainSize = branches[chainI].size();
            Cell2 cell = (Cell2) points.elementAt(chainI);
            // The target itself is relinked to the branch's last path cell; the appended copy with
            // slot -1 draws that final link in the trail colour.
            cell.mode = (byte) (branches[chainI].size() - 1);
            cell.slot = -1;
            Cell2 nested = new Cell2(cell.column, cell.row, cell.mode);
            nested.slot = -1;
            branches[chainI].addElement(nested);

            for (int i2 = 1; i2 < chainSize; i2++) {
                Cell2 subParent = (Cell2) branches[chainI].elementAt(i2);
                int subCount = GeoMath.randomInt(2);
                for (int j2 = 0; j2 < subCount; j2++) {
                    // Each path cell gets a random number of short sparks, each aimed into the
                    // half-turn starting at 180 and linked back to cell i2; slot 0 gives them no
                    // trail.
                    int angle2 = GeoMath.randomInt(180) + 180;
                    int stepLen = GeoMath.randomInt(10) + 5;
                    int normA2 = GeoMath.normalizeAngle(angle2);
                    int ofsX = (GeoMath.cos(normA2) * stepLen) >> 10;
                    int ofsY = (-stepLen * GeoMath.sin(normA2)) >> 10;
                    int subCol = subParent.column + ofsX;
                    int subRow = subParent.row + ofsY;
                    Cell2 subCell = new Cell2(subCol, subRow, i2);
                    subCell.slot = 0;
                    branches[chainI].addElement(subCell);
                }
            }
            chainI++;
        }
    }

    /**
     * Drops targets 100 or more columns or 50 or more rows from the start, removing them from the
     * caller's vector, then builds an ordered, growing bolt.
     */
    public static void spawn(SyncVector points, Cell2 chainStartRef, boolean useOrdered, int endColor) {
        LightningBolt bolt = new LightningBolt();
        bolt.colors[1] = endColor;

        for (int i = 0; i < points.size(); i++) {
            Cell2 c = (Cell2) points.elementAt(i);
            if (c == null) continue;
            if (GeoMath.abs(c.column - chainStartRef.column) >= 100 ||
                    GeoMath.abs(c.row - chainStartRef.row) >= 50) {
                points.removeElementAt(i);
                // Steps back so the element shifted into position i is checked.
                i--;
            }
        }

        bolt.generateBolt(points, chainStartRef, true);
        name.addElement(bolt);
    }

    @Override
    public final void render(Painter painter) {
        drawCount = 0;
        frameIndex++;
        if (frameIndex >= 12) frameIndex = 0;

        // branches stays null when generateBolt got no targets.
        if (branches == null) return;

        for (int chainI = 0; chainI < branches.length; chainI++) {
            for (int segI = 0; segI < branches[chainI].size(); segI++) {
                Cell2 from = (Cell2) branches[chainI].elementAt(segI);
                byte toIdx = from.mode;

                // Skips cells whose mode is -1 or otherwise out of range, such as unlinked first
                // cells.
                if (toIdx >= 0 && toIdx < branches[chainI].size()) {
                    Cell2 to = (Cell2) branches[chainI].elementAt(from.mode);

                    if (BackgroundScene.isInPlayArea(from.column, from.row) &&
                            BackgroundScene.isInPlayArea(to.column, to.row)) {
                        // Primary lightning
                        painter.setColor(colors[0]);
                        painter.fillRect(from.column, from.row, to.column, to.row);

                        // Glow trail
                        if (from.slot == -1) {
                            painter.setColor(colors[1]);
                            painter.fillRect(from.column - 1, from.row, to.column - 1, to.row);

                            if (growing && glow) {
                                painter.fillRect(from.column + 1, from.row, to.column + 1, to.row);
                            }
                        }
                    }

                    // Counts segments even off the play area. Example: the first frame stops at 7
                    // and raises maxDraws to 14, and the next stops at 14; returning early also
                    // skips advancing later targets' frames.
                    if (growing && glow) {
                        drawCount++;
                        if (drawCount >= maxDraws) {
                            maxDraws += 7;
                            return;
                        }
                    }
                }
            }

            // Advance the target's animation frame
            Cell2 advCell = (Cell2) segments.elementAt(chainI);
            // Cycles the target's frame through 0 to 11 once its branch is fully drawn.
            advCell.animFrame++;
            if (advCell.animFrame >= 12) advCell.animFrame = 0;
        }
    }

    @Override
    public final void update() {
        // origin is null when generateBolt never got past its empty check, so the bolt is handed
        // to finished.
        if (origin == null) {
            finished.addElement(this);
            return;
        }

        try {
            // Work happens only on odd frames, halving the rebuild rate.
            if (BackgroundScene.frameCounter % 2 != 1) return;

            // Clearing links and slots resets every target to unreached before rebuilding.
            origin.mode = -1;
            origin.slot = -1;

            for (int i = 0; i < segments.size(); i++) {
                Cell2 id = (Cell2) segments.elementAt(i);
                id.slot = -1;
                id.mode = -1;
            }

            // Timestamps are in tens of milliseconds, so origin hops are more than 300 ms apart;
            // lastStepTime starts at 0, so the first check passes.
            if (growing && glow && segments.size() > 1 &&
                    (System.currentTimeMillis() / 10L - lastStepTime) > 30L) {
                lastStepTime = System.currentTimeMillis() / 10L;
                origin = (Cell2) segments.elementAt(0);
                segments.removeElementAt(0);
            }

            // Rebuilding with fresh random offsets makes the bolt flicker.
            generateBolt(segments, origin, growing);

            // frameCount counts processed odd frames: rebuilds happen at 0 through 4, and removal
            // on the fifth.
            if (frameCount > 3) {
                maxDraws = 7;
                name.removeElement(this);
            }
            frameCount++;
        } catch (Exception e) {
        }
    }
}
