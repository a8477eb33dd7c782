package com.galsaria.controller;

/**
 * One gamepad slot. Its arrays are made with it, because the menus read both slots every frame,
 * even with no pad connected. A hashcode of -1 and a null mapping mean the slot holds no device.
 */
public class Gamepad {
    public int hashcode = -1;
    public ControllerMapping mapping;
    public String name;
    
    // sized as GameInput's config tables: 24 buttons, 6 axes
    public boolean[] buttonPressed = new boolean[24];
    /**
     * Locked marks a press already taken, so a held button acts once and nothing else sees it.
     */
    public boolean[] buttonLocked = new boolean[24];
    public int[] axis = new int[6];
    public boolean[] axisLocked = new boolean[6];
}
