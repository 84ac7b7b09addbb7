/*
 * Lists one venue's games by location. setVenue must be called before the screen resumes, since
 * getUrl and getTitle read the venue without a null check.
 */
package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.Urls;

/**
 * The games at one venue's courts, one section per court.
 */
public class CourtsFragment extends GamesFragment
{
    private Venue venue;

    public void setVenue(Venue venue)
    {
        this.venue = venue;
    }

    @Override
    public String getUrl()
    {
        // Only the event id, the venue id and the sort order vary; the other filters stay at 0 or
        // null.
        return Urls.getGamesUrl(((EventActivity)getActivity()).getEvent().getId(), 0, null, 0, venue.getId(), getOrder(), getActivity());
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder()
    {
        return GameRowListAdapter.SortOrder.Location;
    }

    @Override
    public String getTitle()
    {
        return venue.getName();
    }
}
