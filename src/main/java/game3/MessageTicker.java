package game3;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class MessageTicker
{
    /// State machine for drawing.
    private static int state = 5;
    
    /// Currently active message record.
    private static Record2 current;
    
    /// Frame counter of the current state.
    private static int count;
    
    /// The X location where message will be drawn.
    private static int position;
    
    /// Height of the message band.
    private static int rowHeight = 20;
    
    /// Width of the current message text.
    private static int offset;
    
    /// Left offset drawing start X.
    private static int left = 2;
    
    /// Lines waiting to be drawn.
    private static SyncVector lines;
    
    static
    {
        lines = new SyncVector();
    }
    
    
    /**
     * Add text to ticker.
     *
     * @param text Text to show.
     */
    public static void push(String text)
    {
        /**
         * Duplicate or merged into an existing message,
         * then return.
         */
        if(matches(text) != false)
        {
            return;
        }
        
        if(BackgroundScene.screenWidth == 128)
        {
            left = 1;
        }
        
        {
            /**
             * If already (more than) 10 lines,
             * removes the earliest one.
             */
            if(lines.size() > 10)
            {
                // After an add the queue holds at most 11 records, and the oldest are dropped
                // first.
                lines.removeElementAt(0);
            }
            
            lines.addElement(new Record2(text));
        }
    }
    
    
    /**
     * Add text to ticker.
     *
     * @param text Text to show.
     */
	public static void pushStyled(String text, int fontID, Font type)
    {
       /**
         * Duplicate or merged into an existing message,
         * then return.
         */
        if(matches(text) != false)
        {
            return;
        }
        
        if(BackgroundScene.screenWidth == 128)
        {
            left = 1;
        }
        
        {
            /**
             * If already (more than) 10 lines,
             * removes the earliest one.
             */
            if(lines.size() > 10)
            {
                lines.removeElementAt(0);
            }
            
            lines.addElement(new Record2(text, type, fontID));
        }
    }
    

    /**
     * Draw the whole ticker.
     *
     * @param g Graphics.
     */
    public static void paint(Painter g)
    {
		int currentDrawWidth = BackgroundScene.screenWidth;
		int currentShowX = MessageTicker.left;
		int currentShowY = BackgroundScene.screenHeight - 23;
        
        if(BackgroundScene.enabled)
        {
            currentDrawWidth = BackgroundScene.screenWidth;
            if (BackgroundScene.screenWidth >= 450)
            {
            	currentShowX = 130;
            	currentDrawWidth -= 260;
            }
            else
            {
            	currentShowX = 80;
            	currentDrawWidth -= 170;
            }
            currentShowY = BackgroundScene.screenHeight - 60;
   			// update() slides toward this value, so a bubble layout set here moves the slide-in
   			// target.
   			MessageTicker.left = currentShowX + 2;
        }
        
        {
            // Nothing is drawn without a current message, or while the current screen has a
            // firstTarget.
            if(current == null
            || (BackgroundScene.currentScreen != null && BackgroundScene.currentScreen.firstTarget != null))
            {
                return;
            }
		
        	g.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
		
		    /**
		     * Background of the band.
		     */		
		    if(BackgroundScene.enabled)
		    {
		        Bubble.drawBubble(currentShowX , currentShowY - 4, currentDrawWidth + 10, rowHeight + 8, g);
		    }
		    else
		    {
		    	g.setColor(0);
		        g.fillRect(currentShowX - 2, currentShowY, currentDrawWidth + 2, rowHeight);
		    }
			g.setClip(currentShowX, currentShowY, currentDrawWidth, rowHeight);        
	
            /**
             * Text band.
             */
            current.type.drawText(g, current.text, position, currentShowY + 3, 0);
        }
    }
    
    
    /**
     * Is ticker idle or not.
     *
     * @return True | False.
     */
    public static boolean isIdle()
    {
        // current can still be non-null here until the next update() in state 5 clears it.
        return (state == 5) && (lines.size() == 0);
    }
    
    
    /**
     * Returns true if the text duplicates or was merged into
     * the shown or the last queued message, otherwise false.
     *
     * @param text The string to comparing.
     * @return True | False.
     */
    private static boolean matches(String text)
    {
    	int end;
    	String old;
    	String pre;
    	
        /**
         * Compare with message being displayed
         * if not NULL:
         */
        if((current != null)
        && (current.text != null))
        {
            if(text.equals(current.text))
            {
                return true;
            }
        }
        
        /**
         * Compare with message waiting to be displayed:
         */
        if(lines.size() > 0)
        {
            // Only the last queued record is compared, so a duplicate of an earlier queued line is
            // still added.
            if(text.equals(((Record2)lines.lastElement()).text))
            {
                return true;
            }
        }
       
       /**
        * Messages sharing their first 8 characters are merged
        * into one line.
        */
        if(text.length() < 8)
        {
        	// Texts shorter than 8 characters are never merged, only rejected as exact duplicates.
        	return false;
        }
        
        /**
         * 	No record. Or:
         * 1. Already sliding out. Or:
         * 2. Current message not long enough. Or:
         * 3. The first 8 characters are different.
         */
        if(current == null
        || current.text == null
        || state >= 3
        || current.text.length() < 8
        || !(text.substring(0, 8)).equals(
        (current.text).substring(0, 8)))
        {
            /**
             * Compare with the last waiting record:
             */
            if(lines.size() > 0)
            {
                old = ((Record2)lines.lastElement()).text;
                if(old.length() >= 8
                && text.substring(0, 8).equals(old.substring(0, 8)))
                {
                    end = 7;
                    while(end < text.length()
                    && end < old.length()
					&& (text.charAt(end) < '0' || text.charAt(end) > '9') // not digit
                    && text.charAt(end) == old.charAt(end))
                    {
                        ++end;
                        
                        continue;
                    }
                    
                    /**
                     * Keep the differing tail:
                     */
                    pre = text.substring(end, text.length());
                    
                    final StringBuffer replaced = new StringBuffer(old);
                    replaced.append(", ").append(pre);
                    ((Record2)lines.lastElement()).text = replaced.toString();
                    
                    /**
                     * Merged, should not be added.
                     */
                    return true;
                }
            }
        }
        
        /**
         * Merge into the message being displayed:
         */
        else
        {
            // Index 7 is the last of the 8 leading characters already known to match. The scan
            // runs on while the characters agree and stops at the first digit, so numbers stay in
            // the appended tail. For example, "Picked up 3 gems" followed by "Picked up 5 gems"
            // stops at index 10 and the shown text becomes "Picked up 3 gems, 5 gems".
            end = 7;
            while(end < text.length()
            && end < current.text.length()
            && (text.charAt(end) < '0' || text.charAt(end) > '9')
            && text.charAt(end) == current.text.charAt(end))
            {
                ++end;
                
                continue;
            }
            
            /**
             * Keep the differing tail:
             */
            pre = text.substring(end, text.length());
            
           /**
            * Add to the rear. Not limited length!
            */
            current.text += ", " + pre;
            offset = current.type.stringWidth(current.text);
            
            // Going back to the show state with count 0 restarts the display time, so the merged
            // text stays up for a full period; a sliding line finishes its slide first.
            if (state != 0) {
                state = 2;
            }
            count = 0;
            
            return true;
        }
        
       /**
        * No matching record.
        */
        return false;
    }
    
    
    /**
     * Update.
     */
    public static void update()
    {
        // States are 0 slide in, 2 show, 3 slide out, 4 pause and 5 idle. matches() treats 3 and
        // above as no longer mergeable.
        switch(state)
        {
        /// Slide in.
        case 0:
            
            // Eases toward left by a third of the gap each frame. Integer division truncates
            // toward zero, so the step is at least 1 while the gap is 3 or more. For example, with
            // position 240 and left 2 the first step gives 161.
            position += (left - position) / 3;
            
            // Stops once the gap drops below 3 and snaps to left + 2, so the slide-in always ends.
            if(position - left < 3)
            {
                position = left + 2;
                
                state = 2;
                count = 0;
            }
            
            break;
        
        /// Show.
        case 2:
            
            ++count;
            if(count > current.count)
            {
                state = 3;
                count = 0;
            }
            
            break;
        
        /// Slide out.
        case 3:
            
            // Moves 6 pixels a frame while the text's right end is more than 20 pixels inside the
            // right edge, otherwise 2.
            if(position + offset < left + BackgroundScene.screenWidth - 20)
                position -= 6;
            else
                position -= 2;
            
            // Leaves the slide-out only once the whole text width is past the left edge.
            if(position + offset < left)
            {
                state = 4;
                count = 0;
            }
			
            break;
        
        /// Pause.
        case 4:
            
            ++count;
            // count reaches 11 before the switch, so the pause lasts 11 updates.
            if(count > 10)
            {
                state = 5;
                count = 0;
            }
            break;
        
        /// Idle, take the next message.
        case 5:
            
            if(lines.size() > 0)
            {
                final Record2 nextMessage = (Record2)lines.firstElement();
                lines.removeElementAt(0);
                
                /**
                 * Skip a message equal to the current one:
                 */
                if(current != null
                && nextMessage.text.equals(current.text))
                {
                    // The dropped duplicate leaves the state at 5, so the next update takes the
                    // following record.
                    break;
                }
                else
                {
                    current = nextMessage;
                    // The width is measured once, when the record is taken, and the slide-out uses
                    // it.
                    offset = current.type.stringWidth(current.text);
                    
                    count = 0;
                    state = 0;
                    
                    // Starts just past the right edge of the screen.
                    position = BackgroundScene.screenWidth;
                }
            }
            else
            {
                current = null;
            }
            
            break;
        }
    }
}
