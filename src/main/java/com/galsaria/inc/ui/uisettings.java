/*
 * Runs one frame of the settings screen: it draws back and apply controls suited to the current
 * input type, lists menu rows whose listeners change live values in myCanvas and Audio, and then
 * commits or reverts those changes. A change is pending when the active player's stored resolution
 * or volumes differ from the live ones. Apply stores the resolution, switches the display mode on
 * desktop, saves the profile and leaves the screen. Back restores the stored resolution, saves and
 * leaves. GUI.handleMenuSelection runs only after every row has been rendered for the frame.
 */
package com.galsaria.inc.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.inc.Globals;
import com.galsaria.inc.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * applyChanges and cancelChanges are set by the pointer buttons during drawing and read by the
 * commit and revert blocks at the end of the method.
 */
public class uisettings {
    public static final void tickSettings(int worldTicks) {
		int ty;
		int tx;
		boolean applyChanges=false;
		boolean cancelChanges=false;

		if (GameInput.isMouse) {
			// With a mouse, the apply button appears only when the resolution differs. Unlike the
			// gamepad and keyboard prompts, a volume difference alone does not show it.
			if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID) {
				tx = 16;
				ty = Render.height-24;
				// The hover box runs from 2 px left to 34 px right of tx, and from 8 px above to
				// 18 px below ty. Hovering selects the sprite at source x 0; otherwise the sprite
				// at x 32 is drawn.
				if (GameInput.cursorX >= tx - 2 && GameInput.cursorX <= tx + 34 && GameInput.cursorY >= ty - 8 && GameInput.cursorY <= ty + 8 + 10) {
					Render.dest.set(tx, ty, tx + 31, ty + 10);
					Render.src.set(0, 221, 31, 231);
					Render.drawBitmap(GUI.guiImage, false);
				} else {
					Render.dest.set(tx, ty, tx + 31, ty + 10);
					Render.src.set(32, 221, 63, 231);
					Render.drawBitmap(GUI.guiImage, false);
				}
				GUI.renderText("apply", 0, tx + 5, ty + 1, 29, 0, 0);

				// A touch release counts inside a wider box (tx-8 to tx+36). A mouse click counts
				// only when the left button is down and not locked. Locking it, and clearing
				// touchReleased, stops the same press from firing again on later frames.
				if ((GameInput.touchReleased && GameInput.touchX >= tx - 8 && GameInput.touchX <= tx + 36 && GameInput.touchY >= ty - 8 && GameInput.touchY <= ty + 8 + 10) || (GameInput.cursorX >= tx - 2 && GameInput.cursorX <= tx + 34 && GameInput.cursorY >= ty - 8 && GameInput.cursorY <= ty + 8 + 10 && (GameInput.mbLeft && !GameInput.mbLeftLocked))) {
					GameInput.touchReleased = false;
					GameInput.mbLeftLocked = true;
					applyChanges = true;
				}
			}
			// The back button sits 36 px from the right edge, so its 31 px sprite ends 5 px before
			// the edge.
			tx = Render.width - 36;
			ty = Render.height-24;
			if (GameInput.cursorX >= tx - 2 && GameInput.cursorX <= tx + 34 && GameInput.cursorY >= ty - 8 && GameInput.cursorY <= ty + 8 + 10) {
				Render.dest.set(tx, ty, tx + 31, ty + 10);
				Render.src.set(0, 221, 31, 231);
				Render.drawBitmap(GUI.guiImage, false);
			} else {
				Render.dest.set(tx, ty, tx + 31, ty + 10);
				Render.src.set(32, 221, 63, 231);
				Render.drawBitmap(GUI.guiImage, false);
			}
			
			if ((GameInput.touchReleased && GameInput.touchX >= tx - 8 && GameInput.touchX <= tx + 36 && GameInput.touchY >= ty - 8 && GameInput.touchY <= ty + 8 + 10) || (GameInput.cursorX >= tx - 2 && GameInput.cursorX <= tx + 34 && GameInput.cursorY >= ty - 8 && GameInput.cursorY <= ty + 8 + 10 && (GameInput.mbLeft && !GameInput.mbLeftLocked))) {
				GameInput.touchReleased = false;
				GameInput.mbLeftLocked = true;
				cancelChanges = true;
			}

			tx += 3;
			ty += 1;
			GUI.renderText("back", 0, tx, ty, 29, 0, 0);
			Render.setAlpha(255);
		} else if (GameInput.isGamepad) {
			// Gamepad and keyboard show the apply prompt when the resolution or either volume
			// differs. Otherwise they show a select prompt that is 160 wide instead of 64.
			if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID || myCanvas.activePlayer.musicVolume != Audio.MusicVolume || myCanvas.activePlayer.soundVolume != Audio.SoundVolume) {
				GUI.renderText("~0:apply", 0, 16, Render.height - 24, 64, 0, 0);
			} else {
				GUI.renderText("~d:select", 0, 16, Render.height - 24, 160, 0, 0);
			}

			GUI.renderText("~1:back", 0, Render.width-48, Render.height - 24,64,0,0);
		} else if (GameInput.isKeyboard) {
			if (myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID || myCanvas.activePlayer.musicVolume != Audio.MusicVolume || myCanvas.activePlayer.soundVolume != Audio.SoundVolume) {
				GUI.renderText("~4:apply", 0, 16, Render.height - 24, 64, 0, 0);
			} else {
				GUI.renderText("~d:select", 0, 16, Render.height - 24, 160, 0, 0);
			}

			GUI.renderText("~5:back", 0, Render.width-58, Render.height - 24,64,0,0);
		} else if (GameInput.isTouchscreen) {
			// On touchscreens the back sprite is always the non-hover one, because there is no
			// cursor to hover.
			tx = Render.width - 36;
			ty = Render.height-24;
			Render.dest.set(tx, ty, tx + 31, ty + 10);
			Render.src.set(32, 221, 63, 231);
			Render.drawBitmap(GUI.guiImage, false);
			if ((GameInput.touchReleased && GameInput.touchX >= tx - 8 && GameInput.touchX <= tx + 36 && GameInput.touchY >= ty - 8 && GameInput.touchY <= ty + 8 + 10) || (GameInput.cursorX >= tx - 2 && GameInput.cursorX <= tx + 34 && GameInput.cursorY >= ty - 8 && GameInput.cursorY <= ty + 8 + 10 && (GameInput.mbLeft && !GameInput.mbLeftLocked))) {
				GameInput.touchReleased = false;
				GameInput.mbLeftLocked = true;
				cancelChanges = true;
			}

			tx += 3;
			ty += 1;
			GUI.renderText("back", 0, tx, ty, 29, 0, 0);
			Render.setAlpha(255);
		}


		GUI.menuSelectedItem2 = 0;

		Render.setAlpha(uicore.menuAlpha);

		// The title slides in from the right while the rows slide in from the left as menuAlpha
		// rises. For example, at menuAlpha 127 the offset is (128>>3)=16, so the title is drawn at
		// x 72 and the rows at x 48. At 255 both offsets are 0.
		tx = 56 + (((255-uicore.menuAlpha)>>3));
		ty = 6;
		GUI.renderText("Settings", 0, tx, ty, 200, 0, 0);
		ty = 16;

		tx = 64;
		tx = tx - (((255-uicore.menuAlpha)>>3));

		if (Globals.isDesktop) {
			// The last windowedModes entry stands for fullscreen. Any other entry is labelled from
			// its columns 1 and 2, the same two values later passed to setDisplayMode.
			if (myCanvas.windowedModeID == myCanvas.windowedModes.length-1) {
				GUI.menuSelectionTitle = "fullscreen";
			} else {
				GUI.menuSelectionTitle = myCanvas.windowedModes[myCanvas.windowedModeID][1] + "x" + myCanvas.windowedModes[myCanvas.windowedModeID][2];
			}
			GUI.renderMenuOptionSelector("Resolution", tx, ty, new GUIListener() {
				@Override
				public void onPrevious() {
					// Both arrows clamp windowedModeID to 0..windowedModes.length-1. Only the live
					// ID changes here; the stored ID changes only on apply.
					if (myCanvas.windowedModeID > 0) {
						myCanvas.windowedModeID--;
					}
				}

				@Override
				public void onNext() {
					if (myCanvas.windowedModeID < myCanvas.windowedModes.length-1) {
						myCanvas.windowedModeID++;
					}
				}
			});
		}

		if (Globals.isDesktop) {
			ty += 12;
			GUI.renderMenuOptionThin("Keyboard setup", tx, ty, new GUIListener() {

				@Override
				public void onSelected() {
					// For touch or mouse input, menuSelectedItem is reset to -1 before the state
					// switches.
					if (GameInput.isTouchscreen || GameInput.isMouse) {
						GUI.menuSelectedItem = -1;
					}
					myCanvas.GameState=myCanvas.INCONTROLLERSETUPPC;
				}

			});
		}
		if (GameInput.isGamepad && !Globals.isIOS) {
			ty += 12;
			GUI.renderMenuOptionThin("Gamepad setup", tx, ty, new GUIListener() {

				@Override
				public void onSelected() {
					if (GameInput.isTouchscreen || GameInput.isMouse) {
						GUI.menuSelectedItem = -1;
					}
					myCanvas.GameState=myCanvas.INGAMEPADSETUP;
				}

			});


			ty += 12;
			// The deadzone step runs from 0 to 10, and each change is copied at once into
			// GameInput.deadzone1 at ten times the step. For example, step 3 gives 30.
			GUI.renderMenuOptionProgress("Gamepad deadzone", tx, ty, myCanvas.activePlayer.gamepadDeadzone, 10, new GUIListener() {
				@Override
				public void onPrevious() {
					if (myCanvas.activePlayer.gamepadDeadzone>0) {
						myCanvas.activePlayer.gamepadDeadzone--;
						GameInput.deadzone1=myCanvas.activePlayer.gamepadDeadzone*10;
					}
				}
				@Override
				public void onNext() {
					if (myCanvas.activePlayer.gamepadDeadzone<10) {
						myCanvas.activePlayer.gamepadDeadzone++;
						GameInput.deadzone1=myCanvas.activePlayer.gamepadDeadzone*10;
					}
				}
			});

		}

		// Rows are spaced 12 px apart on desktop and 18 px elsewhere.
		if (Globals.isDesktop) {
			ty += 12;
		} else {
			ty+=18;
		}

		GUI.renderMenuOptionProgress("Music volume",tx,ty,Audio.MusicVolume,10, new GUIListener() {
			@Override
			public void onPrevious() {
				// Dropping the music volume to 0 stops the background music and clears useMusic in
				// both the player and Audio. The player's musicVolume is updated on every press,
				// even at the limits.
				if (Audio.MusicVolume > 0) {
					Audio.MusicVolume--;
					if (Audio.MusicVolume == 0) {
						Audio.MusicVolume = 0;
						Audio.stopBackgroundMusic();
						myCanvas.activePlayer.useMusic = false;
						Audio.useMusic = false;
					}
				}

				myCanvas.activePlayer.musicVolume = Audio.MusicVolume;

			}
			@Override
			public void onNext() {
				if (Audio.MusicVolume < 10) {

					// Raising from 1 or more with music on only increments, and it re-enables the
					// player's flag if that flag is off. From 0, or with music off, both flags are
					// turned on first. For example, 0 with music off becomes volume 1 with both
					// flags true.
					if (Audio.MusicVolume >= 1 && Audio.useMusic) {
						Audio.MusicVolume++;
						if (!myCanvas.activePlayer.useMusic) {
							myCanvas.activePlayer.useMusic = true;
							Audio.useMusic = true;
						}
					} else {
						myCanvas.activePlayer.useMusic = true;
						Audio.useMusic = true;
						Audio.MusicVolume++;
					}
				}

				myCanvas.activePlayer.musicVolume = Audio.MusicVolume;
			}
		});

		if (Globals.isDesktop) {
			ty += 12;
		} else {
			ty += 18;
		}
		GUI.renderMenuOptionProgress("Sound volume", tx, ty, Audio.SoundVolume, 10, new GUIListener() {
			@Override
			public void onPrevious() {
				// At 0 the sound effects are disabled in both the player and Audio. Unlike music,
				// nothing is stopped here.
				if (Audio.SoundVolume > 0) {
					Audio.SoundVolume--;
					if (Audio.SoundVolume == 0) {
						Audio.SoundVolume = 0;
						myCanvas.activePlayer.useSFX = false;
						Audio.useSFX = false;
					}
				}

				myCanvas.activePlayer.soundVolume = Audio.SoundVolume;
			}

			@Override
			public void onNext() {
				if (Audio.SoundVolume < 10) {
					// The first step up from 0 turns the sound effect flags back on. Later steps
					// only increment, up to 10.
					if (Audio.SoundVolume == 0) {
						myCanvas.activePlayer.useSFX = true;
						Audio.SoundVolume++;
						Audio.useSFX = true;
					} else {
						Audio.SoundVolume++;
					}
				}

				myCanvas.activePlayer.soundVolume = Audio.SoundVolume;
			}
		});

		if (GameInput.isTouchscreen) {
			ty+=18;
			GUI.renderMenuOptionThin("Touchbutton setup", tx, ty, new GUIListener() {

				@Override
				public void onSelected() {
					if (GameInput.isTouchscreen || GameInput.isMouse) {
						GUI.menuSelectedItem = -1;
					}
					myCanvas.GameState=myCanvas.INTOUCHSETUP;
				}

			});
		}
		
		GUI.handleMenuSelection();

		// Apply fires only while a change is pending, on an unlocked gamepad A press, an unlocked
		// keyboard action key, or a click on the pointer apply button.
		if (((myCanvas.activePlayer.storedWindowedModeID != myCanvas.windowedModeID || myCanvas.activePlayer.musicVolume != Audio.MusicVolume || myCanvas.activePlayer.soundVolume != Audio.SoundVolume) && ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]) || (GameInput.keyboardPressed[GameInput.kbAction] && !GameInput.keyboardLocked[GameInput.kbAction]) || (applyChanges))) ){
			// The keyboard action key is locked if it is held. In every other case, including a
			// mouse click, gamepad A is locked.
			if (GameInput.keyboardPressed[GameInput.kbAction]) {
				GameInput.keyboardLocked[GameInput.kbAction] = true;
			} else {
				GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]=true;
			}

			myCanvas.activePlayer.storedWindowedModeID = myCanvas.windowedModeID;

			// The fullscreen flag is set only when the last mode is chosen.
			if (myCanvas.windowedModeID == myCanvas.windowedModes.length - 1) {
				myCanvas.activePlayer.useFullscreen = true;
			} else {
				myCanvas.activePlayer.useFullscreen = false;
			}

			if (Globals.isDesktop) {
				// The chosen ID goes through fetchWindowMode, and the returned index selects the
				// row handed to setDisplayMode.
				int setID = myCanvas.fetchWindowMode(myCanvas.windowedModeID);
				myCanvas.setDisplayMode(myCanvas.windowedModes[setID][1], myCanvas.windowedModes[setID][2],myCanvas.activePlayer.useFullscreen);
			}

			myCanvas.activePlayer.musicVolume = Audio.MusicVolume;
			myCanvas.activePlayer.soundVolume = Audio.SoundVolume;
			myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);

			// If a game is paused, the screen returns to the pause state; otherwise it goes to
			// GameState 4.
			if (myCanvas.paused) {
				myCanvas.GameState=myCanvas.INPAUSE;
			} else {
				myCanvas.GameState=4;
			}
		}

		// Back fires on the platform back key, gamepad B, or the pointer back button.
		if ((GameInput.backPressed && !GameInput.backLocked) || (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB]) || (cancelChanges)) {

			if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB]) {
				GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB]=true;
			} else {
				GameInput.backLocked = true;
			}

			GUI.setDefaultSelected(0);
			
			// Only the resolution is reverted. The volume listeners have already copied their
			// values into the player, so the save below keeps any volume changes.
			myCanvas.windowedModeID = myCanvas.activePlayer.storedWindowedModeID;

			myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);

			// When not paused, the screen goes to state 4 with MENU_MAIN queued as nextState and
			// uiStatusTargetY set to 0.
			if (myCanvas.paused) {
				myCanvas.GameState=myCanvas.INPAUSE;
			} else {
				GUI.setDefaultSelected(0);
				myCanvas.GameState=4;
				myCanvas.nextState = myCanvas.MENU_MAIN;
				myCanvas.uiStatusTargetY = 0;
			}
		}
    }
}
