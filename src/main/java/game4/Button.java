package game4;

import java.util.Objects;
import gfx.TextureData;
import ui.Font;
import ui.Handler;
import ui.Painter;

/**
 * Clickable UI widget drawn either as an icon or as a text label on a
 * background, with pointer hit testing.
 */
public final class Button
{
    /** X position on screen. */
    public int posX = 0;

    /** Y position on screen. */
    public int posY = 0;

    /** Button width. */
    public int width = BaseScreen.buttonWidth;

    /** Button height. */
    public int height = BaseScreen.buttonHeight;

    /** Label text. */
    public String text;

    /** Label lines. */
    public String[] labels;

    /** Command/action ID dispatched on click. */
    public int actionId;

    /** Associated payload object. */
    public Object payload;

    /** Callback message receiver. */
    public Handler listener;

    /** Associated texture (alternative to text label). */
    public TextureData icon;

    /** Pressed visual state. */
    private boolean pressed = false;

    /** Construct with label, handler, command ID, and payload object. */
    public Button(String text, Handler listener, int actionId, Object payload)
    {
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
    }

    /** Construct with label, command ID, and payload object. */
    public Button(String text, int actionId, Object payload)
    {
        this.text = text;
        this.actionId = actionId;
        this.payload = payload;
    }

    /** Construct with label and command ID. */
    public Button(String text, int actionId)
    {
        this.text = text;
        this.actionId = actionId;
    }

    /** Construct with label and screen position. */
    public Button(String text, int px, int py)
    {
        this.text = text;
        this.actionId = 0;
        this.posX = px;
        this.posY = py;
    }

    /** Construct with full parameters including position. */
    public Button(String text, Handler listener, int actionId, int px, int py)
    {
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = null;
        this.posX = px;
        this.posY = py;
        this.width = BaseScreen.buttonWidth;
        this.height = BaseScreen.buttonHeight;
    }

    /** Draws this button. */
    public final void draw(Painter painter)
    {
        if (icon != null)
        {
            // Centre anchor offset by half the icon size keeps the icon's top-left at (posX, posY)
            int cx = posX + (Painter.widthOf(icon) / 2);
            int cy = posY + (Painter.heightOf(icon) / 2);
            painter.drawImage(icon, cx, cy, 3);
            return;
        }
        if (!Objects.equals(text, ""))
        {
            // Draw button background: pressed or normal
            if (!pressed)
            {
                painter.drawImage(GameState2.bgImage, posX, posY, 0);
            }
            else
            {
                painter.drawImage(GameState2.fontImage, posX, posY, 0);
            }
        }
        // Draw button text
        Font.standard.drawString(painter, text, posX + 36, posY + 6, 2);
    }

    /** Checks the pointer against this button, updates the pressed state
     * and returns true when the button was clicked. */
    public final boolean hitTest()
    {
        // Pressed is cleared on every call, so it is true only while the pointer is down inside
        // the button.
        pressed = false; // resetState
        boolean hit;
        // On a Device the full width and height are used, grown by 3px on each side; a 100x40
        // button at (10,20) is hit from (7,17) over 106x46.
        if (BackgroundScene.decoder instanceof Device)
        {
            // Expand touch area by 3px margin
            hit = BackgroundScene.pointerInRectChecked(
                posX - 3, posY - 3,
                width + 6, height + 6);
        }
        else
        {
            // Width is 70px for text buttons; buttons without text use a 30x30 area
            int btnW = 70;
            int btnH = height;
            // Objects.equals returns false for null text, so a null label still gets the 70px-wide
            // area.
            if (Objects.equals(text, ""))
            {
                btnW = 30;
                btnH = 30;
            }
            hit = BackgroundScene.pointerInRectChecked(posX, posY, btnW, btnH);
        }
        if (hit)
        {
            if (BackgroundScene.pointerDown)
            {
                pressed = true;
            }
            // A click needs both the released and clicked flags; holding the pointer down only
            // sets the pressed look.
            if (BackgroundScene.pointerReleased && BackgroundScene.pointerClicked)
            {
                return true;
            }
        }
        return false;
    }

    /** If the button is positioned and was clicked, dispatch its command. */
    public final void tryClick()
    {
        // Buttons at x or y of zero or less never react to clicks, so a button built without a
        // position stays inactive until it is placed.
        if (posX <= 0 || posY <= 0)
            return;
        if (hitTest())
        {
            dispatch();
            // Clearing the shared pointerDown flag after dispatch means buttons tested later with
            // the same press are not shown as pressed.
            BackgroundScene.pointerDown = false;
            pressed = false;
        }
    }

    /** Dispatch this button's command to its listener. Uses
     * GameState2.create() as default if listener is null. */
    public final void dispatch()
    {
        // An actionId of zero or less dispatches nothing; the positional label constructor sets 0.
        if (actionId > 0)
        {
            if (listener != null)
            {
                listener.handleCommand(actionId, payload);
            }
            else
            {
                GameState2.create().handleCommand(actionId, payload);
            }
        }
    }
}
