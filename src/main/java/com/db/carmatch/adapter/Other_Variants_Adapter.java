/*
 * Lists other variants of a car, each row showing name, price, fuel, variant and an image. Tapping
 * a row opens View_Car_Other_Variants with that variant's details as intent extras and then
 * finishes the current screen, so the Context given to the constructor must be an Activity.
 * notifyWithNewDataSet swaps the backing list and redraws.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.activity.View_Car_Other_Variants;
import com.db.carmatch.component.RoundedImageView_New;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Other_Variants_Adapter extends BaseAdapter {
    private ArrayList<Search_Car_Sub_Model> data = new ArrayList<Search_Car_Sub_Model>();
    private Context mContext;
    private View view;

    private LayoutInflater inflater;

    public Other_Variants_Adapter(Context con, ArrayList<Search_Car_Sub_Model> data) {
        this.mContext = con;
        // Created here and replaced by the system-service inflater when a row is first inflated;
        // both give a LayoutInflater for this context.
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }


    public void notifyWithNewDataSet(ArrayList<Search_Car_Sub_Model> data) {
        this.data = data;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final Search_Car_Sub_Model current = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.search_car_sub_list_row, null);

            holder.name = (TextView) convertView.findViewById(R.id.nametxt);
            holder.rupees = (TextView) convertView.findViewById(R.id.rupeestxt);
            holder.fuel = (TextView) convertView.findViewById(R.id.fueltxt);
            holder.img = (RoundedImageView_New) convertView.findViewById(R.id.img);
            holder.variant = (TextView) convertView.findViewById(R.id.varianttxt);
            holder.rank = (TextView) convertView.findViewById(R.id.ranktv);
            // Hidden only when a row is first inflated; recycled rows keep it hidden, so the rank
            // text set below is never shown.
            holder.rank.setVisibility(View.GONE);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }


        holder.name.setText(current.getName());
        holder.rupees.setText(current.getRupees());
        holder.fuel.setText(current.getFuel());

        holder.variant.setText(current.getVarient());
        holder.rank.setText("#" + current.getRank());
        // The image path is loaded as given, with no base prefix; a null or empty path shows the
        // default icon without a network load.
        if (current.getImgpath() != null && !TextUtils.isEmpty(current.getImgpath())) {
            Picasso.with(mContext)
                    .load(current.getImgpath())
                    .placeholder(R.drawable.car_default_profile_icon)
                    .into(holder.img);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.car_default_profile_icon)
                    .into(holder.img);
        }

        // A new listener is set on every bind, so the captured current model always matches the
        // row's present position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent mintent = new Intent(mContext, View_Car_Other_Variants.class);
                mintent.putExtra("ProductId", current.getProductId());
                mintent.putExtra("ProductName", current.getName());
                mintent.putExtra("rateINR", current.getRupees());
                mintent.putExtra("FuelDisp", current.getFuel());
                // The model's String lists go into the intent as ArrayList extras under five
                // separate keys.
                mintent.putStringArrayListExtra("specarr", current.getSpecarray());
                mintent.putStringArrayListExtra("featurearr", current.getFeaturearray());
                mintent.putStringArrayListExtra("displayblockarr", current.getDisplayblockarray());
                mintent.putStringArrayListExtra("srpricearr", current.getSrpricearray());
                mintent.putStringArrayListExtra("srcityarr", current.getSrcityarray());

                // Finishing right after startActivity takes this screen off the back stack, so
                // going back from the variant screen does not return here.
                mContext.startActivity(mintent);
                ((Activity) mContext).finish();

            }
        });


        return convertView;

    }

    public class ViewHolder {

        TextView name, rupees, fuel, variant, rank;
        RoundedImageView_New img;

    }

}
