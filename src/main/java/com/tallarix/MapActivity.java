/*
 * Shows an osmdroid map with Mapnik tiles, zoom and multi-touch controls, a scale bar, and a
 * location overlay with compass and follow mode. It first centres on the mountain at index
 * dataIndex in DataModel.Mountains, and then moves to the user's position on the first location
 * fix. Location and compass updates are switched off in onPause and back on in onResume.
 */
package com.tallarix;

import android.app.Activity;
import android.os.Bundle;

import com.tallarix.models.DataModel;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;

public class MapActivity extends Activity{

	MapView map;
	MapController mapController;
	int dataIndex;
	
	MyLocationOverlay mMyLocationOverlay;
	ScaleBarOverlay mScaleBarOverlay;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		initControls();
		
		// With no extras, or no "dataIndex" key (getInt then returns 0), dataIndex stays 0 and the
		// first mountain is used.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {   
			dataIndex = extras.getInt("dataIndex");
		}
		
		map.setTileSource(TileSourceFactory.MAPNIK);
		map.setBuiltInZoomControls(true);
		map.setMultiTouchControls(true);

		mapController = map.getController();
		mapController.setZoom(16);
		
		this.mMyLocationOverlay = new MyLocationOverlay(this, map); 
		mMyLocationOverlay.enableMyLocation();
		mMyLocationOverlay.enableCompass(); 
		mMyLocationOverlay.enableFollowLocation(); 
		// The move runs once, on the first fix. After that, follow mode keeps the map on the
		// user's position.
		mMyLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				
				mapController.animateTo(mMyLocationOverlay.getMyLocation());
			}
		});
		
		map.getOverlays().add(this.mMyLocationOverlay); 
		
		mScaleBarOverlay = new ScaleBarOverlay(this);
		mScaleBarOverlay.enableScaleBar();
		map.getOverlays().add(this.mScaleBarOverlay);
		
		// The mountain centre is set last during setup, so it is what shows until the first
		// location fix arrives.
		map.getController().setCenter(new GeoPoint(DataModel.Mountains.get(dataIndex).Lat, DataModel.Mountains.get(dataIndex).Long));
	}

	private void initControls() {
		map = (MapView) findViewById(R.id.mapview);
	}
	
	@Override
    protected void onPause() {
        // Turning these off while paused stops location and compass updates for a hidden screen,
        // and onResume turns both back on.
        this.mMyLocationOverlay.disableMyLocation();
        this.mMyLocationOverlay.disableCompass();
        
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        this.mMyLocationOverlay.enableCompass();
        this.mMyLocationOverlay.enableMyLocation();
        
        super.onResume();
    }
}
