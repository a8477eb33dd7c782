package com.galsaria.controller;

import com.badlogic.gdx.Input;

/**
 * Any pad on Android. The buttons are Android's gamepad and dpad key codes, as in libGDX's Xbox
 * and Ouya tables (gdx-controllers 1.9.13), and the sticks the numbers of that Xbox table for
 * Android. GameInput also reads a dpad that arrives as axes.
 */
public class GSGamePadAndroid extends ControllerMapping {
    public GSGamePadAndroid() {
        BUTTON_A = Input.Keys.BUTTON_A;
        BUTTON_B = Input.Keys.BUTTON_B;
        BUTTON_X = Input.Keys.BUTTON_X;
        BUTTON_BACK = Input.Keys.BUTTON_SELECT;
        
        // Setting these makes the dpad key codes the dpad, not the hat.
        BUTTON_DPAD_UP = Input.Keys.DPAD_UP;
        BUTTON_DPAD_DOWN = Input.Keys.DPAD_DOWN;
        BUTTON_DPAD_LEFT = Input.Keys.DPAD_LEFT;
        BUTTON_DPAD_RIGHT = Input.Keys.DPAD_RIGHT;
        
        AXIS_LX = 0;
        AXIS_LY = 1;
        // The right stick is on axes 3 and 4, not 2 and 3 as in the base mapping.
        AXIS_RX = 3;
        AXIS_RY = 4;
    }
}
