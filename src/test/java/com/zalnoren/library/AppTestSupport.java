package com.zalnoren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.stubs.ApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in server and the app, waits for its background loads, and reads its screens. */
public final class AppTestSupport {
  private AppTestSupport() {}

  /** Starts the stand-in API server on the data file, at the port the app's baseUrl setting names. */
  public static ApiServer startServer(File data) {
    Context context = RuntimeEnvironment.getApplication();
    ApiServer server = new ApiServer(data, Uri.parse(context.getString(R.string.baseUrl)).getPort());
    server.start();
    return server;
  }

  /** The stand-in's default data, for a test to change before restartServer. */
  public static JSONObject defaultData() throws Exception {
    return new JSONObject(new String(Files.readAllBytes(ApiServer.defaultData().toPath()), StandardCharsets.UTF_8));
  }

  /** Stops the server and starts the stand-in again on the data, written to a temporary file. */
  public static ApiServer restartServer(ApiServer server, JSONObject data) throws Exception {
    server.stop();
    File file = File.createTempFile("organisation", ".json");
    file.deleteOnExit();
    Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    return startServer(file);
  }

  /** Starts the app as a phone does: the launcher activity the manifest names, with its launch intent. */
  public static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Launches the app and waits until its event list has rows. */
  public static EventsActivity startEvents() throws Exception {
    EventsActivity activity = (EventsActivity) launch();
    ListView events = (ListView) activity.findViewById(android.R.id.list);
    waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
    return activity;
  }

  /** Starts the activity the given one asked for last, as the system would. */
  public static <T extends Activity> T startNext(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("no " + type.getSimpleName() + " started, got " + intent);
    }
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Taps the named event in the event list and waits for the event's home screen. */
  public static EventActivity openEvent(EventsActivity events, String name) throws Exception {
    ListView list = (ListView) events.findViewById(android.R.id.list);
    List<String> names = rows(list, R.id.row_title);
    if (!names.contains(name)) throw new AssertionError(name + " not in " + names);
    shadowOf(list).performItemClick(names.indexOf(name));
    EventActivity activity = startNext(events, EventActivity.class);
    waitFor(() -> activity.getCurrentFragment() instanceof EventFragment);
    return activity;
  }

  /** The titles of the activity's drawer entries. */
  public static List<String> drawerTitles(Activity activity) {
    ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
      titles.add(((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
    }
    return titles;
  }

  /** Taps the drawer entry with the title, as the user does, and runs the main looper. */
  public static void drawerClick(Activity activity, String title) {
    ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
    List<String> titles = drawerTitles(activity);
    if (!titles.contains(title)) throw new AssertionError(title + " not in " + titles);
    shadowOf(drawer).performItemClick(titles.indexOf(title));
    idle();
  }

  /** Waits until the activity shows a fragment of the type whose list (if it is one) has loaded. */
  public static <T extends Fragment> T waitForScreen(BaseActivity activity, Class<T> type) throws Exception {
    waitFor(() -> type.isInstance(activity.getCurrentFragment()) && ((Fragment) activity.getCurrentFragment()).getView() != null);
    T fragment = type.cast(activity.getCurrentFragment());
    if (fragment instanceof android.support.v4.app.ListFragment) {
      ListView list = ((android.support.v4.app.ListFragment) fragment).getListView();
      waitFor(() -> list.getAdapter() != null);
    }
    return fragment;
  }

  /** The texts of the given views in each row the list's adapter makes, joined by " | ". */
  public static List<String> rows(ListView list, int... ids) {
    List<String> rows = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      StringBuilder text = new StringBuilder();
      for (int id : ids) {
        View view = row.findViewById(id);
        if (view instanceof TextView) text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
      }
      rows.add(text.toString());
    }
    return rows;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds; fails after 15 s. */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      idle();
      if (Boolean.TRUE.equals(condition.call())) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
      Thread.sleep(10);
    }
  }

  /** The message of the latest dialog shown, or null when none is showing. */
  public static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog == null || !dialog.isShowing()) return null;
    TextView message = (TextView) dialog.findViewById(android.R.id.message);
    return message == null ? null : message.getText().toString();
  }
}
