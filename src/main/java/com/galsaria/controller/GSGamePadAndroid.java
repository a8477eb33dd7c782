package com.galsaria.controller;

/**
 * Any pad on Android. A, B, X, back (select) and the sticks are the numbers of libGDX's Xbox
 * table (gdx-controllers 1.9.13) for Android; the dpad buttons are Android's dpad key codes, as in
 * libGDX's Ouya table. GameInput also reads a dpad that arrives as axes.
 */
public class GSGamePadAndroid extends ControllerMapping {
    public GSGamePadAndroid() {
        BUTTON_A = 96;
        BUTTON_B = 97;
        BUTTON_X = 99;
        BUTTON_BACK = 109;
        
        BUTTON_DPAD_UP = 19;
        BUTTON_DPAD_DOWN = 20;
        BUTTON_DPAD_LEFT = 21;
        BUTTON_DPAD_RIGHT = 22;
        
        AXIS_LX = 0;
        AXIS_LY = 1;
        AXIS_RX = 3;
        AXIS_RY = 4;
    }
}
