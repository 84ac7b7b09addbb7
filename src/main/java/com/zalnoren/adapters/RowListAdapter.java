/*
 * Filterable list of strings, each drawn with a configurable row layout into its Row_Title view.
 * The constructor takes a snapshot, original, of the starting items. A filter pass matches each
 * item against that snapshot by case-insensitive substring, and publishResults then swaps list for
 * the result, so getCount, getItem and getView all follow the filtered view. An empty or null
 * constraint restores the snapshot.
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

import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class RowListAdapter extends BaseAdapter implements Filterable{

    protected List<String> list;
    protected ArrayList<String> original;
    private Context context;
    private int rowViewId;
    
    public RowListAdapter(List<String>list,Context context, int rowViewId){
        this.list = list;
        // The copy lets filtering replace list without losing items. addItem writes to both, so
        // items added later stay after the next filter.
        this.original = new ArrayList<String>(this.list);
        this.context = context;
        this.rowViewId = rowViewId;
    }
    
    public RowListAdapter(List<String>list,Context context){
        this(list, context, R.layout.row);
    }
    
    public void addItem(String item){
        this.list.add(item);
        // Until the first filter, list is the caller's List, so addItem adds to it directly. After
        // an empty filter, list and original are the same object, so the identity check stops the
        // item from being added twice.
        if(this.list != this.original) this.original.add(item);
    }
    
    @Override
    public int getCount(){
        return list.size();
    }

    public int getRowViewId(){
        return rowViewId;
    }
    
    /**
     * The new layout is used the next time rows are drawn, since no refresh is triggered here.
     */
    public void setRowViewId(int rowViewId){
        this.rowViewId = rowViewId;
    }
    
    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Text only appears if the chosen layout contains Row_Title. Without it, the row is drawn
        // with no title.
        View rowView = inflater.inflate(rowViewId, parent, false);
        TextView rowTitle = (TextView) rowView.findViewById(R.id.Row_Title);
        String title = list.get(position);
    
        if(rowTitle != null){
            rowTitle.setText(title);
        }
        
        return rowView;
    }
    
    @Override
    public Filter getFilter(){
        Filter filter = new Filter(){
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is either a new filtered list or the original snapshot itself.
                list = (ArrayList<String>)results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: "Ab" becomes "ab" and matches "CAB", because each item is lowercased as
                // well.
                constraint = constraint != null ? constraint.toString().toLowerCase() : null;
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                   List<String> filtered = new ArrayList<String>();

                   for(String item : original){
                       if(item.toLowerCase().contains(constraint)){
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
