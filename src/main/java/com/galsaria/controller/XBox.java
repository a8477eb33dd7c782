package com.galsaria.controller;

/**
 * An Xbox pad on Windows: the numbers of libGDX's Xbox table (gdx-controllers 1.9.13) for
 * Windows with the LWJGL3 backend. The dpad is a hat.
 */
public class XBox extends ControllerMapping {
    public XBox() {
        BUTTON_A = 0;
        BUTTON_B = 1;
        BUTTON_X = 2;
        BUTTON_BACK = 6;
        
        BUTTON_DPAD_UP = -1;
        BUTTON_DPAD_DOWN = -1;
        BUTTON_DPAD_LEFT = -1;
        BUTTON_DPAD_RIGHT = -1;
        
        AXIS_LX = 0;
        AXIS_LY = 1;
        AXIS_RX = 2;
        AXIS_RY = 3;
    }
}
