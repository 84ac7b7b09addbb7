/*
 * Gives subclasses one layout and one title: onCreateView inflates getDetailView without attaching
 * it, and onResume pushes getTitle to the activity each time the screen comes back.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnoren.utilities.ViewHelper;

/**
 * Base of the detail screens: it inflates getDetailView and shows getTitle in the action bar.
 * Detail screens have no search.
 */
public abstract class BaseFragment extends Fragment implements IFragment
{
    public abstract int getDetailView();

    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getDetailView(), container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ViewHelper.updateTitle(getTitle(), getActivity());
    }

    @Override
    public void filter(String query)
    {
    }

    @Override
    public String getSearchToken()
    {
        return null;
    }

    @Override
    public void isBackPress(boolean backPress)
    {
    }

    @Override
    public boolean isRoot()
    {
        return false;
    }
}
