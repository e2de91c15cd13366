/*
 * Shows one car variant and offers requests about it. onCreate reads a product id and three lists
 * of JSON key names from the launching intent. It finds that product in a JSON string cached in
 * SharedPreferences and fills a grid header (image gallery, per-city price spinner, fuel, variant
 * name) and footer (tappable spec and feature buttons). The manufacturer and model it stores there
 * are the shared state for every later request. Those requests fetch other variants, test-drive
 * cities and dealers, or search one variant. Each one pairs a static setupParamsAndUrl call with a
 * new MyAsynTaskManager whose callback shows a dialog, a toast or the next screen.
 */
package com.db.carmatch.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.adapter.GalleryImageAdapter;
import com.db.carmatch.adapter.TestDrive_Dialog_Adapter;
import com.db.carmatch.adapter.View_Car_Grid_Adapter;
import com.db.carmatch.model.CustomData;
import com.db.carmatch.model.Variant_Model;
import com.db.carmatch.model.View_Car_Model;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.GridViewWithHeaderAndFooter;
import com.db.carmatch.utils.HorizontalListView;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks and dialogs reach the activity fields directly. The order onCreate fills them
 * in matters: the manufacturer, model and variant name must be set before any request or dialog
 * uses them.
 */
public class View_Car_Other_Variants extends ActionBarActivity {
	private static String TAG = View_Car_Other_Variants.class.getSimpleName();
	SharedPreferences sharedpreferences;
	public static TextView statementtv;
	Toolbar toolbar;
	GridViewWithHeaderAndFooter recyclerView;

	View_Car_Grid_Adapter viewcarAdapter;

	private Gallery gallery;
	private GalleryImageAdapter galImageAdapter;

	String userid;
	/**
	 * City names for the spinner, built by splitting the product's showroomcity value on commas
	 * and trimming each part. spinarrayprice is the parallel list: the spinner listener reads the
	 * price at the same index, so it must hold at least as many entries as this list.
	 */
	ArrayList<String> spinarraylist = new ArrayList<String>();
	ArrayList<String> spinarrayprice = new ArrayList<String>();

	private HorizontalScrollView mHlvCustomListWithDividerAndFadingEdge;
	private HorizontalListView mHlvSimpleList;
	private HorizontalScrollView hlvCustomListWithDividerAndFadingEdgespec;

	ImageView rightArrowImageView;
	ImageView leftArrowImageView;
	TextView mPricetv;
	/**
	 * specCount, featureCount and displayblockCount are the sizes of the intent's key lists. The
	 * first two size the button arrays and bound the loops in selected and selectedfeature.
	 */
	CustomData[] mCustomData;
	int specCount=0;
	int featureCount=0;
	int displayblockCount=0;

	ArrayAdapter<String> spinadapter;
	private ArrayList<String> drawables;
	/**
	 * Index i of each button array matches index i of the key list it was built from and of
	 * resultspec or resultfeature, which the click listeners read.
	 */
	Button[] mSpecText;
	Button[] mFeatureText;
	private String Produ;
	/**
	 * Cities returned by the GetCity request and listed in the test-drive dialog; tdcityposi
	 * indexes into it.
	 */
	ArrayList<String> tdarraylist = new ArrayList<String>();
	private ArrayList<String> dealerarraylist = new ArrayList<String>();
	private String ProductId = "";
	private String ProductName = "";
	private String rateINR = "";
	private String Fuel = "";
	/**
	 * Values looked up in the product JSON, one per key name from the intent, in the same order as
	 * the keys.
	 */
	ArrayList<String> resultspec = new ArrayList<>();
	ArrayList<String> resultfeature = new ArrayList<>();
	ArrayList<String> resultshowroom = new ArrayList<>();
	String finalResult;
	String finalpriceresult;
	String finalcityresult;

	/**
	 * Rows for the grid adapter, one per display-block key: the key, its value from the product
	 * JSON and a fixed third argument.
	 */
	ArrayList<View_Car_Model> arraylist = new ArrayList<View_Car_Model>();

	/**
	 * Filled only when a product in the cached JSON matches ProductId; if none matches they stay
	 * empty strings. The requests below then send empty manufacturer and model values.
	 */
	String mManufacturer = "";
	String mModelName = "";
	String mVariantName = "";
	String mFuelKMPL = "";
	String ProductImage="";
	String mDisplayblock="";
	String showroomcity = "";
	String showroomprice = "";

	TextView VcRupee;
	TextView VcFuel;
	/**
	 * Other variants of the same model. This list object is shared by the two variant fetches,
	 * which clear and refill it, and by vadapter. The variant button checks whether it is empty to
	 * choose between opening the dialog and fetching.
	 */
	ArrayList<Variant_Model> mVarientList = new ArrayList<Variant_Model>();
	VariantAdapter vadapter;
	/**
	 * Holds whichever dialog was created most recently, the variant list or the test-drive city
	 * picker. The search callbacks dismiss it after starting the next screen.
	 */
	AlertDialog dialog;
	/**
	 * Gallery position. The arrow buttons keep it between 0 and drawables.size() - 1, and the
	 * gallery's selection listener updates it when the user swipes.
	 */
	private int selectedImagePosition=0;

	private String mSimpleListValues1[] = { "Android", "iPhone",
			"WindowsMobile", "Blackberry", "WebOS", "Ubuntu", "Windows7",
			"Max OS X", "Linux", "OS/2" };
	Button mVarientButton;
	TestDrive_Dialog_Adapter dialogadapter;

	/**
	 * Copied from the dialog adapter's static selection when OK is pressed in the test-drive
	 * dialog.
	 */
	public static int tdcityposi = 0;

	LinearLayout mFeaturemainlinlay;

	MixpanelAPI mixpanel;
	/**
	 * City chosen in the test-drive dialog, sent as the City parameter of the dealer request.
	 */
	private String tdadap = "";
	TextView varianttv;
	Spinner mCitySpinner;
	ListView dialoglist;
	LinearLayout mSpecmainlinlay;
	String Searchdata="";
	String Searchmessage="";
	String paramsVariant="";

	private Toolbar mToolbar;
	private RecyclerViewHeader mRecyclerHeader;
	/**
	 * Kept as a field because the spec and feature click listeners look up their result TextViews
	 * inside it after onCreate returns.
	 */
	View footerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_car);

        // One analytics instance for this screen; the favourite, test-drive and city callbacks
        // send events through it.
        mixpanel = MixpanelAPI.getInstance(this, AnalyticsCategories.MixPanelProjectToken);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		recyclerView = (GridViewWithHeaderAndFooter) findViewById(R.id.recyclerView);
		// The grid adapter wraps arraylist, which is still empty here; it is filled and pushed
		// through notifyWithNewDataSet once the product is found.
		viewcarAdapter = new View_Car_Grid_Adapter(this, arraylist);

		LayoutInflater layoutInflaterhf = LayoutInflater.from(this);
		// Header and footer are inflated without a parent. Every view lookup below goes through
		// headerView or footerView instead of the activity, because these views live inside the
		// grid.
		View headerView = layoutInflaterhf.inflate(R.layout.view_car_header, null);

		footerView = layoutInflaterhf.inflate(R.layout.view_car_footer, null);

		recyclerView.addHeaderView(headerView);
		recyclerView.addFooterView(footerView);

		// Built over the same list object the variant fetches refill, so the dialog sees their
		// results once notifyWithNewDataSet is called.
		vadapter = new VariantAdapter(this, mVarientList);

		recyclerView.setAdapter(viewcarAdapter);

		leftArrowImageView = (ImageView) headerView.findViewById(R.id.left_arrow_imageview);
		rightArrowImageView = (ImageView) headerView.findViewById(R.id.right_arrow_imageview);

		gallery = (Gallery) headerView.findViewById(R.id.gallery);

		VcRupee = (TextView) headerView.findViewById(R.id.vcrupee);
		VcFuel = (TextView) headerView.findViewById(R.id.vcfuel);
		varianttv = (TextView) headerView.findViewById(R.id.variantname);

		// The spinner's backing list is filled later in onCreate, which is why
		// notifyDataSetChanged is called after it is rebuilt.
		spinadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinarraylist);
		spinadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mCitySpinner = (Spinner) headerView.findViewById(R.id.cityspin);
		mPricetv = (TextView) headerView.findViewById(R.id.price);
		mCitySpinner.setAdapter(spinadapter);
		mCitySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// spin item select listener
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int pos, long id) {
						// The price at the spinner position. For example, showroomcity "Pune,
						// Delhi" and showroomprice "5.2,5.6" make selecting position 1 show "5.6
						// Lakhs". Prices are not trimmed, so "5.2, 5.6" would give " 5.6 Lakhs".
						String priceStr = spinarrayprice.get(pos).toString();

						mPricetv.setText(priceStr+" Lakhs");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Log.d(TAG, "onNothingSelected");
					}
				});

		// For spec and feature linear layout
		mHlvCustomListWithDividerAndFadingEdge = (HorizontalScrollView) footerView
				.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);

		hlvCustomListWithDividerAndFadingEdgespec = (HorizontalScrollView) footerView
				.findViewById(R.id.hlvCustomListWithDividerAndFadingEdgespec);

		mVarientButton = (Button) footerView.findViewById(R.id.view_varient);

		mSpecmainlinlay = (LinearLayout) footerView
				.findViewById(R.id.specmainlinlay);
		mFeaturemainlinlay = (LinearLayout) footerView
				.findViewById(R.id.featuremainlinlay);


		// Touching the grid lets the feature strip's parent intercept touches again. It returns
		// false so the grid still handles the event normally.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHlvCustomListWithDividerAndFadingEdge.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		// Touching the feature strip stops the grid from intercepting, so a horizontal drag
		// scrolls the strip instead of the grid. It returns false so the strip keeps its own
		// scrolling.
		mHlvCustomListWithDividerAndFadingEdge.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				recyclerView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		ImageButton mFeatureLeft = (ImageButton) footerView.findViewById(R.id.fleft_arrow_imageview);
		mFeatureLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap moves the strip 100 pixels. HorizontalScrollView.scrollTo clamps to the
				// content, so from scrollX 40 a left tap asks for -60 and lands at 0.
				mHlvCustomListWithDividerAndFadingEdge.scrollTo(
						mHlvCustomListWithDividerAndFadingEdge.getScrollX() - 100,
						mHlvCustomListWithDividerAndFadingEdge.getScrollY());
			}
		});

		ImageButton mFeatureRight = (ImageButton) footerView.findViewById(R.id.fright_arrow_imageview);
		mFeatureRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHlvCustomListWithDividerAndFadingEdge.scrollTo(
						mHlvCustomListWithDividerAndFadingEdge.getScrollX() + 100,
						mHlvCustomListWithDividerAndFadingEdge.getScrollY());
			}
		});

		// Same 100-pixel stepping as the feature arrows, but for the spec strip.
		ImageButton mSpecLeft = (ImageButton) footerView.findViewById(R.id.sleft_arrow_imageview);
		mSpecLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hlvCustomListWithDividerAndFadingEdgespec.scrollTo(
						hlvCustomListWithDividerAndFadingEdgespec.getScrollX() - 100,
						hlvCustomListWithDividerAndFadingEdgespec.getScrollY());
			}
		});

		ImageButton mSpecRight = (ImageButton) footerView.findViewById(R.id.sright_arrow_imageview);
		mSpecRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hlvCustomListWithDividerAndFadingEdgespec.scrollTo(
						hlvCustomListWithDividerAndFadingEdgespec
								.getScrollX() + 100,
						hlvCustomListWithDividerAndFadingEdgespec.getScrollY());
			}
		});

		Intent intent = getIntent();
		// ProductId is required: it is logged directly and compared with every product's id in the
		// cached JSON.
		ProductId = intent.getStringExtra("ProductId");
		Log.d(TAG, ProductId);
		ProductName = intent.getStringExtra("ProductName");
		rateINR = intent.getStringExtra("rateINR");
		Fuel = intent.getStringExtra("FuelDisp");

		// Each list holds key names to look up in the product JSON. Their size() calls below
		// require all three extras to be present.
		ArrayList<String> specarr = intent
				.getStringArrayListExtra("specarr");
		ArrayList<String> featurearr = intent
				.getStringArrayListExtra("featurearr");
		ArrayList<String> displayblockarr =intent.getStringArrayListExtra("displayblockarr");

		Log.d(TAG + "specarr size", "" + specarr.size());
		Log.d(TAG + "featurearr size", "" + featurearr.size());
		Log.d(TAG + "displayblockarr size", "" + displayblockarr.size());
		specCount=specarr.size();
		featureCount=featurearr.size();
		displayblockCount=displayblockarr.size();
		sharedpreferences = getSharedPreferences("viewOtherVariants", Context.MODE_PRIVATE);
		// JSON saved by an earlier screen under this preference file and key. Its "data" array is
		// searched for the product matching ProductId.
		String jsonString = sharedpreferences.getString("viewOtherVariantsJSONString", null);
		setSupportActionBar(mToolbar);
		// Enables the toolbar up arrow, which onOptionsItemSelected routes to onBackPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);

		try {
			// A JSONException, such as a key listed in the intent but missing from the product,
			// ends the whole lookup. Fields keep whatever was set before it, and the code after
			// the catch still builds the gallery and labels from them.
			JSONObject jobj = new JSONObject(jsonString);
			sharedpreferences.edit().clear();
			JSONArray jarray = jobj.getJSONArray("data");
			for (int j = 0; j < jarray.length(); j++) {

				JSONObject jsonObject = jarray.getJSONObject(j);

				String jProductId = jsonObject.getString("ProductId");

				// Only the matching product is read. Everything that depends on its data,
				// including the button strips and the variant prefetch, runs inside this branch.
				if (ProductId.equals(jProductId)) {

					mManufacturer = jsonObject.getString("Manufacturer");
					mModelName = jsonObject.getString("Model");
					mVariantName = jsonObject.getString("Varient");
					showroomcity = jsonObject.getString("showroomcity");
					showroomprice = jsonObject.getString("showroomprice");
					mFuelKMPL = jsonObject.getString("Fuel Economy(kmpl)");

					// Cleared so the rows hold only this product's display blocks.
					arraylist.clear();


					if(displayblockarr!=null) {
						if(displayblockarr.size()>0) {
							for (int x = 0; x < displayblockarr.size(); x++) {
								// The value stored under the key becomes the row's second field,
								// and the key itself names the row.
								mDisplayblock = jsonObject.getString(displayblockarr.get(x));
								arraylist.add(new View_Car_Model(displayblockarr.get(x), mDisplayblock, "5"));
							}
						}
					}

					ProductImage = jsonObject.getString("ProductImage");

					// Rebuilt in key order so index k here answers spec button k.
					resultspec.clear();
					if(specarr!=null) {
						if(specarr.size()>0) {
							for(int k = 0; k < specarr.size(); k++) {
								String specresult = jsonObject.getString(specarr
										.get(k));

								Log.d(TAG, specresult
										+  "}}}}}}}}}}}}}}}}}");
								resultspec.add(specresult);
							}
						}
					}

					resultfeature.clear();
					if(featurearr!=null) {
						if(featurearr.size()>0) {
							for(int i = 0; i < featurearr.size(); i++) {
								String featureresult = jsonObject
										.getString(featurearr.get(i));
								resultfeature.add(featureresult);
							}
						}
					}

					Log.d(TAG, resultspec.size() + "," + resultfeature.size()
							+ "***********************");

					viewcarAdapter.notifyWithNewDataSet(arraylist);

					// showroomprice and showroomcity are parallel comma lists. split always
					// returns at least one element, even for an empty string, so the get(0) below
					// finds an entry.
					String[] priceresult = showroomprice.split(",");
					Log.d("priceresult size ", "" + priceresult.length);

					spinarrayprice.clear();
					for (int i = 0; i < priceresult.length; i++) {
						finalpriceresult = priceresult[i];
						Log.e("finalResult", finalpriceresult);
						spinarrayprice.add(finalpriceresult);
					}
					String[] cityresult = showroomcity.split(",");
					Log.d("cityresult size ", "" + cityresult.length);

					spinarraylist.clear();
					for (int i = 0; i < cityresult.length; i++) {
						// City names are trimmed; prices are kept exactly as split.
						finalcityresult = cityresult[i].trim();
						Log.e("finalResult", finalcityresult);
						spinarraylist.add(finalcityresult);
					}
					spinadapter.notifyDataSetChanged();
					// Shows the first city's price before the user touches the spinner.
					mPricetv.setText(spinarrayprice.get(0).toString() + " Lakhs");
					// One button per spec key, labelled with the key name. Tapping it shows the
					// matching value from resultspec in the footer.
					mSpecText = new Button[specCount];
					for (int i = 0; i < specCount; i++) {
						mSpecText[i] = new Button(this);
						mSpecText[i].setText(specarr.get(i));
						mSpecText[i].setBackgroundResource(R.drawable.empty_btn_pressed);
						mSpecText[i].setTextColor(getResources().getColorStateList(R.color.button_text_color));
						mSpecText[i].setAllCaps(false);
						int padding = (int) getResources().getDimension(R.dimen.carma_margin);
						mSpecText[i].setPadding(padding, padding, padding, padding);
						mSpecmainlinlay.addView(mSpecText[i]);

						// The loop index is copied into a final local so each listener keeps its
						// own position.
						final int finalI = i;
						mSpecText[i].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selected(finalI);
								// An empty value is shown as "-" instead of blank text.
								if (TextUtils.isEmpty(resultspec.get(finalI))) {
									((TextView) footerView.findViewById(R.id.specresult)).setText("-");
								} else {
									((TextView) footerView.findViewById(R.id.specresult)).setText(resultspec.get(finalI));

								}
							}
						});
					}

					mFeatureText = new Button[featureCount];

					for (int i = 0; i < featureCount; i++) {
						mFeatureText[i] = new Button(this);
						mFeatureText[i].setText(featurearr.get(i));
						mFeatureText[i].setBackgroundResource(R.drawable.empty_btn_pressed);
						mFeatureText[i].setTextColor(getResources().getColorStateList(R.color.button_text_color));
						mFeatureText[i].setAllCaps(false);
						int padding = (int) getResources().getDimension(R.dimen.carma_margin);
						mFeatureText[i].setPadding(padding, padding, padding, padding);
						mFeaturemainlinlay.addView(mFeatureText[i]);

						final int finalI = i;
						mFeatureText[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectedfeature(finalI);
								if (TextUtils.isEmpty(resultfeature.get(finalI))) {
									((TextView) footerView.findViewById(R.id.smtresult)).setText("-");
								} else {
									((TextView) footerView.findViewById(R.id.smtresult)).setText(resultfeature.get(finalI));
								}
							}
						});
					}

					// The first spec button starts selected and bold with its value shown. With no
					// spec keys the result text is set to "-".
					if(specarr!=null)
					{
						if(specarr.size()>0)
						{
							mSpecText[0].setSelected(true);
							mSpecText[0].setTypeface(Typeface.DEFAULT_BOLD);
							if (resultspec.get(0) != null && !TextUtils.isEmpty(resultspec.get(0))) {
								((TextView) footerView.findViewById(R.id.specresult)).setText(resultspec
										.get(0));
							} else {

								((TextView) footerView.findViewById(R.id.specresult)).setText("-");
							}
						}
						else
						{
							((TextView) footerView.findViewById(R.id.specresult)).setText("-");
						}
					}else
					{
						((TextView) footerView.findViewById(R.id.specresult)).setText("-");
					}

					// Same initial state for the feature strip: first button selected with its
					// value, or "-" when there are no feature keys.
					if(featurearr!=null)
					{
						if(featurearr.size()>0)
						{
							mFeatureText[0].setSelected(true);
							mFeatureText[0].setTypeface(Typeface.DEFAULT_BOLD);
							if (resultfeature.get(0) != null && !TextUtils.isEmpty(resultfeature
									.get(0))) {
								((TextView) footerView.findViewById(R.id.smtresult)).setText(resultfeature
										.get(0));

							} else {

								((TextView) footerView.findViewById(R.id.smtresult)).setText("-");
							}
						}
						else
						{
							((TextView) footerView.findViewById(R.id.smtresult)).setText("-");
						}
					}else
					{
						((TextView) footerView.findViewById(R.id.smtresult)).setText("-");
					}

					getSupportActionBar().setTitle(mManufacturer+" "+mModelName);
					// Prefetches the other variants so the variant button can open its dialog
					// without waiting. Offline, the button fetches them itself later.
					if (isOnline()) {
						System.out.println("Executing Async For Varient..!");
						BudgetBracketMyAsync();
					} else {
						Log.d(TAG, "No netwrok");
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		viewcarAdapter = new View_Car_Grid_Adapter(this, arraylist);

		drawables = new ArrayList<String>();
		Log.d(TAG+" ProductImage is", ""+ProductImage);

		// ProductImage is a comma list of relative paths; each is trimmed and prefixed with the
		// server's base path. For example, "a.jpg, b.jpg" gives two gallery entries. An empty
		// ProductImage still yields one entry, the bare base path.
		String[] result = ProductImage.split(",");
		Log.d("result size ", "" + result.length);
		drawables.clear();
		for (int i = 0; i < result.length; i++) {
			finalResult = result[i];
			Log.e("finalResult", finalResult);
			String imgurl = finalResult;
			Log.d(TAG + "img url", imgurl.trim());
			drawables.add("https://203.0.113.10/carmatch/" + imgurl.trim());
		}
		Log.e("else Listsize: ", "" + drawables.size());

		// Must run after drawables is filled: it builds the gallery adapter from that list, and
		// the right arrow's bound uses its size.
		setupUI();

		VcRupee.setText(rateINR);

		// Hides the fuel line when the product has no mileage value instead of showing a dangling
		// dash.
		if (TextUtils.isEmpty(mFuelKMPL)) {
			VcFuel.setVisibility(View.GONE);
		} else {

			VcFuel.setText(Fuel + " - " + mFuelKMPL);
		}

		varianttv.setText("Variant: " + mVariantName);

		// Uses the prefetched variant list when it has entries; otherwise it fetches now, and
		// ViewVariant's callback opens the dialog.
		mVarientButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mVarientList.size() != 0) {
					showDialogBox();
				} else {

					if (isOnline()) {
						System.out.println("Executing Async For Varient..!");
						ViewVariant();
					} else {
						Toast.makeText(View_Car_Other_Variants.this,
								"No Network Found..!", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		// Starts the test-drive flow: fetch the manufacturer's cities, let the user pick one in a
		// dialog, fetch dealers for it, then open Test_Drive.
		RelativeLayout cityview = (RelativeLayout) headerView.findViewById(R.id.view_city);
		cityview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {
					TestDrive();
					TestDriveMyAsync();

				} else {
					Toast.makeText(View_Car_Other_Variants.this,
							"No Network Found..!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the toolbar shows only the up arrow.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean bReturn = true;
		// The up arrow acts like the back key; other items fall through to the default handling.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			bReturn = super.onOptionsItemSelected(item);
		}
		return bReturn;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// ======================================================//
	// ===================check for network avilabilty=======//
	// ======================================================//
	public boolean isOnline() {
		// Returns true while a network is connected or still connecting. A connecting network
		// counts, so a request can still fail and reach its onError callback.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Prepares the AddToFavourite request for the signed-in user and this product. It must be
	 * called before AddFavouriteMyAsync, following the setup-then-execute pairing used throughout.
	 */
	public void AddFavourite() {
		userid = PreferenceManager.getInstance().getUserId();
		MyAsynTaskManager
				.setupParamsAndUrl(
						"https://203.0.113.10/carmatch/cars.php",
						new String[] { "action", "UserId", "ProductId" },
						new String[] { "AddToFavourite", userid,
								ProductId });
	}

	public void AddFavouriteMyAsync() {
		new MyAsynTaskManager(View_Car_Other_Variants.this,
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {

						try {
							Log.e("Response", jsonResponse);

							JSONObject jsonobj = new JSONObject(jsonResponse);
							String message = jsonobj.getString("message");

							// The comparison is case-sensitive against "Success". Any other
							// message is reported as the car already being saved, and a parse
							// failure gets the generic error toast.
							if (message.trim().equals("Success")) {
								mixpanel.track("CarProfile-Save");
								Toast.makeText(View_Car_Other_Variants.this,
										"Favourite car saved successfully",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(View_Car_Other_Variants.this,
										"Favourite car already saved",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(View_Car_Other_Variants.this,
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				}).execute();
	}

	/**
	 * Wires the gallery arrows and selection listener, then attaches the image adapter. With three
	 * images at position 2, a right tap leaves the position at 2 and reselects it.
	 */
	private void setupUI() {

		leftArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImagePosition > 0) {
					--selectedImagePosition;
				}
				gallery.setSelection(selectedImagePosition, false);
			}
		});

		rightArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImagePosition < drawables.size() - 1) {
					++selectedImagePosition;
				}
				gallery.setSelection(selectedImagePosition, false);

			}
		});

		/** on item selected listener for this gallery **/
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos,
									   long id) {
				selectedImagePosition = pos;
				if (selectedImagePosition > 0
						&& selectedImagePosition < drawables.size() - 1) {
				} else if (selectedImagePosition == 0) {
				} else if (selectedImagePosition == drawables.size() - 1) {
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		galImageAdapter = new GalleryImageAdapter(this, drawables);

		gallery.setAdapter(galImageAdapter);
		// Only sets a selection when there is at least one image.
		if (drawables.size() > 0) {
			gallery.setSelection(selectedImagePosition, false);
		}
		if (drawables.size() == 1) {
		}
	}

	/**
	 * Resets the border on every laid-out child, then highlights the selected one. It expects
	 * every child to be an ImageView and a view to be selected.
	 */
	private void changeBorderForSelectedImage(int selectedItemPos) {

		int count = gallery.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) gallery.getChildAt(i);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_border));
			imageView.setPadding(3, 3, 3, 3);
		}

		ImageView imageView = (ImageView) gallery.getSelectedView();
		imageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selected_image_border));
		imageView.setPadding(3, 3, 3, 3);
	}

	// ==============================================================//
	// ===========VARIANT LIST WEB SERVICE CALL=======//
	// ==============================================================//

	public void Variant() {

		MyAsynTaskManager
				.setupParamsAndUrl(
						"https://203.0.113.10/carmatch/cars.php",
						new String[] { "action", "Manufacturer", "Model" },
						new String[] { "newVarientList",
								mManufacturer, mModelName });
	}

	/**
	 * Prefetch used by onCreate: it fills mVarientList but shows no dialog. A non-success message
	 * is only logged.
	 */
	public void BudgetBracketMyAsync() {
		Variant();
		new MyAsynTaskManager(View_Car_Other_Variants.this,
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {

						try {
							Log.e("Response", jsonResponse);

							JSONObject jsonobj = new JSONObject(jsonResponse);
							String mStatus = jsonobj.getString("message");
							if (mStatus.trim().equals("success")) {

								String mVarientData = jsonobj.getString("data");
								// getString returns the text "null" for a JSON null, which is why
								// that literal is checked before parsing the array.
								if (!mVarientData.equals("null") && mVarientData != null) {
									JSONArray jsonarray = new JSONArray(
											mVarientData);
									mVarientList.clear();
									for (int i = 0; i < jsonarray.length(); i++) {
										String mVarientString = jsonarray
												.getJSONObject(i).getString(
														"Varient");

										String mVarientPrice = jsonarray
												.getJSONObject(i).getString(
														"PriceRange");
										// Each entry pairs the variant name with its price range
										// plus a " Lacs" suffix; the dialog rows display both.
										mVarientList.add(new Variant_Model(
												mVarientString, mVarientPrice
												+ " Lacs"));
										Log.d(TAG, mVarientString);
									}

									Log.d(TAG, "" + jsonarray.length());
									Log.d(TAG + "Variantsize",
											"" + mVarientList.size());

									// drop the variant currently shown
									for (int i = 0; i < mVarientList.size(); i++) {
										if (mVariantName.equals(mVarientList
												.get(i).getVarName())
												) {
											Log.d("Contains", "Contains " + i);
											mVarientList.remove(i);
											i--;
										}
									}
								} else {
									Toast.makeText(
											View_Car_Other_Variants.this,
											"No data found!", Toast.LENGTH_SHORT)
											.show();
								}

							} else {
								Log.d(TAG, "" + mStatus);
							}

						} catch (Exception e) {
							Log.d(TAG, e.toString());
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {
						View_Car_Other_Variants.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				}).execute();
	}

	/**
	 * On-demand fetch for the variant button. It parses and filters exactly like the prefetch,
	 * then opens the dialog or reports that no other variant remains. A non-success message is
	 * shown as a toast.
	 */
	public void ViewVariant() {
		Variant();

		new MyAsynTaskManager(View_Car_Other_Variants.this,
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {

						try {
							Log.e("Response", jsonResponse);

							JSONObject jsonobj = new JSONObject(jsonResponse);
							String mStatus = jsonobj.getString("message");
							if (mStatus.trim().equals("success")) {

								String mVarientData = jsonobj.getString("data");
								if (!mVarientData.equals("null") && mVarientData != null) {
									JSONArray jsonarray = new JSONArray(
											mVarientData);
									mVarientList.clear();
									for (int i = 0; i < jsonarray.length(); i++) {
										String mVarientString = jsonarray
												.getJSONObject(i).getString(
														"Varient");
										String mVarientPrice = jsonarray
												.getJSONObject(i).getString(
														"PriceRange");
										mVarientList.add(new Variant_Model(
												mVarientString, mVarientPrice
												+ " Lacs"));
										Log.d(TAG, mVarientString);
									}

									Log.d(TAG, "" + jsonarray.length());
									Log.d(TAG, "" + mVarientList.size());

									// drop the variant currently shown
									for (int i = 0; i < mVarientList.size(); i++) {
										if (mVariantName.equals(mVarientList
												.get(i).getVarName())
												) {
											Log.d("Contains", "Contains " + i);
											mVarientList.remove(i);
											i--;
										}
									}

									// The list can be empty here even when the server returned
									// rows, if every row named the variant already on screen.
									if (mVarientList.size() != 0) {
										showDialogBox();
									} else {
										Toast.makeText(
												View_Car_Other_Variants.this,
												"No other variant found!",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											View_Car_Other_Variants.this,
											"No data found!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(View_Car_Other_Variants.this,
										mStatus, Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(View_Car_Other_Variants.this,
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {
						View_Car_Other_Variants.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				}).execute();
	}

	/**
	 * Builds a new dialog on each call but reuses vadapter. It stores the dialog in the shared
	 * field so a row's search callback can dismiss it after opening the chosen variant.
	 */
	public void showDialogBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		View convertView = getLayoutInflater().inflate(R.layout.list,
				null);
		dialog = builder.create();

		dialog.setView(convertView);

		LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleview = linflater.inflate(R.layout.varient_list, null);

		dialog.setCustomTitle(titleview);

		ListView lv = (ListView) convertView.findViewById(R.id.lv);
		lv.setAdapter(vadapter);
		// Passes the same list object the adapter already holds; the call mainly triggers a redraw
		// with the latest contents.
		vadapter.notifyWithNewDataSet(mVarientList);
		dialog.show();
	}

	/**
	 * City picker for the test drive. OK reads the selected index from the dialog adapter's static
	 * field, takes that city from tdarraylist and starts the dealer request. That index must be
	 * within tdarraylist.
	 */
	public void showTestDriveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				tdcityposi = TestDrive_Dialog_Adapter.selectedtdposi;

				// The chosen city must be stored before GetDealerDetails runs, because that
				// request sends tdadap as its City parameter.
				tdadap = tdarraylist.get(tdcityposi);
				Log.d(TAG, tdadap + "/n" + mManufacturer);

				dialogadapter.notifyWithNewDataSet(tdarraylist);
				if (isOnline()) {

					GetDealerDetails();
					GetDealerDetailsMyAsync();

				} else {
					Toast.makeText(View_Car_Other_Variants.this,
							"Please check your network availability.",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.dismiss();
					}
				});

		dialog = builder.create();

		LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleview = linflater.inflate(R.layout.titlebar, null);

		dialog.setCustomTitle(titleview);

		
		TextView citytv = (TextView) titleview.findViewById(R.id.title);
		ImageButton cityimg = (ImageButton) titleview
				.findViewById(R.id.titleimg);
		
		citytv.setText("Select city");
		cityimg.setImageResource(R.drawable.star_icon);
		
		View customview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.carmatcher_dialog, null);
		dialog.setView(customview);

		dialoglist = (ListView) customview.findViewById(R.id.list);

		// A fresh adapter over tdarraylist for each dialog, in single-choice mode.
		dialogadapter = new TestDrive_Dialog_Adapter(View_Car_Other_Variants.this, tdarraylist);

		dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialoglist.setAdapter(dialogadapter);
		dialogadapter.notifyWithNewDataSet(tdarraylist);

		dialog.show();
	}

	public void TestDrive() {

		// Prepares the GetCity request for the current manufacturer; TestDriveMyAsync, called
		// right after it, sends it.
		MyAsynTaskManager.setupParamsAndUrl(
				"https://203.0.113.10/carmatch/dealers.php",
				new String[] { "action", "Manufacturer" }, new String[] {
						"GetCity", mManufacturer });
	}

	public void TestDriveMyAsync() {
		new MyAsynTaskManager(View_Car_Other_Variants.this,
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {

						try {
							Log.e("Response", jsonResponse);

							JSONObject jsonobj = new JSONObject(jsonResponse);
							String tderror = jsonobj.getString("error");
							// For the dealer service an "error" value of "0" means success. Any
							// other value gets the generic error toast.
							if (tderror.trim().equals("0")) {

								String tddata = jsonobj.getString("data");
								if (!tddata.equals("null") && tddata != null) {

									JSONArray json_array = new JSONArray(tddata);
									Log.d(TAG, "" + json_array.length());
									tdarraylist.clear();
									// Each array element is taken as a plain city string.
									for (int i = 0; i < json_array.length(); i++) {

										String tdarray = json_array
												.getString(i);
										Log.d(TAG, "" + tdarray);

										tdarraylist.add(tdarray);
									}

									Log.e("tdarraylist: ", ""
											+ tdarraylist.size());

									if (tdarraylist.size() != 0) {
										mixpanel.track("CarProfile-Request Test Drive");
										showTestDriveDialog();
									} else {

										Toast.makeText(
												View_Car_Other_Variants.this,
												"No city found!",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											View_Car_Other_Variants.this,
											"No city found!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(View_Car_Other_Variants.this,
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				}).execute();
	}

	// ------------------- DEALER LIST WEB SERVICE -------//

	public void GetDealerDetails() {
		// Prepares the dealer request for the current manufacturer and the city chosen in the
		// test-drive dialog.
		MyAsynTaskManager.setupParamsAndUrl(
				"https://203.0.113.10/carmatch/dealers.php",
				new String[] { "action", "Manufacturer", "City" },
				new String[] { "GetDealerDetails",
						mManufacturer, tdadap });
	}

	/**
	 * On a non-empty dealer list it logs the chosen city to analytics and opens Test_Drive. An
	 * empty dealer array falls through with no message.
	 */
	public void GetDealerDetailsMyAsync() {

		new MyAsynTaskManager(View_Car_Other_Variants.this,
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {

						try {

							Log.e("Response", jsonResponse);

							JSONObject jsonobj = new JSONObject(jsonResponse);
							String dealererror = jsonobj.getString("error");
							if (dealererror.trim().equals("0")) {

								String dealerdata = jsonobj.getString("data");
								if (!dealerdata.equals("null") && dealerdata != null) {

									JSONArray json_array = new JSONArray(
											dealerdata);
									Log.d(TAG, "" + json_array.length());
									dealerarraylist.clear();
									for (int i = 0; i < json_array.length(); i++) {

										String dealerarray = json_array
												.getString(i);
										Log.d(TAG, "" + dealerarray);

										dealerarraylist.add(dealerarray);
									}

									Log.e("dealerarraylist: ", ""
											+ dealerarraylist.size());

									if (dealerarraylist.size() != 0) {

										try {

											JSONObject props = new JSONObject();
											props.put("TestDriveCity-City chosen", tdadap);
											mixpanel.track("TestDriveCity-OK", props);

										} catch (JSONException e) {
											Log.e("MYAPP",
													"Unable to add properties to JSONObject",
													e);
										}
                                        Intent i = new Intent(
                                                View_Car_Other_Variants.this,
                                                Test_Drive.class);

                                        // Test_Drive receives the whole raw response along with
                                        // the model and variant names.
                                        i.putExtra("response", jsonResponse);
                                        i.putExtra("model", mModelName);
                                        i.putExtra("variant", mVariantName);
                                        startActivity(i);
									}
								} else {

									Toast.makeText(
											View_Car_Other_Variants.this,
											"No dealer found!",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(View_Car_Other_Variants.this,
										"No dealer found!", Toast.LENGTH_SHORT)
										.show();
							}

						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(View_Car_Other_Variants.this,
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();

							}
						});
					}

				}).execute();

	}

	// Adapter for the other-variants dialog list

	public class VariantAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<Variant_Model> data = new ArrayList<Variant_Model>();
		private LayoutInflater inflater;
		String heading = "";
		/**
		 * These fields shadow the activity's fields of the same names, so the adapter's search
		 * methods read and write their own copies.
		 */
		String Searchdata="";
		String Searchmessage="";
		String paramsVariant="";
		
		public VariantAdapter(Context context,
				ArrayList<Variant_Model> data) {

			mContext = context;

			inflater = LayoutInflater.from(context);

			// Keeps the caller's list object itself, so later changes to that list show up after a
			// notify.
			this.data = data;

		}

		public void notifyWithNewDataSet(ArrayList<Variant_Model> newData) {
			this.data = newData;
			this.notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Variant_Model getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			final Variant_Model current = data.get(position);
			// A row view is inflated only when no recycled view is offered; its TextViews are
			// cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();

				inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.variant_list_row, null);

				// setup the view holder
				holder.name = (TextView) convertView.findViewById(R.id.txt);
				holder.price = (TextView) convertView.findViewById(R.id.price);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// set the data in the views
			holder.name.setText(current.getVarName());
			holder.price.setText(current.getVarPrice());

			// The listener is attached on every bind so it captures this position's variant, not
			// the one a recycled view last showed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Must be set before SearchMatch, which sends it as the Varient parameter.
					paramsVariant=current.getVarName();
					if (isOnline()) {
						SearchMatch();
						SearchMatchMyAsync();
					} else {
						Toast.makeText(View_Car_Other_Variants.this, "No network!",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			TextView name;
			TextView price;

		}
		
		public boolean isOnline() {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
			return false;
		}
		
		/**
		 * Prepares the SearchCar request from the activity's manufacturer and model plus the
		 * tapped variant name.
		 */
		public void SearchMatch() {
			MyAsynTaskManager
					.setupParamsAndUrl(
							"https://203.0.113.10/carmatch/cars.php",
							new String[] { "action", "Manufacturer", "Model", "Varient"},
							new String[] { "SearchCar", mManufacturer, mModelName,paramsVariant});
		}

		/**
		 * On success it reads element 0 of the data array, so an empty array throws and ends in
		 * the generic error toast. Otherwise it opens View_Other_Variant with the raw response and
		 * cover picture, then dismisses the dialog.
		 */
		public void SearchMatchMyAsync() {
			new MyAsynTaskManager(View_Car_Other_Variants.this,
					new MyAsynTaskManager.LoadListener() {

						@Override
						public void onLoadComplete(String jsonResponse) {

							try {
								Log.e("Response", jsonResponse);

								JSONObject jsonobj = new JSONObject(jsonResponse);
								Searchmessage = jsonobj.getString("message");

								if (Searchmessage.trim().equals("success")) {
									Searchdata =jsonobj
											.getString("data");
									String mCoverpic=jsonobj
											.getString("coverpicture");
									if (!Searchdata.equals("null")
											&& Searchdata != null) {

										JSONArray jsonarray = new JSONArray(
												Searchdata);
										Log.d("readSender", "" + jsonarray.length());
										String data = jsonarray.getString(0);

										System.out.println("Data :"+data);

										Intent intent = new Intent(View_Car_Other_Variants.this,
												View_Other_Variant.class);
										intent.putExtra("json",jsonResponse);
										intent.putExtra("coverpic",mCoverpic);
										startActivity(intent);
										dialog.dismiss();

									} else {
										Toast.makeText(View_Car_Other_Variants.this,
												"No data found!", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(View_Car_Other_Variants.this,
											Searchmessage, Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								Log.d(TAG, e.toString());
								Toast.makeText(View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String errorMessage) {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Toast.makeText(
											View_Car_Other_Variants.this,
											"Something went wrong, please try again later",
											Toast.LENGTH_SHORT).show();

								}
							});
						}

					}).execute();

		}
	}
	/**
	 * Marks exactly the spec button at select as selected and bold and resets the others. An index
	 * outside 0..specCount-1 leaves every button cleared.
	 */
	public void selected(int select)
	{
		for(int i = 0; i < specCount; i++) {

			if(select != i)
			{
				mSpecText[i].setSelected(false);
				mSpecText[i].setTypeface(Typeface.DEFAULT);
			}
			else{
				mSpecText[i].setSelected(true);			
				mSpecText[i].setTypeface(Typeface.DEFAULT_BOLD);
			}			
		}

	}

	/**
	 * Same single-selection rule for the feature buttons, bounded by featureCount.
	 */
	public void selectedfeature(int select) {

		for (int i = 0; i < featureCount; i++) {

			if (select != i) {

				mFeatureText[i].setSelected(false);
				mFeatureText[i].setTypeface(Typeface.DEFAULT);
			} else {

				mFeatureText[i].setSelected(true);		
				mFeatureText[i].setTypeface(Typeface.DEFAULT_BOLD);
			}

		}

	}
	
	/**
	 * Activity-level version of the adapter's search setup. It reads the activity's own
	 * paramsVariant field, not the adapter's.
	 */
	public void SearchMatch() {
		MyAsynTaskManager
				.setupParamsAndUrl(
						"https://203.0.113.10/carmatch/cars.php",
						new String[] { "action", "Manufacturer", "Model", "Varient"},
						new String[] { "SearchCar", mManufacturer, mModelName,paramsVariant});
	}

	/**
	 * Same response handling as the adapter's search. Success with data opens View_Other_Variant
	 * and dismisses the current dialog; an empty or failed result gives a toast.
	 */
	public void SearchMatchMyAsync() {
		new MyAsynTaskManager(View_Car_Other_Variants.this,
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {

						try {
							Log.e("Response", jsonResponse);

							JSONObject jsonobj = new JSONObject(jsonResponse);
							Searchmessage = jsonobj.getString("message");

							if (Searchmessage.trim().equals("success")) {
								Searchdata =jsonobj
										.getString("data");
								String mCoverpic=jsonobj
										.getString("coverpicture");
								if (!Searchdata.equals("null")
										&& Searchdata != null) {

									JSONArray jsonarray = new JSONArray(
											Searchdata);
									Log.d("readSender", "" + jsonarray.length());
									String data = jsonarray.getString(0);

									System.out.println("Data :"+data);

									Intent intent = new Intent(View_Car_Other_Variants.this,
											View_Other_Variant.class);
									intent.putExtra("json",jsonResponse);
									intent.putExtra("coverpic",mCoverpic);
									startActivity(intent);
									dialog.dismiss();

								} else {
									Toast.makeText(View_Car_Other_Variants.this,
											"No data found!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(View_Car_Other_Variants.this,
										Searchmessage, Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(View_Car_Other_Variants.this,
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(
										View_Car_Other_Variants.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();

							}
						});
					}

				}).execute();

	}
}
