/*
 * Shows a three-slot character selection screen, drawing each named slot's character from tile
 * sets and letting the player load that slot or start a new character. The public per-slot arrays
 * are not filled here and must be populated before show() or paint(), and paint() reads indices 0
 * to 2 of them. handleInput() moves the selection with keys or the pointer and arms pendingTicks
 * on a press. update() counts that down and then calls confirmSelection(), which onCommand() also
 * reaches through the load button (id 1000). Id 1001 returns to the main menu.
 */
package game3;

import graphics.CommandListener;
import graphics.Font;
import graphics.Painter;

public final class SlotMenu extends BaseScreen
implements CommandListener {
	private static SlotMenu instance;
	/**
	 * Index of the highlighted slot (0 to 2), or -1 after a press outside the slots; confirm paths
	 * skip negative values.
	 */
	public int selected;
	public int[] headIds;
	public int[] bodyIds;
	public int[] leftIds;
	public int[] rightIds;
	public int[] values;
	public String[] names;
	public String[] notes;
	public byte[] kinds;
	/**
	 * Holds the name of the last slot sent to Storage for loading.
	 */
	public static String selectedText = "";
	private int slotWidth = 48;
	private int slotHeight = 85;
	private int gap;
	private int originX;
	private int originY;
	public boolean empty = true;
	/**
	 * Frames left before a pointer press confirms the selection; 0 means nothing is pending.
	 */
	private int pendingTicks;
	private PageButton loadButton;
	
	public static SlotMenu getInstance() {
		if (instance == null) instance = new SlotMenu();
		return instance;
	}
	
	public SlotMenu() {
		int width = BackgroundScene.screenWidth;
		if (width < 160) this.slotWidth = 32;
		this.gap = 7;
		// The shift binds last, so this is (width - 3 * slotWidth) / 2 - 5; at width 176 it gives
		// (176 - 144) / 2 - 5 = 11.
		this.originX = (width - this.slotWidth * 3 >> 1) - 5;
		this.originY = BackgroundScene.centerY - (this.slotHeight >> 1) + 10;
			if (BackgroundScene.enabled && width > 200) {
				this.slotWidth = 74;
				this.gap = 25;
				this.slotHeight = 110;
				
				this.originX = (width - this.slotWidth * 3 >> 1) - 20;
				this.originY = BackgroundScene.centerY - (this.slotHeight >> 1);
				// Narrow enabled screens use a small gap; at width 240 the 74-pixel slots give
				// originX = (240 - 222) / 2 - 6 = 3 instead of the -11 computed just above.
				if (BackgroundScene.screenWidth < 320) {
					this.gap = 6;
					this.originX = (BackgroundScene.screenWidth - this.slotWidth * 3 >> 1) - 6;
				}
			}

		this.leftButton = null;
		// The load and centre buttons share command id 1000, so either one triggers
		// confirmSelection().
		this.loadButton = new PageButton(Strings.loadLabel, this, 1000, null);
		this.centerButton = new PageButton("", this, 1000, null);
		this.rightButton = new PageButton(Strings.backLabel, this, 1001, null);
		this.leftButton = this.loadButton;

		// When the background scene is enabled, only the back button stays; selection then relies
		// on the pointer and pendingTicks.
		if (BackgroundScene.enabled) {
			this.centerButton = null;
			this.leftButton = null;
			if (BackgroundScene.screenWidth >= 320) {
				this.rightButton.x = (BackgroundScene.screenWidth / 2) + 88;
				this.rightButton.y = BackgroundScene.screenHeight - 26;
			}
		}
	}
	
	/**
	 * Expects selected to be a valid slot index: a named slot is loaded, and an empty one opens
	 * character creation.
	 */
	private void confirmSelection() {
		if (this.names[this.selected] != null) {
			selectedText = this.names[this.selected];
			Storage.getInstance().load(this.names[this.selected]);
			BackgroundScene.showErrorMessage(Strings.loadMessage);
			BackgroundScene.paused = true;
		} else {
			CharCreateScreen.getInstance().show();
		}
	}
	
	@Override
	public final void onCommand(int id, Object source) {
		switch (id) {
		case 1001: {
			MainMenu.getInstance().open();
			BackgroundScene.instance.resume();
			break;
		}
		case 1000: {
			if (this.selected >= 0) {
				confirmSelection();
			}
			break;
		}
		}
	}
	
	@Override
	public final void show() {
		// Releases cached resources and requests garbage collection before the screen is shown.
		ResourceCache.release();
		System.gc();
		super.show();

		// Any named slot clears empty; this loop only ever sets it to false.
		for (int i = 0; i < this.names.length; i++) {
			if (this.names[i] != null) {
				this.empty = false;
				break;
			}
		}
			// With no saved character at all, the screen skips straight to character creation.
			if (this.empty) {
				CharCreateScreen.getInstance().show();
			}

	}
	
	@Override
	public final void paint(Painter painter) {
		BackgroundScene.render(painter);
		for (int i = 0; i < 3; i++) {
			if (this.selected == i) {
				// The selected slot is filled with the background image and the others with a
				// plain rectangle, then every slot gets the same border.
				PanelRenderer.fillWithBackground(this.originX + (this.slotWidth + this.gap) * i, this.originY, this.slotWidth, this.slotHeight, painter);
			}
			else {
				PanelRenderer.fillRect(this.originX + (this.slotWidth + this.gap) * i, this.originY, this.slotWidth, this.slotHeight, painter);
			}
			PanelRenderer.drawBorderedBox(this.originX + (this.slotWidth + this.gap) * i, this.originY, this.slotWidth, this.slotHeight, painter);
		}
		
		for (int i = 0; i < 3; i++) {
			if (this.names[i] != null) {
				TileSet[] tileSets = MenuScreen.listSetE;
				TileSet tileHead = tileSets[this.headIds[i]];
				TileSet tileBody = tileSets[this.bodyIds[i]];
				TileSet tileLeft = tileSets[this.leftIds[i]];
				TileSet tileRight = tileSets[this.rightIds[i]];
				Vector2[] headFrames = tileHead.frames;
				// Reload the head template when its frames are incomplete or an image isn't usable
				if (headFrames != null && headFrames.length >= 8) {
					// A head set with fewer than 8 frames, a null frame or an unloaded image is
					// replaced by the template found from this slot's kind.
					for (int f = 0; f < tileHead.frames.length; f++) {
						Vector2 headFrame = tileHead.frames[f];
						if (headFrame == null || !ImageHelper.isLoaded(headFrame.image)) {
							Game.loadTemplates();
							tileHead = Game.lookupTemplate(this.kinds[i]);
							break;
						}
					}
				} else {
					Game.loadTemplates();
					tileHead = Game.lookupTemplate(this.kinds[i]);
				}
				
				int centerX = this.originX + (this.slotWidth + this.gap) * i + this.slotWidth / 2;
				int centerY;
				
				if (!BackgroundScene.enabled) {
					centerY = this.originY + this.slotHeight / 2 + 16;
					int[] partData;
					Vector2 frame;
					int[] partData2;
					Vector2 frame2;
					int[] partData3;
					Vector2 frame3;
					int[] partData4;
					Vector2 frame4;
					
					// Parts are drawn right, head, body, left, so later parts overlap earlier
					// ones. Each frameTable entry gives a frame index, an x offset and a y offset;
					// the y offset is subtracted, so positive values raise the part.
					partData = Game.frameTable[0][3];
					frame = tileRight.frames[partData[0]];
					ImageHelper.drawImage(painter, frame.image, partData[1] + centerX + frame.dx, centerY - partData[2] + frame.dy, 0, 0);
					partData2 = Game.frameTable[0][0];
					frame2 = tileHead.frames[partData2[0]];
					ImageHelper.drawImage(painter, frame2.image, partData2[1] + centerX + frame2.dx, centerY - partData2[2] + frame2.dy, 0, 0);
					partData3 = Game.frameTable[0][1];
					frame3 = tileBody.frames[partData3[0]];
					ImageHelper.drawImage(painter, frame3.image, partData3[1] + centerX + frame3.dx, centerY - partData3[2] + frame3.dy, 0, 0);
					partData4 = Game.frameTable[0][2];
					frame4 = tileLeft.frames[partData4[0]];
					ImageHelper.drawImage(painter, frame4.image, partData4[1] + centerX + frame4.dx, centerY - partData4[2] + frame4.dy, 0, 0);
					// In this layout the name, value and notes are drawn above the row, only for
					// the selected slot.
					if (this.selected == i) {
						Font.titleFont.drawString(painter, Strings.slotInfoLabels[0] + ": " + this.names[i], BackgroundScene.centerX, this.originY - 45, 2);
						Font.bodyFont.drawStringColored(painter, Strings.slotInfoLabels[1] + ": " + this.values[i], BackgroundScene.centerX, this.originY - 28, 2, Font.textColor);
						Font.bodyFont.drawStringColored(painter, this.notes[i], BackgroundScene.centerX, this.originY - 16, 2, Font.textColor);

					}
				} else {
					centerY = this.originY + this.slotHeight / 2 - 5;
					int[] partData;
					Vector2 frame;
					int[] partData2;
					Vector2 frame2;
					int[] partData3;
					Vector2 frame3;
					int[] partData4;
					Vector2 frame4;
					
					partData = Game.frameTable[0][3];
					frame = tileRight.frames[partData[0]];
					ImageHelper.drawImage(painter, frame.image, partData[1] + centerX + frame.dx, centerY - partData[2] + frame.dy, 0, 0);
					partData2 = Game.frameTable[0][0];
					frame2 = tileHead.frames[partData2[0]];
					ImageHelper.drawImage(painter, frame2.image, partData2[1] + centerX + frame2.dx, centerY - partData2[2] + frame2.dy, 0, 0);
					partData3 = Game.frameTable[0][1];
					frame3 = tileBody.frames[partData3[0]];
					ImageHelper.drawImage(painter, frame3.image, partData3[1] + centerX + frame3.dx, centerY - partData3[2] + frame3.dy, 0, 0);
					partData4 = Game.frameTable[0][2];
					frame4 = tileLeft.frames[partData4[0]];
					ImageHelper.drawImage(painter, frame4.image, partData4[1] + centerX + frame4.dx, centerY - partData4[2] + frame4.dy, 0, 0);
					// In this layout every slot shows its own text under the figure, and the notes
					// appear only on screens wider than 200 pixels.
					Font.titleFont.drawString(painter, this.names[i], centerX, this.originY + this.slotHeight / 2 + 5, 2);
					Font.bodyFont.drawString(painter, Strings.slotInfoLabels[1] + ": " + this.values[i], centerX, this.originY + this.slotHeight / 2 + 22, 2);
					if (BackgroundScene.screenWidth > 200) {
						Font.bodyFont.drawString(painter, this.notes[i], centerX, this.originY + this.slotHeight / 2 + 34, 2);
					}
				}
			}
		}
		super.paint(painter);
	}

	@Override
	public final void update() {
		// Advances the shared scroll position and wraps it back to 100 once it passes three screen
		// widths plus 100.
		if (++MenuScreen.scrollX > (BackgroundScene.screenWidth * 3) + 100) MenuScreen.scrollX = 100;
		if (this.pendingTicks > 0) {
			this.pendingTicks--;
			// Confirmation waits five frames after the press and is dropped if the selection was
			// cleared meanwhile.
			if (this.pendingTicks == 0 && this.selected >= 0) {
				this.confirmSelection();
			}
		}
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		// Key 6 moves right and key 4 moves left, each wrapping around the three slots.
		if (BackgroundScene.keyStates[6] && ++this.selected >= 3) {
			this.selected = 0;
		}
		if (BackgroundScene.keyStates[4] && --this.selected < 0) {
			this.selected = 2;
		}
		if (BackgroundScene.dirty && BackgroundScene.isPointerHit(this.originX, this.originY, (this.slotWidth + this.gap) * 3, this.slotHeight)) {
			// The slot follows from the pointer column: with originX 11, slotWidth 48 and gap 7, x
			// = 70 gives (70 - 11) / 55 = 1. It is then clamped to 0 to 2, so a point in the last
			// gap still counts as slot 2.
			int newSelected = (BackgroundScene.lastX - this.originX) / (this.slotWidth + this.gap);
			if (newSelected > 2) {
				newSelected = 2;
			}
			this.selected = newSelected >= 0 ? newSelected : 0;
		}
		if (BackgroundScene.isDown) {
			if (BackgroundScene.isPointerHit(this.originX, this.originY, (this.slotWidth + this.gap) * 3, this.slotHeight)) {
				this.pendingTicks = 5;
			} else {
				// A press outside the slot row clears the selection, so neither update() nor the
				// load command confirms anything.
				this.selected = -1;
			}
		}
		// Clears the pointer release and press flags once this frame has used them.
		BackgroundScene.resetReleased();
		BackgroundScene.resetPressed();
	}
}
