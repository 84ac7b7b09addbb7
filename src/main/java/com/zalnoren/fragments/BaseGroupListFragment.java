package com.zalnoren.fragments;

import android.widget.ListAdapter;

import com.zalnoren.adapters.SectionRowListAdapter;

import java.util.List;

/**
 * Base of the sectioned list screens: getList holds GroupLists, and buildSections turns each into
 * a section of the adapter from createAdapter.
 */
public abstract class BaseGroupListFragment extends BaseListFragment
{
    public abstract void buildSections(SectionRowListAdapter adapter);

    public SectionRowListAdapter createAdapter()
    {
        return new SectionRowListAdapter(getActivity());
    }

    @Override
    public ListAdapter getAdapter(List listValues)
    {
        SectionRowListAdapter adapter = createAdapter();
        buildSections(adapter);
        return adapter;
    }

    @Override
    public Object findDataInRow(Object row)
    {
        return row;
    }

    /**
     * Positions count the section headers and follow the search, so the item comes from the
     * adapter.
     */
    @Override
    public Object getItemForPosition(int position)
    {
        return getListAdapter().getItem(position);
    }
}
