package com.galsaria.controller;

/**
 * An Xbox pad on the Mac: the numbers of libGDX's Xbox table (gdx-controllers 1.9.13) for the
 * Mac, where the dpad is four buttons.
 */
public class XBoxOSX extends ControllerMapping {
    public XBoxOSX() {
        BUTTON_A = 11;
        BUTTON_B = 12;
        BUTTON_X = 13;
        BUTTON_BACK = 5;
        
        // The dpad takes buttons 0 to 3, and A, B and X are 11 to 13.
        BUTTON_DPAD_UP = 0;
        BUTTON_DPAD_DOWN = 1;
        BUTTON_DPAD_LEFT = 2;
        BUTTON_DPAD_RIGHT = 3;
        
        // Both sticks are on axes 2 to 5; axes 0 and 1 are not read.
        AXIS_LX = 2;
        AXIS_LY = 3;
        AXIS_RX = 4;
        AXIS_RY = 5;
    }
}
