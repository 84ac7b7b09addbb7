/*
 * Edits and sends free-text notes for one player. When the activity is created it wires the save
 * and email buttons and fills the note box from the player's stored favourite entry, if there is
 * one. Saving writes a FavoritePlayer to the FAVORITED_PLAYERS store, and emailing hands the text
 * to a chooser addressed to the event's contact. setPlayer must run first, because every step
 * reads player.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.Map;

public class NotesFragment extends BaseFragment
{
	private Player player;

	public void setPlayer(Player player)
	{
		this.player = player;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Button button = (Button) getView().findViewById(R.id.button_save);

		if (button != null)
		{
			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
			button.setOnClickListener(saveNotes);
		}

		button = (Button) getView().findViewById(R.id.button_email);

		if (button != null)
		{
			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
			button.setOnClickListener(emailNotes);
		}

		EditText editText = (EditText) getView().findViewById(R.id.edittext_notes);

		if (editText != null)
		{

			Map<Integer, FavoritePlayer> favoritedPlayers = Utility.getFavoritedPlayers("FAVORITED_PLAYERS",
					getActivity());

			// Scans the stored favourites for this player's id and stops at the first match; with
			// no match the box keeps its layout text.
			for (Map.Entry<Integer, FavoritePlayer> entry : favoritedPlayers.entrySet())
			{
				if (entry.getKey() == player.getId())
				{
					editText.setText(entry.getValue().getNotes());
					break;
				}
			}
		}
	}

	@Override
	public int getDetailView()
	{
		return R.layout.notes;
	}

	@Override
	public String getTitle()
	{
		// The first name must be non-empty, because substring(0, 1) throws on an empty string; for
		// number 7 with names Ab and Cd the title is "#7 - A. Cd".
		return "#" + player.getNumber() + " - " + player.getFirstName().substring(0, 1) + ". " + player.getLastName();
	}

	public View.OnClickListener saveNotes = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			EditText editText = (EditText) getView().findViewById(R.id.edittext_notes);

			if (editText != null)
			{
				String notes = editText.getText().toString();

				// Saving sets the subscribed flag on every call, so a player with saved notes
				// appears in PlayersFragment's list.
				FavoritePlayer favoritedPlayer = new FavoritePlayer();
				favoritedPlayer.setNotes(notes);
				favoritedPlayer.setPlayer(player);
				favoritedPlayer.setSubscribed(true);

				Utility.saveFavoritedPlayers(favoritedPlayer, "FAVORITED_PLAYERS", getActivity());
			}

			Utility.showDialog("Saved successfully.", "OK", getActivity());
		}
	};

	public View.OnClickListener emailNotes = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// Starts empty so the email still goes out with a blank body when the note box is
			// missing.
			String notes = "";
			EditText editText = (EditText) getView().findViewById(R.id.edittext_notes);

			if (editText != null)
			{
				notes = editText.getText().toString();
			}

			Intent i = new Intent(Intent.ACTION_SEND);
			Event event = ((EventActivity) getActivity()).getEvent();
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { event.getContactEmail() });
			i.putExtra(Intent.EXTRA_SUBJECT, player.getFirstName().substring(0, 1) + ". " + player.getLastName());
			i.putExtra(Intent.EXTRA_TEXT, notes);
			// createChooser lets the user pick the mail app instead of relying on a default one.
			startActivity(Intent.createChooser(i, "Send Email"));
		}
	};
}
