/*
 * Lists the pools of one division. getUrl builds the request from the id given to setDivisionId,
 * loadTableView turns the JSON reply held by the inherited activityContainer into pool entries
 * through Pool.getPools, and getAdapter draws them with a PoolRowListAdapter under the division
 * name as the title. Rows lead nowhere, since getDetailFragment returns null and the click handler
 * is empty. Call both setters before the URL or title is read; otherwise the id is 0 and the title
 * is null.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnoren.adapters.PoolRowListAdapter;
import com.zalnoren.data.Pool;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class PoolsFragment extends BaseListFragment {

    private int divisionId;
    private String divisionName;


    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    @Override
    public ListAdapter getAdapter(List list) {
        return new PoolRowListAdapter(list, getActivity());
    }

    @Override
    public ListArray loadTableView() {
        return Pool.getPools((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public String getUrl() {
        return Urls.getDivisionPoolsUrl(divisionId, 0, getActivity());
    }

    @Override
    public String getTitle() {
        return divisionName;
    }

    @Override
    public Object findDataInRow(Object o) {
        // Each row object is returned unchanged as its own data.
        return o;
    }

    @Override
    public Fragment getDetailFragment(Object o) {
        return null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

    }
}
