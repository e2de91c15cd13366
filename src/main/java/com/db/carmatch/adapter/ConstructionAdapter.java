/*
 * Lists Construction_model items with a title, image and checkbox, and keeps each item's selected
 * flag in step with its checkbox. getView tags each checkbox with its current position, so the
 * shared listener knows which model to update. It also re-applies the stored flag when a row is
 * rebound. getBox gathers the selected models into the static box list.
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

public class ConstructionAdapter extends ArrayAdapter<Construction_model> {

    private final Activity context;
    private List<Construction_model> list;
    ViewHolder viewHolder = null;
    /**
     * Static lists are shared by every instance of this adapter; getBox refills box on each call.
     */
    public static ArrayList<Construction_model> box = new ArrayList<>();
    public static ArrayList<String> box1 = new ArrayList<>();

    public ConstructionAdapter(Activity context,
                               List<Construction_model> list) {

        super(context, R.layout.cons_list_row, list);
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list the adapter reads in getCount and getView; getCount uses this field rather
     * than the list given to the superclass.
     */
    public void notifyWithNewDataSet(List<Construction_model> freqItems) {
        list = freqItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    static class ViewHolder {

        protected TextView title;
        protected CheckBox checkbox;
        ImageView img;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.cons_list_row, null);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.chk);

            // Added once for each inflated row; it reads the position from the checkbox tag at
            // event time, so it follows the row as it is recycled.
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    int getPosition = (Integer) buttonView.getTag();
                    list.get(getPosition).setSelected(buttonView.isChecked());
                }
            });

            convertView.setTag(viewHolder);
            // Also stores the title and checkbox under their own ids as keyed tags, next to the
            // holder stored as the plain tag.
            convertView.setTag(R.id.txt, viewHolder.title);
            convertView.setTag(R.id.chk, viewHolder.checkbox);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must run before setChecked below, because setChecked can fire the listener, which looks
        // up the model through this tag.
        viewHolder.checkbox.setTag(position);
        viewHolder.title.setText(list.get(position).getConName());
        // Relative image paths are joined onto a fixed server prefix; both branches resize the
        // image to the propich dimension for width and height.
        if (list.get(position).getConImgPath() != null && !TextUtils.isEmpty(list.get(position).getConImgPath())) {
            String appendimgpath = "https://203.0.113.10/carmatch/";
            Picasso.with(context).load(appendimgpath + list.get(position).getConImgPath()).placeholder(R.drawable.car_default_profile_icon).
                    resize((int) context.getResources().getDimension(R.dimen.propich), (int) context.getResources().getDimension(R.dimen.propich)).into(viewHolder.img);
        } else {
            Picasso.with(context).load(R.drawable.car_default_profile_icon).
                    resize((int) context.getResources().getDimension(R.dimen.propich), (int) context.getResources().getDimension(R.dimen.propich)).into(viewHolder.img);
        }
        // Restores the item's own flag so a recycled checkbox does not carry over the previous
        // row's state.
        viewHolder.checkbox.setChecked(list.get(position).isSelected());

        return convertView;
    }

    /**
     * Clears box and adds every model whose flag is set, in list order; callers get the shared
     * static list, not a copy.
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
