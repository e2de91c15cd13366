/*
 * Shows a list of strings with a checkbox on each row and lets at most one row be selected at a
 * time. Tapping a row updates selectedPosition and the static selectedName, then redraws the list.
 * getView re-applies the checked state from selectedPosition on every bind. checkBoxCollection
 * maps each bound position to the checkbox shown for it, so the click handler can change boxes
 * directly.
 */
package com.db.carmatch.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.carmatch.R;

import java.util.ArrayList;

public class CarMatcherFragment_Adapter extends BaseAdapter {

    private ArrayList<String> data = new ArrayList<>();
    LayoutInflater inflater;
    Context mContext;
    /**
     * Maps a position to the checkbox of the row last bound at that position; filled in getView
     * and read in the click handler.
     */
    private SparseArray<CheckBox> checkBoxCollection = new SparseArray<>();
    /**
     * Static, so one value is shared by every instance; it holds the chosen string, or the literal
     * "uncheck" when nothing is selected.
     */
    public static String selectedName = "uncheck";
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;

    public CarMatcherFragment_Adapter(Context mContext, ArrayList<String> data) {

        this.mContext = mContext;
        this.data = data;
    }

    public void notifyWithNewDataSet(ArrayList<String> data1) {

        Log.e("aa", "notify");
        // Compares references: passing the same list object keeps the selection, while any other
        // list clears it, even one with equal contents.
        if (data1 != data) {
            selectedPosition = -1;
            selectedName = "uncheck";
        }
        data = data1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public String getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String current = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cons_list_row, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt);
            holder.personalchk = (CheckBox) convertView.findViewById(R.id.chk);
            holder.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Registered on every bind so the map tracks the checkbox that currently displays this
        // position.
        checkBoxCollection.put(position, holder.personalchk);
        holder.title.setText(current);
        holder.img.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Three cases: with nothing selected, the tapped row becomes selected; tapping the
                // selected row clears it; tapping another row moves the check. For example, with
                // row 1 selected, tapping row 3 unchecks 1, checks 3 and sets selectedName to the
                // item at 3.
                if (selectedPosition == -1) {
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.d("Selected idvalueTrue: ", "" + data.get(selectedPosition));
                    selectedName = data.get(selectedPosition);

                } else if (selectedPosition == position) {
                    checkBoxCollection.get(selectedPosition).setChecked(false);
                    selectedPosition = -1;
                    Log.d("Selected idvalue: ", "uncheck");
                    selectedName = "uncheck";

                } else {
                    checkBoxCollection.get(selectedPosition).setChecked(false);
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.d("Selected idvalueFalse: ", "" + data.get(selectedPosition));
                    selectedName = (data.get(selectedPosition));
                }

                // Passes the current list back, so the reference check keeps the new selection
                // while the list redraws.
                notifyWithNewDataSet(data);
            }
        });

        // The checked state is reapplied on each bind because a recycled checkbox may still show
        // another row's state.
        if (selectedPosition == position) {
            checkBoxCollection.get(position).setChecked(true);
        } else {
            checkBoxCollection.get(position).setChecked(false);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView title;
        CheckBox personalchk;

        ImageView img;
    }
}
