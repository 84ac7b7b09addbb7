/*
 * Filterable list of Team objects, with each row's Row_Title showing the team's name. A filter
 * pass matches team names case-insensitively against the snapshot taken in the constructor, and
 * publishResults swaps list for the result. An empty constraint restores the full snapshot. Item
 * ids come from each team's getId.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.data.Team;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class TeamRowListAdapter extends BaseAdapter implements Filterable{

    protected List<Team> list;
    protected ArrayList<Team> original;
    private Context context;
    private int rowViewId;
    
    public TeamRowListAdapter(List<Team>list,Context context, int rowViewId){
        this.list = list;
        // The snapshot is the source for every filter pass. addItem writes to it as well, so teams
        // added later stay after the next filter.
        this.original = new ArrayList<Team>(this.list);
        this.context = context;
        this.rowViewId = rowViewId;
    }
    
    public TeamRowListAdapter(List<Team>list,Context context){
        this(list, context, R.layout.row);
    }
    
    public void addItem(Team item){
        this.list.add(item);
        // After an empty filter, list and original are the same object, so this check stops a team
        // from being added twice.
        if(this.list != this.original) this.original.add(item);
    }
    
    @Override
    public int getCount(){
        return list.size();
    }

    public int getRowViewId(){
        return rowViewId;
    }
    
    public void setRowViewId(int rowViewId){
        this.rowViewId = rowViewId;
    }
    
    @Override
    public Team getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the team itself, so a team keeps the same id when filtering changes
        // its position.
        return list.get(position).getId();
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(rowViewId, parent, false);
        TextView rowTitle = (TextView) rowView.findViewById(R.id.Row_Title);
        Team team = list.get(position);
    
        if(rowTitle != null){
            rowTitle.setText(team.getName());
        }
        
        return rowView;
    }
    
    @Override
    public Filter getFilter(){
        Filter filter = new Filter(){
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is either a new filtered list or the snapshot itself.
                list = (ArrayList<Team>)results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: "Li" becomes "li" and matches a team named "LIONS".
                constraint = constraint != null ? constraint.toString().toLowerCase() : null;
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                   List<Team> filtered = new ArrayList<Team>();

                   for(Team item : original){
                       if(item.getName().toLowerCase().contains(constraint)){
                          filtered.add(item);
                       }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                 
                } else {
                    results.values = original;
                    results.count = original.size();
                }
                return results;
            }

        };
        
        return filter;
    }
}
