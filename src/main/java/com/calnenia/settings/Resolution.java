/*
 * Holds an immutable width and height pair.
 */
package com.calnenia.settings;

/**
 * A picture or video size in pixels.
 */
public class Resolution {
    /**
     * Both fields are set once in the constructor with no range check, so zero or negative sizes
     * are kept as given.
     */
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Joins width and height with AppPaths.SEPARATOR between them, width first.
        return width + AppPaths.SEPARATOR + height;
    }
}
