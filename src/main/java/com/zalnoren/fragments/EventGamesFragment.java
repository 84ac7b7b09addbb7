/*
 * Lists every game of the event on one date, sorted by date and time, under the title "Schedule".
 * It works like DivisionGamesFragment but passes 0 where that class passes a division id.
 */
package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.utilities.Urls;

public class EventGamesFragment extends GamesFragment
{
	private String date;
	
    public void setDate(String date)
    {
    	this.date = date;
    }
	
	@Override
	public String getUrl()
	{
		// The date comes from setDate and is null if that setter was never called.
		return Urls.getGamesUrl(((EventActivity)getActivity()).getEvent().getId(), 0, date, 0, 0, GameRowListAdapter.SortOrder.DateTime, getActivity());
	}

	@Override
	public GameRowListAdapter.SortOrder getOrder()
	{
		return GameRowListAdapter.SortOrder.DateTime;
	}

	@Override
	public String getTitle()
	{
		return "Schedule";
	}
}
