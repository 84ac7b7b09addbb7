/*
 * Walks from the events list into event 101 and through its home screen, divisions, division menu,
 * teams, pools and brackets, checking titles and what each list row shows. texts flattens a view
 * tree into its visible strings joined by "|", so a whole row or screen is compared as one string
 * and hidden views drop out. Every test first calls open, which sets the activity field that the
 * other helpers read. A fresh server with the default data runs around each test, and one test
 * restarts it with changed data before opening.
 */
package com.zalnoren.library;

import static com.zalnoren.library.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.*;
import com.zalnoren.stubs.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event's home, divisions, teams, pools and brackets, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {
  private ApiServer server;
  private EventActivity activity;

  @Before public void serve() {
    server = startServer(ApiServer.defaultData());
  }

  @After public void stop() {
    server.stop();
  }

  private void open() throws Exception {
    activity = openEvent(startEvents(), "Lakeside Fall League");
  }

  private String title() {
    return String.valueOf(activity.getSupportActionBar().getTitle());
  }

  /** The visible texts in the view, joined by "|". */
  private static String texts(View view) {
    // Returns null, not "", for a hidden view so the parent leaves it out, while a visible empty
    // TextView still adds an empty part; that is where the "||" runs in the expected rows come
    // from.
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView) return ((TextView) view).getText().toString();
    List<String> texts = new ArrayList<>();
    // The instanceof test sits in the loop condition, so a view that is neither text nor group
    // gives an empty string.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String text = texts(((ViewGroup) view).getChildAt(i));
      if (text != null) texts.add(text);
    }
    return String.join("|", texts);
  }

  private static List<String> rows(ListFragment screen) {
    ListView list = screen.getListView();
    List<String> rows = new ArrayList<>();
    // getView without a convertView builds every row, including rows that would be scrolled off
    // screen.
    for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
    return rows;
  }

  private <T extends ListFragment> T search(T screen, String query, int rows) throws Exception {
    // Submits the query as if confirmed; the list filters in the background, so the helper waits
    // on the row count.
    activity.getSearchView().setQuery(query, true);
    waitFor(() -> screen.getListView().getAdapter().getCount() == rows);
    return screen;
  }

  private void tap(ListFragment screen, int position) {
    shadowOf(screen.getListView()).performItemClick(position);
    // idle lets the work the click posted run before the caller looks for the next screen.
    idle();
  }

  private <T extends ListFragment> T click(int button, Class<T> screen) throws Exception {
    // The button is looked up on the whole activity, so its id must be on the current screen.
    activity.findViewById(button).performClick();
    return waitForScreen(activity, screen);
  }

  private View openDivision(int position) throws Exception {
    drawerClick(activity, "Divisions");
    tap(waitForScreen(activity, DivisionsFragment.class), position);
    return waitForScreen(activity, DivisionFragment.class).getView();
  }

  private String teamShown() throws Exception {
    waitForScreen(activity, TeamFragment.class);
    // Waiting for TeamFragment first makes sure these ids are read from the team screen and not
    // the previous one.
    return texts(activity.findViewById(R.id.textview_team_name)) + " / " + texts(activity.findViewById(R.id.textview_team_division));
  }

  @Test public void eventHomeShowsTheEventItsDrawerAndFindsGames() throws Exception {
    open();
    assertEquals("Lakeside Fall League", title());
    ImageView logo = (ImageView) activity.findViewById(R.id.event_logo);
    waitFor(() -> logo.getDrawable() != null);
    // Opening the event subscribes to the Firebase topic named after its id.
    assertTrue(FirebaseMessaging.getInstance().getTopics().contains("event-101"));
    // The window background is the soccer drawable, matching the event's sport.
    assertEquals(R.drawable.soccer, shadowOf(shadowOf(activity.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
    assertEquals(asList("Home", "Divisions", "Teams", "Players", "Venues", "Notifications", "Sponsors", "Messages", "Pitching Log", "Documents",
        "Contact", "Twitter", "Facebook", "Instagram", "Register", "Website", "Team Hotels", "Parking", "About"), drawerTitles(activity));
    // The home screen's find-games button opens the list of dates.
    DatesFragment dates = click(R.id.findGames, DatesFragment.class);
    assertEquals(asList("Sat, Oct 4, 2025", "Sun, Oct 5, 2025", "Sat, Nov 6, 2027", "Sun, Nov 7, 2027"), rows(dates));
  }

  @Test public void divisionsAreSearchableAndOpenTheirMenu() throws Exception {
    open();
    drawerClick(activity, "Divisions");
    DivisionsFragment divisions = waitForScreen(activity, DivisionsFragment.class);
    assertEquals("Divisions", title());
    assertEquals(asList("U12 Boys", "U14 Girls"), rows(divisions));
    // Search ignores case: "u14" keeps U14 Girls, which is then row 0.
    tap(search(divisions, "u14", 1), 0);
    // With the default flags the division menu shows its name and all four sections.
    assertEquals("U14 Girls|Teams|Pools|Brackets|Schedule", texts(waitForScreen(activity, DivisionFragment.class).getView()));
    assertEquals("U14 Girls", title());
  }

  @Test public void divisionMenuHidesWhatTheFlagsOrCountsRuleOut() throws Exception {
    JSONObject data = AppTestSupport.defaultData();
    // Turns off brackets and schedule for the event and removes division 12's pools, restarting
    // the server with that data before the app starts.
    data.getJSONArray("Events").getJSONObject(0).put("ShowBrackets", false).put("ShowSchedule", false);
    JSONArray pools = data.getJSONArray("Pools");
    // Removes from the end so the indices of entries still to check don't shift.
    for (int i = pools.length() - 1; i >= 0; i--) if (pools.getJSONObject(i).getInt("DivisionId") == 12) pools.remove(i);
    server = AppTestSupport.restartServer(server, data);
    open();
    // U12 Boys keeps Pools because it still has pools, while U14 Girls, division 12, loses them;
    // both lose Brackets and Schedule to the flags.
    assertEquals("U12 Boys|Teams|Pools", texts(openDivision(0)));
    assertEquals("U14 Girls|Teams", texts(openDivision(1)));
  }

  @Test public void divisionTeamsAreSearchableAndOpenTheTeam() throws Exception {
    open();
    openDivision(1);
    TeamsFragment teams = click(R.id.button_teams, TeamsFragment.class);
    assertEquals("U14 Girls", title());
    assertEquals(asList("Lakeside Lightning", "Pine Valley Pumas", "Cedar Creek Comets", "Westbrook Wolves"), rows(teams));
    // "PUMAS" in capitals still finds Pine Valley Pumas.
    tap(search(teams, "PUMAS", 1), 0);
    assertEquals("Pine Valley Pumas / U14 Girls", teamShown());
  }

  @Test public void poolsShowTheirRulesAndATeamsPoolOnly() throws Exception {
    open();
    openDivision(0);
    PoolsFragment pools = click(R.id.button_pools, PoolsFragment.class);
    assertEquals("U12 Boys", title());
    List<String> rows = rows(pools);
    // Each pool flattens to its name, a header line and one line per team, and the empty parts
    // between "|" are visible empty cells; Pool A has two rule columns and Pool B one.
    assertEquals(asList("Pool A (Group stage)|||W-L-T|GD||Pool A1|Lakeside Lions|1-0-0|+2|1|Pool A2|Harbor Hawks|0-1-0|-2|2",
        "Pool B (Group stage)|||W-L-T||Pool B1|Riverside Rovers|0-0-1|1|Pool B2|Northfield Foxes|0-0-1|-"), rows);

    // Back leaves the pools for the division menu, whose Teams button is pressed next.
    activity.onBackPressed();
    tap(click(R.id.button_teams, TeamsFragment.class), 2);
    assertEquals("Riverside Rovers / U12 Boys", teamShown());
    TeamPoolFragment pool = click(R.id.button_team_pool, TeamPoolFragment.class);
    assertEquals("Riverside Rovers", title());
    // The team's pool screen shows only its own pool, Pool B, which was the second row of the
    // division's pools.
    assertEquals(rows.subList(1, 2), rows(pool));
  }

  @Test public void oneBracketOpensAtOnceSeveralGoThroughTheirList() throws Exception {
    open();
    openDivision(0);
    // With a single bracket the button reads "Bracket" and opens that bracket directly.
    assertEquals("Bracket", texts(activity.findViewById(R.id.button_brackets)));
    assertEquals(asList("U12 Championship", "9:00 AM - Sat, Nov 6, 2027|Riverside Rovers||Lakeside Lions||U12 Boys - Championship|Scheduled"),
        rows(click(R.id.button_brackets, BracketFragment.class)));

    // U14 Girls has two brackets, so the same button leads to their list first.
    openDivision(1);
    DivisionBracketsFragment brackets = click(R.id.button_brackets, DivisionBracketsFragment.class);
    assertEquals("U14 Girls Brackets", title());
    assertEquals(asList("U14 Gold", "U14 Silver"), rows(brackets));
    tap(brackets, 1);
    BracketFragment bracket = waitForScreen(activity, BracketFragment.class);
    assertEquals("U14 Silver", title());
    assertEquals(asList("U14 Silver", "11:00 AM - Sat, Nov 6, 2027|Cedar Creek Comets||Pine Valley Pumas||U14 Girls - Silver Final|Scheduled"), rows(bracket));
  }

  @Test public void eventTeamsAreSectionedByDivisionAndSearchable() throws Exception {
    open();
    drawerClick(activity, "Teams");
    EventTeamsFragment teams = waitForScreen(activity, EventTeamsFragment.class);
    assertEquals("Teams", title());
    // Each division's header is followed by its teams; rows reads headers and teams alike.
    assertEquals(asList("U12 Boys", "Lakeside Lions", "Harbor Hawks", "Riverside Rovers", "Northfield Foxes",
        "U14 Girls", "Lakeside Lightning", "Pine Valley Pumas", "Cedar Creek Comets", "Westbrook Wolves"), rows(teams));
    // "lakeside" keeps each division header that still has a match: 4 positions.
    assertEquals(asList("U12 Boys", "Lakeside Lions", "U14 Girls", "Lakeside Lightning"), rows(search(teams, "lakeside", 4)));
    // Position 3 is Lakeside Lightning, because headers take positions too.
    tap(teams, 3);
    assertEquals("Lakeside Lightning / U14 Girls", teamShown());
  }
}
