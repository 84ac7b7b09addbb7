package com.zalnoren.fragments;

/**
 * A screen shown in the activity's content frame. The activity hands it the search queries and
 * tells it when the user came back to it with back.
 */
public interface IFragment
{
    void filter(String query);

    String getSearchToken();

    void isBackPress(boolean backPress);

    boolean isRoot();
}
