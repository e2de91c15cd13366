package com.db.carmatch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.db.carmatch.R;
import com.db.carmatch.adapter.ReadMyMindAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Read My Mind tab: ten questions, each a choice between two things that matter in a car, paged by
 * ReadMyMindAdapter, with one dot per question. Every pairing of the five counted answers comes up
 * once ("Design" only on the left, "Utility Space" only on the right, as the adapter counts them).
 */
public class ReadMyMindFragment extends Fragment {

    public static ViewPager viewPager;
    public static LinearLayout mDotsLayout, questionlinlay;
    public static boolean flag;

    ArrayList<String> ques1 = new ArrayList<String>(Arrays.asList("Design", "Safety and Features",
            "Driving Pleasure", "Design", "Rear Seat Comfort", "Driving Pleasure", "Design",
            "Rear Seat Comfort", "Driving Pleasure", "Design"));
    ArrayList<String> ques2 = new ArrayList<String>(Arrays.asList("Rear Seat Comfort", "Utility Space",
            "Rear Seat Comfort", "Safety and Features", "Utility Space", "Safety and Features",
            "Utility Space", "Safety and Features", "Utility Space", "Driving Pleasure"));

    public static void jumpPage(int page) {
        viewPager.setCurrentItem(page);
    }

    public static int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.read_my_mind, container, false);

        questionlinlay = (LinearLayout) v.findViewById(R.id.questionlinlay);
        mDotsLayout = (LinearLayout) v.findViewById(R.id.rmm_dots);
        viewPager = (ViewPager) v.findViewById(R.id.rmm_pager);
        viewPager.setAdapter(new ReadMyMindAdapter(getActivity(), ques1, ques2, getChildFragmentManager()));

        Instructions.showDots(viewPager, mDotsLayout, ques1.size());
        return v;
    }
}
