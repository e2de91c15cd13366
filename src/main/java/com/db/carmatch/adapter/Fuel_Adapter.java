/*
 * Lists fuel options from Fuel_Model items with a checkbox on each row and records one chosen
 * fuel. Clicking a row updates CarMa_Constants.selectedFuel, the local selectedPosition and the
 * static selectedcon and selectedconposi, then redraws. getView decides each checkbox from
 * CarMa_Constants.selectedFuel, so that shared value, not selectedPosition, controls what is
 * shown. Clearing a choice falls back to the first item.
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
import com.db.carmatch.fragment.CarMatcherFragment;
import com.db.carmatch.model.Fuel_Model;
import com.db.carmatch.utils.CarMa_Constants;

import java.util.ArrayList;

public class Fuel_Adapter extends BaseAdapter {

    private ArrayList<Fuel_Model> data = new ArrayList<>();
    LayoutInflater inflater;
    Context mContext;
    private SparseArray<CheckBox> checkBoxCollection = new SparseArray<>();
    /**
     * Static and shared by every instance: the chosen fuel name and its index, starting at the
     * given text and index 0.
     */
    public static String selectedcon = "No Specific Preference";
    public static int selectedconposi = 0;
    /**
     * -1 means no row has been picked through this adapter yet; it starts here even if
     * CarMa_Constants.selectedFuel already marks a row.
     */
    int selectedPosition = -1;
    int setselectedpos=0;

    public Fuel_Adapter(Context mContext, ArrayList<Fuel_Model> data) {

        this.mContext = mContext;
        this.data = data;
    }

    public void notifyWithNewDataSet(ArrayList<Fuel_Model> data1) {

        Log.e("aa", "notify");
        Log.e("Con_Dialog_Adapter", "" + CarMatcherFragment.fuelposi);
        setselectedpos=CarMatcherFragment.fuelposi;
        // Assigns the given list itself; the click handler passes the current list back only to
        // trigger a redraw.
        data = data1;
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

        Fuel_Model current = getItem(position);
        final ViewHolder holder;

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
        // Records the checkbox now showing this position so the click handler can reach it.
        checkBoxCollection.put(position, holder.personalchk);
        holder.title.setText(current.getFuel());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Set before the branches, then overwritten with 0 when the tapped row was already
                // selected.
                CarMa_Constants.selectedFuel = position;
                // Example: with nothing picked, tapping row 2 sets both selections to 2 and
                // selectedcon to row 2's fuel. Tapping row 2 again sets selectedFuel and
                // selectedconposi to 0 and selectedcon to row 0's fuel, so row 0 shows checked
                // after the redraw.
                if (selectedPosition == -1) {
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.d("Selected idvalueTrue: ", "" + String.valueOf(data.get(CarMa_Constants.selectedFuel)));
                    selectedcon = data.get(position).getFuel();
                    selectedconposi = position;

                } else if (selectedPosition == position) {
                    checkBoxCollection.get(position).setChecked(false);
                    selectedPosition = -1;
                    CarMa_Constants.selectedFuel = 0;
                    Log.e("Selected idvalue: ", "uncheck");

                    selectedcon = data.get(0).getFuel();
                    selectedconposi = 0;
                } else {
                    checkBoxCollection.get(position).setChecked(false);
                    selectedPosition = position;
                    checkBoxCollection.get(position).setChecked(true);
                    Log.e("Selected idvalueFalse: ", "" + String.valueOf(data.get(position)));
                    selectedcon = (data.get(position).getFuel());
                    selectedconposi = position;
                }
                notifyWithNewDataSet(data);
            }
        });

        // Re-applied on every bind because recycled checkboxes keep their last state.
        if (CarMa_Constants.selectedFuel == position) {
            checkBoxCollection.get(position).setChecked(true);
        } else {
            checkBoxCollection.get(position).setChecked(false);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView title;
        CheckBox personalchk;
    }
}
