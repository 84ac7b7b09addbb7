/*
 * Tests the team screen of "Lakeside Fall League" against a local ApiServer that is started before
 * each test and stopped after it. openTeams must run first, because it sets the activity that
 * openTeam uses. openTeam then taps a team by name and, when Follow is shown, waits for the lookup
 * that enables it. Following goes through the subscription form, and unfollowing goes through the
 * team's own button. Each change is checked in the button text and in the topics held by
 * FirebaseMessaging.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.*;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.*;


import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: the team screen, following and unfollowing it through the stand-in, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
  private ApiServer server;
  private EventActivity activity;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  @After public void stopServer() {
    server.stop();
  }

  private void openTeams() throws Exception {
    activity = AppTestSupport.openEvent(AppTestSupport.startEvents(), "Lakeside Fall League");
    AppTestSupport.drawerClick(activity, "Teams");
  }

  /** Taps the team; Follow stays disabled until the lookup answers. */
  private View openTeam(String name) throws Exception {
    // indexOf gives -1 when the name is not in the list, so the name must match a row title
    // exactly.
    ListView list = AppTestSupport.waitForScreen(activity, EventTeamsFragment.class).getListView();
    shadowOf(list).performItemClick(AppTestSupport.rows(list, R.id.Row_Title).indexOf(name));
    while (!(activity.getCurrentFragment() instanceof TeamFragment)) shadowOf(Looper.getMainLooper()).runOneTask();
    View team = ((TeamFragment) activity.getCurrentFragment()).getView();
    Button follow = (Button) team.findViewById(R.id.button_follow);
    // Follow can be hidden, as in the flags test. In that case no lookup answer is waited for.
    if (follow.getVisibility() == View.VISIBLE) {
      assertFalse(follow.isEnabled());
      AppTestSupport.waitFor(follow::isEnabled);
    }
    return team;
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private void pressOk(String message) throws Exception {
    // Waits for the dialog with this exact message before pressing its positive button, so an
    // earlier dialog cannot be confirmed by mistake.
    AppTestSupport.waitFor(() -> message.equals(AppTestSupport.dialogMessage()));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppTestSupport.idle();
  }

  @Test public void teamIsFollowedThroughTheFormAndUnfollowed() throws Exception {
    openTeams();
    View team = openTeam("Lakeside Lions");
    // The four texts are joined with "|" so that a single assert shows every mismatch at once.
    assertEquals("Lakeside Lions|U12 Boys|Lakeside, MN|Follow", text(team, R.id.textview_team_name) + "|"
        + text(team, R.id.textview_team_division) + "|" + text(team, R.id.textview_location) + "|" + text(team, R.id.button_follow));
    for (int id : new int[] {R.id.button_team_games, R.id.button_team_pool, R.id.button_roster})
      assertEquals(View.VISIBLE, team.findViewById(id).getVisibility());

    team.findViewById(R.id.button_follow).performClick();
    View form = AppTestSupport.waitForScreen(activity, SubscriptionFragment.class).getView();
    assertEquals("Lakeside Lions", activity.getSupportActionBar().getTitle());
    ((EditText) form.findViewById(R.id.edittext_email)).setText("fan@example.org");
    form.findViewById(R.id.button_follow).performClick();
    pressOk("Your notification settings were saved.");
    // Saving the form subscribes the app to a topic for team 1101, the id that the lookup test
    // also uses for Lakeside Lions.
    assertTrue(FirebaseMessaging.getInstance().getTopics().contains("team-1101"));

    // Back on the team, whose lookup now finds it.
    Button follow = (Button) AppTestSupport.waitForScreen(activity, TeamFragment.class).getView().findViewById(R.id.button_follow);
    // Returning to the team runs its lookup again. The button stays disabled until that lookup
    // answers.
    AppTestSupport.waitFor(follow::isEnabled);
    assertEquals("Unfollow", follow.getText().toString());
    follow.performClick();
    pressOk("You are no longer following this team.");
    assertEquals("Follow", follow.getText().toString());
    assertFalse(FirebaseMessaging.getInstance().getTopics().contains("team-1101"));
    // Opening the team afresh makes a new lookup, which shows that the subscription is gone.
    assertEquals("Follow", text(openTeam("Lakeside Lions"), R.id.button_follow));
  }

  @Test public void buttonsFollowTheEventsFlagsAndTheTeamsRosterFlag() throws Exception {
    JSONObject data = AppTestSupport.defaultData();
    // Switches off three flags of the first event in a copy of the default data.
    for (String flag : new String[] {"ShowSubscriptions", "ShowSchedule", "ShowPools"})
      data.getJSONArray("Events").getJSONObject(0).put(flag, false);
    // The new server is stored in the field, so the @After stop reaches it.
    server = AppTestSupport.restartServer(server, data);
    openTeams();
    View team = openTeam("Riverside Rovers");
    for (int id : new int[] {R.id.button_follow, R.id.button_team_games, R.id.button_team_pool, R.id.button_roster})
      assertEquals(View.GONE, team.findViewById(id).getVisibility());
  }

  @Test public void lookupSendsTheSavedContactAndNoAnswerMeansNotFollowed() throws Exception {
    openTeams();
    String number = "+1 612 555 0100";
    // Posts an active type-2 subscription for team 1101, event 101 and this number before the team
    // is opened. The two preferences below make the team's lookup send the same number and type.
    Utility.getData(Urls.getSubscriptionUrl(1101, 101, number, null, null, true, 2, activity), RestClient.RequestMethod.POST);
    Utility.saveUserPreference("SUBSCRIPTION_PHONE_NUMBER", number, activity);
    Utility.saveUserPreference("SUBSCRIPTION_TYPE_ID", "2", activity);
    assertEquals("Unfollow", text(openTeam("Lakeside Lions"), R.id.button_follow));

    // No answer at all (stand-in gone) reads as not followed.
    server.stop();
    // Goes back to the team list so that openTeam can tap the team again.
    AppTestSupport.drawerClick(activity, "Teams");
    assertEquals("Follow", text(openTeam("Lakeside Lions"), R.id.button_follow));
  }
}
