/*
 * Drives EventActivity under Robolectric against a local ApiServer loaded from the default data,
 * and compares each schedule screen's list with expected rows. Every test but the last reaches its
 * screen the way a user does, by clicking from the opened event. The helpers build on each other:
 * screen waits for a fragment, games turns its ListView into strings, tapAndList clicks a row and
 * then reads the next screen, and search submits a query and lets the filter run. The last test
 * needs no server, because it only checks the string that Urls.getGamesUrl builds.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static com.zalnoren.library.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.*;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter.SortOrder;
import com.zalnoren.fragments.*;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Urls;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17 and the team's and venue's schedules, from the app's start against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
  /**
   * The row tails that games() yields, minus the first column, which differs by screen (court,
   * time, or time and date). In G5001 the away team, Harbor Hawks, scored 1 and the home team,
   * Lakeside Lions, scored 3.
   */
  private static final String G5001 = "U12 Boys - Pool A | Harbor Hawks | 1 | Lakeside Lions | 3 | Final";
  private static final String G5002 = "U12 Boys - Pool B | Northfield Foxes | 2 | Riverside Rovers | 2 | Final";
  /**
   * A scheduled game has no scores, so its score columns are empty between the pipes.
   */
  private static final String G5005 = "U12 Boys - Championship | Riverside Rovers |  | Lakeside Lions |  | Scheduled";
  private ApiServer server;
  private EventActivity activity;

  /**
   * Runs before each test, so each test starts on the event screen with a new server loaded from
   * the default data.
   */
  @Before public void start() throws Exception {
    server = startServer(ApiServer.defaultData());
    activity = openEvent(startEvents(), "Lakeside Fall League");
  }

  @After public void stop() {
    server.stop();
  }

  /**
   * Uses the activity field, so it works only after start() has set that field.
   */
  private <T extends android.support.v4.app.Fragment> T screen(Class<T> type) throws Exception {
    return waitForScreen(activity, type);
  }

  /** Section headers as "# name", game rows as subtitle | division - game | away | score | home | score | status. */
  private static List<String> games(ListView list) {
    List<String> rows = rows(list, R.id.game_subtitle, R.id.game_name, R.id.awayteam_name, R.id.awayteam_score,
        R.id.hometeam_name, R.id.hometeam_score, R.id.game_status);
    // rows() gives one string per adapter position, so index i here is also the adapter position
    // to test for a header.
    for (int i = 0; i < rows.size(); i++) {
      if (list.getAdapter().getItem(i) instanceof String) rows.set(i, "# " + list.getAdapter().getItem(i));
    }
    return rows;
  }

  /**
   * Clicks the row at this position, waits for the next screen of the given type and returns its
   * rows.
   */
  private List<String> tapAndList(ListView list, int row, Class<? extends GamesFragment> type) throws Exception {
    shadowOf(list).performItemClick(row);
    return games(screen(type).getListView());
  }

  private void search(String query) {
    // Calls the activity's submit handler directly; idle() then lets the filtering finish before
    // the caller asserts.
    activity.onQueryTextSubmit(query);
    idle();
  }

  @Test public void findGamesListsTheEventsDatesThenADatesGamesInSectionsAndSearches() throws Exception {
    activity.findViewById(R.id.findGames).performClick();
    ListView dates = screen(DatesFragment.class).getListView();
    assertEquals(Arrays.asList("Sat, Oct 4, 2025", "Sun, Oct 5, 2025", "Sat, Nov 6, 2027", "Sun, Nov 7, 2027"), rows(dates, R.id.Row_Title));
    List<String> all = Arrays.asList("# 9:00 AM", "Lakeside Park - Field 1 | " + G5001, "Lakeside Park - Field 2 | " + G5002,
        "# 10:30 AM", "Harbor Sports Complex - Field A | U14 Girls - Pool C | Pine Valley Pumas | 1 | Lakeside Lightning | 0 | Final");
    assertEquals(all, tapAndList(dates, 0, EventGamesFragment.class));
    ListView list = ((EventGamesFragment) activity.getCurrentFragment()).getListView();
    // Position 1 is G5001, whose home team won 3 to 1, so only the home name is bold.
    View row = list.getAdapter().getView(1, null, list);
    assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.hometeam_name)).getTypeface().getStyle());
    assertEquals(Typeface.NORMAL, ((TextView) row.findViewById(R.id.awayteam_name)).getTypeface().getStyle());

    // The lower-case query still matches Harbor Hawks. Only that game and its 9:00 AM header are
    // kept.
    search("hawks");
    assertEquals(Arrays.asList("# 9:00 AM", "Lakeside Park - Field 1 | " + G5001), games(list));
    search("u14 girls");
    // subList(3, 5) is the 10:30 AM header and its one U14 Girls game.
    assertEquals(all.subList(3, 5), games(list));
    // An empty query brings the full list back.
    search("");
    assertEquals(all, games(list));
  }

  @Test public void divisionScheduleListsThatDivisionsDatesAndGames() throws Exception {
    drawerClick(activity, "Divisions");
    shadowOf(screen(DivisionsFragment.class).getListView()).performItemClick(0);
    screen(DivisionFragment.class).getView().findViewById(R.id.button_schedule).performClick();
    ListView dates = screen(DatesFragment.class).getListView();
    assertEquals(Arrays.asList("Sat, Oct 4, 2025", "Sat, Nov 6, 2027"), rows(dates, R.id.Row_Title));
    // Position 1 is Sat, Nov 6, 2027, where this division has only G5005.
    assertEquals(Arrays.asList("# 9:00 AM", "Lakeside Park - Field 1 | " + G5005), tapAndList(dates, 1, DivisionGamesFragment.class));
  }

  @Test public void teamScheduleListsThatTeamsGamesByDate() throws Exception {
    drawerClick(activity, "Teams");
    shadowOf(screen(EventTeamsFragment.class).getListView()).performItemClick(1);
    screen(TeamFragment.class).getView().findViewById(R.id.button_team_games).performClick();
    // The team schedule groups rows by date, so the first column is just the time. Both games are
    // ones in which Lakeside Lions play.
    assertEquals(Arrays.asList("# Sat, Oct 4, 2025", "9:00 AM | " + G5001, "# Sat, Nov 6, 2027", "9:00 AM | " + G5005),
        games(screen(TeamGamesFragment.class).getListView()));
    assertEquals("Lakeside Lions", activity.getSupportActionBar().getTitle());
  }

  @Test public void venueScheduleListsTheGamesAtItsCourtsAndSearches() throws Exception {
    drawerClick(activity, "Venues");
    shadowOf(screen(VenuesFragment.class).getListView()).performItemClick(0);
    screen(VenueFragment.class).getView().findViewById(R.id.button_venue_schedule).performClick();
    ListView list = screen(CourtsFragment.class).getListView();
    String g5008 = "2:00 PM - Sun, Nov 7, 2027 | U14 Girls - Gold Final | Pool C winner |  | Winner of Gold Semifinal |  | Scheduled";
    // The rows are grouped by court. Within a court they run in date order, and the first column
    // joins the time and the date.
    assertEquals(Arrays.asList("# Lakeside Park - Field 1", "9:00 AM - Sat, Oct 4, 2025 | " + G5001, "9:00 AM - Sat, Nov 6, 2027 | " + G5005,
        "# Lakeside Park - Field 2", "9:00 AM - Sat, Oct 4, 2025 | " + G5002, g5008), games(list));
    search("u14");
    // Field 1's header is dropped because none of its games match.
    assertEquals(Arrays.asList("# Lakeside Park - Field 2", g5008), games(list));
  }

  @Test public void gamesUrlCarriesTheSortOrderAndOnlyTheFiltersGiven() {
    android.content.Context c = RuntimeEnvironment.getApplication();
    String base = "/api/games?applicationid=1&source=2&eventid=101&sort=";
    // A null sort order still adds sort, as DateTime, and the zero ids and null date add no
    // filters.
    assertTrue(Urls.getGamesUrl(101, 0, null, 0, 0, null, c).endsWith(base + "DateTime"));
    assertTrue(Urls.getGamesUrl(101, 0, null, 0, 0, SortOrder.Date, c).endsWith(base + "Date"));
    // The filters follow in a fixed order, and the date is form-encoded: the comma becomes %2C and
    // each space becomes +.
    assertTrue(Urls.getGamesUrl(101, 11, "Sat, Oct 4, 2025", 1101, 31, SortOrder.Location, c)
        .endsWith(base + "Location&divisionid=11&divisionteamid=1101&date=Sat%2C+Oct+4%2C+2025&venuelocationid=31"));
  }
}
