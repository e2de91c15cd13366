/*
 * Shows a ranked list of cars parsed from a JSON string passed in the launching intent, with an
 * optional cover image in the list header. onCreate stores the raw JSON in the searchResult
 * preferences and turns each entry of its data array into a Search_Car_Sub_Model row. It also
 * builds a plain-text summary that the share action sends. The save action works in one of two
 * ways: a logged-in user is asked for a title and the list is posted through MyAsynTaskManager,
 * while anyone else has the collection and input stored in PreferenceManager and is sent to
 * Options. SaveSearchList runs before SaveSearchListMyAsync so the URL and fields are handed to
 * the static setupParamsAndUrl before the task is built.
 */
package com.db.carmatch.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.adapter.BestFive_Car_Adapter;
import com.db.carmatch.model.Search_Car_Sub_Model;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BestFive_Cars extends ActionBarActivity{

    private static String TAG=BestFive_Cars.class.getSimpleName();
    ListView recyclerView;
    /**
     * Title field of the save dialog; it stays null until Titledialog inflates it, and
     * SaveSearchList reads it, so in this class that method is only called from the dialog's OK
     * button.
     */
    EditText dialloged;
    Toolbar toolbar;
    SharedPreferences sharedpreferences;
    /**
     * The last title read by SaveSearchList, sent as the SearchTitle field.
     */
    String diallogedstr="";
    MixpanelAPI mixpanel;
    /**
     * Rows behind the list; the adapter is built over this same object and is later passed it
     * again through notifyWithNewDataSet.
     */
    ArrayList<Search_Car_Sub_Model> arraylist=new ArrayList<Search_Car_Sub_Model>();
    AlertDialog dialog;
    BestFive_Car_Adapter searchcarsubAdapter;
    /**
     * Raw ProductCollection and userInput strings from the JSON, used both by the save request and
     * by the not-logged-in path; they stay empty if parsing stops before they are read.
     */
    String KMPproductCollection="";
    String KMPUserInput="";
    ImageView img;
    Bitmap coverbmp=null;
    /**
     * These five lists are filled from top-level JSON arrays, and every row model is passed these
     * same list objects.
     */
    ArrayList<String> specarr=new ArrayList<>();
    ArrayList<String> featurearr=new ArrayList<>();
    ArrayList<String> displayblockarr=new ArrayList<>();
    ArrayList<String> srpricearr=new ArrayList<>();
    ArrayList<String> srcityarr=new ArrayList<>();
    /**
     * Share text, one paragraph per row, appended to in onCreate and read by the share action; it
     * stays empty if no rows were parsed.
     */
    String contentString = "";
    private Toolbar mToolbar;


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_car_sub);

        mixpanel = MixpanelAPI.getInstance(this, AnalyticsCategories.MixPanelProjectToken);


        // The searchResult file is cleared before the new JSON is written, so only the latest
        // result is kept under SearchJSONString.
        Intent i=getIntent();
        String jsonString=i.getStringExtra("json");
        String coverpic=i.getStringExtra("coverpic");
        sharedpreferences = getSharedPreferences("searchResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.putString("SearchJSONString", jsonString);
        editor.commit();

        System.out.println("SearchCar : " + jsonString);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        searchcarsubAdapter = new BestFive_Car_Adapter(BestFive_Cars.this, arraylist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Best cars for you");
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        recyclerView = (ListView) findViewById(R.id.recyclerView);

        LayoutInflater layoutInflaterhf=LayoutInflater.from(this);

        // The header is added before setAdapter, the order older ListView versions require, and it
        // occupies list position 0 ahead of the adapter rows.
        View headerView=layoutInflaterhf.inflate(R.layout.bestcars_header,null);
        recyclerView.addHeaderView(headerView);
        recyclerView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        recyclerView.setAdapter(searchcarsubAdapter);

        img=(ImageView)headerView.findViewById(R.id.carimg);
        // The cover image is loaded only for a non-empty URL; otherwise the header image keeps
        // whatever the layout gives it.
        if (coverpic!=null&&!TextUtils.isEmpty(coverpic)) {
            Log.d(TAG, "" + coverpic);
            Picasso.with(this)
                    .load(coverpic)
                    .placeholder(R.drawable.viewcar_place_holder)
                    .into(img);
        }else{
            Log.d(TAG,"Empty");
        }


        // All parsing shares one try block, so a missing key makes getJSONArray or getString
        // throw, and the remaining steps are skipped, including the adapter notify and the share
        // text.
        try {
            JSONObject jobj = new JSONObject(jsonString);

            JSONArray jarray = jobj.getJSONArray("data");
            JSONArray specarray = jobj.getJSONArray("spec");
            JSONArray featurearray = jobj.getJSONArray("feature");
            JSONArray displayblockarray = jobj.getJSONArray("displayblock");
            JSONArray srpricearray = jobj.getJSONArray("showroomprice");
            JSONArray srcityarray = jobj.getJSONArray("showroomcity");
            Log.e(TAG,specarray.length()+"=====================");
            KMPproductCollection=jobj.getString("ProductCollection");
            KMPUserInput=jobj.getString("userInput");

            // Each list is cleared before it is refilled, so a repeated parse does not duplicate
            // entries.
            specarr.clear();
            for(int i1=0;i1<specarray.length();i1++){
                String spec=specarray.getString(i1);

                Log.e(TAG,spec);
                specarr.add(spec);
            }
            featurearr.clear();
            for(int i1=0;i1<featurearray.length();i1++){
                String feature=featurearray.getString(i1);

                Log.e(TAG, feature);
                featurearr.add(feature);
            }
            displayblockarr.clear();
            for(int i1=0;i1<displayblockarray.length();i1++){
                String displayblock=displayblockarray.getString(i1);

                Log.e(TAG, displayblock);
                displayblockarr.add(displayblock);
            }
            srpricearr.clear();
            for(int i1=0;i1<srpricearray.length();i1++){
                String showroomprice=srpricearray.getString(i1);

                Log.e(TAG, showroomprice);
                srpricearr.add(showroomprice);
            }
            srcityarr.clear();
            for(int i1=0;i1<srcityarray.length();i1++){
                String showroomcity=srcityarray.getString(i1);

                Log.e(TAG,showroomcity);
                srcityarr.add(showroomcity);
            }

            // Each data object becomes one row with a 1-based rank. For example, Manufacturer
            // "Alpha", Model "Zed" and PriceRange "5-7" give the name "Alpha Zed", the price "INR
            // 5-7 Lakhs" and, for the first entry, the rank "1".
            for (int i1=0;i1< jarray.length();i1++) {
                JSONObject jsonObject = jarray.getJSONObject(i1);

                String ProductId=jsonObject.getString("ProductId");
                String Manufacturer = jsonObject.getString("Manufacturer");
                String Model = jsonObject.getString("Model");
                String Fuel = jsonObject.getString("Fuel");
                String PriceRange = jsonObject.getString("PriceRange");
                // The key is read with the JSON's spelling "Varient".
                String Vairant = jsonObject.getString("Varient");
                String ImagePath = jsonObject.getString("profilepicture");

                Log.d(TAG, "" + ImagePath);

                arraylist.add(new Search_Car_Sub_Model(ProductId, Manufacturer + " " + Model, "INR " + PriceRange + " Lakhs", Fuel, ImagePath,Vairant, String.valueOf(i1+1),specarr,featurearr,displayblockarr,srpricearr,srcityarr));
            }

            // The adapter is told about the filled list only after every row has been added.
            searchcarsubAdapter.notifyWithNewDataSet(arraylist);

            // Appends one line per row in the form "#rank name, variant, price, fuel." followed by
            // a blank line, using the values returned by the model getters.
            for(int i1=0;i1<arraylist.size();i1++){
                contentString+="#"+arraylist.get(i1).getRank()+" "+arraylist.get(i1).getName()+", "+arraylist.get(i1).getVarient()+", "+arraylist.get(i1).getRupees()+", "+arraylist.get(i1).getFuel()+".\n\n";
            }

            System.out.println(contentString);

        }catch(JSONException e){
            e.printStackTrace();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_sub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // A user id that is non-null and non-empty counts as logged in and gets the title dialog.
        // Otherwise the list marker, product collection and user input are stored in
        // PreferenceManager before Options opens with the SKIP extra.
        if (id == R.id.action_save) {
            if(PreferenceManager.getInstance().getUserId()!=null&&!TextUtils.isEmpty(PreferenceManager.getInstance().getUserId()))
             Titledialog();
            else {
                Intent intent=new Intent(BestFive_Cars.this,Options.class);
                PreferenceManager.getInstance().setList("BestFiveCars");
                PreferenceManager.getInstance().setListProd(KMPproductCollection);
                PreferenceManager.getInstance().setListInput(KMPUserInput);
                intent.putExtra("SKIP","skiplist");
                startActivity(intent);
            }
            return true;
        }
        else if(id == R.id.action_share) {
            // The share body embeds contentString, so it carries no car lines if parsing failed.
            String shareBody = "CarMatch says these are the best 5 cars for me. What do you think?\n\n"+contentString+"\nDownload app here - www.autopick.example\n\nSent via CarMatch for Android";
            mixpanel.track("MatchResult-Share");
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Check out top 5 cars | CarMatch");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
            return true;
        }
        // The toolbar's up arrow behaves the same as the back button.
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null;
     * a connecting network counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Reads the title and passes the five field names with their values in matching order, with
     * the action fixed to SaveSearchList.
     */
    public void SaveSearchList(){

        diallogedstr=dialloged.getText().toString();

        MyAsynTaskManager.setupParamsAndUrl("https://203.0.113.10/carmatch/cars.php",
                new String[]{"action", "UserId", "ProductCollection","SearchTitle","userInput"},
                new String[]{"SaveSearchList", PreferenceManager.getInstance().getUserId(), KMPproductCollection,diallogedstr,KMPUserInput});
    }

    /**
     * Sends the staged request. The reply's "message" is compared after trimming: "Success" shows
     * a toast and records the save event, "Failed" shows a failure toast, and any other message
     * shows nothing. A reply that is not valid JSON or lacks "message" lands in the catch and
     * shows the generic error toast.
     */
    public void SaveSearchListMyAsync() {
        new MyAsynTaskManager(this, new MyAsynTaskManager.LoadListener() {
            @Override
            public void onLoadComplete(String output) {


                try {
                    Log.e("Response", output);
                    JSONObject jobj = new JSONObject(output);
                    String msg = jobj.getString("message");
                    if (msg.trim().equals("Success")) {
                        Toast.makeText(BestFive_Cars.this, "Successfully added to saved lists", Toast.LENGTH_SHORT).show();
                        mixpanel.track("MatchResult-Save");
                    }
                    if (msg.trim().equals("Failed")) {
                        Toast.makeText(BestFive_Cars.this, "Failed to add to saved list", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(BestFive_Cars.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

                // The toast is posted through runOnUiThread so it is shown on the main thread,
                // whichever thread calls onError.
                BestFive_Cars.this.runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(BestFive_Cars.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute();
    }

    /**
     * Builds and shows the title dialog, and assigns dialloged before show so the OK handler can
     * read it. An empty title is rejected with a toast, while a title of spaces passes the length
     * check. A valid title is staged and then sent only when isOnline is true. Both buttons also
     * close the dialog, as AlertDialog buttons do by default.
     */
    public void Titledialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (dialloged.getText().toString().length() < 1) {
                    Toast.makeText(BestFive_Cars.this, "Title cannot be empty", Toast.LENGTH_LONG).show();
                } else {
                        SaveSearchList();
                    if (isOnline())
                        SaveSearchListMyAsync();
                    else {
                        Toast.makeText(BestFive_Cars.this, "Please check your network availability.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        //Create the dialog
        dialog = builder.create();
        //Set the title
        dialog.setTitle("Title");
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customview = li.inflate(R.layout.searchcar_dialog, null);
        dialog.setView(customview);

        dialloged = (EditText) customview.findViewById(R.id.tiltleed);
        dialog.show();
    }



    /**
     * Downloads and decodes an image on the calling thread, returning null on any IOException; a
     * stream that cannot be decoded also yields null from decodeStream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This class is for creating a private asynctask download thread inside the
     * downloading class.
     */
    private class MyNetworkTask extends AsyncTask<String, Void, Bitmap>
    {
        ImageView tIV;

        public MyNetworkTask(ImageView iv) {
            tIV = iv;
        }

        @Override
        protected Bitmap doInBackground(String... strings)
        {
            try {
                // Only the first argument is used as the image URL.
                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                // Shrinks the bitmap to a third of each side with filtering, so a 900x600 image
                // becomes 300x200, about a ninth of the pixels.
                myBitmap = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth()/3, myBitmap.getHeight()/3, true);
                return myBitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Bitmap result) {
             // Wraps the result with the activity's resources so density scaling applies, and sets
             // it as the background of the header image.
             Drawable drawable = new BitmapDrawable(getResources(), result);
            img.setBackground(drawable);
        }
    }
}
