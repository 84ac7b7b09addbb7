/*
 * Tests the offer to upgrade event 301 to event 302, as seen by an organisation with one event, so
 * launching the app opens that event at once. The billing helper used here answers every purchase
 * as unpaid. A bought upgrade is therefore only ever shown by writing PRODUCT_IDENTIFIER to the
 * preferences before launching. The last test passes purchase results straight to
 * onActivityResult, so that only signature checking can decide them.
 */
package com.zalnoren.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.stubs.ApiServer;
import com.zalnoren.utilities.Utility;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the upgrade offer, its purchase and the purchase check, for an organisation with one event and an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
  /** Event 301 "Lakeside Cup" with the upgrade event 302 "Lakeside Cup Plus", and the organisation's licence key. */
  private static final File DATA = new File("src/test/resources/upgrade-organisation.json");
  /**
   * These are dialog texts, compared with the message of the latest dialog.
   */
  private static final String OFFER = "Would you like to upgrade to the app?";
  private static final String FAILED = "The upgrade failed for this event!";
  /**
   * The product id that the app asks billing for in the purchase test.
   */
  private static final String PURCHASE = "{\"productId\":\"com.zalnoren.library.upgrade.302\"}";

  /**
   * Holds an edited copy of the data file for the no-key case.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private ApiServer server;

  @After public void stopServer() {
    // The null check covers storedProductCountsOnlyForThisUpgrade, which never starts a server.
    if (server != null) server.stop();
  }

  /** Starts the stand-in on the data and the app from its start, which opens the single event at once. */
  private EventActivity startEvent(File data) throws Exception {
    // A second call in the same test replaces the running server rather than starting one beside
    // it.
    if (server != null) server.stop();
    server = AppTestSupport.startServer(data);
    Activity launcher = AppTestSupport.launch();
    // The launcher starts EventActivity on its own once the data has loaded, so the test waits
    // until that start is recorded.
    AppTestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
    EventActivity activity = AppTestSupport.startNext(launcher, EventActivity.class);
    AppTestSupport.waitFor(() -> activity.getCurrentFragment() instanceof EventFragment);
    return activity;
  }

  private static String storedProduct() {
    return Utility.getUserPreference("PRODUCT_IDENTIFIER", RuntimeEnvironment.getApplication());
  }

  @Test public void offerIsBoughtThroughBillingWhichAnswersUnpaid() throws Exception {
    EventActivity activity = startEvent(DATA);
    assertEquals("Lakeside Cup", activity.getSupportActionBar().getTitle());
    assertEquals(OFFER, AppTestSupport.dialogMessage());

    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppTestSupport.idle();
    assertEquals("com.zalnoren.library.upgrade.302", IabHelper.getRequestedSku());
    assertEquals(FAILED, AppTestSupport.dialogMessage());
    // After the failure the activity finishes with RESULT_CANCELED and nothing is stored.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertNull(storedProduct());
  }

  @Test public void ownerOfTheUpgradeIsShownTheUpgradeEvent() throws Exception {
    // The stored id is in upper case while the requested product id is in lower case. The test
    // passes only if the stored id still counts.
    Utility.saveUserPreference("PRODUCT_IDENTIFIER", "COM.ZALNOREN.LIBRARY.UPGRADE.302", RuntimeEnvironment.getApplication());
    EventActivity activity = startEvent(DATA);
    assertEquals("Lakeside Cup Plus", activity.getSupportActionBar().getTitle());
    assertNotEquals(OFFER, AppTestSupport.dialogMessage());
    // Owning the upgrade subscribes the app to the topic for event 302.
    assertTrue(FirebaseMessaging.getInstance().getTopics().contains("event-302"));
  }

  @Test public void storedProductCountsOnlyForThisUpgrade() {
    Context context = RuntimeEnvironment.getApplication();
    assertFalse(Utility.hasUserProductIdentifierUpgrade(302, context));
    Utility.saveUserPreference("PRODUCT_IDENTIFIER", "com.zalnoren.library.upgrade.301", context);
    // Product 301 is stored, so the check for 302 fails and the check for 301 succeeds: only the
    // matching event counts.
    assertFalse(Utility.hasUserProductIdentifierUpgrade(302, context));
    assertTrue(Utility.hasUserProductIdentifierUpgrade(301, context));
  }

  /** A purchase result (request code 1) that does not verify against the licence key shows the failure and stores nothing. */
  private static void assertRefused(EventActivity activity, String purchase, String signature) {
    // When both parts are null, no Intent is passed at all, which covers a result with no data.
    Intent data = purchase == null && signature == null ? null
        : new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", signature);
    // Request code 1 with RESULT_OK, so that only verification can refuse the purchase.
    shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, data);
    assertEquals(FAILED, AppTestSupport.dialogMessage());
    // Dismissed so that the failure dialog does not stay open into the next case.
    ShadowDialog.getLatestDialog().dismiss();
    assertNull(storedProduct());
  }

  @Test public void purchaseResultIsAcceptedOnlyWhenSignedForTheLicenceKey() throws Exception {
    // This is valid Base64 of 256 bytes, but it was not made with the licence key.
    String unsigned = Base64.getEncoder().encodeToString(new byte[256]);
    EventActivity activity = startEvent(DATA);
    // The cases are: no data, a signature with no purchase, an empty signature, text that is not
    // Base64, and a signature the key does not match.
    assertRefused(activity, null, null);
    assertRefused(activity, null, unsigned);
    assertRefused(activity, PURCHASE, "");
    assertRefused(activity, PURCHASE, "%% not Base64 %%");
    assertRefused(activity, PURCHASE, unsigned);

    File noKey = folder.newFile("no-key.json");
    // Blanks the LicenseKey value in a copy of the data. Even a purchase with a signature is
    // refused when no key is given.
    Files.writeString(noKey.toPath(), Files.readString(DATA.toPath()).replaceAll("\"LicenseKey\": \"[^\"]*\"", "\"LicenseKey\": \"\""));
    assertRefused(startEvent(noKey), PURCHASE, unsigned);
  }
}
