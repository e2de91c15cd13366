/*
 * Shows the user's favourite cars in a RecyclerView and lets rows be removed. onBindViewHolder
 * writes each car's text and image into a MyViewHolder. It also copies the car's id, name, price,
 * fuel and lists into the holder, whose click listener sends them to View_Car when a network is
 * available. delete removes a row locally and calls deleteProductFromUser, which posts a
 * RemoveFromFavourite request for the user and shows a toast with the server's answer.
 */
package com.db.carmatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.View_Car;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoriteCar_Adapter extends RecyclerView.Adapter<FavoriteCar_Adapter.MyViewHolder> {
    private View view;
    private LayoutInflater inflater;

    private ArrayList<Search_Car_Sub_Model> data = new ArrayList<>();

    private Context context;

    /**
     * Starts the server request and removes the row at once, without waiting for the response; the
     * toast from deleteProductFromUser reports the outcome later. position must be a valid index
     * in data.
     */
    public void delete(int position) {
        Search_Car_Sub_Model current = data.get(position);
        String ProductID = current.getProductId();
        deleteProductFromUser(ProductID);

        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds the given list itself, so delete also removes the item from the caller's list.
     */
    public FavoriteCar_Adapter(Context context, ArrayList<Search_Car_Sub_Model> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Besides the views, the holder keeps the bound car's fields, so its click listener, created
     * once in the constructor, sends the car currently bound to it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView rupees;
        TextView fuel;
        TextView variant;

        ImageView img;
        ImageView arrow;
        TextView rank;
        String ProductId;
        String ProductName;
        String rateINR;
        String FuelDisp;
        String Variant;
        ArrayList<String> specarr = new ArrayList<String>();
        ArrayList<String> featurearr = new ArrayList<String>();
        ArrayList<String> displayblockarr = new ArrayList<String>();
        ArrayList<String> pricearr = new ArrayList<String>();
        ArrayList<String> cityarr = new ArrayList<String>();

        public MyViewHolder(final View itemView) {
            super(itemView);
            view = itemView;

            name = (TextView) itemView.findViewById(R.id.nametxt);
            rupees = (TextView) itemView.findViewById(R.id.rupeestxt);
            fuel = (TextView) itemView.findViewById(R.id.fueltxt);
            img = (ImageView) itemView.findViewById(R.id.img);
            variant = (TextView) itemView.findViewById(R.id.varianttxt);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            rank = (TextView) itemView.findViewById(R.id.ranktv);
            // The listener is attached once per holder and reads the holder's fields at click
            // time, so it follows rebinding.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Offline taps show a toast instead of opening the car screen.
                    if (isOnline()) {
                        Intent intent = new Intent(context, View_Car.class);
                        intent.putExtra("ProductId", ProductId);
                        System.out.println("Search_car_adapter : " + ProductId);
                        intent.putExtra("ProductName", ProductName);
                        intent.putExtra("rateINR", rateINR);
                        intent.putExtra("FuelDisp", FuelDisp);
                        intent.putStringArrayListExtra("specarr", specarr);
                        intent.putStringArrayListExtra("featurearr", featurearr);
                        intent.putStringArrayListExtra("displayblockarr", displayblockarr);
                        intent.putStringArrayListExtra("srpricearr", pricearr);
                        intent.putStringArrayListExtra("srcityarr", cityarr);
                        context.startActivity(intent);

                    } else {

                        Toast.makeText((Activity) context, "No network found..!", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }

        /**
         * True when an active network is connected or connecting; null network info counts as
         * offline. It casts context to Activity, so the adapter must be built with an Activity.
         */
        public boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) ((Activity) context).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_car_sub_list_row, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Search_Car_Sub_Model current = data.get(position);
        holder.name.setText(current.getName());
        holder.rupees.setText(current.getRupees());
        holder.fuel.setText(current.getFuel());
        holder.variant.setText(current.getVarient());
        // The arrow is shown and the rank hidden on every bind, since this row layout is also used
        // by ranked lists.
        holder.arrow.setVisibility(View.VISIBLE);
        holder.ProductId = current.getProductId();
        holder.ProductName = current.getName();
        holder.rateINR = current.getRupees();
        holder.FuelDisp = current.getFuel();
        holder.Variant = current.getVarient();

        // The lists are assigned by reference from the model, replacing the empty lists the holder
        // starts with.
        holder.specarr = current.getSpecarray();

        holder.featurearr = current.getFeaturearray();

        holder.displayblockarr = current.getDisplayblockarray();

        holder.pricearr = current.getSrpricearray();

        holder.cityarr = current.getSrcityarray();
        holder.rank.setVisibility(View.GONE);


        // Null or empty paths load the default drawable; otherwise that drawable serves as the
        // placeholder while the URL loads.
        if (current.getImgpath() != null && !TextUtils.isEmpty(current.getImgpath())) {

            Picasso.with(context).load(current.getImgpath()).placeholder(R.drawable.car_default_profile_icon).into(holder.img);
        } else {
            Picasso.with(context).load(R.drawable.car_default_profile_icon).into(holder.img);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds a request whose parameter names and values pair up by index: action, UserId from
     * PreferenceManager, and the product id.
     */
    public void deleteProductFromUser(String ProductID) {
        String url = "https://203.0.113.10/carmatch/cars.php";

        String[] name = new String[]{"action", "UserId", "ProductId"};
        String[] val = new String[]{"RemoveFromFavourite", PreferenceManager.getInstance().getUserId(), ProductID};

        // Parameters are set through a static call before the task is created and executed.
        MyAsynTaskManager.setupParamsAndUrl(url, name, val);


        //post task
        MyAsynTaskManager asynTaskManager = new MyAsynTaskManager((Activity) context, new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String json) {
                try {
                    Log.e("Final_Response", json);
                    // Only a message of Success or Failed, after trimming, shows a toast; any
                    // other message shows nothing, and parse errors are only logged.
                    JSONObject jsonObj = new JSONObject(json);
                    String message = jsonObj.getString("message");
                    if (message.trim().equals("Success")) {
                        Toast.makeText((Activity) context, "Removed from Favourite..!", Toast.LENGTH_SHORT).show();
                    } else if (message.trim().equals("Failed")) {
                        Toast.makeText((Activity) context, "Something went wrong, can't be removed", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    Log.d("", e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText((Activity) context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        asynTaskManager.execute();
    }

}
