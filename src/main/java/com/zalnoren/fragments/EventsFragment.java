/*
 * Event picker for the application. It shows the organisation name, the logo, a sport chooser
 * button and a searchable list of events. The events come from setEvents rather than a download,
 * since getUrl returns null and isStatic returns true. onCreateView keeps the inflated root.
 * onActivityCreated calls setUpEvents when the activity has an application, which sets view
 * visibility from the sport count and the selected sport, then calls getData so loadTableView can
 * fill the list. Tapping an event asks EventsActivity to launch it.
 */
package com.zalnoren.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.adapters.EventRowListAdapter;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class EventsFragment extends BaseListFragment
{
	/**
	 * Saved in onCreateView so setUpEvents can find its views; it is null before the view exists.
	 */
	private View rootView;
	/**
	 * Starts as an empty list in the constructor, so loadTableView returns no rows if setEvents is
	 * never called.
	 */
	private List<Event> events;
	
	public void setEvents(List<Event> events)
	{
		this.events = events;
	}

	public EventsFragment()
	{
		super();
		enableSearch(true);
		
		events = new ArrayList<Event>();
	}
	
	@Override
	public void updateActionBar()
	{
		// Set actionbar to be transparent to whatever activity is loading
		BaseActivity activity = (BaseActivity)getActivity();
		// The activity layout must contain actionbar_border, because the result is used without a
		// null check.
		activity.findViewById(R.id.actionbar_border).setVisibility(View.GONE);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setTitle("");
		activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Application application = ((BaseActivity)getActivity()).getEventApplication();
		if(application != null)
		{
			// Without an application nothing is set up and the list is never loaded.
			setUpEvents(application);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		rootView = inflater.inflate(R.layout.events, container, false);
		return rootView;
    }
	
	public void setUpEvents(Application application)
	{
		Button button = (Button)rootView.findViewById(R.id.button_sports);
		View border = rootView.findViewById(R.id.divider_events_sports);
		if(button != null && border != null)
		{
			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
			// The click handler is taken from EventsActivity, so this fragment must be hosted by
			// one.
			button.setOnClickListener(((EventsActivity)getActivity()).findEvents);
			button.setVisibility(View.VISIBLE);
			border.setVisibility(View.VISIBLE);
			
			// With no sports, the button and divider are hidden and getData is never called.
			if(application.getSports().size() == 0)
			{
				button.setVisibility(View.GONE);
				border.setVisibility(View.GONE);
			}
			else
			{
				rootView.findViewById(R.id.launch_image).setVisibility(View.GONE);
				
				// An empty application name hides the organisation text instead of showing a blank
				// line.
				if(application.getName().length() == 0)
	            {
	                rootView.findViewById(R.id.textview_organization).setVisibility(View.GONE);
	            }
	            else
	            {
	                rootView.findViewById(R.id.textview_organization).setVisibility(View.VISIBLE);
	                ((TextView)rootView.findViewById(R.id.textview_organization)).setText(application.getName());
	            }
				
				loadImage();
				
				// The selected sport is read here through the activity's application, but the
				// lines below read it from the application parameter.
				if(((EventsActivity)getActivity()).getEventApplication().getSelectedSport() != null)
				{
					// Set background
					Utility.setBackground(application.getSelectedSport().getName().toLowerCase(), getActivity());
					
					// Set button text
					if(application.getSports().size() == 1)
					{
						button.setVisibility(View.GONE);
						border.setVisibility(View.GONE);
					}
					else
					{
						// A selected sport named "Hockey" shows as "- Hockey -".
						button.setText("- " + application.getSelectedSport().getName() + " - ");
					}
					
					// With no events, the adapter is cleared and a dialog is shown, for example
					// "No hockey events found.".
					if(application.getEvents().size() == 0)
					{
						getListView().setAdapter(null);
						Utility.showDialog("No " + ((EventsActivity)getActivity()).getEventApplication().getSelectedSport().getName().toLowerCase() + " events found.", "close", this.getActivity());
					}
					
					// This branch finds the container through the activity, while the branch below
					// uses rootView.
					getActivity().findViewById(R.id.events_container).setVisibility(View.VISIBLE);
				}
				else
				{
					// Set button text
					button.setText("- Choose Sport -");
					// With no sport selected, the button stays visible as a prompt and only the
					// divider is hidden.
					border.setVisibility(View.GONE);
					
					// Set list visible
					rootView.findViewById(R.id.events_container).setVisibility(View.VISIBLE);
					
					// Reset background
					getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				}
				
				// Reached whenever at least one sport exists; it loads the list from the events
				// field.
				getData(null, null);
			}
		}
	}
	
	private void loadImage()
	{
		// The logo is looked up in the activity's views, not in rootView.
		ImageView imageView = (ImageView)getActivity().findViewById(R.id.applicationLogo);
		
		if(imageView != null)
		{
			DownloadImageTask downloadImage = new DownloadImageTask(imageView);
	        downloadImage.execute(((EventsActivity)getActivity()).getEventApplication().getLogo());
		}
	}

	/**
	 * Left empty so the base empty-list dialog never appears; setUpEvents reports the no-events
	 * case itself.
	 */
	@Override
	public void showEmptyDialog()
	{
	}

	@Override
	public int getListId()
	{
		return R.layout.list;
	}

	@Override
	public ListArray loadTableView()
	{
		ListArray<Event> data = new ListArray<Event>();
		// Copies the events into a new ListArray on each load, so a later setEvents shows up on
		// the next load.
		for(Event event : events)
        {
            data.add(event);
        }
        return data;
	}
	
	@Override
	protected Filterable getFilterAdapter()
	{
		return (EventRowListAdapter)getListView().getAdapter();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Reapplies any current search token when resuming, so a filtered list stays filtered.
		if(getSearchToken() != null)
		{
			filter(getSearchToken());
		}
	}

	@Override
	public ListAdapter getAdapter(List listValues)
	{
		return new EventRowListAdapter(listValues, getActivity());
	}

	@Override
	public void onListItemClick(ListView l, View v, int index, long id)
	{
		EventsActivity activity = (EventsActivity)getActivity();
		activity.launchEvent(activity.getEventApplication(), (Event)getListAdapter().getItem(index), 0, 0, 0, 0);
	}

	@Override
	public String getSearchViewHint()
	{
		return getString(R.string.event_search_hint);
	}

	@Override
	public Object findDataInRow(Object row)
	{
		// The row itself, an Event, is what search matches against.
		return row;
	}

	@Override
	public Fragment getDetailFragment(Object row)
	{
		// There is no detail fragment, because taps go to launchEvent.
		return null;
	}
	

	@Override
	public String getTitle()
	{
		return "";
	}

	@Override
	public String getUrl()
	{
		return null;
	}

	@Override
	public boolean isRoot()
	{
		return true;
	}
	
	@Override
	public boolean isStatic()
	{
		return true;
	}
}
