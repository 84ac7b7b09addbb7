/*
 * Lets the user save notification settings, made of an email, a phone number with its carrier, a
 * user type and an on/off switch. These are saved either as defaults, when no team is set, or as a
 * follow request for one team. onActivityCreated finds the views and wires the buttons, onResume
 * refills them from saved user preferences, and the switch listener enables or fades the inputs.
 * Follow stores the inputs as preferences, then posts them through a new ActivityContainer whose
 * reply arrives in getData. On success getData subscribes to a team topic and shows a dialog whose
 * button pops the back stack through buttonPress.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.controls.ExposureSpinnerAdapter;
import com.zalnoren.data.Application;
import com.zalnoren.data.Carrier;
import com.zalnoren.data.Event;
import com.zalnoren.data.SubscriptionUser;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends BaseFragment implements IDataCallback,IDialogCallback {

    /**
     * When set, the screen follows this team. When null, it edits the default settings and offers
     * the team subscriptions list.
     */
    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * Passed on to the subscription request and to SubscriptionsFragment; a null event sends id 0
     * in the URL.
     */
    private Event event;

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Replaced by each Follow call; getData reads its url when logging a failure.
     */
    private ActivityContainer activityContainer;
    private EditText emailEditText;
    private EditText phoneNumberEditText;
    private Button subscribeButton;
    private Button teamSubscriptionsButton;
    private Switch notificationSwitch;
    private Spinner carrierSpinner;
    private Spinner userSpinner;

    /**
     * Mirrors the switch onto the form. When on, the inputs are enabled and fully opaque; when
     * off, they are disabled and drawn at half opacity.
     */
    public CompoundButton.OnCheckedChangeListener enableNotifications = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            subscribeButton.setActivated(isChecked);
            phoneNumberEditText.setEnabled(isChecked);
            if (teamSubscriptionsButton != null) teamSubscriptionsButton.setEnabled(isChecked);
            emailEditText.setEnabled(isChecked);
            phoneNumberEditText.setEnabled(isChecked);
            carrierSpinner.setEnabled(isChecked);
            carrierSpinner.setClickable(isChecked);
            carrierSpinner.setAlpha(isChecked ? 1.0f : 0.5f);
            phoneNumberEditText.setAlpha(isChecked ? 1.0f : 0.5f);
            emailEditText.setAlpha(isChecked ? 1.0f : 0.5f);

            userSpinner.setEnabled(isChecked);
            userSpinner.setClickable(isChecked);
            userSpinner.setAlpha(isChecked ? 1.0f : 0.5f);

            // With the switch off, the button stays enabled only when some SUBSCRIPTIONS_ENABLED
            // value is already stored, whatever that value is.
            if (isChecked) {
                subscribeButton.setEnabled(true);
            } else {
                subscribeButton.setEnabled(Utility.getUserPreference("SUBSCRIPTIONS_ENABLED", getActivity()) != null);
            }
        }
    };

    /**
     * Used when no team is set, so teamId 0 goes into the subscription URL.
     */
    public View.OnClickListener save = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Follow(0);

        }
    };
    /**
     * Wired only when a team is set, and sends that team's id.
     */
    public View.OnClickListener follow = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Follow(team.getId());
        }
    };

    /**
     * Opens the followed-teams list for this event, passing the stored phone number and email
     * rather than any unsaved text in the fields.
     */
    public View.OnClickListener getTeamSubscriptions = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SubscriptionsFragment fragment = new SubscriptionsFragment();
            fragment.setEvent(event);
            fragment.setPhoneNumber(Utility.getUserPreference("SUBSCRIPTION_PHONE_NUMBER", getActivity()));
            fragment.setEmail(Utility.getUserPreference("SUBSCRIPTION_EMAIL", getActivity()));
            ((BaseActivity) getActivity()).updateView(fragment);
        }
    };

    @Override
    public int getDetailView() {
        return R.layout.subscriptions;
    }

    @Override
    public String getTitle() {
        return team != null ? team.getName() : getString(R.string.notifications);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event application supplies the carrier and user-type lists used by both spinners
        // below.
        Application application = ((BaseActivity) getActivity()).getEventApplication();
        emailEditText = (EditText) getView().findViewById(R.id.edittext_email);
        phoneNumberEditText = (EditText) getView().findViewById(R.id.edittext_number);
        subscribeButton = (Button) getView().findViewById(R.id.button_follow);
        subscribeButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
        notificationSwitch = (Switch) getView().findViewById(R.id.switch_notifications);
        // The listener is attached before setChecked, so this call and later ones update the form.
        // A setChecked that does not change the state fires no callback.
        notificationSwitch.setOnCheckedChangeListener(enableNotifications);
        notificationSwitch.setChecked(false);
        // The same button saves defaults or follows a team, depending on whether a team was given.
        if (team == null) {
            subscribeButton.setText(R.string.save);
            subscribeButton.setOnClickListener(save);

        } else {
            subscribeButton.setText(R.string.follow);
            subscribeButton.setOnClickListener(follow);
        }
        teamSubscriptionsButton = (Button) getView().findViewById(R.id.button_team_subscriptions);
        // The layout may lack this button, hence the null checks here, in the listener and in
        // onResume.
        if (teamSubscriptionsButton != null) {
            if (team == null) {
                teamSubscriptionsButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                teamSubscriptionsButton.setOnClickListener(getTeamSubscriptions);
                teamSubscriptionsButton.setVisibility(View.VISIBLE);
            } else {
                teamSubscriptionsButton.setVisibility(View.GONE);
                // In the team case the divider is looked up and hidden without a null check, so
                // the layout must contain it whenever it contains the button.
                View divider = getView().findViewById(R.id.view_divider_subscriptions);
                divider.setVisibility(View.GONE);
            }
        }
        carrierSpinner = (Spinner) getView().findViewById(R.id.spinner_carrier);
        carrierSpinner.setPrompt(getString(R.string.carriercaption));
        carrierSpinner.setVisibility(View.VISIBLE);
        // Each spinner's plain ArrayAdapter is wrapped in an ExposureSpinnerAdapter with a caption
        // and the spinner layout.
        ArrayAdapter<Carrier> carrierAdapter = new ArrayAdapter<Carrier>(getActivity(),
                R.layout.spinner_item, application.getCarriers());
        carrierSpinner.setAdapter(
                new ExposureSpinnerAdapter(
                        carrierAdapter,
                        R.layout.spinner,
                        getString(R.string.carriercaption),
                        getContext()));

        userSpinner = (Spinner) getView().findViewById(R.id.spinner_user);
        userSpinner.setPrompt(getString(R.string.usertypecaption));
        userSpinner.setVisibility(View.VISIBLE);
        ArrayAdapter<SubscriptionUser> userAdapter = new ArrayAdapter<SubscriptionUser>(getActivity(),
                R.layout.spinner_item, application.getSubscriptionUsers());
        userSpinner.setAdapter(
                new ExposureSpinnerAdapter(
                        userAdapter,
                        R.layout.spinner,
                        getString(R.string.usertypecaption),
                        getContext()));

    }

    @Override
    public void getData(String key, String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("Errors")) {
                Utility.showDialog(json.getJSONArray("Errors").getJSONObject(0).get("Message").toString(),
                        "OK", getActivity());
            } else {
                if (team != null) {
                    // Topic names take the form team-<id>; for example, team 42 gives the topic
                    // team-42.
                    FirebaseMessaging.getInstance().subscribeToTopic("team-" + team.getId());
                }
                Utility.showDialog(getString(R.string.saved), getString(R.string.ok), getActivity(), this);
            }
        } catch (JSONException e) {
            if (team != null) {
                FirebaseMessaging.getInstance().subscribeToTopic("team-"+ team.getId());
            }
            Utility.showDialog(getString(R.string.followed), getString(R.string.ok), getActivity(), this);
        } catch (Exception e) {
            FirebaseCrash.log(activityContainer.url);
            FirebaseCrash.log(data);
            FirebaseCrash.report(e);
            Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok),
                    getActivity());
            if (!Utility.isNetworkAvailable(getActivity())) {
                FirebaseCrash.log("NO CONNECTIVITY");
            }
        }


    }

    @Override
    public void buttonPress() {
        // Runs from the success dialog, because getData passes this fragment as its callback, and
        // leaves the screen by popping the back stack.
        getActivity().getSupportFragmentManager().popBackStack();

    }

    @Override
    public boolean isRoot() {
        return false;
    }

    public void Follow(int teamId) {
        // Preferences are written before the request is sent, so onResume restores these values
        // even if the request fails. The switch is stored as the text true or false, which
        // onResume reads back with Boolean.parseBoolean.
        Utility.saveUserPreference("SUBSCRIPTIONS_ENABLED", Boolean.toString(notificationSwitch.isChecked()), getActivity());
        Utility.saveUserPreference("SUBSCRIPTION_PHONE_NUMBER", phoneNumberEditText.getText().toString(), getActivity());
        Utility.saveUserPreference("SUBSCRIPTION_EMAIL", emailEditText.getText().toString(), getActivity());
        // Stays null, and is passed to the URL as null, when no phone number is typed or no
        // carrier is selected.
        String carrierEmail = null;
        // Clear any previously saved carrier when no phone number is entered.
        if (carrierSpinner != null) {
            if (phoneNumberEditText.getText().toString().length() > 0) {
                // A carrier is stored only together with a phone number, and its email suffix goes
                // into the request next to that number.
                Carrier carrier = (Carrier) carrierSpinner.getSelectedItem();
                if (carrier != null) {
                    Utility.saveUserPreference("SUBSCRIPTION_CARRIER_NAME", carrier.getName(), getActivity());
                    Utility.saveUserPreference("SUBSCRIPTION_CARRIER_EMAIL", carrier.getEmailSuffix(), getActivity());
                    carrierEmail = carrier.getEmailSuffix();
                }
            } else {
                carrierSpinner.setSelection(0);
                Utility.saveUserPreference("SUBSCRIPTION_CARRIER_NAME", null, getActivity());
                Utility.saveUserPreference("SUBSCRIPTION_CARRIER_EMAIL", null, getActivity());
            }
        }
        // -1 is sent when no user type is selected.
        int subscriptionUserTypeId = -1;

        SubscriptionUser user = (SubscriptionUser) userSpinner.getSelectedItem();
        if (user != null) {
            Utility.saveUserPreference("SUBSCRIPTION_TYPE_NAME", user.getName(), getActivity());
            // The type id is stored as text, and onResume compares it using Integer.parseInt.
            Utility.saveUserPreference("SUBSCRIPTION_TYPE_ID", Integer.toString(user.getId()), getActivity());
            subscriptionUserTypeId = user.getId();
        }

        // A new container per request, with this fragment as the data callback, so the reply
        // reaches getData.
        activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.requestMethod = RestClient.RequestMethod.POST;
        activityContainer.url = Urls.getSubscriptionUrl(teamId,
                event != null ? event.getId() : 0,
                phoneNumberEditText.getText().toString(),
                carrierEmail,
                emailEditText.getText().toString(),
                notificationSwitch.isChecked(),
                subscriptionUserTypeId,
                getActivity());
        activityContainer.loadData();
    }

    @Override
    public void onResume() {
        // Restores the form from preferences each time the fragment resumes. Each view is
        // null-checked because the fields are assigned only in onActivityCreated.
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setText(Utility.getUserPreference("SUBSCRIPTION_PHONE_NUMBER", getActivity()));
        }
        if (emailEditText != null) {
            emailEditText.setText(Utility.getUserPreference("SUBSCRIPTION_EMAIL", getActivity()));
        }

        if (userSpinner != null) {
            int index = -1;
            String subscriptionUserTypeId = Utility.getUserPreference("SUBSCRIPTION_TYPE_ID", getActivity());
            if (subscriptionUserTypeId != null) {
                Application application = ((BaseActivity) getActivity()).getEventApplication();
                // Finds the stored type id in the application's list; for example, an id found at
                // list position 2 selects spinner row 3.
                for (int i = 0; i < application.getSubscriptionUsers().size(); i++) {
                    if (application.getSubscriptionUsers().get(i).getId() == Integer.parseInt(subscriptionUserTypeId)) {
                        // a 'none' option has been added so move the list up by one
                        index = i + 1;
                        break;
                    }
                }
            }

            // When nothing matches, or nothing was stored, the spinner keeps its current
            // selection.
            if (index >= 0) {
                userSpinner.setSelection(index);
            }
        }

        if (carrierSpinner != null) {
            int index = -1;
            String carrierName = Utility.getUserPreference("SUBSCRIPTION_CARRIER_NAME", getActivity());
            if (carrierName != null) {
                Application application = ((BaseActivity) getActivity()).getEventApplication();
                for (int i = 0; i < application.getCarriers().size(); i++) {
                    // Carriers are matched by name, not by email suffix.
                    if (application.getCarriers().get(i).getName().equals(carrierName)) {
                        // a 'none' option has been added so move the list up by one
                        index = i + 1;
                        break;
                    }
                }
            }

            if (index >= 0) {
                carrierSpinner.setSelection(index);
            }
        }

        if (notificationSwitch != null) {
            // No stored value counts as on. Null gives true both in the branch and in the final
            // setChecked, and only a stored false leaves the switch off.
            String enabled = Utility.getUserPreference("SUBSCRIPTIONS_ENABLED", getActivity());
            if (enabled != null && !Boolean.parseBoolean(enabled)) {
                notificationSwitch.setChecked(false);
                notificationSwitch.setEnabled(true);
            } else {
                notificationSwitch.setChecked(true);
                // if no team then we are just setting the default.  If there is a team
                // then this field should not be changeable
                notificationSwitch.setEnabled(team == null);
            }
            notificationSwitch.setChecked(enabled == null || Boolean.parseBoolean(enabled));

            // The form is updated here as well as in the listener, because setChecked fires
            // enableNotifications only when the state actually changes.
            subscribeButton.setActivated(notificationSwitch.isChecked());
            phoneNumberEditText.setEnabled(notificationSwitch.isChecked());
            if (teamSubscriptionsButton != null) teamSubscriptionsButton.setEnabled(notificationSwitch.isChecked());
            emailEditText.setEnabled(notificationSwitch.isChecked());
            phoneNumberEditText.setEnabled(notificationSwitch.isChecked());
            carrierSpinner.setEnabled(notificationSwitch.isChecked());
            carrierSpinner.setClickable(notificationSwitch.isChecked());
            phoneNumberEditText.setAlpha(notificationSwitch.isChecked() ? 1.0f : 0.5f);
            emailEditText.setAlpha(notificationSwitch.isChecked() ? 1.0f : 0.5f);
            carrierSpinner.setAlpha(notificationSwitch.isChecked() ? 1.0f : 0.5f);

            userSpinner.setEnabled(notificationSwitch.isChecked());
            userSpinner.setClickable(notificationSwitch.isChecked());
            userSpinner.setAlpha(notificationSwitch.isChecked() ? 1.0f : 0.5f);

            subscribeButton.setEnabled(notificationSwitch.isChecked());

            userSpinner.setAlpha(notificationSwitch.isChecked() ? 1.0f : 0.5f);
        }
        super.onResume();
    }
}
