package com.galsaria.controller;

/**
 * A PlayStation 4 pad ("Wireless Controller") off the Mac. libGDX has no table for it: all
 * numbers are assumed, in the raw order on Windows (square 0, cross 1, circle 2, share 8; the
 * dpad a hat; right stick on axes 2 and 5). Cross is action, circle back, square jump.
 */
public class PS4 extends ControllerMapping {
    public PS4() {
        BUTTON_A = 1;
        BUTTON_B = 2;
        BUTTON_X = 0;
        BUTTON_BACK = 8;
        
        // Left at -1 so that the dpad is read from the hat.
        BUTTON_DPAD_UP = -1;
        BUTTON_DPAD_DOWN = -1;
        BUTTON_DPAD_LEFT = -1;
        BUTTON_DPAD_RIGHT = -1;
        
        AXIS_LX = 0;
        AXIS_LY = 1;
        AXIS_RX = 2;
        // The right stick is on axes 2 and 5, as in the raw order above; axes 3 and 4 are not
        // read.
        AXIS_RY = 5;
    }
}
