/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), written for
 * this project. Only the members the app's fragments implement, written from those callers.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab that was not the current one was selected. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
