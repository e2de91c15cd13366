/*
 * Binds a list of saved-search result cars to RecyclerView rows, showing name, price, fuel,
 * variant and rank with an image loaded through Picasso, and opens View_Car when a row is tapped.
 * onBindViewHolder copies the row's product fields into the holder. The click listener is set once
 * when the holder is made and reads those copied fields, so a recycled holder launches the car it
 * currently shows.
 */
package com.db.carmatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.activity.View_Car;
import com.db.carmatch.model.SavedList_Result_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SavedList_Result_Adapter extends RecyclerView.Adapter<SavedList_Result_Adapter.MyViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so delete changes
     * the caller's list too.
     */
    private ArrayList<SavedList_Result_Model> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private View view;

    public SavedList_Result_Adapter(Context context, ArrayList<SavedList_Result_Model> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Removes the item locally and animates only that row out; the position must be inside the
     * list or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_car_sub_list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SavedList_Result_Model current = data.get(position);
        holder.name.setText(current.getName());
        holder.rupees.setText(current.getRupees());
        holder.fuel.setText(current.getFuel());
        holder.variant.setText(current.getVarient());
        // Rank gets a leading hash, so rank 3 is shown as "#3".
        holder.rank.setText("#"+current.getRank());
        holder.ProductId = current.getProductId();
        holder.ProductName = current.getName();
        holder.rateINR = current.getRupees();
        holder.FuelDisp = current.getFuel();
        holder.Variant = current.getVarient();
        // A null or empty image path loads the bundled default icon; otherwise that icon is the
        // placeholder while the remote image loads.
        if (current.getImgpath() != null && !current.getImgpath().equals("")) {
            Picasso.with(context).load(current.getImgpath()).placeholder(R.drawable.car_default_profile_icon).into(holder.img);
        } else {
            Picasso.with(context).load(R.drawable.car_default_profile_icon).into(holder.img);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, rupees, fuel, variant, rank;
        ImageView img;
        String ProductId, ProductName, rateINR, FuelDisp, Variant;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The adapter-wide view field is set to this row's view just before the listener is
            // attached, so the listener goes on this row; every new holder overwrites the field.
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.nametxt);
            rupees = (TextView) itemView.findViewById(R.id.rupeestxt);
            fuel = (TextView) itemView.findViewById(R.id.fueltxt);
            img = (ImageView) itemView.findViewById(R.id.img);
            variant = (TextView) itemView.findViewById(R.id.varianttxt);
            rank = (TextView) itemView.findViewById(R.id.ranktv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras hold whatever onBindViewHolder copied at the last bind, not
                    // values from when the holder was built.
                    Intent intent = new Intent(context, View_Car.class);
                    intent.putExtra("ProductId", ProductId);
                    intent.putExtra("ProductName", ProductName);
                    intent.putExtra("rateINR", rateINR);
                    intent.putExtra("FuelDisp", FuelDisp);
                    context.startActivity(intent);
                }
            });
        }
    }
}
