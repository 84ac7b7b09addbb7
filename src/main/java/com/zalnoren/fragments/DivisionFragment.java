/*
 * Shows one division's menu of buttons for the current event and pushes the chosen detail fragment
 * into the hosting EventActivity. setDivision must be called before the fragment reaches
 * onActivityCreated, because that method, getTitle and every click listener read the division
 * field without a null check. onActivityCreated picks which buttons appear from the event's show
 * flags and the division's pool and bracket counts, then colours each visible button and wires it
 * to a listener. Each listener builds a new fragment, passes it the division (or its id and name)
 * and calls updateView.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Division;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class DivisionFragment extends BaseFragment
{
    /**
     * Set through setDivision before display; onActivityCreated, getTitle and all four listeners
     * read it.
     */
    private Division division;
    
    public void setDivision(Division division)
    {
        this.division = division;
    }
    
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host activity to be an EventActivity and throws a
        // ClassCastException otherwise.
        Event event = ((EventActivity)getActivity()).getEvent();
        
        Button btnTeams = (Button)getView().findViewById(R.id.button_teams);
        btnTeams.setBackgroundColor(ViewHelper.getColor(getActivity()));
        btnTeams.setOnClickListener(getTeams);
        // The label pluralises the event's participant type by appending "s", so a type of "Team"
        // gives "Teams".
        btnTeams.setText(((EventActivity)getActivity()).getEvent().getParticipantType() + "s");
        
        Button btnPools = (Button)getView().findViewById(R.id.button_pools);
        // The button appears only when the event enables pools and the division has at least one
        // pool. Otherwise it is set to GONE, takes no space and gets no listener.
        if(event.isShowPools() && division.getPools() > 0)
        {
	        btnPools.setBackgroundColor(ViewHelper.getColor(getActivity()));
	        btnPools.setOnClickListener(getPools);
            btnPools.setVisibility(View.VISIBLE);
        }
        else
        {
        	btnPools.setVisibility(View.GONE);
        }
        
        Button btnBrackets = (Button)getView().findViewById(R.id.button_brackets);
        if(event.isShowBrackets() && division.getBrackets() > 0)
        {
	        btnBrackets.setBackgroundColor(ViewHelper.getColor(getActivity()));
	        btnBrackets.setOnClickListener(getBrackets);
	        btnBrackets.setVisibility(View.VISIBLE);
	        // A count of 1 gives "Bracket" and 2 or more gives "Brackets", which matches the
	        // branch taken in getBrackets.
	        btnBrackets.setText("Bracket" + (division.getBrackets() > 1 ? "s" : ""));
        }
        else
        {
        	btnBrackets.setVisibility(View.GONE);
        }
        
        Button btnSchedule = (Button)getView().findViewById(R.id.button_schedule);
        // Unlike pools and brackets, the schedule button depends only on the event flag and not on
        // the division.
        if(event.isShowSchedule())
        {
        	btnSchedule.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	btnSchedule.setOnClickListener(getSchedule);
        	btnSchedule.setVisibility(View.VISIBLE);
        }
        else
        {
        	btnSchedule.setVisibility(View.GONE);
        }
        
        TextView tvDivision = (TextView)getView().findViewById(R.id.textview_team_division);
        tvDivision.setText(division.getName());
    }

    public View.OnClickListener getTeams = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {      	
            TeamsFragment fragment = new TeamsFragment();
            fragment.setDivision(division);
            ((EventActivity)getActivity()).updateView(fragment);
        }
    };
    
    public View.OnClickListener getPools = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		PoolsFragment fragment = new PoolsFragment();
        	fragment.setDivisionName(division.getName());
        	fragment.setDivisionId(division.getId());
        	((EventActivity)getActivity()).updateView(fragment);
    	}
    };
    
    public View.OnClickListener getBrackets = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		// A single bracket is opened directly by division id. The button only gets this
    		// listener when the count is above zero, so the else branch handles two or more
    		// brackets and shows them as a list.
    		if(division.getBrackets() ==1)
    		{
    			BracketFragment fragment = new BracketFragment();
            	fragment.setDivisionId(division.getId());
    			((EventActivity)getActivity()).updateView(fragment);
    		}
    		else
    		{
    			DivisionBracketsFragment fragment = new DivisionBracketsFragment();
            	fragment.setDivision(division);
            	((EventActivity)getActivity()).updateView(fragment);
    		}
    		 
    	};
    };
    
    public View.OnClickListener getSchedule = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		// The dates list is limited to this division by its id.
    		DatesFragment fragment = new DatesFragment();
    		fragment.setDivisionId(division.getId());
    		((EventActivity)getActivity()).updateView(fragment);
    	}
    };

	@Override
	public int getDetailView()
	{
		return R.layout.division;
	}

	@Override
	public String getTitle()
	{
		// The title is the division name, so the division must be set before the title is
		// requested.
		return division.getName();
	}
}
