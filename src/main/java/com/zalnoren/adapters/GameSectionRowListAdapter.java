package com.zalnoren.adapters;

import android.content.Context;
import android.widget.Adapter;

import com.zalnoren.data.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * GameSectionRowListAdapter creates a sectioned adapter for games that can be filtered.
 */
public class GameSectionRowListAdapter extends SectionRowListAdapter {

    private GameRowListAdapter.SortOrder sortOrder;

    public GameSectionRowListAdapter(Context context, GameRowListAdapter.SortOrder sortOrder) {
        super(context);
        this.sortOrder = sortOrder;
    }

    @Override
    protected boolean isMatch(CharSequence filterString, Object item) {
        final Game game = (Game) item;

        return (game.getAwayTeamName().toLowerCase().contains(filterString) ||
                game.getHomeTeamName().toLowerCase().contains(filterString) ||
                game.getDivision().toLowerCase().contains(filterString));
    }

    @Override
    protected Adapter addItems(List<Object> items) {
        // Each element is cast to Game while it is copied, so a non-Game item fails here. The new
        // adapter keeps the list's order, so the rows keep their subtitle.
        List newItems = new ArrayList<>();

        for (Game g : (List<Game>) (List) items) {
            newItems.add(g);
        }

        return new GameRowListAdapter(newItems, context, sortOrder);
    }
}
