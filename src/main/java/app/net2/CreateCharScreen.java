/*
 * Runs the character creation screen, where the player edits a name in a panel, picks a category
 * (group) and an entry (slot), and sees the matching sprites. The constructor sets up layout and
 * buttons, show() picks a starting selection, update() applies key and pointer input each frame,
 * paint() draws the result, and handleEvent() reacts to tooltip buttons. Focus row, group, slot
 * and the panel are static, so every instance shares them. Confirming sends the panel text, the
 * group and a sprite index looked up from iconIndices.
 */
package app.net2;

public final class CreateCharScreen extends MenuBar implements ui.ActionHandler {

    /**
     * Built lazily by getInstance(); the panel next to it is static too, so each construction
     * replaces the panel that every instance uses.
     */
    private static CreateCharScreen instance;
    private static Panel panel;
    /**
     * Clickable rows for category and entry; paint() either draws them as tooltips or draws their
     * boxes by hand using their position and size.
     */
    private Tooltip nameButton, optionButton;

    /** Tracks which row of controls is selected (0=name, 1=category, 2=entry). */
    private static int focusRow;
    /** Current category index. */
    private static int group;
    /** Current entry index within the category. */
    private static int slot;
    /** Sprite indices per category and entry. */
    private static int[][] iconIndices = {
        {11, 26, 27, 28},
        {2, 23, 24, 25}
    };
    /** Secondary sprite index per category. */
    private static int[] iconOffsetsA = {9, 0};
    /** Tertiary sprite index per category. */
    private static int[] iconOffsetsB = {10, 1};
    /**
     * Records the row (1 or 2) last chosen through a button event; the row that paint() and
     * update() use is focusRow.
     */
    private int lastFocus = 0;

    /**
     * Singleton accessor.
     */
    public static CreateCharScreen getInstance() {
        // The instance is created on first access and reused afterwards, so the constructor's
        // layout runs only once through this path.
        if (instance == null) {
            instance = new CreateCharScreen();
        }
        return instance;
    }

    /**
     * Initializes the character creation screen with dimensions, panel, and
     * navigation tooltips.
     */
    public CreateCharScreen() {

        // Client.screenWidth and screenHeight serve as the top-left offset of the content area
        // here. On a 128-wide screen the offset is (128 - 128) / 2 = 0; on a 240-wide screen the
        // else branch gives (240 - 170) / 2 = 35.
        if (GameScreen.screenWidth == 128) {

            /* resize for 128 wide screen */
            Client.resize(128, 120);
            int width = GameScreen.screenWidth;
            Client.screenWidth = (width - 128) / 2;
            Client.screenHeight = 0;
        } else {
            /* resize for larger screens */
            Client.resize(170, 190);
            Client.screenWidth = (GameScreen.screenWidth - 170) / 2;
            Client.screenHeight = (GameScreen.screenHeight - 220) / 2;
        }

        /* reset category state for fresh entry */
        group = 1;

        /* initialize create char box */
        panel = new Panel();
        panel.title = Config2.titleText;
        panel.width = 100;
        panel.x = 45 + Client.screenWidth;
        // Overrides the previous x, centering the panel in the content area using the 100-pixel
        // width set just above.
        panel.x = Client.screenWidth + Client.panelWidthBase / 2 - panel.width / 2;
        panel.y = 62 + Client.screenHeight;

        // The narrower width on 128-wide screens is set after x, so the x stays the one computed
        // for width 100.
        if (GameScreen.screenWidth == 128) {
            panel.width = 60;
        }

        panel.height = 26;
        panel.visible = true;
        panel.init(0);

        /* reset current selections for fresh entry */
        group = 1;
        slot = 0;

        /* "select character" */
        centerItem = new Tooltip(Config2.confirmLabel, this, 8000, null);

        /* "previous menu" */
        leftItem = new Tooltip(Config2.pickLabel, this, 8001, null);

        /* category button */
        nameButton = new Tooltip("", this, 8002, Client.panelWidthBase / 2 + Client.screenWidth - MenuBar.width / 2, Client.screenHeight + 100);

        /* entry button */
        optionButton = new Tooltip("", this, 8003, Client.panelWidthBase / 2 + Client.screenWidth - MenuBar.width / 2, Client.screenHeight + 140);

        // The right-hand button starts as the panel's focus item; update() switches it as the
        // focus row changes.
        rightItem = panel.focusItem;

    }

    /**
     * Handles menu button interactions.
     *
     * @param index The index.
     * @param arg The argument.
     */
    @Override
    public final void handleEvent(int index, Object arg) {
        switch (index) {
            case 8000:
                // The sprite index is sent, not the slot: group 0, slot 1 sends iconIndices[0][1]
                // = 26.
                PacketSender.getInstance().writeRecord(panel.getText(), group, iconIndices[group][slot]);
                return;
            case 8001:
                // Going back opens the main menu when ReelScreen reports allEmpty, and ReelScreen
                // itself otherwise.
                if (ReelScreen.getInstance().allEmpty) {
                    GameScreen.menu.show();
                    return;
                } else {
                    ReelScreen.getInstance().show();
                    return;
                }
            case 8002:
                lastFocus = 1;
                focusRow = 1;
                // Steps the category backwards, wrapping from 0 to the last title index.
                group--;
                if (group < 0) {
                    group = Config2.titles.length - 1;
                }
                return;
            case 8003:
                lastFocus = 2;
                focusRow = 2;
                slot++;
                // The wrap bound comes from the first category's entry list whatever the current
                // group is, so slot cycles 0..entries[0].length-1.
                if (slot > Config2.entries[0].length - 1) {
                    slot = 0;
                }
                return;
            default:
                return;
        }

    }

    /**
     * Sets the opacity of the screen UI.
     *
     * @param percent The opacity.
     */
    @Override
    public final void setOpacity(int percent) {
        // Only the name panel's alpha is changed; the sprites and buttons are drawn without it.
        panel.setAlpha(percent);
    }

    /**
     * Paints the user interface.
     */
    @Override
    public final void paint(ui.Painter g) {
        try {
            GameScreen.paintBackground(g);
            PanelPainter.fillFrameArea(Client.screenWidth, Client.screenHeight, Client.panelWidthBase, Client.listHeight, g);

            /* selectable tab height */
            int gap;
            // Row spacing; it positions both the selection arrows and the category and entry text
            // below.
            if (GameScreen.screenWidth == 128) {
                gap = 20;
            } else {
                gap = 40;
            }

            /* possible characters */
            int _character0 = iconIndices[group][slot];
            // Secondary and tertiary sprites depend only on the group, while the main sprite also
            // depends on the slot.
            int _character1 = iconOffsetsA[group];
            int _character2 = iconOffsetsB[group];
            Sprite s0 = Client.sprites[_character0];
            Sprite s1 = Client.sprites[_character1];
            Sprite s2 = Client.sprites[_character2];

            /* draw main character */
            FrameDef frame = s0.frames[Character.frameOffsets[0][0][0]];
            SpritePainter.draw(g, frame.image,
                    GameScreen.screenWidth / 2 + Character.frameOffsets[0][0][1] + frame.offsetX,
                    50 + Client.screenHeight - Character.frameOffsets[0][0][2] + frame.offsetY,
                    0, 0);

            /* draw secondary entrys */
            frame = s1.frames[Character.frameOffsets[0][1][0]];
            SpritePainter.draw(g, frame.image,
                    GameScreen.screenWidth / 2 + Character.frameOffsets[0][1][1] + frame.offsetX,
                    50 + Client.screenHeight - Character.frameOffsets[0][1][2] + frame.offsetY,
                    0, 0);
            frame = s2.frames[Character.frameOffsets[0][2][0]];
            SpritePainter.draw(g, frame.image,
                    GameScreen.screenWidth / 2 + Character.frameOffsets[0][2][1] + frame.offsetX,
                    50 + Client.screenHeight - Character.frameOffsets[0][2][2] + frame.offsetY,
                    0, 0);

            /* regular mode - draw selection arrows based on focus row */
            if (!GameScreen.chat) {
                // Arrows are drawn only beside the focused row. With gap 40 and row 2 they sit at
                // screenHeight + 76 + 80 - 5 = 151; rows after the first are lifted 5 pixels.
                for (int r = 0; r < Config2.sectionNames.length; r++) {
                    if (focusRow == r) {
                        int hilight = (r > 0) ? -5 : 0;
                        // frameCounter % 7 > 3 holds for 3 of every 7 frames, nudging both arrows
                        // 1 pixel inward to make them pulse.
                        SpritePainter.drawIcon(g, 989,
                                Client.screenWidth + 10 + (GameScreen.frameCounter % 7 > 3 ? 1 : 0),
                                Client.screenHeight + 76 + gap * r + hilight,
                                2, Flags2.highlight);
                        SpritePainter.drawIcon(g, 989,
                                Client.panelWidthBase + Client.screenWidth - 15 - (GameScreen.frameCounter % 7 > 3 ? 1 : 0),
                                Client.screenHeight + 76 + gap * r + hilight,
                                0, Flags2.highlight);
                    }
                }
            }

            /* name management buttons */
            if (GameScreen.chat) {
                // In chat mode the tooltips carry the current title and entry as labels and draw
                // themselves.
                nameButton.label = Config2.titles[group];
                nameButton.draw(g);
                optionButton.label = Config2.entries[group][slot];
                optionButton.draw(g);
            } else {
                PanelPainter.fillBevelBox(nameButton.x, nameButton.y, nameButton.width, nameButton.height, g);
                if (focusRow == 1) {
                    g.setColor(PanelPainter.fillColor);
                    // A focused row is filled and then its bevel is redrawn so the border stays on
                    // top of the fill.
                    g.fillRect(nameButton.x, nameButton.y, nameButton.width, nameButton.height);
                    PanelPainter.fillBevelBox(nameButton.x, nameButton.y, nameButton.width, nameButton.height, g);
                }
                PanelPainter.fillBevelBox(optionButton.x, optionButton.y, optionButton.width, optionButton.height, g);
                if (focusRow == 2) {
                    g.setColor(PanelPainter.fillColor);
                    g.fillRect(optionButton.x, optionButton.y, optionButton.width, optionButton.height);
                    PanelPainter.fillBevelBox(optionButton.x, optionButton.y, optionButton.width, optionButton.height, g);
                }
                ui.Font.renderer.drawText(g, Config2.titles[group], 85 + Client.screenWidth, 66 + Client.screenHeight + gap, 2);
                ui.Font.renderer.drawText(g, Config2.entries[group][slot], 85 + Client.screenWidth, 66 + Client.screenHeight + (gap << 1), 2);
            }

            /* header */
            panel.x = Client.screenWidth + Client.panelWidthBase / 2 - panel.width / 2;
            panel.y = 62 + Client.screenHeight;
            panel.footer = Config2.titleText;
            panel.paint(g);

            /* button commands */
            super.paint(g);
            g.setColor(0);
            return;

        } catch (Exception e) {

            // Any exception is printed and swallowed, so a failed frame just stops drawing partway
            // instead of ending the paint loop.
            System.out.println("CreateCharScr.paint(): 0");
            e.printStackTrace();

        }

    }

    /**
     * Shows the screen with a selection derived from the frame counter.
     */
    @Override
    public final void show() {
        // Picks a pseudo-random start that stays inside iconIndices: frameCounter 7 gives group 1,
        // slot 3, sprite 25.
        group = GameScreen.frameCounter % 2;
        slot = GameScreen.frameCounter % 4;
        super.show();
    }

    /**
     * Reorganizes the layout.
     */
    @Override
    public final void reset() {

        Client.timer++;
        // The timer wraps back to 100 instead of 0; on a 240-wide screen it resets once it passes
        // 820.
        if (Client.timer > GameScreen.screenWidth * 3 + 100) {
            Client.timer = 100;
        }

        // On wide chat-mode screens the three bottom buttons are laid out around the center, 26
        // pixels above the bottom: width 320 puts them at x = 0, 125 and 248.
        if (GameScreen.chat && GameScreen.screenWidth >= 320) {
            if (leftItem != null) {
                leftItem.x = GameScreen.screenWidth / 2 - 160;
                leftItem.y = GameScreen.screenHeight - 26;
            }
            if (centerItem != null) {
                centerItem.x = GameScreen.screenWidth / 2 - 35;
                centerItem.y = GameScreen.screenHeight - 26;
            }
            if (rightItem != null) {
                rightItem.x = GameScreen.screenWidth / 2 + 88;
                rightItem.y = GameScreen.screenHeight - 26;
            }
        }

        /* buttons */
        if (optionButton != null) {
            optionButton.show();
        }
        if (nameButton != null) {
            nameButton.show();
        }

    }

    /**
     * Updates the logic of the component.
     */
    @Override
    public final void update() {

        /* navigate selectables using arrow keys */
        if (GameScreen.buttonEnabled[2]) {
            // Focus moves up or down through the sectionNames rows and wraps at both ends.
            focusRow--;
            if (focusRow < 0) {
                focusRow = Config2.sectionNames.length - 1;
            }
        }
        if (GameScreen.buttonEnabled[8]) {
            focusRow++;
            if (focusRow >= Config2.sectionNames.length) {
                focusRow = 0;
            }
        }

        /* name field edit */
        if (focusRow == 0) {
            // While the name row is focused the panel's focus item is the right-hand button and
            // the panel is laid out every frame.
            rightItem = panel.focusItem;
            panel.layout();
        }

        /* character group cycle */
        if (focusRow == 1) {
            if (GameScreen.buttonEnabled[4]) {
                group--;
                if (group < 0) {
                    group = Config2.titles.length - 1;
                }
            }
            if (GameScreen.buttonEnabled[6]) {
                group++;
                if (group > Config2.titles.length - 1) {
                    group = 0;
                }
            }
            // The category row shows no right-hand button; rightItem gets a value again only when
            // the name row is focused.
            rightItem = null;
        }

        /* entry cycle */
        if (focusRow == 2) {
            if (GameScreen.buttonEnabled[4]) {
                slot--;
                if (slot < 0) {
                    slot = Config2.entries[0].length - 1;
                }
            }
            if (GameScreen.buttonEnabled[6]) {
                slot++;
                if (slot > Config2.entries[0].length - 1) {
                    slot = 0;
                }
            }
        }

        /* touching the name row returns focus to it */
        if (GameScreen.pointerDown && GameScreen.isPressed((Client.screenWidth + 5), (Client.screenHeight + 65), (Client.panelWidthBase - 5), MenuBar.padding)) {
            focusRow = 0;
        }

        // Key state is cleared after super.update, so the base class still sees this frame's
        // input.
        super.update();

        GameScreen.clearReleasedKeys();
        GameScreen.clearPressedKeys();

    }

}
