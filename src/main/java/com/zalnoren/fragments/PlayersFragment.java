/*
 * Lists the players the user has subscribed to, read from the FAVORITED_PLAYERS store rather than
 * fetched. A tapped row opens a PlayerFragment.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;

import com.zalnoren.adapters.PlayerRowListAdapter;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;

import java.util.List;
import java.util.Map;

public class PlayersFragment extends BaseListFragment
{
	@Override
	public void onResume()
	{
		// On each resume the list is hidden and given an empty adapter before the base class's
		// resume runs.
		this.getListView().setVisibility(View.INVISIBLE);
		setListAdapter(getAdapter(new ListArray<Player>()));
		super.onResume();
	}

	public Object findDataInRow(Object object)
	{
		return object;
	}

	public ListAdapter getAdapter(List data)
	{
		return new PlayerRowListAdapter(data, getActivity());
	}

	public boolean isRoot()
	{
		return true;
	}

	public Fragment getDetailFragment(Object object)
	{
		PlayerFragment fragment = new PlayerFragment();
		fragment.setPlayer((Player) object);
		return fragment;
	}

	public String getUrl()
	{
		// There is no URL, because the rows come from loadTableView reading local storage.
		return null;
	}

	public String getTitle()
	{
		return "Players";
	}

	public boolean isStatic()
	{
		return true;
	}

	public ListArray loadTableView()
	{
		ListArray<Player> players = new ListArray<Player>();

		Map<Integer, FavoritePlayer> favoritedPlayers = Utility.getFavoritedPlayers("FAVORITED_PLAYERS",
				getActivity());

		for (Map.Entry<Integer, FavoritePlayer> entry : favoritedPlayers.entrySet())
		{
			FavoritePlayer favoritedPlayer = entry.getValue();

			// Favourites whose flag has been cleared are skipped, so unsubscribing removes a
			// player from this list even when notes remain.
			if (favoritedPlayer.isSubscribed())
			{
				players.add(favoritedPlayer.getPlayer());
			}
		}

		return players;
	}
}
