package com.zalnoren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.adapters.RowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list screens. On resume it loads getUrl through activityContainer, once, and
 * getData turns the answer into rows with loadTableView and getAdapter. A static list has no URL:
 * its rows come from loadTableView directly, again on every resume. A tapped row opens
 * getDetailFragment of the loaded entity.
 */
public abstract class BaseListFragment extends ListFragment implements IFragment, IDataCallback
{
    protected ActivityContainer activityContainer;

    private ListArray<BaseEntity> list;
    private boolean dataLoaded;
    private String searchToken;

    public abstract ListArray loadTableView();

    /**
     * The value a row shows for one loaded entity.
     */
    public abstract Object findDataInRow(Object row);

    public abstract Fragment getDetailFragment(Object row);

    public abstract String getUrl();

    public abstract String getTitle();

    /**
     * Safe to call from a constructor: it only marks the screen as searchable, which adds the
     * search view to the action bar once the screen is shown.
     */
    public void enableSearch(boolean enabled)
    {
        setHasOptionsMenu(enabled);
    }

    public void setDataLoaded(boolean dataLoaded)
    {
        this.dataLoaded = dataLoaded;
    }

    public ListArray<BaseEntity> getList()
    {
        return list;
    }

    public Object getItemForPosition(int position)
    {
        return list.get(position);
    }

    public int getListId()
    {
        return R.layout.list;
    }

    public boolean isStatic()
    {
        return false;
    }

    @Override
    public boolean isRoot()
    {
        return false;
    }

    public String getSearchViewHint()
    {
        return getTitle();
    }

    protected Filterable getFilterAdapter()
    {
        return (Filterable)getListAdapter();
    }

    /**
     * The default rows are the findDataInRow values as plain text.
     */
    public ListAdapter getAdapter(List listValues)
    {
        List<String> rows = new ArrayList<String>();
        for (Object row : listValues)
        {
            rows.add(String.valueOf(findDataInRow(row)));
        }
        return new RowListAdapter(rows, getActivity());
    }

    public void updateActionBar()
    {
        ViewHelper.updateTitle(getTitle(), getActivity());
    }

    public void showEmptyDialog()
    {
        Utility.showDialog("No results found.", getString(R.string.ok), getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getListId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateActionBar();

        if (isStatic())
        {
            getData(null, null);
        }
        else if (!dataLoaded)
        {
            activityContainer.url = getUrl();
            activityContainer.loadData();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        ((BaseActivity)getActivity()).setupSearch(menu, getSearchViewHint());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getData(String key, String data)
    {
        // The answer may arrive after the user has left this screen.
        if (getView() == null)
        {
            return;
        }

        list = loadTableView();
        setListAdapter(getAdapter(list));
        dataLoaded = true;
        getListView().setVisibility(View.VISIBLE);

        if (list.size() == 0)
        {
            showEmptyDialog();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        ((BaseActivity)getActivity()).updateView(getDetailFragment(getItemForPosition(position)));
    }

    @Override
    public void filter(String query)
    {
        searchToken = query;
        getFilterAdapter().getFilter().filter(query);
    }

    @Override
    public String getSearchToken()
    {
        return searchToken;
    }

    /**
     * Coming back with back ends the search: every row shows again.
     */
    @Override
    public void isBackPress(boolean backPress)
    {
        if (backPress)
        {
            filter("");
        }
    }
}
