/*
 * Shows the instruction pages in a swipeable ViewPager with a row of dot TextViews as the page
 * indicator, recolours the dots as pages change, and records in preferences that the instructions
 * have been seen.
 */
package com.db.carmatch.activity;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.adapter.ViewPagerAdapter_Instruction;
import com.db.carmatch.utils.PreferenceManager;

public class Instructions_Activity extends ActionBarActivity {
	private static String TAG = Instructions_Activity.class.getSimpleName();
	private Toolbar mToolbar;

	public static SlidingTabLayout tabs;
	public static ViewPager pager;
	ViewPagerAdapter_Instruction adapter;
	/**
	 * Page count passed to the adapter. It is static, so a value set elsewhere before this
	 * activity starts takes effect here.
	 */
	public static int Numboftabs = 5;

	public static LinearLayout mInstDotsLayout;
	private int mInstDotsCount;
	static TextView[] mInstDotsText;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction);

		LinearLayout container_toolbar = (LinearLayout) findViewById(R.id.container_toolbar);
		container_toolbar.setVisibility(View.VISIBLE);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolbar);

		// Stored each time the screen opens, so the flag is set even if the user leaves at once.
		PreferenceManager.getInstance().setInstruction("NotFirstTime");

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Instructions");

		adapter = new ViewPagerAdapter_Instruction(getSupportFragmentManager(),
				Numboftabs);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		pager.setCurrentItem(0);

		mInstDotsLayout = (LinearLayout) findViewById(R.id.image_count);

		// One dot per adapter page. The first dot starts black because page 0 is shown first,
		// which needs at least one page.
		mInstDotsCount = pager.getAdapter().getCount();
		mInstDotsText = new TextView[mInstDotsCount];

		for (int i = 0; i < mInstDotsCount; i++) {
			mInstDotsText[i] = new TextView(this);
			mInstDotsText[i].setText(".");
			mInstDotsText[i].setTextSize(45);
			mInstDotsText[i].setTypeface(null, Typeface.BOLD);
			mInstDotsText[i].setTextColor(getResources().getColor(
					R.color.DotGray));

			mInstDotsLayout.addView(mInstDotsText[i]);
		}
		mInstDotsText[0].setTextColor(getResources().getColor(R.color.black));

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Log.d("Position of ViewPager: ", position + "");
				for (int i = 0; i < mInstDotsCount; i++) {
					mInstDotsText[i].setTextColor(getResources().getColor(
							R.color.DotGray));

				}

				mInstDotsText[position].setTextColor(getResources().getColor(
						R.color.black));
			}
		});

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

}
