package com.zalnoren.activities;

import android.support.v4.app.Fragment;

import com.zalnoren.data.Event;

/**
 * An activity that shows one event.
 */
public interface IEventActivity
{
    Event getEvent();

    void setEvent(Event event);

    void updateView(Fragment fragment);
}
