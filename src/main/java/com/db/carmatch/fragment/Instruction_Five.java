/*
 * Last instruction page: its button opens the Options activity with a slide-left animation and
 * finishes the current activity, so Back cannot return to the instructions.
 */
package com.db.carmatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.db.carmatch.R;
import com.db.carmatch.activity.Options;

public class Instruction_Five extends Fragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.instruction_five, container, false);
        RelativeLayout letsrollbtn=(RelativeLayout)v.findViewById(R.id.letsrollbtn);
        letsrollbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Options.class);
                startActivity(i);
                // Called right after startActivity, so the animation applies to that transition.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
                // Finishing removes the instruction activity from the back stack.
                getActivity().finish();
            }
        });
        return v;

    }

}
