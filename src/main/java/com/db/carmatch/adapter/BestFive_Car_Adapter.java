/*
 * Fills a list of car rows from Search_Car_Sub_Model items and opens the View_Car screen for the
 * tapped car. getView inflates search_car_sub_list_row once for each new row and caches its views
 * in a ViewHolder stored as the row's tag. On every bind it then writes the item's name, price,
 * fuel, variant and rank, loads its image through Picasso and attaches a click listener.
 * notifyWithNewDataSet swaps the backing list and asks the list to redraw.
 */
package com.db.carmatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.activity.View_Car;
import com.db.carmatch.component.RoundedImageView_New;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BestFive_Car_Adapter extends BaseAdapter {

    private ArrayList<Search_Car_Sub_Model> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Holder of the row most recently bound; getView reassigns it on each call, so it only means
     * something within that call.
     */
    private ViewHolder holder;
    /**
     * Passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE. The default
     * is VISIBLE.
     */
    private int visibiltyRank = View.VISIBLE;

    /**
     * Keeps the given list itself, so later changes by the caller show up after
     * notifyDataSetChanged.
     */
    public BestFive_Car_Adapter(Context mContext, ArrayList<Search_Car_Sub_Model> data) {

        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Same as the two-argument constructor, but also fixes the rank label visibility for every row
     * this adapter creates.
     */
    public BestFive_Car_Adapter(Context mContext, ArrayList<Search_Car_Sub_Model> data, int visibiltyRank) {

        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.visibiltyRank = visibiltyRank;
    }

    public void notifyWithNewDataSet(ArrayList<Search_Car_Sub_Model> date) {

        this.data = date;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Search_Car_Sub_Model getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Uses the position as the id, so an id follows whatever item sits at that position after
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Search_Car_Sub_Model current = getItem(position);

        if (convertView == null) {

            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_car_sub_list_row, null);
            holder.name = (TextView) convertView.findViewById(R.id.nametxt);
            holder.rupees = (TextView) convertView.findViewById(R.id.rupeestxt);
            holder.fuel = (TextView) convertView.findViewById(R.id.fueltxt);
            holder.img = (RoundedImageView_New) convertView.findViewById(R.id.img);
            holder.variant = (TextView) convertView.findViewById(R.id.varianttxt);
            holder.rank = (TextView) convertView.findViewById(R.id.ranktv);
            // Visibility is set only when a row is inflated; because visibiltyRank is fixed at
            // construction, recycled rows already carry the right value.
            holder.rank.setVisibility(visibiltyRank);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(current.getName());
        holder.rupees.setText(current.getRupees());
        holder.fuel.setText(current.getFuel());
        holder.variant.setText(current.getVarient());
        // Prefixes the rank with a hash sign, e.g. a rank of 3 shows as #3.
        holder.rank.setText("#" + current.getRank());

        // A null or empty path falls back to the bundled default image; otherwise that image is
        // only the placeholder while the URL loads.
        if (current.getImgpath() != null && !TextUtils.isEmpty(current.getImgpath())) {

            Picasso.with(mContext).load(current.getImgpath()).placeholder(R.drawable.car_default_profile_icon).into(holder.img);
        } else {
            Picasso.with(mContext).load(R.drawable.car_default_profile_icon).into(holder.img);
        }

        // The listener is replaced on each bind so that a recycled row opens the car now shown in
        // it, not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Sends the car's id, name, price, fuel text and its spec, feature and
                // display-block lists under fixed string keys.
                Intent intent = new Intent(mContext, View_Car.class);
                intent.putExtra("ProductId", current.getProductId());
                intent.putExtra("ProductName", current.getName());
                intent.putExtra("rateINR", current.getRupees());
                intent.putExtra("FuelDisp", current.getFuel());
                intent.putStringArrayListExtra("specarr", current.getSpecarray());
                intent.putStringArrayListExtra("featurearr", current.getFeaturearray());
                intent.putStringArrayListExtra("displayblockarr", current.getDisplayblockarray());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder {

        TextView name;
        TextView rupees;
        TextView fuel;
        TextView variant;
        RoundedImageView_New img;
        TextView rank;
    }
}
