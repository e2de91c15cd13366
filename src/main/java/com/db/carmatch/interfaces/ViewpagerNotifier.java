/*
 * Callback contract whose single method hands the implementer an int position and returns nothing.
 */
package com.db.carmatch.interfaces;

public interface ViewpagerNotifier {

    public void viewPager(int position);

}
