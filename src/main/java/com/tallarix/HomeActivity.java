/*
 * Runs the home screen. It measures the display, finds the views, fades the header in, pulses the
 * emergency icon and copies the map assets through Util. The random sliding image animation starts
 * only in portrait. Tapping the frame opens MainActivity. The emergency icon opens a help dialog
 * that calls one of three phone numbers taken from string resources. The info icon shows the app
 * name and version. The sliding chain runs through skiHandler posting animTask, and onDestroy
 * removes the pending post.
 */
package com.tallarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.util.Util;

public class HomeActivity extends Activity {

	ImageView ivRight;
	ImageView ivLeft;
	ImageView ivEmergency;
	ImageView ivInfo;
	LinearLayout llHeader;

	private final int HELP_DIALOG = 0;
	private final int INFO_DIALOG = 1;
	FrameLayout flHome;

	Handler skiHandler = new Handler();
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Must run before skiAnimations, because doAnimations takes its travel distances and start
		// heights from width and height.
		getDisplaySize();
		initControls();
		setControlsActions();

		// Only portrait starts the sliding chain. In landscape, setAnimations never runs and
		// animTask stays null.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			skiAnimations();
		// The emergency pulse starts in both orientations.
		doEmergencyAnimation();
		Util.copyMapAssets(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending run breaks the self-rescheduling chain, so no new animation is
		// started on this activity after it is destroyed.
		skiHandler.removeCallbacks(animTask);
		super.onDestroy();
	}

	private void skiAnimations() {
		// The first slide starts at once, and setAnimations then queues the following ones.
		doAnimations();
		setAnimations();
	}

	@SuppressLint("NewApi")
	private void getDisplaySize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
	}

	private void initControls() {
		llHeader = (LinearLayout) findViewById(R.id.home_llHeader);
		flHome = (FrameLayout) findViewById(R.id.flHome);
		ivLeft = (ImageView) findViewById(R.id.home_ivLeft);
		ivRight = (ImageView) findViewById(R.id.home_ivRight);
		ivEmergency = (ImageView) findViewById(R.id.home_ivEmergency);
		ivInfo = (ImageView) findViewById(R.id.home_ivInfo);
	}

	private void setControlsActions() {
		// The header goes from fully transparent to opaque over 4 seconds, and the fill settings
		// keep it opaque once the animation ends.
		AlphaAnimation alphaAmin = new AlphaAnimation(0, 1);
		alphaAmin.setDuration(4000);
		alphaAmin.setFillEnabled(true);
		alphaAmin.setFillAfter(true);
		llHeader.startAnimation(alphaAmin);

		flHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});

		ivEmergency.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(HELP_DIALOG);
			}
		});

		ivInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(INFO_DIALOG);
			}
		});

	}

	private void doEmergencyAnimation() {
		// The icon swings between 20% and full opacity over one second each way, reversing without
		// end.
		AlphaAnimation alphaAmin = new AlphaAnimation(0.2f, 1.0f);
		alphaAmin.setDuration(1000);
		alphaAmin.setRepeatCount(Animation.INFINITE);
		alphaAmin.setRepeatMode(Animation.REVERSE);

		ivEmergency.startAnimation(alphaAmin);
	}

	private void doAnimations() {

		// h sets the start height as height / h with integer division. For example, a height of
		// 1920 and h = 4 give a start Y of 480, and every slide ends at Y 960. Any h of 2 or more
		// starts at or above the middle.
		int h = Util.getRandomInteger(2, 6);
		int speed = Util.getRandomInteger(2000, 4500);
		int size = Util.getRandomInteger(32, 280);
		// A draw above 1 slides ivLeft from -width to width (left to right). Any other draw slides
		// ivRight the opposite way, so each slide crosses the full screen width.
		if (Util.getRandomInteger(0, 3) > 1) {
			TranslateAnimation ta = new TranslateAnimation(
					-width, width,
					(height / h), height / 2);

			ta.setDuration(speed);
			ta.setFillEnabled(true);
			ta.setFillAfter(true);

			// Replaces the view's layout params with a square of the random size, between 32 and
			// 280 pixels per side as requested from Util.
			ivLeft.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			ivLeft.startAnimation(ta);
		} else {
			TranslateAnimation taRight = new TranslateAnimation(
					width, -width,
					(height / h), height / 2);

			taRight.setDuration(speed);
			taRight.setFillEnabled(true);
			taRight.setFillAfter(true);

			ivRight.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			ivRight.startAnimation(taRight);
		}
	}

	/**
	 * Each run draws a new animation and then schedules the next one 5 to 10 seconds later, so
	 * once started the chain keeps going until onDestroy removes the pending run.
	 */
	private void setAnimations() {
		try {
			// A new Runnable is made on each call and kept in the field, so onDestroy removes
			// whichever run is currently pending.
			animTask = new Runnable() {
				public void run() {
					doAnimations();
					setAnimations();
				}
			};

			skiHandler.postDelayed(animTask,
					Util.getRandomInteger(5000, 10000));
		} catch (Exception ex) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The builder is passed to a helper that creates and shows its own dialog from it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		switch (id) {
		case HELP_DIALOG:
			showHelpDialog(alert);
			break;

		case INFO_DIALOG:
			showInfoDialog(alert);
			break;
		}

		return super.onCreateDialog(id);
	}

	private void showHelpDialog(AlertDialog.Builder alert) {
		alert.setTitle(getString(R.string.dialog_help_title));

		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_help, null);
		alert.setIcon(R.drawable.first_aid_dialog);
		alert.setView(dialogView);

		RelativeLayout rlJahorina = (RelativeLayout) dialogView
				.findViewById(R.id.help_rl_gsJahorina);
		RelativeLayout rlBjelasnica = (RelativeLayout) dialogView
				.findViewById(R.id.help_rl_gsBjelasnica);
		RelativeLayout rlVlasic = (RelativeLayout) dialogView
				.findViewById(R.id.help_rl_gsVlasic);

		// The dialog is created before the row listeners are set, so each listener can dismiss it
		// after starting the call.
		final AlertDialog dialog = alert.create();

		rlJahorina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row dials the number held in its own string resource.
				callHelpPhone(HomeActivity.this
						.getString(R.string.gss_jahorina));
				dialog.dismiss();
			}
		});

		rlBjelasnica.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callHelpPhone(HomeActivity.this
						.getString(R.string.gss_bjelasnica));
				dialog.dismiss();
			}
		});

		rlVlasic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callHelpPhone(HomeActivity.this.getString(R.string.gss_vlasic));
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void showInfoDialog(AlertDialog.Builder alert) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_info, null);

		alert.setView(dialogView);

		TextView txtTitle = (TextView) dialogView
				.findViewById(R.id.item_title);
		txtTitle.setText(R.string.app_name);

		TextView txtVer = (TextView) dialogView
				.findViewById(R.id.item_ver);
		// If the package lookup fails, versionName stays null and String.format prints it as
		// "null".
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		txtVer.setText(String.format("Verzija: %s", versionName));

		alert.create().show();
	}

	protected void callHelpPhone(String tel) {
		// ACTION_CALL places the call directly rather than opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + tel));
		startActivity(intent);
	}

	/**
	 * Holds the most recently scheduled animation run, and is null until setAnimations first runs.
	 */
	private Runnable animTask;
}
