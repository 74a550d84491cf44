/*
 * Character-creation menu: a single shared screen where the player types a name, cycles a class
 * and a per-class option, sees a three-sprite preview, and confirms to send the choice through
 * PacketSender. The class, option and focus indices are static, so the constructor, show,
 * handleInput, handleCommand and render all read and write the same state. Keys move focusIndex
 * across three rows and step the indices with wraparound, and the two selector buttons do the same
 * through handleCommand. render looks up sprite ids from the static tables with both indices, so
 * those indices must stay within the tables' bounds. show picks the starting choice from the frame
 * counter before handing over to MenuScreen.
 */
package app.net;

import ui.ClickListener;
import ui.Font;
import ui.Painter;

public final class CreateCharScreen extends MenuScreen
implements ClickListener {
    /**
     * Built on the first getInstance call; a screen built directly with the constructor is a
     * separate object but still shares the static panel and indices.
     */
    private static CreateCharScreen instance;
    /**
     * Name entry field. It is static so handleCommand can read the typed text and render can
     * reposition it each frame, and its button doubles as the right soft button.
     */
    private static Panel panel;
    private int selectedRow;
    private Button prevButton;
    private Button nextButton;
    /**
     * Row in spriteIds and index into leftSpriteIds, rightSpriteIds and Strings.classNames;
     * handleInput and handleCommand keep it in range by wrapping.
     */
    private static int classIndex;
    /**
     * Column in spriteIds and index into the current class's row of Strings.optionNames; it wraps
     * at the length of the first optionNames row for every class.
     */
    private static int optionIndex;
    /**
     * Focused row: 0 is the name field, 1 the class and 2 the option; handleInput bounds it by
     * Strings.rowNames.length.
     */
    private static int focusIndex;
    private static int[][] spriteIds;
    private static int[] leftSpriteIds;
    private static int[] rightSpriteIds;

    public CreateCharScreen() {
        this.selectedRow = 0;
        if (GameScreen2.screenWidth == 128) {
            World.setSize(128, 120);
            // On 128-wide screens the offset is (128 - 128) / 2 = 0. Elsewhere, a width of 240
            // gives (240 - 170) / 2 = 35.
            World.panelX = (GameScreen2.screenWidth - 128) / 2;
            World.panelY = 0;
        } else {
            World.setSize(170, 190);
            World.panelX = (GameScreen2.screenWidth - 170) / 2;
            World.panelY = (GameScreen2.screenHeight - 220) / 2;
        }
        classIndex = 1;
        CreateCharScreen.panel = new Panel();
        CreateCharScreen.panel.text = Strings.nameLabel;
        CreateCharScreen.panel.width = 100;
        CreateCharScreen.panel.x = World.panelX + 20 + 25;
        // Centres the panel in the frame and replaces the value set on the previous line; with
        // width 100 the left edge sits 50 pixels left of the frame's centre.
        CreateCharScreen.panel.x = World.panelX + World.panelWidthBase / 2 - CreateCharScreen.panel.width / 2;
        CreateCharScreen.panel.y = World.panelY + 62;
        if (GameScreen2.screenWidth == 128) {
            CreateCharScreen.panel.width = 60;
        }
        CreateCharScreen.panel.height = 26;
        CreateCharScreen.panel.visible = true;
        CreateCharScreen.panel.setInputType(0);
        CreateCharScreen.classIndex = 1;
        CreateCharScreen.optionIndex = 0;
        this.leftButton = new Button(Strings.confirmLabel, this, 8000, null);
        this.extraButton = new Button(Strings.backLabel, this, 8001, null);
        // The class selector sits at panelY+100 and the option selector at panelY+140, both
        // centred using MenuScreen.barWidth; render fills in their labels each frame.
        this.prevButton = new Button("", this, 8002, World.panelX + World.panelWidthBase / 2 - MenuScreen.barWidth / 2, World.panelY + 100);
        this.nextButton = new Button("", this, 8003, World.panelX + World.panelWidthBase / 2 - MenuScreen.barWidth / 2, World.panelY + 140);
        // The right soft button starts as the name field's own button; handleInput sets it to null
        // on the class row and restores it on the name row.
        this.rightButton = CreateCharScreen.panel.button;
    }

    /**
     * Builds the shared screen on the first call and returns that same object on every later call.
     */
    public static CreateCharScreen getInstance() {
        if (instance == null) {
            instance = new CreateCharScreen();
        }
        return instance;
    }

    @Override
    public final void handleCommand(int i, Object object) {
        switch (i) {
            case 8000: {
                PacketSender packetSender = PacketSender.getInstance();
                String string = CreateCharScreen.panel.getText();
                // Sends the typed name, the class index and the body sprite id; for example class
                // 1 with option 2 sends spriteIds[1][2] = 24.
                packetSender.sendTagged(string, CreateCharScreen.classIndex, spriteIds[CreateCharScreen.classIndex][CreateCharScreen.optionIndex]);
                return;
            }
            case 8001: {
                // Back opens the save-slot list only when it has saves; otherwise it shows
                // GameScreen2.fontSmall instead.
                if (SaveSlotScreen.getInstance().noSaves) {
                    GameScreen2.fontSmall.show();
                    return;
                }
                SaveSlotScreen.getInstance().show();
                return;
            }
            case 8002: {
                // Tapping the class selector also moves keyboard focus to row 1. The class steps
                // backward, so from 0 it wraps to the last class name.
                this.selectedRow = 1;
                CreateCharScreen.focusIndex = 1;
                --CreateCharScreen.classIndex;
                if (CreateCharScreen.classIndex >= 0) return;
                CreateCharScreen.classIndex = Strings.classNames.length - 1;
                return;
            }
            case 8003: {
                this.selectedRow = 2;
                CreateCharScreen.focusIndex = 2;
                // The option steps forward and wraps to 0 after the last index of the first
                // optionNames row; with four options, 3 becomes 0.
                ++CreateCharScreen.optionIndex;
                if (CreateCharScreen.optionIndex <= Strings.optionNames[0].length - 1) return;
                CreateCharScreen.optionIndex = 0;
                return;
            }
        }
    }

    @Override
    public final void onWheel(int i) {
        // Passes the value straight to the name field's key handler.
        CreateCharScreen.panel.handleKey(i);
    }

    @Override
    public final void render(Painter painter) {
        try {
            GameScreen2.paintBackground(painter);
            FrameRenderer.drawBorderFrame(World.panelX, World.panelY, World.panelWidthBase, World.listHeight, painter);
            // Row spacing is 20 on 128-wide screens and 40 otherwise; the class and option rows
            // sit one and two spacings below the name row.
            int rowHeight = GameScreen2.screenWidth == 128 ? 20 : 40;
            // The body sprite depends on both class and option, while the other two parts depend
            // on the class only; each id indexes World.skills.
            int bodyId = spriteIds[CreateCharScreen.classIndex][CreateCharScreen.optionIndex];
            int leftId = leftSpriteIds[CreateCharScreen.classIndex];
            int rightId = rightSpriteIds[CreateCharScreen.classIndex];
            Skill skill = World.skills[bodyId];
            Skill skill2 = World.skills[leftId];
            Skill skill3 = World.skills[rightId];
            int centerX = GameScreen2.screenWidth / 2;
            int baseY = World.panelY + 50;
            // Each part uses row 0 of Unit.frameOffsets: element 0 picks the frame, element 1
            // shifts x from the screen centre and element 2 lifts y above baseY, and the frame's
            // own offsets are added on top.
            ByteOffset byteOffset = skill.frames[Unit.frameOffsets[0][0][0]];
            Draw.draw(painter, byteOffset.span, centerX + Unit.frameOffsets[0][0][1] + byteOffset.offsetX, baseY - Unit.frameOffsets[0][0][2] + byteOffset.offsetY, 0, 0);
            byteOffset = skill2.frames[Unit.frameOffsets[0][1][0]];
            Draw.draw(painter, byteOffset.span, centerX + Unit.frameOffsets[0][1][1] + byteOffset.offsetX, baseY - Unit.frameOffsets[0][1][2] + byteOffset.offsetY, 0, 0);
            byteOffset = skill3.frames[Unit.frameOffsets[0][2][0]];
            Draw.draw(painter, byteOffset.span, centerX + Unit.frameOffsets[0][2][1] + byteOffset.offsetX, baseY - Unit.frameOffsets[0][2][2] + byteOffset.offsetY, 0, 0);
            if (!GameScreen2.enabled) {
                // Blinking arrows on both sides of the focused row
                for (int i = 0; i < Strings.rowNames.length; ++i) {
                    if (CreateCharScreen.focusIndex != i) continue;
                    // Rows below the name row are raised 5 pixels. With rowHeight 40 and focus 2,
                    // the arrows sit at panelY + 76 + 80 - 5 = panelY + 151.
                    int arrowShift = i > 0 ? -5 : 0;
                    // On frames where frame % 7 is 4, 5 or 6, both arrows move one pixel inward.
                    int leftX = World.panelX + 10 + (GameScreen2.frame % 7 > 3 ? 1 : 0);
                    int arrowY = World.panelY + 76;
                    Draw.draw(painter, 989, leftX, arrowY + (i * rowHeight + arrowShift), 2, Colors.anchorTopLeft);
                    int rightX = World.panelX + World.panelWidthBase - 15 - (GameScreen2.frame % 7 > 3 ? 1 : 0);
                    Draw.draw(painter, 989, rightX, World.panelY + 76 + (i * rowHeight + arrowShift), 0, Colors.anchorTopLeft);
                }
            }
            if (GameScreen2.enabled) {
                // In this mode the selectors are real buttons labelled with the current class and
                // option.
                this.prevButton.name = Strings.classNames[CreateCharScreen.classIndex];
                this.prevButton.draw(painter);
                this.nextButton.name = Strings.optionNames[CreateCharScreen.classIndex][CreateCharScreen.optionIndex];
                this.nextButton.draw(painter);
            } else {
                // Both selector rectangles are framed. The focused one is filled with frameColor
                // and then framed again so its border shows over the fill.
                FrameRenderer.drawBorderFrame(this.prevButton.posX, this.prevButton.posY, this.prevButton.width, this.prevButton.height, painter);
                if (CreateCharScreen.focusIndex == 1) {
                    painter.setColor(FrameRenderer.frameColor);
                    painter.fillRect(this.prevButton.posX, this.prevButton.posY, this.prevButton.width, this.prevButton.height);
                    FrameRenderer.drawBorderFrame(this.prevButton.posX, this.prevButton.posY, this.prevButton.width, this.prevButton.height, painter);
                }
                FrameRenderer.drawBorderFrame(this.nextButton.posX, this.nextButton.posY, this.nextButton.width, this.nextButton.height, painter);
                if (CreateCharScreen.focusIndex == 2) {
                    painter.setColor(FrameRenderer.frameColor);
                    painter.fillRect(this.nextButton.posX, this.nextButton.posY, this.nextButton.width, this.nextButton.height);
                    FrameRenderer.drawBorderFrame(this.nextButton.posX, this.nextButton.posY, this.nextButton.width, this.nextButton.height, painter);
                }
                // Labels sit 66 + rowHeight and 66 + 2 * rowHeight below panelY, which is 106 and
                // 146 when rowHeight is 40.
                Font.defaultFont.drawString(painter, Strings.classNames[CreateCharScreen.classIndex], World.panelX + 85, World.panelY + 66 + rowHeight, 2);
                Font.defaultFont.drawString(painter, Strings.optionNames[CreateCharScreen.classIndex][CreateCharScreen.optionIndex], World.panelX + 85, World.panelY + 66 + (rowHeight << 1), 2);
            }
            // Recomputed every frame because the constructor centred the panel using width 100
            // before narrowing it to 60 on 128-wide screens.
            CreateCharScreen.panel.x = World.panelX + World.panelWidthBase / 2 - CreateCharScreen.panel.width / 2;
            CreateCharScreen.panel.y = World.panelY + 62;
            CreateCharScreen.panel.text = Strings.nameLabel;
            CreateCharScreen.panel.draw(painter);
            // The base class renders last, so its output is drawn over this screen's content.
            super.render(painter);
            // Leaves the painter colour at 0 for whatever draws next.
            painter.setColor(0);
            return;
        }
        catch (Exception exception) {
            System.out.println("CreateCharScr.paint(): 0");
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public final void show() {
        // The moduli 2 and 4 match the dimensions of spriteIds; frame 7 gives class 1 and option
        // 3, which is sprite 25.
        CreateCharScreen.classIndex = GameScreen2.frame % 2;
        CreateCharScreen.optionIndex = GameScreen2.frame % 4;
        super.show();
    }

    @Override
    public final void hide() {
        // Advances World.scrollX, places the bottom buttons on enabled screens at least 320 wide,
        // then calls handleClick on both selectors, next first.
        ++World.scrollX;
        // The tick wraps back to 100, not 0. With screenWidth 240 it runs 100..820.
        if (World.scrollX > GameScreen2.screenWidth * 3 + 100) {
            World.scrollX = 100;
        }
        if (GameScreen2.enabled && GameScreen2.screenWidth >= 320) {
            if (this.extraButton != null) {
                // On a 320-wide screen the back, confirm and name buttons land at x 0, 125 and
                // 248, each 26 pixels above the bottom edge.
                this.extraButton.posX = GameScreen2.screenWidth / 2 - 160;
                this.extraButton.posY = GameScreen2.screenHeight - 26;
            }
            if (this.leftButton != null) {
                this.leftButton.posX = GameScreen2.screenWidth / 2 - 35;
                this.leftButton.posY = GameScreen2.screenHeight - 26;
            }
            if (this.rightButton != null) {
                this.rightButton.posX = GameScreen2.screenWidth / 2 + 88;
                this.rightButton.posY = GameScreen2.screenHeight - 26;
            }
        }
        if (this.nextButton != null) {
            this.nextButton.handleClick();
        }
        if (this.prevButton != null) {
            this.prevButton.handleClick();
        }
    }

    @Override
    public final void handleInput() {
        // Keys 2 and 8 move focus up and down with wraparound, so moving up from the name row
        // lands on the last row.
        if (GameScreen2.keyActive[2] && --CreateCharScreen.focusIndex < 0) {
            CreateCharScreen.focusIndex = Strings.rowNames.length - 1;
        }
        if (GameScreen2.keyActive[8] && ++CreateCharScreen.focusIndex >= Strings.rowNames.length) {
            CreateCharScreen.focusIndex = 0;
        }
        if (CreateCharScreen.focusIndex == 0) {
            // On the name row the field's button becomes the right soft button again, and the
            // field lays itself out.
            this.rightButton = CreateCharScreen.panel.button;
            CreateCharScreen.panel.layout();
        }
        if (CreateCharScreen.focusIndex == 1) {
            // Keys 4 and 6 step the class with wraparound; this row is the only one that clears
            // the right soft button.
            if (GameScreen2.keyActive[4] && --CreateCharScreen.classIndex < 0) {
                CreateCharScreen.classIndex = Strings.classNames.length - 1;
            }
            if (GameScreen2.keyActive[6] && ++CreateCharScreen.classIndex > Strings.classNames.length - 1) {
                CreateCharScreen.classIndex = 0;
            }
            this.rightButton = null;
        }
        if (CreateCharScreen.focusIndex == 2) {
            if (GameScreen2.keyActive[4] && --CreateCharScreen.optionIndex < 0) {
                // The option bound uses the first optionNames row, matching handleCommand's case
                // 8003.
                CreateCharScreen.optionIndex = Strings.optionNames[0].length - 1;
            }
            if (GameScreen2.keyActive[6] && ++CreateCharScreen.optionIndex > Strings.optionNames[0].length - 1) {
                CreateCharScreen.optionIndex = 0;
            }
        }
        // A pending pointer inside the strip at panelY+65, the frame's width and MenuScreen.margin
        // tall, focuses the name row. It is checked after the keys, so it wins within the same
        // tick.
        if (GameScreen2.pending && GameScreen2.isPointerInside(World.panelX + 5, World.panelY + 65, World.panelWidthBase - 5, MenuScreen.margin)) {
            CreateCharScreen.focusIndex = 0;
        }
        // The base handling runs before the released and pressed flags are cleared, so it still
        // sees this tick's input.
        super.handleInput();
        GameScreen2.resetReleased();
        GameScreen2.resetPressed();
    }

    static {
        // Sprite ids indexed by class (and option for the first table)
        spriteIds = new int[][]{{11, 26, 27, 28}, {2, 23, 24, 25}};
        // One entry per class, in the same order as the spriteIds rows. All values must be valid
        // indexes into World.skills.
        leftSpriteIds = new int[]{9, 0};
        // Third preview part for each class, drawn with Unit.frameOffsets[0][2].
        rightSpriteIds = new int[]{10, 1};
    }
}
