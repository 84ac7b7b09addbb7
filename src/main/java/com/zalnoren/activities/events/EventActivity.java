/*
 * Screen for a single sports event. It builds the navigation drawer from the event's settings,
 * shows the home fragment, then opens any message, game or team named in the launching intent. The
 * event comes either from the Application parcelable in the intent or, when the eventId extra is
 * positive, from a download started through activityContainer that reports back to getData. The
 * activity also drives an in-app upgrade purchase through PurchaseActivity's callbacks. Purchase
 * data returned to onActivityResult is checked against its RSA signature, made with the
 * application's license key, before the product id is saved.
 */
package com.zalnoren.activities.events;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.activities.PurchaseActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.fragments.ApplicationGameFragment;
import com.zalnoren.fragments.ApplicationTeamFragment;
import com.zalnoren.fragments.ContactFragment;
import com.zalnoren.fragments.DivisionsFragment;
import com.zalnoren.fragments.DocumentsFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.EventTeamsFragment;
import com.zalnoren.fragments.MessagesFragment;
import com.zalnoren.fragments.PlayersFragment;
import com.zalnoren.fragments.SponsorsFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.fragments.VenuesFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class EventActivity extends PurchaseActivity implements IDataCallback, IEventActivity {

    /**
     * Set in setupEvent, so it stays null until the event is known, either at once or after the
     * download.
     */
    private Event event;
    private int eventId;
    /**
     * Deep-link targets read from the extras in onCreate; 0 means none. checkDeepLink resets each
     * one to 0 after launching it.
     */
    private int messageId;
    private int gameId;
    private int teamId;
    private int divisionId;

    @Override
    public Event getEvent() {
        return event;
    }

    @Override
    public void setEvent(Event event) {
        this.event = event;
    }

    public void setEventId(int id) {
        this.eventId = id;
    }

    /**
     * Names this class for the SearchManager lookup in BaseActivity.setupSearch.
     */
    @Override
    public ComponentName getComponentName()
    {
        return new ComponentName(getApplicationContext(), EventActivity.class);
    }

    /**
     * Extras are read before super.onCreate. The intent must carry extras, or getExtras() returns
     * null and these calls throw. A missing int extra reads as 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Get intent information
        setEventApplication((Application)getIntent().getExtras().getParcelable("com.zalnoren.data.Application"));
        setEventId(getIntent().getExtras().getInt("eventId"));

        gameId = getIntent().getExtras().getInt(getString(R.string.gameid));
        messageId = getIntent().getExtras().getInt(getString(R.string.messageid));
        teamId = getIntent().getExtras().getInt(getString(R.string.teamid));
        divisionId = getIntent().getExtras().getInt(getString(R.string.divisionid));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer);

        Toolbar toolbar = (Toolbar)findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);

        // A positive id means the event must be fetched, with this activity registered as the data
        // callback. Otherwise the event and upgrade already inside the application parcelable are
        // used directly.
        if(eventId > 0)
        {
            activityContainer.url = Urls.getEventUrl(eventId, getBaseContext());
            activityContainer.dataCallback = this;
            activityContainer.loadData();
        }
        else
        {
            setupEvent(getEventApplication().getEvent(), getEventApplication().getUpgrade());
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("");

        drawerManager.init(this, toolbar);
    }

    /**
     * The key and data arguments are not read; the parsed response comes from activityContainer.
     * The response must hold both an Event and an EventUpgrade object. If either is missing, the
     * JSONException shows an error dialog and the drawer is never built.
     */
    @Override
    public void getData(String key, String data)
    {
        try {
            JSONObject json = (JSONObject)activityContainer.parseResponse();
            JSONObject event = json.getJSONObject("Event");
            JSONObject upgrade = json.getJSONObject("EventUpgrade");

            setupEvent(Event.getEvent(event), Event.getEvent(upgrade));

        } catch (JSONException e) {
            Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), this);
            e.printStackTrace();
        }
    }

    /**
     * Pushed on the back stack unless the game fragment reports itself as root.
     */
    public void launchGame(int gameId)
    {
        ApplicationGameFragment fragment = new ApplicationGameFragment();
        fragment.setGameId(gameId);
        updateView(fragment);
    }

    /**
     * The team fragment also receives the current event, which is null if it has not been set yet.
     */
    public void launchTeam(int divisionId, int teamId)
    {
        ApplicationTeamFragment fragment = new ApplicationTeamFragment();
        fragment.setTeamId(teamId);
        fragment.setDivisionId(divisionId);
        fragment.setEvent(getEvent());
        updateView(fragment);
    }

    /**
     * Appends to drawerManager.Titles in display order: fixed entries, then optional ones gated by
     * event flags or by a non-null link. Fragment entries open in the content frame; URL entries
     * open in a browser through menuClick. A second call appends a second copy of every item.
     */
    private void setupEvent(Event event, Event upgrade)
    {
        //Setup event
        setEvent(event);

        drawerManager.Titles.add(new DrawerItem(getString(R.string.home), R.string.icon_home, 0, new EventFragment()));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.divisions), R.string.icon_divisions, 0, new DivisionsFragment()));

        EventTeamsFragment eventTeamsFragment = new EventTeamsFragment();
        eventTeamsFragment.setEvent(event);

        drawerManager.Titles.add(new DrawerItem(getString(R.string.teams), R.string.icon_teams, 0, eventTeamsFragment));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.players), R.string.icon_teams, 0, new PlayersFragment()));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.venues), R.string.icon_venues, 0, new VenuesFragment()));

        if (event.isShowSubscriptions())
        {
            SubscriptionFragment fragment = new SubscriptionFragment();
            fragment.setEvent(getEvent());

            drawerManager.Titles.add(new DrawerItem(getString(R.string.notifications), R.string.icon_notifications, 0, fragment));
        }

        if (event.isShowSponsors())
        {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.sponsors), R.string.icon_sponsors, 0, new SponsorsFragment()));
        }

        drawerManager.Titles.add(new DrawerItem(getString(R.string.messages), R.string.icon_messages, 0, new MessagesFragment()));

        if (event.isShowPitchingLog())
        {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.pitchinglog), R.string.icon_external, 0, event.getPitchingLogUrl()));
        }

        drawerManager.Titles.add(new DrawerItem(getString(R.string.documents), R.string.icon_documents, 0, new DocumentsFragment()));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.contact), R.string.icon_contact, 0, new ContactFragment()));

        if(event.getTwitterPage() != null)
        {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.twitter), R.string.icon_twitter, 0, event.getTwitterPage()));
        }

        if(event.getFacebookPage() != null)
        {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.facebook), R.string.icon_facebook, 0, event.getFacebookPage()));
        }

        if(event.getInstagramPage() != null)
        {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.instagram), R.string.icon_instagram, 0, event.getInstagramPage()));
        }

        if(event.getRegistrationWebsite() != null)
        {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.register), R.string.icon_external, 0, event.getRegistrationWebsite()));
        }

        //Set default event website
        drawerManager.Titles.add(new DrawerItem(getString(R.string.website), R.string.icon_external, 0, event.getWebsite()));

        // Each custom link becomes an external item after the website entry, in the order the
        // event returns them.
        for(Link link : event.getLinks())
        {
            drawerManager.Titles.add(new DrawerItem(link.getName(), R.string.icon_external, 0, link.getWebsite()));
        }

        drawerManager.Titles.add(new DrawerItem(getString(R.string.aboutapp), R.string.icon_external, 0, getEventApplication().getExposureWebsite()));
        // Index 0 is the home EventFragment added first, so it becomes the starting screen once
        // the titles are applied.
        drawerManager.updateTitles(this);

        //Start home fragment
        updateView(drawerManager.Titles.get(0).getFragment());

        //Set navigation background
        for (Sport sport : getEventApplication().getSports())
        {
            // Sets a background named after the lowercased sport name for each sport whose type
            // matches the application's sport type.
            if (sport.getType() == getEventApplication().getSportType())
            {
                Utility.setBackground(sport.getName().toLowerCase(), this);
            }
        }

        drawerManager.DrawerToggle.syncState();

        // Deep links run last so their fragments sit on top of the home fragment.
        checkDeepLink();
    }

    /**
     * Launches each pending target at most once, in the order message, game, team; when several
     * are set, the team view ends on top. Zeroing the ids keeps a second call from reopening them.
     */
    private void checkDeepLink()
    {
        if(messageId > 0)
        {
            launchMessage(messageId);
            messageId = 0;
        }

        if(gameId > 0)
        {
            launchGame(gameId);
            gameId = 0;
        }

        if(teamId > 0)
        {
            launchTeam(divisionId, teamId);

            teamId = 0;
            divisionId = 0;
        }
    }

    @Override
    public void menuClick(DrawerItem item)
    {
        // The immediate inclusive pop empties the back stack, so drawer navigation always starts a
        // fresh history. A fragment item replaces the content; any other item is treated as a URL
        // and sent to the system browser with ACTION_VIEW.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if(item.getFragment() != null)
        {
            updateView(item.getFragment());
        }
        else
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            startActivity(browserIntent);
        }
    }

    /**
     * Yes starts the purchase through PurchaseActivity's startPurchase; No only cancels the
     * dialog.
     */
    public void showUpgradeDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Would you like to upgrade to the app?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(
                            final DialogInterface dialog,
                            final int id) {
                        startPurchase();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Adds no items to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, success needs RESULT_OK, non-null data and purchase data whose
        // signature verifies. Any other outcome shows the upgrade error dialog.
        if (requestCode == 1)
        {
            if (RESULT_OK == resultCode && data != null
                    && isPurchaseSigned(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")))
            {
                dealWithSuccessfulPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            }
            else
            {
                showUpgradeErrorDialog();
            }
        }
    }

    /**
     * Saves the purchased productId under the PRODUCT_IDENTIFIER preference and confirms.
     * Unparseable data or a missing productId shows the error dialog instead.
     */
    private void dealWithSuccessfulPurchase(String purchaseData) {
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            Utility.saveUserPreference("PRODUCT_IDENTIFIER", purchase.getString("productId"), this);
            Utility.showDialog("Upgrade was successful!", "OK", this);
        } catch (JSONException e) {
            showUpgradeErrorDialog();
            e.printStackTrace();
        }
    }

    /**
     * The license key is decoded from Base64 as an X.509 RSA public key, and the purchase JSON is
     * checked against its Base64 signature with SHA1withRSA. Missing data, an empty signature or
     * key, a bad key, or malformed Base64 (IllegalArgumentException) all return false instead of
     * throwing. The signed bytes come from getBytes(), which uses the platform default charset.
     */
    private boolean isPurchaseSigned(String purchaseData, String signature) {
        String licenseKey = getLicenseKey();
        if (purchaseData == null || TextUtils.isEmpty(signature) || TextUtils.isEmpty(licenseKey)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private void showUpgradeErrorDialog() {
        Utility.showDialog("The upgrade failed for this event!", "OK", this);
    }

    @Override
    protected void dealWithIabSetupFailure() {
        // On a billing setup failure the user is told, then the activity ends.
        showUpgradeErrorDialog();

        // Finish the activity
        finish();
    }

    @Override
    protected void dealWithIabSetupSuccess() {
        // Once billing is ready, buys the product whose id Config derives from the upgrade's id;
        // getUpgrade() must be non-null here.
        purchaseItem(Config.getApplicationUpgradeId(getEventApplication().getUpgrade().getId(), this));
    }

    @Override
    protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
        // The base class handles the purchase first; then RESULT_OK is returned to the launching
        // activity and the screen closes.
        super.dealWithPurchaseSuccess(result, info);

        // Notify the launching activity
        setResult(RESULT_OK);

        // Finish the activity
        finish();
    }

    @Override
    protected void dealWithPurchaseFailed(IabResult result) {
        // Reports RESULT_CANCELED to the caller and calls finish before the error dialog is shown.
        super.dealWithPurchaseFailed(result);

        // Notify the launching activity
        setResult(RESULT_CANCELED);

        // Finish the activity
        finish();

        // Show upgrade error dialog
        showUpgradeErrorDialog();
    }

    @Override
    protected boolean onIabPurchaseFinished(String purchaseId) {
        // A finished purchase counts only when its id matches the upgrade product id, ignoring
        // case.
        return Config.getApplicationUpgradeId(getEventApplication().getUpgrade().getId(), this).equalsIgnoreCase(purchaseId);
    }

    @Override
    public String getLicenseKey() {
        // The key comes from the application data; isPurchaseSigned treats an empty key as a
        // failed check.
        return getEventApplication().getLicenseKey();
    }
}
