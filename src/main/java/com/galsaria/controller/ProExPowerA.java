package com.galsaria.controller;

/**
 * A PowerA Pro Ex pad. libGDX has no table for it: it is assumed to be laid out as an Xbox pad,
 * with the numbers of the XBox mapping (Windows). The dpad is assumed a hat.
 */
public class ProExPowerA extends XBox {
}
