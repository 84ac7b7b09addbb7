/*
 * Drives the app from its event list to one game's screen and checks the details, buttons and
 * intents that screen produces, with a local ApiServer started before and stopped after each test.
 * openGame moves through the event, the date list and the game list by row position, and keeps the
 * game's root view in the game field for text and click to read. click also returns the next
 * activity the activity started, so tests can assert on intents instead of on launched screens.
 * Two tests skip that navigation and give a GameFragment or RostersFragment a Game built from JSON
 * through EventActivity.updateView.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static com.zalnoren.library.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Game;
import com.zalnoren.fragments.*;
import com.zalnoren.stubs.ApiServer;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18, a game's details and its buttons, from the app's start against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
  private ApiServer server;
  private EventActivity activity;
  /**
   * Root view of the GameFragment being checked. text and click look ids up only inside it, so the
   * team test reassigns it to the team screen's view before it reads any team fields.
   */
  private View game;

  @Before public void start() {
    server = startServer(ApiServer.defaultData());
  }

  @After public void stop() {
    server.stop();
  }

  /**
   * Uses the activity field, so it only works after openGame or openEvent has set activity.
   */
  private <T extends android.support.v4.app.Fragment> T screen(Class<T> type) throws Exception {
    return waitForScreen(activity, type);
  }

  /** Opens the event, find games, the date's row and the game's row. */
  private void openGame(int date, int row) throws Exception {
    activity = openEvent(startEvents(), "Lakeside Fall League");
    activity.findViewById(R.id.findGames).performClick();
    shadowOf(screen(DatesFragment.class).getListView()).performItemClick(date);
    shadowOf(screen(EventGamesFragment.class).getListView()).performItemClick(row);
    game = screen(GameFragment.class).getView();
  }

  /**
   * Throws ClassCastException if the id names a view that is not a TextView.
   */
  private String text(int id) {
    return ((TextView) game.findViewById(id)).getText().toString();
  }

  /**
   * Reads the next started activity only after idle(), so an intent sent from work the click
   * queued is included. getNextStartedActivity removes the intent it returns and returns null when
   * nothing was started, which callers that only expect a dialog or a new screen ignore.
   */
  private Intent click(int id) {
    game.findViewById(id).performClick();
    idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * The click's intent is discarded; the list comes from the fragment of the given type that the
   * click brings up.
   */
  private ListView clickList(int id, Class<? extends BaseListFragment> type) throws Exception {
    click(id);
    return screen(type).getListView();
  }

  @Test public void pastGameShowsItsDetailsAndOpensDirectionsNoteLiveScoresAndUploads() throws Exception {
    // Second game under the first date: its scores are filled in and the calendar button is
    // hidden, the state the started-game test expects once a game has begun.
    openGame(0, 1);
    assertEquals(Arrays.asList("Harbor Hawks", "1", "Lakeside Lions", "3", "Sat, Oct 4, 2025 - 9:00 AM", "Lakeside Park", "Field 1 Court", "U12 Boys - Pool A"),
        Arrays.asList(text(R.id.awayteam_name), text(R.id.awayteam_score), text(R.id.hometeam_name), text(R.id.hometeam_score),
            text(R.id.textview_game_date_time), text(R.id.textview_game_venue), text(R.id.textview_game_court), text(R.id.textview_division)));
    assertEquals(View.GONE, game.findViewById(R.id.button_calendar).getVisibility());
    // The directions intent carries the venue name as the destination and the venue's coordinates
    // as the map centre.
    Intent maps = click(R.id.button_directions);
    assertEquals(Intent.ACTION_VIEW, maps.getAction());
    assertEquals("http://maps.google.com/maps?daddr=Lakeside Park&ll=44.9537,-93.09", maps.getDataString());
    // The note opens a dialog rather than an activity, so its text is read with dialogMessage and
    // the returned intent is ignored.
    click(R.id.button_note);
    assertEquals("Played in light rain.", dialogMessage());
    assertEquals("https://www.example.org/fall-league/live/5001", click(R.id.button_live_scores).getDataString());

    ListView uploads = clickList(R.id.button_uploads, GameDocumentsFragment.class);
    assertEquals(Arrays.asList("Score sheet"), rows(uploads, R.id.Row_Title));
    shadowOf(uploads).performItemClick(0);
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    // The upload URL is matched by pattern because the server's port is only known at run time.
    assertTrue(open.getDataString(), open.getDataString().matches("http://localhost:\\d+/files/scoresheet.txt"));
  }

  @Test public void boxScoreListsBothRostersWithTheirStatistics() throws Exception {
    openGame(0, 1);
    ListView list = clickList(R.id.button_boxscore, RostersFragment.class);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.statistics_table).getVisibility());
    // Rows are a team header, which gives empty text for these cells, followed by that team's
    // players. A dash marks a missing statistic, an all-blank row is a player whose statistics
    // table is hidden, and a player with no number shows only the name.
    assertEquals(Arrays.asList("", "9 | Sam Reed | 1 | - | 0 | 1 | - | -", "4 | Leo Grant |  |  |  |  |  | ", "1 | Noah Kim | - | - | - | - | 6 | -",
        "", "7 | Mia Lopez | 2 | - | 0 | 3 | - | 1", "10 | Jordan Park | 1 | - | 2 | - | - | -", "Ava Chen | - | - | - | - | 4 | -"),
        rows(list, R.id.player_number, R.id.player_name, R.id.statistic_points, R.id.statistic_rebounds, R.id.statistic_assists,
            R.id.statistic_steals, R.id.statistic_blocks, R.id.statistic_turnovers));
    // Adapter positions 0 and 4 are the two header items, and getItem returns them as the team
    // names.
    assertEquals(Arrays.asList("Harbor Hawks", "Lakeside Lions"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(4)));
    // A fresh row view for position 2 hides its statistics table, which is why that row's cells
    // join to blanks.
    assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.statistics_table).getVisibility());
  }

  @Test public void futureGameAddsItselfToTheCalendar() throws Exception {
    // The second game under the third date has not started yet, so the calendar button shows and
    // the uploads button is hidden.
    openGame(2, 1);
    assertEquals(View.GONE, game.findViewById(R.id.button_uploads).getVisibility());
    Intent add = click(R.id.button_calendar);
    assertEquals("vnd.android.cursor.item/event", add.getType());
    // The expected start is the game's local time in the America/Chicago zone converted to epoch
    // milliseconds. The end is one hour later: 60 * 60000 = 3,600,000 ms.
    long begin = LocalDateTime.of(2027, 11, 6, 9, 0).atZone(ZoneId.of("America/Chicago")).toInstant().toEpochMilli();
    assertEquals(Arrays.asList(begin, begin + 60 * 60000), Arrays.asList(add.getLongExtra("beginTime", 0), add.getLongExtra("endTime", 0)));
    // The location joins the venue, the court in parentheses and the address. The description
    // joins the event name with the division in parentheses.
    assertEquals(Arrays.asList("Lakeside Park (Field 1) - 100 Shore Drive Lakeside, MN 55101", "Riverside Rovers vs. Lakeside Lions", "Lakeside Fall League (U12 Boys)"),
        Arrays.asList(add.getStringExtra("eventLocation"), add.getStringExtra("title"), add.getStringExtra("description")));
  }

  @Test public void tappingATeamLoadsAndOpensThatTeam() throws Exception {
    openGame(0, 1);
    // Tapping the away team's name replaces the game screen with that team's screen, so game is
    // pointed at the TeamFragment view before text() is used.
    click(R.id.awayteam_name);
    game = screen(TeamFragment.class).getView();
    assertEquals("Harbor Hawks", text(R.id.textview_team_name));
    assertEquals("U12 Boys", text(R.id.textview_team_division));
  }

  @Test public void calendarButtonIsHiddenOnceTheGameHasStarted() throws Exception {
    activity = openEvent(startEvents(), "Lakeside Fall League");
    // Starts two minutes before and two minutes after now in America/Chicago. The game that has
    // already begun must hide the calendar button; the one still ahead must show it.
    for (int minutes : new int[] {-2, 2}) {
      GameFragment fragment = new GameFragment();
      // The pattern has no separator between the day and the hour, and the start string doubles as
      // the assertion message, so a failure shows which case broke.
      String start = LocalDateTime.now(ZoneId.of("America/Chicago")).plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss"));
      // The Game is built from minimal JSON holding only DateTime and Court.
      fragment.setGame(Game.getGame(new JSONObject().put("DateTime", start).put("Court", "1")));
      activity.updateView(fragment);
      game = screen(GameFragment.class).getView();
      assertEquals(start, minutes < 0 ? View.GONE : View.VISIBLE, game.findViewById(R.id.button_calendar).getVisibility());
    }
  }

  /** Only the last player of the second team has statistics in game 5001; nobody in 5002. */
  @Test public void statisticsTableShowsWhenAnyPlayerOfEitherTeamHasStatistics() throws Exception {
    JSONObject data = AppTestSupport.defaultData();
    // The data is changed before the server is restarted, so the restarted server serves the added
    // statistic.
    data.getJSONArray("Games").getJSONObject(0).put("Statistics", new JSONArray().put(new JSONObject().put("PlayerId", 9003).put("Blocks", 4)));
    // Keeping the returned server in the field lets @After stop the restarted instance instead of
    // the one already stopped.
    server = AppTestSupport.restartServer(server, data);
    activity = openEvent(startEvents(), "Lakeside Fall League");
    for (int id : new int[] {5001, 5002}) {
      RostersFragment box = new RostersFragment();
      // Only the Id is set, so whether the table shows can come only from what the server returns
      // for that game.
      box.setGame(Game.getGame(new JSONObject().put("Id", id)));
      activity.updateView(box);
      // Called only to wait for the screen; the fragment itself is already held in box.
      screen(RostersFragment.class);
      assertEquals(id == 5001 ? View.VISIBLE : View.GONE, box.getView().findViewById(R.id.statistics_table).getVisibility());
    }
  }
}
