/*
 * Shows a game's box score as grouped rosters. Player.getGameRoster turns the reply into GroupList
 * entries, and buildSections adds one section per group, each drawn by a RosterRowListAdapter.
 * loadTableView also makes the statistics table visible when any player carries statistics. The
 * game given to setGame supplies the id for the URL. Rows open nothing: there is no detail
 * fragment and the click handler is empty.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import com.zalnoren.adapters.RosterRowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class RostersFragment extends BaseGroupListFragment {

    private Game game;

    public void setGame(Game game) {
        this.game = game;
    }

    @Override
    public int getListId() {
        return R.layout.roster_list;
    }

    @Override
    public Fragment getDetailFragment(Object o) {
        return null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    }

    @Override
    public void buildSections(SectionRowListAdapter adapter) {
        // Sections appear in the order of getList(), and each item must be a GroupList or the cast
        // throws.
        for(BaseEntity item : getList()){
            GroupList group = (GroupList)item;
            adapter.addSection(group.getName(),
                    new RosterRowListAdapter(group.getList(), getActivity()));
        }

    }

    @Override
    public ListArray loadTableView() {
        ListArray<GroupList> list = Player.getGameRoster((JSONObject) activityContainer.parseResponse());
        // Every player in every group is scanned, and null players are skipped. A single player
        // with non-null statistics is enough to show the table.
        boolean hasStats = false;
        for(int x=0;x<list.size();x++){
            for(BaseEntity item:list.get(x).getList()){
                Player player = (Player)item;
                if(player!=null && player.getStatistics()!=null){
                    hasStats=true;
                }
            }
        }
        if(hasStats) {
            // This needs the fragment's view to exist already, because getView() is used without a
            // check. A layout without the table is tolerated by the null check.
            TableLayout table=(TableLayout)getView().findViewById(R.id.statistics_table);
            if(table!=null){
                table.setVisibility(View.VISIBLE);
            }
        }
        return list;
    }

    @Override
    public String getUrl() {
        return Urls.getGameRostersUrl(game.getId(), getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The selector is set before the superclass runs, so a pressed row shows the white colour
        // instead of the default highlight.
        getListView().setSelector(getResources().getDrawable(R.color.whiteColor));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getTitle() {
        return getString(R.string.boxscore);
    }
}
