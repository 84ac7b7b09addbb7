/*
 * Base class for game lists grouped into sections, in which each subclass chooses the sort order
 * through getOrder. The loaded response is parsed into groups, and each group becomes one section
 * with its own row adapter. A tapped row opens a GameFragment in the host activity. Search is
 * turned on at construction and filters through the section adapter.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.adapters.GameSectionRowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

public abstract class GamesFragment extends BaseGroupListFragment
{			
	public GamesFragment()
	{
		enableSearch(true);
	}
	
	/**
	 * The same order is passed to the section adapter and to every group's row adapter, so all
	 * rows share one order.
	 */
	public abstract GameRowListAdapter.SortOrder getOrder();
		
	public String getSearchViewHint()
	{
		return ((EventActivity)getActivity()).getEvent().getParticipantType() + " or " +
		       ((EventActivity)getActivity()).getEvent().getDivisionType().toLowerCase() + " name"; 
	}
	
	public Fragment getDetailFragment(Object object)
    {
    	GameFragment gameFragment = new GameFragment();		    
		gameFragment.setGame((Game) object);
		return gameFragment;
    }

	protected Filterable getFilterAdapter()
	{
		// The cast holds because createAdapter builds a GameSectionRowListAdapter.
		return (GameSectionRowListAdapter)this.getListView().getAdapter();
	} 
	
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
    	((EventActivity)getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
	}
	
	public String getUrl()
	{
		return null;
	}
		
	public SectionRowListAdapter createAdapter()
	{
		return new GameSectionRowListAdapter(getActivity(), getOrder());		
	}
	
	@Override
	public void buildSections(SectionRowListAdapter adapter) 
	{
		for (BaseEntity object : getList()) 
		{
			// Each top-level entry must be a GroupList; its name heads the section and its games
			// fill it.
			GroupList gameList = (GroupList) object;
			adapter.addSection(gameList.getName(), new GameRowListAdapter(gameList.getList(), getActivity(), getOrder()));
		}
	}

	public ListArray loadTableView()
    {
    	return Game.getGames((JSONObject)activityContainer.parseResponse());
    }
}
