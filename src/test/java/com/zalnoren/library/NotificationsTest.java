/*
 * Exercises the notification form at two levels, the whole organisation from EventsActivity and a
 * single event from EventActivity, plus the list of followed teams it opens, with a local
 * ApiServer started for each test. openForm opens the form through the drawer and keeps its root
 * view in form, which text, spinner, fill and save read. save waits for a dialog with the expected
 * message, and confirm closes it with the positive button. Stored subscriptions are read by
 * reflection from the server's private field, and follow posts subscriptions straight to the
 * server so the following list has teams to show.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.ApplicationNotificationsFragment;
import com.zalnoren.fragments.ApplicationTeamFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.EventsFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.fragments.SubscriptionsFragment;
import com.zalnoren.fragments.TeamFragment;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notification settings and followed teams (jobs 9 and 27), from the app's start against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
  private ApiServer server;
  /**
   * Root view of the form that openForm opened last. After a form is left, tests call openForm
   * again before reading fields.
   */
  private View form;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  @After public void stopServer() {
    server.stop();
  }

  /** The subscriptions the stand-in has stored. */
  private String stored() throws Exception {
    // Reflection reaches the server's private subscriptions field. Its toString is compared as
    // JSON text, so key order and spacing matter to the assertions.
    Field field = ApiServer.class.getDeclaredField("subscriptions");
    field.setAccessible(true);
    return field.get(server).toString();
  }

  /** Follows a team at the stand-in as the team screen would. */
  private static void follow(int teamId, String number, String email) throws Exception {
    // Always uses event 101, no carrier, type -1 and active true; callers pass either a number or
    // an email and null for the other.
    HttpURLConnection connection = (HttpURLConnection) new URL(Urls.getSubscriptionUrl(teamId, 101, number, null, email, true, -1,
        RuntimeEnvironment.getApplication())).openConnection();
    connection.setRequestMethod("POST");
    // Any response code other than 200 fails the test here, before the following list is opened.
    assertEquals(200, connection.getResponseCode());
  }

  /**
   * The drawer item is called Notifications in both activities, but which fragment class opens
   * depends on the activity, so type names the one the test expects.
   */
  private <T extends SubscriptionFragment> T openForm(BaseActivity activity, Class<T> type) throws Exception {
    AppTestSupport.drawerClick(activity, "Notifications");
    T fragment = AppTestSupport.waitForScreen(activity, type);
    form = fragment.getView();
    return fragment;
  }

  private String text(int id) {
    return ((TextView) form.findViewById(id)).getText().toString();
  }

  private Spinner spinner(int id) {
    return (Spinner) form.findViewById(id);
  }

  /**
   * carrier and user are spinner positions; position 0 is the caption row, not a real choice, as
   * the caption test shows.
   */
  private void fill(String email, String number, int carrier, int user) {
    ((EditText) form.findViewById(R.id.edittext_email)).setText(email);
    ((EditText) form.findViewById(R.id.edittext_number)).setText(number);
    spinner(R.id.spinner_carrier).setSelection(carrier);
    spinner(R.id.spinner_user).setSelection(user);
  }

  /** Taps the form's button and waits for the dialog with the message. */
  private void save(String message) throws Exception {
    form.findViewById(R.id.button_follow).performClick();
    // Waits for the expected message rather than idling once, which allows for the round trip to
    // the server before the dialog appears.
    AppTestSupport.waitFor(() -> message.equals(AppTestSupport.dialogMessage()));
  }

  /**
   * Presses the positive button of the latest dialog and then idles so that what the button
   * triggers has run. A latest dialog that is not an AlertDialog throws ClassCastException.
   */
  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppTestSupport.idle();
  }

  /** Opens "Following" from the form and gives its rows (section names and team names). */
  private ListView following(BaseActivity activity, List<String> rows) throws Exception {
    form.findViewById(R.id.button_team_subscriptions).performClick();
    ListView list = AppTestSupport.waitForScreen(activity, SubscriptionsFragment.class).getListView();
    // Rows are read only after the adapter has items, because the list fills once the
    // subscriptions arrive.
    AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      // Section headers are plain TextViews, while team rows hold their name in Row_Title, so each
      // row is read according to its kind.
      texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.Row_Title))).getText().toString());
    }
    assertEquals(rows, texts);
    return list;
  }

  @Test public void organisationNotificationsSaveRestoreAndOpenAFollowedTeam() throws Exception {
    EventsActivity activity = AppTestSupport.startEvents();
    openForm(activity, ApplicationNotificationsFragment.class);
    Switch enabled = (Switch) form.findViewById(R.id.switch_notifications);
    // A fresh form starts with notifications on, no email and no user type chosen.
    assertTrue(enabled.isChecked());
    assertEquals("", text(R.id.edittext_email));
    assertEquals("Save", text(R.id.button_follow));
    // Both counts include the caption row at position 0.
    assertEquals(3, spinner(R.id.spinner_carrier).getCount());
    assertEquals(5, spinner(R.id.spinner_user).getCount());
    assertNull(spinner(R.id.spinner_user).getSelectedItem());

    // Saving with neither a phone number nor an email is refused with a dialog, and nothing
    // reaches the server.
    save("Enter a phone number or an email address.");
    assertEquals("[]", stored());
    confirm();

    // Carrier position 2 and user position 4 show up in the stored record below as that carrier's
    // domain and Type 4.
    fill("fan@example.org", "555 0100", 2, 4);
    // Turning the switch off disables the four inputs and fades them to alpha 0.5; turning it back
    // on restores them.
    enabled.setChecked(false);
    for (int id : new int[] {R.id.edittext_email, R.id.edittext_number, R.id.spinner_carrier, R.id.spinner_user}) {
      assertFalse(form.findViewById(id).isEnabled());
      assertEquals(0.5f, form.findViewById(id).getAlpha(), 0);
    }
    enabled.setChecked(true);
    assertTrue(form.findViewById(R.id.edittext_email).isEnabled());
    assertEquals(1f, form.findViewById(R.id.spinner_user).getAlpha(), 0);

    // The organisation-wide setting is stored with TeamId and EventId 0, and it carries number,
    // carrier and email because both contact fields are filled.
    save("Your notification settings were saved.");
    assertEquals("[{\"TeamId\":0,\"EventId\":0,\"Number\":\"555 0100\",\"Carrier\":\"txt.bluebird.example\","
        + "\"Email\":\"fan@example.org\",\"Type\":4,\"Active\":true}]", stored());
    confirm();
    // Confirming leaves the form and returns to the event list.
    assertTrue(activity.getCurrentFragment() instanceof EventsFragment);

    // Reopening the form restores every saved value into it.
    openForm(activity, ApplicationNotificationsFragment.class);
    assertTrue(((Switch) form.findViewById(R.id.switch_notifications)).isChecked());
    assertEquals("fan@example.org", text(R.id.edittext_email));
    assertEquals("555 0100", text(R.id.edittext_number));
    assertEquals("Bluebird Wireless", spinner(R.id.spinner_carrier).getSelectedItem().toString());
    assertEquals("Fan", spinner(R.id.spinner_user).getSelectedItem().toString());

    // Of the three follows, the first two match this form's email or number and appear in the
    // list; the third uses another email and is left out.
    follow(1101, null, "fan@example.org");
    follow(1203, "555 0100", null);
    follow(1102, null, "other@example.org");
    // Followed teams are grouped under their division name, so position 3 is the team under the
    // second division header.
    ListView list = following(activity, Arrays.asList("U12 Boys", "Lakeside Lions", "U14 Girls", "Cedar Creek Comets"));
    shadowOf(list).performItemClick(3);
    // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so it can
    // still be launched afterwards.
    Intent intent = shadowOf(activity).peekNextStartedActivity();
    // The intent carries the event id and the team's division id.
    assertEquals(101, intent.getIntExtra("eventId", 0));
    assertEquals(12, intent.getIntExtra("divisionid", 0));
    EventActivity event = AppTestSupport.startNext(activity, EventActivity.class);
    // The team loads after the screen appears, so the wait also needs getTeam() to be non-null
    // before the name is read.
    AppTestSupport.waitFor(() -> event.getCurrentFragment() instanceof ApplicationTeamFragment
        && ((TeamFragment) event.getCurrentFragment()).getTeam() != null);
    assertEquals("Cedar Creek Comets", ((TextView) event.findViewById(R.id.textview_team_name)).getText().toString());
  }

  @Test public void eventNotificationsSaveForTheEventAndOpenAFollowedTeam() throws Exception {
    EventActivity activity = AppTestSupport.openEvent(AppTestSupport.startEvents(), "Lakeside Fall League");
    SubscriptionFragment fragment = openForm(activity, SubscriptionFragment.class);
    // At event level the base SubscriptionFragment opens, not the organisation subclass.
    assertFalse(fragment instanceof ApplicationNotificationsFragment);
    assertEquals("Notifications", activity.getSupportActionBar().getTitle());
    // An empty number with carrier position 0 sends only the email: the stored record below has
    // EventId 101 and no Number or Carrier keys.
    fill("coach@example.org", "", 0, 3);
    save("Your notification settings were saved.");
    assertEquals("[{\"TeamId\":0,\"EventId\":101,\"Email\":\"coach@example.org\",\"Type\":3,\"Active\":true}]", stored());
    confirm();
    // Confirming returns to the event screen.
    assertTrue(activity.getCurrentFragment() instanceof EventFragment);

    // Only team 1102 matches the saved email, so the list shows one division header and one team.
    follow(1102, null, "coach@example.org");
    follow(1104, null, "other@example.org");
    openForm(activity, SubscriptionFragment.class);
    // The team opens as a TeamFragment inside this activity, and its name also becomes the action
    // bar title.
    shadowOf(following(activity, Arrays.asList("U12 Boys", "Harbor Hawks"))).performItemClick(1);
    AppTestSupport.waitFor(() -> activity.getCurrentFragment() instanceof TeamFragment);
    assertEquals("Harbor Hawks", ((TextView) activity.findViewById(R.id.textview_team_name)).getText().toString());
    assertEquals("Harbor Hawks", activity.getSupportActionBar().getTitle());
  }

  @Test public void captionRowOffsetsTheSpinnersAndNoPhoneNumberClearsTheCarrier() throws Exception {
    EventsActivity activity = AppTestSupport.startEvents();
    openForm(activity, ApplicationNotificationsFragment.class);
    // Position 0 of the carrier adapter is a caption: it renders as text in both the closed and
    // the dropdown views, but its item is null, so real carriers start at position 1.
    SpinnerAdapter carriers = spinner(R.id.spinner_carrier).getAdapter();
    Spinner carrier = spinner(R.id.spinner_carrier);
    assertEquals("Select carrier", ((TextView) carriers.getView(0, null, carrier)).getText().toString());
    assertEquals("Select carrier", ((TextView) carriers.getDropDownView(0, null, carrier)).getText().toString());
    assertEquals("Northwind Mobile", ((TextView) carriers.getDropDownView(1, null, carrier)).getText().toString());
    assertNull(carriers.getItem(0));
    assertEquals("Bluebird Wireless", carriers.getItem(2).toString());
    // With no user type chosen, the user spinner shows its caption as the selected view.
    assertEquals("Select user type", ((TextView) spinner(R.id.spinner_user).getSelectedView()).getText().toString());

    // User position 0, the caption, is stored as Type -1.
    fill("fan@example.org", "555 0100", 1, 0);
    save("Your notification settings were saved.");
    assertTrue(stored().contains("\"Carrier\":\"sms.northwind.example\",\"Email\":\"fan@example.org\",\"Type\":-1"));
    confirm();

    openForm(activity, ApplicationNotificationsFragment.class);
    // The saved carrier is restored to its spinner position.
    assertEquals(1, spinner(R.id.spinner_carrier).getSelectedItemPosition());
    ((EditText) form.findViewById(R.id.edittext_number)).setText("");
    ((Switch) form.findViewById(R.id.switch_notifications)).setChecked(false);
    // Saving without a phone number resets the carrier to the caption and removes its stored
    // preference. The record sent keeps only the email, with Active false because the switch is
    // off.
    save("Your notification settings were saved.");
    assertEquals(0, spinner(R.id.spinner_carrier).getSelectedItemPosition());
    assertNull(Utility.getUserPreference("SUBSCRIPTION_CARRIER_NAME", activity));
    assertEquals("[{\"TeamId\":0,\"EventId\":0,\"Email\":\"fan@example.org\",\"Type\":-1,\"Active\":false}]", stored());
    confirm();

    // The off state is restored: the switch stays off, the inputs stay disabled and no carrier is
    // selected.
    openForm(activity, ApplicationNotificationsFragment.class);
    assertFalse(((Switch) form.findViewById(R.id.switch_notifications)).isChecked());
    assertFalse(form.findViewById(R.id.edittext_email).isEnabled());
    assertNull(spinner(R.id.spinner_carrier).getSelectedItem());
  }

  @Test public void subscriptionUrlsLeaveOutUnsetPartsAndEncodeValues() {
    Context context = RuntimeEnvironment.getApplication();
    // Both subscription URLs start with applicationid=1 and source=2, and further parameters are
    // appended only when set.
    String path = Urls.getBaseApiUrl(context) + "/subscriptions?applicationid=1&source=2";
    // Zero ids, null strings and type -1 are left out, while active is written even when false.
    // The event-subscriptions URL below has no active parameter at all.
    assertEquals(path + "&active=false", Urls.getSubscriptionUrl(0, 0, null, null, null, false, -1, context));
    assertEquals(path, Urls.getEventSubscriptionsUrl(0, null, null, context));
    // Values are form-encoded: a space becomes +, and + and @ become %2B and %40.
    assertEquals(path + "&eventid=101&number=555+0100&email=a%2Bb%40example.org",
        Urls.getEventSubscriptionsUrl(101, "555 0100", "a+b@example.org", context));
    // A stored registration token is appended as oldtoken and encoded the same way, : to %3A and /
    // to %2F. Type 0 is written, unlike -1, and parameters appear in the order teamid, eventid,
    // number, carrier, email, type, active, oldtoken.
    Utility.saveUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", "old:token/1", context);
    assertEquals(path + "&teamid=1101&eventid=101&number=555+0100&carrier=txt.bluebird.example&email=a%2Bb%40example.org"
        + "&type=0&active=true&oldtoken=old%3Atoken%2F1",
        Urls.getSubscriptionUrl(1101, 101, "555 0100", "txt.bluebird.example", "a+b@example.org", true, 0, context));
  }
}
