/*
 * Runs this class's single Robolectric test as a command-line program: main passes the class to
 * JUnitCore, prints each failure's trace and exits with status 0 on success and 1 otherwise. The
 * test starts the ApiServer with its default data, opens the events activity and prints the title,
 * the organisation text, the sport button, each event row and the drawer titles. It stops the
 * server in finally, even when a lookup throws.
 */
package com.zalnoren.library;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in API server and the app under Robolectric, waits for the first screen and
 * prints what it shows: `mvn -q test-compile exec:exec@run`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  public static void main(String[] args) {
    // JUnitCore honours @RunWith, so the test still runs under Robolectric when it is launched
    // from main.
    Result result = JUnitCore.runClasses(Launcher.class);
    for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test public void start() throws Exception {
    ApiServer server = AppTestSupport.startServer(ApiServer.defaultData());
    try {
      Activity activity = AppTestSupport.startEvents();
      ListView events = (ListView) activity.findViewById(android.R.id.list);

      System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
      System.out.println("Organisation: " + ((TextView) activity.findViewById(R.id.textview_organization)).getText());
      System.out.println("Sport button: " + ((TextView) activity.findViewById(R.id.button_sports)).getText());
      System.out.println("Events (date | name | location):");
      for (String row : AppTestSupport.rows(events, R.id.row_sub_title, R.id.row_title, R.id.row_bottom_title)) {
        System.out.println("  " + row);
      }
      System.out.println("Drawer:");
      for (String title : AppTestSupport.drawerTitles(activity)) System.out.println("  " + title);
    } finally {
      server.stop();
    }
  }
}
