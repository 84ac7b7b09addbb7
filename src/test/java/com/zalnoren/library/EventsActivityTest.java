/*
 * Runs EventsActivity, the organisation's start screen, against an API server with the default
 * data, restarted with one top-level key changed for the single-event and inactive cases. The
 * tests cover the event list and its search, switching sports from the drawer, what tapping an
 * event starts, deep links given as URIs or as extras, drawer links and the URL builders. startApp
 * sets the activity and events fields that eventRows reads, so it must run first; startWithLink
 * builds its own activity from an intent instead. Started activities are read back from
 * Robolectric's shadow rather than launched.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.Application;
import com.zalnoren.fragments.ApplicationGameFragment;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.ApplicationTeamFragment;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Urls;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The organisation's jobs in EventsActivity, from the app's start against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
  private ApiServer server;
  private EventsActivity activity;
  private ListView events;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  @After public void stopServer() {
    server.stop();
  }

  private void startApp() throws Exception {
    activity = AppTestSupport.startEvents();
    // android.R.id.list is the id a ListFragment gives its ListView, so this is the events
    // screen's list.
    events = (ListView) activity.findViewById(android.R.id.list);
  }

  private List<String> eventRows() {
    // Each row joins the texts of the three ids in this order: date range, name, location.
    return AppTestSupport.rows(events, R.id.row_sub_title, R.id.row_title, R.id.row_bottom_title);
  }

  /** Restarts the stand-in on the default data with the given top-level key changed. */
  private void restartServerWith(String key, Object value) throws Exception {
    // JSONObject.put returns the object itself, so the new server gets the defaults with just this
    // one key changed.
    server = AppTestSupport.restartServer(server, AppTestSupport.defaultData().put(key, value));
  }

  private EventsActivity startWithLink(Intent intent) throws Exception {
    EventsActivity started = Robolectric.buildActivity(EventsActivity.class, intent).setup().get();
    // Waits until the organisation is loaded, which the link tests need before they check what was
    // started.
    AppTestSupport.waitFor(() -> started.getEventApplication() != null);
    return started;
  }

  @Test public void startListsTheSelectedSportsEventsAndFillsTheDrawer() throws Exception {
    startApp();
    // Only the selected sport's events are listed, in this order.
    assertEquals(Arrays.asList(
        "Oct 2025 - Nov 2027 | Lakeside Fall League | Lakeside, MN",
        "Apr 10 - 12, 2026 | Spring Cup | Harbor City, MN",
        "Jul 13 - 17, 2026 | Summer Soccer Camp | Pine Valley, MN"), eventRows());
    assertEquals("Lakeside Youth Sports", ((TextView) activity.findViewById(R.id.textview_organization)).getText().toString());
    // The sport button shows the selected sport's name framed in dashes.
    assertEquals("- Soccer - ", ((TextView) activity.findViewById(R.id.button_sports)).getText().toString());
    // The sports sit in the drawer between Messages and the organisation's links.
    assertEquals(Arrays.asList("Notifications", "Messages", "Soccer", "Basketball", "Field Hockey",
        "Volunteer Sign-up", "Field Status", "Twitter", "Facebook", "Instagram", "Website", "About"),
        AppTestSupport.drawerTitles(activity));
    ImageView logo = (ImageView) activity.findViewById(R.id.applicationLogo);
    // The logo loads in the background, so the test waits for a drawable rather than asserting at
    // once.
    AppTestSupport.waitFor(() -> logo.getDrawable() != null);
  }

  @Test public void searchNarrowsTheEventsByNameOrLocationAndClearingRestoresThem() throws Exception {
    startApp();
    ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search).expandActionView();
    ExposureSearchView search = activity.getSearchView();
    assertTrue(search.isExpanded());

    // "HARBOR" finds the Spring Cup through its location, so matching ignores case and includes
    // location.
    search.setQuery("HARBOR", true);
    AppTestSupport.waitFor(() -> events.getAdapter().getCount() == 1);
    assertEquals(Arrays.asList("Spring Cup"), AppTestSupport.rows(events, R.id.row_title));

    // "camp" finds its event by name.
    search.setQuery("camp", true);
    AppTestSupport.waitFor(() -> events.getAdapter().getCount() == 1);
    assertEquals(Arrays.asList("Summer Soccer Camp"), AppTestSupport.rows(events, R.id.row_title));

    // Clearing the query without submitting it still restores all three events.
    search.setQuery("", false);
    AppTestSupport.waitFor(() -> events.getAdapter().getCount() == 3);
  }

  @Test public void sportButtonOpensTheDrawerAndASportReloadsItsEvents() throws Exception {
    startApp();
    TextView sports = (TextView) activity.findViewById(R.id.button_sports);
    sports.performClick();
    // Robolectric draws no frames: let the slide's time pass, then run its last frame step.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    drawer.computeScroll();
    AppTestSupport.idle();
    assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.drawer_list)));

    AppTestSupport.drawerClick(activity, "Basketball");
    // The reload is asynchronous, so the test polls the button text before it reads the list.
    AppTestSupport.waitFor(() -> "- Basketball - ".equals(sports.getText().toString()));
    assertEquals(Arrays.asList("Winter Hoops Classic"), AppTestSupport.rows(events, R.id.row_title));
    // Basketball is sport type 2, and the window background switches to its drawable.
    assertEquals(2, activity.getEventApplication().getSportType());
    assertEquals(R.drawable.basketball, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());

    AppTestSupport.drawerClick(activity, "Field Hockey");
    // With no events for a sport a dialog says so, yet the button still names the chosen sport.
    AppTestSupport.waitFor(() -> "No field hockey events found.".equals(AppTestSupport.dialogMessage()));
    assertEquals("- Field Hockey - ", sports.getText().toString());
  }

  @Test public void tappingAnEventStartsItOrOpensTheRegistrationSiteOfATypeTwoEvent() throws Exception {
    startApp();
    // Row 0 starts EventActivity with the event id and the organisation passed as a Parcelable
    // under its class name.
    shadowOf(events).performItemClick(0);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(EventActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(101, started.getIntExtra("eventId", 0));
    Application parcelled = (Application) started.getParcelableExtra("com.zalnoren.data.Application");
    assertEquals("Lakeside Youth Sports", parcelled.getName());
    // The parcelled organisation still has its three sports.
    assertEquals(3, parcelled.getSports().size());

    // Row 2 is a type-two event and opens its registration page in the browser instead of
    // EventActivity.
    shadowOf(events).performItemClick(2);
    started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("https://www.example.org/summer-camp/register", started.getDataString());
  }

  @Test public void anOrganisationWithOneEventOpensItAtOnce() throws Exception {
    // With EventId set, the organisation has a single event.
    restartServerWith("EventId", 101);
    EventsActivity start = (EventsActivity) AppTestSupport.launch();
    // Waits until the launched start screen has started something, then takes that as the
    // EventActivity.
    AppTestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
    EventActivity event = AppTestSupport.startNext(start, EventActivity.class);
    // The event loads after its activity starts, so the test waits for it.
    AppTestSupport.waitFor(() -> event.getEvent() != null);
    assertEquals("Lakeside Fall League", event.getEvent().getName());
  }

  @Test public void anInactiveOrganisationShowsTheInactiveDialog() throws Exception {
    // Active false marks the organisation inactive, and no organisation is kept once the dialog
    // shows.
    restartServerWith("Active", false);
    EventsActivity start = (EventsActivity) AppTestSupport.launch();
    String inactive = start.getString(R.string.inactiveerror);
    AppTestSupport.waitFor(() -> inactive.equals(AppTestSupport.dialogMessage()));
    assertNull(start.getEventApplication());
  }

  @Test public void deepLinksOpenTheirScreenOnTopOfTheEvent() throws Exception {
    // The URI carries both the event and the game id: the event screen opens with the game screen
    // on top of it.
    EventsActivity start = startWithLink(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnoren://events?eventid=101&gameid=5001")));
    EventActivity event = AppTestSupport.startNext(start, EventActivity.class);
    // The game id goes on from the link to EventActivity as an int extra under the key "gameid".
    assertEquals(5001, event.getIntent().getIntExtra("gameid", 0));
    ApplicationGameFragment game = AppTestSupport.waitForScreen(event, ApplicationGameFragment.class);
    TextView away = (TextView) game.getView().findViewById(R.id.awayteam_name);
    // The away team's name appears only once the game has loaded.
    AppTestSupport.waitFor(() -> away.getText().length() > 0);
    // One back-stack entry: the game over the event's home, so back returns to the event.
    assertEquals(1, event.getSupportFragmentManager().getBackStackEntryCount());

    // Extras on a MAIN intent without a URI are routed the same way, here to a team by its team
    // and division ids.
    Intent extras = new Intent(Intent.ACTION_MAIN).putExtra("eventid", 101).putExtra("teamid", 1101).putExtra("divisionid", 11);
    start = startWithLink(extras);
    event = AppTestSupport.startNext(start, EventActivity.class);
    ApplicationTeamFragment team = AppTestSupport.waitForScreen(event, ApplicationTeamFragment.class);
    AppTestSupport.waitFor(() -> team.getTeam() != null);
    assertEquals("Lakeside Lions", ((TextView) team.getView().findViewById(R.id.textview_team_name)).getText().toString());
  }

  @Test public void aMessageLinkOpensTheOrganisationsMessageAlsoWhileRunning() throws Exception {
    // A link with only a message id opens the organisation's message on the start screen itself,
    // with no event.
    EventsActivity start = startWithLink(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnoren://events?messageid=701")));
    ApplicationMessageFragment message = AppTestSupport.waitForScreen(start, ApplicationMessageFragment.class);
    TextView title = (TextView) message.getView().findViewById(R.id.textview_message_title);
    AppTestSupport.waitFor(() -> "Welcome to the new season".equals(title.getText().toString()));

    ActivityController<EventsActivity> running = Robolectric.buildActivity(EventsActivity.class).setup();
    AppTestSupport.waitFor(() -> running.get().getEventApplication() != null);
    Application loaded = running.get().getEventApplication();
    // An already set-up, loaded activity gets the second link through onNewIntent.
    running.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnoren://events?messageid=702")));
    ApplicationMessageFragment second = AppTestSupport.waitForScreen(running.get(), ApplicationMessageFragment.class);
    TextView secondTitle = (TextView) second.getView().findViewById(R.id.textview_message_title);
    AppTestSupport.waitFor(() -> "Field closures".equals(secondTitle.getText().toString()));
    // assertSame shows the new link kept the loaded organisation object instead of replacing it.
    assertSame(loaded, running.get().getEventApplication());
  }

  @Test public void drawerLinksAndAboutOpenTheBrowser() throws Exception {
    startApp();
    AppTestSupport.drawerClick(activity, "Volunteer Sign-up");
    // A drawer link starts a VIEW intent with the link's address.
    assertEquals("https://www.example.org/volunteer", shadowOf(activity).getNextStartedActivity().getDataString());
    AppTestSupport.drawerClick(activity, "About");
    Intent about = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, about.getAction());
    // About opens the organisation's website taken from its data.
    assertEquals(activity.getEventApplication().getExposureWebsite(), about.getDataString());
  }

  @Test public void checkDeepLinkPrefersTheUriAndReadsAbsentAsZero() throws Exception {
    startApp();
    Intent both = new Intent(Intent.ACTION_VIEW, Uri.parse("zalnoren://events?gameid=7")).putExtra("gameid", 9).putExtra("teamid", 3);
    // With a URI present the URI wins: gameid is 7, not the extra's 9, and teamid gives 0 even
    // though an extra holds 3, so the extras are not read at all.
    assertEquals(7, activity.checkDeepLink("gameid", both));
    assertEquals(0, activity.checkDeepLink("teamid", both));
    // Without a URI the extra is read, and even the String "42" is parsed to 42.
    assertEquals(42, activity.checkDeepLink("teamid", new Intent().putExtra("teamid", "42")));
    // A key found nowhere gives 0.
    assertEquals(0, activity.checkDeepLink("teamid", new Intent()));
    try {
      // A non-numeric value in the URI throws NumberFormatException instead of giving 0.
      activity.checkDeepLink("gameid", new Intent(Intent.ACTION_VIEW, Uri.parse("zalnoren://events?gameid=abc")));
      fail("a non-numeric id is not an id");
    } catch (NumberFormatException expected) {
    }
  }

  @Test public void applicationsAndEventUrlsCarrySportTypeAndTokenOnlyWhenGiven() throws Exception {
    startApp();
    String base = "http://localhost:8089/api/applications?applicationid=1&source=2";
    // The port is swapped by a regex so the expected string doesn't depend on where the server
    // listens; with a null sport type, sporttype is left out.
    assertEquals(base, Urls.getApplicationsUrl(null, activity).replaceFirst(":\\d+/", ":8089/"));
    assertEquals(base + "&sporttype=3", Urls.getApplicationsUrl("3", activity).replaceFirst(":\\d+/", ":8089/"));
    // A set token is URL-encoded (space to "+", slash to "%2F") and placed before sporttype.
    FirebaseInstanceId.getInstance().setToken("a b/c");
    try {
      assertTrue(Urls.getApplicationsUrl("3", activity).endsWith("&source=2&token=a+b%2Fc&sporttype=3"));
      // The event URL carries the same encoded token, followed by eventId.
      assertTrue(Urls.getEventUrl(101, activity).endsWith("/events?applicationid=1&source=2&token=a+b%2Fc&eventId=101"));
    } finally {
      // Cleared in finally so the token cannot carry over into later tests in the same process.
      FirebaseInstanceId.getInstance().setToken(null);
    }
  }
}
