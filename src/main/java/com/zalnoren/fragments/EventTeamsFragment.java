/*
 * Shows the event's participants grouped into sections. loadTableView parses the response into
 * group lists by division. buildSections turns each GroupList into a section headed by the group
 * name, with its own TeamRowListAdapter. Tapping a row pushes a TeamFragment carrying the team,
 * the event and the team's division. The title and search hint use the event's participant type
 * when hosted by an EventActivity and fall back to "Participant" otherwise.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.adapters.TeamSectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventTeamsFragment extends BaseGroupListFragment
{
    /**
     * Only assigned through setEvent, and passed on unchanged to each TeamFragment.
     */
    protected Event event;
    
    public void setEvent(Event event)
    {
        this.event = event;
    }
    
    public EventTeamsFragment()
    {
        enableSearch(true);
    }
    
    public Fragment getDetailFragment(Object row)
    {
        TeamFragment fragment = new TeamFragment();
        Team team = (Team)row;
        fragment.setTeam(team);
        fragment.setEvent(event);
        // The division id and division are taken from the team itself, so the detail screen needs
        // no separate lookup.
        fragment.setDivisionId(team.getDivisionId());
        fragment.setDivision(team.getDivision());
        return fragment;
    }
    
    @Override
    public String getSearchViewHint()
    {
    	String participantType = "Participant";

    	// The instanceof check lets the fragment run under other activities, where it uses the
    	// default word.
    	if(getActivity() instanceof EventActivity)
    	{
    		participantType = ((EventActivity)getActivity()).getEvent().getParticipantType();
    	}
    	
    	return participantType + " name";
    }
    
    @Override
    public String getTitle()
    {
		String participantType = "Participant";

    	if(getActivity() instanceof EventActivity)
    	{
    		participantType = ((EventActivity)getActivity()).getEvent().getParticipantType();
    	}
    	
    	return participantType + "s";
    }

	@Override
	protected Filterable getFilterAdapter()
	{
		// The cast assumes the list view holds the adapter returned by createAdapter.
		return (TeamSectionRowListAdapter)getListView().getAdapter();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		((BaseActivity)getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
	}

	@Override
	public SectionRowListAdapter createAdapter()
	{
		return new TeamSectionRowListAdapter(getActivity());
	}
	
	@Override
	public void buildSections(SectionRowListAdapter adapter)
	{
		// Every entry of getList must be a GroupList whose items are Teams, or the casts fail.
		// Sections are added in list order.
		for(BaseEntity data : getList())
		{
			List<Team> teams = new ArrayList<Team>();
			GroupList group = (GroupList)data;
			for(BaseEntity team : group.getList())
			{
				teams.add((Team)team);
			}
			adapter.addSection(group.getName(), new TeamRowListAdapter(teams, getActivity()));
		}
	}

	@Override
	public ListArray loadTableView()
	{
		return Team.getTeamsByDivision((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public String getUrl()
	{
		return Urls.getEventTeamsUrl(null, ((EventActivity)getActivity()).getEvent().getId(), getActivity());
	}

	@Override
	public boolean isRoot() 
	{
		return true;
	}
}
