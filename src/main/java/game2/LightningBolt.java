/*
 * Builds and animates a lightning effect: from a source cell, a chain of jittered segments is
 * grown towards each target point, one branch per point, with short side sparks added. spawn drops
 * out-of-range points, builds the branches and registers the bolt in effects. On each odd
 * animation tick, update clears the points' state and index and rebuilds the whole shape, so it
 * flickers, and removes the bolt at the fifth rebuild. draw links each cell to the cell at its
 * index within the same branch.
 */
package game2;

import graphics.Painter;
import ui.SyncVector;

public final class LightningBolt extends Effect
{
    /**
     * One list per target point; each cell's index names the earlier cell in the same list it
     * connects to, and -1 means no connection.
     */
    private SyncVector[] branches;
    private GridCell   source;
    private long       lastUpdate;
    /**
     * Copied from the directional flag of the last build; together with animated it makes draw
     * reveal cells gradually and update hop the source along the points.
     */
    private boolean    mirrored;
    private int        pulseCount;
    private int        phase;
    /**
     * Cells handled so far in the current frame, compared against framesPerPulse.
     */
    private int        drawnCount;
    /**
     * A fresh array per instance, so spawn can set the second colour without affecting other
     * bolts. The first colour draws every link, the second only links ending at a state -1 cell.
     */
    private int[]      colors        = new int[] { 0xFCFCFD, 0xAAB7FC };
    private SyncVector points        = new SyncVector();
    private boolean    animated      = true;
    /**
     * Number of cells draw may handle before stopping early; it grows by 7 each time that limit is
     * hit.
     */
    private int        framesPerPulse = 7;

    /**
     * Precondition: when points is non-empty, source must be non-null. An empty list returns at
     * once and leaves branches, points and source unchanged.
     */
    private void buildBranches(SyncVector points, GridCell source, boolean directional)
    {
        if (points.size() == 0)
            return;

        this.mirrored = directional;

        // Only undirected builds sort, since they later pick targets at random; directed builds
        // keep the caller's order and chain each point from the previous one.
        if (!directional)
        {
            // order the points by x
            int count = points.size();
            int j = 0;
            // Sorts by width ascending: each later cell smaller than the current holder of slot i
            // is swapped into it, so slot i ends with the minimum. For widths 5, 3, 1 the first
            // pass gives 3, 5, 1 and then 1, 5, 3.
            for (int i = 0; i < count - 1; i++)
            {
                GridCell bestElement = (GridCell)points.elementAt(i);
                j = i + 1;
                while (j < count)
                {
                    GridCell element = (GridCell)points.elementAt(j);
                    if (bestElement.width > element.width)
                    {
                        points.setElementAt(bestElement, j);
                        points.setElementAt(element, i);
                        bestElement = element;
                    }
                    j++;
                }
            }
        }

        this.points = points;
        this.source = source;
        this.branches   = new SyncVector[points.size()];
        for (int b = 0; b < branches.length; b++)
            branches[b] = new SyncVector();

        // The source heads branch 0 with index -1, so draw never links it to anything.
        source.index = -1;
        branches[0].addElement(source);

        int lastBranchIndex = -1;

        for (int i = 0; i < points.size(); )
        {
            int originX = source.width;
            int originY = source.height;

            // In directed mode each branch after the first starts at the previous target, making
            // one chain through the points in list order.
            if (directional && lastBranchIndex != -1)
            {
                GridCell lastCell = (GridCell)points.elementAt(lastBranchIndex);
                originX = lastCell.width;
                originY = lastCell.height;
            }

            int nextIndex;
            if (directional)
            {
                nextIndex = lastBranchIndex + 1;
            }
            else
            {
                // pick one of the not yet reached points at random
                int emptyCount = 0;
                // A point still at state -1 has not been picked in this build; the chosen one is
                // set to 0 so it is not picked twice.
                for (int b = 0; b < points.size(); b++)
                    if (((GridCell)points.elementAt(b)).state == -1)
                        emptyCount++;

                if (emptyCount == 0)
                {
                    nextIndex = -1;
                }
                else
                {
                    // Finds the target-th unpicked point by counting only state -1 cells while
                    // scanning.
                    int target = GameMath.randomInt(emptyCount);
                    int found = 0;
                    nextIndex = 0;

                    while (nextIndex < points.size())
                    {
                        GridCell cell = (GridCell)points.elementAt(nextIndex);
                        if (cell.state == -1)
                        {
                            if (target == found)
                            {
                                cell.state = 0;
                                break;
                            }
                            found++;
                        }
                        nextIndex++;
                    }

                    if (nextIndex == points.size())
                        nextIndex = -1;
                }
            }

            lastBranchIndex = nextIndex;

            // Each new segment links to the cell before it in this branch; on an empty branch this
            // starts at -1, so that branch's first segment is left unlinked when drawn.
            int parentBranch = branches[lastBranchIndex].size() - 1;
            GridCell targetPoint = (GridCell)points.elementAt(lastBranchIndex);
            // Angle from origin to target, with the y difference negated to match the negated sin
            // used for the offsets below.
            int baseAngle = GameMath.atan2Degrees(targetPoint.width - originX, -(targetPoint.height - originY));
            // Each step covers segmentLength pixels, chosen at random once per branch.
            int segmentLength = GameMath.randomInt(15) + 10;

            // walk towards the target in jittered steps (fixed point, 10 fraction bits)
            int cx = 0;
            int cy = 0;
            for (int step = 0; ; ++step)
            {
                // Step 0 sits on the origin whatever the angle; later steps add randomInt(10)
                // minus 5 degrees of jitter to baseAngle.
                int angle = (step == 0) ? 0 : (baseAngle - 5 + GameMath.randomInt(10));
                angle = GameMath.normalizeAngle(angle);
                // Offsets grow with step, so every segment is measured from the origin rather than
                // from the previous segment; the shift drops the 10 fraction bits of the trig
                // values.
                int offsetX = (GameMath.cos(angle) * (segmentLength * step)) >> 10;
                int offsetY = (-(GameMath.sin(angle) * (segmentLength * step))) >> 10;

                cx = originX + offsetX;
                cy = originY + offsetY;

                GridCell segment = new GridCell(cx, cy, parentBranch++);
                branches[lastBranchIndex].addElement(segment);

                // Stops once within 20 of the target's distance: with the target 100 away and a
                // length of 20, steps reach about 0, 20, 40, 60 and 80, so the walk ends at step 4
                // and the end cell added below closes the gap.
                if (GameMath.distance(originX, originY, cx, cy) >= GameMath.distance(originX, originY, targetPoint.width, targetPoint.height) - 20)
                    break;
            }

            i++;
        }

        // Each branch gets a copy of its target point as its last cell, linked to the final
        // segment; the point itself gets the same index and state -1, so the next build sees it as
        // unpicked.
        for (int b = 0; b < branches.length; b++)
        {
            int previousSize = branches[b].size();
            GridCell endPoint = (GridCell)points.elementAt(b);
            endPoint.index = (byte)(branches[b].size() - 1);
            endPoint.state = -1;
            GridCell endCopy = new GridCell(endPoint.width, endPoint.height, endPoint.index);
            endCopy.state = -1;
            branches[b].addElement(endCopy);

            // short side sparks off the segments
            for (int j = 1; j < previousSize; j++)
            {
                GridCell segment = (GridCell)branches[b].elementAt(j);
                // Each segment after the first, excluding the end copy, gets up to randomInt(2)
                // sparks at angles from 180 degrees upward, 5 or more pixels long; index j links a
                // spark to its segment and state 0 keeps it to the first colour.
                int count = GameMath.randomInt(2);
                for (int k = 0; k < count; k++)
                {
                    int branchAngle = GameMath.randomInt(180) + 180;
                    int branchLength = GameMath.randomInt(10) + 5;
                    int offsetX = (GameMath.cos(GameMath.normalizeAngle(branchAngle)) * branchLength) >> 10;
                    int offsetY = (-(GameMath.sin(GameMath.normalizeAngle(branchAngle)) * branchLength)) >> 10;
                    GridCell branchCell = new GridCell(segment.width + offsetX, segment.height + offsetY, j);
                    branchCell.state = 0;
                    branches[b].addElement(branchCell);
                }
            }
        }
    }

    /**
     * Points 100 or more away horizontally or 50 or more vertically from source are removed from
     * the caller's own list, with i-- rechecking the slot that shifted down; null entries are
     * skipped. The build is always directed. If every point is dropped, branches and source stay
     * null, so draw does nothing and update hands the bolt to pendingEffects.
     */
    public static void spawn(SyncVector points, GridCell source, boolean directional, int color)
    {
        LightningBolt bolt = new LightningBolt();
        bolt.colors[1] = color;

        for (int i = 0; i < points.size(); i++)
        {
            GridCell point = (GridCell)points.elementAt(i);
            if (point == null)
                continue;

            if (GameMath.abs(point.width - source.width) >= 100 || GameMath.abs(point.height - source.height) >= 50)
                points.removeElementAt(i--);
        }

        bolt.buildBranches(points, source, true);
        effects.addElement(bolt);
    }

    @Override
    public final void draw(Painter g)
    {
        // phase cycles from 0 to 11 and advances even before any branches exist.
        drawnCount = 0;
        if (++phase >= 12)
            phase = 0;

        if (branches == null)
            return;

        for (int b = 0; b < branches.length; b++)
        {
            for (int i = 0; i < branches[b].size(); i++)
            {
                GridCell cell = (GridCell)branches[b].elementAt(i);
                // Skips unlinked cells, such as the source and a branch's first segment, and any
                // index outside the branch.
                if (cell.index < 0)
                    continue;
                if (cell.index >= branches[b].size())
                    continue;

                GridCell parent = (GridCell)branches[b].elementAt(cell.index);

                // A link is drawn only when both of its ends are inside the panel.
                if (GameCanvas.isInPanel(cell.width, cell.height) && GameCanvas.isInPanel(parent.width, parent.height))
                {
                    g.setColor(colors[0]);
                    g.fillRect(cell.width, cell.height, parent.width, parent.height);

                    // End-point copies get a second stroke shifted one pixel left, plus one
                    // shifted right when mirrored and animated.
                    if (cell.state == -1)
                    {
                        g.setColor(colors[1]);
                        g.fillRect(cell.width - 1, cell.height, parent.width - 1, parent.height);

                        if (mirrored && animated)
                            g.fillRect(cell.width + 1, cell.height, parent.width + 1, parent.height);
                    }
                }

                // reveal the bolt a few segments more each frame
                if (mirrored && animated && ++drawnCount >= framesPerPulse)
                {
                    // Returning here leaves the remaining cells and branches undrawn this frame;
                    // the limit then rises by 7, so each frame shows 7 more cells.
                    framesPerPulse += 7;
                    return;
                }
            }

            // Only branches finished in this frame advance their target point's flags counter,
            // which wraps from 11 to 0.
            GridCell endPoint = (GridCell)points.elementAt(b);
            if (++endPoint.flags >= 12)
                endPoint.flags = 0;
        }
    }

    @Override
    public final void update()
    {
        // With no source set by a build, the bolt is handed to pendingEffects instead.
        if (source == null)
        {
            pendingEffects.addElement(this);
            return;
        }

        // Any exception during a rebuild ends that tick's update without removing the bolt.
        try
        {
            // Only odd animation ticks rebuild, halving the flicker rate.
            if (GameCanvas.animTick % 2 != 1)
                return;

            // Clearing state and index makes every point unpicked again, so the rebuild draws a
            // fresh random shape.
            source.index = -1;
            source.state = -1;
            for (int i = 0; i < points.size(); i++)
            {
                GridCell point = (GridCell)points.elementAt(i);
                point.state = -1;
                point.index = -1;
            }

            // Hops the source to the first point and drops that point at most once per 30
            // hundredths of a second; lastUpdate starts at 0, so the first eligible tick hops at
            // once.
            if (mirrored && animated && points.size() > 1 && (System.currentTimeMillis() / 10L) - lastUpdate > 30L)
            {
                lastUpdate = System.currentTimeMillis() / 10L;
                source = (GridCell)points.elementAt(0);
                points.removeElementAt(0);
            }

            buildBranches(points, source, mirrored);

            // pulseCount values 0 to 3 keep the bolt; at the fifth rebuild it is removed from
            // effects and the reveal limit is reset.
            if (pulseCount++ <= 3)
                return;

            framesPerPulse = 7;
            effects.removeElement(this);
        } catch (Exception ignore) {}
    }
}
