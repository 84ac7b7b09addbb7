/*
 * Drives the app from its start into event 101 and checks the venue, sponsor, message, document
 * and contact screens, plus two direct checks on the messages URL and on sponsor parsing. A fresh
 * API server with the default data is started before each test and stopped after it, so every test
 * begins from the same data. The helpers share the event field: open sets it, and tap, click and
 * title read it, so open must run before any of them. Screen tests go from list to detail by
 * tapping rows and pressing buttons, and read outgoing intents back from Robolectric's shadow
 * instead of launching them.
 */
package com.zalnoren.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Sponsor;
import com.zalnoren.fragments.*;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Venues, sponsors, messages, documents and contact of event 101, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EventInfoTest {
  private ApiServer server;
  private EventActivity event;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  /**
   * JUnit runs this after each test, failed or not, so a failing test still stops its server.
   */
  @After public void stopServer() {
    server.stop();
  }

  /** Opens event 101 and the drawer entry; returns the list screen once its rows are in. */
  private <T extends Fragment> T open(String drawerTitle, Class<T> type) throws Exception {
    // Goes from the events list to the event with this name and keeps its activity in event for
    // the other helpers.
    event = AppTestSupport.openEvent(AppTestSupport.startEvents(), "Lakeside Fall League");
    AppTestSupport.drawerClick(event, drawerTitle);
    // Waits until a fragment of the requested type is the current screen, which the callers need
    // before reading its list.
    return AppTestSupport.waitForScreen(event, type);
  }

  private <T extends Fragment> T tap(ListView list, int row, Class<T> type) throws Exception {
    // The shadow's item click calls the list's item-click listener as a real tap would.
    shadowOf(list).performItemClick(row);
    return AppTestSupport.waitForScreen(event, type);
  }

  private String text(Fragment screen, int id) {
    // The view is cast to TextView, so the id must name a TextView in the screen's layout or the
    // test fails with a ClassCastException.
    return ((TextView) screen.getView().findViewById(id)).getText().toString();
  }

  private String click(Fragment screen, int id) {
    screen.getView().findViewById(id).performClick();
    // Robolectric records started activities instead of starting them, and getNextStartedActivity
    // takes the oldest one off that record; if the click started nothing it is null and the next
    // line fails.
    Intent intent = shadowOf(event).getNextStartedActivity();
    // Action and data are joined as "action URI" so one assertEquals checks both.
    return intent.getAction() + " " + intent.getData();
  }

  private String title() {
    // String.valueOf turns a null title into the text "null", so a missing title fails the
    // comparison instead of throwing.
    return String.valueOf(event.getSupportActionBar().getTitle());
  }

  @Test public void venuesListNamesAndAVenueShowsAddressCourtsDirectionsAndItsGames() throws Exception {
    ListView venues = open("Venues", VenuesFragment.class).getListView();
    // The drawer entry is "Venues" but the screen's title is "Fields"; the test pins both.
    assertEquals("Fields", title());
    assertEquals(asList("Lakeside Park", "Harbor Sports Complex"), AppTestSupport.rows(venues, R.id.Row_Title));

    VenueFragment venue = tap(venues, 1, VenueFragment.class);
    assertEquals("Harbor Sports Complex", title());
    assertEquals("Harbor Sports Complex", text(venue, R.id.textview_venue));
    assertEquals("Field A, Field B", text(venue, R.id.textview_courts));
    assertEquals("25 Dock Road", text(venue, R.id.textview_venue_street_address));
    // With no extended address the line is hidden (GONE, not just empty), unlike venue 0 checked
    // at the end.
    assertEquals(View.GONE, venue.getView().findViewById(R.id.textview_venue_extended_street_address).getVisibility());
    assertEquals("Harbor City, MN 55401", text(venue, R.id.textview_venue_city_state_postalcode));
    // Directions go out as a VIEW intent whose URI gives the venue name as the destination along
    // with its latitude and longitude.
    assertEquals("android.intent.action.VIEW http://maps.google.com/maps?daddr=Harbor Sports Complex&ll=44.9778,-93.265",
        click(venue, R.id.button_venue_directions));

    venue.getView().findViewById(R.id.button_venue_schedule).performClick();
    ListView games = AppTestSupport.waitForScreen(event, CourtsFragment.class).getListView();
    List<String> sections = new ArrayList<>();
    // The schedule list mixes section headers with game rows; the check treats the positions whose
    // view is a bare TextView as headers, which gives one section per field.
    for (int i = 0; i < games.getAdapter().getCount(); i++) {
      View row = games.getAdapter().getView(i, null, games);
      if (row instanceof TextView) sections.add(((TextView) row).getText().toString());
    }
    assertEquals(asList("Harbor Sports Complex - Field A", "Harbor Sports Complex - Field B"), sections);
    // Six positions in all: the 2 field headers plus 4 game rows.
    assertEquals(6, games.getAdapter().getCount());

    // The first back leaves the games and the second leaves the venue, which brings back the venue
    // list.
    event.onBackPressed();
    event.onBackPressed();
    venue = tap(AppTestSupport.waitForScreen(event, VenuesFragment.class).getListView(), 0, VenueFragment.class);
    assertEquals("North entrance", text(venue, R.id.textview_venue_extended_street_address));
  }

  @Test public void sponsorsListNamesAndASponsorShowsLogoTextsAndWebsite() throws Exception {
    ListView sponsors = open("Sponsors", SponsorsFragment.class).getListView();
    assertEquals(asList("Harbor Bank", "Lakeside Pizza"), AppTestSupport.rows(sponsors, R.id.Row_Title));

    SponsorFragment sponsor = tap(sponsors, 0, SponsorFragment.class);
    assertEquals("Harbor Bank", title());
    ImageView logo = (ImageView) sponsor.getView().findViewById(R.id.sponsor_logo);
    AppTestSupport.waitFor(() -> logo.getDrawable() != null);
    assertEquals("Proud jersey sponsor of the Fall League.", text(sponsor, R.id.textview_sponsor_description));
    assertEquals("Visit the Harbor Bank tent at Lakeside Park on game days.", text(sponsor, R.id.textview_sponsor_comments));
    assertEquals("android.intent.action.VIEW https://bank.example.com", click(sponsor, R.id.button_sponsor_website));
  }

  @Test public void eventMessagesListAndAMessageShowsItsTextLinksAndFile() throws Exception {
    ListView messages = open("Messages", MessagesFragment.class).getListView();
    assertEquals(asList("Sep 28, 2025 | Schedule update | League Office", "Oct 1, 2025 | Weather policy | League Office"),
        AppTestSupport.rows(messages, R.id.row_sub_title, R.id.row_title, R.id.row_bottom_title));

    // Row 0 is the schedule update; the list shows the date first, while the detail shows the
    // title first.
    MessageFragment message = tap(messages, 0, MessageFragment.class);
    assertEquals("Schedule update | Sep 28, 2025 | League Office", text(message, R.id.textview_message_title) + " | "
        + text(message, R.id.textview_message_date) + " | " + text(message, R.id.textview_message_from));
    // The expected address is built from Urls.getBaseUrl, so the assertion follows the configured
    // base URL and not a fixed host.
    assertEquals("android.intent.action.VIEW " + Urls.getBaseUrl(event) + "/files/notice.pdf", click(message, R.id.button_view_file));

    // The drawer's Messages again, from the message, shows the list again.
    AppTestSupport.drawerClick(event, "Messages");
    messages = AppTestSupport.waitForScreen(event, MessagesFragment.class).getListView();
    // isShown checks that the list is actually on screen and not just created behind the message.
    assertTrue(messages.isShown());
    message = tap(messages, 1, MessageFragment.class);
    // The second message has no file, so its file button is hidden.
    assertEquals(View.GONE, message.getView().findViewById(R.id.button_view_file).getVisibility());
    TextView body = (TextView) message.getView().findViewById(R.id.textview_message_text);
    // LinkMovementMethod is what makes the body's URLSpans respond to taps; without it the links
    // would show but do nothing.
    assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
    List<String> links = new ArrayList<>();
    // Both the web address and the email address in the body became URLSpans, collected in text
    // order.
    for (URLSpan span : ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)) links.add(span.getURL());
    assertEquals(asList("https://www.example.org/field-status", "mailto:league@example.org"), links);
  }

  @Test public void documentsListNamesAndADocumentOpensItsAddress() throws Exception {
    ListView documents = open("Documents", DocumentsFragment.class).getListView();
    assertEquals(asList("League Rules", "Field Map"), AppTestSupport.rows(documents, R.id.Row_Title));
    // A document row opens its file at once, with no detail screen, so the intent is read right
    // after the click without any wait.
    shadowOf(documents).performItemClick(0);
    Intent intent = shadowOf(event).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + " " + Urls.getBaseUrl(event) + "/files/rules.pdf", intent.getAction() + " " + intent.getData());
  }

  @Test public void contactShowsTheEventsEmailAndWritesToIt() throws Exception {
    ContactFragment contact = open("Contact", ContactFragment.class);
    assertEquals("Contact", title());
    assertEquals("league@example.org", text(contact, R.id.textview_contact_email));
    // SENDTO with a mailto URI targets email apps only.
    assertEquals("android.intent.action.SENDTO mailto:league@example.org", click(contact, R.id.button_email));
  }

  @Test public void messagesUrlFiltersByEventOnlyForAnEvent() {
    Context context = RuntimeEnvironment.getApplication();
    // Ids 0 and -1 both mean no event, so the eventid parameter is left out altogether and not
    // sent as 0.
    assertNull(Uri.parse(Urls.getEventMessagesUrl(0, context)).getQueryParameter("eventid"));
    assertNull(Uri.parse(Urls.getEventMessagesUrl(-1, context)).getQueryParameter("eventid"));
    assertEquals("101", Uri.parse(Urls.getEventMessagesUrl(101, context)).getQueryParameter("eventid"));
  }

  @Test public void sponsorsSkipAnEntryWithoutANameAndKeepTheRest() throws Exception {
    // Of three entries the second has no Name and is dropped, so 2 remain in input order; a JSON
    // null Logo gives a null logo, not the text "null".
    List<?> sponsors = Sponsor.getSponsors(new JSONObject(
        "{\"List\":[{\"Name\":\"A\"},{\"Website\":\"https://b.example.com\"},{\"Name\":\"C\",\"Logo\":null}]}"));
    assertEquals(2, sponsors.size());
    assertEquals("A", ((Sponsor) sponsors.get(0)).getName());
    assertEquals("C", ((Sponsor) sponsors.get(1)).getName());
    assertNull(((Sponsor) sponsors.get(1)).getLogo());
  }
}
