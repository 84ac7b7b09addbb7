/*
 * Lists the sponsors of the current event. The event id is read from the hosting activity, which
 * must be an EventActivity or the cast throws. Sponsor.getSponsors parses the reply, findDataInRow
 * exposes each sponsor's name, and choosing a row opens a SponsorFragment for that Sponsor. isRoot
 * returns true for this list.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Sponsor;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class SponsorsFragment extends BaseListFragment {

    @Override
    public ListArray loadTableView() {
        return Sponsor.getSponsors((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object o) {
        return ((Sponsor)o).getName();
    }

    @Override
    public String getUrl() {
        return Urls.getEventSponsorsUrl(((EventActivity)getActivity()).getEvent().getId(),getActivity());
    }

    @Override
    public String getTitle() {
        return getString(R.string.sponsors);
    }

    @Override
    public Fragment getDetailFragment(Object o) {
        SponsorFragment fragment = new SponsorFragment();
        fragment.setSponsor((Sponsor)o);
        return fragment;
    }

    @Override
    public boolean isRoot() {
        return true;
    }
}
