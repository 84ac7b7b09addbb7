/*
 * Lists the documents attached to one game, fetched from a URL built from the game id. Tapping one
 * opens its URL through ACTION_VIEW. setGame must be called before getUrl runs.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalnoren.data.Document;
import com.zalnoren.data.Game;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class GameDocumentsFragment extends BaseListFragment
{
	/**
	 * Set through setGame; getUrl reads its id without a null check.
	 */
	private Game game;
	
	public void setGame(Game game)
	{
		this.game = game;
	}
	
	@Override
	public ListArray loadTableView()
	{
		return Document.getDocuments((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public Object findDataInRow(Object row)
	{
		Document data = (Document)row;
		// Search matches on the document name.
		return data.getName();
	}

	@Override
	public Fragment getDetailFragment(Object row)
	{
		// There is no detail fragment, because onListItemClick opens the document directly.
		return null;
	}

	@Override
	public String getUrl()
	{
		return Urls.getGameDocuments(game.getId(), getActivity());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		Document selected = (Document)getItemForPosition(position);
		// The system chooses the app that shows the document, and startActivity throws
		// ActivityNotFoundException if none can.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selected.getUrl())));
	}
	
	@Override
	public String getTitle()
	{
		return getString(R.string.uploads);
	}
}
