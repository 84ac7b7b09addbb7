/*
 * Home screen for one event. On activity creation it loads the event logo and wires the find-games
 * button. It also checks whether the view application carries an upgrade event: if the user owns
 * that upgrade the viewed event is switched to it, otherwise EventActivity shows its upgrade
 * dialog. It then subscribes to a Firebase topic named after the viewed event's id and initialises
 * Mobile Ads when that event has an ad unit id.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class EventFragment extends BaseFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
        super.onActivityCreated(savedInstanceState);
                
        loadImage();
        
        // Initialize button
        Button btGames = (Button)getView().findViewById(R.id.findGames);
        // The layout may not contain the button, so its absence is tolerated.
        if(btGames != null)
        {
	        btGames.setBackgroundColor(ViewHelper.getColor(getActivity()));
	        btGames.setOnClickListener(findGames);
        }
        
        Application app = ViewHelper.getViewApplication(getActivity());
		if(app != null)
		{
			// The upgrade check runs only when both the application's event id and its upgrade id
			// are positive.
			if(app.getEvent().getId() > 0 && app.getUpgrade().getId() > 0)
			{
				if(Utility.hasUserProductIdentifierUpgrade(app.getUpgrade().getId(), getActivity()))
				{
					// This replaces the viewed event, so the getViewEvent call below and getTitle
					// both see the upgrade event.
					ViewHelper.setViewEvent(app.getUpgrade(), getActivity());
				}
				else
				{
					((EventActivity) getActivity()).showUpgradeDialog();
				}
			}
			
			Event event = ViewHelper.getViewEvent(getActivity());
	        // The topic is the event id prefixed with "event-", so id 42 subscribes to "event-42".
	        FirebaseMessaging.getInstance().subscribeToTopic("event-" + event.getId());
			
			// Ads are initialised only for events that carry an ad unit id.
			if(event.getAdMobUnitId() != null)
			{
				MobileAds.initialize(getActivity().getApplicationContext(), event.getAdMobUnitId());			
			}
		}
	}
	
	private void loadImage()
	{
		ImageView imageView = (ImageView)getView().findViewById(R.id.event_logo);
		
		if(imageView != null)
		{
			DownloadImageTask downloadImage = new DownloadImageTask(imageView);
	        // The logo URL of the activity's event is downloaded in the background into the image
	        // view.
	        downloadImage.execute(((EventActivity)getActivity()).getEvent().getLogo());
		}
	}
	
	private View.OnClickListener findGames = new View.OnClickListener()
    {
    	@Override
        public void onClick(View v)
    	{
    		// No division is set, so the dates list covers the whole event.
    		DatesFragment fragment = new DatesFragment();
    		((EventActivity)getActivity()).updateView(fragment);
        }
    };
    
    @Override
    public int getDetailView()
	{
		return R.layout.event;
	}

    @Override
    public String getTitle()
    {
    	return ViewHelper.getViewEvent(getActivity()).getName();
    }

	@Override
	public boolean isRoot()
	{
		return true;
	}
}
