/*
 * Lists divisions by name in rows of a configurable layout and filters them by name. Two lists are
 * kept: list is what the rows show, and original is a copy taken at construction that every filter
 * pass searches. publishResults swaps list for either a new filtered list or original itself, and
 * addItem keeps the two in step.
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

import com.zalnoren.data.Division;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main adapter for showing list of simple data. For more complicated rows,
 * you'll need to create custom adapters.
 */
public class DivisionRowListAdapter extends BaseAdapter implements Filterable {
    /**
     * The rows shown. At construction it is the caller's own list; after a filter pass it is a new
     * ArrayList or original itself.
     */
    protected List<Division> list;
    /**
     * Copy of the starting divisions that each filter pass searches, so clearing the filter brings
     * back every item.
     */
    protected ArrayList<Division> original;

    private Context context;
    private int rowViewId;

    public DivisionRowListAdapter(List<Division> list, Context context, int rowViewId) {
        this.list = list;
        this.original = new ArrayList<>(this.list);
        this.context = context;
        this.rowViewId = rowViewId;
    }

    public DivisionRowListAdapter(List<Division> list, Context context) {
        this(list, context, R.layout.row);
    }

    public void addItem(Division item) {
        this.list.add(item);
        // After an empty filter, list and original are the same object, so one add covers both;
        // otherwise the item also goes into original so later filter passes still find it.
        if (this.list != this.original) this.original.add(item);
    }

    public int getCount() {
        return list.size();
    }

    public int getRowViewId() {
        return rowViewId;
    }

    public void setRowViewId(int rowViewId) {
        this.rowViewId = rowViewId;
    }

    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    public Division getItem(int index) {
        return list.get(index);
    }

    public View getView(int index, View ConvertView, ViewGroup parent) {
        // A new row is inflated on every call, so a custom rowViewId layout applies to every row.
        View row = LayoutInflater.from(context).inflate(rowViewId, parent, false);
        TextView title = (TextView) row.findViewById(R.id.Row_Title);
        Division item = list.get(index);

        // Layouts without Row_Title still inflate and simply show no name.
        if (title != null) {
            title.setText(item.getName());
        }

        return row;
    }

    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the name. For example, "u1"
                // matches "U12 Boys". A null or empty constraint returns the full copy.
                final CharSequence filterString = constraint != null ? constraint.toString().toLowerCase() : null;
                final FilterResults results = new FilterResults();

                if (filterString != null && filterString.toString().length() > 0) {
                    final List<Division> list = new ArrayList<>();

                    for (Division item : original) {
                        if (item.getName().toLowerCase().contains(filterString)) {
                            list.add(item);
                        }
                    }

                    results.values = list;
                    results.count = list.size();
                } else {
                    // original itself is handed over, not a copy, so after this pass list and
                    // original are one object.
                    results.values = original;
                    results.count = original.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches produce an ArrayList, so the cast holds.
                list = (ArrayList<Division>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }
}
