/*
 * Sets itself as the data callback of an ActivityContainer, asks for the message by id once the
 * activity exists, and on the answer parses "Message" into the MessageFragment state before
 * building the view.
 */
package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message known only by its id, as a deep link or BaseActivity.launchMessage gives it: the
 * message is loaded first, then shown as MessageFragment shows it.
 */
public class ApplicationMessageFragment extends MessageFragment implements IDataCallback
{
    private int messageId;
    /**
     * Set only after a successful parse; while false, each call of onActivityCreated starts
     * another load.
     */
    private boolean messageLoaded;

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (!messageLoaded)
        {
            ActivityContainer activityContainer = new ActivityContainer(getActivity());
            activityContainer.dataCallback = this;
            // setMessageId must be called before this runs, or the request uses id 0.
            activityContainer.url = Urls.getEventMessageUrl(messageId, getActivity());
            activityContainer.loadData();
        }
    }

    @Override
    public void getData(String key, String data)
    {
        // The answer can arrive after the view is gone; it is then dropped and messageLoaded stays
        // false.
        if (getView() == null)
        {
            return;
        }

        try
        {
            // A null answer becomes an empty object, whose missing "Message" makes getJSONObject
            // throw and leads to the error dialog.
            JSONObject json = new JSONObject(data != null ? data : "{}");
            setMessage(Message.getMessage(json.getJSONObject("Message")));
            messageLoaded = true;
            buildView();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
        }
    }
}
