package com.galsaria.controller;

/**
 * A PowerA Pro Ex pad. libGDX has no table for it: it is assumed to be laid out as an Xbox pad,
 * with the numbers of the XBox mapping (Windows). The dpad is assumed a hat.
 */
public class ProExPowerA extends ControllerMapping {
    public ProExPowerA() {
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
