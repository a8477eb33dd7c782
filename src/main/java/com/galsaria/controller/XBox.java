package com.galsaria.controller;

/**
 * An Xbox pad on Windows: the numbers of libGDX's Xbox table (gdx-controllers 1.9.13) for
 * Windows with the LWJGL3 backend, which are ControllerMapping's own. The dpad is a hat.
 */
public class XBox extends ControllerMapping {
}
