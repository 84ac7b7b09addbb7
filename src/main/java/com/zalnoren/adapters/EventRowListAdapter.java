/*
 * Shows events as rows with date, name and location and filters them by a case-insensitive
 * substring match on name or location. Filtering always searches original, a copy taken at
 * construction, and publishResults replaces the displayed list with the matches or with original
 * itself.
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

import com.zalnoren.data.Event;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main adapter for showing list of simple data. For more complicated rows,
 * you'll need to create custom adapters.
 */
public class EventRowListAdapter extends BaseAdapter implements Filterable {
    /**
     * The rows shown; starts as the caller's list and is replaced on each filter pass.
     */
    private List<Event> list;
    private Context context;
    /**
     * Copy of the starting events used as the search source for filtering.
     */
    private ArrayList<Event> original;

    public EventRowListAdapter(List<Event> list, Context context) {
        this.list = list;
        this.context = context;
        this.original = new ArrayList<>(list);
    }

    public int getCount() {
        return list.size();
    }

    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    public Event getItem(int index) {
        return list.get(index);
    }

    public View getView(int index, View ConvertView, ViewGroup parent) {
        // Each call inflates a new row_events view; the three text views are filled only when the
        // layout has them.
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_events, parent, false);
        Event item = list.get(index);

        TextView subTitle = (TextView) row.findViewById(R.id.row_sub_title);

        if (subTitle != null) {
            subTitle.setText(item.getDate());
        }

        TextView title = (TextView) row.findViewById(R.id.row_title);

        if (title != null) {
            title.setText(item.getName());
        }

        TextView bottomTitle = (TextView) row.findViewById(R.id.row_bottom_title);

        if (bottomTitle != null) {
            bottomTitle.setText(item.getLocation());
        }

        return row;
    }

    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is lowercased once so that each comparison below is
                // case-insensitive.
                final CharSequence filterString = constraint != null ? constraint.toString().toLowerCase() : null;
                final FilterResults results = new FilterResults();

                if (filterString != null && filterString.toString().length() > 0) {
                    final List<Event> list = new ArrayList<>();

                    for (Event r : original) {
                        // Either field can match; for example "park" keeps an event located at
                        // "Riverside Park". Each event needs a non-null name and location, since
                        // both are lowercased.
                        if (r.getName().toLowerCase().contains(filterString) || r.getLocation().toLowerCase().contains(filterString)) {
                            list.add(r);
                        }
                    }

                    results.values = list;
                    results.count = list.size();
                } else {
                    // A null or empty constraint restores original itself rather than a copy.
                    results.values = original;
                    results.count = original.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches produce an ArrayList, so the cast holds.
                list = (ArrayList<Event>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }
}
