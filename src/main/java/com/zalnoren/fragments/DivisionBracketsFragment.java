/*
 * Loads a division's brackets and lists them by name. A tap hands the already parsed bracket to
 * BracketFragment, which then shows it without a second request. setDivision must be called before
 * the screen resumes.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.data.Division;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

/**
 * The brackets of one division by name. A bracket opens its games.
 */
public class DivisionBracketsFragment extends BaseListFragment
{
    private Division division;

    public void setDivision(Division division)
    {
        this.division = division;
    }

    @Override
    public ListArray loadTableView()
    {
        // Rows must be GroupLists, because findDataInRow and getDetailFragment cast each one.
        return Game.getGames((JSONObject)activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object row)
    {
        return ((GroupList)row).getName();
    }

    @Override
    public Fragment getDetailFragment(Object row)
    {
        BracketFragment fragment = new BracketFragment();
        // Setting the bracket makes BracketFragment static; there the division id only feeds
        // getUrl, which a static screen does not load.
        fragment.setDivisionId(division.getId());
        fragment.setBracket((GroupList)row);
        return fragment;
    }

    @Override
    public String getUrl()
    {
        return Urls.getDivisionBracketsUrl(division.getId(), getActivity());
    }

    @Override
    public String getTitle()
    {
        // For a division named "U12", the title reads "U12 Brackets".
        return division.getName() + " Brackets";
    }
}
