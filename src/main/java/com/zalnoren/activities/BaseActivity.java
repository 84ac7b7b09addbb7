/*
 * Shared base for screens that show one fragment at a time in R.id.content_frame, with a
 * navigation drawer and an action-bar search view. The constructor wraps the activity in an
 * ActivityContainer and a DrawerManager; subclasses fill the drawer and call updateView to swap
 * fragments. Search text goes from the ExposureSearchView through onQueryTextChange and
 * onQueryTextSubmit to the current fragment's filter method, so every fragment placed in the
 * content frame must implement IFragment. Orientation is locked to portrait, and the drawer toggle
 * is synced after creation and on configuration changes.
 */
package com.zalnoren.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.Application;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.IFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.DrawerManager;
import com.zalnoren.utilities.IApplication;
import com.zalnoren.utilities.IDrawerParameters;

public abstract class BaseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, IDrawerParameters, IApplication
{
    /**
     * Both helpers are built in the constructor, before any lifecycle call, so subclasses can use
     * them from onCreate onward.
     */
    protected ActivityContainer activityContainer;
    protected DrawerManager drawerManager;

    /**
     * Only the two-argument setupSearch sets this; it stays null until a subclass calls that, and
     * onQueryTextChange reads it without a null check.
     */
    private ExposureSearchView searchView;

    /**
     * Subclasses supply this; onBackPressed treats a null application, a missing event and an
     * event id of 0 alike.
     */
    private Application application;

    @Override
    public Application getEventApplication() {
        return application;
    }

    public void setEventApplication(Application application) {
        this.application = application;
    }

    public ExposureSearchView getSearchView() {
        return searchView;
    }

    public void setSearchView(ExposureSearchView searchView) {
        this.searchView = searchView;
    }

    public BaseActivity()
    {
        activityContainer = new ActivityContainer(this);
        drawerManager = new DrawerManager(this);
    }

    /**
     * A URI on the intent takes priority: its query parameter is read and the extras are ignored.
     * Without a URI, the extra is converted through toString, so either an Integer or a String
     * extra works. Returns 0 when nothing is found; a non-numeric value makes Integer.parseInt
     * throw NumberFormatException. Example: data ending in ?id=42 with parameterId "id" yields 42.
     */
    public int checkDeepLink(String parameterId, Intent intent)
    {
        int id = 0;
        Uri data = intent.getData();

        if (data != null)
        {
            String deepLinkId = data.getQueryParameter(parameterId);

            if (deepLinkId != null) {
                id = Integer.parseInt(deepLinkId);
            }
        }
        else
        {
            Bundle bundle = intent.getExtras();

            if (bundle != null)
            {
                Object parameter = bundle.get(parameterId);

                if (parameter != null)
                {
                    id = Integer.parseInt(parameter.toString());
                }
            }
        }

        return id;
    }

    /**
     * Goes through updateView, so whether the message joins the back stack depends on the
     * fragment's isRoot.
     */
    public void launchMessage(int messageId)
    {
        ApplicationMessageFragment fragment = new ApplicationMessageFragment();
        fragment.setMessageId(messageId);
        updateView(fragment);
    }

    /**
     * setupSearch passes this component to SearchManager to look up searchable configuration;
     * subclasses override it to name themselves.
     */
    @Override
    public ComponentName getComponentName()
    {
        return new ComponentName(getApplicationContext(), BaseActivity.class);
    }

    /**
     * The item with resourceId must have an ExposureSearchView action view, or the cast throws.
     * menu.getItem(0) is taken to be that search item, both when storing it and when collapsing
     * it.
     */
    public ExposureSearchView setupSearch(final android.view.Menu menu, Activity activity, SearchView.OnQueryTextListener listener, int drawable, int resourceId, String hint)
    {
        activity.getMenuInflater().inflate(drawable, menu);

        SearchManager searchManager = (SearchManager)activity.getSystemService(Context.SEARCH_SERVICE);

        final ExposureSearchView searchView = (ExposureSearchView)MenuItemCompat.getActionView(menu.findItem(resourceId));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(hint);
        searchView.setOnQueryTextListener(listener);
        searchView.setIconifiedByDefault(true);
        searchView.storeMenuItem(menu.getItem(0));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the search resets: it goes back to iconified, the text is
                // cleared without submitting, and the action item collapses.
                if (!hasFocus)
                {
                    searchView.setIconifiedByDefault(true);
                    searchView.clearFocus();
                    searchView.setQuery("", false);
                    menu.getItem(0).collapseActionView();
                }
            }
        });

        return searchView;
    }

    /**
     * Uses the library menu and search item with this activity as the query listener, then keeps
     * the view for getSearchView.
     */
    public ExposureSearchView setupSearch(Menu menu, String hint)
    {
        setSearchView(setupSearch(menu, this, this, R.drawable.menu, R.id.search, hint));

        View view = findViewById(R.id.content_frame);
        // Unless the content frame is itself a search view, a touch reaching the frame collapses
        // the search. Returning true consumes that touch at the frame.
        if (!(view instanceof SearchView))
        {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getSearchView().onActionViewCollapsed();
                    return true;
                }
            });
        }

        return getSearchView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every subclass that calls super.onCreate is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void setCustomTitle(String title){
        if(title != null)
        {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        // Clearing the text while the view is expanded submits an empty query, so the fragment's
        // filter resets without a submit press.
        if (getSearchView().isExpanded() && TextUtils.isEmpty(query))
        {
            onQueryTextSubmit("");
        }

        return true;
    }

    public IFragment getCurrentFragment()
    {
        // Returns null when the frame is empty; any fragment there that is not an IFragment throws
        // ClassCastException.
        return (IFragment)getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * With no fragment shown nothing happens. Otherwise the query goes to filter, and if some view
     * holds focus, its window token is used to hide the soft keyboard. The query is always
     * reported as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        IFragment fragment = getCurrentFragment();

        if (fragment != null)
        {
            fragment.filter(query);

            View view = getCurrentFocus();

            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        return true;
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager manager = getSupportFragmentManager();
        // super.onBackPressed runs first, so the back-stack count and current fragment checked
        // below reflect the state after the back action.
        super.onBackPressed();

        // Runs when back-stack entries remain or no usable event exists. Only a fragment with a
        // non-empty search token, while a search view exists, is told of the back press through
        // isBackPress(true).
        if(manager.getBackStackEntryCount() > 0 || getEventApplication() == null || getEventApplication().getEvent() == null || getEventApplication().getEvent().getId() == 0)
        {
            //Close search if it's open when back is pressed
            IFragment fragment = getCurrentFragment();

            if (fragment != null)
            {
                if(fragment.getSearchToken() != null && fragment.getSearchToken().length() > 0)
                {
                    if(getSearchView() != null)
                    {
                        fragment.isBackPress(true);
                    }
                }
            }
        }
    }

    /**
     * The fragment must implement IFragment, or the cast throws. A root fragment clears the whole
     * back stack; any other fragment is pushed under the fixed name "test", so back returns to the
     * previous screen. commitAllowingStateLoss lets this run even after state has been saved,
     * where a plain commit would throw.
     */
    public void updateView(Fragment fragment) {
        IFragment customFragment = (IFragment)fragment;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content_frame, fragment);

        if(customFragment != null)
        {
            if (customFragment.isRoot()) {
                // A null name with POP_BACK_STACK_INCLUSIVE removes every entry.
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else
            {
                ft.addToBackStack("test");
            }
        }

        ft.commitAllowingStateLoss();

        // Close the drawer
        if(drawerManager.DrawerLayout != null)
        {
            // This is skipped until DrawerManager has a layout.
            drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if(drawerManager.DrawerToggle != null)
        {
            drawerManager.DrawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        switch(item.getItemId())
        {
            // Home/up toggles the drawer; other items fall through to the default handling.
            case android.R.id.home:
            {
                drawerManager.Toggle();

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if(drawerManager.DrawerToggle != null)
        {
            drawerManager.DrawerToggle.onConfigurationChanged(newConfig);
        }
    }
}
