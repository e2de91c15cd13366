/*
 * Lists plain strings in a ListView, each with a checkbox, and keeps at most one selected. A row
 * tap updates the selection, records the chosen text and position in static fields and in
 * CarMa_Constants.selectedtd, then rebinds every row. On each bind a checkbox is ticked only when
 * its position equals CarMa_Constants.selectedtd.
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
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.utils.CarMa_Constants;

import java.util.ArrayList;

public class TestDrive_Dialog_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    private ArrayList<String> data = new ArrayList<>();
    Context mContext;
    /**
     * These fields are static, so all instances share the chosen text and position; "uncheck" and
     * 0 mean nothing is chosen.
     */
    public static String selectedtd = "uncheck";
    public static int selectedtdposi = 0;

    /**
     * Maps each position to the checkbox of the view last bound for it, so a click can reach a box
     * by position.
     */
    private SparseArray<CheckBox> checkBoxCollection = new SparseArray<>();
    /**
     * This instance's own record of the selected row; -1 means no row is selected.
     */
    int selectedPosition = -1;
    int setselectedpos=0;

    public TestDrive_Dialog_Adapter(Context mContext,ArrayList<String> list) {

        this.mContext = mContext;
        this.data=list;
    }
    public void notifyWithNewDataSet(ArrayList<String> data) {
        Log.e("aa", "notify");
        this.data = data;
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
    public View getView(final int position, View view, ViewGroup parent) {
        final String current=data.get(position);


        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.carmatcher_dialog_listrow, null);
            holder.title = (TextView) view.findViewById(R.id.txt);
            holder.personalchk = (CheckBox) view.findViewById(R.id.chk);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        checkBoxCollection.put(position, holder.personalchk);

        holder.title.setText(current);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // With nothing selected, tapping row 2 sets selectedPosition to 2, ticks its box
                // and records data.get(2). Tapping row 2 again clears the selection back to -1 and
                // "uncheck". Tapping row 4 instead moves the selection to 4.
                CarMa_Constants.selectedtd = position;
                if (selectedPosition == -1) {
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.d("Selected idvalueTrue: ",data.get(CarMa_Constants.selectedtd)+"");
                    selectedtd = data.get(position);
                    selectedtdposi = position;
                }
                else if (selectedPosition == position) {
                    checkBoxCollection.get(position).setChecked(false);
                    selectedPosition = -1;
                    // After this reset the bind check below compares positions against 0, so row 0
                    // is drawn ticked on the next rebind.
                    CarMa_Constants.selectedtd = 0;
                    Log.e("Selected idvalue: ","uncheck");
                    selectedtd = "uncheck";
                    selectedtdposi =  0;

                } else {
                    // The previous row's box is not touched here; the rebind below unticks it
                    // because its position no longer matches.
                    checkBoxCollection.get(position).setChecked(false);
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.e("Selected idvalueFalse: ",data.get(position)+"");
                    selectedtd = data.get(position);
                    selectedtdposi = position;
                }

                // Rebinding all rows is what brings every checkbox into line with
                // CarMa_Constants.selectedtd.
                notifyWithNewDataSet(data);
            }
        });

        if (CarMa_Constants.selectedtd == position) {
            checkBoxCollection.get(position).setChecked(true);
        } else {
            checkBoxCollection.get(position).setChecked(false);
        }

        return view;
    }

    public class ViewHolder {
        TextView title;
        CheckBox personalchk;

    }

}
