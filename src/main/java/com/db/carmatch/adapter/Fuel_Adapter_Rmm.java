/*
 * Shows fuel options as single-choice checkbox rows and records the choice in shared static state.
 * getView binds each row, keeps the row's CheckBox in checkBoxCollection and attaches a click
 * handler. That handler updates selectedPosition, the static selectedcon and selectedconposi, and
 * CarMa_Constants.selectedFuel, then calls notifyWithNewDataSet to redraw. On each redraw the
 * checkbox state follows only CarMa_Constants.selectedFuel, so that static value decides which row
 * shows as checked, not selectedPosition.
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
import com.db.carmatch.model.Fuel_Model;
import com.db.carmatch.utils.CarMa_Constants;

import java.util.ArrayList;

public class Fuel_Adapter_Rmm extends BaseAdapter {
    private ArrayList<Fuel_Model> data = new ArrayList<Fuel_Model>();
    Context mContext;
    /**
     * Fuel text of the chosen row, readable from other classes; after a selection is cleared it
     * falls back to the text of row 0.
     */
    public static String selectedcon = "No Specific Preference";
    LayoutInflater inflater;
    /**
     * Row index of the current selection in this adapter, or -1 when there is none; it starts at
     * -1, so the first click always takes the first branch whatever CarMa_Constants.selectedFuel
     * already holds.
     */
    int selectedPosition = -1;
    /**
     * Maps a position to the CheckBox last bound to it; because rows are recycled, several
     * positions can map to the same CheckBox instance.
     */
    private SparseArray<CheckBox> checkBoxCollection = new SparseArray<CheckBox>();
    int setselectedpos = 0;
    public static int selectedconposi = 0;

    public Fuel_Adapter_Rmm(Context con, ArrayList<Fuel_Model> data) {
        this.mContext = con;
        this.data = data;
    }

    public void notifyWithNewDataSet(ArrayList<Fuel_Model> data) {
        Log.e("aa", "notify");
        Log.e("Con_Dialog_Adapter", "" + ReadMyMindAdapter.fuelposi);
        // Copies ReadMyMindAdapter.fuelposi into setselectedpos before the list is swapped and
        // redrawn.
        setselectedpos = ReadMyMindAdapter.fuelposi;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fuel_Model getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final Fuel_Model current = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.carmatcher_dialog_listrow, null);

            holder.title = (TextView) convertView.findViewById(R.id.txt);
            holder.personalchk = (CheckBox) convertView.findViewById(R.id.chk);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        checkBoxCollection.put(position, holder.personalchk);
        holder.title.setText(current.getFuel());


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Written before the branches, so the clearing branch below overrides it with 0.
                CarMa_Constants.selectedFuel = position;

                if (selectedPosition == -1) {
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.d("Selected idvalueTrue: ", "" + data.get(CarMa_Constants.selectedFuel));
                    selectedcon = getItem(position).getFuel();
                    selectedconposi = position;
                }
                // clicking the already selected row clears the selection
                else if (selectedPosition == position) {
                    checkBoxCollection.get(position).setChecked(false);
                    selectedPosition = -1;
                    // Example: with row 2 selected, tapping row 2 again sets selectedFuel to 0
                    // here, so after the redraw row 0's checkbox appears checked and selectedcon
                    // holds row 0's fuel.
                    CarMa_Constants.selectedFuel = 0;
                    Log.e("Selected idvalue: ", "uncheck");
                    selectedcon = getItem(0).getFuel();
                    selectedconposi = 0;
                }
                // select the clicked row
                else {
                    checkBoxCollection.get(position).setChecked(false);
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.e("Selected idvalueFalse: ", "" + data.get(position));
                    selectedcon = getItem(position).getFuel();
                    selectedconposi = position;
                }
                // Rebinds every visible row, so the checkbox step below applies the new
                // CarMa_Constants.selectedFuel to all of them.
                notifyWithNewDataSet(data);


            }
        });
        // Recycled views keep their previous checked state, so each bind explicitly sets or clears
        // the checkbox from the shared selection.
        if (CarMa_Constants.selectedFuel == position) {
            checkBoxCollection.get(position).setChecked(true);
        } else
            checkBoxCollection.get(position).setChecked(false);


        return convertView;

    }

    public class ViewHolder {

        TextView title;
        CheckBox personalchk;
    }

}
