/*
 * Builds and draws branch-shaped line trails from a root point out to a set of item points. create
 * drops items too far from the root, calls layoutTrail and registers the actor. layoutTrail grows,
 * for each item, a list of jittered points that each name a parent index in the same list, and
 * draw walks those lists as lines. update lays the shape out again on odd frames and removes the
 * actor after five layouts. The caller's items vector and root are shared, and their index and
 * type fields are reused as visit and parent markers.
 */
package app.net;

import ui.Painter;
import ui.SyncVector;

public final class Branch extends Actor
{
	/**
	 * Item points the trail reaches, held by reference, so create's filtering and update's
	 * shifting change the caller's vector.
	 */
	private SyncVector items;
	/**
	 * One point list per item; each point's type holds the list index of the point it connects to,
	 * and a negative value means no line.
	 */
	private SyncVector[] segments;
	private Point root;
	private int frames;
	private boolean animated;
	/**
	 * Time of the last root shift, in hundredths of a second.
	 */
	private long lastTime;
	/**
	 * How many lines an animated trail may draw this frame; starts at MAX_SEGMENT and grows by 7
	 * per frame.
	 */
	private int limit;
	private boolean showTrail;
	/**
	 * Index 0 is the colour of every line, index 1 the extra colour of main-path lines; create
	 * overwrites index 1.
	 */
	private int[] colors;
	private int phase;
	
	private int drawCount;

	public Branch()
	{
		colors = new int[]{0xFCFCFD, 0xAAB7FC};
		items = new SyncVector();
		showTrail = true;
		limit = MAX_SEGMENT;
	}
	
	private void layoutTrail(SyncVector items, Point root, boolean animated)
	{
		if(items.size() == 0)
			return;
		
		this.animated = animated;
		
		if(!animated)
		{
			//sort from left to right
			{
				int count = items.size();
				
				// Whenever a later point lies further left it is swapped into slot i at once; for
				// x values 5,2,1 the first pass gives 2,5,1 then 1,5,2.
				for(int i = 0; i < count - 1; i++)
				{
					int iter = i + 1;
					
					Point smallest = (Point)items.elementAt(i);
					
					for(int j = iter; j < count; j++)
					{
						Point secondSmallest = (Point)items.elementAt(j);
						
						if(smallest.x > secondSmallest.x)
						{
							items.setElementAt(smallest, j);
							items.setElementAt(secondSmallest, i);
							
							smallest = secondSmallest;
						}
					}
				}
			}
		}

		this.items = items;
		this.root = root;
		
		segments = new SyncVector[items.size()];
		
		for(int i = 0; i < segments.length; i++)
		{
			segments[i] = new SyncVector();
		}
		
		// Marks the root as parentless so draw starts no line from it; only the first list
		// receives the root.
		root.type = -1;
		segments[0].addElement(root);

		int done = 0;
		int pos = -1;
		
		// Each pass grows one path: animated layouts take items in order, each starting at the
		// previous item, while the others start at the root and pick a random unvisited item.
		while(done < items.size()) 
		{
			int px = root.x;
			int py = root.y;
			
			if(animated && pos != -1)
			{
				Point thing = (Point)items.elementAt(pos);
				
				px = thing.x;
				py = thing.y;
			}
			
			int row;
			
			if(animated)
			{
				row = ++pos;
			}
			else
			{
				// Counts items whose index is still -1, meaning not yet reached in this layout.
				int count = 0;
				
				for(int i = 0; i < items.size(); i++)
				{
					Point each = (Point)items.elementAt(i);
					
					if(each.index == -1)
					{
						count++;
					}
				}
				
				if(count == 0)
				{
					row = -1;
				}
				else
				{
					int rand = MathUtil.randomInt(count);
					int check = 0;
					int index = 0;
					
					// Stops at the rand-th unvisited item; with index values -1,0,-1 and rand 1 it
					// stops at position 2.
					while(index < items.size())
					{
						Point each = (Point)items.elementAt(index);
						
						if(each.index == -1)
						{
							if(rand == check)
							{
								break;
							}
							
							check++;
						}
						
						index++;
					}

					Point each = (Point)items.elementAt(index);
					each.index = 0;
					
					row = index;
				}
			}
			
			// New points chain from the last point already in this row's list, or from -1 when the
			// list is empty.
			int parent = segments[row].size() - 1;
			
			Point target = (Point)items.elementAt(row);
		
			int dx = target.x - px;
			int dy = target.y - py;
			// Flips dy so angles count upward on screen, matching the negated sin below.
			dy *= -1;
			int direction = MathUtil.angleOf(dx, dy);
			int inc = 5;
			int random = MathUtil.randomInt(15) + 10;
			
			int distance = 0;
			
			// grow the branch towards the target until it gets close enough
			while(true) 
			{
				// Points sit at growing lengths from the same start; with random 20 and a target
				// 70 away they fall at 0, 20, 40 and 60, and 60 ends the loop because it reaches
				// 70 minus 20.
				int end = random * distance;
				
				int newDirection = 0;
				
				if(distance != 0)
				{
					// After the first point the heading wobbles up to inc either side of the
					// straight line to the target.
					newDirection = direction - inc + MathUtil.randomInt(inc * 2);
				}
			
				newDirection = MathUtil.normalizeAngle(newDirection);
			
				int calcX = MathUtil.cos(newDirection);
				calcX *= end;
				// Shifting right by 10 divides by 1024, turning the scaled cos and sin values into
				// offsets.
				calcX >>= 10;
				int calcY = MathUtil.sin(newDirection);
				calcY *= end;
				calcY *= -1;
				calcY >>= 10;

				int nx = px + calcX;
				int ny = py + calcY;
				
				int newStartX = px;
				int newStartY = py;
				
				int newEndX = nx;
				int newEndY = ny;
				
				Point link = new Point(newEndX, newEndY, parent);
				segments[row].addElement(link);
				
				if(MathUtil.distance(newStartX, newStartY, newEndX, newEndY) >= MathUtil.distance(newStartX, newStartY, target.x, target.y) - 20)
				{
					done++;
					break;
				}
				
				distance++;
				parent++;
			}
		}
		
		for(int i = 0; i < segments.length; i++)
		{
			int count = segments[i].size();
			
			Point target = (Point)items.elementAt(i);
			
			// The target link added below joins the last grown point, and its index -1 tells draw
			// to highlight it as main path.
			target.type = (byte)(segments[i].size() - 1);
			target.index = -1;

			{
				Point link = new Point(target.x, target.y, target.type);
				link.index = -1;
				segments[i].addElement(link);
			}
			
			// count was read before the target link was added, so twigs hang only off grown points
			// after the first; their index 0 keeps them in the base colour.
			for(int j = 1; j < count; j++)
			{
				Point segment = (Point)segments[i].elementAt(j);

				int amount = MathUtil.randomInt(2);

				for(int k = 0; k < amount; k++)
				{
					int direction = MathUtil.randomInt(180) + 180;
					int distance = MathUtil.randomInt(10) + 5;
					
					int calcX = MathUtil.cos(MathUtil.normalizeAngle(direction));
					calcX *= distance;
					calcX >>= 10;
					int calcY = MathUtil.sin(MathUtil.normalizeAngle(direction));
					calcY *= distance;
					calcY *= -1;
					calcY >>= 10;
					
					int nx = segment.x + calcX;
					int ny = segment.y + calcY;
					
					Point link = new Point(nx, ny, j);
					link.index = 0;
					segments[i].addElement(link);
				}
			}
		}
	}
	
	/**
	 * Removes each item 100 or more units from root horizontally or 50 vertically, stepping i back
	 * so the next item is not skipped, then lays out the trail with colour as highlight and adds
	 * it to Actor.actors.
	 */
	public static void create(SyncVector items, Point root, boolean animated, int colour)
	{
		Branch trail = new Branch();
		trail.colors[1] = colour;
		
		for(int i = 0; i < items.size(); i++)
		{
			Point item = (Point)items.elementAt(i);
			
			if(item != null)
			{
				int maxWidth = 100;
				int maxHeight = 50;
				
				if(MathUtil.abs(item.x - root.x) >= maxWidth || MathUtil.abs(item.y - root.y) >= maxHeight)
				{
					items.removeElementAt(i);
					i--;
				}
			}
		}
		
		trail.layoutTrail(items, root, animated);
		Actor.actors.addElement(trail);
	}
	
	private static final int MAX_SEGMENT = 7;
	
	@Override
	public final void draw(Painter g)
	{
		drawCount = 0;
		
		phase++;
		
		if(phase >= 12)
		{
			phase = 0;
		}
		
		if(segments != null)
		{
			for(int i = 0; i < segments.length; i++)
			{
				for(int j = 0; j < segments[i].size(); j++)
				{
					Point point = (Point)segments[i].elementAt(j);
					// Skips points whose parent index is out of range, such as the -1 of the root
					// and of parentless links.
					if(point.type >= 0 && point.type < segments[i].size())
					{
						Point parent = (Point)segments[i].elementAt(point.type);
						
						if(GameScreen2.isInButtonArea(point.x, point.y) && GameScreen2.isInButtonArea(parent.x, parent.y))
						{
							g.setColor(this.colors[0]);
							g.canvas.drawLine(point.x * Painter.scale, point.y * Painter.scale, parent.x * Painter.scale, parent.y * Painter.scale);
							
							// Main-path lines get a second line one unit left in colors[1], and a
							// third one unit right on animated trails.
							if(point.index == -1)
							{
								g.setColor(this.colors[1]);
								g.canvas.drawLine((point.x - 1) * Painter.scale, point.y * Painter.scale, (parent.x - 1) * Painter.scale, parent.y * Painter.scale);
								
								if(animated && showTrail)
								{
									g.canvas.drawLine((point.x + 1) * Painter.scale, point.y * Painter.scale, (parent.x + 1) * Painter.scale, parent.y * Painter.scale);
								}
							}
						}
						
						// Animated trails stop after limit lines and raise limit by 7, revealing
						// seven more lines each frame; the item mode counters below are then not
						// advanced.
						if(animated && showTrail)
						{
							drawCount++;
							
							if(drawCount >= limit)
							{
								limit += 7;
								return;
							}
						}
					}
				}
				
				Point raw = (Point)items.elementAt(i);
				
				raw.mode++;
				
				if(raw.mode >= 12)
				{
					raw.mode = 0;
				}
			}
		}
	}
	
	@Override
	public final void update() 
	{
		// Without a root the actor is queued in Actor.pending and not laid out.
		if(root == null)
		{
			Actor.pending.addElement(this);
			return;
		}
		
		try
		{
			if(GameScreen2.frame % 2 != 1)
				return;
			
			// Clears the markers layoutTrail left; the random pick only takes items whose index is
			// -1, so without this it would find none.
			root.type = -1;
			root.index = -1;
			
			for(int i = 0; i < items.size(); i++)
			{
				Point item = (Point)items.elementAt(i);
				item.index = -1;
				item.type = -1;
			}
			
			if(animated && showTrail)
			{
				int max = 1;
				
				if(items.size() > max)
				{
					// Every 30 hundredths of a second, while more than one item remains, the first
					// item becomes the root and leaves the list, so the trail moves forward.
					if((System.currentTimeMillis() / 10L) - lastTime > 30)
					{
						lastTime = System.currentTimeMillis() / 10L;
						
						root = (Point)items.elementAt(0);
						items.removeElementAt(0);
					}
				}
			}
			
			layoutTrail(items, root, animated);
			
			// frames counts layouts here; the fifth resets limit and removes the actor.
			if(frames > 3)
			{
				limit = MAX_SEGMENT;
				Actor.actors.removeElement(this);
			}
			
			frames++;
		}
		catch(final Exception ex)
		{
		
		}
	}
}
