/*
 * Shows a webcam page, taken from the "Url" and "Name" intent extras, in a zoomable WebView with a
 * manual reload button and a checkbox for periodic reloading. HTTP auth challenges are answered
 * with credentials parsed from the URL, or cancelled if it has no "@". Auto-refresh uses a
 * java.util.Timer whose tasks post reloads to the UI thread.
 */
package com.tallarix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tallarix.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class WebCamActivity extends Activity{
	WebView wvWebCam;
	ImageButton ibRefresh;
	CheckBox cbAuto;
	TextView txtName;
	String url;
	String name;
	boolean refresh=false;
	/**
	 * Created up front so stopRefresh and onDestroy can cancel it even if auto-refresh was never
	 * started.
	 */
	Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcam);
		// Must run before the listeners below, since it assigns the view fields they use.
		initControls();
		Bundle extras=getIntent().getExtras();
		if(extras != null){
			url=extras.getString("Url");
			name=extras.getString("Name");
		}
		// A missing or empty URL loads nothing and leaves the view blank.
		if(url != null && url.length() > 0){			
			wvWebCam.loadUrl(url);	
		}
		if(name != null && name.length() > 0){
			txtName.setText(name);
		}
		
		ibRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wvWebCam.reload();
			}
		});
		
		cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					startRefresh();
				else 
					stopRefresh();
			}
		});
	}
	

	private void initControls(){
        wvWebCam = (WebView) findViewById(R.id.wvWebcam);
        wvWebCam.getSettings().setBuiltInZoomControls(true);
        wvWebCam.getSettings().setDisplayZoomControls(true);
        wvWebCam.getSettings().setUseWideViewPort(true);
        wvWebCam.getSettings().setLoadWithOverviewMode(true); 
        wvWebCam.setBackgroundColor(Color.TRANSPARENT);
        wvWebCam.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        		String[] creds;
        		// Credentials embedded in the URL (user:password@host)
        		if(url.contains("@")){	
        			// The result is read as user at index 0 and password at index 1.
        			creds = Util.getAuth(url);
        			handler.proceed(creds[0], creds[1]);
        		} else
        			handler.cancel();
        	}
        });
        
        ibRefresh = (ImageButton)findViewById(R.id.webcam_ibRefresh);
        cbAuto = (CheckBox)findViewById(R.id.webcam_cbAuto);
        txtName = (TextView)findViewById(R.id.webcam_txtName);     
	}
	
	private void startRefresh(){
        // A cancelled java.util.Timer can never schedule again, so each start cancels the current
        // instance and builds a fresh one.
        timer.cancel();
        timer = new Timer();
        // Delay 0 and period 3000 ms mean one reload at once, then one every three seconds.
        timer.scheduleAtFixedRate( new TimerTask() {
       	     public void run() {	            
 	            		// TimerTask runs on the timer's background thread, and the WebView may
 	            		// only be touched on the UI thread.
 	            		WebCamActivity.this.runOnUiThread(new Runnable(){
 	            			public void run(){
 	            				wvWebCam.reload();
 	            			}
 	            		});
       	     	}
   	     	}, 0, 3000);
	}
	protected void stopRefresh(){
		timer.cancel();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts reloads to a destroyed view.
		timer.cancel();
		super.onDestroy();
	}
}
