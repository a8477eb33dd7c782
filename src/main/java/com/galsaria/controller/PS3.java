package com.galsaria.controller;

/**
 * A PlayStation 3 pad. libGDX has no table for it: all numbers are assumed, in the raw order of
 * the Mac and older Linux kernels (select 0, dpad up 4, right 5, down 6, left 7, circle 13,
 * cross 14, square 15). Cross is action, circle back, square jump.
 */
public class PS3 extends ControllerMapping {
    public PS3() {
        // Cross is 14, circle 13 and square 15 in this raw order.
        BUTTON_A = 14;
        BUTTON_B = 13;
        BUTTON_X = 15;
        BUTTON_BACK = 0;
        
        // The dpad is buttons 4 to 7, clockwise from up, so the hat is not read.
        BUTTON_DPAD_UP = 4;
        BUTTON_DPAD_DOWN = 6;
        BUTTON_DPAD_LEFT = 7;
        BUTTON_DPAD_RIGHT = 5;
        
        AXIS_LX = 0;
        AXIS_LY = 1;
        AXIS_RX = 2;
        AXIS_RY = 3;
    }
}
