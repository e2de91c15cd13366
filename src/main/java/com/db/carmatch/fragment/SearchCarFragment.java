/*
 * Runs a three-step car search screen in which choosing a manufacturer loads its models and
 * choosing a model loads its variants; the search button then posts the chosen values and opens
 * the result screen. Every request follows one pattern: a setup method hands the URL and
 * parameters to MyAsynTaskManager through a static call, then the matching ...MyAsync method
 * creates and executes the task. Its listener parses the JSON reply into one of three lists that
 * back the spinner adapters. The first load starts only when carnotifier is called, so until then
 * the manufacturer list is empty. Touching a spinner resets it and clears the lists below it.
 */
package com.db.carmatch.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.SearchCar_Result;
import com.db.carmatch.interfaces.SearchCarNotifier;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCarFragment extends Fragment implements SearchCarNotifier {

    /**
     * Set to this fragment on each onCreateView, so other code can reach carnotifier through the
     * interface and start the manufacturer load.
     */
    public static SearchCarNotifier searchCarNotifier;

    Spinner mManuSpinner, mModelSpinner, mVariantSpinner;

    String TAG = "CarMa_Search_Car";

    /**
     * Hold the message and data text of the most recent reply of each kind, written by the load
     * listeners before they are checked against "success".
     */
    String manufacturermessage = "", modelmessage = "", variantmessage = "", searchmessage = "";
    String manufacturerdata = "", modeldata = "", variantdata = "", searchdata = "";

    /**
     * Each list is bound to its adapter by reference, so the listeners only clear and refill it
     * and then call notifyDataSetChanged. Replacing the list object would leave the spinner
     * showing the old one.
     */
    ArrayList<String> manufacturerarraylist = new ArrayList<String>();
    ArrayAdapter<String> manufactureradapter;

    ArrayList<String> modelarraylist = new ArrayList<String>();
    ArrayAdapter<String> modeladapter;

    ArrayList<String> variantarraylist = new ArrayList<String>();
    ArrayAdapter<String> variantadapter;

    ArrayList<String> trasmissionarraylist = new ArrayList<String>();

    String manufacturerarray = "", modelarray = "", variantarray = "";
    /**
     * Display text of the last selected manufacturer, model and variant, copied into the params
     * fields that the model and variant requests send.
     */
    String manufacturerstr = "", modelstr = "", variantstr = "";

    String Searchdata = "", Searchmessage = "";

    Button mSearchbtn;

    String paramsManufacturer = "";
    String paramsModel = "";
    String paramsVariant = "";

    String toastmessage = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the adapters over the shared lists, wires the spinners so each choice loads the next
     * level, and checks the choices when the search button is pressed. The spinners start empty
     * because no request is made here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_car_new, container,
                false);

        // Every new view replaces the static reference, so a caller always reaches the fragment
        // whose spinners are currently on screen.
        searchCarNotifier = this;

        manufactureradapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, manufacturerarraylist);
        manufactureradapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        modeladapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, modelarraylist);
        modeladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        variantadapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, variantarraylist);
        variantadapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mManuSpinner = (Spinner) rootView.findViewById(R.id.manufacturespinner);
        mManuSpinner.setAdapter(manufactureradapter);

        mModelSpinner = (Spinner) rootView.findViewById(R.id.modelspinner);
        mModelSpinner.setAdapter(modeladapter);

        // Fires for every touch event, not just once per tap. It moves the manufacturer back to
        // the placeholder at index 0 and empties the model and variant lists, so no stale choices
        // stay visible while a new manufacturer is picked.
        mManuSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mManuSpinner.setSelection(0);
                variantarraylist.clear();
                modelarraylist.clear();
                variantadapter.notifyDataSetChanged();
                modeladapter.notifyDataSetChanged();
                // Returning false leaves the event unconsumed, so the spinner still opens its
                // dropdown after the reset.
                return false;
            }
        });

        // The same reset one level down: touching the model spinner clears only the variants, and
        // the manufacturer choice is kept.
        mModelSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mModelSpinner.setSelection(0);
                variantarraylist.clear();
                variantadapter.notifyDataSetChanged();
                return false;
            }
        });

        mManuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Index 0 is the "Choose a ..." placeholder added at the head of each loaded list,
                // so picking it, or the reset from the touch listener, starts no request.
                if (pos != 0) {
                    Log.d(TAG, "Inside else");
                    if (isOnline()) {
                        manufacturerstr = parent.getItemAtPosition(pos).toString();
                        paramsManufacturer = manufacturerstr;
                        // Model() must run before ModelMyAsync(), because the static setup call is
                        // where paramsManufacturer enters the request.
                        Model();
                        ModelMyAsync();
                    } else {
                        Toast.makeText(getActivity(),
                                "Please check your network availability",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Mirrors the manufacturer listener: a real model choice stores the name and starts the
        // variant request with both the manufacturer and model names.
        mModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                if (pos != 0) {
                    Log.d(TAG, "Inside else");
                    if (isOnline()) {
                        modelstr = parent.getItemAtPosition(pos).toString();
                        paramsModel = modelstr;
                        Variant();
                        VariantMyAsync();
                    } else {
                        Toast.makeText(getActivity(),
                                "Please check your network availability",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mVariantSpinner = (Spinner) rootView.findViewById(R.id.variantspinner);
        mVariantSpinner.setAdapter(variantadapter);

        mVariantSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                               long id) {
                        // There is no index check here, so the placeholder text can land in
                        // paramsVariant. SearchMatch reads the spinner again and turns the
                        // placeholder into an empty value.
                        Log.d(TAG, "Inside else");
                        variantstr = parent.getItemAtPosition(pos).toString();
                        paramsVariant = variantstr;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        RelativeLayout nextbtn = (RelativeLayout) rootView
                .findViewById(R.id.searchbtn);

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: list loaded, manufacturer chosen, model chosen,
                // network. The first failure shows its toast and stops there.
                if (manufacturerarraylist != null && manufacturerarraylist.size() > 0) {
                    // A selected item that is blank or equals the placeholder text counts as no
                    // choice. The model list is only filled after a manufacturer reply, so this
                    // must pass first.
                    if (mManuSpinner.getSelectedItem().toString().trim().length() != 0 && !mManuSpinner.getSelectedItem().toString().trim().equals("Choose a Manufacturer")) {
                        // The model list may be empty while it is reloading or after a failed load
                        if (mModelSpinner.getSelectedItem() != null && mModelSpinner.getSelectedItem().toString().trim().length() != 0 && !mModelSpinner.getSelectedItem().toString().trim().equals("Choose a Model")) {
                            SearchMatch();
                            if (isOnline()) {
                                SearchMatchMyAsync();
                            } else {
                                Toast.makeText(
                                        getActivity(),
                                        "No network!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The toast adds the stored getFname value as a greeting when it is
                            // non-empty. For example, a value "Sam" gives "Sam, please choose a
                            // Model".
                            if ((PreferenceManager.getInstance().getFname() != null && !TextUtils.isEmpty(PreferenceManager.getInstance().getFname()))) {
                                toastmessage = PreferenceManager.getInstance().getFname() + ", please choose a Model";
                            } else {
                                toastmessage = "Please choose a Model";
                            }
                            Toast.makeText(
                                    getActivity(),
                                    toastmessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if ((PreferenceManager.getInstance().getFname() != null && !TextUtils.isEmpty(PreferenceManager.getInstance().getFname()))) {
                            toastmessage = PreferenceManager.getInstance().getFname() + ", please choose a manufacturer";
                        } else {
                            toastmessage = "Please choose a manufacturer";
                        }
                        Toast.makeText(
                                getActivity(),
                                toastmessage,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached before carnotifier has filled the list, or when its reply held no
                    // items.
                    Toast.makeText(getActivity(), "Manufacturer is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Prepares the request for the manufacturer list through the static setup variant that takes
     * an extra first argument. It sends only the action value.
     */
    public void Manufacturer() {
        MyAsynTaskManager.setupParamsAndUrlSam(
                "Search",
                "https://203.0.113.10/carmatch/cars.php",
                new String[]{
                        "action"
                },
                new String[]{
                        "ManufacturerList"
                });
    }

    /**
     * Runs the manufacturer request. On success, the names in the data array replace the list
     * after a leading placeholder, e.g. data ["A","B"] gives ["Choose a Manufacturer","A","B"],
     * size 3.
     */
    public void ManufacturerMyAsync() {
        new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {

            @Override
            public void onError(String errorMessage) {
                // The reply can arrive after the fragment has left its activity, and then there is
                // no context for a toast or adapter update, so the listener returns early.
                if (getActivity() == null) return;
                // onError posts its toast to the UI thread through the activity rather than
                // showing it directly.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onLoadComplete(String jsonResponse) {
                if (getActivity() == null) return;
                try {
                    Log.e("Response", jsonResponse);
                    JSONObject jsonobj = new JSONObject(jsonResponse);
                    manufacturermessage = jsonobj.getString("message");

                    // Any other message leaves the current list untouched and shows nothing; only
                    // parse failures are logged.
                    if (manufacturermessage.trim().equals("success")) {
                        manufacturerdata = jsonobj.getString("data");
                        JSONArray json_array = new JSONArray(manufacturerdata);
                        Log.d(TAG, json_array.length() + "");

                        // Clearing before refilling keeps repeated carnotifier calls from stacking
                        // duplicate names.
                        manufacturerarraylist.clear();
                        manufacturerarraylist.add("Choose a Manufacturer");

                        for (int i = 0; i < json_array.length(); i++) {
                            manufacturerarray = json_array.getString(i);
                            Log.d(TAG, manufacturerarray + "");
                            manufacturerarraylist.add(manufacturerarray);
                        }

                        Log.e("Listsize: ", manufacturerarraylist.size() + "");
                        manufactureradapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Prepares the variant request from the stored manufacturer and model names. It must be called
     * after both params fields are set by the spinner listeners.
     */
    public void Variant() {
        MyAsynTaskManager.setupParamsAndUrl(
                "https://203.0.113.10/carmatch/cars.php",
                new String[]{
                        "action",
                        "Manufacturer",
                        "Model"

                },
                new String[]{
                        "newVarientList",
                        paramsManufacturer,
                        paramsModel

                });
    }

    /**
     * Runs the variant request and fills the variant list from the "Varient" field of each object
     * in the data array, again after a placeholder at index 0.
     */
    public void VariantMyAsync() {
        new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onLoadComplete(String jsonResponse) {
                if (getActivity() == null) return;
                try {
                    Log.e("Response", jsonResponse);
                    JSONObject jsonobj = new JSONObject(jsonResponse);
                    variantmessage = jsonobj.getString("message");

                    if (variantmessage.trim().equals("success")) {
                        variantdata = jsonobj.getString("data");

                        // A JSON null under "data" is returned by getString as the text "null",
                        // which this check turns into a "No data found!" toast and leaves the list
                        // as it was.
                        if (variantdata.equals("null") || variantdata == null) {
                            Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
                        } else {

                            JSONArray json_array = new JSONArray(variantdata);
                            Log.d(TAG, json_array.length() + "");

                            variantarraylist.clear();
                            variantarraylist.add("Choose a Variant");

                            for (int i = 0; i < json_array.length(); i++) {

                                // Unlike the manufacturer and model replies, each variant entry is
                                // an object, and its name is read from the key spelled "Varient".
                                variantarraylist.add(json_array.getJSONObject(i).getString("Varient"));
                                Log.d(TAG, variantarray + "");
                            }

                            Log.e("variantarraylist: ", variantarraylist.size() + "");
                            variantadapter.notifyDataSetChanged();
                        }
                    } else {
                        // A reply whose message is not "success" shows a generic toast. A
                        // malformed body is caught below and shows the same text.
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Returns true only when ConnectivityManager reports an active network that is connected or
     * still connecting. No active network, for example in airplane mode, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the search request from the spinners' current selections rather than the params
     * fields, so what is shown on screen is what gets sent.
     */
    public void SearchMatch() {

        // The variant is optional and its list may be empty
        Object selectedVariant = mVariantSpinner.getSelectedItem();
        // A missing, blank or placeholder variant becomes an empty string, so searching by
        // manufacturer and model alone is allowed.
        if (selectedVariant != null && selectedVariant.toString().trim().length() != 0
                && !selectedVariant.toString().trim().equals("Choose a Variant")) {
            paramsVariant = selectedVariant.toString().trim();
        } else {
            paramsVariant = "";
        }

        // The manufacturer and model values are read without a null check. The click handler's
        // checks must pass before this runs.
        MyAsynTaskManager.setupParamsAndUrl(
                "https://203.0.113.10/carmatch/cars.php",
                new String[]{
                        "action",
                        "Manufacturer",
                        "Model",
                        "Varient"},
                new String[]{
                        "SearchCar",
                        mManuSpinner.getSelectedItem().toString().trim(),
                        mModelSpinner.getSelectedItem().toString().trim(),
                        paramsVariant
                });
    }

    /**
     * Runs the search. On success it passes the whole raw reply, not just the data array, to
     * SearchCar_Result.
     */
    public void SearchMatchMyAsync() {
        new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onLoadComplete(String jsonResponse) {
                if (getActivity() == null) return;
                try {
                    Log.e("Response", jsonResponse);
                    JSONObject jsonobj = new JSONObject(jsonResponse);
                    Searchmessage = jsonobj.getString("message");

                    if (Searchmessage.trim().equals("success")) {
                        Searchdata = jsonobj.getString("data");
                        // Read before the null check, so a success reply without a "coverpicture"
                        // key throws and ends in the generic error toast.
                        String mCoverpic = jsonobj.getString("coverpicture");

                        // A JSON null under "data" comes back as the text "null" and means the
                        // search found nothing.
                        if (Searchdata.equals("null") || Searchdata == null) {
                            Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray jsonarray = new JSONArray(Searchdata);
                            Log.d("readSender", jsonarray.length() + "");

                            // Reading index 0 throws on an empty array, so "data": [] ends in the
                            // catch block and its toast instead of opening the result screen.
                            String data = jsonarray.getString(0);
                            System.out.println("Data :" + data);
                            Intent intent = new Intent(getActivity(),
                                    SearchCar_Result.class);
                            // The "FROM" extra marks the result screen as opened from this search.
                            // The cover picture value is passed unchanged as text.
                            intent.putExtra("json", jsonResponse);
                            intent.putExtra("coverpic", mCoverpic);
                            intent.putExtra("FROM", "FROMSEARCH");
                            // Clears the stored recommendation value before the result screen
                            // starts.
                            PreferenceManager.getInstance().setRecom(null);
                            startActivity(intent);
                        }
                    } else {
                        // Unlike the other replies, a non-success search shows the server's own
                        // message text as the toast.
                        Toast.makeText(getActivity(), Searchmessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Prepares the model request from paramsManufacturer, so the manufacturer listener must store
     * the name before calling this.
     */
    public void Model() {

        MyAsynTaskManager
                .setupParamsAndUrl(
                        "https://203.0.113.10/carmatch/cars.php",
                        new String[]{
                                "action",
                                "Manufacturer"
                        },
                        new String[]{
                                "ModelList",
                                paramsManufacturer,
                        });
    }

    /**
     * Runs the model request and rebuilds the model list as a placeholder plus one entry per
     * string in the data array. It uses local copies of the message and data rather than the
     * fields.
     */
    public void ModelMyAsync() {
        new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onLoadComplete(String jsonResponse) {
                if (getActivity() == null) return;
                try {
                    Log.e("Response", jsonResponse);
                    JSONObject jsonobj = new JSONObject(jsonResponse);
                    String modelmessage = jsonobj.getString("message");

                    if (modelmessage.trim().equals("success")) {
                        String modeldata = jsonobj.getString("data");
                        // The text "null" is what getString returns for a JSON null, so a
                        // manufacturer with no models keeps the old list and shows a toast.
                        if (modeldata.equals("null") || modeldata == null) {
                            Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
                        } else {

                            JSONArray json_array = new JSONArray(modeldata);
                            Log.d("", json_array.length() + "");

                            // Clearing first means choosing a second manufacturer replaces its
                            // models instead of appending to the first one's.
                            modelarraylist.clear();
                            modelarraylist.add("Choose a Model");
                            for (int i = 0; i < json_array.length(); i++) {
                                String modelarray = json_array.getString(i);
                                Log.d("", modelarray + "");
                                modelarraylist.add(modelarray);
                            }

                            Log.e("modelarraylist: ", modelarraylist.size() + "");
                            modeladapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("", e.toString());
                    Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Starts the first level of the chain: loads the manufacturer list when online and otherwise
     * only shows a toast. It can be called again to reload.
     */
    @Override
    public void carnotifier() {
        // Setup and execute are paired in this order, as in every other request here, because the
        // task is created after its parameters are set.
        if (isOnline()) {
            Manufacturer();
            ManufacturerMyAsync();
        } else {
            Toast.makeText(getActivity(),
                    "Please check your network availability",
                    Toast.LENGTH_LONG).show();
        }
    }

}
