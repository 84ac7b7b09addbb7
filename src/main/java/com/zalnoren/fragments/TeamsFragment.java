/*
 * Lists the teams of one division with a search box and opens a TeamFragment for the tapped team.
 * The division must be set before the URL, title or detail fragment is built, since each reads its
 * id or name.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class TeamsFragment extends BaseListFragment {
	private Division division;
	
	public TeamsFragment() {
		enableSearch(true);
	}
	
	@Override
	public String getSearchViewHint() {
		// With participant type "Team" the hint reads "Team name".
		return ((EventActivity)getActivity()).getEvent().getParticipantType() + " name";
	}
	
	public void setDivision(Division division) {
		this.division = division;
	}
	
	@Override
	public Fragment getDetailFragment(Object data) {
		TeamFragment teamFragment = new TeamFragment();
		teamFragment.setTeam((Team)data);
		teamFragment.setEvent(((EventActivity)getActivity()).getEvent());
		// Hands over the division id and name, which TeamFragment uses for the pool screen and the
		// division label.
		teamFragment.setDivisionId(division.getId());
		teamFragment.setDivision(division.getName());
		return teamFragment;
	}

	@Override
	public ListArray loadTableView() {
		return Team.getTeams((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((EventActivity)getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
	}

	@Override
	protected Filterable getFilterAdapter() {
		// The cast holds because getAdapter builds a TeamRowListAdapter.
		return (TeamRowListAdapter)getListView().getAdapter();
	}
	
	@Override
	public ListAdapter getAdapter(List array) {
		return new TeamRowListAdapter(array, getActivity());
	}

	@Override
	public String getUrl() {
		return Urls.getDivisionTeamsUrl(division.getId(), getActivity());
	}

	@Override
	public String getTitle() {
		return division.getName();
	}

	@Override
	public Object findDataInRow(Object rowData) {
		// Rows are the Team objects themselves.
		return rowData;
	}
}
