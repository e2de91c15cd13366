package com.db.carmatch.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.adapter.CarMatcherFragment_Adapter;
import com.db.carmatch.adapter.ConstructionAdapter;
import com.db.carmatch.adapter.Fuel_Adapter;
import com.db.carmatch.adapter.Trans_Dialog_Adapter;
import com.db.carmatch.component.ComboSeekBar;
import com.db.carmatch.interfaces.BugetNotifier;
import com.db.carmatch.model.Construction_model;
import com.db.carmatch.model.Fuel_Model;
import com.db.carmatch.model.KnowMyPriorities_Model;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BugetNotifier, whose notifier() reloads either the budgets or the options for the
 * selected budget; the instance hands itself out through the static bugetNotifier field.
 */
public class CarMatcherFragment extends Fragment implements BugetNotifier  {
    /**
     * Set to the newest instance in onCreateView, so a caller holding this static reference
     * reaches the fragment whose view was built last.
     */
    public static BugetNotifier bugetNotifier;
    /**
     * The dialog adapters are created in onCreateView on the list objects held at that moment;
     * whenever a list field is later replaced by a new ArrayList, the matching adapter only sees
     * it once notifyWithNewDataSet passes it in, as the network callbacks do at their end.
     */
    CarMatcherFragment_Adapter adapter;
    Budget_Adapter budgetadapter;
    ConstructionAdapter condialogadapter;
    Fuel_Adapter fueldialogadapter;
    Trans_Dialog_Adapter transdialogadapter;
    /**
     * Static header text views: after each onCreateView they point at the newest header, and the
     * callbacks, dialogs and Budget_Adapter write the current choices into them. The Match button
     * reads the construction and transmission texts back as the values to send, and the fuel
     * dialog's dismiss listener reads the fuel text to find fuelposi.
     */
    public static TextView fuelindexvalue, budindexvalue, transindexvalue, conindexvalue;
    ArrayAdapter<String> spinneradapter;
    /**
     * fuelposi indexes fuelarraylist and picks the fuel id that Match sends; transposi indexes
     * transarraylist; dynconposi is only ever set to 0 within this class.
     */
    public static int dynconposi = 0, fuelposi = 0, transposi = 0;
    /**
     * Holds whichever of the four dialogs was created last; a tap on a budget row dismisses it
     * through this field, which works because only the budget dialog shows Budget_Adapter rows.
     */
    public static AlertDialog dialog;
    /**
     * Used for the CarMatcher-Match event, the only event tracked in this class, sent after a
     * successful match.
     */
    MixpanelAPI mixpanel;
    /**
     * Reassigned to the list inside whichever dialog is being built, so it only refers to the
     * latest dialog.
     */
    ListView dialoglist, kmplistview;
    LinearLayout mBudmainrellay, mDynConmainrellay, mConmainrellay, mTransmainrellay;
    RelativeLayout mKmpfootermain, mKmpfooterbtn;
    /**
     * The m-prefixed aspect strings are the raw 1-to-5 ratings read from the saved user-priority
     * JSON; userid is read again on each Match press and is sent only by KMPMatch_WithUserid.
     */
    String userid = null, mSafety, mExteriorDesign, mInteriors, mDrivingEnthusiasm, mRearSeatComfort, mPerformance, mFeatures, mFuelEconomy, mUtilitySpace, mMaintenanceFriendly, mResaleValue;
    /**
     * budgetadap holds a budget in its "from-to" form, and part1 and part2 hold its two halves,
     * which are sent as BudgetFrom and BudgetTo; the data and message strings hold fields of the
     * last server reply.
     */
    String budgetadap = "", conadap = "", transadap = "", part1 = "", part2 = "", prioritizemessage = "", prioritizedata = "", KMPdata = "", KMPmessage = "", mSigninPriority = "", conmessage = "";
    TextView mIinteriorstv, mExteriortv, mSafetytv, mFeaturestv, mPerformancetv, mDrivingenthutv, mRearseattv, mUtilitytv, mMaintenancetv, mResaletv, mFuelecotv;
    String TAG = "CarMa_know_my_prioritize";
    /**
     * Bars 1 to 11 rate, in order, interiors, exterior design, safety, features, performance,
     * driving enthusiasm, rear seat comfort, utility space, maintenance, resale value and fuel
     * economy; csbstr1 to csbstr11 follow the same order.
     */
    ComboSeekBar mkmp_csb1, mkmp_csb2, mkmp_csb3, mkmp_csb4, mkmp_csb5, mkmp_csb6, mkmp_csb7, mkmp_csb8, mkmp_csb9, mkmp_csb10, mkmp_csb11;
    /**
     * Fuelparam is the id, not the name, of the chosen fuel; Consparam and Transparam are the
     * header texts before "No specific preference" is mapped to an empty value; mConFirstString is
     * the comma-joined construction text built by the load callbacks.
     */
    String Fuelparam = "", Consparam = "", Transparam = "", mConFirstString = "";

    /**
     * Each budget is a "from-to" string from the data2 array of the first reply; all code that
     * shows or sends a budget splits it on "-" and needs both halves.
     */
    ArrayList<String> budgetarraylist = new ArrayList<String>();
    /**
     * conarraylist and transarraylist are replaced by new lists whenever a reply arrives.
     * BudgetMyAsync clears and refills budgetarraylist and fuelarraylist in place, while
     * CTFMyAsync replaces fuelarraylist as well.
     */
    ArrayList<Construction_model> conarraylist = new ArrayList<Construction_model>();
    ArrayList<Fuel_Model> fuelarraylist = new ArrayList<Fuel_Model>();
    /**
     * Nothing in this class adds to dummyarraylist; it is only the data handed to the main list's
     * adapter, whose header and footer carry the controls.
     */
    ArrayList<String> dummyarraylist = new ArrayList<String>();
    ArrayList<String> transarraylist = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("carmatcheckone", "super!");
        // ReadMyMindFragment.flag is true for the span of this method and is set back to false
        // just before the view is returned.
        ReadMyMindFragment.flag = true;
        View v = inflater.inflate(R.layout.know_my_priorities_new, container, false);
        mixpanel = MixpanelAPI.getInstance(getActivity(), AnalyticsCategories.MixPanelProjectToken);
        kmplistview = (ListView) v.findViewById(R.id.kmplist);
        // Registering here means notifier() runs against the instance whose header views are
        // current.
        bugetNotifier = this;
        // The adapters receive the current list objects, which already hold data when this view is
        // recreated after an earlier load.
        adapter = new CarMatcherFragment_Adapter(getActivity(), dummyarraylist);
        budgetadapter = new Budget_Adapter(getActivity(), budgetarraylist);
        condialogadapter = new ConstructionAdapter(getActivity(), conarraylist);
        fueldialogadapter = new Fuel_Adapter(getActivity(), fuelarraylist);
        transdialogadapter = new Trans_Dialog_Adapter(getActivity(), transarraylist);

        LayoutInflater footerinflater = getActivity().getLayoutInflater();
        ViewGroup footer = (ViewGroup) footerinflater.inflate(
                R.layout.kmp_footer, kmplistview, false);
        // Added as non-selectable, so a tap on the footer is not a list-item click; only the
        // listener set on mKmpfooterbtn further down acts.
        kmplistview.addFooterView(footer, null, false);
        mKmpfootermain = (RelativeLayout) footer.findViewById(R.id.kmpfootermain);
        mKmpfooterbtn = (RelativeLayout) footer.findViewById(R.id.kmpfooterbtn);
        // The footer stays hidden until a successful budget or options load makes it visible, so
        // Match cannot be pressed before the lists it reads are filled.
        mKmpfootermain.setVisibility(View.GONE);
        TextView name = (TextView) footer.findViewById(R.id.vcname);
        name.setText("Match");

        LayoutInflater headerinflater = getActivity().getLayoutInflater();
        // numberarraylist maps a bar index to the rating string sent to the server: index 0 gives
        // "1" and index 4 gives "5". Both lists are cleared first because they are fields that
        // outlive the view.
        numberarraylist.clear();
        numberarraylist.add("1");
        numberarraylist.add("2");
        numberarraylist.add("3");
        numberarraylist.add("4");
        numberarraylist.add("5");
        // Only the two ends of each bar get a label; the three middle steps show empty text.
        numberarraylistDisplay.clear();
        numberarraylistDisplay.add("1");
        numberarraylistDisplay.add("");
        numberarraylistDisplay.add("");
        numberarraylistDisplay.add("");
        numberarraylistDisplay.add("5");

        // The lists are appended to without being cleared, so on a recreated view they grow by
        // five again. Indexes 0 to 4 still hold the same texts, and those are all the bar
        // listeners read. Every aspect array must be at least as long as Interiors.
        for (int i = 0; i < Interiors.length; i++) {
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
            fuelecolist.add(Fueleco[i]);
        }

        ViewGroup header = (ViewGroup) headerinflater.inflate(
                R.layout.kmp_list_header, kmplistview, false);
        // The header is added before setAdapter below, as older Android versions require, and it
        // is non-selectable, so its rows respond only through their own click listeners.
        kmplistview.addHeaderView(header, null, false);

        mBudmainrellay = (LinearLayout) header.findViewById(R.id.budmainrellay);
        mDynConmainrellay = (LinearLayout) header.findViewById(R.id.dynconmainrellay);
        mConmainrellay = (LinearLayout) header.findViewById(R.id.conmainrellay);
        mTransmainrellay = (LinearLayout) header.findViewById(R.id.transmainrellay);

        // The ids do not match the field names one for one: the construction text comes from
        // dynconindexvalue and the fuel text from conindexvalue, and mConmainrellay is the row
        // that opens the fuel dialog.
        budindexvalue = (TextView) header.findViewById(R.id.indexvalue);
        conindexvalue = (TextView) header.findViewById(R.id.dynconindexvalue);
        fuelindexvalue = (TextView) header.findViewById(R.id.conindexvalue);
        transindexvalue = (TextView) header.findViewById(R.id.transindexvalue);

        // The budget dialog opens only after the first load has filled budgetarraylist; before
        // that, a toast reports the list as empty.
        mBudmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (budgetarraylist.size() != 0) {
                    BudgetDialog();
                } else {
                    Toast.makeText(getActivity(), "Budget is empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        mDynConmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptied before the dialog opens because the construction dialog's Ok handler
                // appends each chosen name to contentString; without the reset, the names from the
                // previous Ok would stay in front.
                contentString = "";
                if (conarraylist.size() != 0) {
                    ConstructionDialog();
                } else {
                    Toast.makeText(getActivity(), "Construction is empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        mConmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fuelarraylist.size() != 0) {
                    // Opening the fuel dialog resets fuelposi to 0 and conadap to the first fuel.
                    // Only Ok sets them from the dialog's choice; however the dialog closes,
                    // fuelposi then follows the fuel the header shows. conadap holds the fuel name
                    // here.
                    conadap = fuelarraylist.get(0).getFuel();
                    fuelposi = 0;
                    FuelDialog();
                } else {
                    Toast.makeText(getActivity(), "Fuel is empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        mTransmainrellay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transarraylist.size() != 0) {
                    // Opening the transmission dialog points transadap and transposi at the first
                    // transmission; its Ok handler then overwrites both with the dialog's choice.
                    transadap = transarraylist.get(0);
                    transposi = 0;
                    TransmissionDialog();
                } else {
                    Toast.makeText(getActivity(), "Transmission is empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The main list uses single choice mode and is notified right away with dummyarraylist.
        kmplistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        kmplistview.setAdapter(adapter);
        adapter.notifyWithNewDataSet(dummyarraylist);

        // These two blocks only run when the lists survive from an earlier view; on a first
        // creation both lists are still empty, and the load callback writes the header texts
        // instead.
        if (fuelarraylist.size() != 0) {
            conadap = fuelarraylist.get(0).getFuel();
            fuelindexvalue.setText(conadap);
            fuelposi = 0;
        }
        if (transarraylist.size() != 0) {
            transadap = transarraylist.get(0);
            transindexvalue.setText(transadap);
            transposi = 0;
        }

        // Each bar is paired by position with the text view below it that shows the description
        // for its current rating.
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

        mIinteriorstv = (TextView) header.findViewById(R.id.kmp_txt1);
        mExteriortv = (TextView) header.findViewById(R.id.kmp_txt2);
        mSafetytv = (TextView) header.findViewById(R.id.kmp_txt3);
        mFeaturestv = (TextView) header.findViewById(R.id.kmp_txt4);
        mPerformancetv = (TextView) header.findViewById(R.id.kmp_txt5);
        mDrivingenthutv = (TextView) header.findViewById(R.id.kmp_txt6);
        mRearseattv = (TextView) header.findViewById(R.id.kmp_txt7);
        mUtilitytv = (TextView) header.findViewById(R.id.kmp_txt8);
        mMaintenancetv = (TextView) header.findViewById(R.id.kmp_txt9);
        mResaletv = (TextView) header.findViewById(R.id.kmp_txt10);
        mFuelecotv = (TextView) header.findViewById(R.id.kmp_txt11);

        // Every text starts at its first entry, which matches progress 0 and the default rating
        // "1" held in csbstr1 to csbstr11.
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

        // With a max of 5, a bar has six positions, 0 to 5, one more than there are ratings; the
        // listeners fold the top position onto the fifth rating.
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

        // Bar 1 feeds csbstr1, which the match requests send as Interiors, and shows the matching
        // text from interiorslist.
        mkmp_csb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                // Progress 5 is clamped to index 4, so progress 4 and 5 both give rating "5" and
                // the last text; any lower progress p gives index p. For example, progress 2 sets
                // csbstr1 to "3".
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr1 = numberarraylist.get(seekBar.getProgress() - 1);
                    mIinteriorstv.setText(interiorslist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr1 = numberarraylist.get(seekBar.getProgress());
                    mIinteriorstv.setText(interiorslist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same mapping as bar 1: the progress, clamped to 4, picks csbstr2, sent as
        // ExteriorDesign, and the exteriorslist text.
        mkmp_csb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr2 = numberarraylist.get(seekBar.getProgress() - 1);
                    mExteriortv.setText(exteriorslist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr2 = numberarraylist.get(seekBar.getProgress());
                    mExteriortv.setText(exteriorslist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same clamped mapping for bar 3: csbstr3 is sent as Safety, and the text comes from
        // safetylist.
        mkmp_csb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr3 = numberarraylist.get(seekBar.getProgress() - 1);
                    mSafetytv.setText(safetylist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr3 = numberarraylist.get(seekBar.getProgress());
                    mSafetytv.setText(safetylist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 4 sets csbstr4, sent as Features, with the same clamp of progress 5 onto index 4.
        mkmp_csb4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr4 = numberarraylist.get(seekBar.getProgress() - 1);
                    mFeaturestv.setText(featureslist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr4 = numberarraylist.get(seekBar.getProgress());
                    mFeaturestv.setText(featureslist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 5 sets csbstr5, sent as Performance, and shows the performancelist text for the
        // clamped index.
        mkmp_csb5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr5 = numberarraylist.get(seekBar.getProgress() - 1);
                    mPerformancetv.setText(performancelist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr5 = numberarraylist.get(seekBar.getProgress());
                    mPerformancetv.setText(performancelist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 6 sets csbstr6, sent as DrivingEnthusiasm; progress 0 to 4 maps straight to index,
        // and 5 maps to index 4.
        mkmp_csb6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr6 = numberarraylist.get(seekBar.getProgress() - 1);
                    mDrivingenthutv.setText(drivingenthulist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr6 = numberarraylist.get(seekBar.getProgress());
                    mDrivingenthutv.setText(drivingenthulist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 7 sets csbstr7, sent as RearSeatComfort, using rearseatlist for its text.
        mkmp_csb7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr7 = numberarraylist.get(seekBar.getProgress() - 1);
                    mRearseattv.setText(rearseatlist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr7 = numberarraylist.get(seekBar.getProgress());
                    mRearseattv.setText(rearseatlist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 8 sets csbstr8, sent as UtilitySpace, using utilitylist for its text.
        mkmp_csb8.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr8 = numberarraylist.get(seekBar.getProgress() - 1);
                    mUtilitytv.setText(utilitylist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr8 = numberarraylist.get(seekBar.getProgress());
                    mUtilitytv.setText(utilitylist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 9 sets csbstr9, sent as MaintenanceFriendly, using maintainnancelist for its text.
        mkmp_csb9.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr9 = numberarraylist.get(seekBar.getProgress() - 1);
                    mMaintenancetv.setText(maintainnancelist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr9 = numberarraylist.get(seekBar.getProgress());
                    mMaintenancetv.setText(maintainnancelist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 10 sets csbstr10, sent as ResaleValue, using resalelist for its text.
        mkmp_csb10.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr10 = numberarraylist.get(seekBar.getProgress() - 1);
                    mResaletv.setText(resalelist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr10 = numberarraylist.get(seekBar.getProgress());
                    mResaletv.setText(resalelist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bar 11 sets csbstr11, sent as FuelEconomy, using fuelecolist for its text.
        mkmp_csb11.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("Progress", "" + seekBar.getProgress());
                if (seekBar.getProgress() >= 5) {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress() - 1));
                    csbstr11 = numberarraylist.get(seekBar.getProgress() - 1);
                    mFuelecotv.setText(fuelecolist.get(seekBar.getProgress() - 1));
                } else {
                    Log.d(TAG, numberarraylist.get(seekBar.getProgress()));
                    csbstr11 = numberarraylist.get(seekBar.getProgress());
                    mFuelecotv.setText(fuelecolist.get(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The first load runs only while no budgets are held. Budget() configures the request and
        // BudgetMyAsync executes it, so the two calls must stay in this order; offline, the
        // request is configured but never executed.
        if (budgetarraylist.size() == 0) {
            Budget();
            if (isOnline()) {
                BudgetMyAsync();
            } else {
                Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
            }
        }

        // A saved priority is a JSON object string; null or "0" means none has been saved, and the
        // bars stay at rating 1. KMPMatchMyAsync stores the server's userpriority here after each
        // successful match.
        if (PreferenceManager.getInstance().getUserPriority() != null && !PreferenceManager.getInstance().getUserPriority().equals("0")) {
            Log.d(TAG + ")))))))))))))))))))", PreferenceManager.getInstance().getUserPriority());
            String mJobj = PreferenceManager.getInstance().getUserPriority();
            try {
                // Each getString throws when its key is missing, which lands in the catch below
                // and leaves the bars at their defaults.
                JSONObject jsonobj = new JSONObject(mJobj);
                mSafety = jsonobj.getString("Safety");
                mExteriorDesign = jsonobj.getString("ExteriorDesign");
                mInteriors = jsonobj.getString("Interiors");
                mDrivingEnthusiasm = jsonobj.getString("DrivingEnthusiasm");
                mRearSeatComfort = jsonobj.getString("RearSeatComfort");
                mPerformance = jsonobj.getString("Performance");
                mFeatures = jsonobj.getString("Features");
                mFuelEconomy = jsonobj.getString("FuelEconomy");
                mUtilitySpace = jsonobj.getString("UtilitySpace");
                mMaintenanceFriendly = jsonobj.getString("MaintenanceFriendly");
                mResaleValue = jsonobj.getString("ResaleValue");
                Log.d(TAG, mSafety + "\n" + mExteriorDesign + "\n" + mInteriors + "\n" + mDrivingEnthusiasm + "\n" + mRearSeatComfort + "\n" + mPerformance + "\n" +
                        mFeatures + "\n" + mFuelEconomy + "\n" + mUtilitySpace + "\n" + mMaintenanceFriendly + "\n" + mResaleValue + "\n");
                // The rating strings are copied directly rather than left to the listeners, so
                // they hold the saved values even when setting the progress causes no change
                // callback, as when a rating of 1 maps to the progress 0 that a bar already has.
                csbstr1 = mInteriors;
                csbstr2 = mExteriorDesign;
                csbstr3 = mSafety;
                csbstr4 = mFeatures;
                csbstr5 = mPerformance;
                csbstr6 = mDrivingEnthusiasm;
                csbstr7 = mRearSeatComfort;
                csbstr8 = mUtilitySpace;
                csbstr9 = mMaintenanceFriendly;
                csbstr10 = mResaleValue;
                csbstr11 = mFuelEconomy;
                // Rating r becomes progress r - 1, the inverse of the listeners' mapping; for
                // example, a saved Interiors of "4" sets progress 3, which the listener turns back
                // into "4". A non-numeric value makes parseInt throw and stops the remaining bars.
                mkmp_csb1.setProgress(Integer.parseInt(mInteriors) - 1);
                mkmp_csb2.setProgress(Integer.parseInt(mExteriorDesign) - 1);
                mkmp_csb3.setProgress(Integer.parseInt(mSafety) - 1);
                mkmp_csb4.setProgress(Integer.parseInt(mFeatures) - 1);
                mkmp_csb5.setProgress(Integer.parseInt(mPerformance) - 1);
                mkmp_csb6.setProgress(Integer.parseInt(mDrivingEnthusiasm) - 1);
                mkmp_csb7.setProgress(Integer.parseInt(mRearSeatComfort) - 1);
                mkmp_csb8.setProgress(Integer.parseInt(mUtilitySpace) - 1);
                mkmp_csb9.setProgress(Integer.parseInt(mMaintenanceFriendly) - 1);
                mkmp_csb10.setProgress(Integer.parseInt(mResaleValue) - 1);
                mkmp_csb11.setProgress(Integer.parseInt(mFuelEconomy) - 1);
            } catch (Exception e2) {
                // Any failure while restoring is only printed; the screen keeps whatever ratings
                // were applied before it.
                e2.printStackTrace();
            }
        } else {
            Log.e(TAG + ")))))))))))))))))))", PreferenceManager.getInstance().getUserPriority() + "Empty");
        }

        // Collects the budget halves, the eleven ratings and the three option values into fields,
        // then picks the request by whether a user id is stored. Any exception while collecting,
        // such as an empty budget list or a budget without "-", ends in the generic toast.
        mKmpfooterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // CarMa_Constants.selectedBudget must index budgetarraylist; a budget "5-10",
                    // for example, gives part1 "5" and part2 "10".
                    budgetadap = budgetarraylist.get(CarMa_Constants.selectedBudget);
                    String[] parts = budgetadap.split("-");
                    part1 = parts[0];
                    part2 = parts[1];

                    Log.d(TAG, csbstr1 + csbstr2 + csbstr3
                            + csbstr4 + csbstr5
                            + csbstr6 + csbstr7 + csbstr8
                            + csbstr9 + csbstr10 + csbstr11 + part1 + part2 + fuelindexvalue.getText().toString().trim() + " "
                            + conindexvalue.getText().toString().trim() + " "
                            + transindexvalue.getText().toString().trim());
                    userid = PreferenceManager.getInstance().getUserId();
                    Log.d(TAG, "" + userid);
                    // The fuel is sent by its id, looked up at fuelposi rather than taken from the
                    // header text.
                    Fuelparam = fuelarraylist.get(fuelposi).getFuelid();
                    Consparam = conindexvalue.getText().toString().trim();
                    // "No specific preference" is the header text when no construction or
                    // transmission is chosen, and it is sent as an empty value; any other text,
                    // including a comma-joined list of constructions, is sent as shown.
                    if (Consparam.equals("No specific preference")) {
                        SendConsparam = "";
                    } else {
                        SendConsparam = Consparam;
                    }

                    Transparam = transindexvalue.getText().toString().trim();
                    if (Transparam.equals("No specific preference")) {
                        SendTransparam = "";
                    } else {
                        SendTransparam = Transparam;
                    }
                    // With a user id, the request also carries userId and uses the
                    // priority-changing action; without one, the plain KnowMyPriority request is
                    // sent. In each case the setup call comes before KMPMatchMyAsync, which
                    // executes it.
                    if (userid != null && !TextUtils.isEmpty(userid)) {
                        // Only the FromSignUp and FromSignIn origins send anything; for any other
                        // getFrom value, a press with a user id does nothing, and a null value
                        // makes equals throw into the catch.
                        if (PreferenceManager.getInstance().getFrom().equals("FromSignUp")) {
                            Log.d(TAG, "" + PreferenceManager.getInstance().getFrom());
                            if (isOnline()) {
                                KMPMatch_WithUserid();
                                KMPMatchMyAsync();
                            } else {
                                Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (PreferenceManager.getInstance().getFrom().equals("FromSignIn")) {

                            Log.d(TAG, "" + PreferenceManager.getInstance().getFrom());

                            if (isOnline()) {
                                KMPMatch_WithUserid();
                                KMPMatchMyAsync();
                            } else {
                                Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.d(TAG, "UserId is empty");
                        if (isOnline()) {
                            KMPMatch();
                            KMPMatchMyAsync();
                        } else {
                            Toast.makeText(getActivity(), "No network!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Covers every failure while collecting the values, so the press gives one
                    // generic message whatever went wrong.
                    Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ReadMyMindFragment.flag = false;
        return v;
    }


    /**
     * Counts a network that is still connecting as online; a null active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Only configures the first request, asking for construction types; it runs when BudgetMyAsync
     * is executed next.
     */
    public void Budget() {
        MyAsynTaskManager.setupParamsAndUrl(
                "https://203.0.113.10/carmatch/prioritize.php",
                new String[]{"action"}, new String[]{"GetConstructionType"});
    }

    /**
     * Handles the reply to the request configured by Budget(). On "success" it fills the budget
     * list and the three option lists, writes the header texts for the stored indexes and shows
     * the footer. Afterwards, success or not, it chains a getcarproperties request for the
     * selected budget through CTFMyAsync, whose reply replaces the option lists once more.
     */
    public void BudgetMyAsync() {
        new MyAsynTaskManager(getActivity(),
                new MyAsynTaskManager.LoadListener() {

                    @Override
                    public void onLoadComplete(String jsonResponse) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, since the views and toasts below need an activity.
                        if (getActivity() == null) return;
                        try {
                            Log.e("Response", jsonResponse);
                            JSONObject jsonobj = new JSONObject(jsonResponse);
                            conmessage = jsonobj.getString("message");

                            // This reply must carry "success" in lower case, unlike the match
                            // reply, which is compared with "Success".
                            if (conmessage.trim().equals("success")) {
                                // data2 holds the budget strings; construction, transmission and
                                // fuel hold JSON arrays as text. A missing key throws and skips
                                // everything below, including the chained request.
                                prioritizedata = jsonobj.getString("data2");
                                condata = jsonobj.getString("construction");
                                transdata = jsonobj.getString("transmission");
                                fueldata = jsonobj.getString("fuel");

                                // The server marks an absent array with the text "null", which is
                                // compared before any parsing.
                                if (!(prioritizedata.equals("null")) && prioritizedata != null) {
                                    JSONArray jsonarraybud = new JSONArray(prioritizedata);
                                    // Cleared in place, so budgetadapter, which shares this list
                                    // object, sees the new entries.
                                    budgetarraylist.clear();
                                    for (int i = 0; i < jsonarraybud.length(); i++) {
                                        String budgetstr = jsonarraybud.getString(i);
                                        budgetarraylist.add(budgetstr);
                                        Log.d(TAG, budgetstr);
                                    }
                                    Log.d(TAG, "" + jsonarraybud.length());
                                    Log.d(TAG, "" + budgetarraylist.size());
                                } else {
                                    Toast.makeText(getActivity(), "No budget found!", Toast.LENGTH_SHORT).show();
                                }
                                if (!(condata.equals("null")) && condata != null) {
                                    // A new list replaces conarraylist, so condialogadapter sees
                                    // it only after notifyWithNewDataSet below.
                                    conarraylist = new ArrayList<Construction_model>();
                                    JSONArray jsonarray = new JSONArray(condata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        constr = jsonarray.getJSONObject(i)
                                                .getString("construction");
                                        conimgpath = jsonarray.getJSONObject(i)
                                                .getString("logo");
                                        Log.d("selectableArray00000", "" + checkdata());
                                        // The third model argument is true for a construction
                                        // named in ConstructionAdapter.box1, the names kept at the
                                        // last Ok, and false for the rest; when box1 is empty,
                                        // every construction gets true. checkdata reads the constr
                                        // field just set, so it must follow that assignment.
                                        if (ConstructionAdapter.box1.size() > 0) {
                                            if (checkdata()) {
                                                conarraylist.add(new Construction_model(constr, conimgpath, false));
                                            } else {
                                                conarraylist.add(new Construction_model(constr, conimgpath, true));
                                            }
                                        } else {
                                            conarraylist.add(new Construction_model(constr, conimgpath, true));
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No Construction found!", Toast.LENGTH_SHORT).show();
                                }
                                if (!(transdata.equals("null")) && transdata != null) {
                                    // transarraylist is replaced too, and reaches
                                    // transdialogadapter through notifyWithNewDataSet below.
                                    transarraylist = new ArrayList<String>();
                                    JSONArray jsonarray = new JSONArray(transdata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        transtr = jsonarray.getJSONObject(i)
                                                .getString("transmission");
                                        Log.e("transtr", "" + transtr);
                                        transarraylist.add(transtr);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No Transmission found!", Toast.LENGTH_SHORT).show();
                                }
                                if (!(fueldata.equals("null")) && fueldata != null) {
                                    // Each fuel keeps its display name and its id; only the id is
                                    // sent on Match.
                                    fuelarraylist.clear();
                                    JSONArray jsonarray = new JSONArray(fueldata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        fuelstr = jsonarray.getJSONObject(i)
                                                .getString("fuel");
                                        fuelid = jsonarray.getJSONObject(i)
                                                .getString("fuelid");
                                        fuelarraylist.add(new Fuel_Model(fuelstr, fuelid));
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No Fuel found!", Toast.LENGTH_SHORT).show();
                                }
                                // The budget header shows the stored selection in the same form as
                                // the dialog rows; "5-10", for example, becomes "INR 5 Lakhs to 10
                                // Lakhs".
                                if (budgetarraylist.size() != 0) {

                                    budgetadap = budgetarraylist.get(CarMa_Constants.selectedBudget);
                                    String[] indexstr = budgetadap.split("-");
                                    String indexstr1 = indexstr[0];
                                    String indexstr2 = indexstr[1];

                                    budindexvalue.setVisibility(View.VISIBLE);
                                    budindexvalue.setText("INR " + indexstr1
                                            + " Lakhs to " + indexstr2 + " Lakhs");
                                }

                                conindexvalue.setVisibility(View.VISIBLE);
                                transindexvalue.setVisibility(View.VISIBLE);
                                fuelindexvalue.setVisibility(View.VISIBLE);

                                // Joins every loaded construction name with commas and strips the
                                // final comma: names A and B give "A,B," and then "A,B". An empty
                                // list gives "No specific preference", which Match sends as empty.
                                mConFirstString = "";
                                if (conarraylist != null && conarraylist.size() != 0) {
                                    for (int j = 0; j < conarraylist.size(); j++) {
                                        mConFirstString += conarraylist.get(j).getConName() + ",";
                                    }
                                    if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                        Log.d(TAG, "contains comma");
                                        mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                    } else {
                                        Log.d(TAG, "Not contains comma");
                                    }
                                } else {
                                    mConFirstString = "No specific preference";
                                }
                                conindexvalue.setText(mConFirstString);

                                // The stored transmission and fuel indexes must fall inside the
                                // new lists; an index out of range throws into the catch and skips
                                // the adapter refresh, the footer and the chained request.
                                transindexvalue.setText(transarraylist.get(CarMa_Constants.selectedTrans));
                                fuelindexvalue.setText(fuelarraylist
                                        .get(CarMa_Constants.selectedFuel)
                                        .getFuel());
                                // The position fields follow the stored indexes, so fuelposi names
                                // the same fuel the header now shows.
                                dynconposi = 0;
                                fuelposi = CarMa_Constants.selectedFuel;
                                transposi = CarMa_Constants.selectedTrans;
                                // Hands the current list objects to the dialog adapters;
                                // conarraylist and transarraylist were replaced above and would
                                // otherwise stay unseen.
                                condialogadapter.notifyWithNewDataSet(conarraylist);
                                fueldialogadapter.notifyWithNewDataSet(fuelarraylist);
                                transdialogadapter
                                        .notifyWithNewDataSet(transarraylist);
                                // Showing the footer here is what enables the Match button after
                                // the first load.
                                mKmpfootermain.setVisibility(View.VISIBLE);
                            }

                            // Runs whether or not the message was "success", but throws into the
                            // catch when budgetarraylist is empty, so no options request is sent
                            // without a budget.
                            MyAsynTaskManager
                                    .setupParamsAndUrl(
                                            "https://203.0.113.10/carmatch/prioritize.php",
                                            new String[]{"action", "BudgetBracket"},
                                            new String[]{"getcarproperties", budgetarraylist.get(CarMa_Constants.selectedBudget)});

                            // Executes the getcarproperties request configured just above; its
                            // reply rebuilds the option lists for the selected bracket.
                            CTFMyAsync();
                            budgetadapter
                                    .notifyWithNewDataSet(budgetarraylist);
                        } catch (Exception e) {
                            // Parse and index failures are only logged; the screen keeps whatever
                            // state was set before the failure.
                            Log.d(TAG, e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The toast is posted through runOnUiThread, so it shows on the main
                        // thread whichever thread reports the error.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(
                                        getActivity(),
                                        "Something went wrong, please try again later",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).execute();
    }

    /**
     * Scratch fields shared by the parsing loops of BudgetMyAsync and CTFMyAsync; checkdata reads
     * constr, so the current row's name must be stored here before it is called.
     */
    String constr = "", conimgpath = "", transtr = "", fuelstr = "", fuelid = "";

    /**
     * Returns false when constr matches any name in ConstructionAdapter.box1, ignoring case, and
     * true otherwise, including when box1 is empty. For example, with box1 holding "A", constr "a"
     * gives false and constr "B" gives true.
     */
    boolean checkdata() {
        Boolean flag = true;
        for (int j = 0; j < ConstructionAdapter.box1.size(); j++) {
            Log.e("check1", "" + ConstructionAdapter.box1.get(j));
            Log.e("check2", "" + constr);
            if (constr.equalsIgnoreCase(ConstructionAdapter.box1.get(j))) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Display texts for each bar, filled from the arrays below in onCreateView; index i is the
     * text for rating i + 1.
     */
    ArrayList<String> interiorslist = new ArrayList<>();
    ArrayList<String> exteriorslist = new ArrayList<>();
    ArrayList<String> safetylist = new ArrayList<>();
    ArrayList<String> featureslist = new ArrayList<>();
    ArrayList<String> performancelist = new ArrayList<>();
    ArrayList<String> drivingenthulist = new ArrayList<>();
    ArrayList<String> rearseatlist = new ArrayList<>();
    ArrayList<String> utilitylist = new ArrayList<>();
    ArrayList<String> maintainnancelist = new ArrayList<>();
    ArrayList<String> resalelist = new ArrayList<>();
    ArrayList<String> fuelecolist = new ArrayList<>();
    /**
     * Five texts per aspect, from the lowest rating to the highest; the bar listeners read indexes
     * 0 to 4, so each array needs at least these five entries in this order.
     */
    String[] Interiors = {"As long as buttons work", "Needs to be presentable",
            "Nothing too fancy", "Should be a class apart", "The business class feeling"};
    String[] Exterior = {"Doesn't really matter", "Not too conservative",
            "Should have some appeal", "Road presence is desirable", "Looks fantastic!"};
    String[] Safety = {"I'm a safe driver", "I expect some minimal safety",
            "Not too much as it becomes expensive", "I want that secure feeling", "I'm obsessed with safety"};
    String[] Features = {"Just the basics will do", "Maybe some, but not a big fan",
            "Yeah, will need some", "I like a lot of tech", "Need all on offer"};
    String[] Performance = {"I'm easy on the pedal", "Should be quick, but not too quick",
            "Not the best, not the worst", "Like some punch in my driving", "Power!"};
    String[] Drivingenthu = {"I'm chauffeur driven", "I drive rarely",
            "I drive occassionally", "I drive most of the time", "Live to drive"};
    String[] Rearseat = {"Not really necessary", "Should be enough for kids",
            "Decent comfort for adults", "Very Comfortable seating", "Sit like a king"};
    String[] Utility = {"Not a big concern", "Just for the occassional airport trips",
            "Not too much, not too less", "Maybe a bit more", "Need place for all my golf clubs"};
    String[] Maintenance = {"I understand if it's high", "Not much of an issue",
            "Can afford to maintain, but not much", "Shouldn't be a pocket burner", "Lightest on the pocket"};
    String[] Resale = {"It'll be mine as long as I live", "Not too sure about how long I'll use it",
            "Should not lose too much on the car", "I expect a decent price", "I replace cars often"};
    String[] Fueleco = {"I'm an efficient driver", "No big expectations here",
            "Not too heavy on the pocket", "Shouldn't be too thirsty for fuel", "Drink least, drive most"};

    ArrayList<KnowMyPriorities_Model> arraylist = new ArrayList<KnowMyPriorities_Model>();
    /**
     * Rating strings "1" to "5" by bar index, filled in onCreateView.
     */
    ArrayList<String> numberarraylist = new ArrayList<String>();
    /**
     * Labels passed to every bar through setAdapter.
     */
    ArrayList<String> numberarraylistDisplay = new ArrayList<String>();
    /**
     * Each rating defaults to "1", matching progress 0, until a bar moves or a saved priority is
     * restored. SendConsparam and SendTransparam are the construction and transmission values
     * actually sent, empty for no preference.
     */
    String csbstr1 = "1", csbstr2 = "1", csbstr3 = "1", csbstr4 = "1", csbstr5 = "1", csbstr6 = "1", csbstr7 = "1", csbstr8 = "1", csbstr9 = "1", csbstr10 = "1", csbstr11 = "1", SendConsparam = "", SendTransparam = "";

    /**
     * Configures the match request for a user without an id. Keys and values pair up by position,
     * 17 of each, so a new parameter needs a key and a value inserted at the same place. The
     * values are the fields the Match button filled just before.
     */
    public void KMPMatch() {
        MyAsynTaskManager.setupParamsAndUrlSam("Matching priorities to cars",
                "https://203.0.113.10/carmatch/prioritize.php",
                new String[]{"action", "BudgetFrom", "BudgetTo", "Interiors",
                        "ExteriorDesign", "Safety", "Features", "Performance",
                        "DrivingEnthusiasm", "RearSeatComfort",
                        "UtilitySpace", "MaintenanceFriendly",
                        "ResaleValue", "FuelEconomy", "Construction", "Transmission", "Fuel"},
                new String[]{"KnowMyPriority", part1, part2, csbstr1, csbstr2, csbstr3, csbstr4, csbstr5,
                        csbstr6, csbstr7, csbstr8, csbstr9, csbstr10, csbstr11, SendConsparam, SendTransparam, Fuelparam});
    }

    /**
     * Executes the match request configured just before and handles its reply. On "Success" it
     * stores the returned user priority, records the chosen preferences in Mixpanel and opens
     * BestFive_Cars with the whole reply; any other message shows a toast asking for a different
     * combination.
     */
    public void KMPMatchMyAsync() {
        new MyAsynTaskManager(getActivity(),
                new MyAsynTaskManager.LoadListener() {

                    @Override
                    public void onLoadComplete(String jsonResponse) {
                        if (getActivity() == null) return;
                        try {
                            Log.e("Response", jsonResponse);
                            JSONObject jsonobj = new JSONObject(jsonResponse);
                            KMPmessage = jsonobj.getString("message");
                            if (KMPmessage.trim().equals("Success")) {
                                KMPdata = jsonobj.getString("data");
                                Log.d(TAG, "" + KMPdata);

                                String mCoverpic = jsonobj.getString("coverpicture");
                                // The returned userpriority is saved before the data check, so it
                                // is stored even when no cars come back; onCreateView restores the
                                // bars from it next time.
                                mSigninPriority = jsonobj.getString("userpriority");
                                PreferenceManager.getInstance().setUserPriority(
                                        mSigninPriority);
                                // data must be a JSON array other than "null"; reading element 0
                                // throws on an empty array, which ends in the generic toast.
                                if (!KMPdata.equals("null") && KMPdata != null) {
                                    Log.d("else", "inside else");

                                    JSONArray jsonarray = new JSONArray(KMPdata);
                                    Log.d("readSender", "" + jsonarray.length());

                                    String data = jsonarray.getString(0);
                                    System.out.println("Data :" + data);


                                    Log.d(TAG + "_UserId", "" + PreferenceManager.getInstance().getUserId());

                                    try {
                                        // The event repeats the values that were sent, with the
                                        // budget written as "from - to".
                                        JSONObject props = new JSONObject();
                                        props.put("CarMatcher-Safety preference", csbstr3);
                                        props.put("CarMatcher-Ext Design preference", csbstr2);
                                        props.put("CarMatcher-Int Design preference", csbstr1);

                                        props.put("CarMatcher-Driving Enthusiasm preference", csbstr6);
                                        props.put("CarMatcher-Rear Seat Comfort preference", csbstr7);
                                        props.put("CarMatcher-Performance preference", csbstr5);
                                        props.put("CarMatcher-Features preference", csbstr4);
                                        props.put("CarMatcher-Fuel Economy preference", csbstr11);
                                        props.put("CarMatcher-Utility Space preference", csbstr8);
                                        props.put("CarMatcher-Maintenance Friendly preference", csbstr9);
                                        props.put("CarMatcher-Resale Value preference", csbstr10);
                                        props.put("CarMatcher-Budget preference", part1 + " - " + part2);
                                        props.put("CarMatcher-Construction preference", SendConsparam);
                                        props.put("CarMatcher-Fuel preference", Fuelparam);
                                        props.put("CarMatcher-Transmission preference", SendTransparam);
                                        mixpanel.track("CarMatcher-Match", props);
                                    } catch (JSONException e1) {
                                        Log.e("MYAPP", "Unable to add properties to JSONObject", e1);
                                    }
                                    // BestFive_Cars receives the raw reply and the cover picture
                                    // as separate extras.
                                    Intent intent = new Intent(getActivity(), BestFive_Cars.class);
                                    intent.putExtra("json", jsonResponse);
                                    intent.putExtra("coverpic", mCoverpic);
                                    PreferenceManager.getInstance().setRecom("Recomm");
                                    startActivity(intent);
                                    // After a match, the origin becomes FromSignIn, so later
                                    // presses by a user with an id take the FromSignIn branch.
                                    PreferenceManager.getInstance().setFrom("FromSignIn");
                                } else {
                                    Toast.makeText(getActivity(), "No data found!", Toast.LENGTH_SHORT).show();
                                    Log.d("if", "inside if");

                                }
                            } else {
                                Toast.makeText(
                                        getActivity(),
                                        "Sorry, please try a different combination.",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Parse failures, including a missing coverpicture or userpriority
                            // key, land here and show the generic toast.
                            Log.d(TAG, e.toString());
                            Toast.makeText(
                                    getActivity(),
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
                                Toast.makeText(
                                        getActivity(),
                                        "Something went wrong, please try again later",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).execute();
    }

    /**
     * The same request as KMPMatch plus the stored userId, sent under the priority-changing
     * action; there are 18 keys and 18 values, with userId just before Construction in both
     * arrays.
     */
    public void KMPMatch_WithUserid() {
        MyAsynTaskManager.setupParamsAndUrlSam("Matching priorities to cars",
                "https://203.0.113.10/carmatch/prioritize.php",
                new String[]{"action", "BudgetFrom", "BudgetTo", "Interiors", "ExteriorDesign",
                        "Safety", "Features", "Performance", "DrivingEnthusiasm",
                        "RearSeatComfort", "UtilitySpace", "MaintenanceFriendly",
                        "ResaleValue", "FuelEconomy", "userId", "Construction", "Transmission", "Fuel"},

                new String[]{"ChangeUserPriorioty", part1, part2, csbstr1, csbstr2,
                        csbstr3, csbstr4, csbstr5, csbstr6, csbstr7,
                        csbstr8, csbstr9, csbstr10, csbstr11, userid, SendConsparam, SendTransparam, Fuelparam});
    }

    /**
     * Adapter for the budget dialog's rows. As an inner class it reaches the fragment's isOnline,
     * CTFMyAsync, the static dialog and the budget header. A tap on a row selects that budget,
     * updates the header, closes the dialog and starts the options request for that bracket.
     */
    public class Budget_Adapter extends BaseAdapter {

        /**
         * Shares the fragment's budgetarraylist object until notifyWithNewDataSet passes another.
         */
        private ArrayList<String> data = new ArrayList<String>();
        /**
         * Maps each bound position to the check box of the row view last bound to it; with
         * recycled views, one check box can be stored under several positions.
         */
        private SparseArray<CheckBox> checkBoxCollection = new SparseArray<CheckBox>();
        /**
         * -1 means no row has been recorded as selected; selectedbudget is "uncheck" in the same
         * state.
         */
        int selectedPosition = -1;
        String selectedbudget = "uncheck";
        public class ViewHolder {
            CheckBox personalchk;
            TextView title;
        }

        /**
         * Only the context and the list are kept; the inflater is fetched from the context when a
         * row is first created.
         */
        public Budget_Adapter(Context context, ArrayList<String> data) {
            mContext = context;
            this.data = data;
        }

        /**
         * Swaps in the given list and redraws; used both for fresh data and to refresh the check
         * marks after a tap.
         */
        public void notifyWithNewDataSet(ArrayList<String> data) {
            Log.e("aa", "notify");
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

        LayoutInflater inflater;
        /**
         * The position committed to CarMa_Constants.selectedBudget after a tap; 0 when a tap
         * clears the selection.
         */
        int selectedbudgetposi = 0;
        Context mContext;

        /**
         * Rows are reused through a ViewHolder; the click listener and the check state are set on
         * every bind because a recycled view may have shown another position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String current = data.get(position);
            if (convertView == null) {

                holder = new ViewHolder();
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.carmatcher_dialog_listrow, null);
                holder.title = (TextView) convertView.findViewById(R.id.txt);
                holder.personalchk = (CheckBox) convertView.findViewById(R.id.chk);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recorded before the click listener is attached, so the listener finds this row's
            // check box by position.
            checkBoxCollection.put(position, holder.personalchk);
            // Each entry must contain "-", or parts[1] throws while the row is drawn.
            String[] parts = current.split("-");
            String part1 = parts[0];
            String part2 = parts[1];
            holder.title.setText("INR " + part1
                    + " Lakhs to " + part2 + " Lakhs");


            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Offline, a tap only shows a toast and changes nothing, because picking a
                    // budget always starts a network request.
                    if (isOnline()) {
                        // The tapped position is stored first, so the header text below uses it
                        // even in the branch that resets selectedbudgetposi to 0.
                        CarMa_Constants.selectedBudget = position;
                        // With no recorded selection, the tapped row is checked and its position
                        // is kept for the request.
                        if (selectedPosition == -1) {
                            checkBoxCollection.get(position).setChecked(true);
                            selectedbudget = data.get(position);
                            selectedbudgetposi = position;
                        } else if (selectedPosition == position) {
                            checkBoxCollection.get(position).setChecked(false);
                            selectedPosition = -1;
                            Log.e("Selected idvalue: ", "uncheck");
                            selectedbudget = "uncheck";
                            selectedbudgetposi = 0;
                        } else {
                            checkBoxCollection.get(position).setChecked(false);
                            selectedPosition = position;
                            checkBoxCollection.get(position).setChecked(true);
                            selectedbudget = data.get(position);
                            selectedbudgetposi = position;
                        }

                        // The header shows the tapped bracket; "2-5", for example, becomes "INR 2
                        // Lakhs to 5 Lakhs".
                        String[] parts = data.get(CarMa_Constants.selectedBudget).split("-");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        // Closes the budget dialog through the fragment's static dialog field.
                        dialog.dismiss();
                        budindexvalue.setText("INR " + part1
                                + " Lakhs to " + part2 + " Lakhs");
                        // Replaces the stored budget with selectedbudgetposi, which equals the
                        // tapped position except after a tap on the recorded row, where it is 0.
                        CarMa_Constants.selectedBudget = selectedbudgetposi;
                        // Configure, then execute: the options request for the chosen bracket must
                        // be set up before CTFMyAsync creates its task.
                        MyAsynTaskManager
                                .setupParamsAndUrl(
                                        "https://203.0.113.10/carmatch/prioritize.php",
                                        new String[]{"action", "BudgetBracket"},
                                        new String[]{"getcarproperties", data.get(selectedbudgetposi)});

                        CTFMyAsync();
                        // Redraws so each visible row's check box follows the new
                        // CarMa_Constants.selectedBudget.
                        notifyWithNewDataSet(data);
                    } else {
                        Toast.makeText(mContext, "No network!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The check state comes from the global selection rather than from the view, so
            // recycled rows show the right mark.
            if (CarMa_Constants.selectedBudget == position) {
                checkBoxCollection.get(position).setChecked(true);
            } else {
                checkBoxCollection.get(position).setChecked(false);
            }
            return convertView;
        }

    }

    /**
     * contentString collects the names chosen in the construction dialog; the three data strings
     * hold the raw JSON arrays from the last reply.
     */
    String contentString = "", condata = "", transdata = "", fueldata = "";

    /**
     * Builds a dialog with only a Cancel button; a budget is chosen by tapping a row, which
     * Budget_Adapter handles and which also closes the dialog.
     */
    public void BudgetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        // Stored in the static field so that Budget_Adapter can dismiss it.
        dialog = builder.create();

        LayoutInflater titleinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleview = titleinflater.inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);


        LayoutInflater custominflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customview = custominflater.inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);

        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The same budgetadapter is reused on every opening and refreshed with the current list
        // before the dialog shows.
        dialoglist.setAdapter(budgetadapter);
        budgetadapter.notifyWithNewDataSet(budgetarraylist);
        dialog.show();
    }

    /**
     * Lets the user pick several constructions. Ok copies the picks into ConstructionAdapter's
     * static box and box1 and writes them to the header, comma-joined; Cancel leaves both the
     * header and box1 as they were.
     */
    public void ConstructionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // box is replaced by the adapter's current picks, and box1 is rebuilt from
                        // their trimmed names; later loads use box1 to keep these picks flagged.
                        ConstructionAdapter.box.clear();
                        ConstructionAdapter.box = condialogadapter.getBox();
                        ConstructionAdapter.box1 = new ArrayList<String>();
                        Log.d("selected checkbox:", "" + ConstructionAdapter.box.size());
                        if (ConstructionAdapter.box != null && ConstructionAdapter.box.size() != 0) {

                            for (int j = 0; j < ConstructionAdapter.box.size(); j++) {
                                ConstructionAdapter.box1.add(ConstructionAdapter.box.get(j).getConName().trim());
                                // Picks A and B give "A,B," and then "A,B" once the final comma is
                                // stripped; this relies on contentString being emptied when the
                                // dialog opened.
                                contentString += ConstructionAdapter.box.get(j).getConName() + ",";
                            }
                            if (contentString.substring(contentString.length() - 1).equals(",")) {
                                Log.d(TAG, "contains comma");
                                contentString = contentString.substring(0, contentString.length() - 1);
                            } else {
                                Log.d(TAG, "Not contains comma");
                            }
                        } else {
                            // With no picks, the header reads "No specific preference", which
                            // Match sends as an empty Construction value.
                            contentString = "No specific preference";
                        }
                        Log.d(TAG, contentString);
                        Log.d("selectableArray", "" + ConstructionAdapter.box1);
                        conindexvalue.setText(contentString);
                    }
                });
        // Cancel only closes the dialog, so the header and box1 keep the previous picks.
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        LayoutInflater titleinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleview = titleinflater.inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("Construction");
        ImageButton titleimgbtn = (ImageButton) titleview.findViewById(R.id.titleimg);
        titleimgbtn.setImageResource(R.drawable.car_icon);

        LayoutInflater custominflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customview = custominflater.inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);

        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A new adapter is built on the current conarraylist at every opening, so the dialog lists
        // the latest loaded constructions and their flags.
        condialogadapter = new ConstructionAdapter(getActivity(), conarraylist);
        dialoglist.setAdapter(condialogadapter);
        dialog.show();
    }

    /**
     * Single fuel choice; Ok copies Fuel_Adapter's static selection into fuelposi, conadap and the
     * header.
     */
    public void FuelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // Fuel_Adapter keeps the tapped position and name in static fields, which
                        // the Ok handler reads here.
                        fuelposi = Fuel_Adapter.selectedconposi;
                        conadap = Fuel_Adapter.selectedcon;
                        fuelindexvalue.setText(conadap);
                        fueldialogadapter
                                .notifyWithNewDataSet(fuelarraylist);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        // Ok's click handler runs before this listener, so the header already shows the new fuel
        // here. With duplicate names, the last match wins; when no name matches, fuelposi keeps
        // its earlier value.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (int i = 0; i < fuelarraylist.size(); i++) {
                    if (fuelarraylist.get(i).getFuel().equals(fuelindexvalue.getText().toString())) {
                        fuelposi = i;
                    }
                }
            }
        });
        LayoutInflater titleinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleview = titleinflater.inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("Fuel");
        ImageButton titleimgbtn = (ImageButton) titleview.findViewById(R.id.titleimg);
        titleimgbtn.setImageResource(R.drawable.fuel);

        LayoutInflater custominflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customview = custominflater.inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);

        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialoglist.setAdapter(fueldialogadapter);
        fueldialogadapter.notifyWithNewDataSet(fuelarraylist);
        dialog.show();
    }

    /**
     * Single transmission choice; Ok takes Trans_Dialog_Adapter's static selected index and shows
     * that entry.
     */
    public void TransmissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // The static index must be valid for the current transarraylist, since get
                        // throws otherwise.
                        transposi = Trans_Dialog_Adapter.selectedtransposi;
                        transadap = transarraylist.get(transposi);
                        transindexvalue.setText(transadap);
                        transdialogadapter
                                .notifyWithNewDataSet(transarraylist);
                    }
                });
        // Cancel leaves transposi at the 0 set when the dialog opened and the header at its
        // previous text; Match reads the header text, not transposi.
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        LayoutInflater titleinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleview = titleinflater.inflate(R.layout.titlebar, null);
        dialog.setCustomTitle(titleview);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("Transmission");
        ImageButton titleimgbtn = (ImageButton) titleview.findViewById(R.id.titleimg);
        titleimgbtn.setImageResource(R.drawable.transmission);

        LayoutInflater custominflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customview = custominflater.inflate(R.layout.carmatcher_dialog, null);
        dialog.setView(customview);

        dialoglist = (ListView) customview.findViewById(R.id.list);
        dialoglist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialoglist.setAdapter(transdialogadapter);
        transdialogadapter.notifyWithNewDataSet(transarraylist);
        dialog.show();
    }

    /**
     * Executes the getcarproperties request configured just before it and rebuilds the option
     * lists for the chosen bracket. On "success" the construction header keeps the picks in
     * ConstructionAdapter.box1 when there are any, and otherwise lists every loaded construction;
     * the transmission and fuel headers follow the stored CarMa_Constants indexes, and the footer
     * is shown.
     */
    public void CTFMyAsync() {
        new MyAsynTaskManager(getActivity(),
                new MyAsynTaskManager.LoadListener() {

                    @Override
                    public void onLoadComplete(String jsonResponse) {
                        if (getActivity() == null) return;
                        try {
                            Log.e("ResponseAdapter", jsonResponse);
                            JSONObject jsonobj = new JSONObject(jsonResponse);
                            String message = jsonobj.getString("message");
                            if (message.trim().equals("success")) {
                                condata = jsonobj.getString("construction");
                                transdata = jsonobj.getString("transmission");
                                fueldata = jsonobj.getString("fuel");
                                // All three lists become new objects here, so every dialog adapter
                                // must receive them through notifyWithNewDataSet at the end of
                                // this branch; until then the adapters still show the old lists.
                                conarraylist = new ArrayList<Construction_model>();
                                transarraylist = new ArrayList<String>();
                                fuelarraylist = new ArrayList<Fuel_Model>();

                                // Same flag rule as in BudgetMyAsync: true for names kept in box1,
                                // or for every name when box1 is empty.
                                if (!(condata.equals("null")) && condata != null) {
                                    JSONArray jsonarray = new JSONArray(condata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        constr = jsonarray.getJSONObject(i)
                                                .getString("construction");
                                        conimgpath = jsonarray.getJSONObject(i)
                                                .getString("logo");
                                        Log.d("selectableArray00000", "" + checkdata());
                                        if (ConstructionAdapter.box1.size() > 0) {
                                            if (checkdata()) {
                                                conarraylist.add(new Construction_model(constr, conimgpath, false));
                                            } else {
                                                conarraylist.add(new Construction_model(constr, conimgpath, true));
                                            }
                                        } else {
                                            conarraylist.add(new Construction_model(constr, conimgpath, true));
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No Construction found!", Toast.LENGTH_SHORT).show();
                                }
                                if (!(transdata.equals("null")) && transdata != null) {
                                    JSONArray jsonarray = new JSONArray(transdata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        transtr = jsonarray.getJSONObject(i)
                                                .getString("transmission");
                                        transarraylist.add(transtr);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No Transmission found!", Toast.LENGTH_SHORT).show();
                                }
                                if (!(fueldata.equals("null")) && fueldata != null) {
                                    JSONArray jsonarray = new JSONArray(fueldata);
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        fuelstr = jsonarray.getJSONObject(i)
                                                .getString("fuel");
                                        fuelid = jsonarray.getJSONObject(i)
                                                .getString("fuelid");
                                        fuelarraylist.add(new Fuel_Model(fuelstr, fuelid));
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No Fuel found!", Toast.LENGTH_SHORT).show();
                                }
                                conindexvalue.setVisibility(View.VISIBLE);
                                transindexvalue.setVisibility(View.VISIBLE);
                                fuelindexvalue.setVisibility(View.VISIBLE);

                                mConFirstString = "";
                                // Without earlier picks, the header lists every loaded
                                // construction; with picks, it lists box1 as it stands, including
                                // names that are not in the new list.
                                if (ConstructionAdapter.box1.size() == 0) {


                                    if (conarraylist != null && conarraylist.size() != 0) {
                                        for (int j = 0; j < conarraylist.size(); j++) {
                                            mConFirstString += conarraylist.get(j).getConName() + ",";
                                        }
                                        if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                            Log.d(TAG, "contains comma");
                                            mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                        } else {
                                            Log.d(TAG, "Not contains comma");
                                        }
                                    } else {
                                        mConFirstString = "No specific preference";
                                    }
                                    conindexvalue.setText(mConFirstString);
                                } else {
                                    if (ConstructionAdapter.box1 != null && ConstructionAdapter.box1.size() != 0) {
                                        for (int j = 0; j < ConstructionAdapter.box1.size(); j++) {
                                            mConFirstString += ConstructionAdapter.box1.get(j) + ",";
                                        }
                                        if (mConFirstString.substring(mConFirstString.length() - 1).equals(",")) {
                                            Log.d(TAG, "contains comma");
                                            mConFirstString = mConFirstString.substring(0, mConFirstString.length() - 1);
                                        } else {
                                            Log.d(TAG, "Not contains comma");
                                        }
                                    } else {
                                        mConFirstString = "No specific preference";
                                    }
                                    conindexvalue.setText(mConFirstString);
                                }
                                // The stored transmission and fuel indexes are reused against the
                                // new lists; an index past the end throws into the catch before
                                // the adapters and the footer are updated.
                                transindexvalue.setText(transarraylist.get(CarMa_Constants.selectedTrans));
                                fuelindexvalue.setText(fuelarraylist
                                        .get(CarMa_Constants.selectedFuel)
                                        .getFuel());
                                // The position fields follow the stored indexes, so Match sends
                                // the fuel id whose name the header now shows.
                                dynconposi = 0;
                                fuelposi = CarMa_Constants.selectedFuel;
                                transposi = CarMa_Constants.selectedTrans;
                                condialogadapter.notifyWithNewDataSet(conarraylist);
                                fueldialogadapter.notifyWithNewDataSet(fuelarraylist);
                                transdialogadapter.notifyWithNewDataSet(transarraylist);
                                mKmpfootermain.setVisibility(View.VISIBLE);
                            }
                            // Outside the success branch mConFirstString is not reset, so the
                            // header gets whatever text the last load built.
                            conindexvalue.setText(mConFirstString);
                        } catch (Exception e) {
                            Log.d("DialogAdapter", e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(
                                        getActivity(),
                                        "Something went wrong, please try again later",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).execute();
    }

    /**
     * Called through the static bugetNotifier. With no budgets loaded, it runs the same first load
     * as onCreateView; otherwise it requests the options for the stored budget and redraws the
     * budget header and rows.
     */
    @Override
    public void notifier() {
        Log.e("CarMa_Constants", "" + CarMa_Constants.selectedBudget);
        Log.e("budgetarraylist", "" + budgetarraylist.size());

        if (budgetarraylist.size() == 0) {
            Budget();
            if (isOnline()) {
                BudgetMyAsync();
            } else {
                Toast.makeText(getActivity(), "No network!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Configure, then execute; get throws when the stored index is outside
            // budgetarraylist, so the request is only sent for an existing budget.
            try {
                MyAsynTaskManager
                        .setupParamsAndUrl(
                                "https://203.0.113.10/carmatch/prioritize.php",
                                new String[]{"action", "BudgetBracket"},
                                new String[]{"getcarproperties", budgetarraylist.get(CarMa_Constants.selectedBudget)});

                CTFMyAsync();

                // The header is rewritten from the stored index in the usual "INR from Lakhs to to
                // Lakhs" form.
                String[] parts = budgetarraylist.get(CarMa_Constants.selectedBudget).split("-");
                String part1 = parts[0];
                String part2 = parts[1];
                budindexvalue.setText("INR " + part1
                        + " Lakhs to " + part2 + " Lakhs");
                budgetadapter.notifyWithNewDataSet(budgetarraylist);
            } catch (Exception e2) {
                // Failures here, such as a budget without "-", are only logged; by then the
                // options request may already have been started.
                Log.d("error", "" + e2.toString());
            }
        }
    }
}
