package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.data.Game;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game details for a game known only by its id, as a deep link gives it: the game is loaded
 * first, then shown as GameFragment shows it.
 */
public class ApplicationGameFragment extends GameFragment
{
    private static final String GAME_KEY = "Game";

    private int gameId;
    private boolean gameLoaded;

    public void setGameId(int gameId)
    {
        this.gameId = gameId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (!gameLoaded)
        {
            ActivityContainer activityContainer = new ActivityContainer(getActivity());
            activityContainer.dataCallback = this;
            activityContainer.key = GAME_KEY;
            activityContainer.url = Urls.getGameUrl(gameId, getActivity());
            activityContainer.loadData();
        }
    }

    /**
     * The game answer carries GAME_KEY; team answers go on to GameFragment.
     */
    @Override
    public void getData(String key, String data)
    {
        if (!GAME_KEY.equals(key))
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
            setGame(Game.getGame(json.getJSONObject("Game")));
            gameLoaded = true;
            buildView();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
        }
    }
}
