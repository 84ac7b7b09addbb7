/*
 * Shows one venue's name, court list and postal address, with a button for directions in a maps
 * app and, when the event shows a schedule, one that lists its courts. setVenue must be called
 * before the view is built, since onActivityCreated and getTitle read the venue directly, and the
 * host must be an EventActivity.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Venue;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class VenueFragment extends BaseFragment {
	private Venue venue;
	
	public void setVenue(Venue venue) {
		this.venue = venue;
	}
	
	public OnClickListener getCourts = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CourtsFragment cf = new CourtsFragment();
			cf.setVenue(venue);
			((EventActivity)getActivity()).updateView(cf);
		}
	};
	
	public OnClickListener getDirections = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds a Google Maps URL with the venue name as destination and its latitude and
			// longitude as ll, e.g. daddr=Arena&ll=30.2,-97.7, and lets the system pick the app
			// that handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + venue.getName() + "&ll=" + venue.getAddress().getLatitude() + "," + venue.getAddress().getLongitude()));
			startActivity(intent);
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Event event = ((EventActivity)getActivity()).getEvent();
		Button button = (Button)getView().findViewById(R.id.button_venue_schedule);
		if (event.isShowSchedule()) {
			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
			button.setOnClickListener(getCourts);
			button.setVisibility(View.VISIBLE);
		}
		else {
			button.setVisibility(View.GONE);
		}
		
		// The directions button has no visibility check, so it is never hidden here.
		button = (Button)getView().findViewById(R.id.button_venue_directions);
		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
		button.setOnClickListener(getDirections);

		TextView textView = (TextView)getView().findViewById(R.id.textview_venue);
		textView.setText(venue.getName());
		// Comma-joins court names with no separator after the last: courts A, B, C give "A, B, C";
		// no courts give an empty line.
		StringBuilder courtsText = new StringBuilder();
		for (int i = 0; i < venue.getCourts().size(); i++) {
			courtsText.append(venue.getCourts().get(i).getName());
			if (i < venue.getCourts().size() - 1) {
				courtsText.append(", ");
			}
		}
		textView = (TextView)getView().findViewById(R.id.textview_courts);
		textView.setText(courtsText);
		textView = (TextView)getView().findViewById(R.id.textview_venue_street_address);
		textView.setText(venue.getAddress().getStreetAddress());
		// The second address line is hidden when missing or empty instead of leaving a blank row.
		if (venue.getAddress().getExtendedAddress() != null && venue.getAddress().getExtendedAddress().length() > 0) {
			textView = (TextView)getView().findViewById(R.id.textview_venue_extended_street_address);
			textView.setText(venue.getAddress().getExtendedAddress());
		}
		else {
			textView = (TextView)getView().findViewById(R.id.textview_venue_extended_street_address);
			textView.setVisibility(View.GONE);
		}
		// Formats as city, comma, state, space, postal code, e.g. "Austin, TX 78701".
		StringBuilder cityStateZipText = new StringBuilder();
		cityStateZipText.append(venue.getAddress().getCity());
		cityStateZipText.append(", ");
		cityStateZipText.append(venue.getAddress().getState());
		cityStateZipText.append(" ");
		cityStateZipText.append(venue.getAddress().getPostalCode());
		textView = (TextView)getView().findViewById(R.id.textview_venue_city_state_postalcode);
		textView.setText(cityStateZipText);
	}
	
	@Override
	public int getDetailView() {
		return R.layout.venue;
	}

	@Override
	public String getTitle() {
		return venue.getName();
	}
}
