package com.galsaria.controller;

/**
 * An Xbox pad on Linux: the numbers of libGDX's Xbox table (gdx-controllers 1.9.13) for
 * Linux, which differ from Windows only in the right stick's axes. The dpad is a hat.
 */
public class XBoxLinux extends ControllerMapping {
    public XBoxLinux() {
        // Only the right stick changes; the buttons and the hat stay as in ControllerMapping.
        AXIS_RX = 3;
        AXIS_RY = 4;
    }
}
