/*
 * Shows the user's saved searches as RecyclerView rows with title, creation date and image, and
 * sends two kinds of request to a remote cars endpoint. Tapping a row posts the row's product
 * collection with action GetDeatilsByProductCollection. On a "success" reply with non-null data it
 * opens SavedList_Result with the whole response, the title and the cover picture. delete removes
 * a row locally and sends RemoveSearchList with the row's search id. Both requests set their
 * parameters through the static MyAsynTaskManager.setupParamsAndUrl before the task is built and
 * executed, and both cast the context to Activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.SavedList_Result;
import com.db.carmatch.component.RoundedImageView_New;
import com.db.carmatch.model.Saved_List_Model;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Saved_List_Adapter extends RecyclerView.Adapter<Saved_List_Adapter.MyViewHolder> {
    /**
     * These outcome fields are written by the row click callback, shared by all rows, and
     * overwritten by each response.
     */
    String message = "";
    String respResult = "";
    private ArrayList<Saved_List_Model> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private View view;

    public Saved_List_Adapter(Context context, ArrayList<Saved_List_Model> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * The search id is read before the local removal, because after removing, get(position) would
     * return the next item. The server request is asynchronous, so the row disappears at once
     * whatever the server answers later.
     */
    public void delete(int position) {
        Saved_List_Model current = data.get(position);
        String SearchID = current.getSearchId();

        deleteProductFromUser(SearchID);

        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.savedlist_list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Saved_List_Model current = data.get(position);
        holder.name.setText(current.getSearchTitle());
        holder.Title = current.getSearchTitle();
        // Date is made visible on every bind, so a recycled row always shows it.
        holder.Date.setVisibility(View.VISIBLE);
        holder.Date.setText(current.getCreatedDate());
        // The product collection is not displayed; the holder keeps it for the click request.
        holder.ProductCollection = current.getProductCollection();
        // A missing or empty image path loads the bundled default icon instead of a remote image.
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


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, rupees, fuel, Date;
        RoundedImageView_New img;
        String Title, ProductCollection;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.nametxt);
            Date = (TextView) itemView.findViewById(R.id.datetxt);
            rupees = (TextView) itemView.findViewById(R.id.rupeestxt);
            fuel = (TextView) itemView.findViewById(R.id.fueltxt);
            img = (RoundedImageView_New) itemView.findViewById(R.id.img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Collection", ProductCollection+" "+Title);
                    // The request parameters are set through the static call before the task below
                    // is created and executed.
                    MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/cars.php",
                            new String[]{"action", "ProductCollection"},
                            new String[]{"GetDeatilsByProductCollection",
                                    ProductCollection
                            });
                    if (isOnline()) {

                        // The context must be an Activity here and in the callbacks, or the casts
                        // throw ClassCastException.
                        MyAsynTaskManager myAsynTaskManager = new MyAsynTaskManager((Activity) context, new MyAsynTaskManager.LoadListener() {
                            @Override
                            public void onLoadComplete(String jsonResponse) {
                                try {
                                    Log.e("Response", jsonResponse);
                                    JSONObject jsonobj = new JSONObject(jsonResponse);
                                    message = jsonobj.getString("message");
                                    // A reply is a success only when the trimmed message equals
                                    // lowercase "success"; any other message is shown as a toast.
                                    if (message.trim().equals("success")) {
                                        respResult = jsonobj.getString("data");
                                        String mCoverpic = jsonobj.getString("coverpic");
                                        // Android's org.json returns a JSON null field as the text
                                        // "null", which is treated here as no results.
                                        if (!respResult.equals("null") && respResult != null) {
                                            JSONArray jsonarray = new JSONArray(respResult);
                                            Log.d("readSender", "" + jsonarray.length());
                                            // getString(0) throws on an empty array, so an empty
                                            // result goes to the catch block and shows the generic
                                            // error toast instead of opening the results screen.
                                            String data = jsonarray.getString(0);
                                            System.out.println("Data :" + data);
                                            Intent intent = new Intent(context, SavedList_Result.class);
                                            // The full response is passed on, not only the data
                                            // array, along with the cover picture read above.
                                            intent.putExtra("json", jsonResponse);
                                            intent.putExtra("title", Title);
                                            intent.putExtra("coverpic", mCoverpic);
                                            context.startActivity(intent);
                                        } else {
                                            Toast.makeText(context, "No data found!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText((Activity) context, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Any parse failure ends here with a generic toast, including
                                    // a missing message, data or coverpic key, since getString
                                    // throws on absent keys.
                                    Log.d("", e.toString());
                                    Toast.makeText((Activity) context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                            // The toast is posted through runOnUiThread, so it runs on the main
                            // thread whichever thread reports the error.
                            @Override
                            public void onError(String errorMessage) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText((Activity) context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        myAsynTaskManager.execute();
                    } else {
                        // When offline, the tap shows a toast and sends no request.
                        Toast.makeText((Activity) context, "No network", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        }
    }

    /**
     * Sends RemoveSearchList for one saved-search id and leaves the local list alone; delete
     * removes the row.
     */
    public void deleteProductFromUser(String SearchID) {

        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/cars.php",
                new String[]{"action", "SavedListId"},
                new String[]{"RemoveSearchList",
                        SearchID
                });

        MyAsynTaskManager mat = new MyAsynTaskManager((Activity) context, new MyAsynTaskManager.LoadListener() {

            @Override
            public void onLoadComplete(String jsonResponse) {
                try {
                    Log.e("Final_Response", jsonResponse);
                    JSONObject jsonobj = new JSONObject(jsonResponse);
                    String message = jsonobj.getString("message");
                    // This reply is matched against capitalised "Success" and "Failed"; any other
                    // message shows no toast.
                    if (message.trim().equals("Success")) {
                        Toast.makeText((Activity) context, "Removed from List..!", Toast.LENGTH_SHORT).show();

                    } else if (message.trim().equals("Failed")) {
                        Toast.makeText((Activity) context, "Something went wrong, can't be removed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("", e.toString());
                    Toast.makeText((Activity) context, "Something went wrong, can't be removed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(String errorMessage) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText((Activity) context, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });
        mat.execute();

    }


    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
