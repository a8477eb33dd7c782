package com.galsaria.utils;

/** Localised strings by key. This version of the game has one language, so a key stands for itself. */
public class Local {
	/**
	 * Any string, even one never used as a key, comes back as itself.
	 */
	public static String get(String key) {
		return key;
	}
}
