/*
 * Drives a checkbox list of strings for a single pick, built from the carmatcher_dialog_listrow
 * layout, and keeps the pick in its own static selectedtrans/selectedtransposi fields. Row ticks
 * are not held on the clicked checkbox. Each click writes CarMa_Constants.selectedTrans, the same
 * static that Trans_Dialog_Adapter writes and reads, and then redraws the list. getView then ticks
 * exactly the row matching that value. Clicking the selected row again clears the pick, and
 * clicking another row moves it.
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

public class Trans_Dialog_Adapter_Rmm extends BaseAdapter {
	LayoutInflater inflater;
	private ArrayList<String> data = new ArrayList<String>();
	private SparseArray<CheckBox> checkBoxCollection = new SparseArray<CheckBox>();
	Context mContext;
	/**
	 * Per-instance selection, where -1 means none. Only the click handler changes it, so a new
	 * adapter starts with nothing selected even if CarMa_Constants.selectedTrans already ticks a
	 * row.
	 */
	int selectedPosition = -1;
	int setselectedpos = 0;
	
	/**
	 * Shared by all instances of this class and separate from the same-named fields of
	 * Trans_Dialog_Adapter; "uncheck" and 0 stand for no selection.
	 */
	public static String selectedtrans="uncheck";
	public static int selectedtransposi = 0;

	public Trans_Dialog_Adapter_Rmm(Context context,ArrayList<String> dataTxt2) {
		mContext = context;
		data = dataTxt2;

	}
	
	/**
	 * Swaps the list in and asks the view to rebind every visible row, which re-runs the tick step
	 * at the end of getView.
	 */
	public void notifyWithNewDataSet( ArrayList<String> llist ) {
		Log.e("aa", "notify");
		Log.e("Con_Dialog_Adapter", ""+ ReadMyMindAdapter.transposi);
		setselectedpos = ReadMyMindAdapter.transposi;
		data = llist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int location) {
		return data.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	public class ViewHolder {

		TextView title;
		CheckBox personalchk;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		String current = data.get(position);

		if (convertView == null) {
			holder = new ViewHolder();

			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.carmatcher_dialog_listrow,
					null);

			holder.title = (TextView) convertView.findViewById(R.id.txt);
			holder.personalchk = (CheckBox) convertView.findViewById(R.id.chk);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind overwrites the entry for this position, so the map holds the checkbox of the
		// row view most recently bound there.
		checkBoxCollection.put(position, holder.personalchk);

		holder.title.setText(current);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Written on every click; the one that deselects sets it back to row 0. The redraw
				// triggered below ticks rows from this value.
				CarMa_Constants.selectedTrans = position;
				// First pick: tick the row and store its text and position in the statics.
				if (selectedPosition == -1) {
					selectedPosition = position;
					checkBoxCollection.get(position).setChecked(true);
					Log.d("Selected idvalueTrue: ", ""
							+ data.get(CarMa_Constants.selectedTrans));
					selectedtrans = data.get(position);
					selectedtransposi = position;
				} else if (selectedPosition == position) {
					checkBoxCollection.get(position).setChecked(false);
					selectedPosition = -1;
					CarMa_Constants.selectedTrans = 0;
					Log.e("Selected idvalue: ", "uncheck");
					selectedtrans="uncheck";
					selectedtransposi = 0;

				} else {
					// Moving the pick: the untick then tick leaves this row ticked, and the old
					// row loses its tick during the redraw because its position no longer matches
					// selectedTrans.
					checkBoxCollection.get(position).setChecked(false);
					selectedPosition = position;
					checkBoxCollection.get(position).setChecked(true);
					Log.e("Selected idvalueFalse: ", "" + data.get(position));
					selectedtrans = data.get(position);
					selectedtransposi = position;

				}
				notifyWithNewDataSet(data);
			}
		});
		// Example: with selectedTrans at 3, binding position 3 ticks its box, and binding 0, 1 or
		// 4 unticks theirs, which also clears stale ticks left on recycled row views.
		if (CarMa_Constants.selectedTrans == position) {
			checkBoxCollection.get(position).setChecked(true);

		} else {
			checkBoxCollection.get(position).setChecked(false);
		}

		return convertView;
	}

}
