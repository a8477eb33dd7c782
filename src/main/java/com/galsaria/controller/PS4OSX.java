package com.galsaria.controller;

/**
 * A PlayStation 4 pad ("Wireless Controller") on the Mac. libGDX has no table for it: the
 * numbers are assumed to be those of PS4, the same raw order on the Mac.
 */
public class PS4OSX extends PS4 {
}
