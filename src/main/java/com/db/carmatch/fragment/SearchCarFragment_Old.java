/*
 * Loads a manufacturer list from a remote endpoint into a spinner and, when the search button is
 * pressed, sends a car search and opens SearchCar_Result with the raw response. Each request is a
 * pair of methods. The first passes URL and parameters to the static
 * MyAsynTaskManager.setupParamsAndUrl. The second builds and executes a MyAsynTaskManager task
 * whose listener parses a JSON reply. The fragment always calls the setup method before creating
 * the task. Replies are read as a "message" field, which must trim to "success", and a "data"
 * field, which is re-parsed as a JSON array.
 */
package com.db.carmatch.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.SearchCar_Result;
import com.db.carmatch.adapter.Manufacurer_Adapter;
import com.db.carmatch.utils.MyAsynTaskManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

 public class SearchCarFragment_Old extends Fragment {
	
	String TAG = "CarMa_Search_Car";
	/**
	 * The *message and *data fields keep the last reply's fields. The *str fields are what the
	 * search button validates, and the params* fields are what SearchMatch sends. All start as "",
	 * so the length checks never see null.
	 */
	String manufacturermessage = "", modelmessage = "", variantmessage = "",
			searchmessage = "", manufacturerdata = "", modeldata = "", variantdata = "",
			searchdata = "", manufacturerarray = "", modelarray = "", variantarray = "",
			manufacturerstr = "", modelstr = "", variantstr = "",
			Searchdata = "", Searchmessage = "", paramsManufacturer = "",
			paramsModel = "", paramsVariant = "";
	Button mSearchbtn;
	Manufacurer_Adapter manufactureradapter;
	ArrayAdapter<String> modeladapter, variantadapter;
	/**
	 * These lists back the adapters below. The loaders put a placeholder label at index 0 before
	 * the server items.
	 */
	ArrayList<String> manufacturerarraylist = new ArrayList<String>();
	ArrayList<String> modelarraylist = new ArrayList<String>();
	ArrayList<String> variantarraylist = new ArrayList<String>();
	/**
	 * These are static, so every onCreateView overwrites them and all instances of this fragment
	 * share them.
	 */
	public static Spinner mManuSpinner;
	public static Spinner mModelSpinner;
	public static Spinner mVariantSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_car, container, false);
		
		// The adapter is built over manufacturerarraylist. Later refreshes pass the same list back
		// through notifyWithNewDataSet.
		manufactureradapter = new Manufacurer_Adapter(getActivity(), manufacturerarraylist);

		modeladapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modelarraylist);
		modeladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// This adapter is only attached to mVariantSpinner after a variant reply fills
		// variantarraylist.
		variantadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, variantarraylist);
		variantadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
		mManuSpinner = (Spinner)rootView.findViewById(R.id.manufacturespinner);
		mManuSpinner.setAdapter(manufactureradapter);
		
		mModelSpinner = (Spinner)rootView.findViewById(R.id.modelspinner);
		mVariantSpinner = (Spinner)rootView.findViewById(R.id.variantspinner);
		
		// When offline, no request is set up and the manufacturer spinner keeps its empty list.
		if (isOnline()) {
			Manufacturer();
			ManufacturerMyAsync();
		} else {
			Toast.makeText(getActivity(), "Please check your network availability", Toast.LENGTH_LONG).show();
		}

		((Button)rootView.findViewById(R.id.searchbtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order, manufacturer before model, and the variant is optional. If
				// both are empty, only the manufacturer toast appears.
				if(manufacturerstr.length() == 0) {
					Toast.makeText(getActivity(), "Manufacturer cannot be empty", Toast.LENGTH_SHORT).show();
				} else if(modelstr.length() == 0) {
					Toast.makeText(getActivity(), "Model cannot be empty", Toast.LENGTH_SHORT).show();
				} else {
					// The search parameters are set up even when offline. The network check only
					// decides whether the task runs.
					SearchMatch();
					if (isOnline()) {
						SearchMatchMyAsync();
					} else {
						Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return rootView;
	}
	
	/**
	 * Only the "action" parameter is sent for the manufacturer list.
	 */
	public void Manufacturer() {
		String[] requestParamName = new String[] {"action"};
		String[] paramsValue =  new String[] {"ManufacturerList"};
		
		String url = "https://203.0.113.10/carmatch/cars.php";
		
		MyAsynTaskManager.setupParamsAndUrl(url, requestParamName, paramsValue);
		
	}
	
	public void ManufacturerMyAsync() {
		
		new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {
			
			@Override
			public void onLoadComplete(String result) {
				// The reply can arrive after the fragment has detached. Without this check, the
				// Toast and adapter calls would receive a null Context.
				if (getActivity() == null) return;
				try {
					
					Log.e("Response", result);
					JSONObject jsonobj = new JSONObject(result);
					manufacturermessage = jsonobj.getString("message");
			 		// Whitespace around "success" still passes. Any other message gets the generic
			 		// toast and leaves the list as it was.
			 		if(manufacturermessage.trim().equals("success")) {
						manufacturerdata = jsonobj.getString("data");

						JSONArray json_array = new JSONArray(manufacturerdata);
						Log.d(TAG, ""+json_array.length());

						// add at 0 index
						manufacturerarraylist.clear();
						manufacturerarraylist.add("Manufacturer");
						
						for (int i = 0; i < json_array.length(); i++) {
							
							manufacturerarray = json_array.getString(i);
							Log.d(TAG, ""+manufacturerarray);
							manufacturerarraylist.add(manufacturerarray);
						}
						
						Log.e("Listsize: ", ""+manufacturerarraylist.size());
						manufactureradapter.notifyWithNewDataSet(manufacturerarraylist);
					
					} else {
						Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					}
				} catch (Exception e) {
					Log.d(TAG, e.toString());
					Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				if (getActivity() == null) return;
				// The error toast is posted through runOnUiThread, while onLoadComplete shows its
				// toasts directly.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					}
				});
			}
			
		}).execute();
	}
	
	/**
	 * The variant list request sends the current manufacturerstr and modelstr as filters.
	 */
	public void Variant() {
		String[] requestParamName = new String[] {"action", "Manufacturer", "Model"};
		String[] paramsValue =  new String[] {"VarientList", manufacturerstr, modelstr};
		
		String url = "https://203.0.113.10/carmatch/cars.php";
		
		MyAsynTaskManager.setupParamsAndUrl(url, requestParamName, paramsValue);
		
	}
	
	public void VariantMyAsync() {
		
		new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {
			
			@Override
			public void onLoadComplete(String result) {
				if (getActivity() == null) return;
				try {
					
					Log.e("Response", result);
					JSONObject jsonobj = new JSONObject(result);
					variantmessage = jsonobj.getString("message");
			 		if(variantmessage.trim().equals("success")) {
			 			variantdata = jsonobj.getString("data");
			 			// A data value whose text is "null" counts as no results. The variant list
			 			// and spinner stay as they were.
			 			if(variantdata.equals("null") || variantdata == null) {
			 				Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
			 			} else {
							JSONArray json_array = new JSONArray(variantdata);
							Log.d(TAG, ""+json_array.length());

							// add at 0 index
							variantarraylist.clear();
							// Reloading replaces old variants. The "Variant" label always stays at
							// index 0.
							variantarraylist.add("Variant");

							for (int i = 0; i < json_array.length(); i++) {

								variantarray = json_array.getString(i);
								Log.d(TAG, ""+variantarray);
								variantarraylist.add(variantarray);
							}

							Log.e("variantarraylist: ", ""+variantarraylist.size());
							// Setting the adapter only after the list is filled makes the spinner
							// show the new variants.
							mVariantSpinner.setAdapter(variantadapter);
			 			}
						
					
					} else {
						Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					}
				} catch (Exception e) {
					Log.d(TAG, e.toString());
					Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					}
				});
			}
			
		}).execute();
	}
	
	// Checking availability of Network...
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
	 * The search sends the params* fields, not the *str fields that onClick validates. Note that
	 * the variant key is spelled "Varient".
	 */
	public void SearchMatch() {
		String[] requestParamName = new String[] {"action", "Manufacturer", "Model", "Varient"};
		String[] paramsValue =  new String[] {"SearchCar", paramsManufacturer, paramsModel, paramsVariant};
		
		String url = "https://203.0.113.10/carmatch/cars.php";
		
		MyAsynTaskManager.setupParamsAndUrl(url, requestParamName, paramsValue);
		
	}
	
	public void SearchMatchMyAsync() {
			
		new MyAsynTaskManager(getActivity(), new MyAsynTaskManager.LoadListener() {
			
			@Override
			public void onLoadComplete(String result) {
				if (getActivity() == null) return;
				try {
					
					Log.e("Response", result);
					JSONObject jsonobj = new JSONObject(result);
					Searchmessage = jsonobj.getString("message");
			 		if(Searchmessage.trim().equals("success")) {
						Searchdata = jsonobj.getString("data");
						if(Searchdata.equals("null") || Searchdata == null) {
			 				Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
			 			} else {
							JSONArray jsonarray = new JSONArray(Searchdata);
							Log.d("readSender", ""+jsonarray.length());
							// Reading element 0 of an empty array throws, and the catch below
							// shows the generic toast. So an empty result set never opens the
							// results screen.
							String data = jsonarray.getString(0);
							System.out.println("Data :"+data);
							
							Intent i = new Intent(getActivity(), SearchCar_Result.class);
							// The whole raw response, including "message", is passed under the
							// "json" extra, not just the data array.
							i.putExtra("json", result);
							startActivity(i);
			 			}
					} else {
						// A non-success message is shown to the user as the server returned it.
						Toast.makeText(getActivity(), Searchmessage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.d(TAG, e.toString());
					Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();;
					}
				});
			}
			
		}).execute();
	}

}
