/*
 * Inflates layout instruction_one as this page's view and leaves attaching it to the caller
 * (attachToRoot false); it keeps no state and handles no input.
 */
package com.db.carmatch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db.carmatch.R;

public class Instruction_One extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instruction_one, container, false);
    }
}
