/*
 * A popup controller that shows a wrapped message above two captioned panels, one of which is
 * active at a time. setMessages sizes and places both panels from the wider caption and the screen
 * size. setup wraps the message with the margin that setMessages set, so it should run after it,
 * then installs itself as GameCanvas.currentPopup. Each update picks the active panel from key
 * flags 2 and 8 or a pointer hit, makes its item the secondary, and lays the three menu items
 * along the bottom row.
 */
package game2;

import ui.Font;
import ui.Listener;
import ui.Painter;

public final class ToolBars extends Controller
   implements Listener
{
    /**
     * 0 selects leftPane and any other value selects rightPane.
     */
    private int activeIndex;
    private String[] lines;
    private int lineCount;
    /**
     * A side margin rather than a text height: 40, or 10 on screens at most 176 wide.
     */
    private int lineHeight;
    /**
     * Holds the measured width of the wider caption, not a height.
     */
    private int textHeight;
    public Panel rightPane;
    public Panel leftPane;

    public ToolBars()
    {
        new MenuItem("", 1000, null);
        leftPane = new Panel();
        rightPane = new Panel();
    }

    @Override
    public final void onItemChosen(int i, Object obj)
    {
    }

    @Override
    public final void handleKey(int i)
    {
        if(activeIndex == 0)
        {
            leftPane.moveSelection(i);
        } else
        {
            rightPane.moveSelection(i);
        }
        // The active panel moves its selection before the base class handles the key.
        super.handleKey(i);
    }

    @Override
    public final void render(Painter painter)
    {
        int j = lineHeight;
        int k = (GameCanvas.screenHeight - 85) - MenuBar.buttonHeight;
        int l = lineCount;
        // Each message line counts as 13 pixels. For example, screenHeight 320, buttonHeight 20
        // and 3 lines give k = 215 and a top of 176.
        int i = k - l * 13;
        j = lineHeight;
        int i2 = lineCount;
        HudRenderer.drawTextList(painter, j, i, GameCanvas.screenWidth - (j << 1), i2 * 13 + 80, lines);

        Font font = Font.Font;
        Object obj = (new StringBuilder()).append(leftPane.text).append(": ").toString();
        j = leftPane.anchor;
        k = textHeight;
        int j1 = leftPane.x;
        // The caption ends 5 pixels before the panel's anchor, because the wider caption's width
        // is subtracted.
        font.drawString(painter, ((String) (obj)), j - k - 5, j1 + 5, 0);

        leftPane.draw(painter);

        // Restores a full-screen clip so the right caption is not limited by any clip the left
        // panel's drawing leaves.
        painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        font = Font.Font;
        obj = (new StringBuilder()).append(this.rightPane.text).append(": ").toString();
        j = this.rightPane.anchor;
        k = textHeight;
        j1 = this.rightPane.x;
        font.drawString(painter, ((String) (obj)), j - k - 5, j1 + 5, 0);

        this.rightPane.draw(painter);

        super.render(painter);
    }

    public final void setup(String s, MenuItem menuitem, MenuItem menuitem1, int i, int j)
    {
        leftPane.setText("");
        leftPane.setItemCount(i);
        rightPane.setText("");
        rightPane.setItemCount(j);
        int l = lineHeight;
        lines = Font.Font.wrap(s, GameCanvas.screenWidth - l * 3);
        // Wraps a second time only to count the lines that render uses for height.
        lineCount = Font.Font.wrapList(s, GameCanvas.screenWidth - l * 3).size();
        leftItem = menuitem;
        primary = menuitem1;
        GameCanvas.currentPopup = this;
    }

    public final void setMessages(String s, String s1)
    {
        int i;
        // On equal widths either branch gives the same value.
        if(Font.Font.measure(s) > Font.Font.measure(s1))
        {
            i = Font.Font.measure(s);
        } else
        {
            i = Font.Font.measure(s1);
        }
        textHeight = i;
        lineHeight = 40;
        activeIndex = 0;
        if(GameCanvas.screenWidth <= 176)
        {
            lineHeight = 10;
        }
        // Both panels share one anchor so their captions line up. For example, margin 40 and
        // caption width 60 give 110.
        leftPane.anchor = lineHeight + textHeight + 10;
        leftPane.x = GameCanvas.screenHeight - MenuBar.width * 2 - 50;
        leftPane.y = GameCanvas.screenWidth - lineHeight * 2 - textHeight - 20;
        leftPane.width = MenuBar.width + 2;
        leftPane.active = true;
        leftPane.text = s;
        rightPane.anchor = lineHeight + textHeight + 10;
        rightPane.x = GameCanvas.screenHeight - MenuBar.width - 43;
        rightPane.y = GameCanvas.screenWidth - lineHeight * 2 - textHeight - 20;
        rightPane.width = MenuBar.width + 2;
        rightPane.text = s1;
        // Starts with the left item to match activeIndex 0.
        secondary = leftPane.item;
    }

    @Override
    public final void update()
    {
        if(GameCanvas.keyPressedFlags[2])
        {
            activeIndex = 0;
        }
        if(GameCanvas.keyPressedFlags[8])
        {
            activeIndex = 1;
        }
        // Runs before the pointer test, so a pointer hit only changes the panels on the next
        // update.
        if(activeIndex == 0)
        {
            leftPane.active = true;
            rightPane.active = false;
            secondary = leftPane.item;
            leftPane.reset();
        } else
        {
            leftPane.active = false;
            rightPane.active = true;
            secondary = rightPane.item;
            rightPane.reset();
        }
        if(GameCanvas.isHd && GameCanvas.mouseActive && GameCanvas.dirty)
        {
            if(GameCanvas.isPointerInRect(leftPane.anchor, leftPane.x, leftPane.y, leftPane.width))
            {
                activeIndex = 0;
            }
            if(GameCanvas.isPointerInRect(rightPane.anchor, rightPane.x, rightPane.y, rightPane.width))
            {
                activeIndex = 1;
            }
        }
        if(leftItem != null)
        {
            // For example, screenWidth 480 puts the three items at x 80, 205 and 328, all 26
            // pixels above the bottom.
            leftItem.x = GameCanvas.screenWidth / 2 - 160;
            leftItem.y = GameCanvas.screenHeight - 26;
        }
        if(primary != null)
        {
            primary.x = GameCanvas.screenWidth / 2 - 35;
            primary.y = GameCanvas.screenHeight - 26;
        }
        if(secondary != null)
        {
            secondary.x = GameCanvas.screenWidth / 2 + 88;
            secondary.y = GameCanvas.screenHeight - 26;
        }
        super.update();
    }
}
