/*
 * Builds a ViewPager of Numboftabs instruction pages with a row of dots under it. showDots is a
 * package-level static that other fragments reuse; it creates the dots and keeps their colours in
 * step with the selected page.
 */
package com.db.carmatch.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.adapter.ViewPagerAdapter_Instruction;

/**
 * The tour shown again inside Home_activity (drawer item 5): Numboftabs pages with their dots.
 * It shares layout instruction with Instructions_Activity, whose toolbar row stays hidden here.
 */
public class Instructions extends Fragment {

    /**
     * Must be set before the view is created, since it serves as both the adapter's page count and
     * the dot count.
     */
    public static int Numboftabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.instruction, container, false);

        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        // The pages are nested fragments, so they belong to this fragment's child manager.
        pager.setAdapter(new ViewPagerAdapter_Instruction(getChildFragmentManager(), Numboftabs));

        showDots(pager, (LinearLayout) v.findViewById(R.id.image_count), Numboftabs);
        return v;
    }

    /** Adds a dot a page under the pager: the current page's black, the others grey. */
    static void showDots(ViewPager pager, LinearLayout dotsLayout, int count) {
        // The colours are resolved once here and captured by the listener below.
        final int gray = dotsLayout.getResources().getColor(R.color.DotGray);
        final int black = dotsLayout.getResources().getColor(R.color.black);
        final TextView[] dots = new TextView[count];
        for (int i = 0; i < count; i++) {
            dots[i] = new TextView(dotsLayout.getContext());
            dots[i].setText(".");
            dots[i].setTextSize(45);
            dots[i].setTypeface(null, Typeface.BOLD);
            dots[i].setTextColor(gray);
            dotsLayout.addView(dots[i]);
        }
        // The pager starts on page 0, so the first dot starts black; count must be at least 1 or
        // this index fails.
        dots[0].setTextColor(black);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (TextView dot : dots) {
                    dot.setTextColor(gray);
                }
                // position indexes the dots directly, so count must equal the adapter's page
                // count.
                dots[position].setTextColor(black);
            }
        });
    }
}
