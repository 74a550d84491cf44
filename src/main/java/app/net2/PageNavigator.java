/*
 * Shows short text messages one at a time in a bar across the top of the screen: each slides in
 * from the right, is held, then scrolls off to the left. openPage queues a message, or folds it
 * into the message on screen or the newest queued one when the first eight characters match.
 * update advances the slide, hold and scroll state machine once per tick and takes the next
 * message from the queue, and paint draws the current message. All state is static and shared by
 * these methods, so nothing queued appears until update is ticked.
 */
package app.net2;

import ui.Font;
import ui.Painter;
import ui.SyncVector;

public final class PageNavigator
{
    private static MessageEntry currentPage;
    /**
     * state is the step of update's machine (0, 2, 3, 4 or 5); stepCount counts ticks within a
     * step; scrollY is the text's horizontal position; savedScroll holds the current text's pixel
     * width.
     */
    private static int state, stepCount, scrollY, topMargin, savedScroll;
    public static int barHeight;
    /**
     * FIFO of MessageEntry objects waiting to be shown; openPage keeps it at no more than 11.
     */
    private static SyncVector pages;

    
    public static void openPage(String newPage, int delay, Font font)
    {
        // A message identical to the one on screen is dropped, whatever step it is in.
        if (currentPage != null && currentPage.text != null && newPage.equals(currentPage.text))
            return;

        int k;

        // Avoid adding duplicates (don't want message queue spammed too much)
        if (pages.size() > 0 && newPage.equals(((MessageEntry)pages.lastElement()).text))
            return;
            
        if (newPage.length() >= 8) {
            // Append messages
            if (currentPage != null && currentPage.text != null && state < 3 && currentPage.text.length() >= 8) {
                if (newPage.substring(0, 8).equals(currentPage.text.substring(0, 8))) {
                    // k starts at 7 and advances past matching non-digit characters, so the shared
                    // label is cut at the first difference or digit; e.g. current "Gained: 5 gold"
                    // and new "Gained: 3 gold" stop at k=8 on '3', giving "Gained: 5 gold, 3
                    // gold".
                    for (k=7;    k < newPage.length() && k < currentPage.text.length() && (newPage.charAt(k) < '0' || newPage.charAt(k) > '9') && newPage.charAt(k) == currentPage.text.charAt(k);    k++);
                    String newBody = newPage.substring(k, newPage.length());
                    currentPage.text += ", " + newBody;
                    // The width is refreshed so that scrolling out runs until the longer text has
                    // fully left.
                    savedScroll = currentPage.renderer.stringWidth(currentPage.text);
                    // Returning to the wait state with the count reset gives the grown text a full
                    // pause; a page still sliding in finishes its slide first.
                    if (state != 0) {
                        state = 2;
                    }
                    stepCount = 0;
                    return;
                }
            }
            if (pages.size() > 0) {
                MessageEntry prevEntry = (MessageEntry)pages.lastElement();
                String prevText = prevEntry.text;
                // Otherwise the same prefix merge is tried against the newest queued message; its
                // width is measured only when it is dequeued.
                if (prevText.length() >= 8 && newPage.substring(0, 8).equals(prevText.substring(0, 8))) {
                    for (k=7;    k < newPage.length() && k < prevText.length() && (newPage.charAt(k) < '0' || newPage.charAt(k) > '9') && newPage.charAt(k) == prevText.charAt(k);    k++);
                    String newBody = newPage.substring(k, newPage.length());
                    prevEntry.text = new StringBuffer(prevText).append(", ").append(newBody).toString();
                    return;
                }
            }
        }
         
        // On 128-pixel-wide screens the resting position becomes 1, and the value stays for later
        // messages.
        if (GameState.screenWidth == 128) {
            topMargin = 1;
        }

        // Limit queue size
        if (pages.size() > 10) {
            pages.removeElementAt(0);
        }

        pages.addElement(new MessageEntry(newPage, font, delay));
    }

    public static void paint(Painter g)
    {
    	int W = GameState.screenWidth;
    	
        if (currentPage != null) {
        	// The shadow or background is drawn under a full-screen clip, then the clip shrinks to
        	// the bar plus 5 pixels so that text outside it is cut off.
        	g.setClip(0, 0, W, GameState.screenHeight);
        	if (!GameState.isHighRes)
        		FrameShadow.drawShadow(-6,-4,W+10,barHeight+8, g);
        	else
			{
				g.setColor(0);
				g.fillRect(0, 0, W, barHeight);
			}
			g.setClip(0, 0, W, barHeight + 5);

            // Draw page with margin
            currentPage.renderer.draw(g, currentPage.text, scrollY, 5, 0);
        }
    }

    public static void update()
    {
        // The high-res bar height is restored to 20 on every tick, because step 5 sets it to 0
        // when the queue runs dry.
        if (GameState.isHighRes)
            barHeight = 20;

        switch (state) {
            case 0:    // Scroll to position
                // Integer division moves a third of the remaining distance each tick, e.g. from
                // 240 toward 2 the first step lands on 161; the step shrinks to zero within 2
                // pixels, hence the snap below.
                scrollY += (topMargin - scrollY) / 3;
                if (scrollY-topMargin < 3) {
                    scrollY = topMargin + 2;
                    state = 2;
                    stepCount = 0;
                }
            break;
            
            case 2:    // Wait a bit
                stepCount++;
                // The strict comparison makes the hold last pause+1 ticks.
                if (stepCount > currentPage.pause) {
                    state = 3;
                    stepCount = 0;
                }
            break;
            
            case 3:    // Scroll out
                // The text moves 6 pixels per tick once its right edge is left of
                // topMargin+screenWidth-160 (82 on a 240-wide screen with margin 2), and 2 pixels
                // before that.
                if (scrollY + savedScroll < topMargin+GameState.screenWidth-160)
                    scrollY -= 6;    // Faster while far from the end
                else
                    scrollY -= 2;

                // The step ends when the right edge, scrollY plus the text width, passes the left
                // margin.
                if (scrollY + savedScroll < topMargin) {
                    state = 4;
                    stepCount = 0;
                }
                break;

            case 4:    // Clean up and wait
                stepCount++;
                // This leaves an 11-tick gap between messages.
                if (stepCount > 10) {
                    state = 5;
                    stepCount = 0;
                }
                break;
            
            case 5:    // Dequee next page (if any)
                if (pages.size() > 0) {
                    MessageEntry currentPage2 = (MessageEntry)pages.firstElement();
                    pages.removeElementAt(0);
                    // A queued entry equal to the message just shown is discarded and the state
                    // stays at 5, so the next tick tries the following entry.
                    if (currentPage == null || !currentPage2.text.equals(currentPage.text)) {
                        currentPage = currentPage2;
                        savedScroll = currentPage.renderer.stringWidth(currentPage.text);
                        stepCount = 0;
                        state = 0;
                        // A new message starts just past the right edge of the screen.
                        scrollY = GameState.screenWidth;
                    }
                } else {
                    currentPage = null;
                    if (GameState.isHighRes)
                        barHeight = 0;
                }
                break;
        }
    }
        
    
    static
    {
        pages = new SyncVector();

        // Starting in step 5 makes the first update dequeue whatever openPage has queued.
        state = 5;
        topMargin = 2;
        barHeight = 15;        
    }
}
