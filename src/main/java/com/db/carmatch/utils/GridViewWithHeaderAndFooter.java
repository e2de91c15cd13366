package com.db.carmatch.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of the car profile, with its header and footer rows; the work is done by the library's
 * in.srain.cube.views.GridViewWithHeaderAndFooter.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
