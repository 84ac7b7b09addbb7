/*
 * Shows a player's image, number, name and extra details, and lets the user subscribe, unsubscribe
 * or open notes. The subscribe button's label and listener are set from the stored favourite when
 * the activity is created. Each click then swaps them, so the button always offers the opposite of
 * the current state. Subscription state lives in the FAVORITED_PLAYERS store, which is read and
 * written through Utility.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.Utility;

public class PlayerFragment extends BaseFragment
{
	private Player player;
	/**
	 * Kept as a field so the subscribe and unsubscribe handlers can change its label and listener
	 * after a click.
	 */
	private Button subscribeButton;

	public void setPlayer(Player player)
	{
		this.player = player;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		ImageView playerImage = (ImageView) getView().findViewById(R.id.player_image);

		if (playerImage != null)
		{
			// Passes the player's profile image to DownloadImageTask for this ImageView.
			DownloadImageTask downloader = new DownloadImageTask(playerImage);
			downloader.execute(player.getProfileImage());
		}

		TextView textView;

		// With no number, the number view keeps its layout text.
		if (player.getNumber() != null)
		{
			textView = (TextView) getView().findViewById(R.id.textview_player_number);
			textView.setText("#" + player.getNumber());
		}

		textView = (TextView) getView().findViewById(R.id.textview_player_name);
		textView.setText(player.getFirstName() + " " + player.getLastName());

		// add a row for each meta entry of the player
		LinearLayout layout = (LinearLayout) getView().findViewById(R.id.meta_list);

		if (layout != null)
		{
			for (int i = 0; i < player.getMetas().size(); i++)
			{
				// Each meta entry gets its own inflated row, which is not attached to a parent
				// until addView; a meta with a null value throws at toString.
				View view = this.getLayoutInflater(savedInstanceState).inflate(R.layout.meta_row, null, false);
				textView = (TextView) view.findViewById(R.id.meta_key_textview);

				if (textView != null)
				{
					textView.setText(player.getMetas().get(i).getName());
				}

				textView = (TextView) view.findViewById(R.id.meta_value_textview);

				if (textView != null)
				{
					textView.setText(player.getMetas().get(i).getValue().toString());
				}

				layout.addView(view);
			}
		}

		FavoritePlayer favoritedPlayer = Utility.getFavoritedPlayer(player.getId(), "FAVORITED_PLAYERS", getActivity());
		// A missing entry counts as not subscribed.
		boolean subscribed = favoritedPlayer != null && favoritedPlayer.isSubscribed();
		subscribeButton = (Button) getView().findViewById(R.id.button_subscribe);
		subscribeButton.setText(subscribed ? "Unsubscribe" : "Subscribe");
		subscribeButton.setOnClickListener(subscribed ? unsubscribe : subscribe);
		// The notes button is wired without a null check, so the layout must contain it.
		getView().findViewById(R.id.button_notes).setOnClickListener(showNotes);
	}

	public View.OnClickListener showNotes = new View.OnClickListener()
	{

		public void onClick(View view)
		{
			NotesFragment fragment = new NotesFragment();
			fragment.setPlayer(player);
			((EventActivity) getActivity()).updateView(fragment);
		}
	};

	@Override
	public int getDetailView()
	{
		return R.layout.player;
	}

	@Override
	public String getTitle()
	{
		return player.getFirstName().substring(0, 1) + ". " + player.getLastName();
	}

	/**
	 * With no stored entry nothing is written, but the dialog and the button swap still run, so
	 * the button offers Subscribe again.
	 */
	public void unsubscribe()
	{
		FavoritePlayer favoritedPlayer = Utility.getFavoritedPlayer(player.getId(), "FAVORITED_PLAYERS",
				getActivity());

		if (favoritedPlayer != null)
		{
			favoritedPlayer.setSubscribed(false);
			Utility.saveFavoritedPlayers(favoritedPlayer, "FAVORITED_PLAYERS", getActivity());
		}

		Utility.showDialog("Unsubscribed successfully", "OK", getActivity());
		subscribeButton.setText("Subscribe");
		subscribeButton.setOnClickListener(subscribe);
	}

	/**
	 * This field shares its name with the unsubscribe method; the listener only delegates to that
	 * method.
	 */
	public View.OnClickListener unsubscribe = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			unsubscribe();
		}
	};

	public View.OnClickListener subscribe = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// An existing entry is saved again with the flag set, so the same object and its notes
			// are kept; otherwise a new entry without notes is created.
			FavoritePlayer favoritedPlayer = Utility.getFavoritedPlayer(player.getId(), "FAVORITED_PLAYERS",
					getActivity());

			if (favoritedPlayer != null)
			{
				favoritedPlayer.setSubscribed(true);
				Utility.saveFavoritedPlayers(favoritedPlayer, "FAVORITED_PLAYERS", getActivity());
			}
			else
			{
				favoritedPlayer = new FavoritePlayer();
				favoritedPlayer.setPlayer(player);
				favoritedPlayer.setSubscribed(true);
				Utility.saveFavoritedPlayers(favoritedPlayer, "FAVORITED_PLAYERS", getActivity());
			}

			Utility.showDialog("Subscribed successfully", "OK", getActivity());
			subscribeButton.setText("Unsubscribe");
			subscribeButton.setOnClickListener(unsubscribe);

		}
	};
}
