/*
 * Adapts the section adapter to Team items. isMatch compares against the team's name, and addItems
 * rebuilds each filtered section as a TeamRowListAdapter that keeps the Team objects and their
 * ids. isMatch casts each item to Team, so every child adapter must hold Team items.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.widget.Adapter;

import com.zalnoren.data.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamSectionRowListAdapter extends SectionRowListAdapter{

    public TeamSectionRowListAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected boolean isMatch(CharSequence constraint, Object item){
        // The constraint arrives already lowercased from performFiltering.
        return ((Team)item).getName().toLowerCase().contains(constraint);
    }
    
    @Override
    protected Adapter addItems(List<Object>items){
        List<Team> data = new ArrayList<Team>();
        for(Object item : items){
            data.add((Team)item);
        }
        return new TeamRowListAdapter(data, context);
    }
    
}
