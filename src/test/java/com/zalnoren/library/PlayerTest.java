/*
 * Covers a team's roster, a player's screen with subscribe, unsubscribe and notes, and the
 * favourite players list, starting a local ApiServer for each test. openRoster goes through the
 * event, the Teams drawer item, the team row and the roster button, and stores the EventActivity
 * that openPlayer and the later drawer steps use. Favourites are kept on the device under the name
 * in FILE, and the last test works on that store directly through Utility without any screen.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.FavoritePlayer;
import com.zalnoren.data.Player;
import com.zalnoren.fragments.*;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Utility;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 20 and 21: roster, player (subscribe, unsubscribe, notes) and the favourite players. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  /**
   * The same name the screens' favourites use, so a test can check what subscribing or saving
   * notes left behind.
   */
  private static final String FILE = "FAVORITED_PLAYERS";
  private ApiServer server;
  private EventActivity activity;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  @After public void stopServer() {
    server.stop();
  }

  private ListView openRoster() throws Exception {
    activity = AppTestSupport.openEvent(AppTestSupport.startEvents(), "Lakeside Fall League");
    AppTestSupport.drawerClick(activity, "Teams");
    ListView teams = AppTestSupport.waitForScreen(activity, EventTeamsFragment.class).getListView();
    // Clicks the row whose Row_Title matches the team; indexOf gives -1 if no row has that name.
    shadowOf(teams).performItemClick(AppTestSupport.rows(teams, R.id.Row_Title).indexOf("Lakeside Lions"));
    AppTestSupport.waitForScreen(activity, TeamFragment.class).getView().findViewById(R.id.button_roster).performClick();
    return AppTestSupport.waitForScreen(activity, RosterFragment.class).getListView();
  }

  private View openPlayer(ListView list, int row) throws Exception {
    shadowOf(list).performItemClick(row);
    return AppTestSupport.waitForScreen(activity, PlayerFragment.class).getView();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /**
   * Returns root so clicks can be chained, as in click(click(...)), which subscribes and then
   * unsubscribes.
   */
  private View click(View root, int id) {
    root.findViewById(id).performClick();
    AppTestSupport.idle();
    return root;
  }

  @Test public void rosterOpensAPlayerWhoIsSubscribedAndKeepsNotes() throws Exception {
    ListView roster = openRoster();
    assertEquals("Lakeside Lions Roster", activity.getSupportActionBar().getTitle());
    assertEquals(Arrays.asList("Mia Lopez | 7", "Jordan Park | 10", "Ava Chen | -"),
        AppTestSupport.rows(roster, R.id.player_name, R.id.player_number));
    View player = openPlayer(roster, 0);
    ImageView image = player.findViewById(R.id.player_image);
    // The image loads after the screen shows, so the test waits for a drawable before reading the
    // titles.
    AppTestSupport.waitFor(() -> image.getDrawable() != null);
    // The action bar shows the initial-and-surname form, while the view shows the full name and
    // the number prefixed with #.
    assertEquals("M. Lopez|#7|Mia Lopez", activity.getSupportActionBar().getTitle() + "|"
        + text(player, R.id.textview_player_number) + "|" + text(player, R.id.textview_player_name));
    // Child 1 of the meta list is the second key and value pair.
    View meta = ((LinearLayout) player.findViewById(R.id.meta_list)).getChildAt(1);
    assertEquals("Hometown Lakeside, MN", text(meta, R.id.meta_key_textview) + " " + text(meta, R.id.meta_value_textview));

    assertEquals("Subscribe", text(player, R.id.button_subscribe));
    // One tap subscribes: the label changes to Unsubscribe and a success dialog appears.
    assertEquals("Unsubscribe", text(click(player, R.id.button_subscribe), R.id.button_subscribe));
    assertEquals("Subscribed successfully", AppTestSupport.dialogMessage());

    player.findViewById(R.id.button_notes).performClick();
    View notes = AppTestSupport.waitForScreen(activity, NotesFragment.class).getView();
    ((EditText) notes.findViewById(R.id.edittext_notes)).setText("Strong left foot");
    // Saving shows a dialog; the email button then starts an intent that wraps the mail intent.
    click(notes, R.id.button_save);
    assertEquals("Saved successfully.", AppTestSupport.dialogMessage());
    click(notes, R.id.button_email);
    // The mail intent is read from the started intent's EXTRA_INTENT, so its type, recipient,
    // subject and text are checked on that inner intent.
    Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain league@example.org M. Lopez Strong left foot", mail.getType() + " "
        + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " " + mail.getStringExtra(Intent.EXTRA_TEXT));

    // Back on the player (saving subscribed it); unsubscribing keeps the notes.
    activity.onBackPressed();
    player = AppTestSupport.waitForScreen(activity, PlayerFragment.class).getView();
    // Unsubscribing from the player screen clears isSubscribed in the favourites store but keeps
    // the notes.
    assertEquals("Subscribe", text(click(player, R.id.button_subscribe), R.id.button_subscribe));
    assertEquals("Unsubscribed successfully", AppTestSupport.dialogMessage());
    assertFalse(Utility.getFavoritedPlayer(9001, FILE, activity).isSubscribed());
    player.findViewById(R.id.button_notes).performClick();
    notes = AppTestSupport.waitForScreen(activity, NotesFragment.class).getView();
    assertEquals("Strong left foot", text(notes, R.id.edittext_notes));
  }

  @Test public void favouritePlayersListsTheSubscribedOnesAndOpensThem() throws Exception {
    ListView roster = openRoster();
    // Subscribes the player in row 2, then subscribes and unsubscribes the one in row 1, so only
    // the row-2 player is listed as a favourite.
    click(openPlayer(roster, 2), R.id.button_subscribe);
    activity.onBackPressed();
    click(click(openPlayer(roster, 1), R.id.button_subscribe), R.id.button_subscribe);
    AppTestSupport.drawerClick(activity, "Players");
    ListView players = AppTestSupport.waitForScreen(activity, PlayersFragment.class).getListView();
    // Each row joins division, player name and team.
    assertEquals(Arrays.asList("U12 Boys | Ava Chen | Lakeside Lions"),
        AppTestSupport.rows(players, R.id.row_top_title, R.id.row_title, R.id.row_bottom_title));
    View player = openPlayer(players, 0);
    // Opening a favourite shows that player as subscribed.
    assertEquals("Ava Chen|Unsubscribe", text(player, R.id.textview_player_name) + "|" + text(player, R.id.button_subscribe));
  }

  @Test public void favouritesFileStartsEmptyAndSaveReplacesById() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // With nothing saved yet, the store gives an empty map rather than null.
    assertTrue(Utility.getFavoritedPlayers(FILE, context).isEmpty());
    // Saving 9001 a second time replaces its entry. Each note carries the count before its save,
    // so the notes are notes 0, notes 1 and notes 2, and the surviving 9001 entry has notes 2.
    for (int id : new int[] {9001, 9002, 9001}) {
      FavoritePlayer favourite = new FavoritePlayer();
      favourite.setPlayer(Player.getPlayer(new JSONObject().put("Id", id)));
      favourite.setNotes("notes " + Utility.getFavoritedPlayers(FILE, context).size());
      Utility.saveFavoritedPlayers(favourite, FILE, context);
    }
    var saved = Utility.getFavoritedPlayers(FILE, context);
    // A player that was never saved comes back as null from getFavoritedPlayer.
    assertEquals("2 notes 2 null", saved.size() + " " + saved.get(9001).getNotes() + " " + Utility.getFavoritedPlayer(9003, FILE, context));
  }
}
