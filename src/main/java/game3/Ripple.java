/*
 * Generates a branching jagged bolt from a head point out to a set of target points, draws it, and
 * rebuilds it on odd frames until it expires. spawn drops targets far from the head, runs layout
 * and adds the instance to pool. layout fills one vector per target in rings, where each point's
 * layer field indexes the earlier point in the same vector it connects to. draw strokes those
 * links, and update clears the slot and layer marks before each rebuild.
 */
package game3;

import ui.Painter;
import ui.SyncVector;

public final class Ripple extends Entity {
    private SyncVector[] rings;
    private Point head;
    private long lastTick;
    private boolean trailing;
    private int frames;
    private int phase;

    private int drawn;

    /**
     * Index 0 colours every link; index 1, set by spawn, colours the extra strokes beside
     * main-chain links.
     */
    private int[] colors = {0xfcfcfd, 0xaab7fc};

    private SyncVector points = new SyncVector();
    private boolean enabled = true;

    /**
     * In trailing mode draw stops after this many links and raises it by 7, so the bolt grows 7
     * links per frame; update resets it on removal.
     */
    private int limit = 7;

    // Builds a jagged segment chain from the head (or the previous point) towards each target point.
    private void layout(SyncVector points, Point head, boolean trailing) {
        // With no targets the rings keep their previous contents, which are null before the first
        // layout, and draw skips null rings.
        if (points.size() == 0) {
            return;
        }

        this.trailing = trailing;
        // Without trailing, targets are sorted by ascending x; trailing keeps caller order because
        // each target then continues from the previous one.
        if (!trailing) {
            for (int i = 0, j; i < points.size() - 1; i++) {
                Point a = (Point) points.elementAt(i);
                for (j = i + 1; j < points.size(); j++) {
                    Point b = (Point) points.elementAt(j);
                    if (a.x > b.x) {
                        points.setElementAt(a, j);
                        points.setElementAt(b, i);
                        a = b;
                    }
                }
            }
        }

        this.points = points;
        this.head = head;
        this.rings = new SyncVector[points.size()];
        for (int i = 0; i < rings.length; i++) {
            rings[i] = new SyncVector();
        }
        // Layer -1 stops draw from treating the head as a link end.
        head.layer = -1;
        rings[0].addElement(head);
        int rememberPrev = -1;
        for (int i = 0; i < points.size(); i++) {
            int prevX = head.x;
            int prevY = head.y;

            if (trailing && rememberPrev != -1) {
                Point prevP = (Point)points.elementAt(rememberPrev);
                prevX = prevP.x;
                prevY = prevP.y;
            }

            // Non-trailing mode picks a random target still marked slot -1 and marks it 0, so
            // successive passes take different targets.
            int fromPointSlot = -1;
            if (trailing) {
                fromPointSlot = ++rememberPrev;
            } else {
                int cnt = 0;
                for (int k = 0; k < points.size(); k++) {
                    Point p = (Point) points.elementAt(k);
                    if (p.slot == -1) {
                        cnt++;
                    }
                }

                if (cnt != 0) {
                    int t = MathUtil.randomInt(cnt);
                    for (int k = 0, l = 0; k < points.size(); k++) {
                        Point p = (Point) points.elementAt(k);
                        if (p.slot == -1) {
                            if (t == l) {
                                p.slot = 0;
                                fromPointSlot = k;
                                break;
                            }
                            l++;
                        }
                    }
                }
            }

            // Links start from the ring's last point: the head in ring 0, or -1 in an empty ring,
            // which leaves the first point undrawn.
            int layer = rings[fromPointSlot].size() - 1;
            Point toPoint = (Point) points.elementAt(fromPointSlot);
            int angle = MathUtil.atan2Deg(toPoint.x - prevX, -(toPoint.y - prevY));

            // Step r places a point dist*r pixels from the start, a few degrees off the heading.
            // The loop ends once that reaches the target distance minus 20, e.g. dist 20 and a
            // target 100 px away stop at r=4 (80 px), while a target within 20 px stops at r=0.
            int dist = MathUtil.randomInt(15) + 10;
            int r = 0;
            for (; ; r++) {
                int a;
                if (r == 0) {
                    a = 0;
                } else {
                    a = angle - 5 + MathUtil.randomInt(10);
                }
                a = MathUtil.normalizeAngle(a);
                int x = prevX + (dist * r * MathUtil.sin(a) >> 10);
                int y = prevY + (-(dist * r * MathUtil.cos(a)) >> 10);
                Point p = new Point(x, y, layer);
                layer++;
                rings[fromPointSlot].addElement(p);
                if (MathUtil.distance(prevX, prevY, x, y) >= MathUtil.distance(prevX, prevY, toPoint.x, toPoint.y) - 20) {
                    break;
                }
            }
        }

        // Each ring ends with a copy of its target linked to the chain's last point; chain points
        // then get 0 or 1 short spurs marked slot 0, so they take only the core colour.
        for (int i = 0; i < rings.length; i++) {
            int rl = rings[i].size();
            Point p = (Point) points.elementAt(i);
            p.layer = (byte)(rings[i].size() - 1);
            p.slot = -1;
            Point tmpP = new Point(p.x, p.y, p.layer);
            tmpP.slot = -1;
            rings[i].addElement(tmpP);
            // rl was taken before the target copy was appended, so the copy gets no spur.
            for (int j = 1; j < rl; j++) {
                Point n1 = (Point) rings[i].elementAt(j);
                int n2ps = MathUtil.randomInt(2);
                for (int k = 0; k < n2ps; k++) {
                    int angle = MathUtil.randomInt(180) + 180;
                    int dist = MathUtil.randomInt(10) + 5;
                    int nx = n1.x + (dist * MathUtil.sin(MathUtil.normalizeAngle(angle)) >> 10);
                    int ny = n1.y + (-(dist * MathUtil.cos(MathUtil.normalizeAngle(angle))) >> 10);
                    Point n2e = new Point(nx, ny, j);
                    n2e.slot = 0;
                    rings[i].addElement(n2e);
                }
            }
        }
    }

    public static void spawn(SyncVector points, Point head, boolean trailing, int color) {
        Ripple r = new Ripple();
        r.colors[1] = color;
        // Drop targets that are too far from the head.
        for (int i = 0; i < points.size(); i++) {
            Point p = (Point) points.elementAt(i);
            int bg = 100;
            if (p != null && (MathUtil.abs(p.x - head.x) >= bg || MathUtil.abs(p.y - head.y) >= bg / 2)) {
                points.removeElementAt(i);
                i--;
            }
        }
        r.layout(points, head, trailing);
        pool.addElement(r);
    }

    @Override
    public final void draw(Painter g) {
        drawn = 0;

        phase++;
        if (phase >= 12) {
            phase = 0;
        }

        if (rings != null) {
            for (int i = 0; i < rings.length; i++) {
                for (int j = 0; j < this.rings[i].size(); j++) {
                    Point b = (Point) this.rings[i].elementAt(j);

                    // Only points whose layer indexes a point in the same ring are drawn, so the
                    // head and layer -1 points are skipped.
                    if (b.layer >= 0 && b.layer < this.rings[i].size()) {
                        Point a = (Point) this.rings[i].elementAt(b.layer);

                        if (BackgroundScene.isInsidePanel(b.x, b.y) && BackgroundScene.isInsidePanel(a.x, a.y)) {
                            g.setColor(colors[0]);
                            g.fillRect(b.x, b.y, a.x, a.y);

                            // Main-chain points (slot -1) get a colors[1] stroke 1 px left, and in
                            // trailing mode another 1 px right.
                            if (b.slot == -1) {
                                g.setColor(colors[1]);
                                g.fillRect(b.x - 1, b.y, a.x - 1, a.y);
                                if (trailing && enabled) {
                                    g.fillRect(b.x + 1, b.y, a.x + 1, a.y);
                                }
                            }
                        }
                        // Links count even when the panel test clips them; reaching limit ends the
                        // whole draw for this frame.
                        if (trailing && enabled && ++drawn >= limit) {
                            limit += 7;
                            return;
                        }
                    }
                }
                // Each target's tick cycles 0..11, advancing once per fully drawn ring.
                Point p = (Point) points.elementAt(i);
                p.tick++;
                if (p.tick >= 12) {
                    p.tick = 0;
                }
            }
        }
    }

    @Override
    public final void update() {
        if (head == null) {
            discarded.addElement(this);
            return;
        }

        try {
            // Rebuilds happen only on odd frames, after resetting marks so layout sees every
            // target unassigned.
            if (BackgroundScene.frameCounter % 2 == 1) {
                head.layer = -1;
                head.slot = -1;

                for (int i = 0; i < points.size(); i++) {
                    Point p = (Point) points.elementAt(i);
                    p.slot = -1;
                    p.layer = -1;
                }
                // After more than 30 hundredths of a second, a trailing ripple makes its first
                // target the head and drops it, while at least two targets remain.
                if (trailing && enabled && points.size() > 1 && (System.currentTimeMillis() / 10) - lastTick > 30) {
                    lastTick = System.currentTimeMillis() / 10;
                    head = (Point) points.elementAt(0);
                    points.removeElementAt(0);
                }

                layout(points, head, trailing);

                // frames is checked before it is incremented, so removal from pool happens on the
                // fifth rebuild.
                if (frames > 3) {
                    limit = 7;
                    pool.removeElement(this);
                }

                frames++;
            }
        } catch (Exception err) {
        }
    }

}
