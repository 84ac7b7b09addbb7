/*
 * Shows a searchable list of the event's divisions. The URL comes from the event id, and
 * loadTableView turns the parsed response into Division rows. The rows are shown through a
 * DivisionRowListAdapter, and tapping one pushes a DivisionFragment for that division. The title
 * and search hint are built from the event's division type.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.DivisionRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class DivisionsFragment extends BaseListFragment
{
    public DivisionsFragment()
    {
        // Search is switched on in the constructor, so it is already set before any lifecycle
        // callback runs.
        enableSearch(true);
    }
    
    @Override
    public ListArray loadTableView()
    {
        // The response parsed by the activity container is cast to JSONObject and turned into the
        // list rows by Division.getDivisions.
        return Division.getDivisions((JSONObject)activityContainer.parseResponse());
    }
    
    @Override
	public void onListItemClick(ListView l, View v, int position, long id)
    {
        ((EventActivity)getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
    }

	@Override
	public ListAdapter getAdapter(List listValues)
	{
		return new DivisionRowListAdapter(listValues, getActivity());
	}
	
	@Override
	protected Filterable getFilterAdapter()
	{
		// The cast assumes the list view still holds the adapter created by getAdapter.
		return (DivisionRowListAdapter)getListView().getAdapter();
	}
    
    @Override
    public Object findDataInRow(Object row)
    {
        // The row itself, a Division, is what search matches against.
        return row;
    }

	@Override
	public Fragment getDetailFragment(Object division)
	{
		DivisionFragment fragment = new DivisionFragment();
        fragment.setDivision((Division)division);
        return fragment;
	}
	
	@Override
	public String getTitle()
	{
		// Appends "s" to the event's division type to make a plural title.
		return ((EventActivity)getActivity()).getEvent().getDivisionType() + "s";
	}

	@Override
    public String getSearchViewHint()
    {
    	return ((EventActivity)getActivity()).getEvent().getDivisionType() + "s name";
    }
	
	@Override
	public boolean isRoot()
	{
		return true;
	}

	@Override
	public String getUrl()
	{
		return Urls.getEventDivisionsUrl(((EventActivity)getActivity()).getEvent().getId(), getActivity());
	}
}
