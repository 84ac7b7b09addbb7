package com.zalnoren.fragments;

import com.zalnoren.utilities.Urls;

/**
 * The organisation's own messages, outside any event.
 */
public class ApplicationMessagesFragment extends MessagesFragment
{
    @Override
    public String getUrl()
    {
        return Urls.getEventMessagesUrl(0, getActivity());
    }
}
