/*
 * Draws solid rectangles, lines, arcs, rounded rectangles, text and texture regions through a
 * libGDX SpriteBatch, adding an integer translation offset and applying an optional rectangular
 * clip. Solid colours come from stretching a 1x1 texture of the current colour, kept in a static
 * cache that every Canvas shares. Callers set the colour with setColor, move the origin with
 * translate and call setClip, which records the offset in force at that moment. When clipping is
 * on, each primitive flushes the batch and pushes a scissor rectangle computed from
 * Viewports.current.camera around its own draw, then pops it. begin starts the batch, and reset
 * ends it and clears the offset and clip.
 */
package gfx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.Gdx;
import game5.Viewports;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import java.util.Hashtable;
import ui.Painter;

public class Canvas {

	private static final int MAX_CACHE_SIZE = 400;
	/**
	 * The key is "fr" followed by the float components in red, blue, green, alpha order, so two
	 * colours share a texture only when all four strings match.
	 */
	public static Hashtable<String, Texture> cache = new Hashtable<String, Texture>();

	
	/**
	 * setColor sets each component to byte/256, so the values run from 0 to 255/256, and it always
	 * sets alpha to 1.
	 */
	public float blue ;
	public float green ;
	
    public float alpha ;
	/**
	 * The clip rectangle is in canvas coordinates and is read only while clipping is true.
	 */
	public int clipX ;

	public int clipY ;

	public int clipWidth ;
	public int clipHeight ;
	/**
	 * This is the offset captured by setClip. A nonzero value shifts the clip rectangle at draw
	 * time, so the clip stays where it was set even if translate runs later.
	 */
	private int savedOffsetX;

	  
	private int savedOffsetY;
    
	public boolean clipping ;;

	private int offsetX;
    private int offsetY;
    
	public float red;
	/**
	 * translate sets this to true only when the summed offset is nonzero, and reset sets it to
	 * false.
	 */
	private boolean offsetEnabled = true;
	
	public Vector2 origin = new Vector2(128, 128);
	public SpriteBatch batch; 
	
	public Canvas(SpriteBatch batch) {
		this.batch = batch;
	   
	    
    }

	/**
	 * The whole map is dropped once it holds more than 400 entries, so the next use of any colour
	 * rebuilds its texture. Only textures smaller in area than the screen are kept.
	 */
	private void cacheTexture(String key, Texture texture) {
	    if (cache.size() > MAX_CACHE_SIZE) {
	        // Pending batch draws may still use the cached textures, so they are rendered before
	        // the textures are disposed.
	        batch.flush();
	        for (Texture cached : cache.values()) {
	            cached.dispose();
	        }
	        cache.clear();
	    }
	    if (texture.getWidth() * texture.getHeight() < Gdx.graphics.getWidth()*Gdx.graphics.getHeight()) {
	        cache.put(key, texture);
	    }
	}

	public static int textureHeight(Texture texture) {
		return texture.getHeight() ;
	}

	
	public static int textureWidth(Texture texture) {
		return texture.getWidth();
	}

	

	public void begin() {
		batch.begin();
	
	}

	/**
	 * Plots the ellipse inscribed in (x, y, w, h) as 3601 single-pixel dots, going from startAngle
	 * to startAngle + arc degrees. For x=10, y=20, w=40, h=20, startAngle 0 and arc 90, the centre
	 * is (30,30) and the dots go from (50,30) to (30,40).
	 */
	public void drawArc(int x, int y, int w, int h, int startAngle, int arc) {
		String textureKey = "fr" + red + blue + green + alpha;
	    Texture whiteTexture = cache.get(textureKey);
	    if (whiteTexture == null) { 
	        Pixmap pixmap = new Pixmap(1,1, Pixmap.Format.RGBA8888);
	        pixmap.setColor(red, green, blue, alpha);
			pixmap.drawPixel(0, 0);
	        whiteTexture = new Texture(pixmap);
			pixmap.dispose();
	        cacheTexture(textureKey, whiteTexture);
	    }
    	if (offsetEnabled) {
    		x = x + offsetX;
    		y = y + offsetY;
    	}

		// Integer division floors odd sizes, so w=5 puts the centre 2 pixels in.
		x = (x + w/2);
		y = (y + h/2) ;
        
		float cx = (float)x;
		float cy =(float) y;

        
		
		float aStart = startAngle;
		// the arc is traced in 3600 equal steps
		float aStep = (float) arc / 3600;
		float aRadius = w / 2.0f;
		float bRadius = h / 2.0f;

		// The batch is flushed before the push so that earlier draws escape this scissor. It is
		// flushed again before the pop so that this draw is actually clipped. The other primitives
		// repeat the same pattern.
		if (clipping) {
	        int cx2,cy2,cw,ch;
		
		
			cx2 = clipX ;
			cy2 = clipY ;
			cw = clipWidth ;
			ch = clipHeight ;
			
			Rectangle scissors = new Rectangle();
			Rectangle clipRect;
			if (savedOffsetX != 0 || savedOffsetY != 0) {
				clipRect = new Rectangle(cx2 + savedOffsetX, cy2  + savedOffsetY, cw, ch);
				
			} else
				clipRect = new Rectangle( cx2 , cy2 , cw, ch);
			ScissorStack.calculateScissors(Viewports.current.camera, batch.getTransformMatrix(), clipRect, scissors);
		
			batch.flush();
			ScissorStack.pushScissors(scissors);
		}

	    // The bound is inclusive, so both end angles get a dot.
	    for (int angle=0; angle<=3600; angle+=1) {
	        double aRAD = ((float)(aStart+(aStep*angle))*(float)(Math.PI))/(float)(180);
	        float x2 = (aRadius*(float)((float)(Math.cos(aRAD))))+cx;
	        float y2 = cy+(bRadius*(float)(Math.sin(aRAD)));

	        batch.draw(whiteTexture, x2 , y2 , 1, 1);
	    }
		if (clipping){
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	/**
	 * Passes transform 0, which falls into the default case of drawTransformed: no rotation, with
	 * flipY set.
	 */
	public void drawTexture(Texture img, int x, int y, int anchor ) {
		if (img == null)
			return;
		int a = anchor;
		drawRegion(img, 0, 0, textureWidth(img), textureHeight(img), 0, x, y, a);
	}
	
	

	public void drawLine(int x1, int y1, int x2, int y2) {
		// horizontal and vertical lines are drawn as 1 pixel wide rectangles
		if (y1 == y2 ) {
			if (x1 > x2) {
				int t = x2;
				x2 = x1;
				x1 = t;
			}
		    // The width is x2-x1, so a line from 10 to 20 covers pixels 10 to 19. Identical
		    // endpoints give a zero-width rectangle.
		    fillRect(x1, y1, x2-x1, 1);

			return;

		}
		if (x1 == x2) {
			if (y1 > y2) {
				int t = y2;
				y2 = y1;
				y1 = t;
			}
		    fillRect(x1, y1, 1, y2-y1);

			return;

		}
		// The offset is added only on the diagonal path, because fillRect adds its own offset.
		if (offsetEnabled) {
			x1 = x1 + offsetX;
			y1 = y1 + offsetY;
			x2 = x2 + offsetX;
			y2 = y2 + offsetY;
		}

		String textureKey = "fr" + red + blue + green + alpha;
	    Texture whiteTexture = cache.get(textureKey);
	    if (whiteTexture == null) { 
	        Pixmap pixmap = new Pixmap(1,1, Pixmap.Format.RGBA8888);
	        pixmap.setColor(red, green, blue, alpha);
			pixmap.drawPixel(0, 0);
	        whiteTexture = new Texture(pixmap);
			pixmap.dispose();
	        cacheTexture(textureKey, whiteTexture);
	    }

		
		
		float length = (float) Math.sqrt( (y2-y1)*(y2-y1) + (x2-x1)*((x2-x1)) );
		float x = x1;
		float y = y1;
		
		Vector2 start = new Vector2(x, y);
		Vector2 end = new Vector2(x2, y2);
		// angleBetween measures clockwise from +y, and 90 minus it gives the counterclockwise
		// angle from +x that batch.draw expects. For (0,0) to (-10,10), angleBetween gives 315 and
		// the rotation is -225, which equals 135 degrees.
		float angle = 90 - angleBetween(start, end);
		
        if (clipping) {
	        int cx,cy,cw,ch;	

			cx = clipX;
			cy = clipY;
			cw = clipWidth ;
			ch = clipHeight ;
			
			Rectangle scissors = new Rectangle();
			Rectangle clipRect;
			if (savedOffsetX != 0 || savedOffsetY != 0) {
				clipRect = new Rectangle(cx + savedOffsetX, cy  + savedOffsetY, cw, ch);
				
			} else
				clipRect = new Rectangle( cx , cy , cw, ch);
			ScissorStack.calculateScissors(Viewports.current.camera, batch.getTransformMatrix(), clipRect, scissors);
			batch.flush();
			ScissorStack.pushScissors(scissors);
		} 
		// A 1x1 quad with its origin at (0,0) is scaled by length along x and then rotated, so it
		// starts exactly at (x, y).
		batch.draw(whiteTexture, x, y, 0,0,1,1,length,1,angle, 0, 0, 1, 1, false, false);
		if (clipping){
			batch.flush();
			ScissorStack.popScissors();
		}
	}
	
	
	
	/**
	 * The right and bottom edges lie at x+w and y+h and are one pixel longer, so the border covers
	 * (w+1) by (h+1) pixels including the far corner.
	 */
	public void drawBorder(int x, int y, int w, int h) {
	
		// top     1
		fillRect(x,y,w, 1);
		// left    2
		fillRect(x,y,1,h);

		// right  3
		fillRect(x+w, y, 1,h+1);
		// bottom 4
		fillRect(x, y+h,w+1, 1);
	}

	/**
	 * Fills (x, y, w, h) with its corners rounded to quarter ellipses of arcWidth by arcHeight:
	 * the middle band is one fillRect and each row inside the arcs is a 1 pixel high fillRect.
	 */
	public void drawCurve(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		if (w < 0 || h < 0) {
			return;
		}
		// Each radius is half the arc size, capped at the box size. When ry is 0 the row loop
		// never runs, so d is never divided by zero.
		int rx = Math.min(arcWidth, w) / 2;
		int ry = Math.min(arcHeight, h) / 2;
		fillRect(x, y + ry, w, h - 2*ry);
		for (int row = 0; row < ry; row++) {
			// For rx=ry=4: row 0 gives d=0.875 and inset round(4-4*0.484)=2, while row 3 gives
			// d=0.125 and inset 0.
			float d = (ry - row - 0.5f) / ry;
			int inset = Math.round(rx - rx * (float) Math.sqrt(1 - d*d));
			fillRect(x + inset, y + row, w - 2*inset, 1);
			// This mirrors the same row up from the bottom edge.
			fillRect(x + inset, y + h - 1 - row, w - 2*inset, 1);
		}
	}

	public void drawRegion(Texture img, int x, int y, int w, 
			int h, int transform, int dx, int dy, int anchor) {
		drawTransformed(img, x, y, w, h, transform, dx, dy, anchor);
	}

	public void drawText(String text, float x, float y, BitmapFont font, int anchor, boolean flipped) {
		// Only the position is multiplied by Painter.scale. The offset added afterwards is not
		// scaled.
		x = x * Painter.scale;
		y = y  * Painter.scale;
		
		if (offsetEnabled) {
			x = x + (float)offsetX;
			y = y + (float)offsetY;
		}
		
		
		if (clipping){
			int cx,cy,cw,ch;	

			cx = clipX;
			cy = clipY ;
			cw = clipWidth;
			ch = clipHeight;
			
			Rectangle scissors = new Rectangle();
			Rectangle clipRect;
			if (savedOffsetX != 0 || savedOffsetY != 0) {
				clipRect = new Rectangle(cx + savedOffsetX , cy  + savedOffsetY, cw, ch);
				
			} else
				clipRect = new Rectangle( cx , cy , cw, ch);
			ScissorStack.calculateScissors(Viewports.current.camera, batch.getTransformMatrix(), clipRect, scissors);
			batch.flush();
			ScissorStack.pushScissors(scissors);
		}
		// anchor is passed to font.draw as its alignment argument, with a target width of 0.
		font.draw(batch, text, x, y, 0, anchor, flipped);
		
		if (clipping){
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	/**
	 * This must pair with begin because it ends the batch. The clip fields keep their values, but
	 * clipping is switched off.
	 */
	public void reset() {

		offsetX = 0;
		offsetY = 0;
		offsetEnabled = false;
		clipping = false;
	
		batch.end();
	}

	/**
	 * A SpriteBatch shader can only be swapped outside begin/end, so the batch is restarted. The
	 * early return skips that flush when no custom shader is set.
	 */
	public final void clearShader() {
			if (batch.getShader() == null )
				return; //if shader is not set then don't go
			batch.end();
			batch.setShader(null );
			batch.begin();
			
	}
	
	public void fillRect(int x, int y, int w, int h) {
		
		// Negative sizes draw nothing, while a size of zero draws a degenerate quad.
		if (w < 0 || h < 0) {
			return;
		}

		if (offsetEnabled) {
			x = x + offsetX;
			y = y + offsetY;
		}
	    
		String textureKey = "fr" + red + blue + green + alpha;
	    Texture whiteTexture = cache.get(textureKey);
	    if (whiteTexture == null) { 
	        Pixmap pixmap = new Pixmap(1,1, Pixmap.Format.RGBA8888);
	        pixmap.setColor(red, green, blue, alpha);
			pixmap.fillRectangle(0, 0, 1, 1);
	        whiteTexture = new Texture(pixmap);
			pixmap.dispose();
	        cacheTexture(textureKey, whiteTexture);
	    }
		if (clipping){

			
			int cx,cy,cw,ch;	

			cx = clipX ;
			cy = clipY ;
			cw = clipWidth ;
			ch = clipHeight ;
			
			Rectangle scissors = new Rectangle();
			Rectangle clipRect;
			if (savedOffsetX != 0 || savedOffsetY != 0) {
				clipRect = new Rectangle(cx + savedOffsetX, cy  + savedOffsetY, cw, ch);
				
			} else
				clipRect = new Rectangle( cx , cy , cw, ch);
			ScissorStack.calculateScissors(Viewports.current.camera, batch.getTransformMatrix(), clipRect, scissors);
			batch.flush();
			ScissorStack.pushScissors(scissors);
		}
	    // The 1x1 colour texel is stretched to cover w by h.
	    batch.draw(whiteTexture, x, y, w,h);
		if (clipping){
			batch.flush();
			ScissorStack.popScissors();
		}
		

	}

	public void fillRectSized(int x, int y, int w, int h, int wm, int hm) {
		fillRect(x,y,w,h);
		
	}

	/**
	 * Passing dx before dy to atan2 measures the angle clockwise from the +y axis, in the range
	 * [0, 360). (0,0) to (0,5) gives 0, and (0,0) to (5,0) gives 90.
	 */
	public float angleBetween(Vector2 start, Vector2 end) {
	    float angle = (float) Math.toDegrees(Math.atan2(end.x - start.x, end.y - start.y));
	    if(angle < 0){
	        angle += 360;    
	    }
	  
	    return angle;
	}

	
	
	/**
	 * This is the window size from Gdx.graphics, not the clip size.
	 */
	public int getWidth() {
		return Gdx.graphics.getWidth();
	}

	public int getHeight() {
		return Gdx.graphics.getHeight();
	}

	public int getOffsetX() {
		return offsetX;
	}

    
	public int getOffsetY() {

		return offsetY;
	}

	
	public void setClip(int x, int y, int w, int h) {
		savedOffsetX = offsetX;
		savedOffsetY = offsetY;
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
		clipping = true;
	}

	public void setColor(int argb) {
		// For 0xFF8040, red is 255/256, green is 0.25 and blue is 0.25. The top byte is ignored.
		red = ((argb >> 16) & 0xFF)/256.0f;
		blue = (argb & 0xFF )/256.0f;
		green = ((argb >> 8) & 0xFF)/256.0f;
	    alpha = 1;
		
	}

	
	/**
	 * Offsets add up, so translate(5,0) followed by translate(-5,0) returns to zero and turns the
	 * offset off.
	 */
	public void translate(int dx, int dy) {
		offsetX = offsetX + dx;
		offsetY = offsetY + dy;

		offsetEnabled = offsetX != 0 || offsetY != 0;
	
	}

	/**
	 * R, G, B and A are the source region's x, y, width and height in the texture, which dx and dy
	 * place on screen.
	 */
	public void drawTransformed( Texture img, int R, int G, int B, int A, int transform, int dx, int dy, int anchor) {
		if (img == null)
			return;
			int x = R;
			int y = G;
			int w = B;
			int h = A;

			if (offsetEnabled) {
				dx = dx + offsetX;
				dy = dy + offsetY;
			}
			
			int rotatedWidth=0;
			int rotatedHeight=0;
			
	        // Set the rotated dimensions
			switch (transform) {
			// Transforms 4 to 7 turn the region by 90 degrees, so its width and height swap before
			// the anchor is applied.
			case 1:
				rotatedWidth = w;
	            rotatedHeight = h;
	            break;
	        case 2:
	        	rotatedWidth = w;
	            rotatedHeight = h;
	            break;  
	        case 3:
	        	rotatedWidth = w;
	            rotatedHeight = h;
	            break;
	        case 4:
	        	rotatedWidth = h;
	            rotatedHeight = w;
	            break;
	        case 5:
	        	rotatedWidth = h;
	            rotatedHeight = w;
	            break;
	        case 6:
	        	rotatedWidth = h;
	            rotatedHeight = w;
	            break;
	        case 7:
	        	rotatedWidth = h;
	            rotatedHeight = w;
	            break;
	        default:		            
	        	rotatedWidth = w;
	            rotatedHeight = h;
	            break;
			}
			
			// anchor combines a horizontal flag (1 centre, 4 left, 8 right)
			// with a vertical flag (2 centre, 16 top, 32 bottom)
			switch (anchor) {
			// An anchor not listed here leaves dx and dy unchanged, just like 20 (left plus top).
			// For anchor 3 (centre plus centre) on a 32x16 region, dx drops by 16 and dy by 8.
			case 20:
				dx = dx - 0 ;
				dy = dy - 0 ;
	            break;
	        case 40:
	        	dx = dx - rotatedWidth;
	        	dy = dy - rotatedHeight;
	            break;  
	        case 33:
	        	dx = dx - rotatedWidth/2;
	        	dy = dy - rotatedHeight;
	            break;
	        case 10:
	        	dx = dx - rotatedWidth;
	        	dy = dy - rotatedHeight/2;
	            break;
	        case 3:
	        	dx = dx - rotatedWidth/2;
	        	dy = dy - rotatedHeight/2;
	            break;
	        case 17:
	        	dx = dx - rotatedWidth/2;
				dy = dy - 0 ;
	            break;
	        case 24:
	        	dx = dx - rotatedWidth;
				dy = dy - 0;
	            break;
	        case 36:
	        	dx = dx - 0;
				dy = dy - rotatedHeight;
	            break;
	        case 6:
	        	dx = dx - 0;
				dy = dy - rotatedHeight/2;
	            break;
	        default:		            
	            break;
			}
			
			int rot;
			int midX;
			int midY;
			
			// set the transformation
			boolean flipX = false;
			boolean flipY = false;
	        // Rotation pivots on the quad's (0,0) corner. A 90-degree turn moves the quad to x in
	        // [-h, 0], and 180 degrees moves it to [-w, 0] by [-h, 0]. midX and midY undo that
	        // shift so the result starts at (dx, dy).
	        switch (transform) {
	        case 1:
	        	
	        	midX = 0;
	        	midY = 0;
	        	rot = 0;
	        	
	        	break;
	        case 2:
	        	flipX = true;
	        	flipY = true;
	        	rot = 0;
	        	midX = 0;
	        	midY = 0;
	        	break;
	        case 3:
	        	midX = -w;
	        	midY = -h;
	        	rot = 180;
	        	flipY = true;
	        	
	            break;
	        case 4:
	        	midX = -h;
	        	
	        	midY = 0;

	        	rot = 90;
	            break;
	        case 5:
	        	midX = -h;
	        	
	        	midY = 0;
	        	rot = 90;
				flipY = true;
	            break;
	        case 6:
	        	midX = -h;
	        	flipX = true;
	        	midY = 0;

	        	rot = 90;
	            break;
	        case 7:
	        	flipX = true;
	        	flipY = true;
	        	midX = -h;	        	
	        	midY = 0;

	        	rot = 90;
	            break;
	        // Any other transform value is used directly as the rotation in degrees, with flipY
	        // set. For 0 this means no rotation.
	        default:		            
	        	midX = 0;
	        	midY = 0;
	        	rot = transform;
	        	flipY = true;
	        	break;
			}
			
			// A negative rotation is made positive, so -30 turns the same way as 30.
			if (rot < 0)
				rot = -rot;
  	    	
    		
		if (clipping){
	        int cx,cy,cw,ch;	
		
				cx = clipX;
				cy = clipY ;
				cw = clipWidth ;
				ch = clipHeight ;
			
			Rectangle scissors = new Rectangle();
			Rectangle clipRect;
			if (savedOffsetX != 0 || savedOffsetY != 0) {
				clipRect = new Rectangle(cx + savedOffsetX , cy  + savedOffsetY, cw, ch);
				
			} else
				clipRect = new Rectangle( cx , cy , cw, ch);
			ScissorStack.calculateScissors(Viewports.current.camera, batch.getTransformMatrix(), clipRect, scissors);
			batch.flush();
			ScissorStack.pushScissors(scissors);
		}

			batch.draw(img,  dx - midX, dy - midY, 0f, 0f,  w, h, 1, 1, rot, x, y, (int)w, (int)h, flipX, flipY);
		
		if (clipping){
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	
	
}
