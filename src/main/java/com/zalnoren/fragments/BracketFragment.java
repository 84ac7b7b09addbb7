/*
 * Shows a division's bracket games in two modes. With a bracket given through setBracket, the
 * screen is static, so BaseListFragment skips the request and rebuilds that single bracket from
 * memory on every resume. Without one, it loads getUrl and leaves the rows to the inherited
 * loadTableView.
 */
package com.zalnoren.fragments;

import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.GroupList;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

/**
 * The games of a division's brackets, one section per bracket. Given one bracket already loaded
 * by DivisionBracketsFragment, it shows just that one.
 */
public class BracketFragment extends GamesFragment
{
    private int divisionId;
    private GroupList bracket;

    public void setDivisionId(int divisionId)
    {
        this.divisionId = divisionId;
    }

    public void setBracket(GroupList bracket)
    {
        this.bracket = bracket;
    }

    @Override
    public boolean isStatic()
    {
        // Being static is what sends onResume to getData(null, null) instead of
        // activityContainer.loadData.
        return bracket != null;
    }

    @Override
    public ListArray loadTableView()
    {
        if (bracket == null)
        {
            return super.loadTableView();
        }

        // A one-element list, so the screen holds exactly the bracket it was handed.
        ListArray<GroupList> brackets = new ListArray<GroupList>();
        brackets.add(bracket);
        return brackets;
    }

    @Override
    public String getUrl()
    {
        return Urls.getDivisionBracketsUrl(divisionId, getActivity());
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder()
    {
        return GameRowListAdapter.SortOrder.Location;
    }

    @Override
    public String getTitle()
    {
        return bracket != null ? bracket.getName() : "Bracket";
    }
}
