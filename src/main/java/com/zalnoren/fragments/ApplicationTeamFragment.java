package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team screen for a team known only by its division and team ids, as a deep link gives them: the
 * team is loaded first, then shown as TeamFragment shows it.
 */
public class ApplicationTeamFragment extends TeamFragment
{
    private static final String TEAM_KEY = "Team";

    private int teamId;

    public void setTeamId(int teamId)
    {
        this.teamId = teamId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (getTeam() == null)
        {
            ActivityContainer activityContainer = new ActivityContainer(getActivity());
            activityContainer.dataCallback = this;
            activityContainer.key = TEAM_KEY;
            activityContainer.url = Urls.getTeamUrl(getDivisionId(), teamId, getActivity());
            activityContainer.loadData();
        }
    }

    /**
     * The team answer carries TEAM_KEY; the follow and unfollow answers go on to TeamFragment.
     */
    @Override
    public void getData(String key, String data)
    {
        if (!TEAM_KEY.equals(key))
        {
            super.getData(key, data);
            return;
        }

        if (getView() == null)
        {
            return;
        }

        try
        {
            JSONObject json = new JSONObject(data != null ? data : "{}");
            Team team = Team.getTeam(json.getJSONObject("Team"));
            setTeam(team);
            setDivision(team.getDivision());
            buildView();
            ViewHelper.updateTitle(getTitle(), getActivity());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
        }
    }
}
