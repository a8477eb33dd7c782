package com.galsaria.controller;

/**
 * Told by GameInput.getMapping when a controller has been given a mapping.
 */
public interface GameInputGamepadListener {
    /**
     * ArcadeCanvas implements this with an empty body.
     */
    void onNewGamepadMapping();
}
