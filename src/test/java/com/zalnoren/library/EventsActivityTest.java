package com.zalnoren.library;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.stubs.ApiServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organisation's jobs in EventsActivity, from the app's start against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
  private ApiServer server;
  private EventsActivity activity;
  private ListView events;

  @Before public void startApp() throws Exception {
    server = AppTestSupport.startServer(ApiServer.defaultData());
    activity = AppTestSupport.startEvents();
    events = (ListView) activity.findViewById(android.R.id.list);
  }

  @After public void stopServer() {
    server.stop();
  }

  private List<String> eventRows() {
    return AppTestSupport.rows(events, R.id.row_sub_title, R.id.row_title, R.id.row_bottom_title);
  }

  @Test public void startListsTheSelectedSportsEventsAndFillsTheDrawer() {
    assertEquals(Arrays.asList(
        "Oct 2025 - Nov 2027 | Lakeside Fall League | Lakeside, MN",
        "Apr 10 - 12, 2026 | Spring Cup | Harbor City, MN",
        "Jul 13 - 17, 2026 | Summer Soccer Camp | Pine Valley, MN"), eventRows());
    assertEquals("Lakeside Youth Sports", ((TextView) activity.findViewById(R.id.textview_organization)).getText().toString());
    assertEquals("- Soccer - ", ((TextView) activity.findViewById(R.id.button_sports)).getText().toString());
    assertEquals(Arrays.asList("Notifications", "Messages", "Soccer", "Basketball", "Field Hockey",
        "Volunteer Sign-up", "Field Status", "Twitter", "Facebook", "Instagram", "Website", "About"), AppTestSupport.drawerTitles(activity));
  }
}
