/*
 * Shows one team's roster. The URL comes from the id of the team given to setTeam, and
 * Player.getTeamRoster parses the reply held by the inherited activityContainer.
 * TeamPlayerRowListAdapter draws the rows, and choosing a row hands that row's object to a new
 * PlayerFragment. setTeam must be called first, because getUrl and getTitle read the team without
 * a null check.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.zalnoren.adapters.TeamPlayerRowListAdapter;
import com.zalnoren.data.Player;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class RosterFragment extends BaseListFragment {

    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public Fragment getDetailFragment(Object o) {
        PlayerFragment playerfragment=new PlayerFragment();
        playerfragment.setPlayer((Player) o);
        return playerfragment;
    }

    @Override
    public ListArray loadTableView() {
        return Player.getTeamRoster((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public ListAdapter getAdapter(List list) {
        return new TeamPlayerRowListAdapter(list,getActivity());
    }

    @Override
    public String getUrl() {
        return Urls.getTeamRosterUrl(team.getId(),getActivity());
    }

    @Override
    public String getTitle() {
        return team.getName()+" Roster";
    }

    @Override
    public Object findDataInRow(Object o) {
        return o;
    }
}
