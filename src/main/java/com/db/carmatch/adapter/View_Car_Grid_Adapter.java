package com.db.carmatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.model.View_Car_Model;

import java.util.ArrayList;

/**
 * The rating grid of a car profile: one cell per rating with its label, score and max.
 */
public class View_Car_Grid_Adapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<View_Car_Model> data;

    public View_Car_Grid_Adapter(Context mContext, ArrayList<View_Car_Model> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void notifyWithNewDataSet(ArrayList<View_Car_Model> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View_Car_Model getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_car_grid_row, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.grid_label);
            holder.score = (TextView) view.findViewById(R.id.grid_score);
            holder.max = (TextView) view.findViewById(R.id.grid_max);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        View_Car_Model current = data.get(position);
        holder.label.setText(current.getLabel());
        holder.score.setText(current.getScore());
        holder.max.setText("/" + current.getMax());
        return view;
    }

    static class ViewHolder {
        TextView label;
        TextView score;
        TextView max;
    }
}
