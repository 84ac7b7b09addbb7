/*
 * Renders each pool in a non-selectable list as one pool_row view: a title made from the pool's
 * name and optional label, then a table of child rows added to its pool_teams container. getView
 * first adds a header row built from a temporary PoolTeam whose rule values are the pool's rule
 * labels and whose place is empty, then adds one row per PoolTeam. BuildRow inflates a
 * pool_team_row and fills its number, team, rule and place cells, so the header and team rows
 * share one column layout. A fresh row view is inflated on every call, and convertView is not
 * reused.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Pool;
import com.zalnoren.data.PoolRule;
import com.zalnoren.data.PoolTeam;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

import java.util.List;

public class PoolRowListAdapter extends BaseAdapter{

    /**
     * getItem and getView cast entries to Pool, so every element must be a Pool.
     */
    private List<? extends BaseEntity>list;
    private Context context;
    
    public PoolRowListAdapter(List<? extends BaseEntity>list,Context context){
        this.list = list;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Pool getItem(int position) {
        return (Pool)list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled(){
        return false;
    }
    
    /**
     * Every position reports disabled, so rows do not act as clickable list items.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;  
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHelper.getViewApplication(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.pool_row, parent, false);
        Pool pool = (Pool) list.get(position);
    
        TextView poolName = (TextView) rowView.findViewById(R.id.pool_name);
        if(poolName != null){
            // Example: name "A" with label "Top" gives the title "A (Top)". A pool with no name
            // gets its title view hidden instead.
            if(pool.getName() != null){
                StringBuilder name = new StringBuilder();
                name.append(pool.getName());
                if(pool.getLabel() != null){
                    name.append(" (");
                    name.append(pool.getLabel());
                    name.append(")");
                }
                poolName.setText(name.toString());
            }else{
                poolName.setVisibility(View.GONE);
            }
            
        }
        
        LinearLayout poolTeams = (LinearLayout) rowView.findViewById(R.id.pool_teams);
        
        // The header carries each rule's label as its value, so BuildRow prints the labels in the
        // same columns that later hold each team's rule values.
        PoolTeam tmpHeader = new PoolTeam();
        for(PoolRule poolRule : pool.getPoolRules()){
            PoolRule tmpRule = new PoolRule();
            tmpRule.setValue(poolRule.getLabel());
            tmpHeader.getPoolRules().add(tmpRule);
        }
        tmpHeader.setPlace("");
        // A null poolName leaves the header's number cell with its layout text. The cell stays
        // visible whenever the pool has a name, which keeps the header's columns aligned with the
        // team rows.
        poolTeams.addView(BuildRow(null, tmpHeader,pool.getName()));
        
        for(PoolTeam poolTeam : pool.getPoolTeams()){
            poolTeams.addView(BuildRow(pool.getName(), poolTeam,pool.getName()));
        }
        
        return rowView;
    }
    
    
    /**
     * poolName supplies the number text, and poolDisplay only decides whether the number cell is
     * shown; a null poolDisplay sets it GONE. Example: poolName "A" and number 2 give "A2" in
     * bold.
     */
    private View BuildRow(String poolName, PoolTeam poolTeam, String poolDisplay){
        LayoutInflater tmpInflater = LayoutInflater.from(context);
        View tmpView = tmpInflater.inflate(R.layout.pool_team_row, null);
        
        TextView pool = (TextView) tmpView.findViewById(R.id.pool_number);
        if(pool != null){
            if(poolDisplay == null){
                pool.setVisibility(View.GONE);
            }else if(poolName != null){
                pool.setText(poolName + poolTeam.getNumber());
                pool.setTypeface(null, Typeface.BOLD);
            }
            
        }
        
        TextView team = (TextView) tmpView.findViewById(R.id.pool_team);
        if(team != null && poolTeam.getTeam() != null){
            team.setText(poolTeam.getTeam().getName());
        }
        
        // At most six rules are shown, and they fill the rightmost columns. Example: with 4 rules
        // the offset is 2, so rule 0 lands in pool_rule3 and rule 3 in pool_rule6, and pool_rule1
        // and pool_rule2 keep their layout state.
        int maxRule = 6;
        int totalRules = (maxRule > poolTeam.getPoolRules().size()) ? poolTeam.getPoolRules().size():maxRule;
        int offset = maxRule - totalRules;
        // rules are right-aligned into the six fixed rule columns
        for(int idx = totalRules-1; idx >= 0; idx--){
            int poolRuleId = 0;
            // listIdx always falls in 0..5, because idx < totalRules and offset = 6 - totalRules.
            int listIdx = idx + offset;
            if(listIdx == 0){
                poolRuleId = R.id.pool_rule1;
            }else if(listIdx == 1){
                poolRuleId = R.id.pool_rule2;
            }else if(listIdx == 2){
                poolRuleId = R.id.pool_rule3;
            }
            else if(listIdx == 3){
                poolRuleId = R.id.pool_rule4;
            }
            else if(listIdx == 4){
                poolRuleId = R.id.pool_rule5;
            }
            else if(listIdx == 5){
                poolRuleId = R.id.pool_rule6;
            }
            
            if(poolRuleId > 0){
                TextView poolRule = (TextView) tmpView.findViewById(poolRuleId);
                // A null rule value shows as "-". Only the cells that receive a rule are made
                // visible here.
                poolRule.setText(poolTeam.getPoolRules().get(idx).getValue() == null ? "-":poolTeam.getPoolRules().get(idx).getValue());
                poolRule.setVisibility(View.VISIBLE);
            }
        }
        
        TextView place = (TextView) tmpView.findViewById(R.id.pool_place);
        if(place != null){
            place.setTypeface(null, Typeface.BOLD);
            // The header's place is "", which leaves its place cell blank.
            place.setText(poolTeam.getPlace());
        }
        
        return tmpView;
    }
    
}
