/*
 * Adapter that turns each SkiLiftModel into a row showing name, lift count, description and a
 * coloured state dot. The constructor prepares one looping fade animation shared by all open-lift
 * dots. getView inflates the row, binds its views into fields, then fills them from the item.
 */
package com.tallarix.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.R;
import com.tallarix.models.SkiLiftModel;

import java.util.List;

/**
 * Custom ListView Adapter
 */
public class ListOfSkiLifts extends ArrayAdapter<SkiLiftModel> {

	Activity activity;
	LayoutInflater mInflater;
	static int resource = R.layout.ski_lift_item;
	Context context;
	RelativeLayout rlThumb;
	TextView txtTitle, txtDesc, txtLiftSize;
	ImageView ivState, ivListImage;
	/**
	 * This single animation instance is started on every open lift's dot, so all the dots pulse in
	 * step.
	 */
	AlphaAnimation alphaAmin = new AlphaAnimation(0.4f, 1);

	public ListOfSkiLifts(Activity activity, Context context, List<SkiLiftModel> objects) {
		super(context, resource, objects);
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		createLiftAnimation();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a fresh inflation, so recycled rows are never reused.
		convertView = mInflater.inflate(resource, null);
		SkiLiftModel lift = getItem(position);
		// The view fields are overwritten for each row and point at the current row only during
		// this call.
		initilizeControls(convertView);

		txtTitle.setText(lift.Name);
		txtLiftSize.setText(String.valueOf(lift.Quantity));
		txtDesc.setText(lift.Desc);

		// Open has three states: null shows grey, true shows green and pulsing, and false shows
		// red.
		if (lift.Open == null)
			ivState.setImageResource(R.drawable.circle_grey);
		else if (lift.Open) {
			ivState.setImageResource(R.drawable.circle_green);
			ivState.startAnimation(alphaAmin);
		} else
			ivState.setImageResource(R.drawable.circle_red);

		// Only a quantity of 1 sets an image; any other count keeps the layout's default.
		switch (lift.Quantity) {
		case 1:
			ivListImage.setImageResource(R.drawable.ski_lift_1);
			break;
		}

		return convertView;
	}

	private void createLiftAnimation() {
		alphaAmin.setDuration(1000);
		// With REVERSE each fade lasts 1000 ms, so a full cycle takes 2 s.
		alphaAmin.setRepeatCount(Animation.INFINITE);
		alphaAmin.setRepeatMode(Animation.REVERSE);
	}

	private void initilizeControls(View convertView) {
		rlThumb = (RelativeLayout) convertView.findViewById(R.id.thumbnail);
		txtTitle = (TextView) convertView.findViewById(R.id.item_title);
		txtLiftSize = (TextView) convertView.findViewById(R.id.item_lift_size);
		txtDesc = (TextView) convertView.findViewById(R.id.item_time);

		ivState = (ImageView) convertView.findViewById(R.id.item_state);
		ivListImage = (ImageView) convertView.findViewById(R.id.list_image);

	}
}
