/*
 * Shows the list of events for an application loaded from the server, builds the navigation drawer
 * from that data, and forwards to EventActivity or to a web page when a single event, a deep link
 * or an event of type 2 calls for it. onCreate configures activityContainer and the drawer, and
 * the first onResume starts the load. The container then calls getData, which stores the parsed
 * application that the other methods share through getEventApplication. getData either opens the
 * application's single event directly or fills the events fragment and the drawer and then handles
 * any deep link in the intent. Drawer taps come back through menuClick, where a sport entry
 * reloads with a sport-specific URL and so runs getData again.
 */
package com.zalnoren.activities.events;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Application;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.fragments.ApplicationMessagesFragment;
import com.zalnoren.fragments.ApplicationNotificationsFragment;
import com.zalnoren.fragments.EventsFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.IDrawerParameters;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONObject;

public class EventsActivity extends BaseActivity implements IDataCallback, IDrawerParameters {

    /**
     * Set on the first onResume so the load starts only once; later resumes take the other branch,
     * which backs out of this screen when the loaded application points straight at one event.
     */
    private boolean dataLoaded;
    private EventsFragment eventsFragment;

    /**
     * Toggles the drawer open or closed when attached to a view.
     */
    public View.OnClickListener findEvents = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            drawerManager.Toggle();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Lock the screen orientation to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Default subscriptions to enabled.
        if (Utility.getUserPreference("SUBSCRIPTIONS_ENABLED", this) == null) {
            Utility.saveUserPreference("SUBSCRIPTIONS_ENABLED", "true", this);
        }

        activityContainer.setDelay(2000);
        // A null argument here requests the unfiltered applications URL, while findEventsForSport
        // later replaces it with one built from a sport type.
        activityContainer.url = Urls.getApplicationsUrl(null, this);
        // Registers this activity so the container delivers the response to getData.
        activityContainer.dataCallback = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer);
        // Kept in a field because getData later hands this same fragment the loaded events.
        eventsFragment = new EventsFragment();
        updateView(eventsFragment);

        // Initializing Toolbar and setting it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        findViewById(R.id.actionbar_border).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // The bar stays hidden until getData has built the drawer and shows it again.
        getSupportActionBar().hide();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        drawerManager.init(this, toolbar);

        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(this);

        // When Play services are missing or out of date, the library is asked to bring them into a
        // usable state, which can prompt the user.
        if (status != ConnectionResult.SUCCESS) {
            googleApiAvailability.makeGooglePlayServicesAvailable(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On later resumes an application with a positive event id was only forwarded to
        // EventActivity, so returning here pops this screen as well.
        if (!dataLoaded) {
            activityContainer.loadData();
            dataLoaded = true;
        } else if (getEventApplication() != null && getEventApplication().getEvent() != null && getEventApplication().getEvent().getId() > 0) {
            //Pop back to the previous page.
            super.onBackPressed();
        }
    }

    @Override
    public ComponentName getComponentName() {
        return new ComponentName(getApplicationContext(), EventsActivity.class);
    }

    @Override
    public void getData(String key, String data) {
        // The result is read from the container's parsed response, cast to a JSONObject, rather
        // than from the key and data arguments; a null application leads to the inactive dialog
        // below.
        setEventApplication(Application.getApplication((JSONObject) activityContainer.parseResponse()));

        if (getEventApplication() != null) {
            // A positive id means the application maps to one event: the list is skipped, and the
            // zero ids add no deep-link extras to the launch intent. Passing 0, 0 to
            // overridePendingTransition turns off the transition animation.
            if (getEventApplication().getEvent().getId() > 0) {
                launchEvent(getEventApplication(), getEventApplication().getEvent(), 0, 0, 0, 0);
                overridePendingTransition(0, 0);
            } else {
                eventsFragment.setEvents(getEventApplication().getEvents());
                eventsFragment.setUpEvents(getEventApplication());

                // The titles are cleared first because a sport reload calls getData again and
                // would otherwise append duplicates. The order of the adds below is the drawer
                // order.
                drawerManager.Titles.clear();
                //Handle notifications manually.
                drawerManager.Titles.add(new DrawerItem(getString(R.string.notifications), R.string.icon_notifications, 0f, new ApplicationNotificationsFragment()));

                if (getEventApplication().isShowMessages()) {
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.messages), R.string.icon_messages, 0f, new ApplicationMessagesFragment()));
                }

                //Put in the sports section in the drawer
                if (getEventApplication().getSports().size() > 1) {
                    for (Sport sport : getEventApplication().getSports()) {
                        // Built from only a title and an icon; menuClick treats an entry with no
                        // URL and no fragment as a sport and looks it up by this title.
                        drawerManager.Titles.add(new DrawerItem(sport.getName(), R.string.icon_home));
                    }
                }

                for (Link link : getEventApplication().getLinks()) {
                    drawerManager.Titles.add(new DrawerItem(link.getName(), R.string.icon_external, 0f, link.getWebsite()));
                }

                if (getEventApplication().getTwitterPage() != null) {
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.twitter), R.string.icon_twitter, 0f, getEventApplication().getTwitterPage()));
                }

                if (getEventApplication().getFacebookPage() != null) {
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.facebook), R.string.icon_facebook, 0f, getEventApplication().getFacebookPage()));
                }

                if (getEventApplication().getInstagramPage() != null) {
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.instagram), R.string.icon_instagram, 0f, getEventApplication().getInstagramPage()));
                }

                drawerManager.Titles.add(new DrawerItem(getString(R.string.website), R.string.icon_external, 0f, getEventApplication().getWebsite()));
                drawerManager.Titles.add(new DrawerItem(getString(R.string.aboutapp), R.string.icon_external, 0f, getEventApplication().getExposureWebsite()));

                // Called once, after the full list is built, so the drawer is refreshed a single
                // time.
                drawerManager.updateTitles(this);

                getSupportActionBar().show();

                // Runs only after the application is loaded, since launchEvent passes that
                // application on to EventActivity.
                checkDeepLink(getIntent());
            }
        } else {
            //Application is inactive.
            Utility.showDialog(getString(R.string.inactiveerror), "OK", this);
        }

        // Clear the back stack.
        final FragmentManager manager = getSupportFragmentManager();
        // Every load ends with the fragment back stack emptied, so the content shown is the base
        // fragment.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Reads five ids from the intent. An event id wins and carries the other ids along; a message
     * id alone opens the message. For example, eventid 12 with messageid 5 starts EventActivity
     * with eventId 12 and the message extra 5.
     */
    private void checkDeepLink(final Intent intent) {
        final int messageId = checkDeepLink(getString(R.string.messageid), intent);
        final int gameId = checkDeepLink(getString(R.string.gameid), intent);
        final int eventId = checkDeepLink(getString(R.string.eventid), intent);
        final int teamId = checkDeepLink(getString(R.string.teamid), intent);
        final int divisionId = checkDeepLink(getString(R.string.divisionid), intent);

        if (eventId > 0) {
            // Holds only the id; the Event overload of launchEvent still checks its type before
            // starting EventActivity.
            final Event event = new Event();
            event.setId(eventId);

            launchEvent(getEventApplication(), event, messageId, gameId, divisionId, teamId);
        } else if (messageId > 0) {
            launchMessage(messageId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A deep link that arrives while this activity is running is handled without reloading the
        // data. Before the data is in, it is kept for getData to handle.
        if (getEventApplication() != null) checkDeepLink(intent);
        else setIntent(intent);
    }

    public void launchEvent(Application application, Event event, final int messageId, final int gameId, final int divisionId, final int teamId) {
        // Type 2 events open in an external viewer, using the registration site when set and the
        // event website otherwise; when both are null nothing happens.
        if (event.getType() == 2) {
            String webpage = event.getRegistrationWebsite() == null ? event.getWebsite() : event.getRegistrationWebsite();

            if (webpage != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webpage)));
            }
        } else {
            launchEvent(application, event.getId(), messageId, gameId, divisionId, teamId);
        }
    }

    public void launchEvent(Application application, final int eventId, final int messageId, final int gameId, final int divisionId, final int teamId) {
        final Intent intent = new Intent(this, EventActivity.class);

        // The cast requires Application to implement Parcelable, or it throws ClassCastException.
        intent.putExtra("com.zalnoren.data.Application", (Parcelable) application);
        intent.putExtra("eventId", eventId);

        // Extras are added only for positive ids, so a 0 leaves the key absent from the intent.
        if (messageId > 0) intent.putExtra(getString(R.string.messageid), messageId);
        if (gameId > 0) intent.putExtra(getString(R.string.gameid), gameId);
        if (teamId > 0) intent.putExtra(getString(R.string.teamid), teamId);
        if (divisionId > 0) intent.putExtra(getString(R.string.divisionid), divisionId);

        startActivity(intent);
    }

    @Override
    public void menuClick(DrawerItem item) {
        if (item.getUrl() != null) {
            // Entries with a URL open it with ACTION_VIEW; only entries with neither a URL nor a
            // fragment count as sports.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
        } else {
            FragmentManager fm = getSupportFragmentManager();

            if (item.getFragment() != null) {
                // This is a reference comparison, so it matches only when that same fragment
                // instance is already showing, in which case the drawer is just closed.
                if (getCurrentFragment() != item.getFragment()) {
                    // The back stack is cleared synchronously so the new fragment replaces the
                    // base content instead of stacking on old entries.
                    fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    updateView(item.getFragment());
                } else if (drawerManager.DrawerLayout != null) {
                    drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);
                }
            } else {
                drawerManager.Toggle();
                findEventsForSport(item.getTitle());
            }
        }
    }

    private void findEventsForSport(String title) {
        for (Sport sport : getEventApplication().getSports()) {
            // The match is exact and case-sensitive against the drawer title. If no sport matches,
            // the URL keeps its previous value and the reload below repeats the last request.
            if (sport.getName().equals(title)) {
                activityContainer.url = Urls.getApplicationsUrl(Integer.toString(sport.getType()), getBaseContext());
                break;
            }
        }

        reloadData();
    }

    public void reloadData() {
        // The container calls getData again, which rebuilds the list and the drawer.
        activityContainer.loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated.
        return true;
    }
}
