/*
 * Shows a three-slot save selection menu as one shared instance. Each filled slot's character is
 * drawn from four skill frame sets, along with its name and info, and the chosen slot is loaded by
 * sending its name through PacketSender. The per-slot arrays are read by show and render, so they
 * must be set before either runs. Keys or the pointer move selected, and a pending pointer inside
 * the slots sets loadDelay, which hide counts down before calling loadSelected. The Load and Back
 * buttons reach handleCommand with codes 1000 and 1001.
 */
package app.net;

import ui.Font;
import ui.ClickListener;
import ui.Painter;

public final class SaveSlotScreen extends MenuScreen implements ClickListener {
	private static SaveSlotScreen instance;
	/**
	 * Name of the last slot sent for loading; it stays empty until loadSelected finds a non-null
	 * name.
	 */
	public static String selectedName = "";
	
	/**
	 * Highlighted slot, 0 to 2, wrapped by the left and right keys; set to -1 by a pending pointer
	 * outside the slots, which stops the delayed load in hide.
	 */
	public int selected;
    
	/**
	 * Per-slot indices into World.skills for the four parts drawn for each character; infos,
	 * names, details and iconIds use the same slot number.
	 */
	public int[] frameTopIdx;
	public int[] frameLeftIdx;
	public int[] frameRightIdx;
	public int[] frameBottomIdx;
	public int[] infos;
	/**
	 * A null entry marks an empty slot: render skips it and loadSelected opens character creation
	 * instead.
	 */
	public String[] names;
	public String[] details;
	public byte[] iconIds;
	
	/**
	 * Calls of hide left before the selected slot loads; 0 means no load is waiting.
	 */
	private int loadDelay;
	private int slotWidth = 48;
	private int slotHeight = 85;
	/**
	 * Only show clears this, and only when some slot has a name.
	 */
	public boolean noSaves = true;
	
	private int slotGap;
	private int slotX;
	private int slotY;
	
	private Button loadButton;

	public SaveSlotScreen() {
		if (GameScreen2.screenWidth < 160) {
			this.slotWidth = 32;
		}
		this.slotGap = 7;
		// Shift binds after minus, so this centres three gapless slots and then moves left by 5;
		// at width 176 it gives (176 - 144) / 2 - 5 = 11.
		this.slotX = ((GameScreen2.screenWidth - this.slotWidth * 3 >> 1) - 5);
		this.slotY = GameScreen2.halfHeight - (85 >> 1) + 10;
		
		if (GameScreen2.enabled) {
			if (GameScreen2.screenWidth > 200) {
				this.slotWidth = 74;
				this.slotGap = 25;
				this.slotHeight = 110;
				// At width 360 this gives (360 - 222) / 2 - 20 = 49; below 320 the gap and offset
				// shrink to 6, so width 240 gives 9 - 6 = 3.
				this.slotX = ((GameScreen2.screenWidth - this.slotWidth * 3 >> 1) - 20);
				this.slotY = GameScreen2.halfHeight - (this.slotHeight >> 1);
				if (GameScreen2.screenWidth < 320) {
					this.slotGap = 6;
					this.slotX = ((GameScreen2.screenWidth - this.slotWidth * 3 >> 1) - 6);
				}
			}
		}
		
		this.extraButton = null;
		this.loadButton = new Button(Strings.labelLoad, this, 1000, null);
		// The left button carries the same command as Load, so both reach loadSelected.
		this.leftButton = new Button("", this, 1000, null);
		this.rightButton = new Button(Strings.backLabel, this, 1001, null);
		this.extraButton = this.loadButton;
		
		// When GameScreen2.enabled is set, only the Back button stays.
		if (GameScreen2.enabled) {
			this.leftButton = null;
			this.extraButton = null;
		}
		
		if (GameScreen2.enabled && GameScreen2.screenWidth >= 320) {
			this.rightButton.posX = GameScreen2.screenWidth / 2 + 88;
			this.rightButton.posY = GameScreen2.screenHeight - 26;
		}
	}

	public static SaveSlotScreen getInstance() {
		if (instance == null) {
			instance = new SaveSlotScreen();
		}

		return instance;
	}

	// Loads the selected slot, or opens character creation for an empty one
	private void loadSelected() {
		String name = this.names[this.selected];
		if (name != null) {
			selectedName = name;
			PacketSender.getInstance().sendString(this.names[this.selected]);
			GameScreen2.showErrorMessage(Strings.msgLoading);
			GameScreen2.sceneHidden = true;
		} else {
			CreateCharScreen.getInstance().show();
		}
	}

	@Override
	public final void handleCommand(int action, Object data) {
		switch (action) {
		case 1000:
			loadSelected();
			break;
		case 1001:
			// Back clears the connection before leaving the screen.
			Connection.getInstance().clear();
			GameScreen2.instance.hideScreen();
		}
	}

	@Override
	public final void render(Painter p) {
		GameScreen2.paintBackground(p);
		// Slot i starts at slotX + i * (slotWidth + slotGap); the selected slot is filled in the
		// frame style, and every slot gets a border.
		for (int i = 0; i < 3; ++i) {
			if (this.selected == i) {
				FrameRenderer.fillFrameRect(this.slotX + (this.slotGap + this.slotWidth) * i, this.slotY, this.slotWidth, this.slotHeight, p);
			} else {
				FrameRenderer.fillRect(this.slotX + (this.slotGap + this.slotWidth) * i, this.slotY, this.slotWidth, this.slotHeight, p);
			}
			FrameRenderer.drawBorderFrame(this.slotX + (this.slotGap + this.slotWidth) * i, this.slotY, this.slotWidth, this.slotHeight, p);
		}

		for (int i = 0; i < 3; ++i) {
			ByteOffset frame;
			int frameX;
			int frameY;
			if (this.names[i] != null) {
				// Only top is checked for readiness; left, right and bottom are drawn as they are.
				Skill top = World.skills[this.frameTopIdx[i]];
				Skill left = World.skills[this.frameLeftIdx[i]];
				Skill right = World.skills[this.frameRightIdx[i]];
				Skill bottom = World.skills[this.frameBottomIdx[i]];
				boolean defaultSkin = false;
				
				// Fall back to the template when the top frames are missing or not ready
				if (top.frames != null && top.frames.length >= 8) {
					for (int k = 0; k < top.frames.length; ++k) {
						frame = top.frames[k];
						if (frame == null || !Draw.isImageReady(frame.span)) {
							defaultSkin = true;
							break;
						}
					}
				} else {
					defaultSkin = true;
				}
				
				if (defaultSkin) {
					top = Unit.getInstance().getSkillTemplate(this.iconIds[i]);
				}
				
				// Each part is placed at centerX plus its frameOffsets x and the frame's offsetX,
				// and at baseY minus its frameOffsets y plus offsetY, while index 0 of the offsets
				// entry picks the frame. Parts are drawn bottom, top, left, right, so later ones
				// overlap earlier ones.
				int centerX = this.slotX + (this.slotGap + this.slotWidth) * i + this.slotWidth / 2;
				if (!GameScreen2.enabled) {
					int baseY = this.slotY + this.slotHeight / 2 + 16;
					frame = bottom.frames[Unit.frameOffsets[0][3][0]];
					frameX = centerX + Unit.frameOffsets[0][3][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][3][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					frame = top.frames[Unit.frameOffsets[0][0][0]];
					frameX = centerX + Unit.frameOffsets[0][0][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][0][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					frame = left.frames[Unit.frameOffsets[0][1][0]];
					frameX = centerX + Unit.frameOffsets[0][1][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][1][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					frame = right.frames[Unit.frameOffsets[0][2][0]];
					frameX = centerX + Unit.frameOffsets[0][2][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][2][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					// In this layout only the selected slot's name, info and details are shown,
					// centred above the slots.
					if (this.selected == i) {
						Font.titleFont.drawString(p, Strings.slotLabels[0] + ": " + this.names[i], GameScreen2.halfWidth, this.slotY - 45, 2);
						Font.smallFont.drawString(p, Strings.slotLabels[1] + ": " + this.infos[i], GameScreen2.halfWidth, this.slotY - 28, 2, Font.textFont);
						Font.smallFont.drawString(p, this.details[i], GameScreen2.halfWidth, this.slotY - 16, 2, Font.textFont);
					}
				} else {
					int baseY = this.slotY + this.slotHeight / 2 - 5;
					frame = bottom.frames[Unit.frameOffsets[0][3][0]];
					frameX = centerX + Unit.frameOffsets[0][3][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][3][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					frame = top.frames[Unit.frameOffsets[0][0][0]];
					frameX = centerX + Unit.frameOffsets[0][0][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][0][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					frame = left.frames[Unit.frameOffsets[0][1][0]];
					frameX = centerX + Unit.frameOffsets[0][1][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][1][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					frame = right.frames[Unit.frameOffsets[0][2][0]];
					frameX = centerX + Unit.frameOffsets[0][2][1] + frame.offsetX;
					frameY = baseY - Unit.frameOffsets[0][2][2] + frame.offsetY;
					Draw.draw(p, frame.span, frameX, frameY, 0, 0);
					// Here every filled slot shows its name and info under its character, with
					// details only on screens wider than 200.
					Font.titleFont.drawString(p, this.names[i], centerX, this.slotY + this.slotHeight / 2 + 5, 2);
					Font.smallFont.drawString(p, Strings.slotLabels[1] + ": " + this.infos[i], centerX, this.slotY + this.slotHeight / 2 + 22, 2);
					if (GameScreen2.screenWidth > 200) {
						Font.smallFont.drawString(p, this.details[i], centerX, this.slotY + this.slotHeight / 2 + 34, 2);
					}
				}
			}
		}

		// Called after the slots, so the base screen's drawing lands on top of them.
		super.render(p);
	}

	@Override
	public final void show() {
		Config2.freeMemory();
		System.gc();
		super.show();
		// Stops at the first named slot; if none is found, the player goes straight to character
		// creation.
		for (int i = 0; i < this.names.length; ++i) {
			if (this.names[i] != null) {
				this.noSaves = false;
				break;
			}
		}
		if (this.noSaves) {
			CreateCharScreen.getInstance().show();
		}
	}

	@Override
	public final void hide() {
		World.scrollX++;
		// Keeps the background offset wrapping between 100 and three screen widths plus 100.
		if (World.scrollX > GameScreen2.screenWidth * 3 + 100) {
			World.scrollX = 100;
		}
		if (this.loadDelay > 0) {
			--this.loadDelay;
			// A load set up by the pointer fires on the fifth call after it, unless the selection
			// was cleared to -1 in between.
			if (this.loadDelay == 0 && this.selected >= 0) {
				loadSelected();
			}
		}
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		if (GameScreen2.keyActive[6]) {
			++this.selected;
			if (this.selected >= 3) {
				this.selected = 0;
			}
		}

		if (GameScreen2.keyActive[4]) {
			--this.selected;
			if (this.selected < 0) {
				this.selected = 2;
			}
		}

		// While GameScreen2.busy, the pointer picks a slot by dividing its x offset by the slot
		// pitch: with slotX 11 and pitch 55, lastX 80 gives 69 / 55 = 1. The hit box spans three
		// pitches, including the last gap, and the result is clamped to 0 to 2.
		if (GameScreen2.busy && GameScreen2.isPointerInside(this.slotX, this.slotY, (this.slotWidth + this.slotGap) * 3, this.slotHeight)) {
			int sel = (GameScreen2.lastX - this.slotX) / (this.slotWidth + this.slotGap);
			if (sel > 2) {
				sel = 2;
			}
			if (sel < 0) {
				sel = 0;
			}
			this.selected = sel;
		}

		if (GameScreen2.pending) {
			// A pending pointer inside the slots starts a 5-call countdown, while one outside
			// clears the selection.
			if (GameScreen2.isPointerInside(this.slotX, this.slotY, (this.slotWidth + this.slotGap) * 3, this.slotHeight)) {
				this.loadDelay = 5;
			} else {
				this.selected = -1;
			}
		}
		// Clears the pointer flags after all the checks above have read them.
		GameScreen2.resetReleased();
		GameScreen2.resetPressed();
	}
}
