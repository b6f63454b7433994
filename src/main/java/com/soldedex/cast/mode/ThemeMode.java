package com.soldedex.cast.mode;

/**
 * Colour theme of the screens.
 */
public enum ThemeMode {
    Day
}
