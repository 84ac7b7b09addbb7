/*
 * Builds EventsActivity through Robolectric with no API server running and checks that the drawer
 * layout, the hidden toolbar and the events screen come up, then that the inactive message is
 * shown, no organisation is loaded and the activity is not finishing.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.EventsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts from the manifest; with no server reachable it reports the organisation as inactive. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityStartTest {
  @Test public void startsWithoutServerAndShowsInactiveDialog() throws Exception {
    final EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();

    assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
    assertTrue(activity.findViewById(R.id.action_bar) instanceof Toolbar);
    assertFalse(activity.getSupportActionBar().isShowing());
    assertTrue(activity.getCurrentFragment() instanceof EventsFragment);

    final String inactive = activity.getString(R.string.inactiveerror);
    // The dialog appears only after the failed load, so the test polls for its message instead of
    // checking at once.
    AppTestSupport.waitFor(() -> inactive.equals(AppTestSupport.dialogMessage()));
    assertNull(activity.getEventApplication());
    assertFalse(activity.isFinishing());
  }
}
