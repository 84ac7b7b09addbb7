/*
 * Renders games as rows showing the teams, scores, division, game name and status, with a subtitle
 * chosen by a sort order. The list is typed as BaseEntity, but every element is cast to Game when
 * read, so it must hold only games.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

import java.text.MessageFormat;
import java.util.List;

/**
 * GameRowListAdapter is an adapter for games.
 */
public class GameRowListAdapter extends BaseAdapter {
    /**
     * The order changes only the subtitle: Location shows time and date, Date shows time only, and
     * DateTime shows venue and court.
     */
    public enum SortOrder { Location, DateTime, Date }

    private List<? extends BaseEntity> list;
    private Context context;

    private SortOrder sortOrder;

    public GameRowListAdapter(List<? extends BaseEntity> list, Context context) {
        this.list = list;
        this.context = context;
        // Location is used when no order is given.
        this.sortOrder = SortOrder.Location;
    }

    public GameRowListAdapter(List<? extends BaseEntity> list, Context context, SortOrder sortOrder) {
        this.list = list;
        this.context = context;
        this.sortOrder = sortOrder;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Game getItem(int index) {
        return (Game) list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Unlike the other adapters, rows report the game's own id.
        return ((Game) list.get(index)).getId();
    }

    @Override
    public View getView(int index, View ConvertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.game_row, parent, false);
        final Game item = (Game) list.get(index);

        // Set the subtitle depending on the sort order.
        final TextView subTitle = (TextView) row.findViewById(R.id.game_subtitle);

        if (subTitle != null) {
            if (sortOrder == SortOrder.Location) {
                // Joins the two values with " - ", so the subtitle reads time first, then date.
                subTitle.setText(MessageFormat.format("{0} - {1}", item.getTime(), item.getDate()));
            } else if (sortOrder == SortOrder.Date) {
                subTitle.setText(item.getTime());
            } else {
                subTitle.setText(MessageFormat.format("{0} - {1}", item.getVenue(), item.getCourt()));
            }
        }

        // Away team first, then home, each with its name, score and winner flag.
        ViewHelper.populateTeamGame((TextView) row.findViewById(R.id.awayteam_name), (TextView) row.findViewById(R.id.awayteam_score), item.getAwayTeamName(), item.getAwayTeamScore(), item.getAwayTeamWinner());
        ViewHelper.populateTeamGame((TextView) row.findViewById(R.id.hometeam_name), (TextView) row.findViewById(R.id.hometeam_score), item.getHomeTeamName(), item.getHomeTeamScore(), item.getHomeTeamWinner());

        // Set the name. ( Division - Game name.)
        final TextView gameName = (TextView) row.findViewById(R.id.game_name);

        if (gameName != null) {
            // Division and game name joined by " - ".
            gameName.setText(MessageFormat.format("{0} - {1}", item.getDivision(), item.getGameName()));
        }

        TextView gameStatus = (TextView) row.findViewById(R.id.game_status);
        // The game_status view is not null-checked, so the layout must contain it.
        gameStatus.setText(item.getStatus());

        return row;
    }
}
