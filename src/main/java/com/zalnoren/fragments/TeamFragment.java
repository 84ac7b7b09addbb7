/*
 * Shows one team's detail screen inside an EventActivity: name, division, city and state, plus
 * buttons for the team's games, pool, roster and a follow or unfollow action. The host sets team,
 * event, division id and division name before the view is built. When subscriptions are shown,
 * buildView starts a lookup on the subscription URL and getData labels the follow button from the
 * reply. unfollow sends a DELETE to the same URL, and getData confirms it with a dialog whose
 * callback pops the back stack.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class TeamFragment extends BaseFragment implements IDataCallback, IDialogCallback {
	private Button followButton;
	private Event event;
	private Team team;
	private int divisionId;
	private String division;
	
	public void setTeam(Team team) {
		this.team = team;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
	
	public void setDivisionId(int divisionId) {
		this.divisionId = divisionId;
	}
	
	public void setDivision(String division) {
		this.division = division;
	}
	
	public int getDivisionId() {
		return divisionId;
	}
	
	public Team getTeam() {
		return team;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// buildView reads team's fields directly, so it is skipped when no team was set; it also
		// needs getView(), which is non-null by this point.
		if (team != null) {
			buildView();
		}
	}
	
	public void buildView() {
		followButton = (Button)getView().findViewById(R.id.button_follow);
		// A null event still shows the follow button. It starts disabled and is enabled only in
		// getData once the lookup answers, so it cannot be tapped before its label and listener
		// are known.
		if (event == null || event.isShowSubscriptions()) {
			followButton.setVisibility(View.VISIBLE);
			followButton.setEnabled(false);
			ActivityContainer activityContainer = new ActivityContainer(getActivity());
			activityContainer.dataCallback = this;
			// No key is set on this request, which is how getData tells its reply apart from an
			// unfollow reply.
			activityContainer.url = createSubscriptionUrl();
			activityContainer.loadData();
		}
		else {
			followButton.setVisibility(View.GONE);
		}
		
		Button gamesButton = (Button)getView().findViewById(R.id.button_team_games);
		if (event != null && event.isShowSchedule()) {
			gamesButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
			gamesButton.setOnClickListener(getSchedule);
			gamesButton.setVisibility(View.VISIBLE);
		}
		else {
			gamesButton.setVisibility(View.GONE);
		}
		
		Button poolButton = (Button)getView().findViewById(R.id.button_team_pool);
		if (event != null && event.isShowPools()) {
			poolButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
			poolButton.setOnClickListener(getPool);
			poolButton.setVisibility(View.VISIBLE);
			// The label comes from the activity's event rather than the event field, so the host
			// must be an EventActivity.
			poolButton.setText(((EventActivity)getActivity()).getEvent().getSubdivisionType());
		}
		else {
			poolButton.setVisibility(View.GONE);
		}
		
		TextView textView = (TextView)getView().findViewById(R.id.textview_team_name);
		textView.setText(team.getName());
		textView = (TextView)getView().findViewById(R.id.textview_team_division);
		textView.setText(division);
		if (team.isShowRoster()) {
			Button rosterButton = (Button)getView().findViewById(R.id.button_roster);
			if (rosterButton != null) {
				rosterButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
				rosterButton.setOnClickListener(showRoster);
				rosterButton.setVisibility(View.VISIBLE);
			}
		}
		
		// Joins city and state, adding the comma only when both are non-empty: city Austin and
		// state TX give "Austin, TX", city alone gives "Austin", neither gives an empty label.
		StringBuilder location = new StringBuilder();
		if (team.getCity() != null && team.getCity().length() > 0) {
			location.append(team.getCity());
		}
		if (team.getCity() != null && team.getCity().length() > 0 && team.getState() != null && team.getState().length() > 0) {
			location.append(", ");
		}
		if (team.getState() != null && team.getState().length() > 0) {
			location.append(team.getState());
		}
		textView = (TextView)getView().findViewById(R.id.textview_location);
		textView.setText(location);
	}
	
	public OnClickListener getPool = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamPoolFragment tpf = new TeamPoolFragment();
			tpf.setTeam(team);
			tpf.setDivisionId(divisionId);
			((EventActivity)getActivity()).updateView(tpf);
		}
	};
	
	public OnClickListener getSchedule = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamGamesFragment tgf = new TeamGamesFragment();
			tgf.setTeam(team);
			((EventActivity)getActivity()).updateView(tgf);
		}
	};
	
	public OnClickListener showRoster = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RosterFragment rf = new RosterFragment();
			rf.setTeam(team);
			((EventActivity)getActivity()).updateView(rf);
		}
	};
	
	public OnClickListener unfollow = new OnClickListener() {
		@Override
		public void onClick(View v) {
			unfollow();
		}
	};
	
	/**
	 * Sends a DELETE to the same subscription URL used for the lookup, tagged with the unfollow
	 * string as key so getData routes the reply to its unfollow branch.
	 */
	public void unfollow() {
		ActivityContainer activityContainer = new ActivityContainer(getActivity());
		activityContainer.dataCallback = this;
		activityContainer.key = getString(R.string.unfollow);
		activityContainer.requestMethod = RestClient.RequestMethod.DELETE;
		activityContainer.url = createSubscriptionUrl();
		activityContainer.loadData();		
	}
	
	public OnClickListener follow = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SubscriptionFragment sf = new SubscriptionFragment();
			sf.setTeam(team);
			sf.setEvent(((EventActivity)getActivity()).getEvent());
			((EventActivity)getActivity()).updateView(sf);
		}
	};
	
	/**
	 * Builds the URL from stored subscription preferences. A missing enabled flag counts as false,
	 * since parseBoolean is true only for "true" in any case, and a missing type id counts as 0. A
	 * stored type id that is not a whole number makes parseInt throw NumberFormatException.
	 */
	private String createSubscriptionUrl() {
		String strSubscriptionsEnabled = Utility.getUserPreference("SUBSCRIPTIONS_ENABLED", getActivity());
		boolean subscriptionsEnabled = strSubscriptionsEnabled != null ? Boolean.parseBoolean(strSubscriptionsEnabled) : false;
		String phoneNumber = Utility.getUserPreference("SUBSCRIPTION_PHONE_NUMBER", getActivity());
		String email = Utility.getUserPreference("SUBSCRIPTION_EMAIL", getActivity());
		String carrierEmail = Utility.getUserPreference("SUBSCRIPTION_CARRIER_EMAIL", getActivity());
		String strSubscriptionTypeId = Utility.getUserPreference("SUBSCRIPTION_TYPE_ID", getActivity());
		int subscriptionTypeId = strSubscriptionTypeId != null ? Integer.parseInt(strSubscriptionTypeId) : 0; 
		return Urls.getSubscriptionUrl(team.getId(), team.getEventId(), phoneNumber, carrierEmail, email, subscriptionsEnabled, subscriptionTypeId, getActivity());
	}

	@Override
	public int getDetailView() {
		return R.layout.team;
	}

	@Override
	public String getTitle() {
		return team != null ? team.getName() : null;
	}

	@Override
	public void getData(String key, String response) {
		// An unfollow reply drops this team's messaging topic, e.g. team id 42 gives topic
		// "team-42".
		if (getString(R.string.unfollow).equals(key)) {
			Utility.showDialog(getString(R.string.unfollowed), "OK", getActivity(), this);
			FirebaseMessaging.getInstance().unsubscribeFromTopic("team-" + this.team.getId());
			if (event != null) {
				followButton.setText(getString(R.string.follow));
				followButton.setOnClickListener(follow);
			}
		}
		else {
			followButton.setBackgroundColor(ViewHelper.getColor(getActivity()));		
			// A missing body or the literal text "null", which is JSONObject.NULL's string form,
			// means no subscription exists, so the button offers follow. Any other body offers
			// unfollow.
			if (response == null || response.equals(JSONObject.NULL.toString()) == true) {
				followButton.setText(getString(R.string.follow));
				followButton.setOnClickListener(follow);
			}
			else {
				followButton.setText(getString(R.string.unfollow));
				followButton.setOnClickListener(unfollow);
			}
			followButton.setEnabled(true);
		}
	}

	/**
	 * This fragment is the callback passed to the unfollowed dialog; this pops the fragment back
	 * stack, leaving the team screen.
	 */
	@Override
	public void buttonPress() {
		getActivity().getSupportFragmentManager().popBackStack();
	}
}
