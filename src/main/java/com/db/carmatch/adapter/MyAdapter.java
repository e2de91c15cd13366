/*
 * Shows construction options as rows with a name, an image and a checkbox, and keeps each row's
 * checked state on its Construction_model through setSelected. getView binds a row, and the
 * checkbox listener created with that row writes changes back to the model at the position stored
 * in the checkbox tag. getBox collects the selected models from the current list.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.model.Construction_model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends ArrayAdapter<Construction_model> {

    /**
     * Reused by getBox on every call, so a list returned earlier is emptied and refilled by the
     * next call.
     */
    ArrayList<Construction_model> box = new ArrayList<Construction_model>();
    private final Activity context;
    private List<Construction_model> list;

    public MyAdapter(Activity context, List<Construction_model> list) {
        // notifyWithNewDataSet replaces the list field, which getCount, getView and getBox read.
        super(context, R.layout.cons_list_row, list);

        this.context = context;
        this.list = list;

    }

    public void notifyWithNewDataSet(List<Construction_model> frequentItems) {
        this.list = frequentItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the list field rather than the superclass storage, so the count follows whatever
        // list notifyWithNewDataSet last set.
        return list.size();
    }

    static class ViewHolder {
        ImageView img;
        protected TextView title;

        protected CheckBox checkbox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.cons_list_row, null);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.chk);
            // Attached once per inflated row; recycled rows keep this listener and depend on the
            // position tag being updated on every bind.
            viewHolder.checkbox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The cast fails if the tag is unset, which is why getView sets the
                            // tag before calling setChecked.
                            int getPosition = (Integer) buttonView.getTag();
                            list.get(getPosition).setSelected(buttonView.isChecked());

                        }
                    });
            convertView.setTag(viewHolder);
            // Also stores the title and checkbox under their view ids, alongside the holder kept
            // as the default tag.
            convertView.setTag(R.id.txt, viewHolder.title);
            convertView.setTag(R.id.chk, viewHolder.checkbox);
        } else {


            viewHolder = (ViewHolder) convertView.getTag();
        }
        // the checked-change listener reads the row position from this tag
        viewHolder.checkbox.setTag(position);

        viewHolder.title.setText(list.get(position).getConName());
        // A non-empty relative path is appended to the fixed base URL; otherwise the default icon
        // is loaded. Both cases are resized to a square of the propich dimension.
        if (list.get(position).getConImgPath() != null && !TextUtils.isEmpty(list.get(position).getConImgPath())) {
            final String appendimgpath = "https://203.0.113.10/carmatch/";
            Picasso.with(context)
                    .load(appendimgpath + list.get(position).getConImgPath())
                    .placeholder(R.drawable.car_default_profile_icon)
                    .resize((int) context.getResources().getDimension(R.dimen.propich), (int) context.getResources().getDimension(R.dimen.propich))
                    .into(viewHolder.img);
        } else {
            Picasso.with(context)
                    .load(R.drawable.car_default_profile_icon)
                    .resize((int) context.getResources().getDimension(R.dimen.propich), (int) context.getResources().getDimension(R.dimen.propich))
                    .into(viewHolder.img);
        }
        // Runs after the tag update, so if this change fires the listener, it writes the same
        // value back to the item at this position.
        viewHolder.checkbox.setChecked(list.get(position).isSelected());
        return convertView;
    }

    /**
     * Returns the selected models in list order, rebuilt from the list field on each call.
     */
    public ArrayList<Construction_model> getBox() {
        box.clear();
        for (Construction_model p : list) {
            if (p.isSelected()) {
                box.add(p);
            } else {
                box.remove(p);
            }
        }
        return box;
    }

}
