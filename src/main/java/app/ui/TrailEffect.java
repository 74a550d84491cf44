/*
 * Builds jagged chains of Cell nodes from a head cell towards each source point, hangs short
 * random side branches off each chain, and paints every node against its parent. spawn drops
 * far-away points, builds the first layout in ordered mode and queues the effect in
 * GameObject.pending. update rebuilds the layout with fresh jitter on odd frames and, in ordered
 * mode, periodically makes the first source point the new head. While ordered and enabled, draw
 * reveals only limit links per call and raises limit each time, so the trail grows across frames.
 */
package app.ui;

import ui.Painter;
import ui.SyncVector;

public final class TrailEffect extends GameObject {

    // 线条颜色（[0]=主体 [1]=高光）
    private int[] colors = new int[]{0xFCFCFD, 0xAAB7FC};

    /**
     * One vector per source point; each Cell's parent field indexes an earlier Cell in the same
     * vector.
     */
    private SyncVector[] segments;
    private Cell       head;
    private long       lastTick;
    private boolean    active;
    private int        frames;
    private int        phase;
    private int        stepCount;
    /**
     * Links drawn per draw call while active and enabled; it grows by 7 whenever reached and goes
     * back to 7 in update after frames passes 3.
     */
    private int        limit = 7;

    /**
     * The caller's point list, used as is: update removes from it and draw bumps each point's
     * flag.
     */
    private SyncVector sourcePoints = new SyncVector();
    private boolean enabled = true;

    // 工厂方法：创建特效，过滤距离目标过远的点后加入待处理队列
    public static void spawn(SyncVector segments, Cell target, boolean reversed, int colorHead) {
        TrailEffect eff = new TrailEffect();
        eff.colors[1] = colorHead;

        // 移除越界点
        for (int i = 0; i < segments.size(); i++) {
            // A point is dropped when it is at least 100 away in x or 50 in y; for a target at
            // (0,0), (120,10) goes but (90,49) stays, and i-- rechecks the element shifted into
            // slot i.
            Cell seg = (Cell) segments.elementAt(i);
            if (seg != null && (GameUtils.abs(seg.x - target.x) >= 100
                    || GameUtils.abs(seg.y - target.y) >= 50)) {
                segments.removeElementAt(i);
                i--;
            }
        }

        // Ordered mode skips sorting, so chains follow the points in their given order.
        eff.layout(segments, target, true);
        GameObject.pending.addElement(eff);
    }

    // 构建节点链
    private void layout(SyncVector source, Cell head, boolean noDupes) {
        // On empty input segments keeps its old value, which is null on the first call, so draw
        // paints nothing.
        if (source.size() == 0) return;

        this.active = noDupes;
        // In-place selection sort by ascending x, which reorders the caller's vector.
        if (!noDupes) {
            // 按 x 升序排序
            int size = source.size();
            for (int i = 0; i < size - 1; i++) {
                Cell min = (Cell) source.elementAt(i);
                for (int j = i + 1; j < size; j++) {
                    Cell cur = (Cell) source.elementAt(j);
                    if (min.x > cur.x) {
                        source.setElementAt(min, j);
                        source.setElementAt(cur, i);
                        min = cur;
                    }
                }
            }
        }

        this.sourcePoints = source;
        this.head = head;
        this.segments = new SyncVector[source.size()];

        int idx = 0;
        for (int i = 0; i < segments.length; i++) segments[i] = new SyncVector();
        // Parent -1 marks the root, so draw never paints a link for it.
        head.parent = -1;
        segments[0].addElement( head);

        Cell previous = null;
        int chainIdx = -1;
        while (idx < source.size()) {
            int px = head.x, py = head.y;
            // In ordered mode each chain after the first starts at the previous chain's target
            // point; otherwise every chain starts at head.
            if (noDupes && previous != null) {
                px = previous.x; py = previous.y;
            }

            if (noDupes) {
                chainIdx++;
            } else {
                // Random mode: count points still marked offset -1, pick one at random and mark it
                // 0 so it is not chosen again.
                int inserts = 0;
                for (int i = 0; i < source.size(); i++) {
                    Cell c = (Cell) source.elementAt(i);
                    if (c.offset == -1) inserts++;
                }
                if (inserts != 0) {
                    int target = GameUtils.randomInt(inserts);
                    chainIdx = 0;
                    for (int slot = 0; chainIdx < source.size(); chainIdx++) {
                        Cell c = (Cell) source.elementAt(chainIdx);
                        if (c.offset == -1) {
                            if (target == slot) { c.offset = 0; break; }
                            slot++;
                        }
                    }
                } else {
                    chainIdx = -1;
                }
            }

            // The first new node links to the chain's current last Cell.
            int prevIdx = segments[chainIdx].size() - 1;
            previous = (Cell) source.elementAt(chainIdx);

            // y is negated because screen y grows downward; each step moves 10 plus randomInt(15).
            int angle  = GameUtils.angleOf(previous.x - px, -(previous.y - py));
            int length = GameUtils.randomInt(15) + 10;

            // 沿目标方向逐步生成节点，直到接近目标点
            for (int step = 0; ; step++) {
                // Step 0 has zero offset, so the first node sits on the start point; later steps
                // shift the angle by randomInt(10) minus 5.
                int nAngle = (step == 0) ? 0
                        : angle - 5 + GameUtils.randomInt(10);
                nAngle = GameUtils.normalizeAngle(nAngle);
                // Shifting right by 10 removes the fixed-point scale of the cos and sin values.
                int off = length * step;
                int nx = px + (GameUtils.cos(nAngle) * off >> 10);
                int ny = py + (-(off * GameUtils.sin(nAngle)) >> 10);
                Cell n = new Cell(nx, ny, prevIdx);
                segments[chainIdx].addElement( n);
                prevIdx++;

                // Stops once within 20 of the target's distance: with the target 100 away and
                // length 15, offsets up to 75 continue and the node at 90 ends the chain.
                long dNew = GameUtils.distance(px, py, nx, ny);
                long dOld = GameUtils.distance(px, py, previous.x, previous.y);
                if (dNew < dOld - 20) continue;
                break;
            }

            idx++;
        }

        // 分支挂载：每条链的端点挂一个尖端节点 + 随机分支
        for (int chainIdx2 = 0; chainIdx2 < segments.length; chainIdx2++) {
            // Taken before the end node and branches are appended, so branches grow only from
            // chain nodes.
            int count = segments[chainIdx2].size();
            Cell tip = (Cell) source.elementAt(chainIdx2);
            // The end node copies the tip position with offset -1, so draw paints its link in the
            // highlight colour.
            byte parentIdx = tip.parent = (byte) (segments[chainIdx2].size() - 1);
            tip.offset = -1;

            Cell endNode = new Cell(tip.x, tip.y, parentIdx);
            endNode.offset = -1;
            segments[chainIdx2].addElement( endNode);

            for (int i = 1; i < count; i++) {
                Cell p = (Cell) segments[chainIdx2].elementAt(i);
                int branches = GameUtils.randomInt(2);
                for (int k = 0; k < branches; k++) {
                    // With y negated, angles from 180 upward put each branch below its node on
                    // screen.
                    int r = GameUtils.randomInt(180) + 180;
                    int delta = GameUtils.randomInt(10) + 5;
                    int bx = p.x + (GameUtils.cos(GameUtils.normalizeAngle(r)) * delta >> 10);
                    int by = p.y + (-(delta * GameUtils.sin(GameUtils.normalizeAngle(r))) >> 10);
                    Cell branch = new Cell(bx, by, i);
                    branch.offset = 0;
                    segments[chainIdx2].addElement( branch);
                }
            }
        }
    }

    // 渲染
    @Override
    public final void draw(Painter paint) {
        // The link counter restarts on every draw call; phase cycles from 0 to 11.
        stepCount = 0;
        phase++;
        if (phase >= 12) phase = 0;

        if (segments == null) return;

        for (int chainIdx = 0; chainIdx < segments.length; chainIdx++) {
            for (int i = 0; i < segments[chainIdx].size(); i++) {
                Cell n  = (Cell) segments[chainIdx].elementAt(i);
                int  pi = n.parent;
                // Skips the root and any out-of-range parent index.
                if (pi >= 0 && pi < segments[chainIdx].size()) {
                    Cell p = (Cell) segments[chainIdx].elementAt(n.parent);
                    if (CommandDispatcher.isInsideBoard(n.x, n.y)
                            && CommandDispatcher.isInsideBoard(p.x, p.y)) {
                        paint.setColor(colors[0]);
                        paint.fillRect(n.x, n.y, p.x, p.y);
                        // Offset -1 marks end links, which get a highlight one pixel left and,
                        // while active, one pixel right.
                        if (n.offset == -1) {
                            paint.setColor(colors[1]);
                            paint.fillRect(n.x - 1, n.y, p.x - 1, p.y);
                            if (active && enabled) {
                                paint.fillRect(n.x + 1, n.y, p.x + 1, p.y);
                            }
                        }
                    }
                    if (active && enabled) {
                        stepCount++;
                        // Returning early also skips the flag updates for later chains.
                        if (stepCount >= limit) { limit += 7; return; }
                    }
                }
            }
            Cell end = (Cell) sourcePoints.elementAt(chainIdx);
            end.flag++;
            if (end.flag >= 12) end.flag = 0;
        }
    }

    // 逻辑更新
    @Override
    public final void update() {
        // An effect without a head asks to be removed.
        if (head == null) { GameObject.toRemove.addElement( this); return; }
        try {
            // Works only on odd frame counts.
            if (CommandDispatcher.frameCounter % 2 != 1) return;

            // Resetting offsets lets random mode pick every point again in layout.
            head.parent = -1;
            head.offset = -1;
            for (int i = 0; i < sourcePoints.size(); i++) {
                Cell p = (Cell) sourcePoints.elementAt(i);
                p.offset = -1;
                p.parent = -1;
            }

            // 每隔一段时间弹出首个点作为新的起点
            if (active && enabled && sourcePoints.size() > 1) {
                // Time in hundredths of a second, so a new head is taken more than 300 ms after
                // the last one.
                if (System.currentTimeMillis() / 10 - lastTick > 30L) {
                	lastTick = System.currentTimeMillis() / 10;
                    head = (Cell) sourcePoints.elementAt(0);
                    sourcePoints.removeElementAt(0);
                }
            }

            // Full rebuild, so the jitter and branches change on every pass.
            layout(sourcePoints, head, active);

            // frames is checked before it is incremented, so the effect leaves pending on the
            // fifth pass that reaches this point.
            if (frames > 3) {
                limit = 7;
                GameObject.pending.removeElement( this);
            }
            frames++;
        } catch (Exception e) {}
    }
}
