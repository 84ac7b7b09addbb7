/*
 * Shows each Player in a non-selectable list as a roster_row with name, number and a table of six
 * statistics. Each statistic shows its value, or "-" when its getter returns -1. When a player has
 * no statistics object, the whole table is hidden instead. A new row view is inflated on every
 * call.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

public class RosterRowListAdapter extends BaseAdapter{

    /**
     * getItem and getView cast entries to Player, so every element must be a Player.
     */
    private List<? extends BaseEntity>list;
    private Context context;
    
    public RosterRowListAdapter(List<? extends BaseEntity>list,Context context){
        this.list = list;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Player getItem(int position) {
        return (Player)list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled(){
        return false;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return false;  
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.roster_row, parent, false);
        Player player = (Player) list.get(position);
    
        TextView playerName = (TextView) rowView.findViewById(R.id.player_name);
        if(playerName != null){
            // The full name is first name, a space, then last name. Because this is string
            // concatenation, a null part prints as "null".
            playerName.setText(player.getFirstName() + " " + player.getLastName());
        }
        
        TextView playerNumber = (TextView) rowView.findViewById(R.id.player_number);
        // Example: number 7 shows "7". When the number is null, or the number view is missing, the
        // number keeps its layout text and the delimiter between name and number is hidden.
        if(playerNumber != null && player.getNumber() != null){
            playerNumber.setText(String.valueOf(player.getNumber()));
        }else{
            TextView playerNameNumberDelimiter = (TextView) rowView.findViewById(R.id.player_name_number_delimiter);
            if(playerNameNumberDelimiter != null){
                playerNameNumberDelimiter.setVisibility(View.GONE);
            }
        }
        
        // -1 marks an unknown statistic and is shown as "-". A real 0 prints as "0".
        if(player.getStatistics() != null){
            
            TextView statisticPoints = (TextView) rowView.findViewById(R.id.statistic_points);
            if(statisticPoints != null){
                if(player.getStatistics().getPoints() != -1){
                    statisticPoints.setText(String.valueOf(player.getStatistics().getPoints()));
                }else{
                    statisticPoints.setText("-"); 
                }
            }
            
            // The remaining statistics follow the same pattern, each reading its own getter and
            // its own view id.
            TextView statisticRebounds = (TextView) rowView.findViewById(R.id.statistic_rebounds);
            if(statisticRebounds != null){
                if(player.getStatistics().getRebounds() != -1){
                    statisticRebounds.setText(String.valueOf(player.getStatistics().getRebounds()));
                }else{
                    statisticRebounds.setText("-"); 
                }
            }
            
            TextView statisticAssists = (TextView) rowView.findViewById(R.id.statistic_assists);
            if(statisticAssists != null){
                if(player.getStatistics().getAssists() != -1){
                    statisticAssists.setText(String.valueOf(player.getStatistics().getAssists()));
                }else{
                    statisticAssists.setText("-"); 
                }
            }
            
            TextView statisticSteals = (TextView) rowView.findViewById(R.id.statistic_steals);
            if(statisticSteals != null){
                if(player.getStatistics().getSteals() != -1){
                    statisticSteals.setText(String.valueOf(player.getStatistics().getSteals()));
                }else{
                    statisticSteals.setText("-"); 
                }
            }
            
            TextView statisticBlocks = (TextView) rowView.findViewById(R.id.statistic_blocks);
            if(statisticBlocks != null){
                if(player.getStatistics().getBlocks() != -1){
                    statisticBlocks.setText(String.valueOf(player.getStatistics().getBlocks()));
                }else{
                    statisticBlocks.setText("-"); 
                }
            }
            
            TextView statisticTurnovers = (TextView) rowView.findViewById(R.id.statistic_turnovers);
            if(statisticTurnovers != null){
                if(player.getStatistics().getTurnovers() != -1){
                    statisticTurnovers.setText(String.valueOf(player.getStatistics().getTurnovers()));
                }else{
                    statisticTurnovers.setText("-"); 
                }
            }
        }else{
            // GONE removes the table from the layout, so it takes no space in the row.
            TableLayout statisticTable = (TableLayout) rowView.findViewById(R.id.statistics_table);
            if(statisticTable != null){
                statisticTable.setVisibility(View.GONE);
            }
        }
        
        return rowView;
    }

}
