/*
 * Shows queued text messages one at a time in a bar across the top of the screen: each slides in
 * from the right edge, holds, then scrolls off to the left. pushPage queues or merges text. update
 * advances a per-frame state machine and pulls the next queued line. paint draws the current line
 * at the offset update computed. All three share static fields, so the queue, the current line and
 * its position are global.
 */
package game3;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class NavigationController
{
        private static SyncVector lines = new SyncVector();
        private static ConsoleLine currentPage;
        /**
         * Phase of the current line: 0 sliding in, 2 holding, 3 scrolling out, 4 pausing, 5
         * fetching the next line; starting at 5 makes the first update read the queue.
         */
        private static int state = 5;
        private static int offset;
        private static int counter;
        /**
         * Left margin the text settles at; pushPage lowers it to 1 on 128-pixel-wide screens and
         * nothing sets it back.
         */
        private static int minOffset = 2;
        /**
         * Pixel width of the current text, used to tell when its right end has left the bar.
         */
        private static int scrollPos;
        /**
         * Public bar height in pixels; update sets it to 20 when GameState.enabled and to 0 when
         * idle in that mode.
         */
        public static int barHeight = 15;
                
        /**
         * Ignores text equal to the shown line or the last queued one, merges text whose first 8
         * characters match, and otherwise appends a new line.
         */
        public static void pushPage(String text,int duration,Font font)
        {
                if((currentPage != null && text.equals(currentPage.text)) || (lines.size() > 0 && text.equals(((ConsoleLine)lines.lastElement()).text)))
                        return;
							
				//merge lines that share the same 8-character prefix
				if(text.length() >= 8)
				{
						//append to the line currently shown if it has not started scrolling away
						if(currentPage != null && currentPage.text != null && state < 3)
						{
							// Comparison starts at index 7 and stops at the first differing
							// character or any digit; "Picked up 3 arrows" then "Picked up 5
							// arrows" stops at index 10, giving "Picked up 3 arrows, 5 arrows".
							int diff = 7;
							if(currentPage.text.length() >= 8 && text.substring(0,8).equals(currentPage.text.substring(0,8)))
							{
								//skip the common part
								while(diff < text.length() && diff < currentPage.text.length() && (text.charAt(diff) < '0' || text.charAt(diff) > '9') && text.charAt(diff) == currentPage.text.charAt(diff))
									diff++;
									
								String remove = text.substring(diff,text.length());
								currentPage.text += ", "+remove;
								// Refreshing the width makes the scroll-out wait until the longer
								// text has fully passed.
								scrollPos = currentPage.font.stringWidth(currentPage.text);
								// Restarts the hold so the merged text gets its full duration; a
								// line still sliding in finishes its slide first.
								if(state != 0)
									state = 2;
								counter = 0;
								return;
							}							
						}
						
						//otherwise append to the last queued line
						if(lines.size() > 0)
						{
							int diff = 7;
							String last = ((ConsoleLine)lines.lastElement()).text;
							if(last.length() >= 8 && text.substring(0,8).equals(last.substring(0,8)))
							{
								//skip the common part
								while(diff < text.length() && diff < last.length() && (text.charAt(diff) < '0' || text.charAt(diff) > '9') && text.charAt(diff) == last.charAt(diff))
									diff++;
									
								// Same merge as above, on a line not yet shown, so no timing needs
								// restarting.
								String remove = text.substring(diff,text.length());
								StringBuffer newName = new StringBuffer(last);
								newName.append(", ").append(remove);
								((ConsoleLine)lines.lastElement()).text = newName.toString();
								return;
							}
						}
				}
				
				//narrow screens use a smaller left margin
				if(GameState.screenWidth == 128)
					minOffset = 1;
			
                //drop the oldest queued line when the queue is full
                if(lines.size() > 10)
                        lines.removeElementAt(0);
                        
                // Because the oldest is dropped once more than 10 are queued, at most 11 remain
                // after this add.
                lines.addElement(new ConsoleLine(text,font,duration));
        }

        public static void paint(Painter g)
        {
                
                int width = GameState.screenWidth;
                if(currentPage != null)
                {
                        g.setClip(0,0,width,GameState.screenHeight);
                        // When enabled the bar is a solid black rectangle; otherwise a slightly
                        // larger Backdrop is drawn, starting off-screen at the top-left.
                        if(!GameState.enabled)
                                Backdrop.draw(-6,-4,width + 10,barHeight + 8,g);
                        else
                        {
                                g.setColor(0x0);
                                g.fillRect(0,0,width ,barHeight);
                        }
                        
                        // Clipping to barHeight + 5 hides any text below the bar.
                        g.setClip(0,0,width,barHeight + 5);                    
                        currentPage.font.drawString(g,currentPage.text,offset,5,0);
                }	
				
        }
        
        public static void update()
        {
                if(GameState.enabled)
                        barHeight = 20;
                
                if(state == 0)
                {
                        //slide in, easing toward the left margin
                        offset += (minOffset-offset)/3;
                        // Each step covers a third of the remaining distance, truncated toward
                        // zero; with screenWidth 176 and minOffset 2, offset goes 176, 118, 80, 54
                        // and so on until within 3 pixels, then snaps to minOffset + 2.
                        if(offset-minOffset < 3)
                        {
                                offset = minOffset+2;
                                state = 2;
                                counter = 0;
                        }
                }
                else if(state == 2)
                {
                        //check if its time to scroll away
                        if(++counter > currentPage.duration)
                        {
                                // The hold lasts duration + 1 updates, since counter is
                                // incremented before the comparison.
                                state = 3;
                                counter = 0;
                        }
                        
                }
                else if(state == 3)
                {
                	    //slide faster while the text end is far from the margin
                	    if(offset+scrollPos < minOffset+GameState.screenWidth-160)
                	    	offset-= 6;
                	    	else
                        offset -= 2;
                        // Moves 6 pixels per update once the text's right end is left of
                        // screenWidth - 160 + minOffset, and 2 before that; the phase ends when
                        // that end passes minOffset.
                        if(offset+scrollPos < minOffset)
                        {
                                state = 4;
                                counter = 0;
                        }
                }
                else if(state == 4)
                {
                        //delay before new item
                        if(++counter > 10)
                        {
                                state = 5;
                                counter = 0;
                        }
                }
                else if(state == 5)
                {
                        if(lines.size() > 0)
                        {
                                ConsoleLine newPage = (ConsoleLine)lines.firstElement();
                                lines.removeElementAt(0);
                                // A queued line identical to the current one is discarded and the
                                // state stays 5, so the next update tries the following entry.
                                if(currentPage == null || !newPage.text.equals(currentPage.text))
                                {
                                        currentPage = newPage;
                                        scrollPos = currentPage.font.stringWidth(currentPage.text);
                                        counter = 0;
                                        state = 0;
                                        offset = GameState.screenWidth;
                                }
                        }
                        else
                        {
                                // With nothing queued, paint draws nothing; in enabled mode
                                // barHeight falls to 0 here after being set to 20 at the top of
                                // this update.
                                currentPage = null;
				if(GameState.enabled)
                                       barHeight = 0;
                        }
                }
        }
}
