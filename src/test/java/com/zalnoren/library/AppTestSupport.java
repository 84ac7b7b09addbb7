package com.zalnoren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Waits for the app's background loads while running the main looper, and reads its dialogs. */
public final class AppTestSupport {
  private AppTestSupport() {}

  /** Starts the app as a phone does: the launcher activity the manifest names, with its launch intent. */
  public static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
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

  /** Runs the main looper until the condition holds; fails after 15 s. */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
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
