/*
 * Lists one division's games on one date, sorted by date and time. The games URL is built from the
 * host event's id plus the division id and date given through the setters. If the setters were
 * never called, the URL gets a division id of 0 and a null date. getTitle returns null.
 */
package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.utilities.Urls;

public class DivisionGamesFragment extends GamesFragment
{
	private int divisionId;
	private String date;
	
    public void setDate(String date)
    {
    	this.date = date;
    }
    
    public void setDivisionId(int divisionId)
    {
    	this.divisionId = divisionId;
    }
	
	@Override
	public String getUrl()
	{
		// The sort order passed here matches the one returned by getOrder.
		return Urls.getGamesUrl(((EventActivity)getActivity()).getEvent().getId(), divisionId, date, 0, 0, GameRowListAdapter.SortOrder.DateTime, getActivity());
	}

	@Override
	public GameRowListAdapter.SortOrder getOrder()
	{
		return GameRowListAdapter.SortOrder.DateTime;
	}

	@Override
	public String getTitle()
	{
		return null;
	}

}
