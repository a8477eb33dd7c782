package com.galsaria.controller;

/**
 * An Xbox pad through a wireless receiver on Linux. libGDX has no table for it: the buttons and
 * axes are assumed to be those of XBoxLinux, and the dpad is assumed to arrive as four buttons
 * after the others (left 11, right 12, up 13, down 14), as the kernel's xpad driver gives it
 * for the receiver.
 */
public class XBoxLinuxAlt extends XBoxLinux {
    public XBoxLinuxAlt() {
        // With these set, the dpad is read as buttons and not as a hat. Every other number comes
        // from XBoxLinux.
        BUTTON_DPAD_UP = 13;
        BUTTON_DPAD_DOWN = 14;
        BUTTON_DPAD_LEFT = 11;
        BUTTON_DPAD_RIGHT = 12;
    }
}
