/*
 * Stores a chat message's fields and wraps its text into display lines once, when constructed.
 */
package game3;

import ui.Font;

public final class ChatLine {
    public int id;
    public String title;
    public short color;
    
    public int timestamp;
    
    public String sender;
    
    public String[] words;
    
    public ChatLine(int id, String title, String text, short color, int timestamp, String sender) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.timestamp = timestamp;
        this.sender = sender;
        
        int width = 100;

        // Width 128 or height up to 208 wraps at 100, else 176; a 240x320 screen gets 176.
        if (BackgroundScene.screenWidth == 128 || BackgroundScene.screenHeight <= 208) {
            width = 100;
        } else {
            width = 176;
        }
        
        words = Font.instance.wrapText(text, width);
    }
}
