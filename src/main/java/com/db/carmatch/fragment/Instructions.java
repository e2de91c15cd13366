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

    public static int Numboftabs;

    TextView[] mDotsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.instruction, container, false);

        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter_Instruction(getChildFragmentManager(), Numboftabs));

        final int gray = getResources().getColor(R.color.DotGray);
        final int black = getResources().getColor(R.color.black);
        LinearLayout dotsLayout = (LinearLayout) v.findViewById(R.id.image_count);
        mDotsText = new TextView[Numboftabs];
        for (int i = 0; i < Numboftabs; i++) {
            mDotsText[i] = new TextView(getActivity());
            mDotsText[i].setText(".");
            mDotsText[i].setTextSize(45);
            mDotsText[i].setTypeface(null, Typeface.BOLD);
            mDotsText[i].setTextColor(gray);
            dotsLayout.addView(mDotsText[i]);
        }
        mDotsText[0].setTextColor(black);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (TextView dot : mDotsText) {
                    dot.setTextColor(gray);
                }
                mDotsText[position].setTextColor(black);
            }
        });
        return v;
    }
}
