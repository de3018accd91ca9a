/*
 * Shows a menu of three mountain labels. Tapping a label opens MountainInfoActivity with that
 * mountain's index (0, 1 or 2) under the extra "Item". On creation it applies a custom transition,
 * calls DataModel.Init with this activity, and stretches the centre image on tall landscape
 * screens.
 */
package com.tallarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.models.DataModel;

public class MainActivity extends Activity {

	
	TextView tvJahorina;
	TextView tvBjelasnica;
	TextView tvVlasic;
	ImageView ivCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called in onCreate so that the incoming and outgoing animations apply to the switch into
		// this screen.
		this.overridePendingTransition(R.anim.incoming, R.anim.outgoing);
		setContentView(R.layout.activity_main);
		initControls();
		setControlsActions();
		
		DataModel.Init(this);
		fixBackgroundScale();
	}
	
	@SuppressLint("NewApi")
	private void fixBackgroundScale() {
		// Only landscape is checked. For example, a screen 1200 pixels high gets FIT_XY, which
		// fills the view without keeping the aspect ratio, while exactly 1080 keeps the layout's
		// scale type.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Display display = getWindowManager().getDefaultDisplay();
	        Point size = new Point();
	        display.getSize(size);
	        
	      // Stretch the background on tall landscape screens
	      if(size.y > 1080)
	    	  ivCenter.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	private void initControls() {
		tvJahorina = (TextView)findViewById(R.id.main_tvJahorina);
		tvBjelasnica = (TextView)findViewById(R.id.main_tvBjelasnica);
		tvVlasic = (TextView)findViewById(R.id.main_tvVlasic);
		
		ivCenter = (ImageView)findViewById(R.id.main_ivCenter);
	}
	
	private void setControlsActions() {
		tvJahorina.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The index is sent under the key "Item". The receiving screen must use the same
				// key and the same 0, 1, 2 order for the three labels.
				showMountainData(0);
			}
		});
		
		tvBjelasnica.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMountainData(1);
			}
		});
		
		tvVlasic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMountainData(2);
			}
		});
	}

	private void showMountainData(int dataIndex) {
		Intent intent = new Intent(this, MountainInfoActivity.class);
		intent.putExtra("Item", dataIndex);
		startActivity(intent);
	}
}
