/*
 * Backs a single-choice list of strings, each row a label with a checkbox inflated from
 * carmatcher_dialog_listrow. A row click toggles the selection and records it in three places: the
 * instance field selectedPosition, the static selectedtrans/selectedtransposi pair, and
 * CarMa_Constants.selectedTrans. The click then calls notifyWithNewDataSet, which redraws the
 * list. During the redraw, getView ticks a row only when its position equals
 * CarMa_Constants.selectedTrans, so that shared value decides what stays ticked, not the clicked
 * checkbox.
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
import com.db.carmatch.utils.CarMa_Constants;

import java.util.ArrayList;

public class Trans_Dialog_Adapter extends BaseAdapter {
	LayoutInflater inflater;
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Keyed by list position, holding the checkbox of the row view last bound to that position;
	 * with recycled row views, one checkbox can sit under several keys.
	 */
	private SparseArray<CheckBox> checkBoxCollection = new SparseArray<CheckBox>();
	Context mContext;
	/**
	 * -1 means no row is selected; otherwise it is the position chosen by the last click in this
	 * adapter instance.
	 */
	int selectedPosition = -1;
	int setselectedpos = 0;
	
	/**
	 * Static, so shared by every instance: the selected row's text, or the literal "uncheck" when
	 * nothing is selected, in which case selectedtransposi falls back to 0.
	 */
	public static String selectedtrans="uncheck";
	public static int selectedtransposi=0;

	public Trans_Dialog_Adapter(Context context,ArrayList<String> dataTxt2) {
		mContext = context;
		data =dataTxt2;
	}
	/**
	 * Replaces the backing list and redraws; the click handler passes the same list, so there it
	 * only forces getView to re-tick rows.
	 */
	public void notifyWithNewDataSet( ArrayList<String> llist ) {
		Log.e("aa", "notify");
		Log.e("Con_Dialog_Adapter", ""+ CarMatcherFragment.transposi);
		setselectedpos = CarMatcherFragment.transposi;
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

		// Stored before the handler and tick step below, because both look the checkbox up by
		// position rather than through holder.
		checkBoxCollection.put(position, holder.personalchk);

		holder.title.setText(current);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CarMa_Constants.selectedTrans = position;
				if (selectedPosition == -1) {
					selectedPosition = position;
					checkBoxCollection.get(position).setChecked(true);
					Log.d("Selected idvalueTrue: ", "" + data.get(CarMa_Constants.selectedTrans));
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
					// Switching rows: the untick then tick leaves the clicked row ticked, and the
					// previously chosen row is unticked by the redraw because selectedTrans no
					// longer points at it.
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
		// Example: after a first click on row 2, selectedTrans is 2, so the redraw ticks row 2 and
		// unticks every other bound row. After a second click on row 2, selectedTrans is reset to
		// 0, so row 0 is the one ticked.
		if (CarMa_Constants.selectedTrans == position) {
			checkBoxCollection.get(position).setChecked(true);

		} else {
			checkBoxCollection.get(position).setChecked(false);
		}

		return convertView;
	}
}
