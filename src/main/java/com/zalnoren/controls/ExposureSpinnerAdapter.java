/*
 * Offsets every call to the wrapped adapter by one to make room for the caption row, and forwards
 * data-set observers to it so the spinner hears about its changes. For example, with three wrapped
 * items the count is 4, and position 2 maps to wrapped item 1.
 */
package com.zalnoren.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner adapter and puts a caption row in front of its items: position 0 shows the
 * caption and holds no item (getItem(0) is null), position i shows the wrapped item i - 1.
 */
public class ExposureSpinnerAdapter implements SpinnerAdapter {
    private SpinnerAdapter adapter;
    private int captionLayout;
    private String caption;
    private Context context;

    public ExposureSpinnerAdapter(SpinnerAdapter adapter, int captionLayout, String caption, Context context) {
        this.adapter = adapter;
        this.captionLayout = captionLayout;
        this.caption = caption;
        this.context = context;
    }

    private View getCaptionView(ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(captionLayout, parent, false);
        view.setText(caption);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView is not passed on: with a single view type, a recycled view may be the
        // caption, whose layout differs from the wrapped rows.
        return position == 0 ? getCaptionView(parent) : adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? getCaptionView(parent) : adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the outer positions, so the caption is 0 and wrapped item i has id i + 1; they
        // shift when items move, which is why stable ids are reported as false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Never empty, because the caption row exists even when the wrapped adapter has no items.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
