/*
 * Maps the integers 0, 1 and 2 to the TOP, BOTTOM and BOTH refresh directions.
 */
package com.peltevex.android.lib.commons.view.swipyrefreshlayout;

/**
 * The direction of refresh.
 * 
 * 
 */
public enum SwipyRefreshLayoutDirection {
	TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    private SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        // Any value outside 0 to 2, such as 5, falls through the loop and maps to BOTH.
        return BOTH;
    }
}
