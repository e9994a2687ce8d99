package com.mivorio.dev9808.app228951;

/**
 * Holds the placements that AdLoader.load is given.
 */
public final class AdSettings {
    /** Where on a screen an ad goes. */
    public enum Placement {
        CONTENT
    }
}
