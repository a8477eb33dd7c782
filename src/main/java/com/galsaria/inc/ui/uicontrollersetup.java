/*
 * Draws and runs the two input-binding screens, one for keyboard keys and one for the first
 * gamepad's buttons, each called once per tick. Both work in two states kept in
 * myCanvas.GameState: a list state, where mouse hover, arrow inputs and confirm move and choose
 * GUI.menuSelectedItem, and a capture state, which overlays a prompt and waits for the next key or
 * button. Choosing a row switches to capture, and a usable key or button then writes the binding
 * into GameInput and the active player's settings and switches back. GUI.menuSelectedItem2 is a
 * running row index that drawing and hit tests share within one tick, and the Locked flags stop
 * one press from being acted on twice.
 */
package com.galsaria.inc.ui;

import com.badlogic.gdx.Input;
import com.galsaria.controller.GameInput;
import com.galsaria.inc.myCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.GUIListener;
import com.galsaria.utils.Render;

/**
 * Holds only static tick methods and keeps no state of its own; all of it lives in GUI, GameInput,
 * myCanvas and uicore.
 */
public class uicontrollersetup {

    /**
     * Runs the keyboard screen for one tick. Rows are indices 0 to boundKeys-1 plus a final reset
     * row at index boundKeys, laid out in two columns; the first column holds indices 0 through
     * boundKeys>>1.
     */
    public static final void tickControllerSetup(int worldTicks) {
        int tx, ty, i;
        Render.setAlpha(255);

        // Each loop pass ends by incrementing this counter, so it always equals the index of the
        // row being drawn and hit-tested.
        GUI.menuSelectedItem2 = 0;
        Render.setAlpha(uicore.menuAlpha);
        tx = 64;
        ty = 16;
        // The slide offset (255 - menuAlpha)>>3 shrinks as the menu fades in: 31 at alpha 0, 16 at
        // 127 and 0 at 255. The title moves left into place and the options move right.
        GUI.renderText("Keyboard setup", 0, 56 + ((255 - uicore.menuAlpha) >> 3), 6, 200, 0, 0);
        tx -= ((255 - uicore.menuAlpha) >> 3);

        // loop trough all options
        for (i = 0; i < GameInput.boundKeys; i++) {
            GUI.renderMenuOptionInputSetup(tx, ty, i, -1);

            // The hit box is 76 by 11 pixels inclusive (tx..tx+75, ty..ty+10), and rows are 12
            // apart, so a one-pixel gap between rows hovers nothing.
            if (GameInput.isMouse && (myCanvas.GameState == myCanvas.INCONTROLLERSETUPPC) && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx + 75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10)) {
                if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                    GUI.menuSelectedItem = GUI.menuSelectedItem2;
                }
            } else if (GameInput.isMouse) {
                // Hover and the deselect on mouse-out run only in state 60, so the highlighted row
                // stays selected while state 64 shows the capture dialog for it.
                if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && (myCanvas.GameState == myCanvas.INCONTROLLERSETUPPC)) {
                    GUI.menuSelectedItem = -1;
                }
            }

            // Confirm takes gamepad A, the action key or the left mouse button, each only while
            // unlocked, so a held press that already acted is ignored.
            if ((myCanvas.GameState == myCanvas.INCONTROLLERSETUPPC) && (GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]) || (GameInput.keyboardPressed[GameInput.kbAction] && (!GameInput.keyboardLocked[GameInput.kbAction])) || (GameInput.mbLeft && (!GameInput.mbLeftLocked)))) {
                // Lock whichever input fired, so the same press cannot choose again or be read as
                // confirm on the next tick.
                if (GameInput.keyboardPressed[GameInput.kbAction]) {
                    GameInput.keyboardLocked[GameInput.kbAction] = true;
                } else if (GameInput.mbLeft) {
                    GameInput.mbLeftLocked = true;
                } else {
                    GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
                }

                // The capture state reads lastKeyCode only while lastKeyLocked is false, so
                // setting it here keeps the key that chose the row from being taken as that row's
                // binding.
                GameInput.lastKeyLocked = true;
                myCanvas.GameState = myCanvas.INCONTROLLERSETUPPCSET;
                // Returning skips the remaining rows and the reset row for this tick. The next
                // tick draws the capture prompt, with menuSelectedItem still naming the chosen
                // row.
                return;
            }
            GUI.menuSelectedItem2++;
            ty += 12;
            // Column break. With boundKeys of 11, half is 5, so rows 0 to 5 fill the first column
            // and row 6 starts the second column at tx+96, ty 16.
            if (i == (GameInput.boundKeys >> 1)) {
                tx += 96;
                ty = 16;
            }
        }

        // Drawn after the loop, the reset row sits below the last key row, and menuSelectedItem2
        // now equals boundKeys, its index.
        GUI.renderMenuOptionInputSetup(tx, ty, -1, -1);

        if (myCanvas.GameState == myCanvas.INCONTROLLERSETUPPC) {
            if (GameInput.isMouse && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx + 75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10)) {
                if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                    GUI.menuSelectedItem = GUI.menuSelectedItem2;
                }
            } else if (GameInput.isMouse) {
                if (GUI.menuSelectedItem == GUI.menuSelectedItem2) {
                    GUI.menuSelectedItem = -1;
                }
            }

            if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]) || (GameInput.keyboardPressed[GameInput.kbAction] && (!GameInput.keyboardLocked[GameInput.kbAction])) || (GameInput.mbLeft && (!GameInput.mbLeftLocked)))) {
                if (GameInput.keyboardPressed[GameInput.kbAction]) {
                    GameInput.keyboardLocked[GameInput.kbAction] = true;
                } else {
                    GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
                }

                // reset to defaults
                for (i = 0; i <= 10; i++) {
                    // Writes the defaults for entries 0 to 10 into both the live GameInput table
                    // and the player's settings, so the two stay equal.
                    myCanvas.activePlayer.keyboardSettings[i] = GameInput.keyboardConfig[i] = GameInput.keyboardConfigDefaults[i];
                }
            } else {
                // After this increment menuSelectedItem2 is boundKeys+1, so the down check below
                // lets the selection reach the reset row at boundKeys but not pass it.
                GUI.menuSelectedItem2++;

                if (GUI.menuSelectedItem > 0) {
                    if (GameInput.anyUpPressed(true, true)) {
                        GUI.menuSelectedItem--;
                    }
                }
                if (GUI.menuSelectedItem < GUI.menuSelectedItem2 - 1) {
                    if (GameInput.anyDownPressed(true, true)) {
                        GUI.menuSelectedItem++;
                    }
                }
                // Left and right jump by one column height, (boundKeys>>1)+1. With boundKeys 11,
                // row 7 goes left to 1 and row 4 goes right to 10, while the strict guards keep
                // row 5 from moving either way.
                if (GUI.menuSelectedItem > (GameInput.boundKeys >> 1)) {
                    if (GameInput.anyLeftPressed(true, true)) {
                        GUI.menuSelectedItem -= (GameInput.boundKeys >> 1) + 1;
                    }
                }
                if (GUI.menuSelectedItem < (GameInput.boundKeys >> 1)) {
                    if (GameInput.anyRightPressed(true, true)) {
                        GUI.menuSelectedItem += (GameInput.boundKeys >> 1) + 1;
                    }
                }

                // Locking back first stops the settings screen from acting on the same press once
                // GameState changes.
                if (GameInput.backPressed && !GameInput.backLocked) {
                    GameInput.backLocked = true;
                    GUI.setDefaultSelected(0);
                    // The back key and the on-screen back in the listener below both save.
                    myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
                    myCanvas.GameState = myCanvas.INSETTINGS;
                }

                GUI.renderNavigateInstructions(true, true, true, "select", "back", new GUIListener() {
                    @Override
                    public void onCancel() {
                        GUI.setDefaultSelected(0);
                        myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
                        myCanvas.GameState = myCanvas.INSETTINGS;
                    }
                });
            }
        } else {
            // Capture state: a 158 by 48 pixel panel is centred horizontally, its left edge at
            // half the screen width minus 79, and the text inset is 2 pixels across and 18 down.
            tx = (Render.width >> 1) - 79;
            ty = 64;

            Render.dest.set(tx, ty, tx + 158, 112);
            Render.src.set(0, 171, 158, 219);
            Render.drawBitmap(GUI.guiImage, false);
            tx += 2;
            ty += 18;

            // menuSelectedItem still holds the row chosen in the list state, so it indexes both
            // the prompt name and, below, the binding to replace.
            GUI.renderText("press key for:" + GameInput.keyboardConfigNames[GUI.menuSelectedItem], 0, GUI.textCenter, ty, 154, 3, 0);

            // Some key codes are never accepted as bindings, and -1 means no key has been seen.
            // The excluded keys are listed here.
            if (!GameInput.lastKeyLocked && (GameInput.lastKeyCode != -1) && (GameInput.lastKeyCode != Input.Keys.RIGHT_BRACKET) && (GameInput.lastKeyCode != Input.Keys.SHIFT_LEFT) && (GameInput.lastKeyCode != Input.Keys.SHIFT_RIGHT) && (GameInput.lastKeyCode != Input.Keys.CONTROL_LEFT) && (GameInput.lastKeyCode != Input.Keys.CONTROL_RIGHT) && (GameInput.lastKeyCode != Input.Keys.ALT_LEFT) && (GameInput.lastKeyCode != Input.Keys.ALT_RIGHT) && (GameInput.lastKeyCode != Input.Keys.BACKSPACE)) {
                // Only the first character of the libGDX key name is examined.
                int CharValue = Input.Keys.toString(GameInput.lastKeyCode).charAt(0);

                // only accept keys whose name starts with a digit, an uppercase letter, space, tab, escape or enter
                if (((CharValue >= 48) && (CharValue <= 57)) || ((CharValue >= 65) && (CharValue <= 90)) || (CharValue == 32) || (CharValue == 9) || (CharValue == 27) || (CharValue == 32) || (CharValue == 13)) {
                    // Writes the binding to both GameInput and the player settings, so the saved
                    // profile matches the live table.
                    GameInput.keyboardConfig[GUI.menuSelectedItem] = GameInput.lastKeyCode;
                    myCanvas.activePlayer.keyboardSettings[GUI.menuSelectedItem] = GameInput.keyboardConfig[GUI.menuSelectedItem];

                    // If the captured key is also back or action, lock it so the list state does
                    // not act on this same press as back or confirm.
                    if (GameInput.backPressed) {
                        GameInput.backLocked = true;
                    }

                    if (GameInput.keyboardPressed[GameInput.kbAction]) {
                        GameInput.keyboardLocked[GameInput.kbAction] = true;
                    }

                    GameInput.resetKeypressed();
                    myCanvas.GameState = myCanvas.INCONTROLLERSETUPPC;
                }
            }
        }
    }

    /**
     * Gamepad counterpart of tickControllerSetup for gamepad 0. It uses the same layout,
     * navigation and two states, with boundButtons, gamepadConfig[0] and lastGamepadButton in
     * place of the keyboard values.
     */
    public static final void tickGamepadsetup(int worldTicks) {
        int tx, ty, i;

        GUI.menuSelectedItem2 = 0;
        Render.setAlpha(uicore.menuAlpha);
        tx = 64;
        ty = 16;
        GUI.renderText("Gamepad setup", 0, 56 + ((255 - uicore.menuAlpha) >> 3), 6, 200, 0, 0);
        tx -= ((255 - uicore.menuAlpha) >> 3);

        // loop trough all options
        for (i = 0; i < GameInput.boundButtons; i++) {
            GUI.renderMenuOptionInputSetup(tx, ty, i, 0);

            if (GameInput.isMouse && (myCanvas.GameState == myCanvas.INGAMEPADSETUP) && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx + 75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10)) {
                if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                    GUI.menuSelectedItem = GUI.menuSelectedItem2;
                }
            } else if (GameInput.isMouse) {
                if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && (myCanvas.GameState == myCanvas.INGAMEPADSETUP)) {
                    GUI.menuSelectedItem = -1;
                }
            }

            // As in tickControllerSetup, a row is chosen only in the list (61), not during capture.
            if ((myCanvas.GameState == myCanvas.INGAMEPADSETUP) && (GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]) || (GameInput.keyboardPressed[GameInput.kbAction] && (!GameInput.keyboardLocked[GameInput.kbAction])) || (GameInput.mbLeft && (!GameInput.mbLeftLocked)))) {
                if (GameInput.keyboardPressed[GameInput.kbAction]) {
                    GameInput.keyboardLocked[GameInput.kbAction] = true;
                } else if (GameInput.mbLeft) {
                    GameInput.mbLeftLocked = true;
                } else {
                    GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
                }

                // Capture reads lastGamepadButton only while this flag is false, so the press that
                // chose the row is not taken as its binding.
                GameInput.lastGamepadButtonLocked = true;
                myCanvas.GameState = myCanvas.INGAMEPADSETUPSET;
                return;
            }
            GUI.menuSelectedItem2++;
            ty += 12;
            // Same column break as the keyboard screen: rows 0 to boundButtons>>1 go in the first
            // column and the rest move 96 pixels right.
            if (i == (GameInput.boundButtons >> 1)) {
                tx += 96;
                ty = 16;
            }
        }

        GUI.renderMenuOptionInputSetup(tx, ty, -1, 0);

        if (myCanvas.GameState == myCanvas.INGAMEPADSETUP) {
            if (GameInput.isMouse && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx + 75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10)) {
                if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                    GUI.menuSelectedItem = GUI.menuSelectedItem2;
                }
            } else if (GameInput.isMouse) {
                if (GUI.menuSelectedItem == GUI.menuSelectedItem2) {
                    GUI.menuSelectedItem = -1;
                }
            }

            // The bottom row accepts the same three confirm inputs as the button rows, checked
            // only in the list state.
            if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA]) || (GameInput.keyboardPressed[GameInput.kbAction] && (!GameInput.keyboardLocked[GameInput.kbAction])) || (GameInput.mbLeft && (!GameInput.mbLeftLocked)))) {
                if (GameInput.keyboardPressed[GameInput.kbAction]) {
                    GameInput.keyboardLocked[GameInput.kbAction] = true;
                } else {
                    GameInput.gamepads[0].buttonLocked[GameInput.gpButtonA] = true;
                }

                // copy the current gamepad config into the player settings
                for (i = 0; i <= 10; i++) {
                    myCanvas.activePlayer.controller1[i] = GameInput.gamepadConfig[0][i];
                }
            } else {
                // menuSelectedItem2 becomes boundButtons+1, so down stops at the bottom row, index
                // boundButtons.
                GUI.menuSelectedItem2++;

                if (GUI.menuSelectedItem > 0) {
                    if (GameInput.anyUpPressed(true, true)) {
                        GUI.menuSelectedItem--;
                    }
                }
                if (GUI.menuSelectedItem < GUI.menuSelectedItem2 - 1) {
                    if (GameInput.anyDownPressed(true, true)) {
                        GUI.menuSelectedItem++;
                    }
                }
                // Left/right jump by one column height, (boundButtons>>1)+1, as this screen wraps.
                if (GUI.menuSelectedItem > (GameInput.boundButtons >> 1)) {
                    if (GameInput.anyLeftPressed(true, true)) {
                        GUI.menuSelectedItem -= (GameInput.boundButtons >> 1) + 1;
                    }
                }
                if (GUI.menuSelectedItem < (GameInput.boundButtons >> 1)) {
                    if (GameInput.anyRightPressed(true, true)) {
                        GUI.menuSelectedItem += (GameInput.boundButtons >> 1) + 1;
                    }
                }

                // Leaving this screen goes only through this listener's onCancel; no direct
                // backPressed check runs here.
                GUI.renderNavigateInstructions(true, true, true, "select", "back", new GUIListener() {

                    @Override
                    public void onCancel() {
                        GUI.setDefaultSelected(0);
                        // As on the keyboard screen, the listener's cancel action saves.
                        myCanvas.activePlayer.saveSettings(myCanvas.PROFILEID);
                        myCanvas.GameState = myCanvas.INSETTINGS;
                    }
                });
            }
        } else {
            // The same 158 by 48 panel and text inset as the key prompt.
            tx = (Render.width >> 1) - 79;
            ty = 64;

            Render.dest.set(tx, ty, tx + 158, 112);
            Render.src.set(0, 171, 158, 219);
            Render.drawBitmap(GUI.guiImage, false);
            tx += 2;
            ty += 18;

            GUI.renderText("press button for:" + GameInput.gamepadConfigNames[0][GUI.menuSelectedItem], 0, GUI.textCenter, ty, 154, 3, 0);

            // Any button other than -1 is accepted; unlike the key capture, no exclusion list
            // applies.
            if (!GameInput.lastGamepadButtonLocked && (GameInput.lastGamepadButton != -1)) {
                GameInput.gamepadConfig[0][GUI.menuSelectedItem] = GameInput.lastGamepadButton;
                myCanvas.activePlayer.controller1[GUI.menuSelectedItem] = GameInput.gamepadConfig[0][GUI.menuSelectedItem];
                // Relocking at once means the next capture waits until a new row choice sets the
                // flag again, rather than reusing this stored button.
                GameInput.lastGamepadButtonLocked = true;
                GameInput.resetGamepad();

                myCanvas.GameState = myCanvas.INGAMEPADSETUP;
            }
        }
    }

}
