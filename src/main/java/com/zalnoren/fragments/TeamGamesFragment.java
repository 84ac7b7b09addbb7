/*
 * Lists one team's games by date. setTeam must be called first, since getUrl and getTitle read the
 * team without a check.
 */
package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.Urls;

/**
 * The schedule of one team, one section per date.
 */
public class TeamGamesFragment extends GamesFragment
{
    private Team team;

    public void setTeam(Team team)
    {
        this.team = team;
    }

    @Override
    public String getUrl()
    {
        // Unlike CourtsFragment, the team id fills the fourth slot and the venue slot is 0.
        return Urls.getGamesUrl(((EventActivity)getActivity()).getEvent().getId(), 0, null, team.getId(), 0, getOrder(), getActivity());
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder()
    {
        return GameRowListAdapter.SortOrder.Date;
    }

    @Override
    public String getTitle()
    {
        return team.getName();
    }
}
