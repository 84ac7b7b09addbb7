/*
 * Lists the current event's messages. getUrl builds the request from the event id, loadTableView
 * parses the reply into Message rows, and a tapped row opens a MessageFragment.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.MessageRowListAdapter;
import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class MessagesFragment extends BaseListFragment 
{			
	public ListArray loadTableView()
	{
		return Message.getMessages((JSONObject)activityContainer.parseResponse());
	}
	
	public Object findDataInRow(Object object)
	{
		// The cast checks that each row holds a Message; any other object throws
		// ClassCastException.
		return (Message) object;
	}
	
	public ListAdapter getAdapter(List data)
	{
		return new MessageRowListAdapter(data, getActivity());
	}

	 public String getUrl() 
	 {
		 // The host must be an EventActivity with an event loaded.
		 int eventId = ((EventActivity)getActivity()).getEvent().getId();			
		 return Urls.getEventMessagesUrl(eventId, getActivity());
	 }

	public String getTitle() 
	{
		return getString(R.string.messages);
	}

    public Fragment getDetailFragment(Object object) 
    {			
		MessageFragment messageFragment = new MessageFragment();		    
		messageFragment.setMessage((Message) object);
		
		return messageFragment;
    }
    
    public boolean isRoot()
    {
    	return false;
    }
}
