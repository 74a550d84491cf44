/*
 * Runs the character-creation screen: a name entry menu plus two wrapping choices, a race index
 * and a sub-option index, shown as a preview of three sprite parts and two labelled rows. All
 * selection state is static, so one shared set of values is used by the constructor, input
 * handling, drawing and the create request. Input arrives two ways, through button ids routed to
 * onAction and through held keys read in processClicks, which also moves focus across three rows
 * (0 menu, 1 race, 2 sub-option). Pressing create sends the menu text, the race index and the part
 * id looked up from both indices.
 */
package game4;

import ui.Font;
import ui.Painter;
import ui.ScreenHandler;

/**
 * Acts as the screen handler for its own toolbar buttons, which report back through onAction with
 * the ids given at construction.
 */
public final class CreateCharScreen extends Toolbar
        implements ScreenHandler {
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static CreateCharScreen instance;
    private static Listener menu;
    /**
     * Row index into optionIds, secondaryIds, tertiaryIds and Strings.raceNames; the tables are
     * built with two rows, so only 0 and 1 index them.
     */
    private static int raceIndex;
    /**
     * Column index into optionIds and Strings.subNames rows; it wraps using the length of
     * Strings.subNames[0].
     */
    private static int subIndex;
    /**
     * Focused row: 0 is the name menu, 1 the race row, 2 the sub-option row, wrapping over
     * Strings.tabNames.length.
     */
    private static int focus;
    private static int[][] optionIds;
    private static int[] secondaryIds;
    private static int[] tertiaryIds;
    private int lastSelected;
    private Button prevButton;
    private Button nextButton;

    
    public CreateCharScreen() {
        this.lastSelected = 0;
        // A 128-pixel-wide screen gets a smaller panel pinned to the top; other sizes center a 170
        // by 190 panel, for example width 240 gives panelX (240-170)/2 = 35.
        if (BackgroundScene.screenWidth == 128) {
            GameScreen2.layoutPanel(128, 120);
            GameScreen2.panelX = (BackgroundScene.screenWidth - 128) / 2;
            GameScreen2.originY2 = 0;
        }
        else {
            GameScreen2.layoutPanel(170, 190);
            GameScreen2.panelX = (BackgroundScene.screenWidth - 170) / 2;
            GameScreen2.originY2 = (BackgroundScene.screenHeight - 220) / 2;
        }
        CreateCharScreen.raceIndex = 1;
        CreateCharScreen.menu = new Listener();
        CreateCharScreen.menu.title = Strings.title;
        CreateCharScreen.menu.width = 100;
        // menu.x is assigned twice here; the second assignment centers the menu in the panel using
        // its width of 100 at this point.
        Listener menu = CreateCharScreen.menu;
        final int panelX = GameScreen2.panelX;
        menu.x = panelX + 45;
        menu = CreateCharScreen.menu;
        final int panelX2 = GameScreen2.panelX;
        final int panelWidth = GameScreen2.panelWidth;
        final Listener menu2 = CreateCharScreen.menu;
        menu.x = panelX2 + panelWidth / 2 - menu2.width / 2;
        menu2.y = GameScreen2.originY2 + 62;
        // Shrinking the width after x was computed leaves x uncentered until draw, which recenters
        // the menu on every frame.
        if (BackgroundScene.screenWidth == 128) {
            CreateCharScreen.menu.width = 60;
        }
        CreateCharScreen.menu.rowHeight = 26;
        CreateCharScreen.menu.visible = true;
        CreateCharScreen.menu.select(0);
        CreateCharScreen.raceIndex = 1;
        CreateCharScreen.subIndex = 0;
        // Ids 8000 to 8003 are the cases handled in onAction; the two empty-label buttons sit 100
        // and 140 pixels below the panel top.
        this.rightSlot = new Button(Strings.createLabel, this, 8000, null);
        this.leftSlot = new Button(Strings.backLabel, this, 8001, null);
        this.prevButton = new Button("", this, 8002, GameScreen2.panelX + GameScreen2.panelWidth / 2 - Toolbar.barWidth / 2, 100 + GameScreen2.originY2);
        this.nextButton = new Button("", this, 8003, GameScreen2.panelX + GameScreen2.panelWidth / 2 - Toolbar.barWidth / 2, GameScreen2.originY2 + 140);
        this.centerSlot = CreateCharScreen.menu.actionButton;
    }
    
    public static CreateCharScreen getInstance() {
        if (CreateCharScreen.instance == null) {
            CreateCharScreen.instance = new CreateCharScreen();
        }
        return CreateCharScreen.instance;
    }
    
    @Override
    public final void onAction(final int n, final Object o) {
        // Ids 8002 and 8003 come from the race and sub-option buttons; each focuses its row before
        // stepping its index.
        switch (n) {
            case 8001: {
                // Back returns to the slot menu unless it has no entries, in which case the
                // current background screen is reactivated instead.
                if (SlotMenuScreen.getInstance().empty) {
                    BackgroundScene.currentScreen.activate();
                    break;
                }
                SlotMenuScreen.getInstance().activate();
                break;
            }
            case 8000: {
                // With raceIndex 1 and subIndex 2 the third argument is optionIds[1][2] = 24.
                PacketSender.getInstance().sendStringAndBytes(CreateCharScreen.menu.getText(), CreateCharScreen.raceIndex, CreateCharScreen.optionIds[CreateCharScreen.raceIndex][CreateCharScreen.subIndex]);
                break;
            }
            case 8002: {
                this.lastSelected = 1;
                CreateCharScreen.focus = 1;
                final CreateCharScreen instance = this;
                // raceIndex is static, so decrementing through the instance reference changes the
                // shared field; below zero it wraps to the last race.
                --instance.raceIndex;
                if (CreateCharScreen.raceIndex < 0) {
                    CreateCharScreen.raceIndex = Strings.raceNames.length - 1;
                    break;
                }
                break;
            }
            case 8003: {
                this.lastSelected = 2;
                CreateCharScreen.focus = 2;
                final CreateCharScreen instance2 = this;
                ++instance2.subIndex;
                // The wrap bound comes from the first row of Strings.subNames whatever the current
                // race.
                if (CreateCharScreen.subIndex > Strings.subNames[0].length - 1) {
                    CreateCharScreen.subIndex = 0;
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onWheel(final int n) {
        CreateCharScreen.menu.scroll(n);
    }
    
    @Override
    public final void draw(final Painter painter) {
        try {
            BackgroundScene.paint(painter);
            HudPainter.drawPanel(GameScreen2.panelX, GameScreen2.originY2, GameScreen2.panelWidth, GameScreen2.panelHeight, painter);
            // Row spacing used for the focus arrows and the two labels: 20 on the 128-pixel
            // layout, 40 otherwise.
            final int n = (BackgroundScene.screenWidth == 128) ? 20 : 40;
            // The three preview parts follow the selection; race 0, sub-option 0 picks parts 11, 9
            // and 10.
            final int n2 = CreateCharScreen.optionIds[CreateCharScreen.raceIndex][CreateCharScreen.subIndex];
            final int n3 = CreateCharScreen.secondaryIds[CreateCharScreen.raceIndex];
            final int n4 = CreateCharScreen.tertiaryIds[CreateCharScreen.raceIndex];
            final game4.Sprite sprite = GameScreen2.parts[n2];
            final game4.Sprite sprite2 = GameScreen2.parts[n3];
            final game4.Sprite sprite3 = GameScreen2.parts[n4];
            final int w = BackgroundScene.screenWidth;
            final int n5 = GameScreen2.originY2 + 50;
            // Each part draws one cell chosen by BagSlot.offsetTable[0][k][0]; x adds the table's
            // column-1 offset and the cell's kind to the screen center, y subtracts the column-2
            // offset from originY2+50 and adds the cell's level.
            IconPainter.drawIcon(painter, sprite.cells[BagSlot.offsetTable[0][0][0]].spriteId, w / 2 + BagSlot.offsetTable[0][0][1] + sprite.cells[BagSlot.offsetTable[0][0][0]].kind, n5 - BagSlot.offsetTable[0][0][2] + sprite.cells[BagSlot.offsetTable[0][0][0]].level, 0, 0);
            IconPainter.drawIcon(painter, sprite2.cells[BagSlot.offsetTable[0][1][0]].spriteId, w / 2 + BagSlot.offsetTable[0][1][1] + sprite2.cells[BagSlot.offsetTable[0][1][0]].kind, n5 - BagSlot.offsetTable[0][1][2] + sprite2.cells[BagSlot.offsetTable[0][1][0]].level, 0, 0);
            IconPainter.drawIcon(painter, sprite3.cells[BagSlot.offsetTable[0][2][0]].spriteId, w / 2 + BagSlot.offsetTable[0][2][1] + sprite3.cells[BagSlot.offsetTable[0][2][0]].kind, n5 - BagSlot.offsetTable[0][2][2] + sprite3.cells[BagSlot.offsetTable[0][2][0]].level, 0, 0);
            if (!BackgroundScene.hasHd) {
                // blinking arrows on both sides of the focused row
                for (int i = 0; i < Strings.tabNames.length; ++i) {
                    if (CreateCharScreen.focus == i) {
                        // The arrow shifts one pixel when frameCounter % 7 is 4, 5 or 6; rows
                        // after the first are raised 5 pixels, so with n 40 row 2 sits at
                        // originY2+151.
                        IconPainter.drawIcon(painter, 989, GameScreen2.panelX + 10 + ((BackgroundScene.frameCounter % 7 > 3) ? 1 : 0), GameScreen2.originY2 + 76 + i * n + ((i > 0) ? -5 : 0), 2, Anchor.DEFAULT);
                        IconPainter.drawIcon(painter, 989, GameScreen2.panelX + GameScreen2.panelWidth - 15 - ((BackgroundScene.frameCounter % 7 > 3) ? 1 : 0), GameScreen2.originY2 + 76 + i * n + ((i > 0) ? -5 : 0), 0, Anchor.DEFAULT);
                    }
                }
            }
            // The HD path draws the selections as button labels; the other path draws boxes,
            // shades the focused one and prints the labels at rows n and 2n below originY2+66.
            if (BackgroundScene.hasHd) {
                this.prevButton.label = Strings.raceNames[CreateCharScreen.raceIndex];
                this.prevButton.draw(painter);
                this.nextButton.label = Strings.subNames[CreateCharScreen.raceIndex][CreateCharScreen.subIndex];
                this.nextButton.draw(painter);
            }
            else {
                HudPainter.drawBorderedBox(this.prevButton.posX, this.prevButton.posY, this.prevButton.width, this.prevButton.height, painter);
                if (CreateCharScreen.focus == 1) {
                    painter.setColor(HudPainter.shadowColor);
                    painter.fillRect(this.prevButton.posX, this.prevButton.posY, this.prevButton.width, this.prevButton.height);
                    HudPainter.drawBorderedBox(this.prevButton.posX, this.prevButton.posY, this.prevButton.width, this.prevButton.height, painter);
                }
                HudPainter.drawBorderedBox(this.nextButton.posX, this.nextButton.posY, this.nextButton.width, this.nextButton.height, painter);
                if (CreateCharScreen.focus == 2) {
                    painter.setColor(HudPainter.shadowColor);
                    painter.fillRect(this.nextButton.posX, this.nextButton.posY, this.nextButton.width, this.nextButton.height);
                    HudPainter.drawBorderedBox(this.nextButton.posX, this.nextButton.posY, this.nextButton.width, this.nextButton.height, painter);
                }
                Font.defaultFont.drawText(painter, Strings.raceNames[CreateCharScreen.raceIndex], GameScreen2.panelX + 85, GameScreen2.originY2 + 66 + n, 2);
                Font.defaultFont.drawText(painter, Strings.subNames[CreateCharScreen.raceIndex][CreateCharScreen.subIndex], GameScreen2.panelX + 85, GameScreen2.originY2 + 66 + (n << 1), 2);
            }
            // Recentering on every frame keeps the menu aligned after width or panel changes.
            CreateCharScreen.menu.x = GameScreen2.panelX + GameScreen2.panelWidth / 2 - CreateCharScreen.menu.width / 2;
            CreateCharScreen.menu.y = GameScreen2.originY2 + 62;
            CreateCharScreen.menu.subtitle = Strings.title;
            CreateCharScreen.menu.draw(painter);
            super.draw(painter);
            painter.setColor(0);
        }
        catch (Exception ex) {
            System.out.println("CreateCharScr.paint(): 0");
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void activate() {
        // Seeds the choices from the frame counter, giving raceIndex 0 or 1 and subIndex 0 to 3,
        // within the 2 by 4 optionIds table; frameCounter 7 gives race 1, sub-option 3, part 25.
        CreateCharScreen.raceIndex = BackgroundScene.frameCounter % 2;
        CreateCharScreen.subIndex = BackgroundScene.frameCounter % 4;
        super.activate();
    }
    
    @Override
    public final void onEnter() {
        // level2 counts up each call and falls back to 100 once it passes screenWidth*3+100, for
        // example 820 at width 240.
        if (++GameScreen2.level2 > BackgroundScene.screenWidth * 3 + 100) {
            GameScreen2.level2 = 100;
        }
        // On wide HD screens the three toolbar slots are placed on one bottom row, 26 pixels above
        // the bottom edge, offset from the screen center.
        if (BackgroundScene.hasHd && BackgroundScene.screenWidth >= 320) {
            if (this.leftSlot != null) {
                this.leftSlot.posX = BackgroundScene.screenWidth / 2 - 160;
                this.leftSlot.posY = BackgroundScene.screenHeight - 26;
            }
            if (this.rightSlot != null) {
                this.rightSlot.posX = BackgroundScene.screenWidth / 2 - 35;
                this.rightSlot.posY = BackgroundScene.screenHeight - 26;
            }
            if (this.centerSlot != null) {
                this.centerSlot.posX = BackgroundScene.screenWidth / 2 + 88;
                this.centerSlot.posY = BackgroundScene.screenHeight - 26;
            }
        }
        // Gives both selection buttons a chance to register a click, which reaches onAction as
        // 8002 or 8003.
        if (this.nextButton != null) {
            this.nextButton.tryClick();
        }
        if (this.prevButton != null) {
            this.prevButton.tryClick();
        }
    }
    
    @Override
    public final void processClicks() {
        // Held keys 2 and 8 move focus backward and forward, wrapping at both ends.
        if (BackgroundScene.keyHeld[2] && --CreateCharScreen.focus < 0) {
            CreateCharScreen.focus = Strings.tabNames.length - 1;
        }
        if (BackgroundScene.keyHeld[8] && ++CreateCharScreen.focus >= Strings.tabNames.length) {
            CreateCharScreen.focus = 0;
        }
        // Only the menu row exposes the menu's action button in the center slot; the race row
        // clears it.
        if (CreateCharScreen.focus == 0) {
            this.centerSlot = CreateCharScreen.menu.actionButton;
            CreateCharScreen.menu.refresh();
        }
        if (CreateCharScreen.focus == 1) {
            // Keys 4 and 6 step the focused index down or up with wraparound at both ends.
            if (BackgroundScene.keyHeld[4] && --CreateCharScreen.raceIndex < 0) {
                CreateCharScreen.raceIndex = Strings.raceNames.length - 1;
            }
            if (BackgroundScene.keyHeld[6] && ++CreateCharScreen.raceIndex > Strings.raceNames.length - 1) {
                CreateCharScreen.raceIndex = 0;
            }
            this.centerSlot = null;
        }
        if (CreateCharScreen.focus == 2) {
            if (BackgroundScene.keyHeld[4] && --CreateCharScreen.subIndex < 0) {
                CreateCharScreen.subIndex = Strings.subNames[0].length - 1;
            }
            if (BackgroundScene.keyHeld[6] && ++CreateCharScreen.subIndex > Strings.subNames[0].length - 1) {
                CreateCharScreen.subIndex = 0;
            }
        }
        // A pointer press over the menu strip near the panel top returns focus to the name menu.
        if (BackgroundScene.dirty3 && BackgroundScene.pointerInRectChecked(GameScreen2.panelX + 5, GameScreen2.originY2 + 65, GameScreen2.panelWidth - 5, Toolbar.slotWidth)) {
            CreateCharScreen.focus = 0;
        }
        super.processClicks();
        // Pressed and released input is cleared after the toolbar has handled it, so each event is
        // consumed once per call.
        BackgroundScene.clearReleased();
        BackgroundScene.clearPressed();
    }
    
    static {
        // Two rows of four part ids, one row per race; secondaryIds and tertiaryIds give one extra
        // part per race.
        CreateCharScreen.optionIds = new int[][] { { 11, 26, 27, 28 }, { 2, 23, 24, 25 } };
        CreateCharScreen.secondaryIds = new int[] { 9, 0 };
        CreateCharScreen.tertiaryIds = new int[] { 10, 1 };
    }
}
