/*
 * Grows jittered line branches from a head point to each target point, adds random twigs, and
 * draws them as an entity. spawn drops targets far from the head, lays out the rest in chained
 * order and registers the trail. update rebuilds the layout on every odd frame and, in chained
 * mode, moves the head onto the next target. It removes the trail on its fifth rebuild. draw walks
 * the segments that layout built and reveals them a few links per frame.
 */
package app.net2;

import ui.Painter;
import ui.SyncVector;

public final class ShapeTrail extends Entity {
	/**
	 * One segment vector per target point, aligned by index with points. Each vector holds one
	 * branch whose entries point to their parent by index in the same vector.
	 */
	private SyncVector points = new SyncVector(), segments[];
	/**
	 * Time of the last head move, in hundredths of a second.
	 */
	private long lastTick;
	private Point head;
	private boolean chained, animate = true;
	/**
	 * colors[0] draws every link and colors[1] the links ending at a target. limit is how many
	 * links the animated draw shows before stopping this frame.
	 */
	private int colors[] = { 0xFCFCFD, 0xAAB7FC }, frameCount, phase, hits, limit = 7;

	// Build tree of trail segments around the points
	private void layout(SyncVector points, Point head, boolean followHead) {
		if (points.size() == 0)
			return;
		chained = followHead;
		// Unchained layout sorts the targets by x. Chained layout keeps their given order so the
		// head walks them in sequence.
		if (!chained) {
			// Sort the points by x coordinate
			for (int i = 0; i < points.size() - 1; i++) {
				Point p1 = (Point)points.elementAt(i);
				for (int j = i + 1; j < points.size(); j++) {
					Point p2 = (Point)points.elementAt(j);
					if (p1.x > p2.x) {
						points.setElementAt(p1, j);
						points.setElementAt(p2, i);
						p1 = p2;
					}
				}
			}
		}
		this.points = points;
		this.head = head;
		segments = new SyncVector[points.size()];
		for (int x = 0; x < segments.length; x++)
			segments[x] = new SyncVector();
		int depth = 0, bc1 = 0, bc2 = -1;
		head.parent = -1;
		segments[bc1].addElement(head);
		int closed = 0;
		while (closed < points.size()) {
			int fx = head.x, fy = head.y;
			if (followHead && bc2 != -1) {
				// Start from the previously reached point
				Point f = (Point)points.elementAt(bc2);
				fx = f.x;
				fy = f.y;
			}
			// Chained mode visits targets in order. bc2 starts at -1, so the first pass takes
			// index 0 from the head and later passes start from the previous target.
			if (followHead)
				bc1 = ++bc2;
			else {
				// Pick a random point that has not been reached yet
				int order = 0;
				for (int i = 0; i < points.size(); i++)
					if (((Point)points.elementAt(i)).mark == -1)
						order++;
				if (order != 0) {
					boolean picked = false;
					// Choose the n-th unmarked target and mark it 0 so it is not chosen again.
					order = TrigUtil.random(order);
					int index = 0;
					bc2 = 0;
					while (bc2 < points.size()) {
						if (((Point)points.elementAt(bc2)).mark == -1) {
							if (order == index) {
								((Point)points.elementAt(bc2)).mark = 0;
								picked = true;
								break;
							}
							index++;
						}
						bc2++;
					}
					if (!picked)
						bc2 = -1;
				}
				else
					bc2 = -1;
				bc1 = bc2;
			}
			// Grow the trunk from the start towards the point
			int parent = segments[bc1].size() - 1; // Index of the last point in the branch
			// In an empty branch parent starts at -1, so its first trunk point links to nothing.
			// Only branch 0 starts from the head, which was added above.
			Point p = (Point)points.elementAt(bc1);
			// The y difference is negated here and the sin term below negates it again, so the
			// angle is measured with y pointing up.
			int angle = TrigUtil.angle(p.x - fx, -(p.y - fy));
			int step = TrigUtil.random(15) + 10;
			for (int i = 0; ; i++) {
				// Step 0 lies on the start point. Later steps wobble within a few degrees of the
				// heading, using cos and sin as fixed-point values shifted right by 10.
				int w = TrigUtil.normalizeAngle((i != 0) ? (angle - 5) + TrigUtil.random(10) : 0);
				// Extend the branch from the parent to the point
				int wx0 = step * i;
				int wx = fx + ((TrigUtil.cos(w) * (wx0)) >> 10);
				int wy = fy + (-((wx0) * TrigUtil.sin(w)) >> 10);
				Point worm = new Point(wx, wy, parent);
				segments[bc1].addElement(worm);
				parent++; // The new point is the parent of the next one
				// Stop within 20 units of the target. For a target 100 away with step 20, points
				// at 0, 20, 40, 60 and 80 are made and the loop breaks at 80.
				if (TrigUtil.distance(fx, fy, wx, wy) >= TrigUtil.distance(fx, fy, p.x, p.y) - 20)
					break;
			}
			closed++;
		}
		for (int i = 0; i < segments.length; i++) {
			// depth counts trunk points only, taken before the target copy is appended, so twigs
			// sprout only from trunk points 1 onward.
			depth = segments[i].size();
			Point p = (Point)points.elementAt(i);
			p.parent = (byte)(segments[i].size() - 1); // Parented to the end of the branch
			p.mark = -1;
			// A copy of the target closes the branch with mark -1, so draw gives its last link the
			// highlight color.
			p = new Point(p.x, p.y, p.parent);
			p.mark = -1;
			segments[i].addElement(p);
			for (int x = 1; x < depth; x++) {
				Point c = (Point)segments[i].elementAt(x);
				int children = TrigUtil.random(2);
				for (int e = 0; e < children; e++) {
					// The twig heading is 180 plus a random offset and its length is 5 plus a
					// random amount. Mark 0 keeps twigs in the base color.
					int child = 180 + TrigUtil.random(180);
					int len = 5 + TrigUtil.random(10);
					p = new Point(c.x + ((TrigUtil.cos(TrigUtil.normalizeAngle(child)) * (len)) >> 10),
							c.y + (-((len) * TrigUtil.sin(TrigUtil.normalizeAngle(child))) >> 10), x);
					p.mark = 0;
					segments[i].addElement(p);
				}
			}
		}
	}

	public static void spawn(SyncVector points, Point head, boolean flag, int color) {
		ShapeTrail pST = new ShapeTrail();
		// colors belongs to each instance, so this sets only this trail's highlight.
		pST.colors[1] = color;
		for (int x = 0; x < points.size(); x++) {
			Point s = (Point)points.elementAt(x);
			// Targets 100 or more away in x, or 50 or more in y, from the head are dropped. x--
			// rechecks the element that shifts into the freed slot.
			if (s != null && (TrigUtil.abs(s.x - head.x) >= 100 || TrigUtil.abs(s.y - head.y) >= 50))
				points.removeElementAt(x--);
		}
		pST.layout(points, head, true);
		entities.addElement(pST);
	}

	@Override
	public final void draw(Painter painter) {
		hits = 0;
		if (++phase >= 12)
			phase = 0;
		if (segments == null) return;
		for (int i = 0; i < segments.length; i++) {
			for (int j = 0; j < segments[i].size(); j++) {
				Point s = (Point)segments[i].elementAt(j);
				// The head and branch starts have parent -1 and are skipped, so only real links
				// are drawn.
				if (s.parent >= 0 && s.parent < segments[i].size()) {
					Point parent = (Point)segments[i].elementAt(s.parent);
					if (GameState.isInPlayArea(s.x, s.y) && GameState.isInPlayArea(parent.x, parent.y)) {
						painter.setColor(colors[0]);
						painter.drawRect(s.x, s.y, parent.x, parent.y);
						if (s.mark == -1) {
							painter.setColor(colors[1]);
							// Highlighted links get a second line one unit left, and a third one
							// unit right while the trail is chained and animated.
							painter.drawRect(s.x - 1, s.y, parent.x - 1, parent.y);
							if (chained && animate)
								painter.drawRect(s.x + 1, s.y, parent.x + 1, parent.y);
						}
					}
					// Animated trails reveal links gradually. Each valid link counts, even off the
					// play area, and reaching limit ends the frame while raising limit by 7, so
					// frames show 7, 14, 21 links and so on.
					if (chained && animate) {
						hits++;
						if (hits >= limit) {
							limit += 7;
							return;
						}
					}
				}
			}
			// Each target's frame counter cycles from 0 to 11, advanced once its branch has been
			// fully drawn.
			Point p = (Point)points.elementAt(i);
			p.frame++;
			if (p.frame >= 12)
				p.frame = 0;
		}
	}

	@Override
	public final void update() {
		if (head == null) {
			removeQueue.addElement(this);
			return;
		}
		try {
			// The layout is rebuilt only on odd frames. Marks and parents are reset first because
			// layout treats mark -1 as unvisited.
			if (GameState.frameCounter % 2 == 1) {
				head.parent = -1;
				head.mark = -1;
				for (int i = 0; i < points.size(); i++) {
					Point p = (Point)points.elementAt(i);
					p.mark = -1;
					p.parent = -1;
				}
				// Every 30 hundredths of a second (300 ms) the first target becomes the new head,
				// so the trail advances target by target.
				if (chained && animate && points.size() > 1 && System.currentTimeMillis() / 10 - lastTick > 30) {
					lastTick = System.currentTimeMillis() / 10;
					head = (Point)points.elementAt(0);
					points.removeElementAt(0);
				}
				layout(points, head, chained);
				// frameCount is checked before it increments, so the trail leaves entities on its
				// fifth odd-frame rebuild, with limit reset to 7.
				if (frameCount > 3) {
					limit = 7;
					entities.removeElement(this);
				}
				frameCount++;
			}
		} catch (Exception e) {
		}
	}
}
