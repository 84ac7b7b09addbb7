/*
 * Lists game dates from the dates API and opens a games screen for a tapped date. A divisionId
 * left at 0 means the whole event; a positive id narrows both the request and the screen it opens
 * to that division.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dates with games, of the whole event or of one division. A date opens that day's games.
 */
public class DatesFragment extends BaseListFragment
{
    private int divisionId;

    public void setDivisionId(int divisionId)
    {
        this.divisionId = divisionId;
    }

    /**
     * The answer's "List" holds the dates as strings, in order.
     */
    @Override
    public ListArray loadTableView()
    {
        ListArray<String> dates = new ListArray<String>();
        // Null when the request failed or the body is not JSON; the list then stays empty and
        // BaseListFragment shows the no-results dialog.
        JSONObject json = (JSONObject)activityContainer.parseResponse();

        if (json != null)
        {
            try
            {
                // A missing or non-array "List" throws here and yields an empty list; dates added
                // before a later failure are kept.
                JSONArray list = json.getJSONArray("List");
                for (int i = 0; i < list.length(); i++)
                {
                    dates.add(list.getString(i));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return dates;
    }

    @Override
    public Object findDataInRow(Object row)
    {
        // The date string itself is the row text.
        return row;
    }

    @Override
    public Fragment getDetailFragment(Object date)
    {
        // For example, divisionId 7 opens DivisionGamesFragment for that date and division, while
        // 0 opens EventGamesFragment.
        if (divisionId > 0)
        {
            DivisionGamesFragment fragment = new DivisionGamesFragment();
            fragment.setDate((String)date);
            fragment.setDivisionId(divisionId);
            return fragment;
        }

        EventGamesFragment fragment = new EventGamesFragment();
        fragment.setDate((String)date);
        return fragment;
    }

    @Override
    public String getUrl()
    {
        return Urls.getDatesUrl(((EventActivity)getActivity()).getEvent().getId(), divisionId, getActivity());
    }

    @Override
    public String getTitle()
    {
        return "Schedule";
    }
}
