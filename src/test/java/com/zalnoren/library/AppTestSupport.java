package com.zalnoren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/** Waits for the app's background loads while running the main looper, and reads its dialogs. */
public final class AppTestSupport {
  private AppTestSupport() {}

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
