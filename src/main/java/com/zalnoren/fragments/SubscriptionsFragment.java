/*
 * Lists the teams the user follows, reusing EventTeamsFragment. The URL is built from the event id
 * (0 when there is none) plus the phone number and email given through the setters. Tapping a team
 * opens its detail fragment inside the current event. With no event, the tap asks the hosting
 * EventsActivity to launch that team's event, division and team. onResume marks the data as not
 * loaded before the superclass resumes, so the list can be fetched again on each return.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Urls;

public class SubscriptionsFragment extends EventTeamsFragment {

    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getUrl() {
        return Urls.getEventSubscriptionsUrl(event != null ? event.getId(): 0,
                phoneNumber,
                email,
                getActivity());
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Each row is cast to Team, so every row must be a Team.
        Team team = (Team) getItemForPosition(position);
        if (event != null) {
            ((BaseActivity) getActivity()).updateView(getDetailFragment(team));
        } else {
            // Without an event the host is cast to EventsActivity, and a null activity, as after
            // the fragment detaches, skips the launch.
            EventsActivity activity = (EventsActivity) getActivity();
            if (activity != null) {
                activity.launchEvent(
                        activity.getEventApplication(),
                        team.getEventId(),
                        0,
                        0,
                        team.getDivisionId(),
                        team.getId());
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.following);
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void onResume() {
        // The flag is cleared before super.onResume so the superclass sees the data as stale.
        setDataLoaded(false);
        super.onResume();
    }
}
