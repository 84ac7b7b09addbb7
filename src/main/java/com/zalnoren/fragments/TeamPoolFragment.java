/*
 * Lists the pool standings for one team within a division, reusing PoolsFragment but keeping its
 * own team and divisionId, which getUrl combines; tapping a row does nothing.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.ListView;

import com.zalnoren.data.Team;
import com.zalnoren.utilities.Urls;

public class TeamPoolFragment extends PoolsFragment {
	private Team team;
	private int divisionId;
	
	public void setTeam(Team team) {
		this.team = team;
	}
	
	@Override
	public void setDivisionId(int divisionId) {
		this.divisionId = divisionId;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
	
	@Override
	public String getUrl() {
		return Urls.getDivisionPoolsUrl(divisionId, team.getId(), getActivity());
	}

	@Override
	public String getTitle() {
		return team.getName();
	}
}
