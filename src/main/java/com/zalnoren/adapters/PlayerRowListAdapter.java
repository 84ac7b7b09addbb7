/*
 * Shows one row per player with name, team and division. The caller's list is held as given, not
 * copied, so changes to it show once the adapter redraws.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

/**
 * Main adapter for roster of players. For more complicated rows,
 * you'll need to create custom adapters.
 */
public class PlayerRowListAdapter extends BaseAdapter {
    private List<Player> list;
    private Context context;

    public PlayerRowListAdapter(List<Player> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    public Player getItem(int index) {
        return list.get(index);
    }

    public View getView(int index, View ConvertView, ViewGroup parent) {
        // Each call inflates a new player_row view; any of the three text views missing from the
        // layout is skipped.
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.player_row, parent, false);

        final Player item = list.get(index);

        // Set player name.
        TextView title = (TextView) row.findViewById(R.id.row_title);

        if (title != null) {
            title.setText(item.getName());
        }

        // Set Team name.
        TextView bottomTitle = (TextView) row.findViewById(R.id.row_bottom_title);

        if (bottomTitle != null) {
            bottomTitle.setText(item.getTeam());
        }

        // Set division.
        TextView topTitle = (TextView) row.findViewById(R.id.row_top_title);

        if (topTitle != null) {
            topTitle.setText(item.getDivision());
        }
        return row;
    }
}
