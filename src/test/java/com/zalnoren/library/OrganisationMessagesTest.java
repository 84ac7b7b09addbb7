/*
 * Checks the organisation's messages reached from the event list's drawer: the list rows, opening
 * a message from the list, reopening the list from the drawer, and opening a message from a view
 * intent that names its id. The test runs against a local ApiServer started and stopped around it.
 */
package com.zalnoren.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.ApplicationMessagesFragment;
import com.zalnoren.fragments.MessageFragment;
import com.zalnoren.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organisation's messages from the event list's drawer, and one message by its id. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationMessagesTest {
  private ApiServer server;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  @After public void stopServer() {
    server.stop();
  }

  /**
   * Reads a TextView from the message's current view; it throws if the fragment has no view yet.
   */
  private static String text(MessageFragment message, int id) {
    return ((TextView) message.getView().findViewById(id)).getText().toString();
  }

  @Test public void drawerMessagesListTheOrganisationsMessagesAndAMessageIdOpensOne() throws Exception {
    EventsActivity events = AppTestSupport.startEvents();
    AppTestSupport.drawerClick(events, "Messages");
    ListView list = AppTestSupport.waitForScreen(events, ApplicationMessagesFragment.class).getListView();
    // Each row joins date, title and sender, in list order.
    assertEquals(asList("Aug 30, 2025 | Welcome to the new season | Lakeside Youth Sports", "Sep 20, 2025 | Field closures | Field Operations"),
        AppTestSupport.rows(list, R.id.row_sub_title, R.id.row_title, R.id.row_bottom_title));

    shadowOf(list).performItemClick(1);
    MessageFragment message = AppTestSupport.waitForScreen(events, MessageFragment.class);
    // A message opened from the list shows its title and sender.
    assertEquals("Field closures | Field Operations", text(message, R.id.textview_message_title) + " | " + text(message, R.id.textview_message_from));

    AppTestSupport.drawerClick(events, "Messages");
    assertTrue(AppTestSupport.waitForScreen(events, ApplicationMessagesFragment.class).getListView().isShown());

    // onNewIntent is called directly on the running activity, and the messageid query parameter
    // picks the message to open.
    events.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example.org/open?messageid=701")));
    ApplicationMessageFragment byId = AppTestSupport.waitForScreen(events, ApplicationMessageFragment.class);
    // The message opened by id fills in after its screen appears, so the test waits for a
    // non-empty title.
    AppTestSupport.waitFor(() -> text(byId, R.id.textview_message_title).length() > 0);
    assertEquals("Welcome to the new season | Aug 30, 2025 | Lakeside Youth Sports", text(byId, R.id.textview_message_title) + " | "
        + text(byId, R.id.textview_message_date) + " | " + text(byId, R.id.textview_message_from));
    // This message has no file, so its view-file button is hidden.
    assertEquals(View.GONE, byId.getView().findViewById(R.id.button_view_file).getVisibility());
  }
}
