package com.galsaria.controller;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * The button, axis and hat ids of one kind of pad, read by GameInput.getMapping and povMoved.
 * Subclasses set them in their constructors. Used as it is for an unknown pad: the first buttons
 * and axes in the order of libGDX's Xbox table on Windows (assumed for pads it does not know),
 * and the dpad as a hat. A dpad button of -1 means the dpad arrives as a hat.
 */
public class ControllerMapping {
    /**
     * Action, back and jump, as the subclasses lay out cross, circle and square.
     */
    public int BUTTON_A = 0;
    public int BUTTON_B = 1;
    public int BUTTON_X = 2;
    public int BUTTON_BACK = 6;
    
    public int BUTTON_DPAD_UP = -1;
    public int BUTTON_DPAD_DOWN = -1;
    public int BUTTON_DPAD_LEFT = -1;
    public int BUTTON_DPAD_RIGHT = -1;
    
    /**
     * Left stick first, then right; the subclasses mostly move the right stick's axes.
     */
    public int AXIS_LX = 0;
    public int AXIS_LY = 1;
    public int AXIS_RX = 2;
    public int AXIS_RY = 3;
    
    /**
     * The hat directions read as the dpad while the dpad buttons are -1.
     */
    public PovDirection DPAD_UP = PovDirection.north;
    public PovDirection DPAD_DOWN = PovDirection.south;
    public PovDirection DPAD_LEFT = PovDirection.west;
    public PovDirection DPAD_RIGHT = PovDirection.east;
    
    // a label per raw button code, or null to show GameInput's defaults
    public String[] visualKeyMapping;
}
