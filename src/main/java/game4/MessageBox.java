/*
 * Shows a panel near the bottom of the screen holding word-wrapped text and up to three command
 * buttons. setMessage wraps the text, positions the buttons and sizes the box, and it must run
 * before paint, which reads the wrapped lines. show loads a default message and makes this the
 * active dialog, and updateTimeout counts down an optional timer that resets the menus.
 */
package game4;

import ui.Font;
import ui.Painter;

// 메시지 출력 객체
public final class MessageBox extends GameScreen {
    private String[] lines;
    
    private int margin = 30;

    private int  boxHeight;
    
    public MessageBox() {
        // Screens 176 pixels wide or narrower use a 10-pixel side margin so the panel keeps more
        // width.
        if(BackgroundScene.screenWidth <= 176) margin = 10;
    }
    
    @Override
    public final void paint(Painter g) {
        final Font font = Font.Font;
        // The panel's bottom sits 38 pixels above the screen edge, above the button row that
        // setMessage places at screenHeight - 26.
        int y = BackgroundScene.screenHeight - this.boxHeight - 38;
        int x = this.margin;
        int w = BackgroundScene.screenWidth - (x << 1);
        
        final int h = this.boxHeight;
        Panels.drawPanel(x, y, w, h, g);
        
        // Centers the text block vertically: a box of 80 holding three 20-pixel lines moves y down
        // by 10.
        y += (this.boxHeight - this.lines.length * font.getHeight()) / 2;
        
        y -= 2;
        
        // 커서가 있으면 커서는 위로, 글자는 아래로 비켜 그림
        if (this.shifted) {
            y += 8;
            BackgroundScene.drawCursor(BackgroundScene.baseX, y - 12, g);
        }
        
        for (int i = 0; i < this.lines.length; i++) {
            font.drawString(g, this.lines[i], BackgroundScene.baseX, y, 2);
            y += font.getHeight();
        }
        
        super.paint(g);
    }
    
    public final void setMessage(String text, Button btnOption, Button doneButton, Button btnOk) {
        // The wrap width removes both margins plus 40 more, while the panel only removes the
        // margins, so the text stays inside the panel.
        String[] wrapped = Font.Font.wrapText(text, BackgroundScene.screenWidth - ((this.margin << 1) + 40));
        this.lines         = wrapped;
        this.leftCommand   = btnOption;
        this.middleCommand = doneButton;
        this.rightCommand  = btnOk;
        // With a middle button, the buttons go at center offsets -115, -35 and +45; without one,
        // the remaining two go at -80 and +10.
        if (this.middleCommand != null) {
            this.middleCommand.posX = BackgroundScene.screenWidth / 2 - 35;
            this.middleCommand.posY = BackgroundScene.screenHeight - 26;
            if (this.leftCommand != null) {
                this.leftCommand.posX = BackgroundScene.screenWidth / 2 - 115;
                this.leftCommand.posY = BackgroundScene.screenHeight - 26;
            }
            if (this.rightCommand != null) {
                this.rightCommand.posX = BackgroundScene.screenWidth / 2 + 45;
                this.rightCommand.posY = BackgroundScene.screenHeight - 26;
            }
        } else {
            if (this.leftCommand != null) {
                this.leftCommand.posX = BackgroundScene.screenWidth / 2 - 80;
                this.leftCommand.posY = BackgroundScene.screenHeight - 26;
            }
            if (this.rightCommand != null) {
                this.rightCommand.posX = BackgroundScene.screenWidth / 2 + 10;
                this.rightCommand.posY = BackgroundScene.screenHeight - 26;
            }
        }
        this.shifted = false;
        this.boxHeight = 80;
        // Up to four lines keep the fixed 80-pixel height; five or more grow it to fit, so five
        // 16-pixel lines give 100.
        if (wrapped.length >= 5) this.boxHeight = wrapped.length * Font.Font.getHeight() + 20;
    }
    
    public final void show() {
        this.setMessage(Strings.defaultMessage, null, null, null);
        BackgroundScene.activeDialog = this;
    }
    
    public int timeout;
    public boolean shifted;
    
    @Override
    public final void updateTimeout() {
        if (this.timeout > 0) {
            this.timeout--;
            // The reset fires when the count reaches 1, not 0, so a timeout of 3 resets the menus
            // on the second update.
            if (this.timeout == 1) {
                BackgroundScene.resetMenus();
                this.timeout = 0;
            }
        }
        super.updateTimeout();
    }
}
