/*
 * Hosts the navigation drawer and swaps the fragment shown in the body container. On launch it
 * resumes one pending action saved in preferences by asking the logged-in user to confirm it: a
 * test drive request, saving a best-five result list under a title, or saving a car as a
 * favourite. Each server call takes two steps: the static MyAsynTaskManager.setupParamsAndUrl
 * stages the URL and parameters, then a new MyAsynTaskManager is executed, and its listener parses
 * the JSON "message" field. A success clears that action's preference keys, and some success
 * handlers open the next pending prompt, so a test drive leads to the list title dialog and a
 * saved list leads to the car prompt. Analytics events go through one MixpanelAPI instance, which
 * is flushed on create and on destroy.
 */
package com.db.carmatch.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.fragment.ChangePasswordFragment;
import com.db.carmatch.fragment.ChangePrioritiesFragment;
import com.db.carmatch.fragment.FavouriteCarsFragment;
import com.db.carmatch.fragment.HomeFragment;
import com.db.carmatch.fragment.Instructions;
import com.db.carmatch.fragment.SavedListsFragment;
import com.db.carmatch.utils.AnalyticsCategories;
import com.db.carmatch.utils.MyAsynTaskManager;
import com.db.carmatch.utils.PreferenceManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's listener, so every drawer tap arrives in onDrawerItemSelected
 * and from there in displayView.
 */
public class Home_activity extends ActionBarActivity implements
		FragmentDrawer.FragmentDrawerListener {
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
	/**
	 * Pending-action markers copied from preferences once in onCreate. They start as "" so the
	 * later equals checks never run on null. They are not re-read, so clearing a preference
	 * afterwards does not change them. diallogedstr keeps the last title sent.
	 */
	String mTestdrive = "", mList = "", mCar = "", diallogedstr = "";
	/**
	 * Bound only inside Titledialog when its layout is inflated; SaveSearchList reads it when the
	 * title is confirmed.
	 */
	EditText dialloged;
	MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		mixpanel = MixpanelAPI.getInstance(this,
				AnalyticsCategories.MixPanelProjectToken);
		// Sends any analytics events still queued from earlier use.
		mixpanel.flush();

		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The drawer fragment comes from the layout. Its listener is set here, and setUp is called
		// only after the first fragment is shown.
		drawerFragment = (FragmentDrawer) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setDrawerListener(this);

		if (PreferenceManager.getInstance().getTD() != null) {
			mTestdrive = PreferenceManager.getInstance().getTD();
		}
		if (PreferenceManager.getInstance().getList() != null) {
			mList = PreferenceManager.getInstance().getList();
		}
		if (PreferenceManager.getInstance().getCar() != null) {
			mCar = PreferenceManager.getInstance().getCar();
		}

		// Static tab count read by the Instructions fragment, set before the drawer can create
		// that fragment.
		Instructions.Numboftabs = 4;

		// display the first navigation drawer view on app launch
		displayView(0);
		drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);

		// Prompts run only for a logged-in user, and the else-if chain shows at most one at
		// launch, in the order test drive, list, car. Example: with TD "TestDriveAdapter" and list
		// "BestFiveCars" both stored, only Tdalert opens now, and the title dialog follows from
		// its success handler.
		if (PreferenceManager.getInstance().getUserId() != null) {

			if (mTestdrive.equals("TestDriveAdapter")) {
				Log.d("HomeActivity TestDrive", mTestdrive);
				Tdalert();
			} else if (mList.equals("BestFiveCars")) {
				Log.d("HomeActivity BestFive", mList);
				Titledialog();
			} else if (mCar.equals("ViewCar")) {
				Log.d("HomeActivity ViewCar", mCar);
				Caralert();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	/**
	 * Builds the fragment and toolbar title for a drawer position. Positions 1 to 4 need a stored
	 * user id; without one only a toast appears. When fragment stays null, as for a refused
	 * position, for position 6 or for an unknown position, the container and title stay as they
	 * are. Example: position 3 while logged out leaves the current screen in place.
	 */
	public void displayView(int position) {
		Fragment fragment = null;
		// Default title, applied only when a fragment is chosen.
		String title = getString(R.string.app_name);
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			title = getString(R.string.nav_item_0);
			break;
		case 1:
			if (PreferenceManager.getInstance().getUserId() == null) {
				Toast.makeText(this, "Please login first", Toast.LENGTH_SHORT)
						.show();
			} else {
				fragment = new ChangePrioritiesFragment();
				title = getString(R.string.nav_item_1);

			}
			break;
		case 2:
			if (PreferenceManager.getInstance().getUserId() == null) {
				Toast.makeText(this, "Please login first", Toast.LENGTH_SHORT)
						.show();
			} else {
				fragment = new FavouriteCarsFragment();
				title = getString(R.string.nav_item_2);
			}
			break;
		case 3:
			if (PreferenceManager.getInstance().getUserId() == null) {
				Toast.makeText(this, "Please login first", Toast.LENGTH_SHORT)
						.show();
			} else {
				fragment = new SavedListsFragment();
				title = getString(R.string.nav_item_3);

			}
			break;
		case 4:
			if (PreferenceManager.getInstance().getUserId() == null) {
				Toast.makeText(this, "Please login first", Toast.LENGTH_SHORT)
						.show();
			} else {
				fragment = new ChangePasswordFragment();
				title = getString(R.string.nav_item_4);
			}
			break;
		case 5:
			fragment = new Instructions();
			title = getString(R.string.nav_item_5);
			break;
		// Position 6 acts as sign in or log out. Logged out, it opens Options and finishes this
		// activity; logged in, it asks the user to confirm logout.
		case 6:
			if (PreferenceManager.getInstance().getUserId() == null) {
				Intent intent = new Intent(this, Options.class);
				startActivity(intent); 
				finish();

			} else {
				logoutAlert();
			}
			break;
		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// replace removes whatever fragment is in container_body, so only one drawer screen is
			// shown at a time.
			fragmentTransaction.replace(R.id.container_body, fragment);
			fragmentTransaction.commit();

			// set the toolbar title
			getSupportActionBar().setTitle(title);
		}

	}

	/**
	 * Asks the user to confirm logout. On yes it clears the stored profile fields, sets the From
	 * value to "FromSignUp", hides the drawer header's profile views and resets the analytics
	 * identity, then stays on the current screen.
	 */
	public void logoutAlert() {

		new AlertDialog.Builder(this)
				.setTitle("Log out")
				.setMessage("Are you sure to Log out?")

				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								PreferenceManager.getInstance().setUserId(null);
								PreferenceManager.getInstance().setFname(null);
								PreferenceManager.getInstance().setPassword(
										null);
								PreferenceManager.getInstance()
										.setEmailId(null);
								PreferenceManager.getInstance()
										.setImageUrl(null);
								PreferenceManager.getInstance().setLname(null);
								PreferenceManager.getInstance().setMobile(null);
								PreferenceManager.getInstance().setCreatedDate(
										null);
								PreferenceManager.getInstance()
										.setUserPriority(null);
								PreferenceManager.getInstance().setFrom(
										"FromSignUp");

								// Hides the drawer header's settings button, name, mail and
								// picture through static fields of FragmentDrawer.
								FragmentDrawer.mSettingbtn
										.setVisibility(View.GONE);
								FragmentDrawer.proname.setVisibility(View.GONE);
								FragmentDrawer.promail.setVisibility(View.GONE);
								FragmentDrawer.propic.setVisibility(View.GONE);

								// Clears the analytics user identity so later events are not tied
								// to the logged-out user.
								mixpanel.reset();
								Toast.makeText(Home_activity.this,
										"Log out successfull",
										Toast.LENGTH_SHORT).show();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						}).show();
	}

	@Override
	public void onBackPressed() {
		// Exiting needs two back presses within 2000 ms. The first press sets the flag, shows a
		// toast and posts a reset. Example: presses at 0 ms and 1500 ms exit; with presses at 0 ms
		// and 2500 ms the flag was already cleared, so the second press only re-arms it.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {

			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Tap back again to exit", Toast.LENGTH_SHORT)
					.show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}

	}

	/**
	 * Starts false; only onBackPressed and its delayed reset change it.
	 */
	private boolean doubleBackToExitPressedOnce;

	/**
	 * Returns true when an active network is connected or connecting. A null NetworkInfo, meaning
	 * there is no active network, gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flushes queued analytics events before the activity goes away.
		mixpanel.flush();
		Log.d("OnDestroy", "OnDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume", "onResume");
	}

	/**
	 * Confirms a stored test drive request. On yes and online, it posts SendDealerRequest with the
	 * user id, TdId as DealerId, TdManu as model and TdVar as variant. Offline, it only shows a
	 * toast and keeps the stored values, so while TD stays set onCreate offers the request again.
	 * On no, it drops all five test drive keys.
	 */
	public void Tdalert() {
		new AlertDialog.Builder(this)
				.setTitle("Request Test Drive")
				.setMessage(
						"Are you sure you want the dealership to contact you for a test drive?")
				.setIcon(R.drawable.test_drive)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isOnline()) {
									// The task constructor takes no URL or parameters, so this
									// static call stages them first.
									MyAsynTaskManager
											.setupParamsAndUrl(
													"https://203.0.113.10/carmatch/dealers.php",
													new String[] { "action",
															"UserId",
															"DealerId",
															"model", "variant" },
													new String[] {
															"SendDealerRequest",
															PreferenceManager
																	.getInstance()
																	.getUserId(),
															PreferenceManager
																	.getInstance()
																	.getTdId(),
															PreferenceManager
																	.getInstance()
																	.getTdManu(),
															PreferenceManager
																	.getInstance()
																	.getTdVar() });

									new MyAsynTaskManager(Home_activity.this,
											new MyAsynTaskManager.LoadListener() {
												@Override
												public void onLoadComplete(
														String jsonResponse) {
													try {
														Log.e("Response",
																jsonResponse);
														// A body that is not JSON, or that has no "message"
														// key, throws here and lands in the outer catch,
														// which shows the generic error toast.
														JSONObject mainJsonObject = new JSONObject(
																jsonResponse);

														String dealermessage = mainJsonObject
																.getString("message");

														// Compared trimmed and case-sensitively with
														// lowercase "success", unlike the "Success" checks
														// in the save handlers.
														if (dealermessage
																.trim()
																.equals("success")) {
															Toast.makeText(
																	Home_activity.this,
																	"Test drive request posted",
																	Toast.LENGTH_SHORT)
																	.show();

															// keep the chosen dealer for analytics before it is cleared
															String chosenDealer = PreferenceManager
																	.getInstance()
																	.getTddealer();

															// Clearing TD stops onCreate from offering this
															// request again; the other four keys hold its
															// parameters.
															PreferenceManager
																	.getInstance()
																	.setTD(null);
															PreferenceManager
																	.getInstance()
																	.setTdId(
																			null);
															PreferenceManager
																	.getInstance()
																	.setTdManu(
																			null);
															PreferenceManager
																	.getInstance()
																	.setTdVar(
																			null);
															PreferenceManager
																	.getInstance()
																	.setTddealer(
																			null);

															// Uses the mList read in onCreate. The launch
															// else-if skipped the list prompt while the test
															// drive prompt was shown, so the list title dialog
															// opens now.
															if (mList
																	.equals("BestFiveCars")) {
																Log.d("HomeActivity BestFive",
																		mList);
																Titledialog();
															}

															// Has its own try, so an analytics property error is
															// only logged and does not reach the outer catch
															// after the request has already succeeded.
															try {
																JSONObject props = new JSONObject();
																props.put(
																				"TestDriveChoose-Dealership Chosen",
																				chosenDealer);
																mixpanel.track(
																		"TestDriveChoose-OK",
																		props);
															} catch (JSONException e) {
																Log.e("MYAPP",
																		"Unable to add properties to JSONObject",
																		e);
															}
														} else {
															// Any other server message is shown to the user as
															// received.
															Toast.makeText(
																	Home_activity.this,
																	dealermessage,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
														Log.d("", e.toString());
														Toast.makeText(
																Home_activity.this,
																"Something went wrong, please try again later",
																Toast.LENGTH_SHORT)
																.show();
														e.printStackTrace();

													}
												}

												@Override
												public void onError(
														String errorMessage) {
													// Posts the toast to the UI thread, so it works
													// whichever thread calls onError.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															Toast.makeText(
																	Home_activity.this,
																	"Something went wrong, please try again later",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
												}
											}).execute();

								} else {

									Toast.makeText(
											Home_activity.this,
											"Please check your network availability",
											Toast.LENGTH_LONG).show();
								}
							}
						})

				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Declining discards the pending request by clearing the same five
								// keys as a success does.
								PreferenceManager.getInstance().setTD(null);
								PreferenceManager.getInstance().setTdId(null);
								PreferenceManager.getInstance().setTdManu(null);
								PreferenceManager.getInstance().setTdVar(null);
								PreferenceManager.getInstance().setTddealer(
										null);

								dialog.cancel();

							}
						}).show();

	}

	/******************************
	 * To save the best five cars result list
	 *****************************/

	public void SaveSearchList() {

		// Only stages the SaveSearchList call, taking the title from the dialog field and the
		// product collection and user input from preferences. SaveSearchListMyAsync sends it, and
		// Titledialog calls the two in that order.
		diallogedstr = dialloged.getText().toString();

		MyAsynTaskManager
				.setupParamsAndUrl(
						"https://203.0.113.10/carmatch/cars.php",
						new String[] { "action", "UserId",
								"ProductCollection", "SearchTitle", "userInput" },
						new String[] {
								"SaveSearchList",
								PreferenceManager.getInstance().getUserId(),
								PreferenceManager.getInstance().getListProd(),
								diallogedstr,
								PreferenceManager.getInstance().getListInput() });
	}

	/**
	 * Sends the staged list save. A trimmed "Success" clears the three list keys, tracks the save
	 * and, if mCar from onCreate is "ViewCar", opens the car prompt; "Failed" shows a toast.
	 */
	public void SaveSearchListMyAsync() {
		new MyAsynTaskManager(Home_activity.this,
				new MyAsynTaskManager.LoadListener() {
					@Override
					public void onLoadComplete(String jsonResponse) {
						try {
							Log.e("Response", jsonResponse);
							JSONObject mainJsonObject = new JSONObject(
									jsonResponse);
							String message = mainJsonObject.getString("message");
							if (message.trim().equals("Success")) {

								Toast.makeText(Home_activity.this,
										"Successfully added to saved lists",
										Toast.LENGTH_SHORT).show();

								PreferenceManager.getInstance().setList(null);
								PreferenceManager.getInstance().setListProd(
										null);
								PreferenceManager.getInstance().setListInput(
										null);
								mixpanel.track("MatchResult-Save");

								if (mCar.equals("ViewCar")) {
									Log.d("HomeActivity ViewCar", mCar);
									Caralert();
								}

							}
							// A separate check rather than an else, so a message that is neither
							// "Success" nor "Failed" shows nothing.
							if (message.trim().equals("Failed")) {
								Toast.makeText(Home_activity.this,
										"Failed to add to saved list",
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {

							Toast.makeText(Home_activity.this,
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
										Home_activity.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}).execute();

	}

	/**
	 * Holds the title dialog built by Titledialog; inside the click callbacks, their own dialog
	 * parameters hide this field.
	 */
	AlertDialog dialog;

	/**
	 * Builds the title dialog with searchcar_dialog as its view. AlertDialog buttons close the
	 * dialog on any click, so an empty title only shows a toast and the list keys stay stored for
	 * the next launch; Cancel clears them.
	 */
	public void Titledialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (dialloged.getText().toString().length() < 1) {
					Toast.makeText(Home_activity.this,
							"Title cannot be empty", Toast.LENGTH_LONG).show();

				} else {
					// Staging runs before the online check, but the request is sent only when
					// online; offline, the list keys stay set.
					SaveSearchList();

					if (isOnline()) {
						SaveSearchListMyAsync();

					} else {

						Toast.makeText(Home_activity.this,
								"Please check your network availability.",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						PreferenceManager.getInstance().setList(null);
						PreferenceManager.getInstance().setListProd(null);
						PreferenceManager.getInstance().setListInput(null);

						dialog.dismiss();
					}
				});

		dialog = builder.create();
		dialog.setTitle("Title");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customview = inflater.inflate(R.layout.searchcar_dialog, null);
		dialog.setView(customview);
		// dialloged is bound here, before show, so it is set before either button can be clicked.
		dialloged = (EditText) customview.findViewById(R.id.tiltleed);

		dialog.show();

	}

	/******************************
	 * To Add Car to favourite
	 *****************************/

	public void AddFavourite() {

		// Stages AddToFavourite with the user id and the stored car product id;
		// AddFavouriteMyAsync sends it.
		MyAsynTaskManager.setupParamsAndUrl(
				"https://203.0.113.10/carmatch/cars.php", new String[] {
						"action", "UserId", "ProductId" }, new String[] {
						"AddToFavourite",
						PreferenceManager.getInstance().getUserId(),
						PreferenceManager.getInstance().getCarProd() });

	}

	/**
	 * Sends the staged favourite. Only a trimmed "Success" clears Car and CarProd. Any other
	 * message is reported as already saved, while a parse error or onError shows the generic
	 * toast.
	 */
	public void AddFavouriteMyAsync() {
		new MyAsynTaskManager(Home_activity.this,
				new MyAsynTaskManager.LoadListener() {
					@Override
					public void onLoadComplete(String jsonResponse) {
						try {
							Log.e("Response", jsonResponse);
							JSONObject mainJsonObject = new JSONObject(
									jsonResponse);

							String message = mainJsonObject.getString("message");
							if (message.trim().equals("Success")) {

								mixpanel.track("CarProfile-Save");
								Toast.makeText(Home_activity.this,
										"Favourite car saved successfully",
										Toast.LENGTH_SHORT).show();
								PreferenceManager.getInstance().setCar(null);
								PreferenceManager.getInstance()
										.setCarProd(null);

							} else {

								Toast.makeText(Home_activity.this,
										"Favourite car already saved",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							Toast.makeText(Home_activity.this,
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
										Home_activity.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}).execute();

	}

	/**
	 * Offers only an OK button. The car keys are cleared only by a successful save, so dismissing
	 * the dialog or being offline leaves the prompt pending for a later launch.
	 */
	public void Caralert() {
		new AlertDialog.Builder(this)
				.setTitle("Save Car")
				.setMessage("Are you sure you want to save the Car?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isOnline()) {
							AddFavourite();
							AddFavouriteMyAsync();
						} else {

							Toast.makeText(Home_activity.this,
									"Please check your network availability",
									Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}
}
