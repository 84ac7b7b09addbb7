package com.zalnoren.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.DivisionFragment;
import com.zalnoren.fragments.DivisionsFragment;
import com.zalnoren.stubs.ApiServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: back while a list's search is open, from the app's start against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class SearchBackTest {
  private ApiServer server;

  @Before public void startServer() {
    server = AppTestSupport.startServer(ApiServer.defaultData());
  }

  @After public void stopServer() {
    server.stop();
  }

  private static MenuItem searchItem(Activity activity) {
    return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search);
  }

  /** Taps the search icon in the action bar, types the query and submits it. */
  private static void search(BaseActivity activity, String query) {
    activity.findViewById(R.id.search).performClick();
    AppTestSupport.idle();
    activity.getSearchView().setQuery(query, true);
    AppTestSupport.idle();
  }

  /** Presses back as the window delivers the key: first to the focused view before the keyboard, then to AppCompat and the activity. */
  private static void pressBack(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
      KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
      if (!decor.dispatchKeyEventPreIme(key)) decor.dispatchKeyEvent(key);
    }
    AppTestSupport.idle();
  }

  private static List<String> divisions(EventActivity activity) throws Exception {
    return AppTestSupport.rows(AppTestSupport.waitForScreen(activity, DivisionsFragment.class).getListView(), R.id.Row_Title);
  }

  @Test public void backEndsTheSearchThenLeavesTheScreen() throws Exception {
    List<String> all = Arrays.asList("U12 Boys", "U14 Girls");
    EventActivity activity = AppTestSupport.openEvent(AppTestSupport.startEvents(), "Lakeside Fall League");
    AppTestSupport.drawerClick(activity, "Divisions");
    assertEquals(all, divisions(activity));
    search(activity, "U14");
    assertEquals(Arrays.asList("U14 Girls"), divisions(activity));

    pressBack(activity);
    assertFalse(searchItem(activity).isActionViewExpanded());
    assertEquals(all, divisions(activity));
    assertFalse(activity.isFinishing());

    // Back from a division opened out of a searched list: the list comes back unfiltered.
    search(activity, "U12");
    ListView list = AppTestSupport.waitForScreen(activity, DivisionsFragment.class).getListView();
    shadowOf(list).performItemClick(0);
    AppTestSupport.waitForScreen(activity, DivisionFragment.class);
    pressBack(activity);
    assertEquals(all, divisions(activity));
    assertFalse(searchItem(activity).isActionViewExpanded());

    pressBack(activity);
    assertTrue(activity.isFinishing());
  }
}
