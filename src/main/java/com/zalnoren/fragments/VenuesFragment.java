/*
 * Lists the current event's venues as a root list screen and opens a VenueFragment for the chosen
 * one, reading the event id for the URL from the host EventActivity.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class VenuesFragment extends BaseListFragment {
	@Override
	public Fragment getDetailFragment(Object data) {
		VenueFragment venueFragment = new VenueFragment();
		venueFragment.setVenue((Venue)data);
		return venueFragment;
	}

	@Override
	public ListArray loadTableView() {
		return Venue.getVenues((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public Object findDataInRow(Object rowData) {
		// Unlike TeamsFragment, each row's data here is the venue's name, not the object.
		return ((Venue)rowData).getName();
	}

	@Override
	public String getUrl() {
		return Urls.getVenuesUrl(((EventActivity)getActivity()).getEvent().getId(), getActivity());
	}

	@Override
	public String getTitle() {
		// Pluralises by adding "s": venue type "Court" gives "Courts".
		return ((EventActivity)getActivity()).getEvent().getVenueType() + "s";
	}

	@Override
	public boolean isRoot() {
		return true;
	}
}
