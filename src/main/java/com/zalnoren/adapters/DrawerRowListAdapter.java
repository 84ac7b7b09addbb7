package com.zalnoren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;
import com.zalnoren.utilities.RotateTextView;
import com.zalnoren.utilities.Typefaces;
import com.zalnoren.utilities.ViewHelper;

import java.util.List;

/**
 * Adapter for displaying a list of menu items in the drawer.
 */
public class DrawerRowListAdapter extends BaseAdapter {
    private List<? extends DrawerItem> list;
    private Context context;

    /**
     * Creates adapter with a list of data and the context.
     * @param list List of menu items.
     * @param context Context that will use adapter. (Activity)
     */
    public DrawerRowListAdapter(List<? extends DrawerItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Number of data in the list.
     * @return Number of data.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Retrieve DrawerRow item by list index.
     */
    @Override
    public DrawerItem getItem(int index) {
        return list.get(index);
    }

    /**
     * Unused.
     */
    @Override
    public long getItemId(int index) {
        return 0;
    }

    /**
     * Populate data for view.
     * @param index Index of data in list.
     * @param convertView View to populate with data.
     * @param parent Parent view group
     * @return the populated data.
     */
    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // List item with icon and title
        View row = LayoutInflater.from(context).inflate(R.layout.drawer_item_main, parent, false);
        // A new row is inflated for every call, so views are never recycled.
        final DrawerItem drawerRow = list.get(index);
        final TextView title = (TextView) row.findViewById(R.id.drawer_main_title);

        if (title != null) {
            title.setText(drawerRow.getTitle());
        }

        RotateTextView iconView = (RotateTextView)row.findViewById(R.id.drawer_icon);

        if (iconView != null) {
            // The icon is a glyph drawn as text in the font from R.raw.android, tinted with the
            // color from ViewHelper.
            iconView.setTextColor(ViewHelper.getColor(context));

            Typeface font = Typefaces.get(context, R.raw.android);
            iconView.setTypeface(font);
            iconView.setText(drawerRow.getIcon());

            // Rotation is applied only when positive. Items built with 0f, and any negative value,
            // keep the layout's default.
            if (drawerRow.getIconRotation() > 0f) {
                iconView.setTextRotation(drawerRow.getIconRotation());
            }
        }

        return row;
    }
}
