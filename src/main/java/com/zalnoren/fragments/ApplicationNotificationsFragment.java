package com.zalnoren.fragments;

/**
 * The organisation's notification settings: SubscriptionFragment with neither a team nor an
 * event, so Save stores the default contact details and "Following" lists the followed teams of
 * every event.
 */
public class ApplicationNotificationsFragment extends SubscriptionFragment
{
}
