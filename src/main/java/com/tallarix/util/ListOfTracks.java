/*
 * Adapter that renders each TrackModel as a row with name, mark, start, finish and length,
 * colouring the thumbnail by difficulty. getView inflates a new row, looks its views up into
 * fields, then fills them from the item.
 */
package com.tallarix.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.R;
import com.tallarix.models.TrackModel;

import java.util.List;

/**
 * custom ListView Adapter
 * 
 */
public class ListOfTracks extends ArrayAdapter<TrackModel> {

	Activity activity;
	LayoutInflater mInflater;
	static int resource = R.layout.track_item;
	Context context;
	RelativeLayout rlThumb;
	/**
	 * These fields hold the current row's views only from initilizeControls to the end of getView.
	 */
	TextView txtTitle, txtMark, txtStart, txtFinsh,txtLenght;
	ImageView ivState;

	public ListOfTracks(Activity activity, Context context, List<TrackModel> objects) {
		super(context, resource, objects);
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and the passed-in convertView is discarded.
		convertView = mInflater.inflate(resource, null);
		TrackModel track = getItem(position);
		// manually find references for every element
		initilizeControls(convertView);

		txtTitle.setText(track.Name);
		txtMark.setText(track.Mark);
		txtStart.setText(track.Start);
		txtFinsh.setText(track.Finish);
		txtLenght.setText(track.Lenght);
		
		// Difficulty 0 to 3 picks green, blue, red or black. Any other value leaves the layout's
		// own background.
		switch (track.Difficulty) {
		case 0:
			// context is the one given to the constructor and is used here only for resource
			// lookups.
			rlThumb.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.track_bg_green));
			break;
		case 1:
			rlThumb.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.track_bg_blue));
			break;
		case 2:
			rlThumb.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.track_bg_red));
			break;
		case 3:
			rlThumb.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.track_bg_black));
			break;
		}

		return convertView;
	}

	private void initilizeControls(View convertView) {
		rlThumb = (RelativeLayout) convertView.findViewById(R.id.thumbnail);
		txtTitle = (TextView) convertView.findViewById(R.id.item_title);
		txtMark = (TextView) convertView.findViewById(R.id.item_track_mark);
		ivState = (ImageView) convertView.findViewById(R.id.item_state);
		txtStart = (TextView) convertView.findViewById(R.id.item_start);
		txtFinsh = (TextView) convertView.findViewById(R.id.item_finish);
		txtLenght = (TextView) convertView.findViewById(R.id.item_lenght);
	
	}
}
