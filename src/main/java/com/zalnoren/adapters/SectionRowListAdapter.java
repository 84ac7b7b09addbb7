/*
 * Joins several child adapters into one list and puts a header row before each section. Each
 * section takes count + 1 flat positions with its header first, and getItem, getItemViewType and
 * getView all walk the sections in insertion order, subtracting each section's size until the
 * position falls inside one. Headers are drawn by an ArrayAdapter of section names using
 * section_row, kept in the same order as the map's keys. A filter pass builds a new map holding
 * only the matching items, each section wrapped by addItems, and publishResults rebuilds the
 * headers from that map.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionRowListAdapter extends BaseAdapter implements Filterable{

    public static final int TYPE_SECTION_HEADER = 0;
    
    protected Context context;
    /**
     * original stays null until the first filter pass, and clear resets it to null.
     */
    protected Map<String,Adapter> original = null;
    /**
     * A LinkedHashMap keeps insertion order, which both the position walk and the header index
     * depend on.
     */
    protected Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
    protected ArrayAdapter<String> headers;
    
    public SectionRowListAdapter(Context context) {
        headers = new ArrayAdapter<String>(context, R.layout.section_row);
        this.context = context;
    }
  
    public void addSection(String section, Adapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
        if (original != null) original.put(section, adapter);
    }
    
    public void clear(){
        headers.clear();
        sections = new LinkedHashMap<String,Adapter>();
        original = null;
    }
  
    /**
     * Example: take section A with 2 items and B with 3. Position 0 is A's header, 1–2 are A's
     * items, 3 is B's header and 4–6 are B's items. Position 5 becomes 2 after subtracting 3,
     * giving B's item 1. Positions past the end return null.
     */
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);
            
            position -= size;
        }
        return null;
    }
  
    /**
     * Each section adds one header row to the count, even when it has no items.
     */
    public int getCount() {
    
        int total = 0;
        for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }
  
    @Override
    public int getViewTypeCount() {
        
        // Type 0 is reserved for headers, and each child's types are shifted after it, so the
        // total is 1 plus the sum of the children's type counts.
        int total = 1;
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }
    
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_SECTION_HEADER;
            // Example: if A has 1 type and B has 2, A's items get type 1 and B's items get types 2
            // and 3. Positions out of range give -1.
            if (position < size) return type + adapter.getItemViewType(position - 1);
            
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so they are not clickable. Out-of-range positions give -1 and
        // therefore count as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            
            // sectionnum counts the sections already passed, so it indexes the matching entry in
            // headers. ListView only passes a convertView of the same view type, which is why
            // headers and each child's types are kept distinct.
            if (position == 0) return headers.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            //otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }
  
    
    @Override
    public Filter getFilter(){
        Filter filter = new Filter(){
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                headers.clear();
                // Headers are rebuilt in the map's order, so header indexes stay aligned with the
                // walk in getView.
                sections = (LinkedHashMap<String,Adapter>)results.values;
                for(String section : sections.keySet()){
                    headers.add(section);
                }
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                constraint = constraint != null ? constraint.toString().toLowerCase() : null;
                FilterResults results = new FilterResults();
                // original is captured on the first filter only; addSection keeps it up to date
                // after that.
                if(original == null){
                    original = new LinkedHashMap<String,Adapter>();
                    for(String sectionKey : sections.keySet()){
                        original.put(sectionKey, sections.get(sectionKey));
                    }
                }
                // A section with no matching items is left out entirely, header included.
                if (constraint != null && constraint.toString().length() > 0) {
                    Map<String,Adapter> sectionsMap = new LinkedHashMap<String,Adapter>();
                    for(String key : original.keySet()){
                        Adapter adapter = original.get(key);
                        List<Object>filtered = new ArrayList<Object>();
                        for(int idx=0; idx<adapter.getCount(); idx++){
                            // Items are read back through each child's getItem, so matching works
                            // on whatever objects the child adapters hold.
                            Object item = adapter.getItem(idx);
                            if(isMatch(constraint, item)){
                                filtered.add(item);
                            }
                        }
                        if(filtered.size() > 0){
                            sectionsMap.put(key, addItems(filtered));
                        }
                    } 
                    results.values = sectionsMap;
                    results.count = sectionsMap.size();
                } else {
                    results.values = original;
                    results.count = original.size();
                }
                return results;
            }

        };
        return filter;
    }
    
    /**
     * The constraint is already lowercased by performFiltering. The default test compares the
     * item's lowercased toString, so the item must be non-null.
     */
    protected boolean isMatch(CharSequence constraint, Object item){
        return ((item.toString().toLowerCase().contains(constraint)));
    }
    
    /**
     * By default, each item is wrapped as its toString text in a RowListAdapter using the row
     * layout, and null items stay null. Subclasses override this to keep typed items.
     */
    protected Adapter addItems(List<Object>items){
        List<String> data = new ArrayList<String>();
        for(Object item : items){
            data.add(item != null ? item.toString() : null);
        }
        return new RowListAdapter(data, context);
    }
    
    @Override
    public long getItemId(int position) {
        // The id is the flat position, headers included.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled(){
        return false;
    }
    
}
