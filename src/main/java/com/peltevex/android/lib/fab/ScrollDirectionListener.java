/*
 * Callback pair fired when a scroll moves down or up.
 */
package com.peltevex.android.lib.fab;

public interface ScrollDirectionListener {
    void onScrollDown();
    void onScrollUp();
}
