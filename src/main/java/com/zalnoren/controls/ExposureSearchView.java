package com.zalnoren.controls;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * The action bar's search view. It keeps the menu item it sits in, so it can tell whether that
 * item is expanded.
 */
public class ExposureSearchView extends SearchView {
    private MenuItem menuItem;

    public ExposureSearchView(Context context) {
        super(context);
    }

    public ExposureSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void storeMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public boolean isExpanded() {
        return menuItem != null && menuItem.isActionViewExpanded();
    }
}
