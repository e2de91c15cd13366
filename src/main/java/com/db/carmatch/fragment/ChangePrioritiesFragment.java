/*
 * Shows eleven five-step priority sliders and a budget-range picker, loads the current choices
 * from the server, and submits changed choices to get car matches. onCreateView wires the views
 * and requests the budget ranges. When those arrive, their handler requests the user's saved
 * priorities, which move the sliders and pick the matching budget row. The footer click sends the
 * slider values with the chosen range and opens BestFive_Cars with the reply. Each request calls
 * setupParamsAndUrl just before a new MyAsynTaskManager is executed, so each setup call must stay
 * next to its matching async call. comboseekarraylist, budgetposi and the csbstr fields are shared
 * between the slider listeners, the network handlers and the dialog adapter.
 */
package com.db.carmatch.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.component.ComboSeekBar;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment state is built in onCreateView and then changed by the slider listeners, the three
 * response handlers and the budget dialog; nothing here saves it across recreation.
 */
public class ChangePrioritiesFragment extends Fragment{
	
	TextView budgettv;
	/**
	 * Label for the chosen budget range, written by the budget response, the priorities response
	 * and a dialog row click.
	 */
	public static TextView indexvalue;
	ComboSeekBar mSeekBar;
	RelativeLayout mKmpfooterbtn ;
	ComboSeekBar mkmp_csb1,mkmp_csb2,mkmp_csb3,mkmp_csb4,mkmp_csb5;
	ComboSeekBar mkmp_csb6,mkmp_csb7,mkmp_csb8,mkmp_csb9,mkmp_csb10,mkmp_csb11;
	LinearLayout mBudmainrellay;
	TextView mIinteriorstv,mExteriortv,mSafetytv,mFeaturestv,mPerformancetv;
	TextView mDrivingenthutv,mRearseattv,mUtilitytv,mMaintenancetv,mResaletv,mFuelecotv;
	/**
	 * Index into comboseekarraylist of the chosen budget range; the footer click reads it to build
	 * BudgetFrom/BudgetTo and the adapter uses it to tick the matching row; it starts at 0.
	 */
	public static int budgetposi;
	/**
	 * part1 and part2 hold the lower and upper halves of a "from-to" budget string after splitting
	 * on '-', e.g. "5-10" gives "5" and "10".
	 */
	String userid = null,part1="",part2="";
	String prioritizemessage="",prioritizedata="",TAG="CarMa_Change_prioritize";
	
	/**
	 * Budget range strings from the server, each shaped "from-to"; empty until the first response,
	 * and the budget dialog will not open while it is empty.
	 */
	ArrayList<String> comboseekarraylist = new ArrayList<String>();
	/**
	 * Maps a slider position to the value sent to the server: position 0 is "1" and position 4 is
	 * "5".
	 */
	ArrayList<String> numberarraylist    = new ArrayList<String>();
	
	/**
	 * Tick labels handed to every slider; only the two ends are labeled, and the three middle
	 * steps show blank text.
	 */
	ArrayList<String> numberarraylistDisplay = new ArrayList<String>();
	String budgetadap="",CPmessage="",KMPdata="",GPmessage="",GPdata="";
	String mBudgetFrom,mBudgetTo,mInteriors,mExteriorDesign,mSafety,mFeatures;
	String mPerformance,mDrivingEnthusiasm,mRearSeatComfort,mUtilitySpace;
	String mMaintenanceFriendly,mResaleValue,mFuelEconomy;
	ListView dialoglist;
	Dialog_Adapter dialogadapter;
	String mSigninPriority ="";
	
	
	/**
	 * Current value of each slider as "1".."5", in slider order (csbstr1 is interiors through
	 * csbstr11 fuel economy); the default "1" matches position 0 and the first caption.
	 */
	String csbstr1="1",csbstr2="1",csbstr3="1",csbstr4="1",csbstr5="1",csbstr6="1",
	  csbstr7="1",csbstr8="1",csbstr9="1",csbstr10="1",csbstr11="1";
	
	
	/**
	 * Each caption array has five entries whose index equals the slider position; the copy loop in
	 * onCreateView uses Interiors.length for all of them, so every array must have the same
	 * length.
	 */
	String[] Interiors={
			"As long as buttons work",
			"Needs to be presentable",
			"Nothing too fancy",
			"Should be a class apart",
			"The business class feeling"}; 
	
	String[] Exterior={
			"Doesn't really matter",
			"Not too conservative",
			"Should have some appeal",
			"Road presence is desirable",
			"Looks fantastic!"}; 
	
	String[] Safety={
			"I'm a safe driver",
			"I expect some minimal safety",
			"Not too much as it becomes expensive",
			"I want that secure feeling",
			"I'm obsessed with safety"}; 
	
	String[] Features={
			"Just the basics will do",
			"Maybe some, but not a big fan",
			"Yeah, will need some",
			"I like a lot of tech",
			"Need all on offer"}; 
	
	String[] Performance={
			"I'm easy on the pedal",
			"Should be quick, but not too quick",
			"Not the best, not the worst",
			"Like some punch in my driving",
			"Power!"}; 
	
	String[] Drivingenthu={
			"I'm chauffeur driven",
			"I drive rarely",
			"I drive occassionally",
			"I drive most of the time",
			"Live to drive"}; 
	
	String[] Rearseat={
			"Not really necessary",
			"Should be enough for kids",
			"Decent comfort for adults",
			"Very Comfortable seating",
			"Sit like a king"}; 
	
	String[] Utility={
			"Not a big concern",
			"Just for the occassional airport trips",
			"Not too much, not too less",
			"Maybe a bit more",
			"Need place for all my golf clubs"}; 
	
	String[] Maintenance={
			"I understand if it's high",
			"Not much of an issue",
			"Can afford to maintain, but not much",
			"Shouldn't be a pocket burner",
			"Lightest on the pocket"}; 
	
	String[] Resale={
			"It'll be mine as long as I live",
			"Not too sure about how long I'll use it",
			"Should not lose too much on the car",
			"I expect a decent price",
			"I replace cars often"}; 
	
	String[] Fueleco={
			"I'm an efficient driver",
			"No big expectations here",
			"Not too heavy on the pocket",
			"Shouldn't be too thirsty for fuel",
			"Drink least, drive most"}; 
	
	/**
	 * List copies of the caption arrays, filled in onCreateView and indexed by the slider
	 * listeners.
	 */
	ArrayList<String> interiorslist = new ArrayList<String>();
	ArrayList<String> exteriorslist = new ArrayList<String>();
	ArrayList<String> safetylist = new ArrayList<String>();
	ArrayList<String> featureslist = new ArrayList<String>();
	ArrayList<String> performancelist = new ArrayList<String>();
	
	ArrayList<String> drivingenthulist = new ArrayList<String>();
	ArrayList<String> rearseatlist = new ArrayList<String>();
	ArrayList<String> utilitylist = new ArrayList<String>();
	ArrayList<String> maintainnancelist = new ArrayList<String>();
	ArrayList<String> resalelist = new ArrayList<String>();
	ArrayList<String> fuelecolist = new ArrayList<String>();
	
	/**
	 * Held in a field so that a row click inside Dialog_Adapter can dismiss the dialog that
	 * showDialogBox opened.
	 */
	public static AlertDialog dialog;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}
	

	
	/**
	 * Builds the screen, installs one listener per slider, then starts the budget-range request;
	 * the footer stays hidden until that request succeeds.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View header= inflater.inflate(R.layout.change_priorities,container,false);
		
		mKmpfooterbtn = (RelativeLayout) header.findViewById(R.id.kmpfootermain);
		// Hidden so priorities cannot be submitted before any budget range exists; the budget
		// response makes it visible.
		mKmpfooterbtn.setVisibility(View.GONE);
		TextView vcname = (TextView)header.findViewById(R.id.vcname);
		vcname.setText("Change");
		
		mBudmainrellay = (LinearLayout)header.findViewById(R.id.budmainrellay);
		indexvalue  = (TextView)header.findViewById(R.id.indexvalue);
		
		// Opening the picker needs at least one budget range, because the adapter and the footer
		// both index into comboseekarraylist.
		mBudmainrellay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(comboseekarraylist.size() != 0)
				{
					showDialogBox();
					
				}
				else
				{
					Toast.makeText(getActivity(), "Budget is empty", Toast.LENGTH_LONG).show();
				}
			}
		});
		

		
		// Cleared before refilling so a second onCreateView on the same fragment does not add a
		// second run of entries.
		numberarraylist.clear();
		numberarraylist.add("1"); 
		numberarraylist.add("2");
		numberarraylist.add("3");
		numberarraylist.add("4");
		numberarraylist.add("5");
		
		numberarraylistDisplay.clear();
		numberarraylistDisplay.add("1"); 
		numberarraylistDisplay.add("");
		numberarraylistDisplay.add("");
		numberarraylistDisplay.add("");
		numberarraylistDisplay.add("5");

		// Copies all eleven caption arrays in one pass, using the same index for each.
		for(int i=0;i<Interiors.length;i++){
		interiorslist.add(Interiors[i]);
		exteriorslist.add(Exterior[i]);
		safetylist.add(Safety[i]);
		featureslist.add(Features[i]);
		performancelist.add(Performance[i]);
		
		drivingenthulist.add(Drivingenthu[i]);
		rearseatlist.add(Rearseat[i]);
		utilitylist.add(Utility[i]);
		maintainnancelist.add(Maintenance[i]);
		resalelist.add(Resale[i]);
		fuelecolist.add(Fueleco[i]);}
		
		mkmp_csb1 = (ComboSeekBar) header.findViewById(R.id.kmp_csb1);
		mkmp_csb2 = (ComboSeekBar) header.findViewById(R.id.kmp_csb2);
		mkmp_csb3 = (ComboSeekBar) header.findViewById(R.id.kmp_csb3);
		mkmp_csb4 = (ComboSeekBar) header.findViewById(R.id.kmp_csb4);
		mkmp_csb5 = (ComboSeekBar) header.findViewById(R.id.kmp_csb5);
		mkmp_csb6 = (ComboSeekBar) header.findViewById(R.id.kmp_csb6);
		mkmp_csb7 = (ComboSeekBar) header.findViewById(R.id.kmp_csb7);
		mkmp_csb8 = (ComboSeekBar) header.findViewById(R.id.kmp_csb8);
		mkmp_csb9 = (ComboSeekBar) header.findViewById(R.id.kmp_csb9);
		mkmp_csb10 = (ComboSeekBar) header.findViewById(R.id.kmp_csb10);
		mkmp_csb11 = (ComboSeekBar) header.findViewById(R.id.kmp_csb11);


		// Every slider gets the same max and labels; the listeners accept progress up to 5 and
		// fold 5 onto the last entry, so there are five usable values.
		mkmp_csb1.setMax(5);		
		mkmp_csb1.setAdapter(numberarraylistDisplay);	
		
		mkmp_csb2.setMax(5);		
		mkmp_csb2.setAdapter(numberarraylistDisplay);

		mkmp_csb3.setMax(5);		
		mkmp_csb3.setAdapter(numberarraylistDisplay);

		mkmp_csb4.setMax(5);		
		mkmp_csb4.setAdapter(numberarraylistDisplay);

		mkmp_csb5.setMax(5);		
		mkmp_csb5.setAdapter(numberarraylistDisplay);
		
		mkmp_csb6.setMax(5);		
		mkmp_csb6.setAdapter(numberarraylistDisplay);
		
		mkmp_csb7.setMax(5);		
		mkmp_csb7.setAdapter(numberarraylistDisplay);
		
		mkmp_csb8.setMax(5);		
		mkmp_csb8.setAdapter(numberarraylistDisplay);
		
		mkmp_csb9.setMax(5);		
		mkmp_csb9.setAdapter(numberarraylistDisplay);
		
		mkmp_csb10.setMax(5);		
		mkmp_csb10.setAdapter(numberarraylistDisplay);
		
		mkmp_csb11.setMax(5);		
		mkmp_csb11.setAdapter(numberarraylistDisplay);

		
		
		mIinteriorstv = (TextView)header.findViewById(R.id.kmp_txt1);
		mExteriortv = (TextView)header.findViewById(R.id.kmp_txt2);
		mSafetytv = (TextView)header.findViewById(R.id.kmp_txt3);
		mFeaturestv = (TextView)header.findViewById(R.id.kmp_txt4);
		mPerformancetv = (TextView)header.findViewById(R.id.kmp_txt5);

		mDrivingenthutv = (TextView)header.findViewById(R.id.kmp_txt6);
		mRearseattv = (TextView)header.findViewById(R.id.kmp_txt7);
		mUtilitytv = (TextView)header.findViewById(R.id.kmp_txt8);
		mMaintenancetv = (TextView)header.findViewById(R.id.kmp_txt9);
		mResaletv = (TextView)header.findViewById(R.id.kmp_txt10);
		mFuelecotv = (TextView)header.findViewById(R.id.kmp_txt11);
		
		// Initial captions use index 0, which matches the default csbstr values of "1".
		mIinteriorstv.setText(interiorslist.get(0));
		mExteriortv.setText(exteriorslist.get(0));
		mSafetytv.setText(safetylist.get(0));
		mFeaturestv.setText(featureslist.get(0));
		mPerformancetv.setText(performancelist.get(0));
		
		mDrivingenthutv.setText(drivingenthulist.get(0));
		mRearseattv.setText(rearseatlist.get(0));
		mUtilitytv.setText(utilitylist.get(0));
		mMaintenancetv.setText(maintainnancelist.get(0));
		mResaletv.setText(resalelist.get(0));
		mFuelecotv.setText(fuelecolist.get(0));

		

		
		 // Every slider listener follows the same pattern: convert the progress to an index 0..4,
		 // store the numeric string in this slider's csbstr field, and show the matching caption.
		 mkmp_csb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					Log.d("Progress", ""+seekBar.getProgress());
					// A progress of 5 is folded onto index 4, so both 4 and 5 mean "5"; otherwise
					// the progress is the index, e.g. progress 2 gives "3" and the third caption.
					if(seekBar.getProgress() >= 5)
					{
						Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
						csbstr1 = numberarraylist.get(seekBar.getProgress()-1);
						mIinteriorstv.setText(interiorslist.get(seekBar.getProgress()-1));
					}
					else
					{
						Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
						csbstr1 = numberarraylist.get(seekBar.getProgress());
						mIinteriorstv.setText(interiorslist.get(seekBar.getProgress()));
					}
				}
			});
			
	          
			 // Exterior design slider; it feeds csbstr2 and the exterior caption.
			 mkmp_csb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						
						Log.d("Progress", ""+seekBar.getProgress());
						if(seekBar.getProgress() >= 5)
						{
							Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
							csbstr2 = numberarraylist.get(seekBar.getProgress()-1);
							mExteriortv.setText(exteriorslist.get(seekBar.getProgress()-1));
						}
						else
						{
							Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
							csbstr2 = numberarraylist.get(seekBar.getProgress());
							mExteriortv.setText(exteriorslist.get(seekBar.getProgress()));
						}
					}
				});
	          
				 // Safety slider; it feeds csbstr3.
				 mkmp_csb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							
							Log.d("Progress", ""+seekBar.getProgress());
							if(seekBar.getProgress() >= 5)
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
								csbstr3 = numberarraylist.get(seekBar.getProgress()-1);
								mSafetytv.setText(safetylist.get(seekBar.getProgress()-1));
							}
							else
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
								csbstr3 = numberarraylist.get(seekBar.getProgress());
								mSafetytv.setText(safetylist.get(seekBar.getProgress()));
							}
						}
					});
				 
				 // Features slider; it feeds csbstr4.
				 mkmp_csb4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							
							Log.d("Progress", ""+seekBar.getProgress());
							if(seekBar.getProgress() >= 5)
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
								csbstr4 = numberarraylist.get(seekBar.getProgress()-1);
								mFeaturestv.setText(featureslist.get(seekBar.getProgress()-1));
							}
							else
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
								csbstr4 = numberarraylist.get(seekBar.getProgress());
								mFeaturestv.setText(featureslist.get(seekBar.getProgress()));
							}
						}
					});
				 
				 // Performance slider; it feeds csbstr5.
				 mkmp_csb5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							
							Log.d("Progress", ""+seekBar.getProgress());
							if(seekBar.getProgress() >= 5)
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
								csbstr5 = numberarraylist.get(seekBar.getProgress()-1);
								mPerformancetv.setText(performancelist.get(seekBar.getProgress()-1));
							}
							else
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
								csbstr5 = numberarraylist.get(seekBar.getProgress());
								mPerformancetv.setText(performancelist.get(seekBar.getProgress()));
							}
						}
					});
				 
				 
 // Driving enthusiasm slider; it feeds csbstr6.
 mkmp_csb6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							
							Log.d("Progress", ""+seekBar.getProgress());
							if(seekBar.getProgress() >= 5)
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
								csbstr6 = numberarraylist.get(seekBar.getProgress()-1);
								mDrivingenthutv.setText(drivingenthulist.get(seekBar.getProgress()-1));
							}
							else
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
								csbstr6 = numberarraylist.get(seekBar.getProgress());
								mDrivingenthutv.setText(drivingenthulist.get(seekBar.getProgress()));
							}
						}
					});
					 
				 // Rear seat comfort slider; it feeds csbstr7.
				 mkmp_csb7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							
							Log.d("Progress", ""+seekBar.getProgress());
							if(seekBar.getProgress() >= 5)
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
								csbstr7 = numberarraylist.get(seekBar.getProgress()-1);
								mRearseattv.setText(rearseatlist.get(seekBar.getProgress()-1));
							}
							else
							{
								Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
								csbstr7 = numberarraylist.get(seekBar.getProgress());
								mRearseattv.setText(rearseatlist.get(seekBar.getProgress()));
							}
						}
					});
					 
					 // Utility space slider; it feeds csbstr8.
					 mkmp_csb8.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								
							}
							
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
								
							}
							
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								
								Log.d("Progress", ""+seekBar.getProgress());
								if(seekBar.getProgress() >= 5)
								{
									Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
									csbstr8 = numberarraylist.get(seekBar.getProgress()-1);
									mUtilitytv.setText(utilitylist.get(seekBar.getProgress()-1));
								}
								else
								{
									Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
									csbstr8 = numberarraylist.get(seekBar.getProgress());
									mUtilitytv.setText(utilitylist.get(seekBar.getProgress()));
								}
							}
						});
						 
						 // Maintenance slider; it feeds csbstr9.
						 mkmp_csb9.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
									
								}
								
								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
									
								}
								
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
									
									Log.d("Progress", ""+seekBar.getProgress());
									if(seekBar.getProgress() >= 5)
									{
										Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
										csbstr9 = numberarraylist.get(seekBar.getProgress()-1);
										mMaintenancetv.setText(maintainnancelist.get(seekBar.getProgress()-1));
									}
									else
									{
										Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
										csbstr9 = numberarraylist.get(seekBar.getProgress());
										mMaintenancetv.setText(maintainnancelist.get(seekBar.getProgress()));
									}
								}
							});
							 
							 // Resale value slider; it feeds csbstr10.
							 mkmp_csb10.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
									
									@Override
									public void onStopTrackingTouch(SeekBar seekBar) {
										
									}
									
									@Override
									public void onStartTrackingTouch(SeekBar seekBar) {
										
									}
									
									@Override
									public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
										
										Log.d("Progress", ""+seekBar.getProgress());
										if(seekBar.getProgress() >= 5)
										{
											Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
											csbstr10 = numberarraylist.get(seekBar.getProgress()-1);
											mResaletv.setText(resalelist.get(seekBar.getProgress()-1));
										}
										else
										{
											Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
											csbstr10 = numberarraylist.get(seekBar.getProgress());
											mResaletv.setText(resalelist.get(seekBar.getProgress()));
										}
									}
								});
								 
								 // Fuel economy slider; it feeds csbstr11.
								 mkmp_csb11.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
										
										@Override
										public void onStopTrackingTouch(SeekBar seekBar) {
											
										}
										
										@Override
										public void onStartTrackingTouch(SeekBar seekBar) {
											
										}
										
										@Override
										public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
											
											Log.d("Progress", ""+seekBar.getProgress());
											if(seekBar.getProgress() >= 5)
											{
												Log.d(TAG, numberarraylist.get(seekBar.getProgress()-1));
												csbstr11 = numberarraylist.get(seekBar.getProgress()-1);
												mFuelecotv.setText(fuelecolist.get(seekBar.getProgress()-1));
											}
											else
											{
												Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
												csbstr11 = numberarraylist.get(seekBar.getProgress());
												mFuelecotv.setText(fuelecolist.get(seekBar.getProgress()));
											}
										}
									});
		
		// The parameters are prepared even when offline, but the request is only sent when a
		// network is present; with no network the screen keeps its defaults and the footer stays
		// hidden.
		BudgetBracket();
		if(isOnline())
		{
			BudgetBracketMyAsync();
		}
		else
		{
			Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
		}
		
		// Submits the current slider values with the chosen budget range for the logged-in user.
		mKmpfooterbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				userid = PreferenceManager.getInstance().getUserId();
				
				// A null user id from PreferenceManager means no login, so nothing is sent.
				if (userid == null) {
					
					Log.d(TAG, "UserId is empty");
					Toast.makeText(getActivity(), "Please login first",
							Toast.LENGTH_SHORT).show();

				}
				else
				{
					// Splits the range at budgetposi into lower and upper bounds, e.g. "5-10"
					// gives BudgetFrom "5" and BudgetTo "10"; a string without '-' would throw
					// here.
					budgetadap = comboseekarraylist.get(budgetposi);
					String parts[] = budgetadap.split("-");
					part1 = parts[0];
					part2 = parts[1];
					Log.d(TAG, csbstr1+csbstr2+csbstr3+csbstr4+csbstr5+csbstr6+csbstr7
							+csbstr8+csbstr9+csbstr10+csbstr11+part1+part2);
					
					// Parameters are prepared first and the request is only sent when online;
					// offline the click silently does nothing further.
					KMPMatch_WithUserid();
					
					if (isOnline()) {
						KMPMatch_WithUseridMyAsync();
					}
				}
				
			}

		});
		

		return header;
	}

	
	/**
	 * Returns true when there is an active network that is connected or connecting; a null
	 * NetworkInfo counts as offline.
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
	 * Prepares the request that lists the selectable budget ranges; its only parameter is the
	 * action.
	 */
	public void BudgetBracket()
	{
		MyAsynTaskManager.setupParamsAndUrl(
				"https://203.0.113.10/carmatch/prioritize.php",
				new String[] {	"action" 
				},
				new String[] { "BudgetBracket"
				});
	}
	
	/**
	 * Sends the prepared budget-range request; on success it fills comboseekarraylist, shows the
	 * footer, sets the label to the first range and chains the saved-priority request.
	 */
	public void BudgetBracketMyAsync()
	{
		new MyAsynTaskManager(getActivity(),
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {
						// The reply can arrive after the fragment is detached; with no activity
						// there is nothing to update or toast on.
						if (getActivity() == null) return;
						
						try {
							Log.e("Response", jsonResponse);
							JSONObject jsonobj = new JSONObject(jsonResponse);
							
							prioritizemessage = jsonobj.getString("message");
							
							// This request expects the lowercase "success", while the submit reply
							// is matched against "Success"; any other message makes this handler
							// do nothing.
							if(prioritizemessage.trim().equals("success"))
							{
								prioritizedata = jsonobj.getString("data");
								
								// The data field may be the literal text "null" rather than an
								// array, in which case "No data found!" is shown.
								if (!prioritizedata.equals("null") && prioritizedata != null) 
								{
									
									JSONArray jsonarray=new JSONArray(prioritizedata);
									// Cleared before refilling so a repeated response replaces the
									// ranges instead of adding to them.
									comboseekarraylist.clear();
									
									for(int i=0;i<jsonarray.length();i++)
									{
										String budgetstr = jsonarray.getString(i);
										comboseekarraylist.add(budgetstr);

										Log.d(TAG, budgetstr);
									}

									Log.d(TAG, jsonarray.length()+"");
									Log.d(TAG, comboseekarraylist.size()+"");
									
									// Submitting is enabled only once budget ranges exist, since
									// the footer click indexes into them.
									mKmpfooterbtn.setVisibility(View.VISIBLE);
									
									
									// The saved priorities are requested only after the ranges are
									// loaded, because their handler looks up the saved range in
									// comboseekarraylist to set budgetposi.
									GetPriority();
									
									if(isOnline())
									{
										GetPriorityMyAsync();
									}
									else
									{
										Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
									}
									// Shows the first range as the default label; the
									// saved-priority reply may replace it later.
									if(comboseekarraylist.size()!=0)
									{
										budgetadap = comboseekarraylist.get(0);
										String parts[] = budgetadap.split("-");
										part1 = parts[0];
										part2 = parts[1];
										indexvalue.setVisibility(View.VISIBLE);
										indexvalue.setText("INR "+part1+"Lakhs to "+part2+"Lakhs");
									}
									
								} else {
									Toast.makeText(getActivity(),
											"No data found!", Toast.LENGTH_SHORT)
											.show();
								}
							}
						} catch (Exception e) {
							// Any parse failure, including a missing key or a range without '-',
							// lands here and shows a generic toast.
							Log.d(TAG, e.toString());
							Toast.makeText(getActivity(),
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {
						if (getActivity() == null) return;
						
						// The toast is posted through runOnUiThread so it is shown on the main
						// thread whatever thread reports the error.
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getActivity(),
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
								
							}
						});
						
					}
				}).execute();
	}

	
	/**
	 * Prepares the submit request; names and values are parallel arrays matched by position (18
	 * each), so adding a field means adding to both at the same index. The last three values are
	 * always "", "" and "0".
	 */
	public void KMPMatch_WithUserid()
	{
		MyAsynTaskManager.setupParamsAndUrl(
				"https://203.0.113.10/carmatch/prioritize.php",
				new String[] {	"action", "BudgetFrom", "BudgetTo", 
								"Interiors", "ExteriorDesign", "Safety",
								"Features", "Performance", "DrivingEnthusiasm",
								"RearSeatComfort", "UtilitySpace", "MaintenanceFriendly",
								"ResaleValue", "FuelEconomy", "userId",
								"Construction", "Transmission", "Fuel"
				},
				new String[] { "ChangeUserPriorioty", 
								part1, part2, 
								csbstr1, csbstr2, csbstr3, 
								csbstr4, csbstr5, csbstr6, 
								csbstr7, csbstr8, csbstr9, 
								csbstr10, csbstr11, userid, 
								"", "", "0"
								
				});
	}
	
	/**
	 * Sends the prepared submit request; on success it stores the returned user priority and opens
	 * BestFive_Cars with the whole JSON reply and the cover picture.
	 */
	public void KMPMatch_WithUseridMyAsync()
	{
		new MyAsynTaskManager(getActivity(),
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {
						if (getActivity() == null) return;
						
						try {
							Log.e("Response", jsonResponse);
							JSONObject jsonobj = new JSONObject(jsonResponse);
							
							CPmessage = jsonobj.getString("message");
							
							// Only an exact "Success" after trimming counts; any other message is
							// shown to the user as is at the else branch.
							if(CPmessage.trim().equals("Success"))
							{
								// These preference writes happen before the data field is checked,
								// so they are kept even when no cars come back.
								PreferenceManager.getInstance().setFrom("FromSignIn");
								Toast.makeText(getActivity(),
										"Updated successfully",
										Toast.LENGTH_SHORT).show();
								
								KMPdata = jsonobj.getString("data");
								
								// getString throws when userpriority or coverpicture is missing,
								// which sends the reply to the generic error toast.
								mSigninPriority = jsonobj.getString("userpriority");
								PreferenceManager.getInstance().setUserPriority(mSigninPriority);
								
								String mCoverpic = jsonobj.getString("coverpicture");


								// A literal "null" in data means no matches and shows "No data
								// found!" instead of opening the results screen.
								if (!KMPdata.equals("null") && KMPdata != null) 
								{
									
									JSONArray jsonarray=new JSONArray(KMPdata);
									
									Log.d("readSender", ""+jsonarray.length());
						    	
									// Reading index 0 throws on an empty array, so an empty result
									// ends in the catch block rather than opening the results
									// screen.
									String data = jsonarray.getString(0);
									
									System.out.println("Data :"+data);
									
									
									// The whole JSON reply is passed as an extra, so BestFive_Cars
									// parses it again; recommendations in PreferenceManager are
									// cleared first.
									Intent intent = new Intent(getActivity(), BestFive_Cars.class);
									intent.putExtra("json", jsonResponse);
									intent.putExtra("coverpic", mCoverpic);
									PreferenceManager.getInstance().setRecom(null);
									
									startActivity(intent);
									
								} else {
									Toast.makeText(getActivity(),
											"No data found!", Toast.LENGTH_SHORT)
											.show();
								}
							}
							else
							{
								Toast.makeText(getActivity(),
										CPmessage, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(getActivity(),
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {
						if (getActivity() == null) return;
						
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getActivity(),
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
								
							}
						});
						
					}
				}).execute();
	}

	
	/**
	 * Reads the user id again and prepares the request for that user's saved priorities; the id
	 * may be null when no user is logged in.
	 */
	public void GetPriority()
	{
		userid = PreferenceManager.getInstance().getUserId();
		
		MyAsynTaskManager.setupParamsAndUrl(
				"https://203.0.113.10/carmatch/prioritize.php",
				new String[] {	"action", "userId"
				},
				new String[] { "GetUserPriorioty", userid
				});
	}
	
	/**
	 * Sends the saved-priority request and applies the reply to the sliders, the budget label and
	 * budgetposi.
	 */
	public void GetPriorityMyAsync()
	{
		new MyAsynTaskManager(getActivity(),
				new MyAsynTaskManager.LoadListener() {

					@Override
					public void onLoadComplete(String jsonResponse) {
						if (getActivity() == null) return;
						
						try {
							Log.e("Response", jsonResponse);
							JSONObject jsonobj = new JSONObject(jsonResponse);
							
							GPmessage = jsonobj.getString("message");
							
							// Like the budget request, this one expects a lowercase "success"; any
							// other message is shown as a toast.
							if(GPmessage.trim().equals("success"))
							{
								GPdata = jsonobj.getString("data");
								
								if (!GPdata.equals("null") && GPdata != null) 
								{
									
									JSONArray jsonarray=new JSONArray(GPdata);
									
									// Each entry overwrites the fields and sliders, so if the
									// array has several entries, the last one decides the final
									// state.
									for(int i=0;i<jsonarray.length();i++)
									{
										
										mBudgetFrom = jsonarray.getJSONObject(i).getString("BudgetFrom");
										mBudgetTo = jsonarray.getJSONObject(i).getString("BudgetTo");
										mInteriors = jsonarray.getJSONObject(i).getString("Interiors");
										mExteriorDesign = jsonarray.getJSONObject(i).getString("ExteriorDesign");
										mSafety = jsonarray.getJSONObject(i).getString("Safety");
										mFeatures = jsonarray.getJSONObject(i).getString("Features");
										mPerformance = jsonarray.getJSONObject(i).getString("Performance");
										mDrivingEnthusiasm = jsonarray.getJSONObject(i).getString("DrivingEnthusiasm");
										mRearSeatComfort = jsonarray.getJSONObject(i).getString("RearSeatComfort");
										mUtilitySpace = jsonarray.getJSONObject(i).getString("UtilitySpace");
										mMaintenanceFriendly = jsonarray.getJSONObject(i).getString("MaintenanceFriendly");
										mResaleValue = jsonarray.getJSONObject(i).getString("ResaleValue");
										mFuelEconomy = jsonarray.getJSONObject(i).getString("FuelEconomy");
																				
										Log.d(TAG+" mInteriors is:", mInteriors+"");
										
										Log.d(TAG, mSafety+"\n"+mExteriorDesign+"\n"+mInteriors+"\n"+mDrivingEnthusiasm+
												"\n"+mRearSeatComfort+"\n"+mPerformance+"\n"+mFeatures+"\n"+mFuelEconomy
												+"\n"+mUtilitySpace+"\n"+mMaintenanceFriendly+"\n"+mResaleValue+"\n");
										
										
										// Saved values 1..5 become progress 0..4, e.g. "3" gives
										// progress 2. A SeekBar calls its change listener from
										// setProgress when the value changes, which updates the
										// csbstr fields and captions; a saved "1" needs no update
										// because both are already at their defaults.
										mkmp_csb1.setProgress(Integer.parseInt(mInteriors)-1);
										mkmp_csb2.setProgress(Integer.parseInt(mExteriorDesign)-1);
										mkmp_csb3.setProgress(Integer.parseInt(mSafety)-1);
										mkmp_csb4.setProgress(Integer.parseInt(mFeatures)-1);
										mkmp_csb5.setProgress(Integer.parseInt(mPerformance)-1);
										mkmp_csb6.setProgress(Integer.parseInt(mDrivingEnthusiasm)-1);
										mkmp_csb7.setProgress(Integer.parseInt(mRearSeatComfort)-1);
										mkmp_csb8.setProgress(Integer.parseInt(mUtilitySpace)-1);
										mkmp_csb9.setProgress(Integer.parseInt(mMaintenanceFriendly)-1);
										mkmp_csb10.setProgress(Integer.parseInt(mResaleValue)-1);
										mkmp_csb11.setProgress(Integer.parseInt(mFuelEconomy)-1);
										
										// Rebuilds the range in the same "from-to" form the budget
										// list uses, trimming both bounds so it can be compared
										// with equals.
										String budget = mBudgetFrom.trim()+"-"+mBudgetTo.trim();
										
										// Every range is checked; on a match the label and
										// budgetposi follow it, and if none matches, budgetposi
										// and the label keep their earlier values.
										for(int j=0;j<comboseekarraylist.size();j++)
										{
											if(comboseekarraylist.get(j).equals(budget))
											{
												Log.d(TAG+"Contains", j+"");
												String parts[] = comboseekarraylist.get(j).split("-");
												String getpart1 = parts[0];
												String getpart2 = parts[1];
												indexvalue.setText("INR "+getpart1+"Lakhs to "+getpart2+"Lakhs");
												budgetposi = j;

											}
											else
											{
												Log.d(TAG+" Not Contains", j+"");
												
											}
										}
										
										
									}
									
								} else {
									Toast.makeText(getActivity(),
											"No data found!", Toast.LENGTH_SHORT)
											.show();
								}
							}
							else
							{
								Toast.makeText(getActivity(),
										GPmessage, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							Log.d(TAG, e.toString());
							Toast.makeText(getActivity(),
									"Something went wrong, please try again later",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String errorMessage) {
						if (getActivity() == null) return;
						
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getActivity(),
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
								
							}
						});
						
					}
				}).execute();
	}

	
	/**
	 * Opens a single-choice list of the budget ranges; picking a row updates budgetposi and the
	 * label and closes the dialog, and Cancel just closes it.
	 */
	public void showDialogBox()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	
                dialog.dismiss();
            }
        });
       
        // The dialog is created from the builder first, so the custom title and body are set on
        // the dialog itself rather than on the builder.
        dialog = builder.create();
         
        View titleview =  ((LayoutInflater)getActivity().getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.titlebar, null);
        
        dialog.setCustomTitle(titleview);
        
        View customview =  ((LayoutInflater)getActivity().getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.carmatcher_dialog, null);
        
         dialog.setView(customview);
         
         dialoglist = (ListView) customview.findViewById(R.id.list);
         // The adapter shares the same list object as the fragment, so it sees later changes to
         // comboseekarraylist without being rebuilt.
         dialogadapter = new Dialog_Adapter(getActivity(), comboseekarraylist);
         dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
         dialoglist.setAdapter(dialogadapter);
         // This call also copies the current budgetposi into setselectedpos before the rows are
         // drawn.
         dialogadapter.notifyWithNewDataSet(comboseekarraylist);
         
    	dialog.show();

	}
	
	/**
	 * Binds budget range strings to rows with a label and a check box; the ticked row always
	 * follows the fragment's budgetposi.
	 */
	public class Dialog_Adapter extends BaseAdapter {
		private ArrayList<String> data = new ArrayList<String>();
		/**
		 * Maps a position to the check box of the row view last bound to it; recycled row views
		 * can end up filed under more than one position.
		 */
		private SparseArray<CheckBox> checkBoxCollection = new SparseArray<CheckBox>();
		LayoutInflater inflater;
		Context mContext;
		/**
		 * selectedPosition is -1 when no row has been picked in this adapter; selectedbudget holds
		 * "uncheck" in the same case.
		 */
		int selectedPosition = -1;
		String selectedbudget = "uncheck";
		int selectedbudgetposi = 0,setselectedpos =0;
		
		public Dialog_Adapter(Context context,ArrayList<String> data) {
			mContext = context;
			this.data = data;
			
		}
		
		/**
		 * Replaces the data, records the current budgetposi and asks the list to redraw every row.
		 */
		public void notifyWithNewDataSet(ArrayList<String> data) {

			Log.e("aa", "notify");
			setselectedpos = budgetposi;
			this.data = data;

			notifyDataSetChanged();

		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public String getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Each row shows one range, and each range string must contain '-' to be split into
			// its two bounds.
			final String current = data.get(position);

			ViewHolder holder = null;

			// Row views are inflated once and reused; the holder stored in the tag saves repeated
			// findViewById calls.
			if (view == null) {
				holder = new ViewHolder();
				inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.carmatcher_dialog_listrow, null);
				holder.title = (TextView) view.findViewById(R.id.txt);
				holder.personalchk = (CheckBox) view.findViewById(R.id.chk);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// The check box is filed under this position on every bind, so the click handler and
			// the tick code below reach the check box of the current row view.
			checkBoxCollection.put(position, holder.personalchk);
			
			String parts[] = current.split("-");
			String part1 = parts[0];
			String part2 = parts[1];
			
			holder.title.setText("INR "+part1 + " Lakhs to "+part2+" Lakhs");
			// A row click records the position, updates this adapter's selection fields, then
			// applies the chosen range to the fragment.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					CarMa_Constants.selectedChangeBudget = position;
						// On the first pick, the row is ticked and becomes the selection.
						if (selectedPosition == -1) {// Check if the user is selecting the first radiobox

							checkBoxCollection.get(position).setChecked(true);

							Log.d("Selected idvalueTrue: ", data.get(budgetposi) + "");

							selectedbudget = data.get(position);

							selectedbudgetposi = position;
						} 

						else if (selectedPosition == position) {// if the user is again checking the same checkbox, then uncheck it
							

							// Clicking the row that is already selected clears the selection and
							// falls back to index 0.
							checkBoxCollection.get(position).setChecked(false);

							selectedPosition = -1;
							
							Log.e("Selected idvalue: ", "uncheck");

							selectedbudget = "uncheck";

							selectedbudgetposi = 0;

						} else {// the user is checking another checkbox
							// Picking a different row makes it the selection.
							checkBoxCollection.get(position).setChecked(false);

							selectedPosition = position;
							checkBoxCollection.get(position).setChecked(true);

							Log.e("Selected idvalueFalse: ", data.get(position) + "");

							selectedbudget = data.get(position);

							selectedbudgetposi = position;

						}
						
						// The range at selectedbudgetposi is applied; after an uncheck that index
						// is 0, so the first range, e.g. "2-5", becomes the label and budgetposi.
						String parts[] = data.get(selectedbudgetposi).split("-");
						String part1 = parts[0];
						String part2 = parts[1];
						
						// The dialog is closed before the label and budgetposi change; the redraw
						// that follows re-ticks the rows from the new budgetposi.
						dialog.dismiss();
						indexvalue.setText("INR "+part1+ " Lakhs to "+part2+" Lakhs");
						budgetposi = selectedbudgetposi;
						notifyWithNewDataSet(data);

				}
			});
			// The tick is recomputed from budgetposi on every bind, so a recycled view never keeps
			// a stale tick, and this overrides whatever the click handler set.
			if (budgetposi == position) {
				checkBoxCollection.get(position).setChecked(true);	
				} else {
				checkBoxCollection.get(position).setChecked(false);	
				}

			return view;
		}

		/**
		 * Holds the views of one row so a reused row view can be rebound without looking them up
		 * again.
		 */
		public class ViewHolder {
			TextView title;
			
			CheckBox personalchk;

		}

	}
}
