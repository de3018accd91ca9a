package com.tallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallarix.models.DataModel;
import com.tallarix.models.MountainModel;
import com.tallarix.models.SkiLiftModel;
import com.tallarix.models.TrackModel;
import com.tallarix.util.ListOfSkiLifts;
import com.tallarix.util.ListOfTracks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MountainInfoActivityTest {

	@Before
	public void noWeatherService() {
		MountainInfoActivity.weatherService = AppRun.NO_WEATHER_SERVICE;
	}

	@Test
	public void eachLabelOpensItsMountain() {
		String[] names = { "Jahorina", "Bjelašnica", "Vlašić" };
		for (int i = 0; i < names.length; i++) {
			MountainInfoActivity screen = AppRun.mountain(i);
			assertEquals(i, screen.getIntent().getIntExtra("Item", -1));
			assertEquals(names[i], screen.getTitle().toString());
		}
	}

	@Test
	public void menuPagesFollowTheMenuAndCloseFinishes() {
		MountainInfoActivity screen = AppRun.mountain(1);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("Žičare", pager.getAdapter().getPageTitle(0));
		assertEquals("Slika", pager.getAdapter().getPageTitle(5));
		int[] items = { R.id.menu_skilift, R.id.menu_weather, R.id.menu_webcams, R.id.menu_map, R.id.menu_runs, R.id.menu_image };
		for (int i = items.length - 1; i >= 0; i--) {
			screen.onOptionsItemSelected(new RoboMenuItem(items[i]));
			assertEquals(i, pager.getCurrentItem());
		}
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_close));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void liftsPageShowsEachLiftState() {
		MountainInfoActivity screen = AppRun.mountain(0);
		ListView list = (ListView) screen.pages.get(0);
		ListOfSkiLifts adapter = (ListOfSkiLifts) list.getAdapter();
		MountainModel mountain = DataModel.Mountains.get(0);
		assertEquals(mountain.SkiLifts.size(), adapter.getCount());
		int[] states = new int[3];
		for (int i = 0; i < adapter.getCount(); i++) {
			SkiLiftModel lift = adapter.getItem(i);
			ImageView state = (ImageView) adapter.getView(i, null, list).findViewById(R.id.item_state);
			int expected = lift.Open == null ? R.drawable.circle_grey : lift.Open ? R.drawable.circle_green : R.drawable.circle_red;
			assertEquals(expected, shadowOf(state.getDrawable()).getCreatedFromResId());
			if (lift.Open != null && lift.Open)
				assertTrue(state.getAnimation() != null);
			else
				assertNull(state.getAnimation());
			states[lift.Open == null ? 0 : lift.Open ? 1 : 2]++;
		}
		assertTrue(states[0] > 0 && states[1] > 0 && states[2] > 0);
	}

	@Test
	public void runsPageColoursEachDifficulty() {
		MountainInfoActivity screen = AppRun.mountain(2);
		ListView list = (ListView) screen.pages.get(4);
		ListOfTracks adapter = (ListOfTracks) list.getAdapter();
		int[] colours = { R.drawable.track_bg_green, R.drawable.track_bg_blue, R.drawable.track_bg_red, R.drawable.track_bg_black };
		boolean[] seen = new boolean[4];
		for (int i = 0; i < adapter.getCount(); i++) {
			TrackModel track = adapter.getItem(i);
			android.view.View row = adapter.getView(i, null, list);
			assertEquals(track.Name, ((TextView) row.findViewById(R.id.item_title)).getText().toString());
			assertEquals(colours[track.Difficulty],
					shadowOf(row.findViewById(R.id.thumbnail).getBackground()).getCreatedFromResId());
			seen[track.Difficulty] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
	}
}
