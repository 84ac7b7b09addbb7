/*
 * Connects the activity's drawer views to a toolbar toggle and maps taps back to DrawerItems. init
 * must run before updateTitles or Toggle, both of which use the views it looks up. A tap's
 * position indexes Titles directly, so it relies on the adapter showing that same list in the same
 * order.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnoren.adapters.DrawerRowListAdapter;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the navigation drawer of R.layout.drawer. The activity fills Titles and calls updateTitles;
 * a tapped entry is handed to the activity's menuClick.
 */
public class DrawerManager {
	public List<DrawerItem> Titles = new ArrayList<DrawerItem>();
	public DrawerLayout DrawerLayout;
	public ListView DrawerList;
	public ActionBarDrawerToggle DrawerToggle;

	private IDrawerParameters parameters;

	public DrawerManager(IDrawerParameters parameters) {
		this.parameters = parameters;
	}

	public void init(Activity activity, Toolbar toolbar) {
		DrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		DrawerList = (ListView) activity.findViewById(R.id.drawer_list);
		DrawerToggle = new ActionBarDrawerToggle(activity, DrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		// Registering the toggle lets the toolbar icon follow the drawer as it slides; syncState
		// then matches the icon to the drawer's current open or closed state.
		DrawerLayout.addDrawerListener(DrawerToggle);
		DrawerToggle.syncState();

		DrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, a tap on the third row hands Titles.get(2) to the activity.
				parameters.menuClick(Titles.get(position));
			}
		});
	}

	public void updateTitles(Context context) {
		// The adapter is given the Titles list itself, so Titles must be filled before this call.
		DrawerList.setAdapter(new DrawerRowListAdapter(Titles, context));
	}

	public void Toggle() {
		// The drawer sits at the start edge, so GravityCompat.START finds it in both left-to-right
		// and right-to-left layouts.
		if (DrawerLayout.isDrawerOpen(GravityCompat.START)) {
			DrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			DrawerLayout.openDrawer(GravityCompat.START);
		}
	}
}
